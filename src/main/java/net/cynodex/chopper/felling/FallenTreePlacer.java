/*
 * Carries out a FallenTreePlacementPlan in a fixed order. It clears every source log position,
 * then clears each leaf position and passes that position's prior state and block entity to
 * class_2248.method_9610. It then writes the moved logs and leaves at their targets and finally
 * spawns the planned item drops. Placed logs are recorded in NoRefellMarkerStore and placed leaves
 * in FallenLeafDecayStore; nothing happens if the plan is invalid or any source log is unmapped.
 */
package net.cynodex.chopper.felling;

import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.cynodex.chopper.leafdecay.FallenLeafDecayStore;
import net.cynodex.chopper.marker.NoRefellMarkerStore;

public final class FallenTreePlacer {
    // Notify neighbors and listeners.
    private static final int FLAGS_NOTIFY = 3;
    /**
     * Both constants hold flag value 3, so clearing and placement use the same world-update flags.
     */
    private static final int FLAGS_NO_DROPS = FLAGS_NOTIFY;

    public void apply(class_3218 world, FallenTreePlacementPlan plan) {
        if (!plan.isValid()) {
            return;
        }

        if (plan.hasUnmappedSourceLogs()) {
            return;
        }

        // Remove originals first so new placements cannot collide with old source blocks.
        for (class_2338 pos : plan.getOriginalPositionsToRemove()) {
            world.method_8652(pos, class_2246.field_10124.method_9564(), FLAGS_NO_DROPS);
        }

        for (class_2338 pos : plan.getLeafPositionsToRemove()) {
            // State and block entity are read before the block is set to air; reading after the
            // overwrite would return the air state instead.
            final class_2680 original = world.method_8320(pos);
            final class_2586 blockEntity = world.method_8321(pos);
            world.method_8652(pos, class_2246.field_10124.method_9564(), FLAGS_NO_DROPS);
            class_2248.method_9610(original, world, pos, blockEntity);
        }

        for (BlockMove move : plan.getLogMoves()) {
            world.method_8652(move.to(), move.placedState(), FLAGS_NOTIFY);
            NoRefellMarkerStore.mark(world, move.to());
        }

        for (BlockMove move : plan.getLeafMoves()) {
            world.method_8652(move.to(), move.placedState(), FLAGS_NOTIFY);
            FallenLeafDecayStore.mark(world, move.to());
        }

        // Item drops are selected during planning but only spawned here, after the world
        // has been changed.
        for (ItemDrop drop : plan.getItemDrops()) {
            spawnItemDrop(world, drop.pos(), drop.stack());
        }
    }

    private void spawnItemDrop(class_3218 world, class_2338 pos, class_1799 stack) {
        if (stack.method_7960()) {
            return;
        }

        // The item spawns at the block's x/z centre, 0.35 above its base. Velocity is (r - 0.5) *
        // 0.18 on each horizontal axis and 0.08 + r * 0.12 upward, with r a separate random draw
        // per component. So r = 0.5 gives no sideways push and 0.14 upward.
        class_1542 entity = new class_1542(world, pos.method_10263() + 0.5, pos.method_10264() + 0.35, pos.method_10260() + 0.5, stack);
        double vx = (world.method_8409().method_43058() - 0.5) * 0.18;
        double vy = 0.08 + world.method_8409().method_43058() * 0.12;
        double vz = (world.method_8409().method_43058() - 0.5) * 0.18;
        entity.method_18800(vx, vy, vz);
        world.method_8649(entity);
    }
}
