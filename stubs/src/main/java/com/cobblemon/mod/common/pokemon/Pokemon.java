// Stand-in for Cobblemon Pokemon (not the real class): species, shininess and the species' types.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.types.ElementalType;

public class Pokemon {
    private Species species = new Species();
    private boolean shiny;

    public Species getSpecies() { return species; }
    public void setSpecies(Species species) { this.species = species; }
    public boolean getShiny() { return shiny; }
    public void setShiny(boolean shiny) { this.shiny = shiny; }
    public ElementalType getPrimaryType() { return species.getPrimaryType(); }
    public ElementalType getSecondaryType() { return species.getSecondaryType(); }
}
