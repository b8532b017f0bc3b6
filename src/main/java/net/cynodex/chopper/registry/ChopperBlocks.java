/*
 * Registration entry point whose `register` method only logs an info line.
 */
package net.cynodex.chopper.registry;

import net.cynodex.chopper.ChopperMod;

public final class ChopperBlocks {
    private ChopperBlocks() {
    }

    public static void register() {
        ChopperMod.LOGGER.info("Registering Still Chopper blocks.");
    }
}
