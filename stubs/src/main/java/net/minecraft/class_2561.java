// Stand-in for Minecraft class_2561 Text (not the real class): plain literal text.
package net.minecraft;

import com.mojang.brigadier.Message;

public interface class_2561 extends Message, class_5348 {
    static class_5250 method_43470(String string) { return new class_5250(string); }
}
