/*
 * Plans how the logs and leaves at and above a tree's cut are relocated so the tree lies along a
 * fall direction, and returns the result as a FallenTreePlacementPlan. It only reads the world,
 * through block-state reads and one random draw per shed check, and records its decisions in the
 * plan. Section logs are split into trunk columns and branch logs. Trunk logs are laid out from
 * the pivot along the fall direction, and branches attach to the trunk target nearest their height
 * or snap into stick drops. Leaves then follow their nearest moved log or are shed as litter. The
 * stages must run in that order, since each later stage reads earlier results. They share one
 * occupied-target set, so no two moves land on the same position.
 */
package net.cynodex.chopper.felling;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_7923;
import net.cynodex.chopper.ChopperMod;
import net.cynodex.chopper.tree.TreeBlockClassifier;
import net.cynodex.chopper.tree.TreeDetectionResult;
import net.cynodex.chopper.tree.TreeSizeClassifier;
import net.cynodex.chopper.tree.TreeSizeProfile;

public final class FallenTreePlanner {
    /**
     * Hard cap on leaf moves in one plan; the leaf loop stops once it is reached. Leaves shed as
     * litter do not count toward it.
     */
    private static final int MAX_MOVED_LEAF_BLOCKS = 256;
    /**
     * Manhattan distance from a leaf to the source of its nearest moving log beyond which the leaf
     * cannot travel with the tree. It also caps the radius of the ownership search.
     */
    private static final int MAX_LEAF_ATTACHMENT_DISTANCE = 6;

    private final TreeSizeClassifier treeSizeClassifier = new TreeSizeClassifier();

    /**
     * Always returns a plan. Each failure records a reason with markInvalid and returns early, and
     * markValid is reached only when trunk, branch and source-mapping checks all pass. Leaf
     * planning never invalidates the plan.
     */
    public FallenTreePlacementPlan plan(class_3218 world, TreeDetectionResult tree, class_2350 fallDirection) {
        FallenTreePlacementPlan plan = new FallenTreePlacementPlan(fallDirection);

        Set<class_2338> sectionLogs = selectFallingSection(tree);
        // The section is registered with the plan before any check, so even an early-returned
        // invalid plan carries it.
        plan.expectSourceLogs(sectionLogs);
        if (sectionLogs.isEmpty()) {
            plan.markInvalid("No section logs selected above cut.");
            return plan;
        }

        // The profile both gates the tree and supplies the effective limits used by every later
        // stage: log budget, raise attempts, branch snap and travel distances, and leaf litter
        // bias.
        TreeSizeProfile sizeProfile = treeSizeClassifier.classify(tree);
        if (sizeProfile.rejected()) {
            plan.markInvalid("Tree was rejected by dynamic size classifier.");
            return plan;
        }

        // For example, with an effective budget of 40, a 41-log section is rejected before any
        // placement work.
        if (sectionLogs.size() > sizeProfile.effectiveLogBudget()) {
            plan.markInvalid("Moving section exceeds dynamic log budget.");
            return plan;
        }

        // Branch logs are the section minus the trunk logs, so every section log falls into
        // exactly one of the two sets.
        Set<class_2338> trunkLogs = selectPrimaryTrunkLogs(tree, sectionLogs);
        Set<class_2338> branchLogs = selectBranchLogs(sectionLogs, trunkLogs);

        // A valid falling tree must have at least one true trunk anchor log.
        if (trunkLogs.isEmpty()) {
            plan.markInvalid("No primary trunk logs selected.");
            return plan;
        }

        // Shared by the trunk, branch and leaf stages. Each stage adds its chosen targets so that
        // later stages skip them.
        Set<class_2338> occupiedTargets = new HashSet<>();
        Map<Integer, class_2338> trunkTargetsByHeight = planPrimaryTrunkReconstruction(world, tree, fallDirection,
                plan, trunkLogs, occupiedTargets, sectionLogs, sizeProfile);
        // The stages report failure by marking the plan, not by a return value. The early return
        // is decided by a non-empty reason, because markValid is only reached at the end of this
        // method.
        if (!plan.isValid() && !plan.getFailureReason().isEmpty()) {
            return plan;
        }

        planBranchLogAttachments(world, tree, fallDirection, plan, branchLogs, occupiedTargets, sectionLogs,
                trunkTargetsByHeight, sizeProfile);
        if (!plan.isValid() && !plan.getFailureReason().isEmpty()) {
            return plan;
        }

        if (plan.getLogMoves().isEmpty()) {
            plan.markInvalid("No movable logs found.");
            return plan;
        }

        if (plan.hasUnmappedSourceLogs()) {
            plan.markInvalid("UNMAPPED_SOURCE_LOG: " + plan.getSourceMappingSummary());
            return plan;
        }

        // Leaves are planned only after every log has a move, because leaf targets are derived
        // from log moves.
        planLeafBlockMoves(world, tree, plan, occupiedTargets, sectionLogs, sizeProfile);
        plan.markValid();
        return plan;
    }

    /**
     * Inclusive of the cut's Y, so the cut layer itself moves. The LinkedHashSet keeps the order
     * of tree.getLogs(), which later ordering and tie-breaking rely on.
     */
    private Set<class_2338> selectFallingSection(TreeDetectionResult tree) {
        Set<class_2338> sectionLogs = new LinkedHashSet<>();
        int cutY = tree.getCutPos().method_10264();
        for (class_2338 logPos : tree.getLogs()) {
            if (logPos.method_10264() >= cutY) {
                sectionLogs.add(logPos.method_10062());
            }
        }
        return sectionLogs;
    }

