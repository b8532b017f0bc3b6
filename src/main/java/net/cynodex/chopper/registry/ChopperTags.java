/*
 * Declares the item tag still_chopper:felling_tools against the item registry key, as a static
 * constant on a class with no instances.
 */
package net.cynodex.chopper.registry;

import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

public final class ChopperTags {
    public static final class_6862<class_1792> FELLING_TOOLS = class_6862.method_40092(
        class_7924.field_41197,
        class_2960.method_43902("still_chopper", "felling_tools")
    );

    private ChopperTags() {
    }
}
