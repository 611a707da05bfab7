/*
 * Registers /delwarp, which removes a named warp from warps.json in the sarosessentialsmod folder
 * of the world directory. Every suggestion request and every deletion reads the whole file into a
 * map keyed by warp name. A deletion writes the whole map back, so the file is the only state
 * shared with other warp code. A missing folder or file is created on first access, with an empty
 * JSON object as content. Permission follows the opWarp config switch, which requires level 2 when
 * true.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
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
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.storage.LevelResource;

public class CommandDelwarp {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The TypeToken keeps the generic Map type, so Gson builds a map with CommandSetwarp.Warp
     * values rather than plain untyped maps.
     */
    private static final Type WARP_MAP_TYPE = new TypeToken<Map<String, CommandSetwarp.Warp>>() {}.getType();
    private static final String FOLDER_NAME = "sarosessentialsmod";
    private static final String WARP_FILE_NAME = "warps.json";

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("delwarp")
                .requires(source -> checkPermission(source))  // Permission check
                .then(Commands.argument("name", StringArgumentType.string())
                        .suggests(getWarpSuggestions())
                        .executes(context -> deleteWarp(context, StringArgumentType.getString(context, "name")))));
    }

    private static boolean checkPermission(CommandSourceStack source) {
        if (Dateiverwaltung.opWarp.get()) {
            return source.hasPermission(2);
        }
        return true;
    }

    private static SuggestionProvider<CommandSourceStack> getWarpSuggestions() {
        return (context, builder) -> {
            // The file is read again on every suggestion request, so completions always reflect
            // its current content.
            File warpFile = getWarpFile(context.getSource().getServer().getWorldPath(LevelResource.ROOT).toFile());
            Map<String, CommandSetwarp.Warp> warps = loadWarps(warpFile);
            for (String warpName : warps.keySet()) {
                builder.suggest(warpName);
            }
            return builder.buildFuture();
        };
    }

    private static int deleteWarp(CommandContext<CommandSourceStack> context, String name) {
        try {
            File warpFile = getWarpFile(context.getSource().getServer().getWorldPath(LevelResource.ROOT).toFile());
            Map<String, CommandSetwarp.Warp> warps = loadWarps(warpFile);

            // Names are matched as exact, case-sensitive map keys.
            if (!warps.containsKey(name)) {
                String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
                context.getSource().sendFailure(Component.literal(warningColor + "No warp with that name exists."));
                return 0;
            }

            warps.remove(name);
            // If writing fails, the warp is already gone from the in-memory map but the file still
            // holds it. The sender then gets a failure message and result 0.
            if (!saveWarps(warpFile, warps)) {
                String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
                context.getSource().sendFailure(Component.literal(warningColor + "Error: Failed to save warps."));
                return 0;
            }

            String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
            context.getSource().sendSystemMessage(Component.literal(standardColor + "Warp deleted successfully."));
            return 1;
        } catch (Exception e) {
            String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            context.getSource().sendFailure(Component.literal(warningColor + "Exception: " + e.getMessage()));
            e.printStackTrace();
            return 0;
        }
    }

    // --- Warp file helpers ---
    private static File getWarpFile(File worldFolder) {
        File modFolder = new File(worldFolder, FOLDER_NAME);
        if (!modFolder.exists()) {
            modFolder.mkdirs();
        }
        File warpFile = new File(modFolder, WARP_FILE_NAME);
        // Writing {} makes a newly created file parse as an empty map rather than as empty text.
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

    private static Map<String, CommandSetwarp.Warp> loadWarps(File warpFile) {
        // When reached through this class, getWarpFile has already tried to create the file. This
        // branch therefore matters only if that creation failed, and it yields an empty map.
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

    private static boolean saveWarps(File warpFile, Map<String, CommandSetwarp.Warp> warps) {
        // FileWriter truncates the file, so the written JSON replaces the previous content
        // completely.
        try (FileWriter writer = new FileWriter(warpFile)) {
            GSON.toJson(warps, writer);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