    /**
     * A section log counts as trunk when its X and Z match a primary column at any height. A log
     * above the footprint therefore joins the trunk even if it belongs to a branch.
     */
    private Set<class_2338> selectPrimaryTrunkLogs(TreeDetectionResult tree, Set<class_2338> sectionLogs) {
        Set<class_2338> trunkLogs = new LinkedHashSet<>();
        Set<class_2338> primaryColumns = findPrimaryTrunkColumns(tree, sectionLogs);

        for (class_2338 logPos : sectionLogs) {
            if (isInPrimaryTrunkColumn(logPos, primaryColumns)) {
                trunkLogs.add(logPos.method_10062());
            }
        }

        return trunkLogs;
    }

    /**
     * Columns are keyed by X and Z only, with Y set to 0. Each square size is tried at the cut's Y
     * and then one layer above, so a footprint can still be found when the cut layer is
     * incomplete.
     */
    private Set<class_2338> findPrimaryTrunkColumns(TreeDetectionResult tree, Set<class_2338> sectionLogs) {
        Set<class_2338> columns = new LinkedHashSet<>();
        class_2338 cutPos = tree.getCutPos();

        // Prefer a 3x3 footprint, then 2x2, before falling back to the single cut column.
        if (ChopperMod.CONFIG.allowThreeByThreeNaturalTrunks && ChopperMod.CONFIG.maxNaturalTrunkFootprintSize >= 3) {
            Set<class_2338> threeByThreeFootprint = findConfiguredSquareFootprintAtY(sectionLogs, cutPos,
                    cutPos.method_10264(), 3);
            if (!threeByThreeFootprint.isEmpty()) {
                return threeByThreeFootprint;
            }

            threeByThreeFootprint = findConfiguredSquareFootprintAtY(sectionLogs, cutPos, cutPos.method_10264() + 1, 3);
            if (!threeByThreeFootprint.isEmpty()) {
                return threeByThreeFootprint;
            }
        }

        if (ChopperMod.CONFIG.allowTwoByTwoNaturalTrunks && ChopperMod.CONFIG.maxNaturalTrunkFootprintSize >= 2) {
            Set<class_2338> twoByTwoFootprint = findConfiguredSquareFootprintAtY(sectionLogs, cutPos,
                    cutPos.method_10264(), 2);
            if (!twoByTwoFootprint.isEmpty()) {
                return twoByTwoFootprint;
            }

            twoByTwoFootprint = findConfiguredSquareFootprintAtY(sectionLogs, cutPos, cutPos.method_10264() + 1, 2);
            if (!twoByTwoFootprint.isEmpty()) {
                return twoByTwoFootprint;
            }
        }

        // The fallback is the single column through the cut, keyed with Y 0 like footprint
        // columns.
        columns.add(new class_2338(cutPos.method_10263(), 0, cutPos.method_10260()));
        return columns;
    }

    /**
     * A size outside 2..max(2, maxNaturalTrunkFootprintSize) yields an empty set. For example,
     * with a configured maximum of 2, size 3 is refused.
     */
    private Set<class_2338> findConfiguredSquareFootprintAtY(Set<class_2338> sectionLogs, class_2338 cutPos, int y,
            int size) {
        if (size < 2 || size > Math.max(2, ChopperMod.CONFIG.maxNaturalTrunkFootprintSize)) {
            return new LinkedHashSet<>();
        }

        return findSquareFootprintAtY(sectionLogs, cutPos, y, size);
    }

    /**
     * Tries every size-by-size square at this Y that contains the cut's X and Z. The start X runs
     * from cutX-size+1 to cutX, and the start Z does the same, giving 4 squares for size 2 and 9
     * for size 3. The first square whose every cell is a section log wins, scanning lowest start X
     * first and then lowest start Z.
     */
    private Set<class_2338> findSquareFootprintAtY(Set<class_2338> sectionLogs, class_2338 cutPos, int y, int size) {
        for (int startX = cutPos.method_10263() - size + 1; startX <= cutPos.method_10263(); startX++) {
            for (int startZ = cutPos.method_10260() - size + 1; startZ <= cutPos.method_10260(); startZ++) {
                Set<class_2338> footprint = new LinkedHashSet<>();
                boolean complete = true;

                for (int dx = 0; dx < size; dx++) {
                    for (int dz = 0; dz < size; dz++) {
                        class_2338 candidate = new class_2338(startX + dx, y, startZ + dz);
                        if (!sectionLogs.contains(candidate)) {
                            complete = false;
                            // This break only leaves the Z loop; the complete flag then breaks the
                            // X loop.
                            break;
                        }
                        // The footprint stores column keys with Y 0, not the matched log
                        // positions.
                        footprint.add(new class_2338(candidate.method_10263(), 0, candidate.method_10260()));
                    }

                    if (!complete) {
                        break;
                    }
                }

                if (complete) {
                    return footprint;
                }
            }
        }

        return new LinkedHashSet<>();
    }

    /**
     * A linear scan over at most nine columns, comparing only X and Z.
     */
    private boolean isInPrimaryTrunkColumn(class_2338 logPos, Set<class_2338> primaryColumns) {
        for (class_2338 column : primaryColumns) {
            if (logPos.method_10263() == column.method_10263()
                    && logPos.method_10260() == column.method_10260()) {
                return true;
            }
        }
        return false;
    }

    private Set<class_2338> selectBranchLogs(Set<class_2338> sectionLogs, Set<class_2338> trunkLogs) {
        Set<class_2338> branchLogs = new LinkedHashSet<>(sectionLogs);
        branchLogs.removeAll(trunkLogs);
        return branchLogs;
    }

