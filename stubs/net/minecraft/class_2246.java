package net.minecraft;

/** Stand-in for Minecraft's Blocks (class_2246): air. */
public final class class_2246 {
    public static final class_2248 field_10124 = new class_2248("air").replaceable();

    private class_2246() {
    }
}
