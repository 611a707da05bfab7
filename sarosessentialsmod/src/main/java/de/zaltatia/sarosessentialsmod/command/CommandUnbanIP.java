/*
 * Lifts an IP ban for a dotted address or for the name of an online player, whose current address
 * is then used. It first checks the server's in-memory ban list. Next it parses banned-ips.json
 * with Gson, drops the first entry with a matching "ip" field and rewrites the file
 * pretty-printed. Last it removes the entry from the in-memory list. A missing argument or an
 * unresolvable target sends a message and throws CommandException; file errors are printed and
 * reported to the sender.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;
import de.zaltatia.sarosessentialsmod.network.LangNetworkHandler;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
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

public class CommandUnbanIP implements ICommand {
	@Override
	public int compareTo(ICommand c) {
		return this.func_71517_b().compareTo(c.func_71517_b());
	}

	@Override
	public boolean func_184882_a(MinecraftServer server, ICommandSender sender) {
		return sender.func_70003_b(2, "sarosessentials.command.unbanip");
	}
	
	@Override
	public List<String> func_71514_a() {
		// The alias list holds only the command's own name.
		return Arrays.asList("unbanip");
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
		return index == 0;
	}
	
	@Override
	public String func_71517_b() {
		return "unbanip";
	}

	@Override
	public String func_71518_a(ICommandSender sender) {
		return "/unbanip <IP-Adresse>";
	}
	
	@Override
	public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
	    if (args.length < 1) {
	    	LangNetworkHandler.sendTranslationMessage(sender, "command.unbanip.usage", Dateiverwaltung.getColorCode(Dateiverwaltung.error.get()));
	        // The exception uses the "commands.unbanip.usage" key, not the "command." key just
	        // sent.
	        throw new CommandException("commands.unbanip.usage");
	    }
	
	    String target = args[0];
	    UserListIPBans ipBans = server.func_184103_al().func_72363_f();
	    String ip = null;
	
	    // Überprüfung, ob der Zielparameter eine IP-Adresse ist
	    if (target.matches("\\d+\\.\\d+\\.\\d+\\.\\d+")) {
	        ip = target;
	    } else {
	        // Überprüfung, ob der Zielparameter ein Spielername ist
	        EntityPlayerMP player = server.func_184103_al().func_152612_a(target);
	        // Only an online player resolves, and then their current address is used; an unknown
	        // or offline name leaves ip null.
	        if (player != null) {
	            ip = player.func_71114_r();
	        }
	    }
	
	    if (ip == null) {
	    	LangNetworkHandler.sendTranslationMessage(sender, "command.unbanip.ip_not_found", Dateiverwaltung.getColorCode(Dateiverwaltung.error.get()), target);
	        throw new CommandException("commands.unbanip.ip_not_found", target);
	    }
	
	    // Entbannung der IP-Adresse
	    SocketAddress socketAddress = new InetSocketAddress(ip, 0);
	    // A null result from the in-memory list sends the not-banned message and leaves the file
	    // alone.
	    UserListIPBansEntry entry = ipBans.func_152709_b(socketAddress);
	    if (entry != null) {
	        try {
	            File bannedFile = new File(server.func_71209_f("banned-ips.json").getAbsolutePath());
	            JsonArray bannedList;
	            try (FileReader reader = new FileReader(bannedFile)) {
	                bannedList = new JsonParser().parse(reader).getAsJsonArray();
	            }
	
	            for (int i = 0; i < bannedList.size(); i++) {
	                JsonObject jsonObject = bannedList.get(i).getAsJsonObject();
	                // Each array element must be an object with an "ip" string. The first exact
	                // match is removed and the loop stops, so duplicates of the same address stay.
	                if (jsonObject.get("ip").getAsString().equals(ip)) {
	                    bannedList.remove(i);
	                    // Success is reported only when the file held a match; the in-memory
	                    // removal below runs either way.
	                    LangNetworkHandler.sendTranslationMessage(sender, "command.unbanip.success", Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get()), ip);
	                    break;
	                }
	            }
	
	            // The array is written back pretty-printed even when nothing was removed.
	            Gson gson = new GsonBuilder().setPrettyPrinting().create();
	            try (FileWriter writer = new FileWriter(bannedFile)) {
	                gson.toJson(bannedList, writer);
	            }
	            // Also removes the entry from the server's ban list in memory, which saves it again.
	            ipBans.func_152684_c(ip);
	        } catch (IOException e) {
	            // An I/O failure skips the in-memory removal, because that call comes after the
	            // write.
	            e.printStackTrace();
	            LangNetworkHandler.sendTranslationMessage(sender, "command.unbanip.error", Dateiverwaltung.getColorCode(Dateiverwaltung.error.get()), ip);
	        }
	    } else {
	    	LangNetworkHandler.sendTranslationMessage(sender, "command.unbanip.ip_not_banned", Dateiverwaltung.getColorCode(Dateiverwaltung.error.get()), ip);
	    }
	}
}
