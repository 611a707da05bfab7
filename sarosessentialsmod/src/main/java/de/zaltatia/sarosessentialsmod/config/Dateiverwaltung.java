/*
 * Builds one Forge configuration spec for the mod in a static initializer and exposes every entry
 * as a public static handle, so other code reads the current value through these fields. The
 * static block pushes and pops named sections on a single builder, and that nesting becomes the
 * table layout of the config file: Teleportation Settings, Messages, Design, General, then
 * Commands with an Op_Commands table nested inside it. The finished spec is stored in CONFIG,
 * which register hands to Forge as a COMMON config, and the values read from the handles follow
 * the file once Forge has loaded it. getColorCode turns the colour names kept in the Design
 * entries into chat formatting codes, and two mod-bus listeners print a line when the file is
 * loaded or reloaded.
 */
package de.zaltatia.sarosessentialsmod.config;

import net.minecraft.ChatFormatting;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = "sarosessentialsmod", bus = Mod.EventBusSubscriber.Bus.MOD)
public class Dateiverwaltung {

    /**
     * Shared by the whole static block; every section push, pop and define has to happen before
     * build is called at the end of that block, because only entries defined by then are part of
     * CONFIG.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    /**
     * Blank final that the static block assigns exactly once as its last step, so it is ready as
     * soon as the class is initialised and before register can use it.
     */
    public static final ForgeConfigSpec CONFIG;


    public static ForgeConfigSpec.ConfigValue<String> exampleConfig;


    /**
     * Each of these holds a colour name from the Design section; getColorCode turns such a name
     * into a formatting code and falls back to RESET for any name it does not know.
     */
    public static ForgeConfigSpec.ConfigValue<String> standard;
    public static ForgeConfigSpec.ConfigValue<String> warning;
    public static ForgeConfigSpec.ConfigValue<String> error;
    public static ForgeConfigSpec.ConfigValue<String> success;
    public static ForgeConfigSpec.ConfigValue<String> playername;
    public static ForgeConfigSpec.ConfigValue<String> sendername;

    /**
     * Text for the /broadcast prefix, stored under the key BroadcastPrefix, capital B included, in
     * the General section.
     */
    public static ForgeConfigSpec.ConfigValue<String> BroadcastPrefix;



    /**
     * The command and op flags come in pairs: a command flag sits directly in the Commands table
     * under the bare command name (commandDay is stored as "day"), while most op flags sit in
     * Commands.Op_Commands under their own field name (opDay as "opDay").
     */
    public static ForgeConfigSpec.BooleanValue commandDay;
    public static ForgeConfigSpec.BooleanValue opDay;

    public static ForgeConfigSpec.BooleanValue commandNight;
    public static ForgeConfigSpec.BooleanValue opNight;

    public static ForgeConfigSpec.BooleanValue commandSun;
    public static ForgeConfigSpec.BooleanValue opSun;

    public static ForgeConfigSpec.BooleanValue commandRain;
    public static ForgeConfigSpec.BooleanValue opRain;

    public static ForgeConfigSpec.BooleanValue commandThunder;
    public static ForgeConfigSpec.BooleanValue opThunder;

    public static ForgeConfigSpec.BooleanValue commandEc;
    public static ForgeConfigSpec.BooleanValue opEc;

    public static ForgeConfigSpec.BooleanValue commandSkull;
    public static ForgeConfigSpec.BooleanValue opSkull;

    public static ForgeConfigSpec.BooleanValue commandGod;
    public static ForgeConfigSpec.BooleanValue opGod;

    public static ForgeConfigSpec.BooleanValue commandFly;
    public static ForgeConfigSpec.BooleanValue opFly;

    public static ForgeConfigSpec.BooleanValue commandDelete;
    public static ForgeConfigSpec.BooleanValue opDelete;

    public static ForgeConfigSpec.BooleanValue commandInvsee;
    public static ForgeConfigSpec.BooleanValue opInvsee;

    public static ForgeConfigSpec.BooleanValue commandGm;
    public static ForgeConfigSpec.BooleanValue opGm;

    public static ForgeConfigSpec.BooleanValue commandBroadcast;
    public static ForgeConfigSpec.BooleanValue opBroadcast;

    public static ForgeConfigSpec.BooleanValue commandFeed;
    public static ForgeConfigSpec.BooleanValue opFeed;

    public static ForgeConfigSpec.BooleanValue commandHeal;
    public static ForgeConfigSpec.BooleanValue opHeal;

