// Stand-in for Brigadier CommandExceptionType (not the real class): the kind of a command error.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {}
