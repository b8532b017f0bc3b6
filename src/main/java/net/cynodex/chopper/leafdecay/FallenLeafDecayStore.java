/*
 * Keeps a static, process-wide set of leaf positions, each keyed by its world's `method_27983` key
 * and the position. Every 20th `tick` call walks the set and passes each leaf-like entry to
 * `method_22352` with about a 12 percent chance. An entry leaves the set when its world no longer
 * resolves, when its block is no longer leaf-like, or when it is broken. An entry that loses the
 * roll stays for the next pass.
 */
package net.cynodex.chopper.leafdecay;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_4208;
import net.minecraft.class_5819;
import net.minecraft.server.MinecraftServer;
import net.cynodex.chopper.tree.TreeBlockClassifier;

public final class FallenLeafDecayStore {
    /**
     * The world key is part of each entry, so equal coordinates in different dimensions count as
     * separate marks.
     */
    private static final Set<class_4208> MARKED = new HashSet<>();
    private static final int TICK_INTERVAL = 20;
    private static final float DECAY_CHANCE = 0.12F;

    private static int ticks;

    private FallenLeafDecayStore() {
    }

    public static void mark(class_3218 world, class_2338 pos) {
        MARKED.add(class_4208.method_19443(world.method_27983(), pos.method_10062()));
    }

    public static boolean isMarked(class_3218 world, class_2338 pos) {
        return MARKED.contains(class_4208.method_19443(world.method_27983(), pos.method_10062()));
    }

    public static void unmark(class_3218 world, class_2338 pos) {
        MARKED.remove(class_4208.method_19443(world.method_27983(), pos.method_10062()));
    }

    public static int size() {
        return MARKED.size();
    }

    public static void tick(MinecraftServer server) {
        // The counter is reset only when it reaches 20, so calls 1 to 19 return early and the 20th
        // call scans.
        ticks++;
        if (ticks < TICK_INTERVAL) {
            return;
        }

        // The reset happens before the empty check, so an empty set still keeps the 20-call
        // rhythm.
        ticks = 0;
        if (MARKED.isEmpty()) {
            return;
        }

        // Entries are removed through the iterator, which allows removal while looping without a
        // ConcurrentModificationException.
        Iterator<class_4208> iterator = MARKED.iterator();

        while (iterator.hasNext()) {
            class_4208 globalPos = iterator.next();
            class_3218 world = server.method_3847(globalPos.method_19442());
            if (world == null) {
                iterator.remove();
                continue;
            }

            class_2338 pos = globalPos.method_19446();
            class_2680 state = world.method_8320(pos);
            if (!TreeBlockClassifier.isLeafLike(state)) {
                iterator.remove();
                continue;
            }

            class_5819 random = world.method_8409();
            // The random float is compared with 0.12; any value above it skips the entry for this
            // pass.
            if (random.method_43057() > DECAY_CHANCE) {
                continue;
            }

            world.method_22352(pos, false);
            iterator.remove();
        }
    }
}
