// Stand-in for Cobblemon EmptyPokeBallEntity (not the real class): a thrown Poke Ball.
package com.cobblemon.mod.common.entity.pokeball;

import net.minecraft.class_1297;

public class EmptyPokeBallEntity extends class_1297 {}
