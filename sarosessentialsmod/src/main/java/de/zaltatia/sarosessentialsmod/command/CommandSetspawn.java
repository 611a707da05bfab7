/*
 * Implements `/setspawn`, which records the executing player's dimension, exact position and view
 * rotation as a `SpawnPoint`. That point is written as pretty-printed JSON to
 * `sarosessentialsmod/spawn.info` under the world folder. Any file is overwritten on each call.
 * Whether operators are required depends on the `opSpawn` setting in `Dateiverwaltung`.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mojang.brigadier.CommandDispatcher;

import de.zaltatia.sarosessentialsmod.SpawnPoint;
import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector2f;
import org.joml.Vector3d;

public class CommandSetspawn {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("setspawn")
                .requires(CommandSetspawn::checkPermission)
                .executes(context -> setSpawn(context.getSource())));
    }

    /**
     * When `opSpawn` is true, only operators may use the command; when it is false, every source
     * passes.
     */
    private static boolean checkPermission(CommandSourceStack source) {
        if (Dateiverwaltung.opSpawn.get()) {
            return PermissionUtil.isOperator(source);
        }
        return true;
    }

    /**
     * Every exception is caught here, including a non-player source and an I/O failure while
     * saving. The failure message carries the exception's message. Success sends a message and
     * returns 1.
     */
    private static int setSpawn(CommandSourceStack source) {
        try {
            ServerPlayer player = source.getPlayerOrException();
            Vec3 position = player.position();
            // The rotation is taken as a `Vec2` and its x and y components are copied unchanged
            // into the saved point.
            Vec2 rotation = player.getRotationVector();
            // Stores only the dimension's resource location, for example `minecraft:overworld`.
            String dimension = player.level().dimension().location().toString();

            // Keeps the full double coordinates, not block coordinates, converted to JOML types
            // for `SpawnPoint`.
            Vector3d vector3dPosition = new Vector3d(position.x(), position.y(), position.z());
            Vector2f vector2fRotation = new Vector2f(rotation.x, rotation.y);

            SpawnPoint spawnPoint = new SpawnPoint(dimension, vector3dPosition, vector2fRotation);
            saveSpawnPoint(source, spawnPoint);

            String successColor = Dateiverwaltung.getColorCode(Dateiverwaltung.success.get());
            source.sendSystemMessage(Component.literal(successColor + "Spawn point set successfully!"));
            return 1; // Success
        } catch (Exception e) {
            String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            source.sendFailure(Component.literal(warningColor + "Failed to set spawn point: " + e.getMessage()));
            return 0; // Failure
        }
    }

    private static void saveSpawnPoint(CommandSourceStack source, SpawnPoint spawnPoint) throws IOException {
        // The target folder is `<world root>/sarosessentialsmod`. If `mkdirs` fails, an
        // `IOException` is thrown, which `setSpawn` turns into a failure message.
        File modFolder = source.getServer().getWorldPath(LevelResource.ROOT).resolve("sarosessentialsmod").toFile();
        if (!modFolder.exists()) {
            boolean created = modFolder.mkdirs();
            if (!created) throw new IOException("Could not create directory: " + modFolder);
        }

        File spawnFile = new File(modFolder, "spawn.info");
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        // `FileWriter` truncates any existing `spawn.info`, so each call keeps only the latest
        // spawn point.
        try (FileWriter writer = new FileWriter(spawnFile)) {
            gson.toJson(spawnPoint, writer);
        }
    }
}
