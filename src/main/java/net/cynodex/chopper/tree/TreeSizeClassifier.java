/*
 * Sorts a detected tree into a size tier by log count, height and horizontal spread, and returns a
 * TreeSizeProfile with that tier's budgets. A tree over the hard log cap or the spread limit gets
 * a zero-budget STRUCTURE_REJECT profile. Otherwise the first tier whose three limits all hold
 * wins, and anything beyond the large limits becomes GIANT_TREE.
 */
package net.cynodex.chopper.tree;

import java.util.Set;

import net.minecraft.class_2338;
import net.cynodex.chopper.ChopperMod;

public final class TreeSizeClassifier {
	public TreeSizeProfile classify(TreeDetectionResult tree) {
		int wholeTreeLogs = tree.getLogCount();
		int height = tree.getHeight();
		int spread = horizontalSpread(tree.getLogs());

		if (wholeTreeLogs > ChopperMod.CONFIG.hardMaxLogs) {
			return rejected();
		}

		if (spread > ChopperMod.CONFIG.maxHorizontalSpread) {
			return rejected();
		}

		TreeSizeClass sizeClass;

		// Tiers are tried smallest first, and each needs all three limits to hold. Take a small
		// log budget of 12 and a medium budget of 40: a tree of 20 logs within medium height and
		// spread becomes MEDIUM_TREE. If it also exceeds medium height, it moves on to the large
		// test.
		if (wholeTreeLogs <= ChopperMod.CONFIG.smallTreeLogBudget
				&& height <= ChopperMod.CONFIG.smallTreeHeightMax
				&& spread <= ChopperMod.CONFIG.smallTreeSpreadMax) {
			sizeClass = TreeSizeClass.SMALL_TREE;
		} else if (wholeTreeLogs <= ChopperMod.CONFIG.mediumTreeLogBudget
				&& height <= ChopperMod.CONFIG.mediumTreeHeightMax
				&& spread <= ChopperMod.CONFIG.mediumTreeSpreadMax) {
			sizeClass = TreeSizeClass.MEDIUM_TREE;
		} else if (wholeTreeLogs <= ChopperMod.CONFIG.largeTreeLogBudget
				&& height <= ChopperMod.CONFIG.largeTreeHeightMax
				&& spread <= ChopperMod.CONFIG.largeTreeSpreadMax) {
			sizeClass = TreeSizeClass.LARGE_TREE;
		} else {
			sizeClass = TreeSizeClass.GIANT_TREE;
		}

		return switch (sizeClass) {
			// Small trees cap the search radius at 8, even when the configured radius is larger.
			case SMALL_TREE -> new TreeSizeProfile(
					sizeClass,
					ChopperMod.CONFIG.smallTreeLogBudget,
					ChopperMod.CONFIG.smallTreeLeafBudget,
					Math.min(8, ChopperMod.CONFIG.maxSectionLeafSearchRadius),
					ChopperMod.CONFIG.maxPlacementRaiseAttempts
			);

			case MEDIUM_TREE -> new TreeSizeProfile(
					sizeClass,
					ChopperMod.CONFIG.mediumTreeLogBudget,
					ChopperMod.CONFIG.mediumTreeLeafBudget,
					ChopperMod.CONFIG.maxSectionLeafSearchRadius,
					ChopperMod.CONFIG.maxPlacementRaiseAttempts
			);

			case LARGE_TREE -> new TreeSizeProfile(
					sizeClass,
					ChopperMod.CONFIG.largeTreeLogBudget,
					ChopperMod.CONFIG.largeTreeLeafBudget,
					ChopperMod.CONFIG.maxSectionLeafSearchRadius,
					ChopperMod.CONFIG.maxPlacementRaiseAttempts
			);

			case GIANT_TREE -> new TreeSizeProfile(
					sizeClass,
					ChopperMod.CONFIG.giantTreeLogBudget,
					ChopperMod.CONFIG.giantTreeLeafBudget,
					ChopperMod.CONFIG.maxSectionLeafSearchRadius,
					ChopperMod.CONFIG.maxPlacementRaiseAttempts
			);

			// This arm keeps the switch expression exhaustive; sizeClass is never set to
			// STRUCTURE_REJECT above.
			case STRUCTURE_REJECT -> rejected();
		};
	}

	private TreeSizeProfile rejected() {
		return new TreeSizeProfile(TreeSizeClass.STRUCTURE_REJECT, 0, 0, 0, 0);
	}

	private int horizontalSpread(Set<class_2338> logs) {
		if (logs.isEmpty()) {
			return 0;
		}

		int minX = Integer.MAX_VALUE;
		int maxX = Integer.MIN_VALUE;
		int minZ = Integer.MAX_VALUE;
		int maxZ = Integer.MIN_VALUE;

		for (class_2338 pos : logs) {
			minX = Math.min(minX, pos.method_10263());
			maxX = Math.max(maxX, pos.method_10263());
			minZ = Math.min(minZ, pos.method_10260());
			maxZ = Math.max(maxZ, pos.method_10260());
		}

		// These are the inclusive widths of the log bounding box. Logs at x 10 to 12 with a single
		// z give widths 3 and 1, so the spread is 3.
		int spreadX = maxX - minX + 1;
		int spreadZ = maxZ - minZ + 1;

		return Math.max(spreadX, spreadZ);
	}
}