    public static ForgeConfigSpec.BooleanValue commandCleanh;
    public static ForgeConfigSpec.BooleanValue opCleanh;

    public static ForgeConfigSpec.BooleanValue commandClean;
    public static ForgeConfigSpec.BooleanValue opClean;

    public static ForgeConfigSpec.BooleanValue commandClear;
    public static ForgeConfigSpec.BooleanValue opClear;

    public static ForgeConfigSpec.BooleanValue commandGlow;
    public static ForgeConfigSpec.BooleanValue opGlow;

    public static ForgeConfigSpec.BooleanValue commandAddlore;
    public static ForgeConfigSpec.BooleanValue opAddlore;

    public static ForgeConfigSpec.BooleanValue commandSetlore;
    public static ForgeConfigSpec.BooleanValue opSetlore;

    public static ForgeConfigSpec.BooleanValue commandRemovelore;
    public static ForgeConfigSpec.BooleanValue opRemovelore;

    public static ForgeConfigSpec.BooleanValue commandRename;
    public static ForgeConfigSpec.BooleanValue opRename;

    public static ForgeConfigSpec.BooleanValue commandBack;
    public static ForgeConfigSpec.BooleanValue opBack;

    public static ForgeConfigSpec.BooleanValue commandHome;
    public static ForgeConfigSpec.BooleanValue opHome;

    public static ForgeConfigSpec.BooleanValue commandInventory;
    public static ForgeConfigSpec.BooleanValue opInventory;

    public static ForgeConfigSpec.BooleanValue commandSetspawn;
    public static ForgeConfigSpec.BooleanValue opSetspawn;

    public static ForgeConfigSpec.BooleanValue commandSpawn;
    public static ForgeConfigSpec.BooleanValue opSpawn;

    public static ForgeConfigSpec.BooleanValue commandTempban;
    public static ForgeConfigSpec.BooleanValue opTempban;

    public static ForgeConfigSpec.BooleanValue commandSudo;
    public static ForgeConfigSpec.BooleanValue opSudo;

    public static ForgeConfigSpec.BooleanValue commandTpall;
    public static ForgeConfigSpec.BooleanValue opTpall;

    public static ForgeConfigSpec.BooleanValue commandTphere;
    public static ForgeConfigSpec.BooleanValue opTphere;

    public static ForgeConfigSpec.BooleanValue commandTpoffline;
    public static ForgeConfigSpec.BooleanValue opTpoffline;

    public static ForgeConfigSpec.BooleanValue commandUnbreakable;
    public static ForgeConfigSpec.BooleanValue opUnbreakable;

    public static ForgeConfigSpec.BooleanValue commandTrash;
    public static ForgeConfigSpec.BooleanValue opTrash;

    public static ForgeConfigSpec.BooleanValue commandVanish;
    public static ForgeConfigSpec.BooleanValue opVanish;


    public static ForgeConfigSpec.BooleanValue commandKit;
    public static ForgeConfigSpec.BooleanValue opKit;

    public static ForgeConfigSpec.BooleanValue commandWarp;
    public static ForgeConfigSpec.BooleanValue opWarp;


    /**
     * Stored under the key "bankSystem" in Commands, next to the command flags, although it has no
     * command prefix.
     */
    public static ForgeConfigSpec.BooleanValue bankSystem;
    public static ForgeConfigSpec.BooleanValue opBankSystem;

    public static ForgeConfigSpec.BooleanValue commandTpa;

    public static ForgeConfigSpec.BooleanValue opTpa;
    /**
     * Declared among the Tpa fields but has no matching enable flag in this class; it is defined
     * only in Op_Commands, under the key "opPay".
     */
    public static ForgeConfigSpec.BooleanValue opPay;

    public static ForgeConfigSpec.BooleanValue commandMOTD;

    /**
     * Stored under the all-lowercase key "opmotd", unlike the camel-case keys around it, so a
     * hand-edited file has to use that spelling.
     */
    public static ForgeConfigSpec.BooleanValue opMOTD;


    public static ForgeConfigSpec.BooleanValue commandWorkbench;
    /**
     * Unlike the other op flags, this one is defined in the Commands table itself rather than in
     * Op_Commands, so its path in the file is Commands.opWorkbench.
     */
    public static ForgeConfigSpec.BooleanValue opWorkbench;

