package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import de.zaltatia.sarosessentialsmod.config.ModConfig;
import de.zaltatia.sarosessentialsmod.nickname.NicknameStorage;
import de.zaltatia.sarosessentialsmod.permissions.PermissionUtil;

import java.util.regex.Pattern;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class CommandNickname {
    /**
     * 3 to 16 characters, using ASCII letters, digits and underscore only. The pattern is
     * anchored, so the whole nickname must match.
     */
    private static final Pattern VALID = Pattern.compile("^[A-Za-z0-9_]{3,16}$");

    private static final SuggestionProvider<class_2168> SUGGEST_ONLINE_PLAYERS =
            (context, builder) -> {
                var players = context.getSource().method_9211()
                        .method_3760().method_14571()
                        .stream()
                        .map(p -> p.method_7334().getName())
                        .toList();
                return class_2172.method_9265(players, builder);
            };

    /**
     * <nickname> and <player> are sibling string arguments. Only the nickname branch executes
     * after one argument, so a single word always sets your own nickname. Setting another player's
     * nickname needs two words.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("nickname")
                .requires(PermissionUtil.requiresCommand("nickname", () -> ModConfig.getInstance().commandNicknameNeedOp))

                // /nickname <nickname> (sets own nickname)
                .then(class_2170.method_9244("nickname", StringArgumentType.string())
                        .executes(CommandNickname::setSelf))

                // /nickname <player> <nickname>
                .then(class_2170.method_9244("player", StringArgumentType.string())
                .suggests(SUGGEST_ONLINE_PLAYERS)
                        .then(class_2170.method_9244("nickname", StringArgumentType.string())
                                .executes(CommandNickname::setOther))));

        // /nick mirrors /nickname and checks the same "nickname" permission key and config flag.
        // Keep the two trees in step when changing either one.
        dispatcher.register(class_2170.method_9247("nick")
                .requires(PermissionUtil.requiresCommand("nickname", () -> ModConfig.getInstance().commandNicknameNeedOp))

                // /nick <nickname> (sets own nickname)
                .then(class_2170.method_9244("nickname", StringArgumentType.string())
                        .executes(CommandNickname::setSelf))

                // /nick <player> <nickname>
                .then(class_2170.method_9244("player", StringArgumentType.string())
                .suggests(SUGGEST_ONLINE_PLAYERS)
                        .then(class_2170.method_9244("nickname", StringArgumentType.string())
                                .executes(CommandNickname::setOther))));
    }

    /**
     * If method_44023 throws, the command returns 0 with no message.
     */
    private static int setSelf(CommandContext<class_2168> context) {
        class_3222 player;
        try {
            player = context.getSource().method_44023();
        } catch (Exception e) {
            return 0;
        }
        String nick = StringArgumentType.getString(context, "nickname");
        return applyNickname(context, player, nick, true);
    }

    private static int setOther(CommandContext<class_2168> context) {
        String targetName = StringArgumentType.getString(context, "player");
        class_3222 target = context.getSource().method_9211().method_3760().method_14566(targetName);
        if (target == null) {
            String warning = ModConfig.getColorCode(ModConfig.getInstance().warning);
            context.getSource().method_9213(class_2561.method_43470(warning + "Player not found."));
            return 0;
        }
        String nick = StringArgumentType.getString(context, "nickname");
        return applyNickname(context, target, nick, false);
    }

    /**
     * Used by both the self form and the other-player form. The self flag only changes the
     * confirmation text.
     */
    private static int applyNickname(CommandContext<class_2168> context, class_3222 player, String nickname, boolean self) {
        String warning = ModConfig.getColorCode(ModConfig.getInstance().warning);
        String success = ModConfig.getColorCode(ModConfig.getInstance().success);
        String playerColor = ModConfig.getColorCode(ModConfig.getInstance().playername);

        // The pattern check runs first, so the banned-word check only sees 3 to 16 characters of
        // letters, digits and underscore.
        if (!VALID.matcher(nickname).matches()) {
            context.getSource().method_9213(class_2561.method_43470(warning + "Invalid nickname. Use 3-16 letters, digits or underscore."));
            return 0;
        }
        // This is a substring check on the lower-cased name. Any name containing a listed word is
        // rejected, so "Modder" and "Topaz" both fail because they contain "mod" and "op".
        String lower = nickname.toLowerCase();
        String[] banned = new String[]{"admin", "owner", "mod", "op"};
        for (String b : banned) {
            if (lower.contains(b)) {
                context.getSource().method_9213(class_2561.method_43470(warning + "This nickname is not allowed."));
                return 0;
            }
        }
        // The nickname is stored before it is applied, so applyTo works with the new value.
        NicknameStorage.setNickname(player.method_5667(), nickname);
        NicknameStorage.applyTo(player);
        if (self) {
            context.getSource().method_9226(() -> class_2561.method_43470(success + "Nickname set to " + playerColor + nickname), true);
        } else {
            context.getSource().method_9226(() -> class_2561.method_43470(success + "Set nickname for " + playerColor + player.method_7334().getName() + success + " to " + playerColor + nickname), true);
        }
        return 1;
    }
}
