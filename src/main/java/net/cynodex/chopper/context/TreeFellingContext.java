/*
 * Bundles the world, player, broken position and state of one felling request with the Instant it
 * was created. The constructor is private, so fromBlockBreak is the only way to build one, and it
 * always stamps Instant.now().
 */
package net.cynodex.chopper.context;

import java.time.Instant;
import java.util.Optional;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Context for one triggered tree-felling request.
 */
public final class TreeFellingContext {
	private final class_3218 world;
	private final class_3222 player;
	private final class_2338 sourcePos;
	private final class_2680 sourceState;
	private final Instant timestamp;

	private TreeFellingContext(class_3218 world, class_3222 player, class_2338 sourcePos, class_2680 sourceState, Instant timestamp) {
		this.world = world;
		this.player = player;
		this.sourcePos = sourcePos.method_10062();
		this.sourceState = sourceState;
		this.timestamp = timestamp;
	}

	/** Creates a context from Fabric's player block-break event data. */
	public static TreeFellingContext fromBlockBreak(class_3218 world, class_3222 player, class_2338 sourcePos, class_2680 sourceState) {
		return new TreeFellingContext(world, player, sourcePos, sourceState, Instant.now());
	}

	public class_3218 world() {
		return world;
	}

	/**
	 * The player is not null-checked on construction, so this accessor wraps it in an Optional
	 * that is empty for a null player.
	 */
	public Optional<class_3222> player() {
		return Optional.ofNullable(player);
	}

	/** The player-broken source block that caused felling. */
	public class_2338 sourcePos() {
		return sourcePos;
	}

	public class_2680 sourceState() {
		return sourceState;
	}

	public Instant timestamp() {
		return timestamp;
	}
}
