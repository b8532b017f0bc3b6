/*
 * Reasons an attempt can be skipped. NONE means no skip and is the value `ChopperReport.completed`
 * always stores.
 */
package net.cynodex.chopper.report;

public enum FellingSkipReason {
    NONE,
    CONFIG_DISABLED,
    NOT_LOG,
    NOT_TREE_CONTEXT,
    ALREADY_FALLEN,
    NO_VALID_FALL_DIRECTION,
    SCAN_LIMIT_EXCEEDED,
    PLACEMENT_LIMIT_EXCEEDED,
    BLOCKED_TARGET_AREA,
    PLAYER_BUILD_PROTECTED,
    UNMAPPED_BRANCH_LOG,
    UNMAPPED_SOURCE_LOG,
    UNSAFE_WORLD_EDIT,
    UNKNOWN
}
