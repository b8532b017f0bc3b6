package net.minecraft;

import java.util.Objects;

/** Stand-in for Minecraft's RegistryKey (class_5321): the id of a registry and of a value in it. */
public final class class_5321<T> {
    final class_2960 registry;
    final class_2960 value;

    public class_5321(class_2960 registry, class_2960 value) {
        this.registry = registry;
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_5321<?> key && key.registry.equals(registry) && key.value.equals(value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(registry, value);
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registry + " / " + value + "]";
    }
}
