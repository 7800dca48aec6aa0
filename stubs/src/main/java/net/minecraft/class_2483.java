// Stand-in for Minecraft class_2483 AbstractNbtList (not the real class): a list of NBT values.
package net.minecraft;

import java.util.AbstractList;

public abstract class class_2483<T extends class_2520> extends AbstractList<T> implements class_2520 {
}
