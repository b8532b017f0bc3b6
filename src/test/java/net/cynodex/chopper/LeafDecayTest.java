/*
 * Fells the test tree, then drives END_SERVER_TICK by hand to check two things: fallen leaves
 * marked in FallenLeafDecayStore decay over time, with nothing happening before the twentieth
 * tick, and a marked spot whose leaf has been replaced is dropped from the store.
 */
package net.cynodex.chopper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.cynodex.chopper.leafdecay.FallenLeafDecayStore;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2338;

class LeafDecayTest {
    @BeforeAll
    static void startMod() {
        TreeWorld.startMod();
    }

    /**
     * Calls the registered tick listeners directly with this world's server, one call per tick.
     */
    private static void tick(TreeWorld world, int ticks) {
        for (int i = 0; i < ticks; i++) {
            ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(world.server);
        }
    }

    @Test
    void serverTicksDecayFallenLeavesAndDropSpotsWhoseLeafIsGone() {
        TreeWorld world = new TreeWorld().tree(0, 0, 1, 6);
        world.breakBlock(TreeWorld.player(-5, 0), 0, 65, 0);
        List<class_2338> fallenLeaves = new ArrayList<>();
        for (class_2338 pos : class_2338.method_10097(new class_2338(-12, 54, -12), new class_2338(12, 80, 12))) {
            if (FallenLeafDecayStore.isMarked(world.world, pos)) {
                fallenLeaves.add(pos);
            }
        }
        int marked = FallenLeafDecayStore.size();
        assertEquals(fallenLeaves.size(), marked);
        // The first marked spot is taken out of the list and overwritten with a log, so the final
        // air check skips it.
        class_2338 replaced = fallenLeaves.remove(0);
        world.fill(replaced.method_10263(), replaced.method_10264(), replaced.method_10260(),
                replaced.method_10263(), replaced.method_10264(), replaced.method_10260(), TreeWorld.LOG);

        tick(world, 19);
        assertEquals(marked, FallenLeafDecayStore.size(), "nothing happens before a second has passed");
        // The twentieth tick is the first to act, since 20 ticks make one game second.
        tick(world, 1);
        assertFalse(FallenLeafDecayStore.isMarked(world.world, replaced), "a spot whose leaf is gone is dropped");
        assertEquals(TreeWorld.LOG, world.world.method_8320(replaced).method_26204());
        // Below marked - 1 means at least one leaf decayed besides the dropped spot.
        assertTrue(FallenLeafDecayStore.size() < marked - 1, "some leaves decayed in the first second");

        // 2400 ticks are 120 game seconds, by which time every mark must be gone.
        tick(world, 20 * 120);
        assertEquals(0, FallenLeafDecayStore.size());
        assertTrue(fallenLeaves.stream().allMatch(pos -> world.world.method_8320(pos).method_26215()), "every fallen leaf decayed");
    }
}
