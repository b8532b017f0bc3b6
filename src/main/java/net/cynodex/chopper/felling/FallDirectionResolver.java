/*
 * Picks the horizontal direction a tree falls in. Each direction in
 * class_2350.class_2353.field_11062 gets a clearance score along the path from the pivot. The
 * direction pointing from the player through the cut block gets playerInfluenceWeight added, and
 * the highest total wins.
 */
package net.cynodex.chopper.felling;

import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.cynodex.chopper.ChopperMod;
import net.cynodex.chopper.tree.TreeBlockClassifier;
import net.cynodex.chopper.tree.TreeDetectionResult;
import net.cynodex.chopper.util.DirectionUtil;

public final class FallDirectionResolver {
    public class_2350 resolve(class_3218 world, class_1657 player, TreeDetectionResult tree) {
        class_2350 awayFromPlayer = getAwayFromPlayer(player, tree.getCutPos());

        class_2350 best = awayFromPlayer;
        int bestScore = Integer.MIN_VALUE;

        // Only a strictly greater score replaces best, so ties keep the earlier direction. Because
        // bestScore starts at Integer.MIN_VALUE, the first direction always replaces the initial
        // awayFromPlayer.
        for (class_2350 direction : class_2350.class_2353.field_11062) {
            int score = scoreDirection(world, tree, direction);
            if (direction == awayFromPlayer) {
                score += ChopperMod.CONFIG.playerInfluenceWeight;
            }
            if (score > bestScore) {
                bestScore = score;
                best = direction;
            }
        }

        return best;
    }

    private class_2350 getAwayFromPlayer(class_1657 player, class_2338 cutPos) {
        // The delta runs from the player's position to the cut block, so the returned direction
        // points away from the player.
        class_243 cutCenter = class_243.method_24953(cutPos);
        class_243 playerPos = player.method_19538();
        double dx = cutCenter.field_1352 - playerPos.field_1352;
        double dz = cutCenter.field_1350 - playerPos.field_1350;
        return DirectionUtil.horizontalFromDelta(dx, dz);
    }

    private int scoreDirection(class_3218 world, TreeDetectionResult tree, class_2350 direction) {
        int score = 0;
        // Each step checks a column of three blocks, so a tree of height 2 still probes 3 steps
        // and 9 blocks. If all are open, default weights give 18, or 28 for the away-from-player
        // direction.
        int length = Math.max(3, tree.getHeight());
        class_2338 start = tree.getPivotPos();

        // Simple clearance prediction: rewards open blocks along the fall path and
        // penalizes protected and solid blocks.
        for (int i = 1; i <= length; i++) {
            class_2338 target = start.method_10079(direction, i);
            for (int y = 0; y <= 2; y++) {
                class_2338 check = target.method_10086(y);
                // Replaceability is tested first, so a block that is both replaceable and
                // protected counts as open.
                if (TreeBlockClassifier.canReplaceForFallenTree(world.method_8320(check))) {
                    score += ChopperMod.CONFIG.openSpaceWeight;
                } else if (TreeBlockClassifier.isProtectedTarget(world.method_8320(check))) {
                    score -= ChopperMod.CONFIG.protectedBlockPenalty;
                } else {
                    score -= ChopperMod.CONFIG.solidObstaclePenalty;
                }
            }
        }

        return score;
    }
}
