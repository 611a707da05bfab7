/*
 * Lists the names of all saved warps to the source that runs the command. It reads the same
 * warps.json under the world folder that the warp command uses, creating it with an empty object
 * first if needed. It parses the file into a map whose keys become the lines of a single chat
 * message. An empty map gives a warning and result 0, and a non-empty one gives result 1.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.storage.LevelResource;

public class CommandWarps {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Parses the file's values into the nested Warp class, though this file reads only the keys.
     */
    private static final Type WARP_MAP_TYPE = new TypeToken<Map<String, Warp>>() {}.getType();
    private static final String FOLDER_NAME = "sarosessentialsmod";
    private static final String WARP_FILE_NAME = "warps.json";

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("warps")
                .requires(source -> checkPermission(source))
                .executes(CommandWarps::listWarps));
    }

    /**
     * Keyed to the same opWarp setting as the warp command's check, so both commands are open or
     * operator-only together.
     */
    private static boolean checkPermission(CommandSourceStack source) {
        if (Dateiverwaltung.opWarp.get()) {
            return source.hasPermission(2);
        }
        return true;
    }

    private static int listWarps(CommandContext<CommandSourceStack> context) {
        try {
            File warpFile = getWarpFile(context.getSource().getServer().getWorldPath(LevelResource.ROOT).toFile());
            Map<String, Warp> warps = loadWarps(warpFile);

            // A fresh world ends here, since its seeded file holds an empty object.
            if (warps.isEmpty()) {
                String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
                context.getSource().sendFailure(Component.literal(warningColor + "No warps set."));
                return 0;
            }

            String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
            String playerColor = Dateiverwaltung.getColorCode(Dateiverwaltung.playername.get());
            // The header and each name end in a newline, so warps named spawn and mine give the
            // lines header, spawn, mine. Names follow the map's iteration order, which is not
            // sorted here.
            StringBuilder warpList = new StringBuilder(standardColor + "Available Warps:" + playerColor + "\n");
            for (String warpName : warps.keySet()) {
                warpList.append(warpName).append("\n");
            }

            context.getSource().sendSystemMessage(Component.literal(warpList.toString()));
            return 1;
        } catch (Exception e) {
            String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            context.getSource().sendFailure(Component.literal(warningColor + "Exception: " + e.getMessage()));
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Uses the same path and seeding as the warp command: a missing folder is created and a
     * missing file is written as {}.
     */
    private static File getWarpFile(File worldFolder) {
        File modFolder = new File(worldFolder, FOLDER_NAME);
        if (!modFolder.exists()) {
            modFolder.mkdirs();
        }
        File warpFile = new File(modFolder, WARP_FILE_NAME);
        if (!warpFile.exists()) {
            try {
                warpFile.createNewFile();
                try (FileWriter writer = new FileWriter(warpFile)) {
                    writer.write("{}");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return warpFile;
    }

    private static Map<String, Warp> loadWarps(File warpFile) {
        if (!warpFile.exists()) {
            return new HashMap<>();
        }
        try (FileReader reader = new FileReader(warpFile)) {
            return GSON.fromJson(reader, WARP_MAP_TYPE);
        } catch (IOException e) {
            e.printStackTrace();
            return new HashMap<>();
        }
    }

    /**
     * Value type with final fields and no setters; Gson fills the fields by reflection when
     * parsing.
     */
    public static class Warp {
        private final String dimension;
        private final BlockPos position;
        private final float yaw;
        private final float pitch;

        public Warp(String dimension, BlockPos position, float yaw, float pitch) {
            this.dimension = dimension;
            this.position = position;
            this.yaw = yaw;
            this.pitch = pitch;
        }

        public String getDimension() {
            return dimension;
        }

        public BlockPos getPosition() {
            return position;
        }

        public float getYaw() {
            return yaw;
        }

        public float getPitch() {
            return pitch;
        }
    }
}
