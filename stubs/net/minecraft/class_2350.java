/*
 * Six directions with unit vectors and axes; the horizontal group iterates north, east, south,
 * west.
 */
package net.minecraft;

import java.util.Iterator;
import java.util.List;

/** Stand-in for Minecraft's Direction (class_2350), with its Axis (class_2351) and Type (class_2353). */
public enum class_2350 {
    field_11033("down", 0, -1, 0, class_2351.field_11052),
    field_11036("up", 0, 1, 0, class_2351.field_11052),
    field_11043("north", 0, 0, -1, class_2351.field_11051),
    field_11035("south", 0, 0, 1, class_2351.field_11051),
    field_11039("west", -1, 0, 0, class_2351.field_11048),
    field_11034("east", 1, 0, 0, class_2351.field_11048);

    private final String name;
    private final class_2382 vector;
    private final class_2351 axis;

    class_2350(String name, int x, int y, int z, class_2351 axis) {
        this.name = name;
        this.vector = new class_2382(x, y, z);
        this.axis = axis;
    }

    public class_2382 method_10163() {
        return vector;
    }

    public class_2351 method_10166() {
        return axis;
    }

    public String method_15434() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    public enum class_2351 {
        field_11048,
        field_11052,
        field_11051
    }

    /**
     * The game's Type also has a vertical group, absent here.
     */
    public enum class_2353 implements Iterable<class_2350> {
        field_11062(List.of(field_11043, field_11034, field_11035, field_11039));

        private final List<class_2350> directions;

        class_2353(List<class_2350> directions) {
            this.directions = directions;
        }

        @Override
        public Iterator<class_2350> iterator() {
            return directions.iterator();
        }
    }
}
