/*
 * Registers /trash, which opens a three-row chest screen titled Trash whose contents belong to no
 * block or player. With no argument the screen opens for the executing player. With a target name
 * it opens for that online player instead, and an unknown name ends the command with a dispatcher
 * error. Access is controlled by the opTphere config flag.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Collection;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.ChestMenu;

import static de.zaltatia.sarosessentialsmod.config.Dateiverwaltung.opTphere;

public class CommandTrash {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Both forms go through openTrash; the bare form uses the caller, which throws if the
        // source is not a player.
        dispatcher.register(
                Commands.literal("trash")
                        .requires(source -> checkPermission(source))
                        .executes(context -> openTrash(context, context.getSource().getPlayerOrException()))
                        .then(Commands.argument("target", StringArgumentType.string())
                                .suggests(CommandTrash::suggestPlayers)
                                .executes(context -> openTrash(context, getPlayerByName(context, StringArgumentType.getString(context, "target"))))
                        )
        );
    }

    private static boolean checkPermission(CommandSourceStack source) {
        if (opTphere.get()) {
            return source.hasPermission(2);
        }
        return true;
    }

    /**
     * Offers every online player's name, without filtering by the text typed so far.
     */
    private static CompletableFuture<Suggestions> suggestPlayers(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
        Collection<ServerPlayer> players = context.getSource().getServer().getPlayerList().getPlayers();
        for (ServerPlayer player : players) {
            builder.suggest(player.getName().getString());
        }
        return builder.buildFuture();
    }

    private static ServerPlayer getPlayerByName(CommandContext<CommandSourceStack> context, String playerName) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getServer().getPlayerList().getPlayerByName(playerName);
        if (player == null) {
            // An unknown name is raised as a command syntax error, so brigadier reports it and
            // openTrash never runs.
            throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownArgument().create();
        }
        return player;
    }

    private static int openTrash(CommandContext<CommandSourceStack> context, ServerPlayer player) {
        // Wir erstellen ein Inventar mit 27 Slots
        player.openMenu(new SimpleMenuProvider(
                (id, inv, playerIn) -> {
                    // A new container is made each time the menu is built, and nothing here keeps
                    // a reference to it, so this code does not store items placed inside once the
                    // screen closes.
                    TrashInventory trashInventory = new TrashInventory(27); // Trash hat 27 Slots
                    return ChestMenu.threeRows(id, inv, trashInventory); // 3 Zeilen für das Trash-Inventar
                },
                Component.literal("Trash")
        ));

        // Always returns 1; the result of openMenu is not checked.
        return 1;
    }

    /**
     * Adds nothing to SimpleContainer; it only gives the trash container its own type.
     */
    private static class TrashInventory extends SimpleContainer {
        public TrashInventory(int size) {
            super(size);  // Wir rufen den Konstruktor der Oberklasse auf
        }
    }
}
