/*
 * Registers /ec, which opens an ender chest inventory in a chest screen for the player running the
 * command. With no argument it opens their own ender chest, and with a name it opens that online
 * player's. The screen wraps the target's live ender chest container, so items moved in it change
 * that player's ender chest directly. Access is gated by the opEc config switch, which requires
 * permission level 2 when true.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.level.Level;

public class CommandEc {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("ec")
                .requires(source -> checkPermission(source))  // Permission Check
                .executes(CommandEc::openOwnEnderChest)
                .then(Commands.argument("player", StringArgumentType.string())
                        .suggests((context, builder) -> {
                            return SharedSuggestionProvider.suggest(
                                    context.getSource().getOnlinePlayerNames(),
                                    builder);
                        })
                        .executes(CommandEc::openOtherEnderChest)));
    }

    private static boolean checkPermission(CommandSourceStack source) {
        if (Dateiverwaltung.opEc.get()) {
            return source.hasPermission(2);
        }
        return true;
    }

    private static int openOwnEnderChest(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        ServerPlayer player = source.getPlayerOrException();
        openEnderChest(player, player);
        String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
        source.sendSystemMessage(Component.literal(standardColor + "Opened your EnderChest."));
        return 1;
    }

    private static int openOtherEnderChest(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        // The viewer must be a player even when viewing someone else's chest, because the menu is
        // opened for the source. A console source gets a CommandSyntaxException here.
        ServerPlayer player = source.getPlayerOrException();
        String playerName = StringArgumentType.getString(context, "player");

        Level world = source.getLevel();
        // Only online players are found. The player list is server-wide, so the target may be in
        // any dimension.
        ServerPlayer targetPlayer = world.getServer().getPlayerList().getPlayerByName(playerName);
        if (targetPlayer != null) {
            openEnderChest(player, targetPlayer);
            String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
            source.sendSystemMessage(Component.literal(standardColor + "Opened EnderChest of " + playerName + "."));
        } else {
            String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            source.sendFailure(Component.literal(warningColor + "Player " + playerName + " not found."));
        }
        return 1;
    }

    private static void openEnderChest(ServerPlayer player, ServerPlayer targetPlayer) {
        PlayerEnderChestContainer enderChest = targetPlayer.getEnderChestInventory();
        // An anonymous MenuProvider lets this method choose both the screen title and the backing
        // container.
        player.openMenu(new MenuProvider() {
            @Override
            public Component getDisplayName() {
                return Component.literal("Ender Chest");
            }

            @Override
            public ChestMenu createMenu(int id, Inventory playerInventory, Player playerEntity) {
                // threeRows builds a 27-slot chest layout, matching the ender chest container's
                // size. It is bound to the target's own container, not to a copy, and the viewer's
                // inventory is shown below it.
                return ChestMenu.threeRows(id, playerInventory, enderChest);
            }
        });
    }
}
