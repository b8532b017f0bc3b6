/*
 * Checks how trees are sized and where scans and plans give up, by building logs straight into a
 * TreeDetectionResult or a TreeWorld and reading what the classifier, detector and planner return.
 * Each test writes caps or budgets into the shared ChopperMod.CONFIG. restoreConfig copies them
 * back from a fresh ChopperConfig after every test, so the next test starts from the defaults.
 */
package net.cynodex.chopper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.cynodex.chopper.config.ChopperConfig;
import net.cynodex.chopper.felling.FallenTreePlacementPlan;
import net.cynodex.chopper.felling.FallenTreePlanner;
import net.cynodex.chopper.tree.TreeDetectionResult;
import net.cynodex.chopper.tree.TreeDetector;
import net.cynodex.chopper.tree.TreeSizeClass;
import net.cynodex.chopper.tree.TreeSizeClassifier;
import net.cynodex.chopper.tree.TreeSizeProfile;
import net.minecraft.class_2338;
import net.minecraft.class_2350;

class DetectorRulesTest {
    /**
     * A fresh config used only as the source of default values. restoreConfig copies back just the
     * six cap and budget fields, so any other field a test here changed would stay changed for
     * later tests in the same JVM.
     */
    private static final ChopperConfig DEFAULTS = new ChopperConfig();

    @AfterEach
    void restoreConfig() {
        ChopperMod.CONFIG.hardMaxLogs = DEFAULTS.hardMaxLogs;
        ChopperMod.CONFIG.hardMaxSearchBlocks = DEFAULTS.hardMaxSearchBlocks;
        ChopperMod.CONFIG.smallTreeLogBudget = DEFAULTS.smallTreeLogBudget;
        ChopperMod.CONFIG.mediumTreeLogBudget = DEFAULTS.mediumTreeLogBudget;
        ChopperMod.CONFIG.largeTreeLogBudget = DEFAULTS.largeTreeLogBudget;
        ChopperMod.CONFIG.giantTreeLogBudget = DEFAULTS.giantTreeLogBudget;
    }

    /** A trunk of the given height with one branch reaching spread blocks along x. */
    private static TreeSizeProfile classify(int height, int spread) {
        TreeDetectionResult tree = new TreeDetectionResult(new class_2338(0, 65, 0));
        for (int y = 0; y < height; y++) {
            tree.addLog(new class_2338(0, 64 + y, 0));
        }
        // The trunk covers y 64 to 63 + height at x 0, and the branch covers x 1 to spread - 1 at
        // y 64, so the tree has height + spread - 1 logs; classify(10, 6) gives 15 logs spanning x
        // 0 to 5.
        for (int x = 1; x < spread; x++) {
            tree.addLog(new class_2338(x, 64, 0));
        }
        return new TreeSizeClassifier().classify(tree);
    }

    @Test
    void sizeTiersFollowHeightSpreadAndLogCount() {
        // These pairs pin the small boundary: 10 high with spread 6 is still small, while one more
        // block of height (11) or spread (7) makes the tree medium.
        assertEquals(new TreeSizeProfile(TreeSizeClass.SMALL_TREE, 64, 512, 8, 4), classify(10, 6));
        assertEquals(TreeSizeClass.MEDIUM_TREE, classify(11, 6).sizeClass());
        assertEquals(TreeSizeClass.MEDIUM_TREE, classify(10, 7).sizeClass());
        assertEquals(new TreeSizeProfile(TreeSizeClass.LARGE_TREE, 512, 4096, 10, 4), classify(25, 1));
        assertEquals(TreeSizeClass.GIANT_TREE, classify(49, 1).sizeClass());
        // Spread 33 is refused as a structure even at a small height, and a single column of 2049
        // logs is refused by the hard log cap at defaults.
        assertEquals(TreeSizeClass.STRUCTURE_REJECT, classify(10, 33).sizeClass());
        assertEquals(TreeSizeClass.STRUCTURE_REJECT, classify(2049, 1).sizeClass(), "more logs than hardMaxLogs");
    }

    @Test
    void aSectionOverItsTierLogBudgetIsNotPlanned() {
        TreeWorld world = new TreeWorld().tree(0, 0, 1, 6);
        // Every tier gets a budget of 4, so whichever tier the six-log tree is sized as, the five
        // logs above the cut at y 65 exceed it.
        ChopperMod.CONFIG.smallTreeLogBudget = 4;
        ChopperMod.CONFIG.mediumTreeLogBudget = 4;
        ChopperMod.CONFIG.largeTreeLogBudget = 4;
        ChopperMod.CONFIG.giantTreeLogBudget = 4;
        TreeDetectionResult tree = new TreeDetector().detect(world.world, new class_2338(0, 65, 0));
        FallenTreePlacementPlan plan = new FallenTreePlanner().plan(world.world, tree, class_2350.field_11034);

        assertFalse(plan.isValid());
        assertEquals("Moving section exceeds dynamic log budget.", plan.getFailureReason());
    }

    @Test
    void theScanStopsAtTheLogAndSearchCaps() {
        TreeWorld world = new TreeWorld().tree(0, 0, 1, 6);
        ChopperMod.CONFIG.hardMaxLogs = 3;
        assertEquals("Hard log safety cap exceeded.", new TreeDetector().detect(world.world, new class_2338(0, 65, 0)).getFailureReason());

        // The log cap goes back to its default first, so only the search cap of 40 can stop this
        // scan; the test relies on the trunk and canopy giving the scan more than 40 blocks to
        // visit.
        ChopperMod.CONFIG.hardMaxLogs = DEFAULTS.hardMaxLogs;
        ChopperMod.CONFIG.hardMaxSearchBlocks = 40;
        assertEquals("Search budget exceeded.", new TreeDetector().detect(world.world, new class_2338(0, 65, 0)).getFailureReason());
    }
}
