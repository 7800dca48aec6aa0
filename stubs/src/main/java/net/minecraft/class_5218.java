// Stand-in for Minecraft class_5218 WorldSavePath (not the real class): ROOT, the world folder itself.
package net.minecraft;

public final class class_5218 {
    public static final class_5218 field_24188 = new class_5218(".");
    private final String path;

    private class_5218(String path) { this.path = path; }

    public String method_27423() { return path; }
}
