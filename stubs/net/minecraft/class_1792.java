package net.minecraft;

import java.util.Set;

/** Stand-in for Minecraft's Item (class_1792): an id and the item tags it was made with. */
public class class_1792 {
    final class_2960 id;
    final Set<class_6862<class_1792>> tags;

    @SafeVarargs
    public class_1792(String id, class_6862<class_1792>... tags) {
        this.id = class_2960.parse(id);
        this.tags = Set.of(tags);
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
