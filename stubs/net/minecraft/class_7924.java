package net.minecraft;

/** Stand-in for Minecraft's RegistryKeys (class_7924): the item registry's key. */
public final class class_7924 {
    public static final class_5321<class_2378<class_1792>> field_41197 =
            new class_5321<>(class_2960.method_43902("minecraft", "root"), class_2960.method_43902("minecraft", "item"));

    private class_7924() {
    }
}