    /**
     * Returns the first corrected target placed at each height above the cut. Because of the sort,
     * that is the log with the lowest thickness and lateral index at that height. On a placement
     * failure the plan is marked invalid and the partial map is returned.
     */
    private Map<Integer, class_2338> planPrimaryTrunkReconstruction(class_3218 world, TreeDetectionResult tree,
            class_2350 fallDirection, FallenTreePlacementPlan plan, Set<class_2338> trunkLogs,
            Set<class_2338> occupiedTargets, Set<class_2338> sectionLogs, TreeSizeProfile sizeProfile) {
        Map<Integer, class_2338> trunkTargetsByHeight = new HashMap<>();
        TrunkFootprint trunkFootprint = createTrunkFootprint(trunkLogs);
        List<class_2338> orderedLogs = orderTrunkLogs(trunkLogs, tree.getCutPos(), trunkFootprint, fallDirection);
        class_2338 previousPlaced = null;

        for (class_2338 from : orderedLogs) {
            // Section logs are all at or above the cut, so the clamp never changes a trunk log's
            // height index.
            int heightIndex = Math.max(0, from.method_10264() - tree.getCutPos().method_10264());
            // The original state is read before anything is planned. The moved block uses the
            // rotated copy.
            class_2680 original = world.method_8320(from);
            class_2680 placed = rotateLogState(original, fallDirection);
            class_2338 target = calculateCleanTrunkTarget(from, tree.getCutPos(), tree.getPivotPos(), fallDirection,
                    trunkFootprint);
            // Passing the previous placement lets scoring favour a continuous trunk, with each log
            // kept close to the one before it in sorted order.
            class_2338 corrected = findUniqueTerrainPlacement(world, target, previousPlaced, occupiedTargets,
                    sectionLogs, sizeProfile.effectivePlacementRaiseAttempts());

            if (corrected == null) {
                plan.markInvalid("Could not place reconstructed trunk log at " + from.method_23854());
                return trunkTargetsByHeight;
            }

            occupiedTargets.add(corrected);
            // putIfAbsent keeps the first log per height as that height's branch anchor.
            trunkTargetsByHeight.putIfAbsent(heightIndex, corrected);
            plan.addLogMove(new BlockMove(from, corrected, original, placed));
            previousPlaced = corrected;
        }

        return trunkTargetsByHeight;
    }

    /**
     * Bounding box of the trunk logs in X and Z; both widths are at least 1.
     */
    private record TrunkFootprint(int minX, int minZ, int widthX, int widthZ) {
        boolean isWide() {
            return widthX > 1 || widthZ > 1;
        }
    }

    /**
     * For example, trunk logs at X 10..11 and Z 20..21 give minX 10, minZ 20, widthX 2, widthZ 2.
     */
    private TrunkFootprint createTrunkFootprint(Set<class_2338> trunkLogs) {
        int minX = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int minZ = Integer.MAX_VALUE;
        int maxZ = Integer.MIN_VALUE;

        for (class_2338 logPos : trunkLogs) {
            minX = Math.min(minX, logPos.method_10263());
            maxX = Math.max(maxX, logPos.method_10263());
            minZ = Math.min(minZ, logPos.method_10260());
            maxZ = Math.max(maxZ, logPos.method_10260());
        }

        // Without this check, an empty set would leave the min/max sentinels in place and the
        // width arithmetic would overflow.
        if (trunkLogs.isEmpty()) {
            return new TrunkFootprint(0, 0, 1, 1);
        }

        return new TrunkFootprint(
                minX,
                minZ,
                Math.max(1, maxX - minX + 1),
                Math.max(1, maxZ - minZ + 1));
    }

    /**
     * Sort keys are height above the cut, then vertical thickness index, then lateral index, then
     * X, then Z. Together they form a total order, so the placement order and the per-height
     * anchor are deterministic.
     */
    private List<class_2338> orderTrunkLogs(Set<class_2338> trunkLogs, class_2338 cutPos,
            TrunkFootprint trunkFootprint, class_2350 fallDirection) {
        List<class_2338> ordered = new ArrayList<>(trunkLogs);
        ordered.sort((a, b) -> {
            int aHeight = a.method_10264() - cutPos.method_10264();
            int bHeight = b.method_10264() - cutPos.method_10264();
            int heightCompare = Integer.compare(aHeight, bHeight);
            if (heightCompare != 0) {
                return heightCompare;
            }

            int verticalCompare = Integer.compare(
                    localVerticalThicknessIndex(a, fallDirection, trunkFootprint),
                    localVerticalThicknessIndex(b, fallDirection, trunkFootprint));
            if (verticalCompare != 0) {
                return verticalCompare;
            }

            int lateralCompare = Integer.compare(
                    localLateralIndex(a, fallDirection, trunkFootprint),
                    localLateralIndex(b, fallDirection, trunkFootprint));
            if (lateralCompare != 0) {
                return lateralCompare;
            }

            int xCompare = Integer.compare(a.method_10263(), b.method_10263());
            if (xCompare != 0) {
                return xCompare;
            }
            return Integer.compare(a.method_10260(), b.method_10260());
        });
        return ordered;
    }

    /**
     * For example, a log 3 above the cut, falling along field_11034, in a footprint with minX 10
     * and minZ 20, sitting at X 11 and Z 21: forwardIndex is 4, lateralIndex is 21-20=1 and
     * verticalIndex is 11-10=1. The target is the pivot moved 4 along the fall direction, 1 along
     * field_11035 and up 1.
     */
    private class_2338 calculateCleanTrunkTarget(class_2338 original, class_2338 cutPos, class_2338 pivotPos,
            class_2350 fallDirection, TrunkFootprint trunkFootprint) {
        // The first fallen log lands one block past the pivot along the fall direction.
        int heightIndex = Math.max(0, original.method_10264() - cutPos.method_10264());
        int forwardIndex = heightIndex + 1;
        int lateralIndex = localLateralIndex(original, fallDirection, trunkFootprint);
        int verticalIndex = localVerticalThicknessIndex(original, fallDirection, trunkFootprint);

        class_2338 target = pivotPos.method_10079(fallDirection, forwardIndex);
        if (lateralIndex != 0) {
            target = target.method_10079(lateralDirection(fallDirection), lateralIndex);
        }
        if (verticalIndex != 0) {
            target = target.method_10086(verticalIndex);
        }
        return target;
    }

