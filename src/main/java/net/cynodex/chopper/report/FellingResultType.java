/*
 * Outcome categories for a felling attempt; `ChopperReport`'s factories produce only SUCCESS and
 * SKIPPED_NOT_TREE.
 */
package net.cynodex.chopper.report;

public enum FellingResultType {
    SUCCESS,
    FAILED_SCAN,
    FAILED_PLANNING,
    FAILED_PLACEMENT,
    SKIPPED_NOT_TREE,
    SKIPPED_ALREADY_FALLEN,
    SKIPPED_TOO_LARGE,
    SKIPPED_PROTECTED,
    SKIPPED_CONFIG_DISABLED,
    SYSTEM_ERROR
}
