package net.minecraft;

/** Stand-in for Minecraft's BedBlock (class_2244). */
public class class_2244 extends class_2248 {
    @SafeVarargs
    public class_2244(String id, class_6862<class_2248>... tags) {
        super(id, tags);
        notSolid();
    }
}
