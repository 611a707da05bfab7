/*
 * Removes one lore line from the sender's held item, and offers that item's current lore lines as
 * completions for the first argument. The command body copies the NBT "display" → "Lore" string
 * list into a Java list and removes the line equal to the space-joined arguments. It then builds a
 * new NBTTagList from what is left and stores it back under "display". getLoreLines repeats the
 * same read for completion. Every outcome is reported with a translated message in a configured
 * color, and none of the checks throws a CommandException.
 */
package de.zaltatia.sarosessentialsmod.command;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;
import de.zaltatia.sarosessentialsmod.network.LangNetworkHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentTranslation;

public class CommandRemoveLore extends CommandBase {

	
    /**
     * The three color codes are looked up from Dateiverwaltung once, when the command object is
     * built, and are kept for its lifetime.
     */
    private final String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
    private final String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
    private final String errorColor = Dateiverwaltung.getColorCode(Dateiverwaltung.error.get());

    @Override
	  
    public String func_71517_b() {
        return "removelore";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return new TextComponentTranslation("command.removelore.usage").func_150260_c();
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        // With no arguments the sender gets a usage warning, and the command returns normally
        // instead of throwing.
        if (args.length < 1) {
            LangNetworkHandler.sendTranslationMessage(sender, "message.removelore.usage",  warningColor);
            return;
        }

        // Only a player has a held item; any other sender gets the not_player message.
        if (sender instanceof EntityPlayer) {
            EntityPlayer player = (EntityPlayer)sender;
            ItemStack heldItem = player.func_184614_ca();
            
            if (!heldItem.func_190926_b()) {
                // Hole die vorhandenen Lore-Zeilen
                List<String> lore = new ArrayList<>();
                // Without a tag or a "display" compound the list stays empty, so any argument ends
                // in not_found.
                if (heldItem.func_77942_o() && heldItem.func_77978_p().func_74764_b("display")) {
                    // Type id 8 is the NBT string type, so the list read here holds only string
                    // entries.
                    NBTTagList loreTag = heldItem.func_77978_p().func_74775_l("display").func_150295_c("Lore", 8);
                    for (int i = 0; i < loreTag.func_74745_c(); i++) {
                        lore.add(loreTag.func_150307_f(i));
                    }
                }
                
                // Entferne die angegebene Lore-Zeile, wenn sie vorhanden ist
                String loreLine = String.join(" ", args);
                // The match is exact, formatting codes and case included. Arguments "Old" and
                // "Sword" give "Old Sword", which matches a lore line "Old Sword" but not "old
                // sword".
                if (lore.contains(loreLine)) {
                    // All arguments, joined by spaces, are compared, and List.remove drops only the
                    // first equal line; any later duplicates stay.
                    lore.remove(loreLine);
                    // A fresh list is built from the remaining lines in their old order. Removing
                    // the last line writes an empty list rather than deleting the "Lore" key.
                    NBTTagList newLoreTag = new NBTTagList();
                    for (String line : lore) {
                        newLoreTag.func_74742_a(new NBTTagString(line));
                    }
                    
                    // Setze die aktualisierte Lore-Liste
                    if (!heldItem.func_77942_o()) {
                        heldItem.func_77982_d(new NBTTagCompound());
                    }
                    if (!heldItem.func_77978_p().func_74764_b("display")) {
                        heldItem.func_77978_p().func_74782_a("display", new NBTTagCompound());
                    }
                    // Storing under "Lore" replaces the old list in the display compound.
                    heldItem.func_77978_p().func_74775_l("display").func_74782_a("Lore", newLoreTag);
                    LangNetworkHandler.sendTranslationMessage(sender, "message.removelore.success",  standardColor);
                } else {
                    LangNetworkHandler.sendTranslationMessage(sender, "message.removelore.not_found",  errorColor);
                }
            } else {
                LangNetworkHandler.sendTranslationMessage(sender, "message.removelore.no_item",  errorColor);
            }
        } else {
            LangNetworkHandler.sendTranslationMessage(sender, "message.removelore.not_player",  errorColor);
        }
    }

    @Override
    public boolean func_184882_a(MinecraftServer server, ICommandSender sender) {
        // Level 2 and the node string are passed to the sender's own check, and its answer is
        // returned unchanged.
        return sender.func_70003_b(2, "sarosessentials.command.removelore");
    }
    
    @Override
    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, BlockPos targetPos) {
        // Suggestions are given only while the first argument is typed. They come from the held
        // item's lore, filtered by the CommandBase helper.
        if (args.length == 1) {
            return CommandBase.func_175762_a(args, getLoreLines(sender));
        }
        return Collections.emptyList();
    }
    
    /**
     * Returns an empty list, never null, for a non-player sender, an empty hand, or an item
     * without a "display" compound.
     */
    private List<String> getLoreLines(ICommandSender sender) {
        List<String> loreLines = new ArrayList<>();
        if (sender instanceof EntityPlayer) {
            EntityPlayer player = (EntityPlayer)sender;
            ItemStack heldItem = player.func_184614_ca();
            if (!heldItem.func_190926_b() && heldItem.func_77942_o() && heldItem.func_77978_p().func_74764_b("display")) {
                NBTTagList loreTag = heldItem.func_77978_p().func_74775_l("display").func_150295_c("Lore", 8);
                for (int i = 0; i < loreTag.func_74745_c(); i++) {
                    loreLines.add(loreTag.func_150307_f(i));
                }
            }
        }
        return loreLines;
    }
}
