/*
 * Runs the final acceptance checks on a detected tree in a fixed order: minimum log count, maximum
 * height, cut placement, horizontal spread, then TreeStructureClassifier's build protection. The
 * first failing check marks the result invalid with its reason and returns. Only a result that
 * passes every check is marked valid, which also clears any earlier reason.
 */
package net.cynodex.chopper.tree;

import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.cynodex.chopper.ChopperMod;

public final class TreeValidationRules {
	private TreeValidationRules() {
	}

	public static void validate(class_3218 world, TreeDetectionResult result) {
		if (result.getLogCount() < ChopperMod.CONFIG.minimumSectionLogs) {
			result.markInvalid("Too few logs to be a valid section: "
					+ result.getLogCount()
					+ " < "
					+ ChopperMod.CONFIG.minimumSectionLogs
					+ ".");
			return;
		}

		if (result.getHeight() > ChopperMod.CONFIG.maxTreeHeight) {
			result.markInvalid("Tree is too tall for Chopper safety: "
					+ result.getHeight()
					+ " > "
					+ ChopperMod.CONFIG.maxTreeHeight
					+ ".");
			return;
		}

		if (!isValidSectionCut(result)) {
			result.markInvalid("Cut must be at or above the configured root offset.");
			return;
		}

		if (horizontalSpreadTooLarge(result)) {
			result.markInvalid("Horizontal spread too large; likely a structure or custom build.");
			return;
		}

		String buildProtectionReason = TreeStructureClassifier.getBuildProtectionFailureReason(world, result);
		if (!buildProtectionReason.isEmpty()) {
			result.markInvalid(buildProtectionReason);
			return;
		}

		result.markValid();
	}

	private static boolean isValidSectionCut(TreeDetectionResult result) {
		// The lowest log serves as the root. With the lowest log at y 64 and an offset of 1, a cut
		// at y 64 fails, and any cut from 65 up to the highest log passes.
		int rootY = result.getMinY();
		int cutY = result.getCutPos().method_10264();
		int maxY = result.getMaxY();

		int minimumCutY = rootY + ChopperMod.CONFIG.minCutHeightAboveRoot;

		return cutY >= minimumCutY && cutY <= maxY;
	}

	private static boolean horizontalSpreadTooLarge(TreeDetectionResult result) {
		int minX = Integer.MAX_VALUE;
		int maxX = Integer.MIN_VALUE;
		int minZ = Integer.MAX_VALUE;
		int maxZ = Integer.MIN_VALUE;

		for (class_2338 pos : result.getLogs()) {
			minX = Math.min(minX, pos.method_10263());
			maxX = Math.max(maxX, pos.method_10263());
			minZ = Math.min(minZ, pos.method_10260());
			maxZ = Math.max(maxZ, pos.method_10260());
		}

		// Uses the same measure as TreeSizeClassifier.horizontalSpread: the larger inclusive
		// bounding-box width in x or z.
		int spreadX = maxX - minX + 1;
		int spreadZ = maxZ - minZ + 1;

		return Math.max(spreadX, spreadZ) > ChopperMod.CONFIG.maxHorizontalSpread;
	}
}
