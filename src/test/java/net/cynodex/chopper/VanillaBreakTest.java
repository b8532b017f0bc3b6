/*
 * Checks the cases where the listener leaves a break to the game: a sneaking player, a creative
 * player once allowCreativeFelling is off, a non-log block, a held item outside the felling tool
 * tag while requireFellingToolTag is on, and a client-side world. restoreConfig puts both flags
 * back after each test.
 */
package net.cynodex.chopper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3222;

class VanillaBreakTest {
    @BeforeAll
    static void startMod() {
        TreeWorld.startMod();
    }

    @AfterEach
    void restoreConfig() {
        ChopperMod.CONFIG.allowCreativeFelling = true;
        ChopperMod.CONFIG.requireFellingToolTag = false;
    }

    /** Breaks the log above the root; true when it broke alone the vanilla way and the tree still stands. */
    private static boolean brokeTheVanillaWay(class_3222 player) {
        // A fresh world on each call lets the same player be reused across cases.
        TreeWorld world = new TreeWorld().tree(0, 0, 1, 6);
        boolean vanilla = world.breakBlock(player, 0, 65, 0);
        // Ties the return value to the world: a vanilla break must leave the log at y 66 standing,
        // and a cancelled one must have moved it.
        assertEquals(vanilla, world.at(0, 66, 0).method_26204() == TreeWorld.LOG);
        return vanilla;
    }

    @Test
    void sneakingCreativeAndNonLogBreaksAreLeftToTheGame() {
        class_3222 sneaking = TreeWorld.player(-5, 0);
        sneaking.setSneaking(true);
        assertTrue(brokeTheVanillaWay(sneaking));

        class_3222 creative = TreeWorld.player(-5, 0);
        creative.setCreative(true);
        // allowCreativeFelling is on here, as restoreConfig sets it, so the creative player fells.
        assertFalse(brokeTheVanillaWay(creative), "creative players fell while allowCreativeFelling is on");
        ChopperMod.CONFIG.allowCreativeFelling = false;
        assertTrue(brokeTheVanillaWay(creative));

        TreeWorld world = new TreeWorld().tree(0, 0, 1, 6);
        // (1, 67, 0) is a canopy leaf beside the trunk.
        assertTrue(world.breakBlock(TreeWorld.player(-5, 0), 1, 67, 0), "a leaf breaks the vanilla way");
        assertTrue(world.at(1, 67, 0).method_26215());
    }

    @Test
    void withTheToolTagRequiredOnlyFellingToolsAndAnEmptyHandFell() {
        ChopperMod.CONFIG.requireFellingToolTag = true;
        class_3222 player = TreeWorld.player(-5, 0);

        player.setMainHandStack(new class_1799(class_1802.field_8600));
        assertTrue(brokeTheVanillaWay(player), "a stick is not a felling tool");

        player.setMainHandStack(new class_1799(new class_1792("iron_axe", TreeWorld.AXES)));
        assertFalse(brokeTheVanillaWay(player), "an axe is in still_chopper:felling_tools through #minecraft:axes");

        // The test expects an empty hand to fell even while the tool tag is required.
        player.setMainHandStack(class_1799.field_8037);
        assertFalse(brokeTheVanillaWay(player), "an empty hand fells while allowHandFellingForDebug is on");
    }

    @Test
    void aClientSideWorldIsLeftToTheGame() {
        class_1937 clientWorld = new class_1937(true);
        // The BEFORE listeners are called directly with no block entity; true means the break may
        // go ahead.
        assertTrue(PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(clientWorld, TreeWorld.player(-5, 0),
                new class_2338(0, 65, 0), TreeWorld.LOG.method_9564(), null));
    }
}
