/*
 * Stores named teleport points per player as JSON files in the world folder and exposes /homeadd,
 * /home and /homeremove to create, use and delete them. Every handler resolves the executing
 * player, loads that player's whole map from disk, acts on it and, for add and remove, writes the
 * whole map back, so no home data is held in memory between calls. The permission gate on all
 * three commands depends on the Dateiverwaltung opHome setting, and tab completion for /home and
 * /homeremove reads the same file on each request.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec3;

public class CommandHome {
    /**
     * Pretty printing keeps the per-player files readable and hand-editable.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The TypeToken keeps the generic type, so Gson builds Home objects as map values instead of
     * generic maps.
     */
    private static final Type HOME_MAP_TYPE = new TypeToken<Map<String, Home>>() {}.getType();

    /**
     * Plain field holder serialised by Gson; dimension is the resource location string of the
     * level, e.g. "minecraft:overworld", and yaw and pitch restore the facing direction.
     */
    static class Home {
        String dimension;
        double x, y, z;
        float yaw, pitch;

        /**
         * Gives Gson a no-argument constructor to instantiate when reading files.
         */
        Home() {}

        Home(String dimension, double x, double y, double z, float yaw, float pitch) {
            this.dimension = dimension;
            this.x = x;
            this.y = y;
            this.z = z;
            this.yaw = yaw;
            this.pitch = pitch;
        }
    }

    /**
     * Creates the homes folder under the world root on demand and names each file by the player's
     * UUID, so homes follow the player across name changes.
     */
    private static File getHomesFile(MinecraftServer server, UUID playerUUID) {
        File modDir = new File(server.getWorldPath(LevelResource.ROOT).toFile(), "sarosessentialsmod/homes");
        if (!modDir.exists()) {
            modDir.mkdirs();
        }
        return new File(modDir, playerUUID + ".json");
    }

    /**
     * A missing file, an empty file that Gson reads as null, and an IOException all give an empty
     * mutable map, so callers can always add to the result.
     */
    private static Map<String, Home> loadHomes(MinecraftServer server, UUID playerUUID) {
        File file = getHomesFile(server, playerUUID);
        if (!file.exists()) return new HashMap<>();

        try (FileReader reader = new FileReader(file)) {
            Map<String, Home> map = GSON.fromJson(reader, HOME_MAP_TYPE);
            return map != null ? map : new HashMap<>();
        } catch (IOException e) {
            return new HashMap<>();
        }
    }

    /**
     * Overwrites the whole file with the full map; an IOException is printed to standard error and
     * not passed back to the caller.
     */
    private static void saveHomes(MinecraftServer server, UUID playerUUID, Map<String, Home> homes) {
        File file = getHomesFile(server, playerUUID);
        try (FileWriter writer = new FileWriter(file)) {
            GSON.toJson(homes, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each name argument uses word(), so home names are single unquoted words; /homeadd offers no
     * suggestions since the name is new.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("homeadd")
                .requires(source -> checkPermission(source))
                .then(Commands.argument("name", StringArgumentType.word())
                        .executes(CommandHome::addHome)));

        dispatcher.register(Commands.literal("home")
                .requires(source -> checkPermission(source))
                .then(Commands.argument("name", StringArgumentType.word())
                        .suggests(suggestHomes())
                        .executes(CommandHome::teleportHome)));

        dispatcher.register(Commands.literal("homeremove")
                .requires(source -> checkPermission(source))
                .then(Commands.argument("name", StringArgumentType.word())
                        .suggests(suggestHomes())
                        .executes(CommandHome::removeHome)));
    }

    /**
     * When opHome is false every source may use the home commands; when true, permission level 2
     * is needed.
     */
    private static boolean checkPermission(CommandSourceStack source){
        if(Dateiverwaltung.opHome.get()) {
            return source.hasPermission(2);
        }
        return true;
    }

    /**
     * Returns 0 when the sender is not a player or the name already exists, leaving the existing
     * home untouched; otherwise saves and returns 1.
     */
    private static int addHome(CommandContext<CommandSourceStack> context) {
        ServerPlayer player;
        try {
            player = context.getSource().getPlayerOrException();
        } catch (Exception e) {
            String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            context.getSource().sendFailure(Component.literal(warningColor + "Failed to get player instance."));
            return 0;
        }

        String homeName = StringArgumentType.getString(context, "name");
        UUID playerUUID = player.getUUID();
        MinecraftServer server = player.getServer();

        Map<String, Home> playerHomes = loadHomes(server, playerUUID);

        if (playerHomes.containsKey(homeName)) {
            String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            player.sendSystemMessage(Component.literal(warningColor + "Home '" + homeName + "' already exists!"));
            return 0;
        }

        // Captures dimension, exact position and rotation at the moment of the command.
        String dimension = player.level().dimension().location().toString();
        Vec3 pos = player.position();
        Home home = new Home(dimension, pos.x, pos.y, pos.z, player.getYRot(), player.getXRot());
        playerHomes.put(homeName, home);

        saveHomes(server, playerUUID, playerHomes);

        String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
        String playerColor = Dateiverwaltung.getColorCode(Dateiverwaltung.playername.get());

        // The coordinates in the message are cast to int, which truncates toward zero, e.g. x =
        // -3.7 is shown as -3 while the file keeps -3.7.
        player.sendSystemMessage(Component.literal(standardColor + "Home '" + playerColor + homeName + standardColor + "' added at " + playerColor + (int)pos.x + ", " + (int)pos.y + ", " + (int)pos.z));
        return 1;
    }

    private static int teleportHome(CommandContext<CommandSourceStack> context) {
        ServerPlayer player;
        try {
            player = context.getSource().getPlayerOrException();
        } catch (Exception e) {
            String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            context.getSource().sendFailure(Component.literal(warningColor + "Failed to get player instance."));
            return 0;
        }

        String homeName = StringArgumentType.getString(context, "name");
        UUID playerUUID = player.getUUID();
        MinecraftServer server = player.getServer();

        Map<String, Home> playerHomes = loadHomes(server, playerUUID);

        if (playerHomes.containsKey(homeName)) {
            Home home = playerHomes.get(homeName);
            // Rebuilds the dimension key from the stored string; getLevel returns null when that
            // dimension is not loaded on this server, which is answered with a warning and 0.
            ResourceKey<Level> dimKey = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(home.dimension));
            ServerLevel targetLevel = server.getLevel(dimKey);
            if (targetLevel == null) {
                String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
                player.sendSystemMessage(Component.literal(warningColor + "Could not find dimension for home '" + homeName + "'"));
                return 0;
            }

            // Teleports with zero motion and the saved yaw and pitch, and DO_NOTHING runs no
            // follow-up action after arrival.
            player.teleport(new TeleportTransition(
                    targetLevel,
                    new Vec3(home.x, home.y, home.z),
                    Vec3.ZERO,
                    home.yaw,
                    home.pitch,
                    TeleportTransition.DO_NOTHING
            ));
            String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
            String successColor = Dateiverwaltung.getColorCode(Dateiverwaltung.success.get());


            player.sendSystemMessage(Component.literal(standardColor + "Teleported to home '" + successColor + homeName + standardColor + "'"));
        } else {
            String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            player.sendSystemMessage(Component.literal(warningColor + "Home '" + homeName + "' not found"));
        }
        return 1;
    }

    /**
     * Removes the entry from the loaded map; the file is rewritten only when an entry was actually
     * removed.
     */
    private static int removeHome(CommandContext<CommandSourceStack> context) {
        ServerPlayer player;
        try {
            player = context.getSource().getPlayerOrException();
        } catch (Exception e) {
            String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            context.getSource().sendFailure(Component.literal(warningColor + "Failed to get player instance."));
            return 0;
        }

        String homeName = StringArgumentType.getString(context, "name");
        UUID playerUUID = player.getUUID();
        MinecraftServer server = player.getServer();

        Map<String, Home> playerHomes = loadHomes(server, playerUUID);

        // Map.remove returns null for an absent key, which selects the not-found message.
        if (playerHomes.remove(homeName) != null) {
            saveHomes(server, playerUUID, playerHomes);
            String playerColor = Dateiverwaltung.getColorCode(Dateiverwaltung.playername.get());
            String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());

            player.sendSystemMessage(Component.literal(standardColor + "Home '" + playerColor + homeName + standardColor + "' removed"));
        } else {
            String playerColor = Dateiverwaltung.getColorCode(Dateiverwaltung.playername.get());
            String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());

            player.sendSystemMessage(Component.literal(standardColor + "Home '" + playerColor + homeName + standardColor + "' not found"));
        }
        return 1;
    }

    /**
     * Builds a new provider for each registration; a non-player source gets no suggestions, and
     * each request loads the player's file to offer every saved home name.
     */
    private static SuggestionProvider<CommandSourceStack> suggestHomes() {
        return (context, builder) -> {
            ServerPlayer player;
            try {
                player = context.getSource().getPlayerOrException();
            } catch (Exception e) {
                return Suggestions.empty();
            }
            UUID playerUUID = player.getUUID();
            MinecraftServer server = player.getServer();
            Map<String, Home> playerHomes = loadHomes(server, playerUUID);
            playerHomes.keySet().forEach(builder::suggest);
            return builder.buildFuture();
        };
    }
}
