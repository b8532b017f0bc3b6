/*
 * Finds the tree attached to a cut position and returns a filled TreeDetectionResult. detect first
 * rejects marked positions. It then flood-fills connected log-like blocks over all 26 neighbours
 * and takes the lowest log as root, from which it derives a pivot. It gathers leaf-like blocks in
 * a cube around every log and hands the result to TreeValidationRules, which marks it valid or
 * invalid.
 */
package net.cynodex.chopper.tree;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.cynodex.chopper.ChopperMod;
import net.cynodex.chopper.marker.NoRefellMarkerStore;

public final class TreeDetector {
	private static final List<class_2338> LOG_SCAN_OFFSETS = createLogScanOffsets();

	private static List<class_2338> createLogScanOffsets() {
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

	public TreeDetectionResult detect(class_3218 world, class_2338 cutPos) {
		if (NoRefellMarkerStore.isMarked(world, cutPos)) {
			return TreeDetectionResult.fail(cutPos, "Block is marked as fallen/no-refell.");
		}

		TreeDetectionResult result = new TreeDetectionResult(cutPos);

		floodFillLogs(world, cutPos, result);

		// At this point a non-empty reason can only come from a flood-fill cap. If the cut itself
		// is not log-like, nothing is added, and the next check fails the result instead.
		if (!result.getFailureReason().isEmpty()) {
			return result;
		}

		if (result.getLogCount() == 0) {
			return TreeDetectionResult.fail(cutPos, "No connected logs found.");
		}

		class_2338 root = findRoot(result);
		result.setRootPos(root);
		result.setPivotPos(determinePivot(result, root));

		collectNearbyLeaves(world, result);

		TreeValidationRules.validate(world, result);

		return result;
	}

	private void floodFillLogs(class_3218 world, class_2338 start, TreeDetectionResult result) {
		Queue<class_2338> open = new ArrayDeque<>();
		Set<class_2338> visited = new HashSet<>();

		open.add(start.method_10062());
		visited.add(start.method_10062());

		// Both caps are checked before each dequeue. visited holds every probed neighbour, log or
		// not, so the search budget limits block reads rather than logs found.
		while (!open.isEmpty()) {
			if (visited.size() > ChopperMod.CONFIG.hardMaxSearchBlocks) {
				result.markInvalid("Search budget exceeded.");
				return;
			}

			if (result.getLogCount() > ChopperMod.CONFIG.hardMaxLogs) {
				result.markInvalid("Hard log safety cap exceeded.");
				return;
			}

			class_2338 current = open.remove();

			if (!TreeBlockClassifier.isLogLike(world.method_8320(current))) {
				continue;
			}

			result.addLog(current);

			for (class_2338 offset : LOG_SCAN_OFFSETS) {
				class_2338 next = current.method_10081(offset);

				// The neighbour is marked visited before the log test, so each position is tested
				// as a neighbour at most once.
				if (!visited.add(next.method_10062())) {
					continue;
				}

				if (!TreeBlockClassifier.isLogLike(world.method_8320(next))) {
					continue;
				}

				open.add(next.method_10062());
			}
		}
	}

	private class_2338 findRoot(TreeDetectionResult result) {
		class_2338 best = result.getCutPos();

		// Only a strictly lower log replaces the current best. Among logs sharing the lowest y,
		// the winner therefore depends on HashSet iteration order. The cut is always one of the
		// logs here, because the fill starts from it.
		for (class_2338 pos : result.getLogs()) {
			if (pos.method_10264() < best.method_10264()) {
				best = pos;
			}
		}

		return best.method_10062();
	}

	private class_2338 determinePivot(TreeDetectionResult result, class_2338 root) {
		class_2338 cutPos = result.getCutPos();

		if (cutPos.method_10264() > root.method_10264()) {
			return cutPos.method_10074().method_10062();
		}

		return root.method_10062();
	}

	private void collectNearbyLeaves(class_3218 world, TreeDetectionResult result) {
		int radius = ChopperMod.CONFIG.maxSectionLeafSearchRadius;

		for (class_2338 log : result.getLogs()) {
			class_2338 from = log.method_10069(-radius, -radius, -radius);
			class_2338 to = log.method_10069(radius, radius, radius);

			// Scans a cube of side 2 * radius + 1 around each log, so radius 3 reads 343 positions
			// per log, and overlapping cubes are rescanned. The leaf set drops repeats, and
			// reaching the cap stops the whole scan.
			for (class_2338 pos : class_2338.method_10097(from, to)) {
				if (result.getLeafCount() >= ChopperMod.CONFIG.hardMaxLeaves) {
					return;
				}

				if (TreeBlockClassifier.isLeafLike(world.method_8320(pos))) {
					result.addLeaf(pos);
				}
			}
		}
	}
}
