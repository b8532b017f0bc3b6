package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Minecraft's Block (class_2248). A block registers its id in the block registry and
 * has an item of the same id; the setters stand for the game's block settings.
 */
public class class_2248 {
    final Set<class_6862<class_2248>> tags;
    final Map<class_2769<?>, Comparable<?>> defaultValues = new LinkedHashMap<>();
    boolean solid = true;
    boolean replaceable;
    boolean hasBlockEntity;
    private final class_1792 item;

    @SafeVarargs
    public class_2248(String id, class_6862<class_2248>... tags) {
        this.tags = Set.of(tags);
        this.item = new class_1792(id);
        class_7923.field_41175.register(class_2960.parse(id), this);
    }

    /** Air, short grass, water: a fallen tree may take its place. */
    public class_2248 replaceable() {
        this.replaceable = true;
        this.solid = false;
        return this;
    }

    /** Leaves, glass: a block that is not a full solid cube. */
    public class_2248 notSolid() {
        this.solid = false;
        return this;
    }

    /** A pillar block such as a log: it has an axis, standing (Y) by default. */
    public class_2248 pillar() {
        defaultValues.put(class_2741.field_12496, class_2350.class_2351.field_11052);
        return this;
    }

    public class_2248 withBlockEntity() {
        this.hasBlockEntity = true;
        return this;
    }

    public class_2680 method_9564() {
        return new class_2680(this, defaultValues);
    }

    public class_1792 method_8389() {
        return item;
    }

    /** Plain loot: one of the block's item, at the centre of its position. */
    public static void method_9610(class_2680 state, class_3218 world, class_2338 pos, class_2586 blockEntity) {
        class_1799 stack = new class_1799(state.method_26204().method_8389());
        if (!stack.method_7960()) {
            world.method_8649(new class_1542(world, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, stack));
        }
    }

    @Override
    public String toString() {
        return String.valueOf(class_7923.field_41175.method_10221(this));
    }
}
