package net.minecraft;

/** Stand-in for Minecraft's Items (class_1802): the stick. */
public final class class_1802 {
    public static final class_1792 field_8600 = new class_1792("stick");

    private class_1802() {
    }
}