    private int localVerticalThicknessIndex(class_2338 original, class_2350 fallDirection,
            TrunkFootprint trunkFootprint) {
        // Depth along the fall direction becomes vertical thickness once the trunk lies down.
        return localForwardIndex(original, fallDirection, trunkFootprint);
    }

    /**
     * Measures a log's depth within the footprint along the fall axis, starting from the side the
     * tree falls away from. For a falling direction of field_11039 with widthX 3, localX 0 gives
     * 2, while for field_11034 it gives 0. Trunk logs lie inside the footprint, so the result
     * ranges from 0 to width-1.
     */
    private int localForwardIndex(class_2338 original, class_2350 fallDirection, TrunkFootprint trunkFootprint) {
        if (fallDirection.method_10166() == class_2350.class_2351.field_11048) {
            int localX = original.method_10263() - trunkFootprint.minX();
            if (fallDirection == class_2350.field_11039) {
                return Math.max(0, trunkFootprint.widthX() - 1 - localX);
            }
            return Math.max(0, localX);
        }

        int localZ = original.method_10260() - trunkFootprint.minZ();
        if (fallDirection == class_2350.field_11043) {
            return Math.max(0, trunkFootprint.widthZ() - 1 - localZ);
        }
        return Math.max(0, localZ);
    }

    /**
     * Measured from the footprint's minimum Z when falling along axis field_11048, otherwise from
     * its minimum X. The result is never negative.
     */
    private int localLateralIndex(class_2338 original, class_2350 fallDirection, TrunkFootprint trunkFootprint) {
        if (fallDirection.method_10166() == class_2350.class_2351.field_11048) {
            return Math.max(0, original.method_10260() - trunkFootprint.minZ());
        }
        return Math.max(0, original.method_10263() - trunkFootprint.minX());
    }

    /**
     * The shift direction is fixed per axis, so both fall directions along one axis shift lateral
     * rows the same way.
     */
    private class_2350 lateralDirection(class_2350 fallDirection) {
        if (fallDirection.method_10166() == class_2350.class_2351.field_11048) {
            return class_2350.field_11035;
        }
        return class_2350.field_11034;
    }

    /**
     * Each branch log either snaps off into a stick drop or is attached near its trunk anchor.
     * Placement is tried at the computed target, then one step from the anchor, then through the
     * forced fallback search. If all three fail, the plan is marked invalid.
     */
    private void planBranchLogAttachments(class_3218 world, TreeDetectionResult tree, class_2350 fallDirection,
            FallenTreePlacementPlan plan, Set<class_2338> branchLogs, Set<class_2338> occupiedTargets,
            Set<class_2338> sectionLogs, Map<Integer, class_2338> trunkTargetsByHeight,
            TreeSizeProfile sizeProfile) {
        // Processes lower branches first and, within a height, those nearest the cut first, so
        // near branches claim targets before far ones.
        List<class_2338> orderedBranches = orderBranchLogs(branchLogs, tree.getCutPos(), fallDirection);

        for (class_2338 from : orderedBranches) {
            class_2680 original = world.method_8320(from);
            class_2680 placed = rotateBranchLogState(original, tree.getCutPos(), from, fallDirection);
            int heightIndex = Math.max(0, from.method_10264() - tree.getCutPos().method_10264());
            class_2350 branchDirection = resolveBranchDirection(tree.getCutPos(), from, fallDirection);
            // The distance is already clamped to the travel distance. A branch therefore snaps
            // only when min(distance, travel) exceeds the snap distance, and none snaps if travel
            // is at most the snap distance.
            int branchDistance = resolveBranchDistance(tree.getCutPos(), from, fallDirection, sizeProfile);

            if (branchDistance > sizeProfile.effectiveBranchSnapDistance()) {
                // The source is accounted for as a drop rather than a move, and sticks replace the
                // log.
                plan.addSourceDrop(from);
                plan.addItemDrop(from, createStickBundle(branchDistance));
                continue;
            }

            class_2338 anchor = findBestTrunkAnchor(heightIndex, trunkTargetsByHeight);
            if (anchor == null) {
                plan.markInvalid("BRANCH_LOG_UNMAPPED: no trunk anchor for source " + from.method_23854());
                return;
            }

            // The branch direction comes from the log's world X/Z offset from the cut, not from
            // the fall direction, so a branch keeps its compass side next to the fallen trunk.
            class_2338 target = anchor.method_10079(branchDirection, branchDistance);
            class_2338 corrected = findUniqueTerrainPlacement(world, target, anchor, occupiedTargets, sectionLogs,
                    sizeProfile.effectivePlacementRaiseAttempts());
            if (corrected == null) {
                corrected = findUniqueTerrainPlacement(world, anchor.method_10093(branchDirection), anchor,
                        occupiedTargets, sectionLogs, sizeProfile.effectivePlacementRaiseAttempts());
            }
            if (corrected == null) {
                corrected = findForcedBranchFallbackPlacement(world, target, anchor, branchDirection,
                        occupiedTargets, sectionLogs, sizeProfile);
            }
            if (corrected == null) {
                plan.markInvalid(
                        "BRANCH_LOG_UNMAPPED: no valid placement for source " + from.method_23854());
                return;
            }
            occupiedTargets.add(corrected);
            plan.addLogMove(new BlockMove(from, corrected, original, placed));
        }
    }

    /**
     * The stick count is branchStickDropCount + distance - branchSnapDistance, with a minimum of
     * 1. For example, a count of 2, snap of 3 and distance of 4 give 3 sticks.
     */
    private class_1799 createStickBundle(int branchDistance) {
        int sticks = Math.max(1, ChopperMod.CONFIG.branchStickDropCount + branchDistance
                - ChopperMod.CONFIG.branchSnapDistance);
        return new class_1799(class_1802.field_8600, sticks);
    }

