/*
 * Teleports players to a stored spawn point when they log in, if the teleportToSpawnOnJoin setting
 * is on. onPlayerJoin gets the point from loadSpawnPoint, which reads
 * sarosessentialsmod/spawn.info in the world folder with Gson. The teleport happens only when the
 * point's dimension string equals the overworld's id.
 */
package de.zaltatia.sarosessentialsmod.event;

import com.google.gson.Gson;

import de.zaltatia.sarosessentialsmod.SpawnPoint;
import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class EventHandler {

    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer) {
            ServerPlayer player = (ServerPlayer) event.getEntity();
            try {
                // Prüfen, ob teleportToSpawnOnJoin aktiv ist
                if (Dateiverwaltung.teleportToSpawnOnJoin.get()) {
                    SpawnPoint spawnPoint = loadSpawnPoint(player);
                    if (spawnPoint != null) {
                        ServerLevel world = player.level().getServer().getLevel(ServerLevel.OVERWORLD);

                        // The target level is always the overworld, so a point whose dimension
                        // string names any other dimension is skipped and the player stays where
                        // they logged in. The teleport keeps the player's current yaw and pitch.
                        if (world != null && world.dimension().location().toString().equals(spawnPoint.dimension)) {
                            // Teleportiere den Spieler auf den Spawn-Punkt
                            player.teleportTo(world, spawnPoint.position.x, spawnPoint.position.y, spawnPoint.position.z, player.getYRot(), player.getXRot());
                        }
                    }
                }
            } catch (IOException e) {
                // A read failure only prints the stack trace, and the login goes on without a
                // teleport.
                e.printStackTrace();
            }
        }
    }

    // Lade den Spawn-Punkt aus der JSON-Datei
    private static SpawnPoint loadSpawnPoint(ServerPlayer player) throws IOException {
        File worldFolder = player.level().getServer().getWorldPath(LevelResource.ROOT).toFile();
        File spawnFile = new File(worldFolder, "sarosessentialsmod/spawn.info");

        // A missing file means no spawn point has been stored, and null tells the caller to skip
        // the teleport.
        if (!spawnFile.exists()) {
            return null;
        }

        Gson gson = new Gson();
        try (FileReader reader = new FileReader(spawnFile)) {
            // An IOException from opening or reading the file is thrown to onPlayerJoin rather
            // than handled here.
            return gson.fromJson(reader, SpawnPoint.class);
        }
    }
}
