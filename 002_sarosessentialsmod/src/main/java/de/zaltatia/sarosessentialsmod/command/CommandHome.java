/*
 * Keeps named homes per player and offers three commands that share one static map. homeadd stores
 * the caller's block position and dimension under a name. home teleports the caller to a stored
 * entry. homeremove deletes one. The map lives only in memory; nothing here writes it to disk, so
 * homes last only as long as the server process. Each handler first resolves the calling player,
 * and non-player sources get a failure message with result 0. Every command is gated by the opHome
 * toggle. Name suggestions list only the caller's own homes.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandHome {
    /**
     * The outer key is the player's UUID and the inner map goes from home name to dimension plus
     * block position. addHome creates inner maps lazily, and nothing here removes an outer entry,
     * even when its inner map becomes empty.
     */
    private static final Map<UUID, Map<String, GlobalPos>> homes = new HashMap<>();

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // word() takes a single unquoted token, so home names cannot contain spaces.
        dispatcher.register(Commands.literal("homeadd")
                .requires(source -> checkPermission(source))
                .then(Commands.argument("name", StringArgumentType.word())
                        .executes(CommandHome::addHome)));

        // home and homeremove suggest existing names; homeadd does not, because its name is meant
        // to be new.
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

    // The config value decides whether operator level is required.
    private static boolean checkPermission(CommandSourceStack source) {
        // With opHome off, anyone may use all three commands; with it on, each needs permission
        // level 2.
        boolean opRequired = Dateiverwaltung.opHome.get();

        boolean isOp = source.hasPermission(2);

        return !opRequired || isOp;
    }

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
        BlockPos playerPos = player.blockPosition();
        UUID playerUUID = player.getUUID();

        // On a player's first home this creates their inner map, so the check and put below always
        // have a map to work on.
        Map<String, GlobalPos> playerHomes = homes.computeIfAbsent(playerUUID, k -> new HashMap<>());
        // An existing name is not overwritten: the command returns 0 and the old home stays until
        // homeremove deletes it.
        if (playerHomes.containsKey(homeName)) {
            String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            player.sendSystemMessage(Component.literal(warningColor + "Home '" + homeName + "' already exists!"));
            return 0;
        }

        // GlobalPos keeps the dimension key with the position, so teleportHome can move the player
        // to a different world.
        playerHomes.put(homeName, GlobalPos.of(player.level().dimension(), playerPos));
        String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
        String playerColor = Dateiverwaltung.getColorCode(Dateiverwaltung.playername.get());
        // The position is shown through BlockPos's string form.
        player.sendSystemMessage(Component.literal(standardColor + "Home '" + playerColor + homeName + standardColor + "' added at " + playerColor + playerPos));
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

        Map<String, GlobalPos> playerHomes = homes.get(playerUUID);
        // A missing player map and a missing name get the same message. The result is 1 here,
        // while addHome's duplicate case returns 0.
        if (playerHomes == null || !playerHomes.containsKey(homeName)) {
            String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            player.sendSystemMessage(Component.literal(warningColor + "Home '" + homeName + "' not found"));
            return 1;
        }

        GlobalPos homePos = playerHomes.get(homeName);
        // Lands on the block's integer corner and keeps the current facing. Example: a home at
        // (10, 64, -5) puts the player at x=10.0, y=64.0, z=-5.0, not at the block center.
        player.teleportTo(player.getServer().getLevel(homePos.dimension()), homePos.pos().getX(), homePos.pos().getY(), homePos.pos().getZ(), player.getYRot(), player.getXRot());
        String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
        String successColor = Dateiverwaltung.getColorCode(Dateiverwaltung.success.get());
        player.sendSystemMessage(Component.literal(standardColor + "Teleported to home '" + successColor + homeName + standardColor + "'"));
        return 1;
    }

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

        Map<String, GlobalPos> playerHomes = homes.get(playerUUID);
        // remove returns the previous value, so one call both deletes the home and tells whether
        // it existed.
        if (playerHomes != null && playerHomes.remove(homeName) != null) {
            String playerColor = Dateiverwaltung.getColorCode(Dateiverwaltung.playername.get());
            String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
            player.sendSystemMessage(Component.literal(standardColor + "Home '" + playerColor + homeName + standardColor + "' removed"));
        } else {
            String playerColor = Dateiverwaltung.getColorCode(Dateiverwaltung.playername.get());
            String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
            player.sendSystemMessage(Component.literal(standardColor + "Home '" + playerColor + homeName + standardColor + "' not found"));
        }

        // Returns 1 both when the home was removed and when it was not found.
        return 1;
    }

    /**
     * Each call builds a new provider, and it reads homes when suggestions are requested, so homes
     * added or removed since registration show up. A non-player source gets no suggestions.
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
            Map<String, GlobalPos> playerHomes = homes.get(playerUUID);
            if (playerHomes != null) {
                playerHomes.keySet().forEach(builder::suggest);
            }
            return builder.buildFuture();
        };
    }
}
