/*
 * Holds a static, process-wide set of positions, each keyed by its world's `method_27983` key and
 * the position. `TreeFellingService` uses `isMarked` to refuse scans that touch these logs.
 * Nothing here removes an entry on its own; entries leave only through `unmark`.
 */
package net.cynodex.chopper.marker;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_4208;

public final class NoRefellMarkerStore {
    private static final Set<class_4208> MARKED = new HashSet<>();

    private NoRefellMarkerStore() {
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
}
