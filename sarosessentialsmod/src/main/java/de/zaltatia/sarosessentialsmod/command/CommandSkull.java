/*
 * Implements `/skull` and `/head`, which share one command tree and place a player head into the
 * executing player's inventory. With no argument the head belongs to the executing player; with a
 * name argument it belongs to that player. Both executors hand off to the same helper, which
 * builds the stack and adds it. The `opSkull` setting decides whether the command is limited to
 * operators.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.mojang.authlib.properties.PropertyMap;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;

import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ResolvableProfile;

public class CommandSkull {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // When `opSkull` is false the command is open to every source; when it is true only
        // operators pass. `/head` below is registered with the identical tree.
        dispatcher.register(Commands.literal("skull")
                .requires(source -> !Dateiverwaltung.opSkull.get() || PermissionUtil.isOperator(source))
                .executes(CommandSkull::giveOwnHead)
                .then(Commands.argument("player", StringArgumentType.string())
                        .suggests((context, builder) -> SharedSuggestionProvider.suggest(context.getSource().getOnlinePlayerNames(), builder))
                        .executes(CommandSkull::givePlayerHead)));

        dispatcher.register(Commands.literal("head")
                .requires(source -> !Dateiverwaltung.opSkull.get() || PermissionUtil.isOperator(source))
                .executes(CommandSkull::giveOwnHead)
                .then(Commands.argument("player", StringArgumentType.string())
                        .suggests((context, builder) -> SharedSuggestionProvider.suggest(context.getSource().getOnlinePlayerNames(), builder))
                        .executes(CommandSkull::givePlayerHead)));
    }

    /**
     * Uses the executor's own profile name, so the head shows their skin. It always reports
     * success and returns 1 once a player source is resolved.
     */
    private static int giveOwnHead(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        ServerPlayer player = source.getPlayerOrException();
        givePlayerHead(player, player.getGameProfile().name());
        String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
        source.sendSystemMessage(Component.literal(standardColor + "Given your head."));
        return 1;
    }

    /**
     * The confirmation echoes the typed name unchanged. It is sent whether or not that name
     * belongs to a real player.
     */
    private static int givePlayerHead(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        ServerPlayer player = source.getPlayerOrException();
        String playerName = StringArgumentType.getString(context, "player");
        givePlayerHead(player, playerName);
        String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
        source.sendSystemMessage(Component.literal(standardColor + "Given head of " + playerName + "."));
        return 1;
    }

    /**
     * Builds a fresh stack holding one player head on each call and adds it to the player's
     * inventory. Both executors use this helper and send their own messages afterwards.
     */
    private static void givePlayerHead(ServerPlayer player, String playerName) {
        ItemStack skull = new ItemStack(Items.PLAYER_HEAD);
        // The owner goes into the PROFILE component, whose skin the head shows. By name only, with
        // no id, so the game looks the player up and fills in id and skin. Other components on the
        // stack are not touched.
        skull.set(DataComponents.PROFILE, new ResolvableProfile(Optional.of(playerName), Optional.empty(), new PropertyMap()));
        player.addItem(skull);
    }
}
