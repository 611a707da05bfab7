/*
 * Adds a /pay command that moves money from the player running it to another online player. Each
 * balance is a decimal number in a text file per player under the world folder. Brigadier parses a
 * target name, offered from the online player list, and an amount of at least 0.01. The handler
 * looks the target up, checks the sender's file with hasEnoughBalance, then rewrites both files
 * through adjustBalance. Both helpers find the file through getBankFile, and config values decide
 * who may run the command and which colour codes the replies use.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

public class CommandPay {

    /**
     * Offers every online player name; suggest narrows the list to names that match what has been
     * typed so far.
     */
    private static final SuggestionProvider<CommandSourceStack> SUGGEST_ONLINE_PLAYERS = (context, builder) -> {
        CommandSourceStack source = context.getSource();
        return SharedSuggestionProvider.suggest(
                source.getServer().getPlayerNames(),
                builder
        );
    };

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // A source that fails requires never reaches the handler and gets the generic
        // unknown-command reply. The doubleArg minimum of 0.01 makes the parser reject zero and
        // negative amounts before executes runs.
        dispatcher.register(Commands.literal("pay")
                .requires(source -> checkPermission(source))
                .then(Commands.argument("target", StringArgumentType.string())
                        .suggests(SUGGEST_ONLINE_PLAYERS)
                        .then(Commands.argument("amount", DoubleArgumentType.doubleArg(0.01))
                                .executes(context -> {
                                    // Throws for a source that is not a player, such as the
                                    // console, so the command ends with the standard
                                    // player-required error before any file is read.
                                    ServerPlayer sender = context.getSource().getPlayerOrException();
                                    String targetName = StringArgumentType.getString(context, "target");
                                    double amount = DoubleArgumentType.getDouble(context, "amount");
                                    // Only online players are found, by exact name; any other name
                                    // ends in "Player not found."
                                    ServerPlayer target = context.getSource().getServer().getPlayerList().getPlayerByName(targetName);

                                    if (target != null) {
                                        // Only the sender's file is checked; the target's file is
                                        // not read here and may be missing. With a balance of 5,
                                        // an amount of 5 passes and an amount of 6 fails.
                                        if (hasEnoughBalance(sender, amount)) {
                                            // The sender is debited before the target is credited;
                                            // each call reads and rewrites its own bank file.
                                            adjustBalance(sender, -amount);
                                            adjustBalance(target, amount);

                                            // The colour settings are read on every successful
                                            // payment, so each reply uses the current config
                                            // values.
                                            String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
                                            String playerColor = Dateiverwaltung.getColorCode(Dateiverwaltung.playername.get());
                                            String senderColor = Dateiverwaltung.getColorCode(Dateiverwaltung.sendername.get());

                                            // The amount prints as a raw double, e.g. 5 shows as
                                            // 5.0.
                                            sender.sendSystemMessage(Component.literal(standardColor + "You paid " + senderColor + amount + standardColor + " to " + playerColor + target.getName().getString()));
                                            // For example, Elea paying 20 to Emax gives the sender
                                            // You paid 20.0 to Emax and the target You received
                                            // 20.0 from Elea.
                                            target.sendSystemMessage(Component.literal(standardColor + "You received " + senderColor + amount + standardColor + " from " + playerColor + sender.getName().getString()));
                                        } else {
                                            String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
                                            sender.sendSystemMessage(Component.literal(warningColor + "Not enough money."));
                                        }
                                    } else {
                                        String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
                                        sender.sendSystemMessage(Component.literal(warningColor + "Player not found."));
                                    }
                                    // Returns 1 whether or not any money moved.
                                    return 1;
                                }))));
    }

    private static boolean checkPermission(CommandSourceStack source) {
        // With opPay on, only sources at permission level 2 or higher see the command; with it
        // off, every source passes.
        if (Dateiverwaltung.opPay.get()) {
            return source.hasPermission(2);
        }
        return true;
    }

    /**
     * A bank file holds one decimal number as plain text. A missing or unreadable file counts as
     * not enough money; only IOException is caught here.
     */
    private static boolean hasEnoughBalance(ServerPlayer player, double amount) {
        File bankFile = getBankFile(player);
        try {
            String content = new String(Files.readAllBytes(bankFile.toPath()));
            double balance = Double.parseDouble(content);
            // Equality passes, so a sender may pay out the whole balance down to zero.
            return balance >= amount;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void adjustBalance(ServerPlayer player, double amount) {
        File bankFile = getBankFile(player);
        try {
            // A missing file counts as 0, as for /eco, and is written below.
            String content = bankFile.exists() ? new String(Files.readAllBytes(bankFile.toPath())) : "0";
            // e.g. a stored "12.5" with amount -2.5 is written back as "10.0".
            double balance = Double.parseDouble(content);
            balance += amount;
            // FileWriter without append replaces the whole content, so a successful write leaves
            // only the new number in the file.
            try (FileWriter writer = new FileWriter(bankFile)) {
                writer.write(Double.toString(balance));
            }
        } catch (IOException e) {
            // A failed read or write is only printed; the caller is not told, so the other
            // adjustment and both reply messages still go ahead.
            e.printStackTrace();
        }
    }

    /**
     * Path is <world>/sarosessentialsmod/bank/<uuid>.bank. The folder is created here, the file is
     * not.
     */
    private static File getBankFile(ServerPlayer player) {
        // LevelResource.ROOT resolves to the world's save directory, so each world keeps its own
        // balances.
        File worldFolder = player.getServer().getWorldPath(LevelResource.ROOT).toFile();
        File modFolder = new File(worldFolder, "sarosessentialsmod/bank");
        if (!modFolder.exists()) {
            modFolder.mkdirs();
        }
        // The file is keyed by UUID, so a player who changes name keeps the same file.
        return new File(modFolder, player.getUUID().toString() + ".bank");
    }
}
