package net.cynodex.chopper;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.cynodex.chopper.config.ChopperConfig;
import net.cynodex.chopper.event.ChopperBlockBreakHandler;
import net.cynodex.chopper.leafdecay.FallenLeafDecayStore;
import net.cynodex.chopper.registry.ChopperBlockEntities;
import net.cynodex.chopper.registry.ChopperBlocks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main Fabric entrypoint for Still Chopper.
 *
 * Responsibility:
 * - Register content and server-side event handlers.
 * - Centralize mod ID/logger.
 */
public final class ChopperMod implements ModInitializer {
	/**
	 * MOD_ID also names the shared logger, so log lines from every class that uses LOGGER carry
	 * this ID.
	 */
	public static final String MOD_ID = "still_chopper";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * Configuration values are stored in code.
	 */
	public static final ChopperConfig CONFIG = new ChopperConfig();

	/**
	 * Runs once at mod load. The blocks, block entities and break listener must all be registered
	 * before any world can hit a log break.
	 */
	@Override
	public void onInitialize() {
		// Register the Chopper Block and its block entity before players/chunks try to use them.
		ChopperBlocks.register();
		ChopperBlockEntities.register();

		// Still Chopper owns its own block-break listener so it can intercept player breaks.
		ChopperBlockBreakHandler.register();

		// Ticks the store of leaves that were marked when placed by a fallen tree.
		ServerTickEvents.END_SERVER_TICK.register(FallenLeafDecayStore::tick);

		LOGGER.info("Still Chopper initialized.");
	}
}
