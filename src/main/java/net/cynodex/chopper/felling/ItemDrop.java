/*
 * Pairs a drop position with a stack, normalizing them through method_10062 and method_7972.
 */
package net.cynodex.chopper.felling;

import net.minecraft.class_1799;
import net.minecraft.class_2338;

public record ItemDrop(class_2338 pos, class_1799 stack) {
    public ItemDrop {
        pos = pos.method_10062();
        stack = stack.method_7972();
    }
}
