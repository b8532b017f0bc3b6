/*
 * Checks the markers left on fallen logs: a felling whose scan reaches a marked log is refused and
 * the block breaks the vanilla way, and breaking a marked log by hand removes its marker.
 */
package net.cynodex.chopper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.cynodex.chopper.marker.NoRefellMarkerStore;
import net.minecraft.class_2338;
import net.minecraft.class_3222;

class NoRefellTest {
    @BeforeAll
    static void startMod() {
        TreeWorld.startMod();
    }

    @Test
    void aScanThatTouchesAFallenLogIsRefused() {
        TreeWorld world = new TreeWorld().tree(0, 0, 1, 6);
        world.breakBlock(TreeWorld.player(-5, 0), 0, 65, 0);
        // The top log lands five blocks east of the stump at (0, 64, 0).
        assertTrue(NoRefellMarkerStore.isMarked(world.world, new class_2338(5, 64, 0)), "the fallen top log is marked");

        // The second trunk stands at x 6, z 1, beside the fallen top log at (5, 64, 0), so a scan
        // from it reaches that log.
        world.tree(6, 1, 1, 6);
        ChopperMod.CONFIG.enableDevChatMessages = true;
        class_3222 player = TreeWorld.player(-5, 1);
        try {
            assertTrue(world.breakBlock(player, 6, 65, 1), "a tree grown against the fallen one breaks the vanilla way");
        } finally {
            ChopperMod.CONFIG.enableDevChatMessages = false;
        }
        assertEquals(TreeWorld.LOG, world.at(6, 66, 1).method_26204());
        assertTrue(player.receivedMessages().toString().contains("already-fallen logs"), player.receivedMessages().toString());
    }

    @Test
    void breakingAFallenLogByHandClearsItsMarker() {
        TreeWorld world = new TreeWorld().tree(0, 0, 1, 6);
        world.breakBlock(TreeWorld.player(-5, 0), 0, 65, 0);
        class_2338 fallen = new class_2338(3, 64, 0);
        assertTrue(NoRefellMarkerStore.isMarked(world.world, fallen));

        // True means the listener left the break to the game; the marker must be gone once the log
        // is.
        assertTrue(world.breakBlock(TreeWorld.player(-5, 0), 3, 64, 0), "a fallen log is never felled again");
        assertTrue(world.at(3, 64, 0).method_26215());
        assertFalse(NoRefellMarkerStore.isMarked(world.world, fallen));
    }
}
