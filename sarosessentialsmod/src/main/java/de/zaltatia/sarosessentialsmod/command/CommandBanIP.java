/*
 * Bans the IP address of an online player named in the first argument, then sends that player the
 * colored "kicked" text through its connection. The class implements ICommand directly, so name,
 * alias, usage, sort order, completion and name-argument index are all defined here. Each failure
 * first sends a translated message to the sender and then throws a CommandException, which ends
 * the command.
 */
package de.zaltatia.sarosessentialsmod.command;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;
import de.zaltatia.sarosessentialsmod.network.LangNetworkHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.UserListIPBans;
import net.minecraft.server.management.UserListIPBansEntry;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;

public class CommandBanIP implements ICommand {
	/**
	 * Colors are read into these instance fields when the command is constructed.
	 */
	String errorFarbe=Dateiverwaltung.getColorCode(Dateiverwaltung.error.get());
	String successFarbe=Dateiverwaltung.getColorCode(Dateiverwaltung.success.get());
	String playernameFarbe=Dateiverwaltung.getColorCode(Dateiverwaltung.playername.get());
	String sendernameFarbe=Dateiverwaltung.getColorCode(Dateiverwaltung.sendername.get());

	@Override
	public int compareTo(ICommand c) {
		// Commands sort by name alone, so two commands with the same name compare as equal.
		return this.func_71517_b().compareTo(c.func_71517_b());
	}

	@Override
	public boolean func_184882_a(MinecraftServer server, ICommandSender sender) {
		return sender.func_70003_b(2, "sarosessentials.command.banip");
	}
	
	@Override
	public List<String> func_71514_a() {
		// The alias list holds only the command's own name.
		return Arrays.asList("banip");
	}
	
	@Override
	public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, BlockPos targetPos) {
		if (args.length == 1) {
			return CommandBase.func_71530_a(args, server.func_71213_z());
		}
		return new ArrayList<>();
	}
	
	@Override
	public boolean func_82358_a(String[] args, int index) {
		// Only index 0 is reported, the argument that holds the player name.
		return index == 0;
	}
	
	@Override
	public String func_71517_b() {
		return "banip";
	}

	@Override
	public String func_71518_a(ICommandSender sender) {
		return "/banip <Spieler>";
	}
	
	@Override
	public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
	    if (args.length < 1) {
			LangNetworkHandler.sendTranslationMessage(sender, "message.banip.usage",  errorFarbe);
	        throw new CommandException(new TextComponentTranslation("message.banip.usage").func_150260_c());
	    }
	
	    // Only players currently online can be found, so an offline name leads to the notfound
	    // path.
	    EntityPlayerMP player = server.func_184103_al().func_152612_a(args[0]);
	    if (player == null) {
	    	LangNetworkHandler.sendTranslationMessage(sender, "message.banip.notfound",  errorFarbe);
	        throw new CommandException(new TextComponentTranslation("message.banip.notfound").func_150260_c());
	    }
	
	    String ip = player.func_71114_r();
	    UserListIPBans ipBans = server.func_184103_al().func_72363_f();
	    // The entry is made from the address string alone. It is added to the server's IP ban list
	    // before anyone is told.
	    ipBans.func_152687_a(new UserListIPBansEntry(ip));
	    LangNetworkHandler.sendTranslationMessage(sender, "message.banip.kicked",  errorFarbe);
	    // The error color code is prefixed to the translated text, so the kicked player sees it
	    // colored.
	    player.field_71135_a.func_194028_b(new TextComponentString(errorFarbe + new TextComponentTranslation("message.banip.kicked").func_150260_c()));
	}

}
