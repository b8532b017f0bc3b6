/*
 * Immutable record of one felling attempt. Instances come only from two factories, each of which
 * stamps a random UUID and the current instant. `skipped` stores zero counts and the result type
 * SKIPPED_NOT_TREE together with whatever reason it is given. `completed` stores SUCCESS with the
 * reason NONE and the given counts. The source position may be null and is exposed as an Optional.
 */
package net.cynodex.chopper.report;

import java.time.Instant;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_2338;

public final class ChopperReport {
    private final UUID reportId;
    private final FellingResultType resultType;
    private final FellingSkipReason skipReason;
    private final class_2338 sourcePos;
    private final int detectedLogCount;
    private final int movedLogCount;
    private final Instant timestamp;
    private final String debugSummary;

    private ChopperReport(
            UUID reportId,
            FellingResultType resultType,
            FellingSkipReason skipReason,
            class_2338 sourcePos,
            int detectedLogCount,
            int movedLogCount,
            Instant timestamp,
            String debugSummary
    ) {
        this.reportId = reportId;
        this.resultType = resultType;
        this.skipReason = skipReason;
        // A null source stays null, so `sourcePos()` returns an empty Optional. A non-null source
        // is stored through `method_10062`.
        this.sourcePos = sourcePos == null ? null : sourcePos.method_10062();
        this.detectedLogCount = detectedLogCount;
        this.movedLogCount = movedLogCount;
        this.timestamp = timestamp;
        this.debugSummary = debugSummary;
    }

    /**
     * The result type is SKIPPED_NOT_TREE for every reason passed in. For example, a reason of
     * ALREADY_FALLEN is stored with that same type, and the reason is kept in its own field.
     */
    public static ChopperReport skipped(class_2338 sourcePos, FellingSkipReason reason, String debugSummary) {
        return new ChopperReport(
                UUID.randomUUID(),
                FellingResultType.SKIPPED_NOT_TREE,
                reason,
                sourcePos,
                0,
                0,
                Instant.now(),
                debugSummary
        );
    }

    /**
     * Neither count is validated, so the moved count is stored as given even if it is larger than
     * the detected count.
     */
    public static ChopperReport completed(class_2338 sourcePos, int detectedLogCount, int movedLogCount, String debugSummary) {
        return new ChopperReport(
                UUID.randomUUID(),
                FellingResultType.SUCCESS,
                FellingSkipReason.NONE,
                sourcePos,
                detectedLogCount,
                movedLogCount,
                Instant.now(),
                debugSummary
        );
    }

    public UUID reportId() {
        return this.reportId;
    }

    public FellingResultType resultType() {
        return this.resultType;
    }

    public FellingSkipReason skipReason() {
        return this.skipReason;
    }

    public Optional<class_2338> sourcePos() {
        return Optional.ofNullable(this.sourcePos);
    }

    public int detectedLogCount() {
        return this.detectedLogCount;
    }

    public int movedLogCount() {
        return this.movedLogCount;
    }

    public Instant timestamp() {
        return this.timestamp;
    }

    public String debugSummary() {
        return this.debugSummary;
    }
}
