/*
 * Pairs a world key with a position, comparing and hashing both.
 */
package net.minecraft;

import java.util.Objects;

/** Stand-in for Minecraft's GlobalPos (class_4208): a world key and a position, equal by both. */
public final class class_4208 {
    private final class_5321<class_1937> world;
    private final class_2338 pos;

    private class_4208(class_5321<class_1937> world, class_2338 pos) {
        this.world = world;
        this.pos = pos;
    }

    public static class_4208 method_19443(class_5321<class_1937> world, class_2338 pos) {
        return new class_4208(world, pos);
    }

    public class_5321<class_1937> method_19442() {
        return world;
    }

    public class_2338 method_19446() {
        return pos;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_4208 global && global.world.equals(world) && global.pos.equals(pos);
    }

    @Override
    public int hashCode() {
        return Objects.hash(world, pos);
    }
}
