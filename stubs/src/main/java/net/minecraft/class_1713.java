// Stand-in for Minecraft class_1713 SlotActionType (not the real class): the click kinds.
package net.minecraft;

public enum class_1713 { field_7790, field_7794, field_7791, field_7796, field_7795, field_7789, field_7793 }
