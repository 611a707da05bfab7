/*
 * Toggles a player's invisibility flag, for the sender or for a named online player, and hides or
 * restores that player's armor and hand items for observers by sending equipment packets. The
 * command body picks the target and calls toggleVanish. toggleVanish flips the flag, sends a
 * packet for each armor and hand slot, and tells the target which state it is now in. Colors and
 * the alias list are static, so they are read once and shared by every instance.
 */
package de.zaltatia.sarosessentialsmod.command;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;
import de.zaltatia.sarosessentialsmod.network.LangNetworkHandler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.network.play.server.SPacketEntityEquipment;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentTranslation;

public class CommandV extends CommandBase {

	/**
	 * Shared color codes, read once when the class is initialized.
	 */
	private static final String STANDARD_COLOR = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
	private static final String WARNING_COLOR = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
	/**
	 * The alias list includes the primary name "v" as well as "vanish".
	 */
	private static final List<String> ALIASES = new ArrayList<>();
	static {
		ALIASES.add("v");
		ALIASES.add("vanish");
	}

	@Override
	public String func_71517_b() {
		return "v";
	}

	@Override
	public List<String> func_71514_a() {
		return ALIASES;
	}

	@Override
	public String func_71518_a(ICommandSender sender) {
		return new TextComponentTranslation("command.v.usage").func_150254_d();
	}

	@Override
	public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) {
		EntityPlayerMP player;

		// A named target must be online; a failed lookup only warns and returns, without an
		// exception.
		if (args.length > 0) {
			player = server.func_184103_al().func_152612_a(args[0]);
			if (player == null) {
				LangNetworkHandler.sendTranslationMessage(sender, "command.v.player_not_found", WARNING_COLOR);
				return;
			}
		} else {
			// With no argument the sender is the target, so a non-player sender is asked to name a
			// player.
			if (!(sender instanceof EntityPlayerMP)) {
				LangNetworkHandler.sendTranslationMessage(sender, "command.v.console_specify_player", WARNING_COLOR);
				return;
			}
			player = (EntityPlayerMP) sender;
		}

		toggleVanish(player);
	}

	private void toggleVanish(EntityPlayerMP player) {
		// The state before the toggle decides both how the equipment slots are shown and which
		// message is sent.
		boolean isInvisible = player.func_82150_aj();
		player.func_82142_c(!isInvisible);

		for (EntityEquipmentSlot slot : EntityEquipmentSlot.values()) {
			// Only armor-type slots and the two hands pass this test, so each toggle sends one
			// equipment packet per such slot.
			if (slot.func_188453_a() == EntityEquipmentSlot.Type.ARMOR || slot == EntityEquipmentSlot.MAINHAND
					|| slot == EntityEquipmentSlot.OFFHAND) {
				// Only the players watching are told: going visible shows each slot's item again;
				// going invisible shows the empty stack. The player's own items stay untouched.
				if (isInvisible) {
					player.func_71121_q().func_73039_n().func_151247_a(player, new SPacketEntityEquipment(player.func_145782_y(), slot, player.func_184582_a(slot)));
				} else {
					player.func_71121_q().func_73039_n().func_151247_a(player, new SPacketEntityEquipment(player.func_145782_y(), slot, ItemStack.field_190927_a));
				}
			}
		}

		// The key reflects the new state: a player who was invisible is now visible.
		String messageKey = isInvisible ? "command.v.now_visible" : "command.v.now_invisible";
		// The message goes to the target, so a sender toggling someone else gets no confirmation
		// here.
		LangNetworkHandler.sendTranslationMessage(player, messageKey, STANDARD_COLOR);
	}

	 @Override
	    public boolean func_184882_a(MinecraftServer server, ICommandSender sender) {
	        // Level 2 with the "vanish" node is passed to the sender's own check.
	        return sender.func_70003_b(2, "sarosessentials.command.vanish");
	    }

	    @Override
	    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, BlockPos pos) {
	        if (args.length == 1) {
	            return CommandBase.func_71530_a(args, server.func_71213_z());
	        }
	        return new ArrayList<>();
	    }

	    @Override
	    public boolean func_82358_a(String[] args, int index) {
	        // Only index 0, the optional target name, is reported.
	        return index == 0;
	    }
}
