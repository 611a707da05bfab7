/*
 * Keeps every mute in a static in-memory map keyed by player UUID and mirrors it to mutes.json
 * inside the world folder. initForServer must run first because it sets the file and loads it;
 * until then save does nothing. Each change saves at once: mutePlayer, unmutePlayer, and the lazy
 * removal of expired entries in isMuted and getMuteData. onServerTick sweeps expired mutes and
 * saves every 6000 ticks, and onServerStopping saves a last time. Durations are milliseconds with
 * -1 meaning permanent, and parseDuration and formatDuration convert them to and from text like
 * "1d2h30m".
 */
package de.zaltatia.sarosessentialsmod.mute;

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

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

public final class MuteStorage {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * JSON object keys are strings, so the file is read and written as a map from UUID text to
     * MuteData.
     */
    private static final Type DATA_TYPE = new TypeToken<Map<String, MuteData>>(){}.getType();

    /**
     * Public fields and a no-argument constructor let Gson fill instances from the file; muteTime
     * is the wall-clock millisecond at which the mute was set.
     */
    public static final class MuteData {
        public String playerName;
        public String reason;
        public long muteTime;
        public long duration; // -1 for permanent
        public String mutedBy;

        public MuteData() {}

        public MuteData(String playerName, String reason, long muteTime, long duration, String mutedBy) {
            this.playerName = playerName;
            this.reason = reason;
            this.muteTime = muteTime;
            this.duration = duration;
            this.mutedBy = mutedBy;
        }

        public boolean isExpired() {
            if (duration == -1) return false; // permanent
            // A mute ends once the current time passes muteTime + duration; for example, one set
            // at t=1,000,000 for 600,000 ms expires after t=1,600,000.
            return System.currentTimeMillis() > (muteTime + duration);
        }

        public long getRemainingTime() {
            if (duration == -1) return -1; // permanent
            long remaining = (muteTime + duration) - System.currentTimeMillis();
            // Clamped so that an expired entry not yet removed reports 0 rather than a negative
            // value.
            return Math.max(0, remaining);
        }
    }

    /**
     * A concurrent map allows removeIf during the sweep and access from more than one thread
     * without external locking.
     */
    private static final Map<UUID, MuteData> MUTES = new ConcurrentHashMap<>();
    private static File dataFile;
    /**
     * Incremented once per onServerTick call and reset after each autosave.
     */
    private static long ticksSinceLastSave = 0;
    private static final long AUTO_SAVE_INTERVAL_TICKS = 6000; // 5 min at 20 TPS

    private MuteStorage() {}

    public static void initForServer(MinecraftServer server) {
        File worldRoot = server.getWorldPath(LevelResource.ROOT).toFile();
        File modDir = new File(worldRoot, "sarosessentialsmod");
        if (!modDir.exists()) modDir.mkdirs();

        dataFile = new File(modDir, "mutes.json");
        load();
    }

    /**
     * Expired entries are removed before saving so that they are not written back to disk.
     */
    public static void onServerTick(MinecraftServer server) {
        ticksSinceLastSave++;
        if (ticksSinceLastSave >= AUTO_SAVE_INTERVAL_TICKS) {
            ticksSinceLastSave = 0;
            cleanupExpiredMutes();
            save();
        }
    }

    public static void onServerStopping(MinecraftServer server) {
        save();
    }

    public static boolean isMuted(UUID playerUuid) {
        MuteData mute = MUTES.get(playerUuid);
        if (mute == null) return false;

        // Expired mutes are removed lazily here and the file is rewritten, so a mute stops
        // applying at its end time even between sweeps.
        if (mute.isExpired()) {
            MUTES.remove(playerUuid);
            save();
            return false;
        }
        return true;
    }

    /**
     * Uses the same expiry rule as isMuted and returns null both when there is no mute and when it
     * has expired.
     */
    public static MuteData getMuteData(UUID playerUuid) {
        MuteData mute = MUTES.get(playerUuid);
        if (mute != null && mute.isExpired()) {
            MUTES.remove(playerUuid);
            save();
            return null;
        }
        return mute;
    }

