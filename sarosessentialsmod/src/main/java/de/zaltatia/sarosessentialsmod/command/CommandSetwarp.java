/*
 * Implements `/setwarp <name>`, which stores the executing player's block position, yaw, pitch and
 * dimension under a unique name. Warps live in `sarosessentialsmod/warps.json` under the world
 * folder as one JSON object mapping names to `Warp` records. Each call reads the whole file into a
 * map, rejects a name that already exists, adds the new entry and rewrites the whole file.
 * `getWarpFile` must run first so that the folder exists and a new file holds `{}`.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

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
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

public class CommandSetwarp {

    /**
     * One pretty-printing `Gson` instance is shared by loading and saving, so the file keeps the
     * same layout on every rewrite.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The anonymous `TypeToken` subclass keeps the generic type, so Gson builds `Warp` values
     * instead of generic maps when reading.
     */
    private static final Type WARP_MAP_TYPE = new TypeToken<Map<String, Warp>>() {}.getType();
    private static final String FOLDER_NAME = "sarosessentialsmod";
    private static final String WARP_FILE_NAME = "warps.json";

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The name uses `StringArgumentType.string()`, so a name containing spaces must be quoted.
        dispatcher.register(Commands.literal("setwarp")
                .requires(CommandSetwarp::checkPermission)
                .then(Commands.argument("name", StringArgumentType.string())
                        .executes(context -> setWarp(context, StringArgumentType.getString(context, "name")))));
    }

    /**
     * Uses the same `opSpawn` flag as `/setspawn`. When it is true only operators pass; otherwise
     * every source does.
     */
    private static boolean checkPermission(CommandSourceStack source) {
        if (Dateiverwaltung.opSpawn.get()) {
            return PermissionUtil.isOperator(source);
        }
        return true;
    }


    /**
     * Steps run in order: resolve the player, ensure the file, load the map, check for a
     * duplicate, add the warp and save. Each step that fails returns 0 with a failure message, and
     * only the full path returns 1.
     */
    private static int setWarp(CommandContext<CommandSourceStack> context, String name) {
        try {
            ServerPlayer player = context.getSource().getPlayerOrException();
            ServerLevel world = player.level();

            // `blockPosition()` floors the coordinates, so a player at x = 10.7 is stored at block
            // x = 10. Yaw and pitch are kept as floats.
            BlockPos position = player.blockPosition();
            float yaw = player.getYRot();
            float pitch = player.getXRot();

            File warpFile = getWarpFile(context.getSource().getServer().getWorldPath(LevelResource.ROOT).toFile());
            if (warpFile == null) {
                String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
                context.getSource().sendFailure(Component.literal(warningColor + "Error: Warp file could not be created."));
                return 0;
            }

            Map<String, Warp> warps = loadWarps(warpFile);
            // Gson returns null for an empty file and loadWarps for a read error, so both are
            // reported here instead of failing later at put or writing over the file.
            if (warps == null) {
                String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
                context.getSource().sendFailure(Component.literal(warningColor + "Error: Failed to load warps."));
                return 0;
            }

            // Names are exact-match keys, so `Home` and `home` are separate warps. An existing
            // name is never overwritten.
            if (warps.containsKey(name)) {
                String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
                context.getSource().sendFailure(Component.literal(warningColor + "A warp with that name already exists."));
                return 0;
            }

            // The dimension is stored as `ResourceKey.toString()`, which includes the registry
            // name as well as the location. `CommandSetspawn` stores the bare location instead.
            Warp warp = new Warp(world.dimension().toString(), position, yaw, pitch);
            warps.put(name, warp);
            // The whole map, including all previously loaded warps, is written back, so the file
            // ends up holding the old entries plus the new one.
            if (!saveWarps(warpFile, warps)) {
                String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
                context.getSource().sendFailure(Component.literal(warningColor + "Error: Failed to save warps."));
                return 0;
            }

            String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
            context.getSource().sendSystemMessage(Component.literal(standardColor + "Warp set successfully."));
            return 1;
        } catch (CommandSyntaxException e) {
            String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            context.getSource().sendFailure(Component.literal(warningColor + "CommandSyntaxException: " + e.getMessage()));
            e.printStackTrace();
            return 0;
        } catch (Exception e) {
            String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            context.getSource().sendFailure(Component.literal(warningColor + "Exception: " + e.getMessage()));
            e.printStackTrace();
            return 0;
        }
    }


    /**
     * Creates `<world>/sarosessentialsmod` and, if missing, `warps.json` containing `{}`, so the
     * first load parses to an empty map rather than null. It returns null only when creating or
     * writing the new file throws.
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
                return null;
            }
        }
        return warpFile;
    }


    /**
     * A missing file yields an empty map. A read error yields null, as does an empty file, for
     * which Gson returns null.
     */
    private static Map<String, Warp> loadWarps(File warpFile) {
        if (!warpFile.exists()) {
            return new HashMap<>();
        }
        try (FileReader reader = new FileReader(warpFile)) {
            // For example, a file holding `{}` yields an empty map, and `{"spawn": {...}}` yields
            // a map with one entry under `spawn`.
            return GSON.fromJson(reader, WARP_MAP_TYPE);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Rewrites the complete file from the map. IOExceptions are printed and reported to the caller
     * as false.
     */
    private static boolean saveWarps(File warpFile, Map<String, Warp> warps) {
        try (FileWriter writer = new FileWriter(warpFile)) {
            GSON.toJson(warps, writer);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * The immutable record stored as each map value. Gson reads and writes its private fields by
     * reflection, so the field names `dimension`, `position`, `yaw` and `pitch` are the JSON keys
     * in `warps.json`.
     */
    static class Warp {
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
