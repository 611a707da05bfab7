package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;
import de.zaltatia.sarosessentialsmod.nickname.NicknameStorage;

import java.util.regex.Pattern;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandNickname {
    /**
     * 3 to 16 characters, using ASCII letters, digits and underscore only. The pattern is
     * anchored, so the whole nickname must match.
     */
    private static final Pattern VALID = Pattern.compile("^[A-Za-z0-9_]{3,16}$");

    private static final SuggestionProvider<CommandSourceStack> SUGGEST_ONLINE_PLAYERS =
            (context, builder) -> {
                var players = context.getSource().getServer()
                        .getPlayerList().getPlayers()
                        .stream()
                        .map(p -> p.getGameProfile().getName())
                        .toList();
                return SharedSuggestionProvider.suggest(players, builder);
            };

    /**
     * <nickname> and <player> are sibling string arguments. Only the nickname branch executes
     * after one argument, so a single word always sets your own nickname. Setting another player's
     * nickname needs two words.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("nickname")
                .requires(PermissionUtil.requiresCommand("nickname", () -> Dateiverwaltung.opNickname.get()))

                // /nickname <nickname> (sets own nickname)
                .then(Commands.argument("nickname", StringArgumentType.string())
                        .executes(CommandNickname::setSelf))

                // /nickname <player> <nickname>
                .then(Commands.argument("player", StringArgumentType.string())
                .suggests(SUGGEST_ONLINE_PLAYERS)
                        .then(Commands.argument("nickname", StringArgumentType.string())
                                .executes(CommandNickname::setOther))));

        // /nick mirrors /nickname and checks the same "nickname" permission key and config flag.
        // Keep the two trees in step when changing either one.
        dispatcher.register(Commands.literal("nick")
                .requires(PermissionUtil.requiresCommand("nickname", () -> Dateiverwaltung.opNickname.get()))

                // /nick <nickname> (sets own nickname)
                .then(Commands.argument("nickname", StringArgumentType.string())
                        .executes(CommandNickname::setSelf))

                // /nick <player> <nickname>
                .then(Commands.argument("player", StringArgumentType.string())
                .suggests(SUGGEST_ONLINE_PLAYERS)
                        .then(Commands.argument("nickname", StringArgumentType.string())
                                .executes(CommandNickname::setOther))));
    }

    /**
     * If getPlayerOrException throws, the command returns 0 with no message.
     */
    private static int setSelf(CommandContext<CommandSourceStack> context) {
        ServerPlayer player;
        try {
            player = context.getSource().getPlayerOrException();
        } catch (Exception e) {
            return 0;
        }
        String nick = StringArgumentType.getString(context, "nickname");
        return applyNickname(context, player, nick, true);
    }

    private static int setOther(CommandContext<CommandSourceStack> context) {
        String targetName = StringArgumentType.getString(context, "player");
        ServerPlayer target = context.getSource().getServer().getPlayerList().getPlayerByName(targetName);
        if (target == null) {
            String warning = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            context.getSource().sendFailure(Component.literal(warning + "Player not found."));
            return 0;
        }
        String nick = StringArgumentType.getString(context, "nickname");
        return applyNickname(context, target, nick, false);
    }

    /**
     * Used by both the self form and the other-player form. The self flag only changes the
     * confirmation text.
     */
    private static int applyNickname(CommandContext<CommandSourceStack> context, ServerPlayer player, String nickname, boolean self) {
        String warning = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
        String success = Dateiverwaltung.getColorCode(Dateiverwaltung.success.get());
        String playerColor = Dateiverwaltung.getColorCode(Dateiverwaltung.playername.get());

        // The pattern check runs first, so the banned-word check only sees 3 to 16 characters of
        // letters, digits and underscore.
        if (!VALID.matcher(nickname).matches()) {
            context.getSource().sendFailure(Component.literal(warning + "Invalid nickname. Use 3-16 letters, digits or underscore."));
            return 0;
        }
        // This is a substring check on the lower-cased name. Any name containing a listed word is
        // rejected, so "Modder" and "Topaz" both fail because they contain "mod" and "op".
        String lower = nickname.toLowerCase();
        String[] banned = new String[]{"admin", "owner", "mod", "op"};
        for (String b : banned) {
            if (lower.contains(b)) {
                context.getSource().sendFailure(Component.literal(warning + "This nickname is not allowed."));
                return 0;
            }
        }
        // The nickname is stored before it is applied, so applyTo works with the new value.
        NicknameStorage.setNickname(player.getUUID(), nickname);
        NicknameStorage.applyTo(player);
        if (self) {
            context.getSource().sendSuccess(() -> Component.literal(success + "Nickname set to " + playerColor + nickname), true);
        } else {
            context.getSource().sendSuccess(() -> Component.literal(success + "Set nickname for " + playerColor + player.getGameProfile().getName() + success + " to " + playerColor + nickname), true);
        }
        return 1;
    }
}
