/*
 * Runs only in the client environment, as @Environment(EnvType.CLIENT) marks it, and on client
 * start writes one info line through the shared ChopperMod.LOGGER; it registers no content or
 * handlers.
 */
package net.cynodex.chopper.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.cynodex.chopper.ChopperMod;

/**
 * Client entrypoint; only logs its initialization.
 */
@Environment(EnvType.CLIENT)
public final class ChopperClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ChopperMod.LOGGER.info("Still Chopper client initialized.");
    }
}
