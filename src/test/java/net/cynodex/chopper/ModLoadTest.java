/*
 * Starts the mod through HostExample.loadMod, which reads the entrypoints from fabric.mod.json.
 * Checks that the main entrypoint comes before the client one, and that the registered break
 * listener then fells the six-log test tree.
 */
package net.cynodex.chopper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import example.HostExample;
import net.cynodex.chopper.client.ChopperClient;

class ModLoadTest {
    @Test
    void entrypointsFromFabricModJsonStartTheModAndItsListenerFellsATree() throws Exception {
        List<Object> entrypoints = HostExample.loadMod();
        assertEquals(List.of(ChopperMod.class, ChopperClient.class), entrypoints.stream().map(Object::getClass).toList());

        TreeWorld world = new TreeWorld().tree(0, 0, 1, 6);
        assertFalse(world.breakBlock(TreeWorld.player(-5, 0), 0, 65, 0), "the vanilla break is cancelled");
        // (0, 69, 0) held the top log, which moves with the fall.
        assertTrue(world.at(0, 69, 0).method_26215(), "the top log left its place");
    }
}
