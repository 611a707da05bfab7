/*
 * Implements /pay, which moves whole coins between two online players' bank accounts.
 * func_184881_a checks in a fixed order: argument count, integer amount, non-negative amount,
 * recipient online, both accounts loaded, then enough balance. It stops at the first failure with
 * a warning message. The accounts come from EconomySystemInit's in-memory map, so a transfer
 * changes only memory until that class writes the accounts at logout. Access depends on the opPay
 * config flag, and tab completion offers player names for the first argument only.
 */
package de.zaltatia.sarosessentialsmod.economy_system;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;
import de.zaltatia.sarosessentialsmod.network.LangNetworkHandler;

import java.util.List;
import java.util.UUID;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;

public class CommandPay extends CommandBase {

    // Permission für den Command
    private static final String PERMISSION = "sarosessentialsmod.command.pay";
    // Standardfarbe aus Dateiverwaltung
    private static final String STANDARD_COLOR = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
    // Warnfarbe aus Dateiverwaltung
    private static final String WARNING_COLOR = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());

    @Override
    public String func_71517_b() {
        return "pay";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/pay <playername> <amount>";
    }

    // Operator-Level 2 nur, wenn opPay aktiv ist; sonst darf jeder Spieler zahlen
    @Override
    public boolean func_184882_a(MinecraftServer server, ICommandSender sender) {
        // The || short-circuits, so with opPay off the sender is never checked at all.
        return !Dateiverwaltung.opPay.get() || sender.func_70003_b(2, PERMISSION);
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        // Arguments after the second are ignored, so "/pay name 5 extra" still pays 5.
        if (args.length < 2) {
            LangNetworkHandler.sendTranslationMessage(sender, "command.pay.invalid_arguments", WARNING_COLOR);
            return;
        }

        // EntityPlayerMP des Absenders abrufen
        EntityPlayerMP senderPlayer = func_71521_c(sender);
        UUID senderUUID = senderPlayer.func_110124_au();

        int amount;
        try {
            // Decimals and values outside int range, such as "2.5" or "3000000000", end in the
            // not-integer message.
            amount = Integer.parseInt(args[1]);
        } catch (NumberFormatException e) {
            LangNetworkHandler.sendTranslationMessage(sender, "command.pay.amount_not_integer", WARNING_COLOR);
            return;
        }

        // Negative Beträge würden dem Empfänger Geld abziehen
        if (amount < 0) {
            LangNetworkHandler.sendTranslationMessage(sender, "command.pay.invalid_arguments", WARNING_COLOR);
            return;
        }

        String recipientName = args[0];
        EntityPlayerMP recipientPlayer = server.func_184103_al().func_152612_a(recipientName);
        if (recipientPlayer == null) {
            LangNetworkHandler.sendTranslationMessage(sender, "command.pay.player_not_found", WARNING_COLOR);
            return;
        }

        UUID recipientUUID = recipientPlayer.func_110124_au();

        // Konten abrufen
        EconomySystemInit.BankAccount senderAccount = EconomySystemInit.getAccount(senderUUID);
        EconomySystemInit.BankAccount recipientAccount = EconomySystemInit.getAccount(recipientUUID);

        // An account is null when the player's file failed to load at login, or when no login
        // event filled the map for that UUID.
        if (senderAccount == null || recipientAccount == null) {
            LangNetworkHandler.sendTranslationMessage(sender, "command.pay.account_error", WARNING_COLOR);
            return;
        }

        // Überprüfen, ob der Sender genug Geld hat
        if (senderAccount.getBalance() < amount) {
            LangNetworkHandler.sendTranslationMessage(sender, "command.pay.insufficient_funds", WARNING_COLOR);
            return;
        }

        // Geld übertragen
        senderAccount.modifyBalance(-amount);
        recipientAccount.modifyBalance(amount);

        // Feedback an den Sender
        LangNetworkHandler.sendTranslationMessage(sender, "command.pay.transfer_success", STANDARD_COLOR, 
            amount, recipientName);
        
        // Feedback an den Empfänger 
        LangNetworkHandler.sendTranslationMessage(recipientPlayer, "command.pay.received_money", STANDARD_COLOR, 
            amount, sender.func_70005_c_());
    }

    // Nur der erste Parameter soll ein Spielername sein
    @Override
    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, BlockPos targetPos) {
        // Only the first argument completes from the server's list; later positions get the
        // parent's completions.
        if (args.length == 1) {
            return func_71530_a(args, server.func_71213_z());
        }
        return super.func_184883_a(server, sender, args, targetPos);
    }

    @Override
    public boolean func_82358_a(String[] args, int index) {
        return index == 0;
    }
}
