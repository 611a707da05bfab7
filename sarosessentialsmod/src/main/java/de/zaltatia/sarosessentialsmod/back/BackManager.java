package de.zaltatia.sarosessentialsmod.back;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;

/**
 * Holds one back location per player UUID in memory. Each record or set replaces the previous
 * entry, so only the latest location is kept.
 */
public final class BackManager {
    private BackManager() {}

    public static final class BackLocation {
        public final class_5321<class_1937> worldKey;
        public final double x, y, z;
        public final float yaw, pitch;
        public BackLocation(class_5321<class_1937> worldKey, double x, double y, double z, float yaw, float pitch) {
            this.worldKey = worldKey;
            this.x = x;
            this.y = y;
            this.z = z;
            this.yaw = yaw;
            this.pitch = pitch;
        }
    }

    /**
     * A concurrent map, so reads and writes from different threads need no external locking.
     */
    private static final Map<UUID, BackLocation> lastLocations = new ConcurrentHashMap<>();

    public static void recordCurrentLocation(class_3222 player) {
        class_3218 world = player.method_51469();
        class_243 pos = player.method_19538();
        lastLocations.put(player.method_5667(), new BackLocation(world.method_27983(), pos.field_1352, pos.field_1351, pos.field_1350, player.method_36454(), player.method_36455()));
    }

    /**
     * Returns null when nothing has been recorded for this player.
     */
    public static BackLocation peek(class_3222 player) {
        return lastLocations.get(player.method_5667());
    }

    public static void set(class_3222 player, BackLocation location) {
        lastLocations.put(player.method_5667(), location);
    }
}