    /**
     * Candidates are tried in list order: the primary target, the cell next to the anchor, the
     * anchor itself, above and below it, then rings at distances 1..travel along the branch
     * direction and each horizontal direction, with up and down variants. The first candidate with
     * any valid placement wins. Only placements found from that one candidate are compared by
     * score.
     */
    private class_2338 findForcedBranchFallbackPlacement(class_3218 world, class_2338 primaryTarget,
            class_2338 anchor, class_2350 branchDirection, Set<class_2338> occupiedTargets,
            Set<class_2338> sectionLogs, TreeSizeProfile sizeProfile) {
        List<class_2338> fallbackTargets = new ArrayList<>();
        int maxBranchTravel = Math.max(1, sizeProfile.effectiveBranchTravelDistance());
        fallbackTargets.add(primaryTarget);
        fallbackTargets.add(anchor.method_10093(branchDirection));
        fallbackTargets.add(anchor);
        fallbackTargets.add(anchor.method_10084());
        fallbackTargets.add(anchor.method_10074());

        class_2350[] horizontalDirections = { class_2350.field_11043, class_2350.field_11035,
                class_2350.field_11034, class_2350.field_11039 };
        for (int distance = 1; distance <= maxBranchTravel; distance++) {
            fallbackTargets.add(anchor.method_10079(branchDirection, distance));
            for (class_2350 direction : horizontalDirections) {
                fallbackTargets.add(anchor.method_10079(direction, distance));
                fallbackTargets.add(anchor.method_10079(direction, distance).method_10084());
                fallbackTargets.add(anchor.method_10079(direction, distance).method_10074());
            }
        }

        // Two extra upward layers compared with normal placement, and at least one.
        int raiseAttempts = Math.max(1, sizeProfile.effectivePlacementRaiseAttempts() + 2);
        for (class_2338 fallbackTarget : fallbackTargets) {
            class_2338 corrected = findUniqueTerrainPlacement(world, fallbackTarget, anchor, occupiedTargets,
                    sectionLogs, raiseAttempts);
            if (corrected != null) {
                return corrected;
            }
        }

        return null;
    }

    /**
     * Sorts by height above the cut, then by Manhattan distance in the fall-relative horizontal
     * frame. List.sort is stable, so ties keep section order.
     */
    private List<class_2338> orderBranchLogs(Set<class_2338> branchLogs, class_2338 cutPos, class_2350 fallDirection) {
        List<class_2338> ordered = new ArrayList<>(branchLogs);
        ordered.sort((a, b) -> {
            int aHeight = a.method_10264() - cutPos.method_10264();
            int bHeight = b.method_10264() - cutPos.method_10264();
            if (aHeight != bHeight) {
                return Integer.compare(aHeight, bHeight);
            }

            int aDistance = Math.abs(sideOffsetFromCut(a, cutPos, fallDirection))
                    + Math.abs(forwardOffsetFromCut(a, cutPos, fallDirection));
            int bDistance = Math.abs(sideOffsetFromCut(b, cutPos, fallDirection))
                    + Math.abs(forwardOffsetFromCut(b, cutPos, fallDirection));
            return Integer.compare(aDistance, bDistance);
        });
        return ordered;
    }

    /**
     * Returns the target at the same height, or else the one at the nearest height. Equal deltas
     * keep the first entry in HashMap iteration order. It returns null only when no trunk target
     * was recorded.
     */
    private class_2338 findBestTrunkAnchor(int heightIndex, Map<Integer, class_2338> trunkTargetsByHeight) {
        class_2338 exact = trunkTargetsByHeight.get(heightIndex);
        if (exact != null) {
            return exact;
        }

        class_2338 best = null;
        int bestDelta = Integer.MAX_VALUE;
        for (Map.Entry<Integer, class_2338> entry : trunkTargetsByHeight.entrySet()) {
            int delta = Math.abs(entry.getKey() - heightIndex);
            if (delta < bestDelta) {
                bestDelta = delta;
                best = entry.getValue();
            }
        }
        return best;
    }

    /**
     * Picks the dominant horizontal axis of the offset from the cut. When |dx| equals |dz| and is
     * above 0, the Z branch wins. For example, dx 2 and dz -2 give field_11043. A log directly
     * above the cut uses rightOf(fallDirection).
     */
    private class_2350 resolveBranchDirection(class_2338 cutPos, class_2338 branchLog, class_2350 fallDirection) {
        int dx = branchLog.method_10263() - cutPos.method_10263();
        int dz = branchLog.method_10260() - cutPos.method_10260();

        if (Math.abs(dx) > Math.abs(dz)) {
            return dx >= 0 ? class_2350.field_11034 : class_2350.field_11039;
        }
        if (Math.abs(dz) > 0) {
            return dz >= 0 ? class_2350.field_11035 : class_2350.field_11043;
        }

        return rightOf(fallDirection);
    }

    /**
     * A Chebyshev distance in the fall frame, at least 1 and at most the travel distance. For
     * example, forward 5 and side 2 with travel 4 give 4.
     */
    private int resolveBranchDistance(class_2338 cutPos, class_2338 branchLog, class_2350 fallDirection,
            TreeSizeProfile sizeProfile) {
        int forward = Math.abs(forwardOffsetFromCut(branchLog, cutPos, fallDirection));
        int side = Math.abs(sideOffsetFromCut(branchLog, cutPos, fallDirection));
        int distance = Math.max(1, Math.max(forward, side));
        return Math.min(distance, sizeProfile.effectiveBranchTravelDistance());
    }

    /**
     * Signed distance ahead of the cut along the fall direction. Non-horizontal directions give 0.
     */
    private int forwardOffsetFromCut(class_2338 pos, class_2338 cutPos, class_2350 fallDirection) {
        int dx = pos.method_10263() - cutPos.method_10263();
        int dz = pos.method_10260() - cutPos.method_10260();

        return switch (fallDirection) {
            case field_11034 -> dx;
            case field_11039 -> -dx;
            case field_11035 -> dz;
            case field_11043 -> -dz;
            default -> 0;
        };
    }

