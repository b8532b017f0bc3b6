/*
 * Holds tuning values as public mutable fields with in-code defaults. One instance lives in
 * ChopperMod.CONFIG and is read directly each time a value is needed, so a change made at runtime
 * takes effect on the next read. No field is range-checked here.
 */
package net.cynodex.chopper.config;

/**
 * Mutable configuration object.
 *
 * The fields are public and simple.
 */
public final class ChopperConfig {
    public int hardMaxLogs = 2048;
    public int hardMaxLeaves = 8192;

    public int hardMaxSearchBlocks = 16_384;

    public int smallTreeLogBudget = 64;

    public int mediumTreeLogBudget = 160;

    public int largeTreeLogBudget = 512;

    public int giantTreeLogBudget = 1536;
    public int smallTreeLeafBudget = 512;
    public int mediumTreeLeafBudget = 1536;
    public int largeTreeLeafBudget = 4096;
    public int giantTreeLeafBudget = 8192;
    public int smallTreeHeightMax = 10;
    public int mediumTreeHeightMax = 24;
    public int largeTreeHeightMax = 48;
    public int smallTreeSpreadMax = 6;
    public int mediumTreeSpreadMax = 12;
    public int largeTreeSpreadMax = 24;
    public int minCutHeightAboveRoot = 1;
    public int minimumSectionLogs = 1;

    /**
     * FallDirectionResolver adds openSpaceWeight for every replaceable block in a direction's path
     * and subtracts protectedBlockPenalty or solidObstaclePenalty for each other block. It also
     * adds playerInfluenceWeight to the direction away from the player. With these defaults, one
     * protected block cancels out ten open ones (10 × 2 = 20).
     */
    public int playerInfluenceWeight = 10;
    public int openSpaceWeight = 2;
    public int replaceableSpaceWeight = 2;
    public int solidObstaclePenalty = 5;
    public int protectedBlockPenalty = 20;
    public int canopyLeanWeight = 4;
    public int trunkLeanWeight = 4;
    public int slopeWeight = 2;

    public boolean enableBuildProtection = true;
    public int maxArtificialNeighborScore = 8;
    public int maxStrippedLogPercent = 35;
    public boolean requireLeavesForComplexTrees = true;
    public int maxLeaflessTreeLogs = 4;

    public boolean rejectStrippedLogsAsBuilds = true;
    public boolean rejectLeaflessArtificialLogClusters = true;

    public int maxTreeHeight = 128;
    public int maxHorizontalSpread = 32;

    public boolean allowTwoByTwoNaturalTrunks = true;
    public boolean allowThreeByThreeNaturalTrunks = true;
    public boolean rejectFourByFourAndLargerTrunks = true;
    public int maxNaturalTrunkFootprintSize = 3;

    public boolean rejectThreeByThreeAndLargerTrunks = false;

    public int maxPlacementRaiseAttempts = 4;
    public int maxSectionLeafSearchRadius = 10;

    public int leafMovePercent = 35;
    public float leafLitterChance = 0.22F;
    public int maxLeafLitterDrops = 24;

    public int branchSnapDistance = 3;
    public int branchStickDropCount = 2;

    /**
     * Read by ChopperBlockBreakHandler: with requireFellingToolTag false, any held stack triggers
     * felling. When it is true, the stack must be in ChopperTags.FELLING_TOOLS, or be empty while
     * allowHandFellingForDebug is true.
     */
    public boolean requireFellingToolTag = false;
    public boolean allowHandFellingForDebug = true;
    public boolean allowCreativeFelling = true;
    public boolean sneakingDisablesFelling = true;

    public boolean leaveBaseBlock = true;

    public boolean enableDevChatMessages = false;
    public boolean enableDevConsoleLogging = false;
}
