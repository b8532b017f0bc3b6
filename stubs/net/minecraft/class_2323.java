package net.minecraft;

/** Stand-in for Minecraft's DoorBlock (class_2323). */
public class class_2323 extends class_2248 {
    @SafeVarargs
    public class_2323(String id, class_6862<class_2248>... tags) {
        super(id, tags);
        notSolid();
    }
}
