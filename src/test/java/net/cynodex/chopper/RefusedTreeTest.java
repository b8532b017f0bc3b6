/*
 * Builds trees the felling must refuse and checks three things: the break goes the vanilla way,
 * the world changes only by the broken block, and the dev chat names the reason. Dev chat is on
 * for the whole class and is reset after it.
 */
package net.cynodex.chopper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3222;

class RefusedTreeTest {
    @BeforeAll
    static void startMod() {
        TreeWorld.startMod();
        ChopperMod.CONFIG.enableDevChatMessages = true;
    }

    @AfterAll
    static void restoreConfig() {
        ChopperMod.CONFIG.enableDevChatMessages = false;
    }

    /** The break goes the vanilla way for the reason given, and nothing but the broken block changes. */
    private static void assertRefused(TreeWorld world, int x, int y, int z, String reason) {
        Map<class_2338, class_2680> before = world.snapshot();
        // The expected world is the snapshot with only the broken spot turned to air, so any moved
        // leaf or log makes the two maps differ.
        before.put(new class_2338(x, y, z), class_2246.field_10124.method_9564());
        class_3222 player = TreeWorld.player(-5, 0);

        assertTrue(world.breakBlock(player, x, y, z), "the break is left to the game");
        assertEquals(before, world.snapshot());
        assertTrue(player.receivedMessages().toString().contains(reason), player.receivedMessages().toString());
    }

    @Test
    void buildsAndClustersThatAreNoNaturalTreeAreRefused() {
        // Cases in order: one trunk log swapped for a stripped log, three planks against the
        // trunk, a bare log column with no leaves, and stone in place of the grass under the
        // trunk.
        assertRefused(new TreeWorld().tree(0, 0, 1, 6).fill(0, 67, 0, 0, 67, 0, TreeWorld.STRIPPED_LOG), 0, 65, 0, "stripped logs");
        assertRefused(new TreeWorld().tree(0, 0, 1, 6).fill(1, 64, 0, 1, 66, 0, TreeWorld.PLANKS), 0, 65, 0, "too many artificial blocks");
        assertRefused(new TreeWorld().fill(0, 64, 0, 0, 69, 0, TreeWorld.LOG), 0, 65, 0, "no canopy");
        assertRefused(new TreeWorld().tree(0, 0, 1, 6).fill(0, 63, 0, 0, 63, 0, TreeWorld.STONE), 0, 65, 0, "no natural root support");
    }

    @Test
    void aCutAtTheRootATooTallTreeAndAFourByFourTrunkAreRefused() {
        // y 64 is the lowest log, the root itself.
        assertRefused(new TreeWorld().tree(0, 0, 1, 6), 0, 64, 0, "Cut must be at or above");

        ChopperMod.CONFIG.maxTreeHeight = 5;
        try {
            assertRefused(new TreeWorld().tree(0, 0, 1, 6), 0, 65, 0, "too tall");
        } finally {
            // 128 is put back by hand as the value the other tests expect.
            ChopperMod.CONFIG.maxTreeHeight = 128;
        }

        assertRefused(new TreeWorld().tree(0, 0, 4, 8), 0, 65, 0, "4x4 and larger");
    }
}
