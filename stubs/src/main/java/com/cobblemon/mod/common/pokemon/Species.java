// Stand-in for Cobblemon Species (not the real class): a species name and its types.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.types.ElementalType;

public class Species {
    private String name;
    private ElementalType primaryType, secondaryType;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public ElementalType getPrimaryType() { return primaryType; }
    public void setPrimaryType(ElementalType primaryType) { this.primaryType = primaryType; }
    public ElementalType getSecondaryType() { return secondaryType; }
    public void setSecondaryType(ElementalType secondaryType) { this.secondaryType = secondaryType; }
}
