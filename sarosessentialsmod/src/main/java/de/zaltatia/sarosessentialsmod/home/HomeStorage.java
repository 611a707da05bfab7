/*
 * Keeps each player's named homes in memory, keyed first by UUID and then by home name, and
 * mirrors them to a pretty-printed JSON file in a mod folder under the world's save directory.
 * initForServer must run first: it sets the file and loads it, and until then save does nothing.
 * Adding or updating a home, and each successful removal, rewrites the whole file;
 * onServerStopping saves once more. teleportToHome looks up a stored home, turns its dimension
 * text back into a world, and returns false if any step finds nothing.
 */
package de.zaltatia.sarosessentialsmod.home;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.class_5321;
import net.minecraft.class_5454;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public final class HomeStorage {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The type token keeps the nested generic types for Gson; the outer JSON keys are UUID
     * strings, which load and save convert to and from UUID objects.
     */
    private static final Type DATA_TYPE = new TypeToken<Map<String, Map<String, Home>>>(){}.getType();

    /**
     * Public fields and a no-argument constructor let Gson create and fill instances by
     * reflection; dimension holds identifier text that teleportToHome parses back.
     */
    public static final class Home {
        public String dimension;
        public double x, y, z;
        public float yaw, pitch;

        public Home() {}
        public Home(String dimension, double x, double y, double z, float yaw, float pitch) {
            this.dimension = dimension; this.x = x; this.y = y; this.z = z; this.yaw = yaw; this.pitch = pitch;
        }
    }

    /**
     * Both levels are concurrent maps; load copies each decoded player map into a new
     * ConcurrentHashMap to keep that.
     */
    private static final Map<UUID, Map<String, Home>> HOMES = new ConcurrentHashMap<>();
    /**
     * Stays null until initForServer runs, and while it is null load and save return without
     * touching disk.
     */
    private static File dataFile;

    private HomeStorage() {}

    /* ---------- Public API ---------- */
    public static void initForServer(MinecraftServer server) {
        File worldRoot = server.method_27050(class_5218.field_24188).toFile();
        File modDir = new File(worldRoot, "sarosessentialsmod");
        if (!modDir.exists()) modDir.mkdirs();
        dataFile = new File(modDir, "homes.json");
        load();
    }

    public static void onServerStopping(MinecraftServer server) {
        save();
    }

    public static Map<String, Home> getPlayerHomes(UUID uuid) {
        // A lookup for an unknown UUID stores a new empty map, so a plain query also adds an
        // entry, and the next save writes it as an empty object.
        return HOMES.computeIfAbsent(uuid, u -> new ConcurrentHashMap<>());
    }

    public static Set<String> getHomeNames(UUID uuid) {
        // This is a live key view of the stored map, so later adds and removes show up in it.
        return getPlayerHomes(uuid).keySet();
    }

    public static Home getHome(UUID uuid, String name) {
        return getPlayerHomes(uuid).get(name);
    }

    public static boolean addOrUpdateHome(class_3222 player, String name) {
        class_3218 world = player.method_51469();
        class_243 pos = player.method_19538();
        class_2960 id = world.method_27983().method_29177();
        Home home = new Home(id.toString(), pos.field_1352, pos.field_1351, pos.field_1350, player.method_36454(), player.method_36455());
        // put replaces any home with the same name, so this method returns true in every case.
        getPlayerHomes(player.method_5667()).put(name, home);
        save();
        return true;
    }

    public static boolean removeHome(UUID uuid, String name) {
        Map<String, Home> map = getPlayerHomes(uuid);
        // The file is only rewritten when a home was actually removed.
        if (map.remove(name) != null) { save(); return true; }
        return false;
    }

    public static boolean teleportToHome(class_3222 player, String name) {
        Home home = getHome(player.method_5667(), name);
        if (home == null) return false;
        class_2960 id = class_2960.method_12829(home.dimension);
        // A stored dimension string that fails to parse ends the teleport with false.
        if (id == null) return false;
        class_5321<class_1937> key = class_5321.method_29179(class_7924.field_41223, id);
        class_3218 target = player.method_5682().method_3847(key);
        // A null target means no loaded world matches the stored key on this server.
        if (target == null) return false;

        // Geschwindigkeit -> Vec3d.ZERO
        player.method_61275(new class_5454(
                target,
                new class_243(home.x, home.y, home.z),
                class_243.field_1353,
                home.yaw, home.pitch,
                class_5454.field_52245
        ));
        return true;
    }

    /* ---------- I/O ---------- */
    private static void load() {
        // Clearing first drops homes left from an earlier load, even when no file exists yet.
        HOMES.clear();
        if (dataFile == null || !dataFile.exists()) return;
        try (FileReader reader = new FileReader(dataFile)) {
            Map<String, Map<String, Home>> raw = GSON.fromJson(reader, DATA_TYPE);
            if (raw != null) {
                for (Map.Entry<String, Map<String, Home>> e : raw.entrySet()) {
                    // Only IOException is caught below, so an exception from UUID.fromString or
                    // from Gson leaves load early.
                    HOMES.put(UUID.fromString(e.getKey()), new ConcurrentHashMap<>(e.getValue()));
                }
            }
        } catch (IOException e) { e.printStackTrace(); }
    }

    private static void save() {
        if (dataFile == null) return;
        Map<String, Map<String, Home>> raw = new LinkedHashMap<>();
        for (Map.Entry<UUID, Map<String, Home>> e : HOMES.entrySet()) {
            // The per-player maps are handed to Gson as they are and written as objects keyed by
            // home name.
            raw.put(e.getKey().toString(), e.getValue());
        }
        // FileWriter truncates the file, so every save writes out the complete set of homes.
        try (FileWriter writer = new FileWriter(dataFile)) {
            GSON.toJson(raw, writer);
        } catch (IOException e) { e.printStackTrace(); }
    }
}
