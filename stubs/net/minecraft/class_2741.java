package net.minecraft;

/** Stand-in for Minecraft's Properties (class_2741): the axis property of pillar blocks such as logs. */
public final class class_2741 {
    public static final class_2769<class_2350.class_2351> field_12496 = new class_2769<>("axis");

    private class_2741() {
    }
}
