// Stand-in for Cobblemon CobblemonConfig (not the real class): the shiny rate, 1 in n (8192 by default).
package com.cobblemon.mod.common.config;

public class CobblemonConfig {
    private float shinyRate = 8192f;

    public float getShinyRate() { return shinyRate; }
    public void setShinyRate(float shinyRate) { this.shinyRate = shinyRate; }
}
