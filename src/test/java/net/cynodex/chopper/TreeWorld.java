package net.cynodex.chopper;

import java.util.HashMap;
import java.util.Map;

import example.HostExample;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3481;
import net.minecraft.class_5321;
import net.minecraft.class_6862;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/** Builds ground, trees and players in a fresh stand-in world, and breaks blocks as the game does. */
public final class TreeWorld {
    public static final class_2248 GRASS = new class_2248("grass_block");
    public static final class_2248 DIRT = new class_2248("dirt");
    public static final class_2248 STONE = new class_2248("stone");
    public static final class_2248 PLANKS = new class_2248("oak_planks");
    public static final class_2248 LOG = new class_2248("oak_log", class_3481.field_15475).pillar();
    public static final class_2248 STRIPPED_LOG = new class_2248("stripped_oak_log", class_3481.field_15475).pillar();
    public static final class_2248 LEAVES = new class_2248("oak_leaves", class_3481.field_15503).notSolid();
    public static final class_6862<class_1792> AXES =
            class_6862.method_40092(class_7924.field_41197, class_2960.method_43902("minecraft", "axes"));

    private static int worldCount;
    private static boolean modStarted;

    public final class_3218 world = new class_3218(
            new class_5321<>(class_2960.method_43902("minecraft", "dimension"), class_2960.method_43902("test", "world" + worldCount++)), 7L);
    public final MinecraftServer server = new MinecraftServer(world);

    /** Grass at y 63 over dirt, from -12 to 12 on x and z. */
    public TreeWorld() {
        fill(-12, 54, -12, 12, 62, 12, DIRT);
        fill(-12, 63, -12, 12, 63, 12, GRASS);
    }

    /** Starts the mod once a test JVM, as its main entrypoint does. */
    public static void startMod() {
        if (!modStarted) {
            new ChopperMod().onInitialize();
            modStarted = true;
        }
    }

    /** A trunk of width x width logs from y 64 up, its minimum corner at x, z, with a leaf canopy on its top rows. */
    public TreeWorld tree(int x, int z, int width, int height) {
        int top = 63 + height;
        fill(x - 2, top - 2, z - 2, x + width + 1, top + 1, z + width + 1, LEAVES);
        fill(x, 64, z, x + width - 1, top, z + width - 1, LOG);
        return this;
    }

    public TreeWorld fill(int x1, int y1, int z1, int x2, int y2, int z2, class_2248 block) {
        for (class_2338 pos : class_2338.method_10097(new class_2338(x1, y1, z1), new class_2338(x2, y2, z2))) {
            world.method_8652(pos, block.method_9564(), 3);
        }
        return this;
    }

    public class_2680 at(int x, int y, int z) {
        return world.method_8320(new class_2338(x, y, z));
    }

    /** Every block state from -12 to 12 on x and z, 54 to 80 on y, to see that nothing changed. */
    public Map<class_2338, class_2680> snapshot() {
        Map<class_2338, class_2680> states = new HashMap<>();
        for (class_2338 pos : class_2338.method_10097(new class_2338(-12, 54, -12), new class_2338(12, 80, 12))) {
            states.put(pos, world.method_8320(pos));
        }
        return states;
    }

    public static class_3222 player(double x, double z) {
        return new class_3222(new class_243(x + 0.5, 64, z + 0.5));
    }

    /** True when the block broke the vanilla way, false when a listener cancelled the break. */
    public boolean breakBlock(class_3222 player, int x, int y, int z) {
        return HostExample.breakBlock(world, player, new class_2338(x, y, z));
    }
}
