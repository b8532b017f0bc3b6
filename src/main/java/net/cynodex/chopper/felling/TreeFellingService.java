/*
 * Runs one felling attempt for a broken log. Players for whom `method_5715` is true are skipped.
 * The tree is then scanned and rejected if any of its logs is already marked as fallen, or, when
 * the config asks, if its trunk has a solid 4x4 log square. Otherwise a fall direction is
 * resolved, a placement plan is built from it, and the placer applies the plan only if the plan is
 * valid and maps every source log. Each rejection returns false after optional log and chat
 * messages, which are gated by separate config flags. The four helpers are built once per service
 * and reused across calls.
 */
package net.cynodex.chopper.felling;

import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.cynodex.chopper.ChopperMod;
import net.cynodex.chopper.marker.NoRefellMarkerStore;
import net.cynodex.chopper.tree.TreeDetectionResult;
import net.cynodex.chopper.tree.TreeDetector;

public final class TreeFellingService {
    private final TreeDetector treeDetector = new TreeDetector();
    private final FallDirectionResolver fallDirectionResolver = new FallDirectionResolver();
    private final FallenTreePlanner fallenTreePlanner = new FallenTreePlanner();
    private final FallenTreePlacer fallenTreePlacer = new FallenTreePlacer();

    /**
     * Checks run in a fixed order, and the first failure returns false. The marker check and the
     * footprint check both read the detected log set, so detection must come first. The planner
     * needs the resolved direction, so resolving comes before planning. True means the placer was
     * called.
     */
    public boolean tryFellTree(class_3218 world, class_1657 player, class_2338 cutPos) {
        if (player.method_5715()) {
            return false;
        }

        TreeDetectionResult tree = this.treeDetector.detect(world, cutPos);
        if (!tree.isValid()) {
            String reason = tree.getFailureReason();
            logDev("Chopper rejected tree at {}: {}", cutPos.method_23854(), reason);
            sendDevChat(player, "[Chopper] Detection failed: " + reason);
            return false;
        }

        // A detected log found in `NoRefellMarkerStore` means the scan reached a tree this mod has
        // already placed, so the attempt stops before any planning.
        if (treeTouchesAlreadyFallenLogs(world, tree)) {
            String reason = "Scan touched already-fallen logs. Break a standing trunk section away from the fallen reconstruction.";
            logDev("Chopper rejected refell-contaminated scan at {}: {}", cutPos.method_23854(), reason);
            sendDevChat(player, "[Chopper] Detection failed: " + reason);
            return false;
        }

        if (hasDisabledLargeTrunkFootprint(tree)) {
            String reason = "4x4 and larger trunk trees are deferred for a later giant-tree support pass.";
            logDev("Chopper rejected oversized trunk tree at {}: {}", cutPos.method_23854(), reason);
            sendDevChat(player, "[Chopper] Large tree limit: " + reason);
            return false;
        }

        sendDevChat(
            player,
            "[Chopper] Tree detected. Detected logs: " + tree.getLogCount()
                + ", leaves: " + tree.getLeafCount()
                + ", height: " + tree.getHeight()
        );

        class_2350 fallDirection = this.fallDirectionResolver.resolve(world, player, tree);
        sendDevChat(player, "[Chopper] Fall direction: " + fallDirection.method_15434());

        FallenTreePlacementPlan plan = this.fallenTreePlanner.plan(world, tree, fallDirection);
        // The mapping summary is sent before the validity check, so it shows up in chat even when
        // planning fails.
        sendDevChat(player, "[Chopper] Plan result: " + plan.getSourceMappingSummary());
        if (!plan.isValid()) {
            String reason = plan.getFailureReason();
            logDev("Chopper failed plan at {}: {}", cutPos.method_23854(), reason);
            sendDevChat(player, "[Chopper] Plan failed: " + reason);
            return false;
        }

        // A plan can pass `isValid` and still leave source logs unmapped; such a plan is dropped
        // whole rather than applied in part.
        if (plan.hasUnmappedSourceLogs()) {
            String summary = plan.getSourceMappingSummary();
            logDev("Chopper cancelled incomplete plan at {}: {}", cutPos.method_23854(), summary);
            sendDevChat(player, "[Chopper] Felling cancelled: Incomplete fallen tree plan. " + summary);
            return false;
        }

        sendDevChat(
            player,
            "[Chopper] Placing fallen tree. Moved logs: " + plan.getLogMoves().size()
                + ", moved leaves: " + plan.getLeafMoves().size()
                + ", debris drops: " + plan.getItemDrops().size()
        );
        // The placer runs only after every rejection branch above has passed.
        this.fallenTreePlacer.apply(world, plan);
        logDev(
            "Felled tree at {} with {} moved logs, {} moved leaves, and {} debris drops toward {}.",
            cutPos.method_23854(),
            plan.getLogMoves().size(),
            plan.getLeafMoves().size(),
            plan.getItemDrops().size(),
            fallDirection
        );
        return true;
    }

    private void sendDevChat(class_1657 player, String message) {
        if (!ChopperMod.CONFIG.enableDevChatMessages) {
            return;
        }

        player.method_7353(class_2561.method_43470(message), false);
    }

    private void logDev(String message, Object... args) {
        if (!ChopperMod.CONFIG.enableDevConsoleLogging) {
            return;
        }

        ChopperMod.LOGGER.info(message, args);
    }

    /**
     * Scans each layer from the cut Y up to four above it, capped at the tree's max Y. For
     * example, cut Y 64 with max Y 80 checks 64 through 68, and max Y 66 checks only 64 through
     * 66. If max Y is below the cut Y, the loop never runs and the result is false.
     */
    private boolean hasDisabledLargeTrunkFootprint(TreeDetectionResult tree) {
        if (!ChopperMod.CONFIG.rejectFourByFourAndLargerTrunks) {
            return false;
        }

        class_2338 cutPos = tree.getCutPos();
        int minY = cutPos.method_10264();
        int maxY = Math.min(tree.getMaxY(), cutPos.method_10264() + 4);

        for (int y = minY; y <= maxY; y++) {
            if (hasSolidLogFootprint(tree, y, 4)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Tries every square start corner from cutX-size to cutX+size and from cutZ-size to cutZ+size.
     * That is 81 corners for size 4. Each square extends size-1 blocks in +x and +z, so a square
     * may reach as far as cutX+7.
     */
    private boolean hasSolidLogFootprint(TreeDetectionResult tree, int y, int size) {
        class_2338 cutPos = tree.getCutPos();
        for (int x = cutPos.method_10263() - size; x <= cutPos.method_10263() + size; x++) {
            for (int z = cutPos.method_10260() - size; z <= cutPos.method_10260() + size; z++) {
                if (containsFullFootprintAt(tree, x, y, z, size)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Needs all size*size positions on layer y to be detected logs, which is 16 lookups for size
     * 4. The first missing position ends the check.
     */
    private boolean containsFullFootprintAt(TreeDetectionResult tree, int startX, int y, int startZ, int size) {
        for (int dx = 0; dx < size; dx++) {
            for (int dz = 0; dz < size; dz++) {
                if (!tree.getLogs().contains(new class_2338(startX + dx, y, startZ + dz))) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * A single marked log is enough to reject the whole tree.
     */
    private boolean treeTouchesAlreadyFallenLogs(class_3218 world, TreeDetectionResult tree) {
        for (class_2338 logPos : tree.getLogs()) {
            if (NoRefellMarkerStore.isMarked(world, logPos)) {
                return true;
            }
        }

        return false;
    }
}
