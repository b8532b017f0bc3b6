/*
 * Judges whether a detected log cluster looks like part of a build rather than a natural tree. It
 * returns a BUILD_PROTECTED reason, or an empty string when no rule fires or protection is off.
 * Rules run in a fixed order and the first match wins: stripped logs, contact with artificial
 * blocks, a missing canopy, then missing natural ground under the lowest logs. Block kinds are
 * recognised by substrings of the id path, and the log and leaf tests come from
 * TreeBlockClassifier.
 */
package net.cynodex.chopper.tree;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_7923;
import net.cynodex.chopper.ChopperMod;

public final class TreeStructureClassifier {
	private static final List<class_2338> ARTIFICIAL_CONTACT_OFFSETS = createArtificialContactOffsets();

	private TreeStructureClassifier() {
	}

	private static List<class_2338> createArtificialContactOffsets() {
		List<class_2338> offsets = new ArrayList<>();

		for (int x = -1; x <= 1; x++) {
			for (int y = -1; y <= 1; y++) {
				for (int z = -1; z <= 1; z++) {
					if (x == 0 && y == 0 && z == 0) {
						continue;
					}

					offsets.add(new class_2338(x, y, z));
				}
			}
		}

		return List.copyOf(offsets);
	}

	public static String getBuildProtectionFailureReason(class_3218 world, TreeDetectionResult result) {
		if (!ChopperMod.CONFIG.enableBuildProtection) {
			return "";
		}

		int logCount = result.getLogCount();
		int leafCount = result.getLeafCount();

		if (logCount <= 0) {
			return "";
		}

		// Every stripped log is counted, because the percentage rule below needs the full count
		// when the outright rejection is off.
		int strippedLogCount = countStrippedLogs(world, result);
		if (ChopperMod.CONFIG.rejectStrippedLogsAsBuilds && strippedLogCount > 0) {
			return "BUILD_PROTECTED: stripped logs are treated as player-modified build logs.";
		}

		// The percent is rounded down: 3 stripped logs out of 7 give 300 / 7 = 42, so a limit of
		// 42 still passes.
		int strippedPercent = strippedLogCount * 100 / Math.max(1, logCount);
		if (strippedPercent > ChopperMod.CONFIG.maxStrippedLogPercent) {
			return "BUILD_PROTECTED: too many stripped logs for a natural tree.";
		}

		int artificialNeighborScore = countArtificialNeighbors(world, result);
		// Without a canopy, a single artificial contact is enough to reject. Otherwise the score
		// must reach the configured maximum.
		if (ChopperMod.CONFIG.rejectLeaflessArtificialLogClusters && leafCount == 0 && artificialNeighborScore > 0) {
			return "BUILD_PROTECTED: leafless log cluster is attached to artificial blocks.";
		}

		if (artificialNeighborScore >= ChopperMod.CONFIG.maxArtificialNeighborScore) {
			return "BUILD_PROTECTED: logs touch too many artificial blocks.";
		}

		if (ChopperMod.CONFIG.requireLeavesForComplexTrees
				&& leafCount == 0
				&& logCount > ChopperMod.CONFIG.maxLeaflessTreeLogs) {
			return "BUILD_PROTECTED: no canopy detected for this log cluster.";
		}

		// Clusters of up to maxLeaflessTreeLogs logs are exempt from both the canopy rule and the
		// root-support rule.
		if (!hasNaturalRootSupport(world, result) && logCount > ChopperMod.CONFIG.maxLeaflessTreeLogs) {
			return "BUILD_PROTECTED: no natural root support detected.";
		}

		return "";
	}

	private static int countArtificialNeighbors(class_3218 world, TreeDetectionResult result) {
		int score = 0;

		// Each log adds one point per artificial neighbour, so a block touching three logs scores
		// three. Neighbours inside the tree's own logs or leaves are skipped. Counting stops at
		// the maximum, because both checks in the caller give the same answer once it is reached.
		for (class_2338 logPos : result.getLogs()) {
			for (class_2338 offset : ARTIFICIAL_CONTACT_OFFSETS) {
				class_2338 neighborPos = logPos.method_10081(offset);

				if (result.getLogs().contains(neighborPos)) {
					continue;
				}

				if (result.getLeaves().contains(neighborPos)) {
					continue;
				}

				if (!isArtificialBuildBlock(world.method_8320(neighborPos))) {
					continue;
				}

				score++;

				if (score >= ChopperMod.CONFIG.maxArtificialNeighborScore) {
					return score;
				}
			}
		}

		return score;
	}

	private static int countStrippedLogs(class_3218 world, TreeDetectionResult result) {
		int count = 0;

		for (class_2338 logPos : result.getLogs()) {
			class_2960 id = class_7923.field_41175.method_10221(world.method_8320(logPos).method_26204());
			String path = id.method_12832();

			// Matches a stripped_ prefix or an inner _stripped_ segment, so stripped_oak_log
			// counts, as does any path with _stripped_ in its middle.
			if (path.startsWith("stripped_") || path.contains("_stripped_")) {
				count++;
			}
		}

		return count;
	}

	private static boolean hasNaturalRootSupport(class_3218 world, TreeDetectionResult result) {
		int minY = result.getMinY();

		// Only logs on the lowest layer are tested, and one of them standing on natural ground is
		// enough.
		for (class_2338 logPos : result.getLogs()) {
			if (logPos.method_10264() != minY) {
				continue;
			}

			if (isNaturalSupportBlock(world.method_8320(logPos.method_10074()))) {
				return true;
			}
		}

		return false;
	}

	private static boolean isArtificialBuildBlock(class_2680 state) {
		if (state == null || state.method_26215()) {
			return false;
		}

		// Log-like and leaf-like blocks are excluded first, so a name match in the list below
		// never overrides them.
		if (TreeBlockClassifier.isLogLike(state) || TreeBlockClassifier.isLeafLike(state)) {
			return false;
		}

		// Any state passing method_31709 counts as artificial, whatever its name.
		if (state.method_31709()) {
			return true;
		}

		class_2960 id = class_7923.field_41175.method_10221(state.method_26204());
		String path = id.method_12832();

		return path.contains("planks")
				|| path.contains("slab")
				|| path.contains("stairs")
				|| path.contains("fence")
				|| path.contains("wall")
				|| path.contains("door")
				|| path.contains("trapdoor")
				|| path.contains("glass")
				|| path.contains("lantern")
				|| path.contains("chest")
				|| path.contains("barrel")
				|| path.contains("bookshelf")
				|| path.contains("sign")
				|| path.contains("button")
				|| path.contains("pressure_plate")
				|| path.contains("crafting_table")
				|| path.contains("furnace")
				|| path.contains("campfire")
				|| path.contains("candle")
				|| path.contains("rail")
				|| path.contains("lamp");
	}

	private static boolean isNaturalSupportBlock(class_2680 state) {
		if (state == null || state.method_26215()) {
			return false;
		}

		class_2960 id = class_7923.field_41175.method_10221(state.method_26204());
		String path = id.method_12832();

		// Only grass_block must match exactly. The rest are substrings, so rooted_dirt, red_sand
		// and soul_sand all qualify.
		return path.contains("dirt")
				|| path.equals("grass_block")
				|| path.contains("podzol")
				|| path.contains("mycelium")
				|| path.contains("moss")
				|| path.contains("mud")
				|| path.contains("clay")
				|| path.contains("sand")
				|| path.contains("gravel")
				|| path.contains("nylium")
				|| path.contains("netherrack")
				|| path.contains("end_stone");
	}
}
