/*
 * Runs when a player logs in and first puts back the nickname saved for their UUID. When the
 * teleportToSpawnOnJoin config value is on, it then reads the saved spawn from
 * sarosessentialsmod/spawn.info in the world folder. That file is JSON, which Gson maps onto a
 * SpawnPoint. The player is moved there only if the saved dimension id matches the overworld's id.
 * A missing file means no teleport, and an I/O error is printed without stopping the login.
 */
package de.zaltatia.sarosessentialsmod.event;

import com.google.gson.Gson;

import de.zaltatia.sarosessentialsmod.SpawnPoint;
import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;
import de.zaltatia.sarosessentialsmod.nickname.NicknameStorage;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class EventHandler {

    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer) {
            ServerPlayer player = (ServerPlayer) event.getEntity();
            // A nickname set with /nickname is stored by UUID and put back on every join.
            NicknameStorage.applyTo(player);
            try {
                if (Dateiverwaltung.teleportToSpawnOnJoin.get()) {
                    SpawnPoint spawnPoint = loadSpawnPoint(player);
                    // A null value means no spawn file exists, or the file held no JSON value, so
                    // the player stays where they logged in.
                    if (spawnPoint != null) {
                        ServerLevel world = player.getServer().getLevel(ServerLevel.OVERWORLD);
                        // The ids are compared as strings, for example "minecraft:overworld". A
                        // spawn saved in any other dimension is ignored.
                        if (world != null && world.dimension().location().toString().equals(spawnPoint.dimension)) {
                            // The player keeps their current yaw and pitch, so only their position
                            // changes.
                            player.teleportTo(world, spawnPoint.position.x, spawnPoint.position.y, spawnPoint.position.z, player.getYRot(), player.getXRot());
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static SpawnPoint loadSpawnPoint(ServerPlayer player) throws IOException {
        File worldFolder = player.getServer().getWorldPath(LevelResource.ROOT).toFile();
        File spawnFile = new File(worldFolder, "sarosessentialsmod/spawn.info");
        if (!spawnFile.exists()) {
            return null;
        }
        Gson gson = new Gson();
        try (FileReader reader = new FileReader(spawnFile)) {
            // Gson fills the dimension and position fields from the JSON. An empty file gives
            // null, which the caller's null check covers.
            return gson.fromJson(reader, SpawnPoint.class);
        }
    }
}
