/*
 * Pairs a source and target position with the state read at the source and the state to write at
 * the target. FallenTreePlacer writes placedState at to, and FallenTreePlacementPlan uses from to
 * track which source blocks get cleared.
 */
package net.cynodex.chopper.felling;

import net.minecraft.class_2338;
import net.minecraft.class_2680;

/**
 * Immutable record of one planned block move.
 * `placedState` is the final state written to `to`.
 */
public final class BlockMove {
	private final class_2338 from;
	private final class_2338 to;
	private final class_2680 originalState;
	private final class_2680 placedState;

	public BlockMove(class_2338 from, class_2338 to, class_2680 originalState, class_2680 placedState) {
		this.from = from.method_10062();
		this.to = to.method_10062();
		this.originalState = originalState;
		this.placedState = placedState;
	}

	public class_2338 from() {
		return from;
	}

	public class_2338 to() {
		return to;
	}

	public class_2680 originalState() {
		return originalState;
	}

	public class_2680 placedState() {
		return placedState;
	}
}
