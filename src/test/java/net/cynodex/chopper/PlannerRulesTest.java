/*
 * Runs the detector and planner directly, without breaking a block, and checks where the planned
 * log and leaf moves land. Covers the shape of a fallen wide trunk and that moved leaves only land
 * on leaves that are themselves removed. Through a real break, also checks that branch logs end up
 * beside the fallen trunk.
 */
package net.cynodex.chopper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.TreeSet;
import java.util.function.ToIntFunction;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.cynodex.chopper.felling.BlockMove;
import net.cynodex.chopper.felling.FallenTreePlacementPlan;
import net.cynodex.chopper.felling.FallenTreePlanner;
import net.cynodex.chopper.tree.TreeDetector;
import net.minecraft.class_2338;
import net.minecraft.class_2350;

class PlannerRulesTest {
    @BeforeAll
    static void startMod() {
        TreeWorld.startMod();
    }

    /**
     * Detects from the cut, then plans a fall in the given direction from that detection result.
     */
    private static FallenTreePlacementPlan plan(TreeWorld world, class_2338 cut, class_2350 direction) {
        return new FallenTreePlanner().plan(world.world, new TreeDetector().detect(world.world, cut), direction);
    }

    /**
     * Collects one coordinate of every log move target into a sorted set, so repeats collapse and
     * the set shows the span the fallen logs cover.
     */
    private static Set<Integer> coordinates(FallenTreePlacementPlan plan, ToIntFunction<class_2338> coordinate) {
        Set<Integer> values = new TreeSet<>();
        for (BlockMove move : plan.getLogMoves()) {
            values.add(coordinate.applyAsInt(move.to()));
        }
        return values;
    }

    @Test
    void wideTrunksLieAsABeamAsWideAsTheTrunk() {
        FallenTreePlacementPlan twoByTwo = plan(new TreeWorld().tree(0, 0, 2, 8), new class_2338(1, 65, 0), class_2350.field_11043);
        assertTrue(twoByTwo.isValid(), twoByTwo.getFailureReason());
        // The 2x2 trunk is 8 high, from y 64 to 71; the cut at y 65 moves the seven rows from 65
        // up, 7 x 4 = 28 logs.
        assertEquals(28, twoByTwo.getLogMoves().size());
        assertEquals(Set.of(1, 2), coordinates(twoByTwo, class_2338::method_10263), "two wide");
        assertEquals(Set.of(64, 65), coordinates(twoByTwo, class_2338::method_10264), "two thick");
        // Falling north, every target has z below the stump's z of 0.
        assertTrue(coordinates(twoByTwo, class_2338::method_10260).stream().allMatch(z -> z < 0), "all past the stump");

        FallenTreePlacementPlan threeByThree = plan(new TreeWorld().tree(0, 0, 3, 8), new class_2338(2, 65, 0), class_2350.field_11043);
        assertTrue(threeByThree.isValid(), threeByThree.getFailureReason());
        // Nine logs a row over the same seven rows give 63.
        assertEquals(63, threeByThree.getLogMoves().size());
        assertEquals(Set.of(2, 3, 4), coordinates(threeByThree, class_2338::method_10263), "three wide");
        assertTrue(coordinates(threeByThree, class_2338::method_10264).containsAll(Set.of(64, 65, 66)), "at least three thick");
    }

    @Test
    void noMovedLeafLandsOnALeafThatStays() {
        TreeWorld world = new TreeWorld().tree(0, 0, 2, 5);
        // The cut is at y 67 of a five-high 2x2 trunk, falling east through its own canopy.
        FallenTreePlacementPlan plan = plan(world, new class_2338(0, 67, 0), class_2350.field_11034);
        assertTrue(plan.isValid(), plan.getFailureReason());
        for (BlockMove move : plan.getLeafMoves()) {
            // A target may hold a leaf only when the plan also removes that leaf.
            assertTrue(world.world.method_8320(move.to()).method_26204() != TreeWorld.LEAVES
                    || plan.getLeafPositionsToRemove().contains(move.to()), "a leaf that stays is overwritten at " + move.to());
        }
    }

    @Test
    void branchLogsLandBesideTheFallenTrunk() {
        // Extra logs at x 1 to 3, y 69, z 0 form a branch off the eight-high trunk and replace the
        // canopy leaves there.
        TreeWorld world = new TreeWorld().tree(0, 0, 1, 8).fill(1, 69, 0, 3, 69, 0, TreeWorld.LOG);
        world.breakBlock(TreeWorld.player(-5, 0), 0, 65, 0);

        int logs = 0;
        for (class_2338 pos : class_2338.method_10097(new class_2338(-12, 64, -12), new class_2338(12, 80, 12))) {
            if (world.world.method_8320(pos).method_26204() == TreeWorld.LOG) {
                logs++;
                // Apart from the stump, each log must lie at y 64, within one block of z 0, and at
                // x 1 to 8, the stretch the seven moved trunk logs and the branch cover when
                // falling east.
                assertTrue(pos.equals(new class_2338(0, 64, 0)) || pos.method_10264() == 64 && Math.abs(pos.method_10260()) <= 1
                        && pos.method_10263() >= 1 && pos.method_10263() <= 8, "on the ground beside the trunk: " + pos);
            }
        }
        assertEquals(11, logs, "the stump, seven trunk logs and three branch logs");
        assertTrue(world.at(2, 69, 0).method_26215());
    }
}
