/*
 * Gives the sender one player-head item whose "SkullOwner" tag is either the sender's own name or
 * the first argument. Only a player may run it, because getPlayerFromSender throws for any other
 * sender before an item is built. Completion and the name index cover just the first argument,
 * with candidates from server.func_71213_z().
 */
package de.zaltatia.sarosessentialsmod.command;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;
import de.zaltatia.sarosessentialsmod.network.LangNetworkHandler;

import java.util.Collections;
import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;

public class CommandHead extends CommandBase {

	@Override
	public int compareTo(ICommand c) {
		return this.func_71517_b().compareTo(c.func_71517_b());
	}

	@Override
	public boolean func_184882_a(MinecraftServer server, ICommandSender sender) {
		return sender.func_70003_b(2, "sarosessentials.command.head");
	}

	@Override
	public List<String> func_71514_a() {
		// The command has no aliases.
		return Collections.emptyList();
	}

	@Override
	public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, BlockPos pos) {
		if (args.length == 1) {
			return CommandBase.func_71530_a(args, server.func_71213_z());
		}
		return Collections.emptyList();
	}

	@Override
	public boolean func_82358_a(String[] args, int index) {
		return index == 0;
	}

	@Override
	public String func_71517_b() {
		return "head";
	}

	@Override
	public String func_71518_a(ICommandSender sender) {
		return "/head [<playername>]";
	}

	@Override
	public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] cmd) throws CommandException {
		EntityPlayerMP player = getPlayerFromSender(sender);
		// One item with metadata 3; its NBT is attached below, once the owner is chosen.
		ItemStack skull = new ItemStack(Items.field_151144_bL, 1, 3);
		NBTTagCompound nbt = new NBTTagCompound();

		// Arguments past the first are ignored, and the given name is not checked against known
		// players.
		if (cmd.length == 0) {
			nbt.func_74778_a("SkullOwner", player.func_70005_c_());
			LangNetworkHandler.sendTranslationMessage(sender, "command.head.self",  Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get()), player.func_70005_c_());
		} else {
			nbt.func_74778_a("SkullOwner", cmd[0]);
			LangNetworkHandler.sendTranslationMessage(sender, "command.head.other",  Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get()), cmd[0]);
		}

		// The stack gets a compound that holds only the "SkullOwner" string.
		skull.func_77982_d(nbt);
		// The confirmation message is sent before the item goes into the player's inventory.
		player.field_71071_by.func_70441_a(skull);
	}

	private EntityPlayerMP getPlayerFromSender(ICommandSender sender) throws CommandException {
		if (sender instanceof EntityPlayerMP) {
			return (EntityPlayerMP) sender;
		} else {
			// Uses the generic player-only key with no format arguments.
			throw new CommandException("commands.generic.player.only", new Object[0]);
		}
	}
}
