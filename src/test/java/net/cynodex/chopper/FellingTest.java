/*
 * Breaks the log above the root of the six-log test tree and checks the world afterwards: the
 * break is cancelled, the five logs above the stump lie on the ground turned to the fall axis, the
 * canopy is cleared or holds marked fallen leaves, and items drop. The second test checks that the
 * tree falls away from the player unless that side is blocked.
 */
package net.cynodex.chopper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.cynodex.chopper.leafdecay.FallenLeafDecayStore;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2741;

class FellingTest {
    @BeforeAll
    static void startMod() {
        TreeWorld.startMod();
    }

    /** The five logs above the stump lie at 1 to 5 steps from it along the direction, turned to its axis. */
    private static void assertLiesToward(TreeWorld world, class_2350 direction) {
        class_2338 stump = new class_2338(0, 64, 0);
        for (int step = 1; step <= 5; step++) {
            // method_10079 moves the stump position step blocks along the direction, so for east,
            // step 5 is (5, 64, 0).
            class_2680 state = world.world.method_8320(stump.method_10079(direction, step));
            assertEquals(TreeWorld.LOG, state.method_26204(), "log " + step + " toward " + direction);
            // A lying log's axis property must match the fall direction's axis, for example the x
            // axis when falling east.
            assertEquals(direction.method_10166(), state.method_11654(class_2741.field_12496));
        }
    }

    @Test
    void breakingALogAboveTheRootLaysTheTreeDownAndLeavesTheStump() {
        TreeWorld world = new TreeWorld().tree(0, 0, 1, 6);

        assertFalse(world.breakBlock(TreeWorld.player(-5, 0), 0, 65, 0), "the vanilla break is cancelled");

        for (int y = 65; y <= 69; y++) {
            assertTrue(world.at(0, y, 0).method_26215(), "log at y " + y + " left its place");
        }
        assertEquals(TreeWorld.LOG.method_9564(), world.at(0, 64, 0), "the stump stands");
        assertLiesToward(world, class_2350.field_11034);

        // The box is the canopy that tree(0, 0, 1, 6) fills; each spot must be air or hold a
        // fallen leaf the store has marked.
        for (class_2338 pos : class_2338.method_10097(new class_2338(-2, 67, -2), new class_2338(2, 70, 2))) {
            assertTrue(world.world.method_8320(pos).method_26215() || FallenLeafDecayStore.isMarked(world.world, pos),
                    "no canopy leaf stays where it grew: " + pos);
        }
        assertTrue(FallenLeafDecayStore.size() > 0, "leaves were moved beside the trunk");
        assertFalse(world.world.spawnedEntities().isEmpty(), "leaves were shed");
    }

    @Test
    void theTreeFallsAwayFromThePlayerOrToAnotherSideWhenThatIsWalledOff() {
        TreeWorld fromNorth = new TreeWorld().tree(0, 0, 1, 6);
        // A player at z -5 stands north of the tree, so the tree falls south.
        fromNorth.breakBlock(TreeWorld.player(0, -5), 0, 65, 0);
        assertLiesToward(fromNorth, class_2350.field_11035);

        // Stone at x 2 to 3, y 64 to 66, z -1 to 1 blocks the east side, where the tree would fall
        // away from a player in the west, so it falls north instead.
        TreeWorld walled = new TreeWorld().tree(0, 0, 1, 6).fill(2, 64, -1, 3, 66, 1, TreeWorld.STONE);
        walled.breakBlock(TreeWorld.player(-5, 0), 0, 65, 0);
        assertLiesToward(walled, class_2350.field_11043);
        assertEquals(TreeWorld.STONE, walled.at(2, 64, 0).method_26204(), "the wall stands");
    }
}
