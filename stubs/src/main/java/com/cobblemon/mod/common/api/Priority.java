// Stand-in for Cobblemon Priority (not the real class): handler order, HIGHEST first.
package com.cobblemon.mod.common.api;

public enum Priority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }
