/*
 * Maps a block position to where it lands when the tree tips over a pivot toward a horizontal fall
 * direction, using only the x and z components of the direction vectors.
 */
package net.cynodex.chopper.felling;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2382;
import net.cynodex.chopper.util.DirectionUtil;

public final class BlockTransformCalculator {
    public class_2338 transform(class_2338 original, class_2338 pivot, class_2350 fallDirection) {
        class_2382 forward = fallDirection.method_10163();
        class_2382 right = DirectionUtil.rightOf(fallDirection).method_10163();

        int dx = original.method_10263() - pivot.method_10263();
        int dy = original.method_10264() - pivot.method_10264();
        int dz = original.method_10260() - pivot.method_10260();

        // f and r project the horizontal offset onto the fall and right axes. For a fall vector
        // (1,0,0), a block 5 above the pivot (dy 5, f 0) lands 5 ahead at pivot height. A block 1
        // ahead of the pivot at its height (f 1) ends up 1 below the pivot.
        int f = dx * forward.method_10263() + dz * forward.method_10260();
        int r = dx * right.method_10263() + dz * right.method_10260();

        // Rotate about the pivot: height becomes forward distance, forward offset goes downward.
        int newForward = dy;
        int newRight = r;
        int newUp = -f;

        int x = pivot.method_10263() + forward.method_10263() * newForward + right.method_10263() * newRight;
        int y = pivot.method_10264() + newUp;
        int z = pivot.method_10260() + forward.method_10260() * newForward + right.method_10260() * newRight;

        return new class_2338(x, y, z);
    }
}
