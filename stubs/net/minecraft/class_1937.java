package net.minecraft;

/** Stand-in for Minecraft's World (class_1937): knows only which side it lives on. */
public class class_1937 {
    private final boolean client;

    public class_1937(boolean client) {
        this.client = client;
    }

    public boolean method_8608() {
        return client;
    }
}
