package net.cynodex.chopper.event;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.cynodex.chopper.ChopperMod;
import net.cynodex.chopper.felling.TreeFellingService;
import net.cynodex.chopper.marker.NoRefellMarkerStore;
import net.cynodex.chopper.registry.ChopperTags;
import net.cynodex.chopper.tree.TreeBlockClassifier;

/**
 * Server-side Fabric listener for player block breaks.
 *
 * Fabric's `PlayerBlockBreakEvents.BEFORE` fires before the block is actually broken.
 * That timing lets this mod inspect the original log, try to fell the tree, and cancel
 * vanilla block breaking only when felling succeeds.
 */
public final class ChopperBlockBreakHandler {
    private static final TreeFellingService FELLING_SERVICE = new TreeFellingService();

    private ChopperBlockBreakHandler() {
    }

    public static void register() {
        PlayerBlockBreakEvents.BEFORE.register(ChopperBlockBreakHandler::beforeBlockBreak);

        // Keep listening after breaks so server-only markers are cleaned up when a player
        // removes a marked block.
        PlayerBlockBreakEvents.AFTER.register(ChopperBlockBreakHandler::afterBlockBreak);

        ChopperMod.LOGGER.info("Still Chopper block break handler registered.");
    }

    /**
     * Returning true lets the vanilla break go ahead. Every early exit below leaves the block to
     * vanilla, so a failed felling attempt still breaks the log normally.
     */
    private static boolean beforeBlockBreak(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2586 blockEntity) {
        // Client-side calls must not plan or move blocks; only the server world changes the tree.
        if (world.method_8608()) {
            return true;
        }

        if (!(world instanceof class_3218 serverWorld)) {
            return true;
        }

        if (player == null) {
            return true;
        }

        // Creative players fell only when allowCreativeFelling is set.
        if (player.method_7337() && !ChopperMod.CONFIG.allowCreativeFelling) {
            return true;
        }

        if (ChopperMod.CONFIG.sneakingDisablesFelling && player.method_5715()) {
            return true;
        }

        // The mod intercepts log-like blocks. Leaves and non-tree blocks still use vanilla drops.
        if (!TreeBlockClassifier.isLogLike(state)) {
            return true;
        }

        // Tool filtering applies only when configured; an empty hand may still be allowed for debugging.
        if (!hasValidFellingTrigger(player)) {
            return true;
        }

        // Cancel the vanilla break only when the tree was felled.
        return !FELLING_SERVICE.tryFellTree(serverWorld, player, pos);
    }

    /**
     * With the tag requirement off, every stack passes. With it on, tagged tools pass, and an
     * empty hand passes only when the debug flag is set.
     */
    private static boolean hasValidFellingTrigger(class_1657 player) {
        class_1799 stack = player.method_6047();

        if (!ChopperMod.CONFIG.requireFellingToolTag) {
            return true;
        }

        if (stack.method_31573(ChopperTags.FELLING_TOOLS)) {
            return true;
        }

        return ChopperMod.CONFIG.allowHandFellingForDebug && stack.method_7960();
    }

    /**
     * Fires for every completed player break, whatever the block, so a marker on any position is
     * cleared once that block is gone.
     */
    private static void afterBlockBreak(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2586 blockEntity) {
        if (!(world instanceof class_3218 serverWorld)) {
            return;
        }

        NoRefellMarkerStore.unmark(serverWorld, pos);
    }
}
