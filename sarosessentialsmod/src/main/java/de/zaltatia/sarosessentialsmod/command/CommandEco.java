/*
 * Registers the /eco command, whose get, set, add and take branches read and write a money balance
 * for each player. Balances are kept as plain text files in the world folder. Each branch resolves
 * an online player by name, loads the balance through getBankBalance, computes the new value and
 * stores it with setBankBalance; both of those locate the file through getBankFile. When the
 * opBankSystem config flag is on, the whole command tree needs permission level 2. Feedback text
 * is built by putting a configured color code string in front of each segment.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.server.ServerLifecycleHooks;

public class CommandEco {

    /**
     * Offers the names of players who are online when tab completion runs. These are only
     * suggestions, so any typed string still reaches the handlers, which look the name up and
     * report when nobody matches.
     */
    private static final SuggestionProvider<CommandSourceStack> PLAYER_NAME_PROVIDER =
            (context, builder) -> {
                return SharedSuggestionProvider.suggest(
                        ServerLifecycleHooks.getCurrentServer().getPlayerNames(), builder);
            };

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The single requires check on the root guards all four branches.
        // StringArgumentType.string() accepts one word or a quoted string. doubleArg(0) rejects
        // negative amounts while parsing, so add can never lower a balance and take can never
        // raise one.
        dispatcher.register(
                Commands.literal("eco")
                        .requires(source -> checkPermission(source))
                        .then(
                                Commands.literal("get")
                                        .then(
                                                Commands.argument("playername", StringArgumentType.string())
                                                        .suggests(PLAYER_NAME_PROVIDER)
                                                        .executes(context -> getEco(context, StringArgumentType.getString(context, "playername")))
                                        )
                        )
                        .then(
                                Commands.literal("set")
                                        .then(
                                                Commands.argument("playername", StringArgumentType.string())
                                                        .suggests(PLAYER_NAME_PROVIDER)
                                                        .then(Commands.argument("amount", DoubleArgumentType.doubleArg(0))
                                                                .executes(context -> setEco(context, StringArgumentType.getString(context, "playername"), DoubleArgumentType.getDouble(context, "amount")))
                                                        )
                                        )
                        )
                        .then(
                                Commands.literal("add")
                                        .then(
                                                Commands.argument("playername", StringArgumentType.string())
                                                        .suggests(PLAYER_NAME_PROVIDER)
                                                        .then(Commands.argument("amount", DoubleArgumentType.doubleArg(0))
                                                                .executes(context -> addEco(context, StringArgumentType.getString(context, "playername"), DoubleArgumentType.getDouble(context, "amount")))
                                                        )
                                        )
                        )
                        .then(
                                Commands.literal("take")
                                        .then(
                                                Commands.argument("playername", StringArgumentType.string())
                                                        .suggests(PLAYER_NAME_PROVIDER)
                                                        .then(Commands.argument("amount", DoubleArgumentType.doubleArg(0))
                                                                .executes(context -> takeEco(context, StringArgumentType.getString(context, "playername"), DoubleArgumentType.getDouble(context, "amount")))
                                                        )
                                        )
                        )
        );
    }

    /**
     * The flag is read inside the requires predicate on each check rather than once at
     * registration. With the flag off, every source passes, including non-operators.
     */
    private static boolean checkPermission(CommandSourceStack source) {
        if (Dateiverwaltung.opBankSystem.get()) {
            return source.hasPermission(2);
        }
        return true;
    }

    /**
     * Reports the stored balance of an online player without changing it. It returns 0 and sends a
     * failure when the name matches no online player, and 1 otherwise. A player with no bank file
     * reads as 0, shown as 0.0 because the double is concatenated into the text.
     */
    private static int getEco(CommandContext<CommandSourceStack> context, String playername) {
        ServerPlayer player = getPlayerByName(playername);
        if (player == null) {
            String errorMessageColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            context.getSource().sendFailure(Component.literal(errorMessageColor + "Player not found: " + playername));
            return 0;
        }

        double balance = getBankBalance(player.getUUID());

        String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
        String playernameColor = Dateiverwaltung.getColorCode(Dateiverwaltung.playername.get());
        String senderColor = Dateiverwaltung.getColorCode(Dateiverwaltung.sendername.get());

        context.getSource().sendSystemMessage(
                Component.literal(standardColor + "The balance of " + playernameColor + playername + standardColor + " is: " + senderColor + balance)
        );
        return 1;
    }

    /**
     * Overwrites the balance with the given amount, which the argument type keeps at 0 or more.
     * The message echoes the amount itself as the new balance instead of reading the file back.
     */
    private static int setEco(CommandContext<CommandSourceStack> context, String playername, double amount) {
        ServerPlayer player = getPlayerByName(playername);
        if (player == null) {
            String errorMessageColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get()); // Using the warning color code
            context.getSource().sendFailure(Component.literal(errorMessageColor + "Player not found: " + playername)); // Colored error message
            return 0;
        }
        setBankBalance(player.getUUID(), amount);

        String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
        String playernameColor = Dateiverwaltung.getColorCode(Dateiverwaltung.playername.get());
        String senderColor = Dateiverwaltung.getColorCode(Dateiverwaltung.sendername.get());

        context.getSource().sendSystemMessage(
                Component.literal(standardColor + "The balance of " + playernameColor + playername + standardColor + " is: " + senderColor + amount)
        );
        return 1;
    }

    /**
     * Reads, adds and writes back in three separate steps. For example, a stored 10.5 plus an
     * amount of 2 writes 12.5, and the message shows both 2.0 and 12.5.
     */
    private static int addEco(CommandContext<CommandSourceStack> context, String playername, double amount) {
        ServerPlayer player = getPlayerByName(playername);
        if (player == null) {
            String errorMessageColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get()); // Using the warning color code
            context.getSource().sendFailure(Component.literal(errorMessageColor + "Player not found: " + playername)); // Colored error message
            return 0;
        }

        double currentBalance = getBankBalance(player.getUUID());
        double newBalance = currentBalance + amount;
        setBankBalance(player.getUUID(), newBalance);

        String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
        String playernameColor = Dateiverwaltung.getColorCode(Dateiverwaltung.playername.get());
        String senderColor = Dateiverwaltung.getColorCode(Dateiverwaltung.sendername.get());

        context.getSource().sendSystemMessage(
                Component.literal(senderColor + amount + standardColor + " has been added to the balance of "
                        + playernameColor + playername + standardColor + ". New balance: " + senderColor + newBalance)
        );
        return 1;
    }

    /**
     * Subtracts the amount, then floors the result at zero. For example, a balance of 5 taken by 8
     * gives -3, which is clamped to 0, while the message still reports 8.0 as deducted.
     */
    private static int takeEco(CommandContext<CommandSourceStack> context, String playername, double amount) {
        ServerPlayer player = getPlayerByName(playername);
        if (player == null) {
            String errorMessageColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get()); // Using the warning color code
            context.getSource().sendFailure(Component.literal(errorMessageColor + "Player not found: " + playername)); // Colored error message
            return 0;
        }

        double currentBalance = getBankBalance(player.getUUID());
        double newBalance = currentBalance - amount;
        // Take is the only branch that subtracts, so this clamp keeps every balance written by the
        // command at zero or above.
        if (newBalance < 0) {
            newBalance = 0;
        }
        setBankBalance(player.getUUID(), newBalance);

        String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
        String playernameColor = Dateiverwaltung.getColorCode(Dateiverwaltung.playername.get());
        String senderColor = Dateiverwaltung.getColorCode(Dateiverwaltung.sendername.get());

        context.getSource().sendSystemMessage(
                Component.literal(senderColor + amount + standardColor + " has been deducted from the balance of "
                        + playernameColor + playername + standardColor + ". New balance: " + senderColor + newBalance)
        );
        return 1;
    }

    /**
     * Looks only at players currently on the server, so an offline player cannot be queried or
     * changed through /eco even when their bank file exists.
     */
    private static ServerPlayer getPlayerByName(String playername) {
        return ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayerByName(playername);
    }

    /**
     * Returns 0 both when the player has no file yet and when reading fails with an IOException,
     * so a first-time player starts at 0. The whole file content is parsed as one double, which
     * matches the String.valueOf text that setBankBalance writes.
     */
    private static double getBankBalance(UUID playerUUID) {
        try {
            Path bankFile = getBankFile(playerUUID);
            if (!Files.exists(bankFile)) {
                return 0;
            }
            try (FileReader reader = new FileReader(bankFile.toFile())) {
                return Double.parseDouble(new String(Files.readAllBytes(bankFile)));
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Replaces the whole file content with the decimal text of the amount, creating the file if it
     * does not exist; an IOException is only printed.
     */
    private static void setBankBalance(UUID playerUUID, double amount) {
        try {
            Path bankFile = getBankFile(playerUUID);
            try (FileWriter writer = new FileWriter(bankFile.toFile())) {
                writer.write(String.valueOf(amount));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The file is keyed by UUID rather than by name, so a renamed player keeps the same balance.
     * The result has the form <world>/sarosessentialsmod/bank/<uuid>.bank. mkdirs creates both
     * nested folders on first use, which works because every read and write goes through here.
     */
    private static Path getBankFile(UUID playerUUID) {
        // One balance file per player UUID inside the world folder
        File worldFolder = ServerLifecycleHooks.getCurrentServer().getWorldPath(LevelResource.ROOT).toFile();
        File modFolder = new File(worldFolder, "sarosessentialsmod/bank");
        if (!modFolder.exists()) {
            modFolder.mkdirs();
        }
        return new File(modFolder, playerUUID.toString() + ".bank").toPath();
    }
}
