/*
 * Teleports the calling player to a named warp stored in a JSON file in the world folder, where
 * each entry maps a name to a dimension, block position, yaw and pitch. The file is located, and
 * created with an empty object if absent, on every suggestion and every run, then read fresh, so
 * changes written by other commands show up at once. A run checks that the source is a player,
 * that the name exists and that the stored dimension matches a loaded level before moving anyone.
 * Each failed check sends a warning and returns 0.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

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
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

public class CommandWarp {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The TypeToken keeps the generic map type at run time, so Gson builds each value as a warp
     * object rather than a plain map.
     */
    private static final Type WARP_MAP_TYPE = new TypeToken<Map<String, CommandSetwarp.Warp>>() {}.getType();
    private static final String FOLDER_NAME = "sarosessentialsmod";
    private static final String WARP_FILE_NAME = "warps.json";
    /**
     * Reads the file on every completion request and suggests its keys as they stand.
     */
    private static final SuggestionProvider<CommandSourceStack> WARP_SUGGESTIONS = (context, builder) -> {
        File warpFile = getWarpFile(context.getSource().getServer().getWorldPath(LevelResource.ROOT).toFile());
        Map<String, CommandSetwarp.Warp> warps = loadWarps(warpFile);
        return SharedSuggestionProvider.suggest(warps.keySet(), builder);
    };

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("warp")
                .requires(source -> checkPermission(source))
                .then(Commands.argument("name", StringArgumentType.string()).suggests(WARP_SUGGESTIONS)
                .executes(context -> warpToLocation(context, StringArgumentType.getString(context, "name")))));
    }

    /**
     * Level 2 is required only while opWarp is set, the same switch the warp listing command
     * checks.
     */
    private static boolean checkPermission(CommandSourceStack source) {
        if (Dateiverwaltung.opWarp.get()) {
            return source.hasPermission(2);
        }
        return true;
    }

    private static int warpToLocation(CommandContext<CommandSourceStack> context, String name) {
        try {
            // Throws CommandSyntaxException when the source has no player entity, for example the
            // console. The first catch turns that into a warning.
            ServerPlayer player = context.getSource().getPlayerOrException();

            File warpFile = getWarpFile(context.getSource().getServer().getWorldPath(LevelResource.ROOT).toFile());
            Map<String, CommandSetwarp.Warp> warps = loadWarps(warpFile);

            if (!warps.containsKey(name)) {
                String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
                context.getSource().sendFailure(Component.literal(warningColor + "No warp with that name exists."));
                return 0;
            }

            CommandSetwarp.Warp warp = warps.get(name);
            // The dimension is stored as the level key's toString(), so it is matched against
            // each level's key in the same form.
            ServerLevel level = null;
            for (ServerLevel candidate : context.getSource().getServer().getAllLevels()) {
                // The loop does not stop at a match, but level keys differ from one another, so at
                // most one level can match.
                if (candidate.dimension().toString().equals(warp.getDimension())) {
                    level = candidate;
                }
            }
            if (level == null) {
                String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
                context.getSource().sendFailure(Component.literal(warningColor + "Could not find the dimension of that warp."));
                return 0;
            }
            // Level, position and rotation are applied in one teleport, so yaw and pitch reach
            // the client with the move.
            player.teleportTo(level, warp.getPosition().getX(), warp.getPosition().getY(), warp.getPosition().getZ(), warp.getYaw(), warp.getPitch());

            String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
            String playerColor = Dateiverwaltung.getColorCode(Dateiverwaltung.playername.get());
            context.getSource().sendSystemMessage(Component.literal(standardColor + "Warped to " + playerColor + name + standardColor + " successfully."));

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
     * Resolves worldFolder/sarosessentialsmod/warps.json and creates the folder if needed. A
     * missing file is seeded with an empty JSON object so the first load parses to an empty map. A
     * failed create or write is only logged, and the path is returned either way.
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

    /**
     * Returns an empty map when the file is missing or cannot be read, so callers see no warps
     * instead of an error.
     */
    private static Map<String, CommandSetwarp.Warp> loadWarps(File warpFile) {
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
}