    /**
     * These op flags have no enable flag in this class; all of them are defined at the end of
     * Op_Commands with default true.
     */
    public static ForgeConfigSpec.BooleanValue opGiveitem;
    public static ForgeConfigSpec.BooleanValue opMute;
    public static ForgeConfigSpec.BooleanValue opTempmute;
    public static ForgeConfigSpec.BooleanValue opUnmute;
    public static ForgeConfigSpec.BooleanValue opNickname;
    public static ForgeConfigSpec.BooleanValue opRtp;

    /**
     * Join and leave settings; the three message texts default to strings that contain a {PLAYER}
     * token, and each text has its own on/off flag.
     */
    public static ForgeConfigSpec.BooleanValue teleportToSpawnOnJoin;
    public static ForgeConfigSpec.BooleanValue customFirstJoinMessageEnabled;
    public static ForgeConfigSpec.ConfigValue<String> customFirstJoinMessage;
    public static ForgeConfigSpec.BooleanValue customJoinMessageEnabled;
    public static ForgeConfigSpec.ConfigValue<String> customJoinMessage;
    public static ForgeConfigSpec.BooleanValue customLeaveMessageEnabled;
    public static ForgeConfigSpec.ConfigValue<String> customLeaveMessage;







    static {

        // Empty section, only serves as a header in the config file
        BUILDER.push("Example\u00b4s Essentials Mod Config");
        BUILDER.pop();

        // Defaults to true; the value is stored at the path "Teleportation
        // Settings".teleportToSpawnOnJoin.
        BUILDER.push("Teleportation Settings");
        teleportToSpawnOnJoin= BUILDER
                .comment("Enable/disable teleport to spawn on player join")
                .define("teleportToSpawnOnJoin", true);
        BUILDER.pop();

        // All three enable flags in this section default to false, while each message text has a
        // non-empty default, so editing a text without setting its flag still leaves the flag
        // false.
        BUILDER.push("Messages");
        customFirstJoinMessageEnabled = BUILDER
                .comment("Enable/disable custom first join message")
                .define("customFirstJoinMessageEnabled", false);
        customFirstJoinMessage = BUILDER
                .comment("Custom first join message")
                .define("customFirstJoinMessage", "Welcome {PLAYER} to the server for the first time!");
        customJoinMessageEnabled = BUILDER
                .comment("Enable/disable custom join message")
                .define("customJoinMessageEnabled", false);
        customJoinMessage = BUILDER
                .comment("Custom join message")
                .define("customJoinMessage", "Welcome back {PLAYER}!");
        customLeaveMessageEnabled = BUILDER
                .comment("Enable/disable custom leave message")
                .define("customLeaveMessageEnabled", false);
        customLeaveMessage = BUILDER
                .comment("Custom leave message")
                .define("customLeaveMessage", "Goodbye {PLAYER}! See you next time!");
        BUILDER.pop();




        // The whole string, colour list included, is the table name in the file; changing it moves
        // the path, and values saved under the old name are no longer the ones these handles read.
        BUILDER.push("Design (white, yellow, light_purple, red, aqua, green, blue, dark_gray, gray, gold, dark_purple, dark_red, dark_aqua, dark_green, dark_blue, black)");

        // define with a String default accepts any string value, so nothing here limits the entry
        // to the listed colours; a misspelt name reaches getColorCode and becomes RESET.
        standard = BUILDER
                .comment("The color of the chat without feedback")
                .define("standard", "gold");

        // Warning and error share the same default, dark_red, so the two kinds of message look
        // alike until one of them is changed in the file.
        warning = BUILDER
                .comment("The color of the chat as warning/if command not correct")
                .define("warning", "dark_red");

        error = BUILDER
                .comment("The color of the chat as error")
                .define("error", "dark_red");

        success = BUILDER
                .comment("The color of the chat as success")
                .define("success", "green");

        playername = BUILDER
                .comment("The color of playernames in commands")
                .define("playername", "aqua");

        sendername = BUILDER
                .comment("The color of sendernames in commands")
                .define("sendername", "blue");

        BUILDER.pop();

        // Single-entry section that holds only the broadcast prefix.
        BUILDER.push("General");

        BroadcastPrefix = BUILDER
                .comment("Set custom /broadcast Prefix")
                .define("BroadcastPrefix", "Broadcast");

        BUILDER.pop();

        // This section is not popped until the very end of the block, so the Op_Commands push
        // further down nests inside it.
        BUILDER.push("Commands");

        // Every enable flag in this section defaults to true, so a fresh config file turns on all
        // of these commands.
        commandDay = BUILDER
                .comment("Enable/disable the /day command")
                .define("day", true);
        // The workbench pair is defined here, between day and night, instead of with the other
        // flags of its kind, which is why opWorkbench ends up outside Op_Commands.
        commandWorkbench = BUILDER
                .comment("Enable/disable the /Workbench command")
                .define("workbench", true);
        opWorkbench = BUILDER
                .comment("OP-only /Workbench command")
                .define("opWorkbench", true);

        commandNight = BUILDER
                .comment("Enable/disable the /night command")
                .define("night", true);

        commandSun = BUILDER
                .comment("Enable/disable the /sun command")
                .define("sun", true);

        commandRain = BUILDER
                .comment("Enable/disable the /rain command")
                .define("rain", true);

        commandThunder = BUILDER
                .comment("Enable/disable the /thunder command")
                .define("thunder", true);

        commandEc = BUILDER
                .comment("Enable/disable the /ec command")
                .define("ec", true);

        commandSkull = BUILDER
                .comment("Enable/disable the /skull command")
                .define("skull", true);

        commandGod = BUILDER
                .comment("Enable/disable the /god command")
                .define("god", true);

        commandFly = BUILDER
                .comment("Enable/disable the /fly command")
                .define("fly", true);

        commandDelete = BUILDER
                .comment("Enable/disable the /delete command")
                .define("delete", true);

        commandInvsee = BUILDER
                .comment("Enable/disable the /invsee command")
                .define("invsee", true);

        commandGm = BUILDER
                .comment("Enable/disable the /gm command")
                .define("gm", true);

        commandBroadcast = BUILDER
                .comment("Enable/disable the /broadcast command")
                .define("broadcast", true);

        commandFeed = BUILDER
                .comment("Enable/disable the /feed command")
                .define("feed", true);

        commandHeal = BUILDER
                .comment("Enable/disable the /heal command")
                .define("heal", true);

        commandCleanh = BUILDER
                .comment("Enable/disable the /cleanh command")
                .define("cleanh", true);

        commandClean = BUILDER
                .comment("Enable/disable the /clean command")
                .define("clean", true);

        commandClear = BUILDER
                .comment("Enable/disable the /clear command")
                .define("clear", true);

        commandGlow = BUILDER
                .comment("Enable/disable the /glow command")
                .define("glow", true);

        commandAddlore = BUILDER
                .comment("Enable/disable the /addlore command")
                .define("addlore", true);

        commandSetlore = BUILDER
                .comment("Enable/disable the /setlore command")
                .define("setlore", true);

        commandRemovelore = BUILDER
                .comment("Enable/disable the /removelore command")
                .define("removelore", true);

        commandRename = BUILDER
                .comment("Enable/disable the /rename command")
                .define("rename", true);

        commandBack = BUILDER
                .comment("Enable/disable the /back command")
                .define("back", true);

        commandHome = BUILDER
                .comment("Enable/disable the /home command")
                .define("home", true);

        commandInventory = BUILDER
                .comment("Enable/disable the /inventory command")
                .define("inventory", true);

        commandSetspawn = BUILDER
                .comment("Enable/disable the /setspawn command")
                .define("setspawn", true);

        commandSpawn = BUILDER
                .comment("Enable/disable the /spawn command")
                .define("spawn", true);

        commandTempban = BUILDER
                .comment("Enable/disable the /tempban command")
                .define("tempban", true);

        commandSudo = BUILDER
                .comment("Enable/disable the /sudo command")
                .define("sudo", true);

        commandTpall = BUILDER
                .comment("Enable/disable the /tpall command")
                .define("tpall", true);

        commandTphere = BUILDER
                .comment("Enable/disable the /tphere command")
                .define("tphere", true);

        commandTpoffline = BUILDER
                .comment("Enable/disable the /tpoffline command")
                .define("tpoffline", true);

        commandUnbreakable = BUILDER
                .comment("Enable/disable the /unbreakable command")
                .define("unbreakable", true);

        commandTrash = BUILDER
                .comment("Enable/disable the /trash command")
                .define("trash", true);

        commandVanish = BUILDER
                .comment("Enable/disable the /vanish command")
                .define("vanish", true);

        commandKit = BUILDER
                .comment("Enable/disable the /kit command")
                .define("kit", true);

        commandWarp = BUILDER
                .comment("Enable/disable the /warp command")
                .define("warp", true);

        // Stored under "bankSystem" next to the command flags; its op counterpart opBankSystem
        // sits in Op_Commands.
        bankSystem = BUILDER
                .comment("Enable/disable the Bank-System")
                .define("bankSystem", true);
        commandTpa = BUILDER
                .comment("Enable/disable the /tpa command")
                .define("tpa", true);

        commandMOTD = BUILDER
                .comment("Enable/disable the /motd command")
                .define("motd", true);

        // Nested table, so each op flag below lives at Commands.Op_Commands.<key>.
        BUILDER.push("Op_Commands");

        // Every op flag in this table defaults to true, so out of the box each gated command is
        // limited to operators.
        opDay = BUILDER
                .comment("OP-only /day command")
                .define("opDay", true);

        opNight = BUILDER
                .comment("OP-only /night command")
                .define("opNight", true);

        opSun = BUILDER
                .comment("OP-only /sun command")
                .define("opSun", true);

        opRain = BUILDER
                .comment("OP-only /rain command")
                .define("opRain", true);

        opThunder = BUILDER
                .comment("OP-only /thunder command")
                .define("opThunder", true);

        opEc = BUILDER
                .comment("OP-only /ec command")
                .define("opEc", true);

        opSkull = BUILDER
                .comment("OP-only /skull command")
                .define("opSkull", true);

        opGod = BUILDER
                .comment("OP-only /god command")
                .define("opGod", true);

        opFly = BUILDER
                .comment("OP-only /fly command")
                .define("opFly", true);

        opDelete = BUILDER
                .comment("OP-only /delete command")
                .define("opDelete", true);

        opInvsee = BUILDER
                .comment("OP-only /invsee command")
                .define("opInvsee", true);

        opGm = BUILDER
                .comment("OP-only /gm command")
                .define("opGm", true);

        opBroadcast = BUILDER
                .comment("OP-only /broadcast command")
                .define("opBroadcast", true);

        opFeed = BUILDER
                .comment("OP-only /feed command")
                .define("opFeed", true);

        opHeal = BUILDER
                .comment("OP-only /heal command")
                .define("opHeal", true);

        opCleanh = BUILDER
                .comment("OP-only /cleanh command")
                .define("opCleanh", true);

        opClean = BUILDER
                .comment("OP-only /clean command")
                .define("opClean", true);

        opClear = BUILDER
                .comment("OP-only /clear command")
                .define("opClear", true);

        opGlow = BUILDER
                .comment("OP-only /glow command")
                .define("opGlow", true);

        opAddlore = BUILDER
                .comment("OP-only /addlore command")
                .define("opAddlore", true);

        opSetlore = BUILDER
                .comment("OP-only /setlore command")
                .define("opSetlore", true);

        opRemovelore = BUILDER
                .comment("OP-only /removelore command")
                .define("opRemovelore", true);

        opRename = BUILDER
                .comment("OP-only /rename command")
                .define("opRename", true);

        opBack = BUILDER
                .comment("OP-only /back command")
                .define("opBack", true);

        opHome = BUILDER
                .comment("OP-only /home command")
                .define("opHome", true);

        opInventory = BUILDER
                .comment("OP-only /inventory command")
                .define("opInventory", true);

        opSetspawn = BUILDER
                .comment("OP-only /setspawn command")
                .define("opSetspawn", true);

        opSpawn = BUILDER
                .comment("OP-only /spawn command")
                .define("opSpawn", true);

        opTempban = BUILDER
                .comment("OP-only /tempban command")
                .define("opTempban", true);

        opSudo = BUILDER
                .comment("OP-only /sudo command")
                .define("opSudo", true);

        opTpall = BUILDER
                .comment("OP-only /tpall command")
                .define("opTpall", true);

        opTphere = BUILDER
                .comment("OP-only /tphere command")
                .define("opTphere", true);

        opTpoffline = BUILDER
                .comment("OP-only /tpoffline command")
                .define("opTpoffline", true);

        opUnbreakable = BUILDER
                .comment("OP-only /unbreakable command")
                .define("opUnbreakable", true);

        opTrash = BUILDER
                .comment("OP-only /trash command")
                .define("opTrash", true);

        opVanish = BUILDER
                .comment("OP-only /vanish command")
                .define("opVanish", true);

        opKit = BUILDER
                .comment("OP-only /kit command")
                .define("opKit", true);

        opWarp = BUILDER
                .comment("OP-only /warp command")
                .define("opWarp", true);

        // Key is "opBankSystem", matching the field name, unlike bankSystem's enable flag above.
        opBankSystem = BUILDER
                .comment("OP-only Bank-System")
                .define("opBankSystem", true);
        opPay = BUILDER
                .comment("OP-only Pay-System")
                .define("opPay", true);
        opTpa = BUILDER
                .comment("OP-only /tpa command")
                .define("opTpa", true);

        // The field is opMOTD but the key is "opmotd"; the file entry and the field name differ in
        // case.
        opMOTD = BUILDER
                .comment("OP-only /motd command")
                .define("opmotd", true);

        // From here to the end of the table come op flags that have no enable flag in the Commands
        // table.
        opGiveitem = BUILDER
                .comment("OP-only /giveitem command")
                .define("opGiveitem", true);

        opMute = BUILDER
                .comment("OP-only /mute command")
                .define("opMute", true);

        opTempmute = BUILDER
                .comment("OP-only /tempmute command")
                .define("opTempmute", true);

        opUnmute = BUILDER
                .comment("OP-only /unmute command")
                .define("opUnmute", true);

        opNickname = BUILDER
                .comment("OP-only /nickname command")
                .define("opNickname", true);

        opRtp = BUILDER
                .comment("OP-only /rtp command")
                .define("opRtp", true);

        // First pop closes Op_Commands; the second closes Commands, leaving the builder at the
        // root before build.
        BUILDER.pop();

        BUILDER.pop();

        // Freezes everything defined above into the spec; this has to stay after the last pop so
        // the section nesting above is complete.
        CONFIG = BUILDER.build();
    }

