/*
 * Indexes the given worlds by their own key; a repeated key keeps the last world.
 */
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_5321;

/** Stand-in for Minecraft's MinecraftServer: the worlds it runs, found by key. */
public class MinecraftServer {
    private final Map<class_5321<class_1937>, class_3218> worlds = new HashMap<>();

    public MinecraftServer(class_3218... worlds) {
        for (class_3218 world : worlds) {
            this.worlds.put(world.method_27983(), world);
        }
    }

    public class_3218 method_3847(class_5321<class_1937> key) {
        return worlds.get(key);
    }
}
