/*
 * Checks two public calls with fixed numbers: how BlockTransformCalculator maps a block around the
 * pivot for a fall, and what the ChopperReport factories fill in.
 */
package net.cynodex.chopper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.Optional;

import org.junit.jupiter.api.Test;

import net.cynodex.chopper.felling.BlockTransformCalculator;
import net.cynodex.chopper.report.ChopperReport;
import net.cynodex.chopper.report.FellingResultType;
import net.cynodex.chopper.report.FellingSkipReason;
import net.minecraft.class_2338;
import net.minecraft.class_2350;

class PublicCallsTest {
    @Test
    void transformLaysHeightForwardAndForwardOffsetDownward() {
        BlockTransformCalculator calculator = new BlockTransformCalculator();
        class_2338 pivot = new class_2338(10, 64, 20);

        // Pivot (10, 64, 20): height above the pivot becomes distance along the fall, and distance
        // along the fall becomes depth. So 5 up falling east gives x 15, and 1 east gives y 63.
        assertEquals(new class_2338(15, 64, 20), calculator.transform(new class_2338(10, 69, 20), pivot, class_2350.field_11034));
        assertEquals(new class_2338(10, 63, 20), calculator.transform(new class_2338(11, 64, 20), pivot, class_2350.field_11034));
        assertEquals(new class_2338(10, 64, 15), calculator.transform(new class_2338(10, 69, 20), pivot, class_2350.field_11043));
        // Falling south, (10, 66, 18) is 2 up and 2 behind the pivot: the 2 up becomes z 22, and
        // the -2 along the fall gives y 64 + 2 = 66.
        assertEquals(new class_2338(10, 66, 22), calculator.transform(new class_2338(10, 66, 18), pivot, class_2350.field_11035),
                "a block behind the fall rises, and its height still goes forward");
        assertEquals(new class_2338(11, 64, 20), calculator.transform(new class_2338(11, 64, 20), pivot, class_2350.field_11043),
                "a block to the side stays at the side");
    }

    @Test
    void reportsCarryTheirOutcome() {
        // A null source position comes back as Optional.empty(), and the NOT_LOG reason gives
        // result type SKIPPED_NOT_TREE with no logs counted.
        ChopperReport skipped = ChopperReport.skipped(null, FellingSkipReason.NOT_LOG, "not a log");
        assertEquals(FellingResultType.SKIPPED_NOT_TREE, skipped.resultType());
        assertEquals(FellingSkipReason.NOT_LOG, skipped.skipReason());
        assertEquals(Optional.empty(), skipped.sourcePos());
        assertEquals(0, skipped.detectedLogCount());

        ChopperReport completed = ChopperReport.completed(new class_2338(1, 65, 2), 6, 5, "felled");
        assertEquals(FellingResultType.SUCCESS, completed.resultType());
        assertEquals(FellingSkipReason.NONE, completed.skipReason());
        assertEquals(Optional.of(new class_2338(1, 65, 2)), completed.sourcePos());
        assertEquals(6, completed.detectedLogCount());
        assertEquals(5, completed.movedLogCount());
        // Each report gets its own id, even when made by different factories.
        assertNotEquals(skipped.reportId(), completed.reportId());
    }
}
