/*
 * Registers a /spawn command that teleports the calling player to a spawn point read from a JSON
 * file in the world folder. Access is gated by a config flag, and every failure is reported back
 * to the caller in the configured warning color. Registration builds the command tree, execution
 * loads the file on each call, and nothing is cached between calls.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.google.gson.Gson;
import com.mojang.brigadier.CommandDispatcher;

import de.zaltatia.sarosessentialsmod.SpawnPoint;
import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class CommandSpawn {

    /**
     * Builds the literal "spawn" node with no arguments, so the whole behaviour lives in the
     * permission check and the executor.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {

        dispatcher.register(Commands.literal("spawn")
                .requires(source -> checkPermission(source))
                .executes(context -> teleportToSpawn(context.getSource())));
    }

    /**
     * When the opSpawn config value is true, only sources with permission level 2 or higher see
     * and run the command; when it is false, anyone can.
     */
    private static boolean checkPermission(CommandSourceStack source) {
        if (Dateiverwaltung.opSpawn.get()) {
            return source.hasPermission(2);
        }
        return true;
    }

    private static int teleportToSpawn(CommandSourceStack source) {
        try {
            // Throws for a source that is not a player, such as the server console; the catch
            // below turns that into a failure message and a result of 0.
            ServerPlayer player = source.getPlayerOrException();
            SpawnPoint spawnPoint = loadSpawnPoint(source);

            if (spawnPoint == null) {
                String warningColorCode = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
                source.sendFailure(Component.literal(warningColorCode + "No spawn point set!"));
                return 0;
            }

            ServerLevel world = source.getServer().getLevel(ServerLevel.OVERWORLD);
            // The target level is always the overworld, so a stored dimension string only passes
            // if it equals the overworld's id, "minecraft:overworld"; a spawn point saved in any
            // other dimension is rejected here.
            if (world == null || !world.dimension().location().toString().equals(spawnPoint.dimension)) {
                String warningColorCode = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
                source.sendFailure(Component.literal(warningColorCode + "Invalid spawn point dimension!"));
                return 0;
            }

            // Only the position comes from the file; the player's current yaw and pitch are kept.
            player.teleportTo(world, spawnPoint.position.x, spawnPoint.position.y, spawnPoint.position.z, player.getYRot(), player.getXRot());
            String successColorCode = Dateiverwaltung.getColorCode(Dateiverwaltung.success.get());
            source.sendSystemMessage(Component.literal(successColorCode + "Teleported to spawn point!"));

        } catch (Exception e) {
            String warningColorCode = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            source.sendFailure(Component.literal(warningColorCode + "Failed to teleport to spawn point: " + e.getMessage()));
            return 0;
        }

        return 1;
    }

    /**
     * Reads <world root>/sarosessentialsmod/spawn.info as JSON into a SpawnPoint. A missing file
     * yields null, which the caller reports as "No spawn point set!", while read or parse errors
     * propagate to the caller's catch block.
     */
    private static SpawnPoint loadSpawnPoint(CommandSourceStack source) throws IOException {
        File modFolder = source.getServer().getWorldPath(LevelResource.ROOT).resolve("sarosessentialsmod").toFile();
        File spawnFile = new File(modFolder, "spawn.info");

        if (!spawnFile.exists()) {
            return null;
        }

        Gson gson = new Gson();
        try (FileReader reader = new FileReader(spawnFile)) {
            return gson.fromJson(reader, SpawnPoint.class);
        }
    }
}
