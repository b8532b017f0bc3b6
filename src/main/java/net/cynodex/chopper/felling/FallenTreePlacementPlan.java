/*
 * Accumulates everything a felling will change before any block is touched: log and leaf moves,
 * positions to clear, item drops, and a record of which source logs have a destination.
 * FallenTreePlacer applies the plan only after markValid and only when getUnmappedSourceLogs is
 * empty. A planner must therefore pass every source log to expectSourceLogs and then resolve each
 * one by a move or a drop.
 */
package net.cynodex.chopper.felling;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;

public final class FallenTreePlacementPlan {
    private final class_2350 fallDirection;
    private final List<BlockMove> logMoves = new ArrayList<>();
    /**
     * expected holds every source log the plan must account for, mapped holds those moved by
     * addLogMove, and resolved holds those moved or dropped. Only resolved is subtracted from
     * expected to decide what is still unmapped.
     */
    private final Set<class_2338> expectedSourceLogs = new HashSet<>();
    private final Set<class_2338> mappedSourceLogs = new HashSet<>();
    private final Set<class_2338> resolvedSourceLogs = new HashSet<>();
    private final List<BlockMove> leafMoves = new ArrayList<>();
    private final List<ItemDrop> itemDrops = new ArrayList<>();
    private final List<class_2338> originalLogPositionsToRemove = new ArrayList<>();
    private final List<class_2338> originalLeafPositionsToRemove = new ArrayList<>();

    /**
     * Starts false, so a plan never marked valid is skipped by FallenTreePlacer; markValid also
     * clears any earlier failure reason.
     */
    private boolean valid;
    private String failureReason = "";

    public FallenTreePlacementPlan(class_2350 fallDirection) {
        this.fallDirection = fallDirection;
    }

    /**
     * A moved log counts as both mapped and resolved, and its source is queued for clearing in the
     * same list that addSourceDrop uses.
     */
    public void addLogMove(BlockMove move) {
        logMoves.add(move);
        markSourceMapped(move.from());
        originalLogPositionsToRemove.add(move.from());
    }

    /**
     * A dropped source counts as resolved but not mapped, and the placer still clears it to air.
     */
    public void addSourceDrop(class_2338 sourcePos) {
        markSourceResolved(sourcePos);
        originalLogPositionsToRemove.add(sourcePos.method_10062());
    }

    public void addLeafMove(BlockMove move) {
        leafMoves.add(move);
        originalLeafPositionsToRemove.add(move.from());
    }

    public void addLeafRemoval(class_2338 pos) {
        originalLeafPositionsToRemove.add(pos.method_10062());
    }

    public void addItemDrop(class_2338 pos, class_1799 stack) {
        itemDrops.add(new ItemDrop(pos, stack));
    }

    public void expectSourceLogs(Collection<class_2338> sourceLogs) {
        for (class_2338 sourceLog : sourceLogs) {
            expectedSourceLogs.add(sourceLog.method_10062());
        }
    }

    public void markSourceMapped(class_2338 sourceLog) {
        class_2338 immutable = sourceLog.method_10062();
        mappedSourceLogs.add(immutable);
        resolvedSourceLogs.add(immutable);
    }

    public void markSourceResolved(class_2338 sourceLog) {
        resolvedSourceLogs.add(sourceLog.method_10062());
    }

    /**
     * Rebuilt on every call. With expected {A, B, C}, a log move from A and a source drop for B
     * give mapped 1, resolved 2 of 3, and unmapped {C}. Resolved positions outside expected have
     * no effect.
     */
    public Set<class_2338> getUnmappedSourceLogs() {
        Set<class_2338> unmapped = new HashSet<>(expectedSourceLogs);
        unmapped.removeAll(resolvedSourceLogs);
        return Collections.unmodifiableSet(unmapped);
    }

    public boolean hasUnmappedSourceLogs() {
        return !getUnmappedSourceLogs().isEmpty();
    }

    public int getUnmappedSourceLogCount() {
        return getUnmappedSourceLogs().size();
    }

    public String getSourceMappingSummary() {
        return "mapped logs: " + getMappedSourceLogCount()
                + ", resolved sources: " + getResolvedSourceLogCount()
                + " of " + getExpectedSourceLogCount()
                + ", unmapped logs: " + getUnmappedSourceLogCount();
    }

    public int getExpectedSourceLogCount() {
        return expectedSourceLogs.size();
    }

    public int getMappedSourceLogCount() {
        return mappedSourceLogs.size();
    }

    public int getResolvedSourceLogCount() {
        return resolvedSourceLogs.size();
    }

    public class_2350 getFallDirection() {
        return fallDirection;
    }

    public List<BlockMove> getLogMoves() {
        return Collections.unmodifiableList(logMoves);
    }

    public List<BlockMove> getLeafMoves() {
        return Collections.unmodifiableList(leafMoves);
    }

    /**
     * Getters return read-only views over the internal lists, so later additions show through
     * them. Unlike the sets, these lists may hold the same position more than once.
     */
    public List<class_2338> getOriginalPositionsToRemove() {
        return Collections.unmodifiableList(originalLogPositionsToRemove);
    }

    public List<class_2338> getLeafPositionsToRemove() {
        return Collections.unmodifiableList(originalLeafPositionsToRemove);
    }

    public List<ItemDrop> getItemDrops() {
        return Collections.unmodifiableList(itemDrops);
    }

    public boolean isValid() {
        return valid;
    }

    public void markValid() {
        this.valid = true;
        this.failureReason = "";
    }

    public void markInvalid(String reason) {
        this.valid = false;
        this.failureReason = reason;
    }

    public String getFailureReason() {
        return failureReason;
    }
}