    /**
     * Returns the raw dz or dx without sign adjustment for the fall direction. Callers only use
     * its absolute value.
     */
    private int sideOffsetFromCut(class_2338 pos, class_2338 cutPos, class_2350 fallDirection) {
        int dx = pos.method_10263() - cutPos.method_10263();
        int dz = pos.method_10260() - cutPos.method_10260();

        return switch (fallDirection) {
            case field_11034, field_11039 -> dz;
            case field_11035, field_11043 -> dx;
            default -> 0;
        };
    }

    /**
     * Maps each horizontal direction to the next one in the fixed cycle field_11034, field_11035,
     * field_11039, field_11043. Any other direction maps to field_11034.
     */
    private class_2350 rightOf(class_2350 direction) {
        return switch (direction) {
            case field_11034 -> class_2350.field_11035;
            case field_11039 -> class_2350.field_11043;
            case field_11035 -> class_2350.field_11039;
            case field_11043 -> class_2350.field_11034;
            default -> class_2350.field_11034;
        };
    }

    /**
     * Scores every free, placeable candidate and keeps the lowest score. On equal scores the
     * earliest candidate in list order is kept. Returns null when none qualifies. Positions in
     * movingOriginals count as free because their logs are leaving.
     */
    private class_2338 findUniqueTerrainPlacement(class_3218 world, class_2338 target, class_2338 previousPlaced,
            Set<class_2338> occupiedTargets, Set<class_2338> movingOriginals, int raiseAttempts) {
        List<class_2338> candidates = buildPlacementCandidates(target, raiseAttempts);
        class_2338 best = null;
        int bestScore = Integer.MAX_VALUE;

        for (class_2338 candidate : candidates) {
            if (occupiedTargets.contains(candidate)) {
                continue;
            }
            if (!canPlaceLogAt(world, candidate, movingOriginals)) {
                continue;
            }

            int score = scoreTerrainCandidate(world, target, candidate, previousPlaced);
            if (score < bestScore) {
                bestScore = score;
                best = candidate.method_10062();
            }
        }

        return best;
    }

    /**
     * Each layer from 8 below the target up to raiseAttempts above adds the base cell, its four
     * horizontal neighbours and the cell above. That is (9 + raiseAttempts) layers of 6, so a
     * raiseAttempts of 2 gives 66 candidates. Overlapping positions repeat in the list without
     * harm.
     */
    private List<class_2338> buildPlacementCandidates(class_2338 target, int raiseAttempts) {
        List<class_2338> candidates = new ArrayList<>();

        int maxDrop = 8;
        for (int dy = -maxDrop; dy <= raiseAttempts; dy++) {
            class_2338 base = target.method_10086(dy);
            candidates.add(base);
            candidates.add(base.method_10095());
            candidates.add(base.method_10072());
            candidates.add(base.method_10078());
            candidates.add(base.method_10067());
            candidates.add(base.method_10084());
        }

        return candidates;
    }

    /**
     * A section position is accepted even if it still holds a log, because that log moves away.
     * Any other position must be replaceable and not protected.
     */
    private boolean canPlaceLogAt(class_3218 world, class_2338 pos, Set<class_2338> movingOriginals) {
        if (movingOriginals.contains(pos)) {
            return true;
        }
        class_2680 state = world.method_8320(pos);
        return TreeBlockClassifier.canReplaceForFallenTree(state)
                && !TreeBlockClassifier.isProtectedTarget(state);
    }

    /**
     * The score adds 4 per Manhattan step from the intended cell, subtracts 16 with ground support
     * and adds 16 without it. It adds 8 per Y step from the previous placement and 40 if that
     * placement is over 2 steps away. For example, a supported cell one below the target, 2 steps
     * from the previous placement, scores 4-16+8=-4. An unsupported target with no Y change scores
     * 16, so the lower cell wins.
     */
    private int scoreTerrainCandidate(class_3218 world, class_2338 intended, class_2338 candidate,
            class_2338 previousPlaced) {
        int score = 0;
        score += manhattan(intended, candidate) * 4;

        if (hasGroundSupport(world, candidate)) {
            score -= 16;
        } else {
            score += 16;
        }

        if (previousPlaced != null) {
            int distance = manhattan(candidate, previousPlaced);
            int verticalDelta = Math.abs(candidate.method_10264() - previousPlaced.method_10264());
            score += verticalDelta * 8;
            if (distance > 2) {
                score += 40;
            }
        }

        return score;
    }

    /**
     * The block below counts as support if it passes method_26212 or is log-like. This reads
     * current world state, not planned moves.
     */
    private boolean hasGroundSupport(class_3218 world, class_2338 pos) {
        class_2680 below = world.method_8320(pos.method_10074());
        return below.method_26212(world, pos.method_10074())
                || TreeBlockClassifier.isLogLike(below);
    }

    private int manhattan(class_2338 a, class_2338 b) {
        return Math.abs(a.method_10263() - b.method_10263())
                + Math.abs(a.method_10264() - b.method_10264())
                + Math.abs(a.method_10260() - b.method_10260());
    }

    /**
     * Only a state whose axis property is field_11052 takes the fall direction's axis. Any other
     * axis, or a state without the property, is returned unchanged.
     */
    private class_2680 rotateLogState(class_2680 state, class_2350 fallDirection) {
        if (state.method_28498(class_2741.field_12496)) {
            class_2350.class_2351 oldAxis = state.method_11654(class_2741.field_12496);
            if (oldAxis == class_2350.class_2351.field_11052) {
                return state.method_11657(class_2741.field_12496, fallDirection.method_10166());
            }
        }
        return state;
    }

