/*
 * Keeps player nicknames in a UUID-keyed map and stores them as a pretty-printed JSON object in a
 * file under the world's root folder. initForServer must run first, because it sets the file and
 * loads it; until then save writes nothing. Each setNickname writes the whole map to disk at once,
 * and onServerStopping writes it again. applyTo reads the map to set or clear a player's visible
 * custom name.
 */
package de.zaltatia.sarosessentialsmod.nickname;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Stores player nicknames and applies them as the player's custom name.
 */
public final class NicknameStorage {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Type DATA_TYPE = new TypeToken<Map<String, String>>() {
    }.getType();
    private static final Map<UUID, String> NICKS = new ConcurrentHashMap<>();

    private static File dataFile;

    private NicknameStorage() {
    }

    public static void initForServer(MinecraftServer server) {
        File root = server.getWorldPath(LevelResource.ROOT).toFile();
        File modDir = new File(root, "sarosessentialsmod");
        if (!modDir.exists()) {
            modDir.mkdirs();
        }
        dataFile = new File(modDir, "nicknames.json");
        load();
    }

    public static void onServerStopping(MinecraftServer server) {
        save();
    }

    /**
     * A null or empty nickname removes the entry, so a later applyTo resets the player to their
     * real name; the result is always true.
     */
    public static boolean setNickname(UUID uuid, String nickname) {
        if (nickname == null || nickname.isEmpty()) {
            NICKS.remove(uuid);
        } else {
            NICKS.put(uuid, nickname);
        }
        save();
        return true;
    }

    public static String getNickname(UUID uuid) {
        return NICKS.get(uuid);
    }

    public static void applyTo(ServerPlayer player) {
        String nick = getNickname(player.getUUID());
        if (nick == null || nick.isEmpty()) {
            // Reset to real name
            player.setCustomName(null);
            player.setCustomNameVisible(false);
        } else {
            player.setCustomName(Component.literal(nick));
            player.setCustomNameVisible(true);
        }
    }

    private static void load() {
        NICKS.clear();
        // With no file yet, the map stays empty after the clear above.
        if (dataFile == null || !dataFile.exists()) return;
        try (FileReader r = new FileReader(dataFile)) {
            Map<String, String> raw = GSON.fromJson(r, DATA_TYPE);
            if (raw != null) {
                // A key that is not a UUID string makes UUID.fromString throw
                // IllegalArgumentException, which the IOException handler below does not catch.
                raw.forEach((k, v) -> NICKS.put(UUID.fromString(k), v));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void save() {
        if (dataFile == null) return;
        // The copy has string keys, so Gson writes each UUID in the text form that load parses
        // back.
        Map<String, String> raw = new ConcurrentHashMap<>();
        NICKS.forEach((k, v) -> raw.put(k.toString(), v));
        // FileWriter truncates the file, so each save rewrites the full set of nicknames.
        try (FileWriter w = new FileWriter(dataFile)) {
            GSON.toJson(raw, w);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
