/*
 * Bundles a size tier with its budgets and derives per-tier branch distances and a leaf-litter
 * bias. rejected() is true only for STRUCTURE_REJECT, whose distances and bias are all zero.
 */
package net.cynodex.chopper.tree;

public record TreeSizeProfile(
		TreeSizeClass sizeClass,
		int effectiveLogBudget,
		int effectiveLeafBudget,
		int effectiveSearchRadius,
		int effectivePlacementRaiseAttempts
) {
	public boolean rejected() {
		return this.sizeClass == TreeSizeClass.STRUCTURE_REJECT;
	}

	public int effectiveBranchSnapDistance() {
		return switch (this.sizeClass) {
			case SMALL_TREE -> 2;
			case MEDIUM_TREE -> 3;
			case LARGE_TREE -> 4;
			case GIANT_TREE -> 5;
			case STRUCTURE_REJECT -> 0;
		};
	}

	public int effectiveBranchTravelDistance() {
		return switch (this.sizeClass) {
			case SMALL_TREE -> 2;
			case MEDIUM_TREE -> 3;
			case LARGE_TREE -> 4;
			case GIANT_TREE -> 5;
			case STRUCTURE_REJECT -> 0;
		};
	}

	/**
	 * The bias does not grow with size. It peaks at 0.20 for medium trees and is lowest, 0.14, for
	 * giant ones among the real tiers.
	 */
	public float effectiveLeafLitterChanceBias() {
		return switch (this.sizeClass) {
			case SMALL_TREE -> 0.16F;
			case MEDIUM_TREE -> 0.20F;
			case LARGE_TREE -> 0.18F;
			case GIANT_TREE -> 0.14F;
			case STRUCTURE_REJECT -> 0.0F;
		};
	}
}
