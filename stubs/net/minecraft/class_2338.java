package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's BlockPos (class_2338): an immutable block position. */
public class class_2338 extends class_2382 {
    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }

    /** Every position here is immutable already. */
    public class_2338 method_10062() {
        return this;
    }

    public class_2338 method_10069(int dx, int dy, int dz) {
        return new class_2338(method_10263() + dx, method_10264() + dy, method_10260() + dz);
    }

    public class_2338 method_10081(class_2382 vec) {
        return method_10069(vec.method_10263(), vec.method_10264(), vec.method_10260());
    }

    public class_2338 method_10079(class_2350 direction, int distance) {
        class_2382 step = direction.method_10163();
        return method_10069(step.method_10263() * distance, step.method_10264() * distance, step.method_10260() * distance);
    }

    public class_2338 method_10093(class_2350 direction) {
        return method_10079(direction, 1);
    }

    public class_2338 method_10086(int distance) {
        return method_10079(class_2350.field_11036, distance);
    }

    public class_2338 method_10084() {
        return method_10093(class_2350.field_11036);
    }

    public class_2338 method_10074() {
        return method_10093(class_2350.field_11033);
    }

    public class_2338 method_10095() {
        return method_10093(class_2350.field_11043);
    }

    public class_2338 method_10072() {
        return method_10093(class_2350.field_11035);
    }

    public class_2338 method_10078() {
        return method_10093(class_2350.field_11034);
    }

    public class_2338 method_10067() {
        return method_10093(class_2350.field_11039);
    }

    public String method_23854() {
        return method_10263() + ", " + method_10264() + ", " + method_10260();
    }

    /** Every position of the box between two corners, both included. */
    public static Iterable<class_2338> method_10097(class_2338 from, class_2338 to) {
        // Builds a list of new positions with z changing fastest, unlike Minecraft, which walks x
        // fastest and lazily hands out one mutable position that changes each step, so callers
        // keeping one there must call method_10062.
        List<class_2338> box = new ArrayList<>();
        for (int x = Math.min(from.method_10263(), to.method_10263()); x <= Math.max(from.method_10263(), to.method_10263()); x++) {
            for (int y = Math.min(from.method_10264(), to.method_10264()); y <= Math.max(from.method_10264(), to.method_10264()); y++) {
                for (int z = Math.min(from.method_10260(), to.method_10260()); z <= Math.max(from.method_10260(), to.method_10260()); z++) {
                    box.add(new class_2338(x, y, z));
                }
            }
        }
        return box;
    }
}
