// Stand-in for Minecraft class_2519 NbtString (not the real class): a string value.
package net.minecraft;

public class class_2519 implements class_2520 {
    private final String value;

    private class_2519(String value) { this.value = value; }

    public static class_2519 method_23256(String value) { return new class_2519(value); }
    /**
     * Always uses double quotes; the real NbtString uses single quotes when a double quote appears
     * before any single quote.
     */
    static String quote(String s) { return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; }

    @Override public byte method_10711() { return field_33258; }
    @Override public String method_10714() { return value; }
    @Override public String toString() { return quote(value); }
}