    /**
     * Unlike trunk logs, any axis value is replaced, using the axis of the branch's compass
     * direction.
     */
    private class_2680 rotateBranchLogState(class_2680 state, class_2338 cutPos, class_2338 branchLog,
            class_2350 fallDirection) {
        if (!state.method_28498(class_2741.field_12496)) {
            return state;
        }

        class_2350 branchDirection = resolveBranchDirection(cutPos, branchLog, fallDirection);
        return state.method_11657(class_2741.field_12496, branchDirection.method_10166());
    }

    /**
     * Each leaf is either left in place, shed as litter, or moved by its offset from its nearest
     * source log. Leaves that cannot be placed are skipped silently.
     */
    private void planLeafBlockMoves(class_3218 world, TreeDetectionResult tree, FallenTreePlacementPlan plan,
            Set<class_2338> occupiedTargets, Set<class_2338> movingLogSources, TreeSizeProfile sizeProfile) {
        if (tree.getLeaves().isEmpty() || plan.getLogMoves().isEmpty()) {
            return;
        }

        // A leaf may land where a log is leaving, or where a leaf already moved or shed has left;
        // leaf sources join the moving set only then, so no leaf lands on one that stays.
        Set<class_2338> movingSources = new HashSet<>(movingLogSources);

        // Leaves nearest a moving log come first and claim targets first. The nearest move is
        // recomputed in every comparison.
        List<class_2338> orderedLeaves = orderLeavesByNearestMovedLog(tree.getLeaves(), plan.getLogMoves());
        int movedLeaves = 0;
        int litterDrops = 0;

        for (class_2338 leafPos : orderedLeaves) {
            if (movedLeaves >= MAX_MOVED_LEAF_BLOCKS) {
                break;
            }

            BlockMove nearestMove = findNearestSourceLogMove(leafPos, plan.getLogMoves());
            if (nearestMove == null) {
                continue;
            }

            class_2680 original = world.method_8320(leafPos);
            // Measured to the log's source position, not to its target.
            int attachmentDistance = manhattan(leafPos, nearestMove.from());
            // A far leaf never moves. It is either shed or left standing.
            if (attachmentDistance > MAX_LEAF_ATTACHMENT_DISTANCE) {
                if (litterDrops < ChopperMod.CONFIG.maxLeafLitterDrops
                        && shouldShearLeafIntoLitter(world, leafPos, nearestMove, attachmentDistance,
                                movingLogSources, sizeProfile)) {
                    plan.addLeafRemoval(leafPos);
                    plan.addItemDrop(leafPos, createLeafLitterStack(original));
                    litterDrops++;
                }
                continue;
            }

            // A leaf at least as close to a standing log stays with that tree, though it may still
            // be shed.
            if (!isLeafOwnedByMovingLogs(world, leafPos, nearestMove, movingLogSources)) {
                if (litterDrops < ChopperMod.CONFIG.maxLeafLitterDrops
                        && shouldShearLeafIntoLitter(world, leafPos, nearestMove, attachmentDistance,
                                movingLogSources, sizeProfile)) {
                    plan.addLeafRemoval(leafPos);
                    plan.addItemDrop(leafPos, createLeafLitterStack(original));
                    litterDrops++;
                }
                continue;
            }

            // Even an owned leaf may be shed by chance before a move is attempted.
            if (litterDrops < ChopperMod.CONFIG.maxLeafLitterDrops
                    && shouldShearLeafIntoLitter(world, leafPos, nearestMove, attachmentDistance,
                            movingLogSources, sizeProfile)) {
                plan.addLeafRemoval(leafPos);
                plan.addItemDrop(leafPos, createLeafLitterStack(original));
                litterDrops++;
                continue;
            }

            // The leaf keeps its world-axis offset from the log. For example, a leaf one above its
            // source log targets one above that log's target, with no rotation applied.
            int dx = leafPos.method_10263() - nearestMove.from().method_10263();
            int dy = leafPos.method_10264() - nearestMove.from().method_10264();
            int dz = leafPos.method_10260() - nearestMove.from().method_10260();
            class_2338 target = nearestMove.to().method_10069(dx, dy, dz);

            movingSources.addAll(plan.getLeafPositionsToRemove());
            // First fit, no scoring. The moving set lets a leaf take a cell being vacated.
            class_2338 corrected = findUniqueLeafPlacement(world, target, occupiedTargets, movingSources);
            if (corrected == null) {
                continue;
            }

            occupiedTargets.add(corrected);
            // The leaf state is moved unchanged.
            plan.addLeafMove(new BlockMove(leafPos, corrected, original, original));
            movedLeaves++;
        }
    }

    /**
     * Uses the item form of the leaf's block. If that stack is empty, the field_8037 constant is
     * returned instead.
     */
    private class_1799 createLeafLitterStack(class_2680 leafState) {
        class_1799 stack = new class_1799(leafState.method_26204().method_8389());
        return stack.method_7960() ? class_1799.field_8037 : stack;
    }

    /**
     * Chance = leafLitterChance + profile bias, plus 0.12 past distance 3, another 0.12 past 5,
     * 0.18 for a canopy-edge leaf and 0.08 if the leaf is over 4 from the log's target, capped at
     * 0.85. For example, 0.1 at distance 4 on the edge gives 0.40. Each call takes one draw from
     * method_8409.
     */
    private boolean shouldShearLeafIntoLitter(class_3218 world, class_2338 leafPos, BlockMove nearestMove,
            int attachmentDistance, Set<class_2338> movingLogSources, TreeSizeProfile sizeProfile) {
        float chance = ChopperMod.CONFIG.leafLitterChance + sizeProfile.effectiveLeafLitterChanceBias();

        if (attachmentDistance > 3) {
            chance += 0.12f;
        }
        if (attachmentDistance > 5) {
            chance += 0.12f;
        }
        if (isCanopyEdgeLeaf(world, leafPos, movingLogSources)) {
            chance += 0.18f;
        }
        if (manhattan(leafPos, nearestMove.to()) > 4) {
            chance += 0.08f;
        }

        chance = Math.min(0.85f, chance);
        return world.method_8409().method_43057() < chance;
    }

