package example;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.cynodex.chopper.leafdecay.FallenLeafDecayStore;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3481;
import net.minecraft.class_5321;
import net.minecraft.class_6862;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * The example: plays the host's part. It loads the mod from fabric.mod.json as Fabric Loader does,
 * builds a world with a tree, lets a player break a log above the root the way the game does, and
 * runs server ticks so fallen leaves decay.
 */
public final class HostExample {
    public static final class_5321<class_1937> OVERWORLD =
            new class_5321<>(class_2960.method_43902("minecraft", "dimension"), class_2960.method_43902("minecraft", "overworld"));

    private HostExample() {
    }

    /** Creates each entrypoint class fabric.mod.json names, main before client, and starts it. */
    public static List<Object> loadMod() throws Exception {
        JsonObject entrypoints;
        try (InputStreamReader reader = new InputStreamReader(
                HostExample.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
        }

        List<Object> started = new ArrayList<>();
        for (String side : List.of("main", "client")) {
            // Each entry is read as a plain class-name string, and client entrypoints always run
            // here. Fabric Loader also accepts object entries with a value field, and runs client
            // entrypoints only on the client.
            for (JsonElement name : entrypoints.getAsJsonArray(side)) {
                Object entrypoint = Class.forName(name.getAsString()).getDeclaredConstructor().newInstance();
                if (side.equals("main")) {
                    ((ModInitializer) entrypoint).onInitialize();
                } else {
                    ((ClientModInitializer) entrypoint).onInitializeClient();
                }
                started.add(entrypoint);
            }
        }
        return started;
    }

    /** Breaks a block the way the game does: BEFORE may cancel; otherwise it drops and AFTER fires. */
    public static boolean breakBlock(class_3218 world, class_3222 player, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        class_2586 blockEntity = world.method_8321(pos);
        // When BEFORE returns false this stub just returns, while Fabric API's own break flow then
        // also invokes PlayerBlockBreakEvents.CANCELED.
        if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, player, pos, state, blockEntity)) {
            return false;
        }
        // The block always breaks with drops here, with no check of game mode or of whether the
        // held tool can harvest it, unlike the game.
        world.method_22352(pos, true);
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(world, player, pos, state, blockEntity);
        return true;
    }

    public static void main(String[] args) throws Exception {
        loadMod();

        class_2248 grass = new class_2248("grass_block");
        class_2248 dirt = new class_2248("dirt");
        class_2248 log = new class_2248("oak_log", class_3481.field_15475).pillar();
        class_2248 leaves = new class_2248("oak_leaves", class_3481.field_15503).notSolid();
        class_3218 world = new class_3218(OVERWORLD, 42L);
        MinecraftServer server = new MinecraftServer(world);

        for (class_2338 pos : class_2338.method_10097(new class_2338(-12, 54, -12), new class_2338(12, 63, 12))) {
            world.method_8652(pos, (pos.method_10264() < 63 ? dirt : grass).method_9564(), 3);
        }
        for (int y = 66; y <= 70; y++) {
            int radius = y < 68 ? 2 : 1;
            for (int x = -radius; x <= radius; x++) {
                for (int z = -radius; z <= radius; z++) {
                    if (Math.abs(x) + Math.abs(z) <= radius + 1) {
                        world.method_8652(new class_2338(x, y, z), leaves.method_9564(), 3);
                    }
                }
            }
        }
        for (int y = 64; y <= 69; y++) {
            world.method_8652(new class_2338(0, y, 0), log.method_9564(), 3);
        }

        class_3222 player = new class_3222(new class_243(-4.5, 64, 0.5));
        class_6862<class_1792> axes = class_6862.method_40092(class_7924.field_41197, class_2960.method_43902("minecraft", "axes"));
        player.setMainHandStack(new class_1799(new class_1792("iron_axe", axes)));

        System.out.println("Before: a tree at x 0, the player (P) at x -5, looking at the slice z = 0");
        printSlice(world, player);
        class_2338 cut = new class_2338(0, 65, 0);
        boolean vanilla = breakBlock(world, player, cut);
        System.out.println("The player breaks the log at " + cut.method_23854() + ": "
                + (vanilla ? "broken the vanilla way" : "vanilla break cancelled, the tree fell"));
        printSlice(world, player);

        Map<String, Integer> drops = new TreeMap<>();
        for (class_1542 drop : world.spawnedEntities()) {
            drops.merge(drop.method_6983().toString(), 1, Integer::sum);
        }
        System.out.println("Item drops spawned: " + world.spawnedEntities().size() + " " + drops);

        int seconds = 10;
        System.out.println("Fallen leaves marked for decay: " + FallenLeafDecayStore.size());
        for (int tick = 0; tick < seconds * 20; tick++) {
            ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
        }
        System.out.println("After " + seconds + " game seconds of server ticks: " + FallenLeafDecayStore.size());
    }

    /** One character a block: | standing log, = lying log, * leaves, g grass, d dirt, P player. */
    private static void printSlice(class_3218 world, class_3222 player) {
        int playerX = (int) Math.floor(player.method_19538().field_1352);
        int playerY = (int) Math.floor(player.method_19538().field_1351);
        for (int y = 72; y >= 61; y--) {
            StringBuilder row = new StringBuilder(String.format("%3d ", y));
            for (int x = -8; x <= 12; x++) {
                class_2680 state = world.method_8320(new class_2338(x, y, 0));
                String id = String.valueOf(state.method_26204());
                char c = state.method_26215() ? '.' : id.endsWith("log")
                        ? (state.method_11654(class_2741.field_12496) == class_2350.class_2351.field_11052 ? '|' : '=')
                        : id.endsWith("leaves") ? '*' : id.endsWith("grass_block") ? 'g' : id.endsWith("dirt") ? 'd' : '?';
                row.append(x == playerX && (y == playerY || y == playerY + 1) && c == '.' ? 'P' : c);
            }
            System.out.println(row);
        }
    }
}
