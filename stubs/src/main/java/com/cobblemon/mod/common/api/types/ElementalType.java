// Stand-in for Cobblemon ElementalType (not the real class): a Pokemon type by its lowercase name.
package com.cobblemon.mod.common.api.types;

public final class ElementalType {
    private final String name;

    public ElementalType(String name) { this.name = name; }
    public String getName() { return name; }
}
