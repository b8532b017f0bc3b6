/*
 * Seeded doubles and floats, each in [0, 1).
 */
package net.minecraft;

import java.util.Random;

/** Stand-in for Minecraft's Random (class_5819), over java.util.Random. */
public final class class_5819 {
    private final Random random;

    public class_5819(long seed) {
        this.random = new Random(seed);
    }

    public double method_43058() {
        return random.nextDouble();
    }

    public float method_43057() {
        return random.nextFloat();
    }
}