    public static void mutePlayer(UUID playerUuid, String playerName, String reason, long duration, String mutedBy) {
        // Replaces any existing mute for this UUID and restarts the clock from now.
        MuteData mute = new MuteData(playerName, reason, System.currentTimeMillis(), duration, mutedBy);
        MUTES.put(playerUuid, mute);
        save();
    }

    public static boolean unmutePlayer(UUID playerUuid) {
        // Saves only when an entry was actually removed and returns false for a player who was not
        // muted.
        boolean removed = MUTES.remove(playerUuid) != null;
        if (removed) save();
        return removed;
    }

    private static void cleanupExpiredMutes() {
        MUTES.entrySet().removeIf(entry -> entry.getValue().isExpired());
    }

    private static void load() {
        // Cleared first so that loading for another world keeps no mutes from a previous one; if
        // there is no file, the map stays empty.
        MUTES.clear();
        if (dataFile == null || !dataFile.exists()) return;

        try (FileReader reader = new FileReader(dataFile)) {
            Map<String, MuteData> raw = GSON.fromJson(reader, DATA_TYPE);
            // Gson returns null for an empty file, which leaves the map empty.
            if (raw != null) {
                for (var e : raw.entrySet()) {
                    MUTES.put(UUID.fromString(e.getKey()), e.getValue());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void save() {
        if (dataFile == null) return;

        // Keys become UUID strings to match DATA_TYPE; the snapshot iterates the live map, so a
        // mute added during the copy may or may not be included.
        Map<String, MuteData> raw = new ConcurrentHashMap<>();
        for (var e : MUTES.entrySet()) {
            raw.put(e.getKey().toString(), e.getValue());
        }

        // FileWriter replaces the whole file with the current map each time; I/O errors are only
        // printed.
        try (FileWriter writer = new FileWriter(dataFile)) {
            GSON.toJson(raw, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows at most three units and drops smaller ones: 95,400,000 ms gives seconds 95400, minutes
     * 1590, hours 26 and days 1, so "1d 2h 30m", while 45,000 ms gives "45s".
     */
    public static String formatDuration(long milliseconds) {
        if (milliseconds == -1) return "permanent";

        long seconds = milliseconds / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;

        if (days > 0) {
            return days + "d " + (hours % 24) + "h " + (minutes % 60) + "m";
        } else if (hours > 0) {
            return hours + "h " + (minutes % 60) + "m";
        } else if (minutes > 0) {
            return minutes + "m " + (seconds % 60) + "s";
        } else {
            return seconds + "s";
        }
    }

    public static long parseDuration(String duration) {
        if (duration.equalsIgnoreCase("permanent") || duration.equalsIgnoreCase("perm")) {
            return -1;
        }

        long totalMillis = 0;
        // Split "1d2h30m" into "1d", "2h", "30m"
        String[] parts = duration.toLowerCase().split("(?<=[a-z])(?=\\d)");

        for (String part : parts) {
            if (part.isEmpty()) continue;

            // The last character is the unit and the rest must parse as a long, so "10" becomes
            // number 1 with unit '0' and is rejected below, and "m" fails parsing.
            char unit = part.charAt(part.length() - 1);
            String numberStr = part.substring(0, part.length() - 1);
            long number;

            try {
                number = Long.parseLong(numberStr);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Invalid duration format: " + part);
            }

            // For "1d2h30m" the parts add up to 86,400,000 + 7,200,000 + 1,800,000 = 95,400,000
            // ms.
            switch (unit) {
                case 's': totalMillis += number * 1000; break;
                case 'm': totalMillis += number * 60 * 1000; break;
                case 'h': totalMillis += number * 60 * 60 * 1000; break;
                case 'd': totalMillis += number * 24 * 60 * 60 * 1000; break;
                default: throw new IllegalArgumentException("Invalid time unit: " + unit);
            }
        }

        // A total of zero or less, for example "0m" or "-5m", comes back as -1, the same value
        // used for permanent.
        return totalMillis > 0 ? totalMillis : -1;
    }
}
