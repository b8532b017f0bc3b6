package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

/**
 * Stand-in for Fabric API's PlayerBlockBreakEvents. BEFORE fires before a player breaks a block
 * and cancels the break as soon as one listener returns false; AFTER fires once it is broken.
 */
public final class PlayerBlockBreakEvents {
    public static final Event<Before> BEFORE = new Event<>(Before.class, listeners -> (world, player, pos, state, blockEntity) -> {
        for (Before listener : listeners) {
            if (!listener.beforeBlockBreak(world, player, pos, state, blockEntity)) {
                return false;
            }
        }
        return true;
    });

    public static final Event<After> AFTER = new Event<>(After.class, listeners -> (world, player, pos, state, blockEntity) -> {
        for (After listener : listeners) {
            listener.afterBlockBreak(world, player, pos, state, blockEntity);
        }
    });

    private PlayerBlockBreakEvents() {
    }

    @FunctionalInterface
    public interface Before {
        boolean beforeBlockBreak(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2586 blockEntity);
    }

    @FunctionalInterface
    public interface After {
        void afterBlockBreak(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2586 blockEntity);
    }
}