    /**
     * Registers CONFIG as a COMMON config with the given loading context; until Forge has loaded
     * the file, the handles do not carry values from it.
     */
    public static void register(ModLoadingContext context) {
        context.registerConfig(ModConfig.Type.COMMON, CONFIG);
    }

    /**
     * Maps a colour name, matched in lowercase, to the string form of the matching ChatFormatting
     * constant; the sixteen names accepted are the ones listed in the Design section header. For
     * example "GOLD" is lowercased to "gold" and returns ChatFormatting.GOLD's string, while
     * "orange" matches nothing and returns RESET's string. A null argument throws
     * NullPointerException at the toLowerCase call.
     */
    public static String getColorCode(String colorName) {
        // Lowercasing first is what lets the entries be written in any case, such as "Dark_Red",
        // and still match the lowercase case labels.
        switch (colorName.toLowerCase()) {
            case "white":
                return ChatFormatting.WHITE.toString();
            case "yellow":
                return ChatFormatting.YELLOW.toString();
            case "light_purple":
                return ChatFormatting.LIGHT_PURPLE.toString();
            case "red":
                return ChatFormatting.RED.toString();
            case "aqua":
                return ChatFormatting.AQUA.toString();
            case "green":
                return ChatFormatting.GREEN.toString();
            case "blue":
                return ChatFormatting.BLUE.toString();
            case "dark_gray":
                return ChatFormatting.DARK_GRAY.toString();
            case "gray":
                return ChatFormatting.GRAY.toString();
            case "gold":
                return ChatFormatting.GOLD.toString();
            case "dark_purple":
                return ChatFormatting.DARK_PURPLE.toString();
            case "dark_red":
                return ChatFormatting.DARK_RED.toString();
            case "dark_aqua":
                return ChatFormatting.DARK_AQUA.toString();
            case "dark_green":
                return ChatFormatting.DARK_GREEN.toString();
            case "dark_blue":
                return ChatFormatting.DARK_BLUE.toString();
            case "black":
                return ChatFormatting.BLACK.toString();
            // Any unknown, misspelt or empty name ends up here, so callers always get a formatting
            // string back instead of null.
            default:
                return ChatFormatting.RESET.toString();
        }
    }
    /**
     * Runs when Forge first loads a config file for this mod and prints that file's name to
     * standard output.
     */
    @SubscribeEvent
    public static void onLoad(final ModConfigEvent.Loading configEvent) {
        System.out.println("Loaded ExampleEssentialsMod config file " + configEvent.getConfig().getFileName());
    }

    /**
     * Runs when Forge reloads a config file for this mod; after that, the static handles above
     * give the values from the reloaded file.
     */
    @SubscribeEvent
    public static void onReload(final ModConfigEvent.Reloading configEvent) {
        System.out.println("Reloaded ExampleEssentialsMod config file " + configEvent.getConfig().getFileName());
    }
}
