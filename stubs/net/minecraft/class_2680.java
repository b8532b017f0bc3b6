package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/** Stand-in for Minecraft's BlockState (class_2680): a block with its property values, equal by both. */
public final class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Comparable<?>> values;

    class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public class_2248 method_26204() {
        return block;
    }

    /**
     * Only this air block counts; Minecraft's isAir also holds for cave air and void air.
     */
    public boolean method_26215() {
        return block == class_2246.field_10124;
    }

    public boolean method_26164(class_6862<class_2248> tag) {
        return tag.holds(class_7923.field_41175.method_10221(block), block.tags);
    }

    public boolean method_31709() {
        return block.hasBlockEntity;
    }

    public boolean method_45474() {
        return block.replaceable;
    }

    public boolean method_26212(class_1937 world, class_2338 pos) {
        return block.solid;
    }

    public boolean method_28498(class_2769<?> property) {
        return values.containsKey(property);
    }

    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        }
        @SuppressWarnings("unchecked")
        T value = (T) values.get(property);
        return value;
    }

    public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        }
        // Gives a new, unchecked state each time; Minecraft rejects values the property does not
        // allow and shares one state per set of values, so == works there but only equals works
        // here.
        Map<class_2769<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return new class_2680(block, changed);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_2680 state && state.block == block && state.values.equals(values);
    }

    @Override
    public int hashCode() {
        return Objects.hash(block, values);
    }

    @Override
    public String toString() {
        return block + (values.isEmpty() ? "" : values.toString());
    }
}
