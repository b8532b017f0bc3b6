package net.minecraft;

/** Stand-in for Minecraft's ItemEntity (class_1542): an item stack lying in the world. */
public class class_1542 {
    private final class_1799 stack;
    private final class_243 pos;
    /**
     * Starts at rest, unlike Minecraft's ItemEntity, which gets a small random starting velocity.
     */
    private class_243 velocity = new class_243(0, 0, 0);

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        this.stack = stack;
        this.pos = new class_243(x, y, z);
    }

    public class_1799 method_6983() {
        return stack;
    }

    public void method_18800(double vx, double vy, double vz) {
        this.velocity = new class_243(vx, vy, vz);
    }

    @Override
    public String toString() {
        return String.format("%s at (%.1f, %.1f, %.1f) moving (%.2f, %.2f, %.2f)", stack,
                pos.field_1352, pos.field_1351, pos.field_1350, velocity.field_1352, velocity.field_1351, velocity.field_1350);
    }
}
