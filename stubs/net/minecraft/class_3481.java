package net.minecraft;

/** Stand-in for Minecraft's BlockTags (class_3481): the logs and leaves block tags. */
public final class class_3481 {
    /**
     * The block registry's key, built the way class_7924 builds the item registry's.
     */
    private static final class_5321<class_2378<class_2248>> BLOCK_REGISTRY =
            new class_5321<>(class_2960.method_43902("minecraft", "root"), class_2960.method_43902("minecraft", "block"));

    public static final class_6862<class_2248> field_15475 = class_6862.method_40092(BLOCK_REGISTRY, class_2960.method_43902("minecraft", "logs"));
    public static final class_6862<class_2248> field_15503 = class_6862.method_40092(BLOCK_REGISTRY, class_2960.method_43902("minecraft", "leaves"));

    private class_3481() {
    }
}
