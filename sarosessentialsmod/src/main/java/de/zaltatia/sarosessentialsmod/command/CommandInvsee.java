/*
 * Lets one player open another online player's inventory as a chest menu, through /invsee or its
 * alias /inv. The player name is looked up among online players, and the menu uses the target's
 * own Inventory object as its container. Changes made in the menu therefore act directly on the
 * target's items. The menu stays valid until the target entity is removed.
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
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;

public class CommandInvsee {

	/**
	 * Both literals get the same argument, suggestions, handler and permission gate, so /inv
	 * behaves exactly like /invsee.
	 */
	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		dispatcher.register(Commands.literal("invsee")
				.requires(source -> checkPermission(source))
				.then(Commands.argument("player", StringArgumentType.string())
						.suggests((context, builder) -> {
							return SharedSuggestionProvider.suggest(context.getSource().getOnlinePlayerNames(),
									builder);
						})
						.executes(CommandInvsee::openPlayerInventory)));

		dispatcher.register(Commands.literal("inv")
				.requires(source -> checkPermission(source))
				.then(Commands.argument("player", StringArgumentType.string())
						.suggests((context, builder) -> {
							return SharedSuggestionProvider.suggest(context.getSource().getOnlinePlayerNames(),
									builder);
						})
						.executes(CommandInvsee::openPlayerInventory)));
	}

	/**
	 * Permission level 2 is needed only when the opInvsee setting is on; otherwise every source
	 * passes.
	 */
	private static boolean checkPermission(CommandSourceStack source) {
		if (Dateiverwaltung.opInvsee.get()) {
			return source.hasPermission(2);
		}
		return true;
	}

	private static int openPlayerInventory(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
		CommandSourceStack source = context.getSource();
		String playerName = StringArgumentType.getString(context, "player");
		// The lookup uses the exact name and only checks online players, so an offline player
		// counts as not found.
		ServerPlayer targetPlayer = source.getServer().getPlayerList().getPlayerByName(playerName);
		if (targetPlayer != null) {
			// A non-player source makes this throw, and Brigadier then reports the error to that
			// source.
			ServerPlayer player = source.getPlayerOrException();
			openInventoryGui(player, targetPlayer);
		} else {
			String errorColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
			source.sendFailure(Component.literal(errorColor + "Player " + playerName + " not found."));
		}
		return 1;
	}

	private static void openInventoryGui(ServerPlayer player, ServerPlayer targetPlayer) {
		int containerSize = targetPlayer.getInventory().getContainerSize();
		// Integer division keeps rows * 9 no larger than the container size; for example, a size
		// of 41 gives 4 rows.
		int rows = containerSize / 9;
		// The title treats the player's name as a translation key, so an untranslated key displays
		// the name itself.
		player.openMenu(new SimpleMenuProvider((id, playerInventory, playerEntity) -> {
			return new InvseeContainer(MenuType.GENERIC_9x4, id, playerInventory,
					targetPlayer.getInventory(), rows);
		}, Component.translatable(targetPlayer.getName().getString())));
	}

	public static class InvseeContainer extends ChestMenu {
		private final Inventory targetInventory;

		protected InvseeContainer(MenuType<?> type, int id, Inventory playerInventory, Inventory targetInventory,
				int rows) {
			// ChestMenu requires a container of at least rows * 9 slots, which the row count
			// computed by the caller meets.
			super(type, id, playerInventory, targetInventory, rows);
			this.targetInventory = targetInventory;
		}

		// Valid wherever the viewer stands, until the target leaves the server.
		@Override
		public boolean stillValid(Player playerEntity) {
			return !targetInventory.player.isRemoved();
		}
	}

}