    /**
     * Counts the six face neighbours that are moving-log sources or leaf-like in the current
     * world, and treats two or fewer as an edge.
     */
    private boolean isCanopyEdgeLeaf(class_3218 world, class_2338 leafPos, Set<class_2338> movingLogSources) {
        int supportingNeighbors = 0;
        for (class_2338 offset : new class_2338[] {
                new class_2338(1, 0, 0),
                new class_2338(-1, 0, 0),
                new class_2338(0, 1, 0),
                new class_2338(0, -1, 0),
                new class_2338(0, 0, 1),
                new class_2338(0, 0, -1)
        }) {
            class_2338 neighbor = leafPos.method_10081(offset);
            if (movingLogSources.contains(neighbor)) {
                supportingNeighbors++;
            } else if (TreeBlockClassifier.isLeafLike(world.method_8320(neighbor))) {
                supportingNeighbors++;
            }
        }

        return supportingNeighbors <= 2;
    }

    private List<class_2338> orderLeavesByNearestMovedLog(Set<class_2338> leaves, List<BlockMove> logMoves) {
        List<class_2338> ordered = new ArrayList<>(leaves);
        ordered.sort((a, b) -> {
            BlockMove aNearest = findNearestSourceLogMove(a, logMoves);
            BlockMove bNearest = findNearestSourceLogMove(b, logMoves);

            int aDistance = aNearest == null ? Integer.MAX_VALUE : manhattan(a, aNearest.from());
            int bDistance = bNearest == null ? Integer.MAX_VALUE : manhattan(b, bNearest.from());
            return Integer.compare(aDistance, bDistance);
        });
        return ordered;
    }

    /**
     * Nearest by Manhattan distance to a source. Ties keep the earlier move, and null is returned
     * only for an empty list.
     */
    private BlockMove findNearestSourceLogMove(class_2338 leafPos, List<BlockMove> logMoves) {
        BlockMove best = null;
        int bestDistance = Integer.MAX_VALUE;

        for (BlockMove move : logMoves) {
            int distance = manhattan(leafPos, move.from());
            if (distance < bestDistance) {
                bestDistance = distance;
                best = move;
            }
        }

        return best;
    }

    /**
     * Scans a cube of radius min(6, leaf distance), at least 1, for a log-like block that is not
     * moving and is within the leaf's distance to its moving log. Ties go to the standing log. For
     * example, a leaf 3 from a moving log and 3 from a standing one is not owned. At radius 6 this
     * reads up to 2197 positions.
     */
    private boolean isLeafOwnedByMovingLogs(class_3218 world, class_2338 leafPos, BlockMove nearestMove,
            Set<class_2338> movingLogSources) {
        int nearestMovingDistance = manhattan(leafPos, nearestMove.from());
        int searchRadius = Math.max(1, Math.min(MAX_LEAF_ATTACHMENT_DISTANCE, nearestMovingDistance));
        for (int x = leafPos.method_10263() - searchRadius; x <= leafPos.method_10263() + searchRadius; x++) {
            for (int y = leafPos.method_10264() - searchRadius; y <= leafPos.method_10264() + searchRadius; y++) {
                for (int z = leafPos.method_10260() - searchRadius; z <= leafPos.method_10260() + searchRadius; z++) {
                    class_2338 candidate = new class_2338(x, y, z);
                    if (movingLogSources.contains(candidate)) {
                        continue;
                    }

                    class_2680 state = world.method_8320(candidate);
                    if (!TreeBlockClassifier.isLogLike(state)) {
                        continue;
                    }

                    int externalDistance = manhattan(leafPos, candidate);
                    if (externalDistance <= nearestMovingDistance) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * With one raise layer, up to 60 candidates are checked in order. The first free, placeable
     * one is returned, or null if none is.
     */
    private class_2338 findUniqueLeafPlacement(class_3218 world, class_2338 target,
            Set<class_2338> occupiedTargets, Set<class_2338> movingSources) {
        List<class_2338> candidates = buildPlacementCandidates(target, 1);
        for (class_2338 candidate : candidates) {
            if (occupiedTargets.contains(candidate)) {
                continue;
            }
            if (!canPlaceLeafAt(world, candidate, movingSources)) {
                continue;
            }
            return candidate.method_10062();
        }
        return null;
    }

    /**
     * Unlike logs, a leaf never lands on an existing leaf-like block unless that position is in
     * the moving set.
     */
    private boolean canPlaceLeafAt(class_3218 world, class_2338 pos, Set<class_2338> movingSources) {
        if (movingSources.contains(pos)) {
            return true;
        }
        class_2680 state = world.method_8320(pos);
        return TreeBlockClassifier.canReplaceForFallenTree(state)
                && !TreeBlockClassifier.isLeafLike(state)
                && !TreeBlockClassifier.isProtectedTarget(state);
    }

    private class_2960 resolveDominantBlockId(Set<class_2338> positions, class_3218 world, class_2960 fallback) {
        Map<class_2248, Integer> counts = new HashMap<>();
        for (class_2338 pos : positions) {
            class_2680 state = world.method_8320(pos);
            counts.merge(state.method_26204(), 1, Integer::sum);
        }

        class_2248 bestBlock = null;
        int bestCount = 0;
        for (Map.Entry<class_2248, Integer> entry : counts.entrySet()) {
            if (entry.getValue() > bestCount) {
                bestBlock = entry.getKey();
                bestCount = entry.getValue();
            }
        }

        if (bestBlock == null) {
            return fallback;
        }
        return class_7923.field_41175.method_10221(bestBlock);
    }
}
