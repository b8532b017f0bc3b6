package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * Stand-in for Minecraft's TagKey (class_6862). A value is in a tag when it was made with that tag,
 * or when the tag's data file on the classpath (data/NAMESPACE/tags/REGISTRY/PATH.json) lists its
 * id or, after "#", another tag that holds it.
 */
public final class class_6862<T> {
    private static final Map<class_6862<?>, List<String>> FILE_ENTRIES = new HashMap<>();

    private final class_5321<? extends class_2378<T>> registry;
    private final class_2960 id;

    private class_6862(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        this.registry = registry;
        this.id = id;
    }

    public static <T> class_6862<T> method_40092(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        return new class_6862<>(registry, id);
    }

    boolean holds(class_2960 valueId, Set<class_6862<T>> givenTags) {
        if (givenTags.contains(this)) {
            return true;
        }

        for (String value : FILE_ENTRIES.computeIfAbsent(this, class_6862::readFileEntries)) {
            boolean held = value.startsWith("#")
                    ? new class_6862<>(registry, class_2960.parse(value.substring(1))).holds(valueId, givenTags)
                    : class_2960.parse(value).equals(valueId);
            if (held) {
                return true;
            }
        }
        return false;
    }

    /** The entries of the tag's data file, read once as the game loads its tags; none without a file. */
    private List<String> readFileEntries() {
        String file = "data/" + id.namespace + "/tags/" + registry.value.path + "/" + id.path + ".json";
        try (InputStream in = class_6862.class.getClassLoader().getResourceAsStream(file)) {
            List<String> entries = new ArrayList<>();
            if (in != null) {
                for (JsonElement entry : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonArray("values")) {
                    entries.add(entry.getAsString());
                }
            }
            return entries;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_6862<?> tag && tag.registry.equals(registry) && tag.id.equals(id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(registry, id);
    }
}
