package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Minecraft's ServerWorld (class_3218): block states in a map (air where nothing is
 * set), block entities beside them, and spawned entities in a list.
 */
public class class_3218 extends class_1937 {
    private final class_5321<class_1937> key;
    private final class_5819 random;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    private final List<class_1542> entities = new ArrayList<>();

    public class_3218(class_5321<class_1937> key, long seed) {
        super(false);
        this.key = key;
        this.random = new class_5819(seed);
    }

    public List<class_1542> spawnedEntities() {
        return entities;
    }

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    /**
     * Ignores flags and always returns true; Minecraft sends neighbour updates according to the
     * flags and returns false when nothing changed.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        class_2338 key = pos.method_10062();
        if (state.method_26215()) {
            blocks.remove(key);
        } else {
            blocks.put(key, state);
        }
        if (state.method_31709()) {
            blockEntities.putIfAbsent(key, new class_2586());
        } else {
            blockEntities.remove(key);
        }
        return true;
    }

    public boolean method_22352(class_2338 pos, boolean drop) {
        class_2680 state = method_8320(pos);
        if (state.method_26215()) {
            return false;
        }
        class_2586 blockEntity = method_8321(pos);
        // Always leaves air; Minecraft puts back the position's fluid state, so a waterlogged
        // block leaves water.
        method_8652(pos, class_2246.field_10124.method_9564(), 3);
        if (drop) {
            class_2248.method_9610(state, this, pos, blockEntity);
        }
        return true;
    }

    public boolean method_8649(class_1542 entity) {
        return entities.add(entity);
    }

    public class_5819 method_8409() {
        return random;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }
}
