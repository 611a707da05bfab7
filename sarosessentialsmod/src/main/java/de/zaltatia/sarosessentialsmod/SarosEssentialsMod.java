/*
 * Serves as the Forge entry point that wires configuration, server lifecycle hooks and command
 * registration together. The constructor hands the loading context to Dateiverwaltung and then
 * subscribes this instance and the static handlers of this class and EventHandler to the Forge
 * game bus. When the server starts, the mute and nickname stores are set up for that server. Mute
 * storage is then driven once per tick, and both stores get a stopping call at shutdown. Chat
 * events that carry the join or leave translation keys are cancelled when the matching config
 * switch is on. When the command dispatcher is built, most commands are added only if their
 * Dateiverwaltung switch is on; some switches gate a whole group, and a few commands are added
 * with no switch.
 */
package de.zaltatia.sarosessentialsmod;

import de.zaltatia.sarosessentialsmod.command.CommandAddlore;
import de.zaltatia.sarosessentialsmod.command.CommandBack;
import de.zaltatia.sarosessentialsmod.command.CommandBroadcast;
import de.zaltatia.sarosessentialsmod.command.CommandClean;
import de.zaltatia.sarosessentialsmod.command.CommandCleanh;
import de.zaltatia.sarosessentialsmod.command.CommandClear;
import de.zaltatia.sarosessentialsmod.command.CommandDay;
import de.zaltatia.sarosessentialsmod.command.CommandDelete;
import de.zaltatia.sarosessentialsmod.command.CommandDelwarp;
import de.zaltatia.sarosessentialsmod.command.CommandEc;
import de.zaltatia.sarosessentialsmod.command.CommandEco;
import de.zaltatia.sarosessentialsmod.command.CommandFeed;
import de.zaltatia.sarosessentialsmod.command.CommandFly;
import de.zaltatia.sarosessentialsmod.command.CommandFlyspeed;
import de.zaltatia.sarosessentialsmod.command.CommandGiveitem;
import de.zaltatia.sarosessentialsmod.command.CommandGlow;
import de.zaltatia.sarosessentialsmod.command.CommandGm;
import de.zaltatia.sarosessentialsmod.command.CommandGod;
import de.zaltatia.sarosessentialsmod.command.CommandHeal;
import de.zaltatia.sarosessentialsmod.command.CommandHome;
import de.zaltatia.sarosessentialsmod.command.CommandInventory;
import de.zaltatia.sarosessentialsmod.command.CommandInvsee;
import de.zaltatia.sarosessentialsmod.command.CommandKit;
import de.zaltatia.sarosessentialsmod.command.CommandMOTD;
import de.zaltatia.sarosessentialsmod.command.CommandMute;
import de.zaltatia.sarosessentialsmod.command.CommandNickname;
import de.zaltatia.sarosessentialsmod.command.CommandNight;
import de.zaltatia.sarosessentialsmod.command.CommandPay;
import de.zaltatia.sarosessentialsmod.command.CommandRain;
import de.zaltatia.sarosessentialsmod.command.CommandRemovelore;
import de.zaltatia.sarosessentialsmod.command.CommandRename;
import de.zaltatia.sarosessentialsmod.command.CommandRtp;
import de.zaltatia.sarosessentialsmod.command.CommandSetlore;
import de.zaltatia.sarosessentialsmod.command.CommandSetspawn;
import de.zaltatia.sarosessentialsmod.command.CommandSetwarp;
import de.zaltatia.sarosessentialsmod.command.CommandSkull;
import de.zaltatia.sarosessentialsmod.command.CommandSpawn;
import de.zaltatia.sarosessentialsmod.command.CommandSudo;
import de.zaltatia.sarosessentialsmod.command.CommandSun;
import de.zaltatia.sarosessentialsmod.command.CommandTempban;
import de.zaltatia.sarosessentialsmod.command.CommandTempmute;
import de.zaltatia.sarosessentialsmod.command.CommandThunder;
import de.zaltatia.sarosessentialsmod.command.CommandTpa;
import de.zaltatia.sarosessentialsmod.command.CommandTpaaccept;
import de.zaltatia.sarosessentialsmod.command.CommandTpadeny;
import de.zaltatia.sarosessentialsmod.command.CommandTpahere;
import de.zaltatia.sarosessentialsmod.command.CommandTpall;
import de.zaltatia.sarosessentialsmod.command.CommandTphere;
import de.zaltatia.sarosessentialsmod.command.CommandTpoffline;
import de.zaltatia.sarosessentialsmod.command.CommandTrash;
import de.zaltatia.sarosessentialsmod.command.CommandUnbreakable;
import de.zaltatia.sarosessentialsmod.command.CommandUnmute;
import de.zaltatia.sarosessentialsmod.command.CommandVanish;
import de.zaltatia.sarosessentialsmod.command.CommandWalkspeed;
import de.zaltatia.sarosessentialsmod.command.CommandWarp;
import de.zaltatia.sarosessentialsmod.command.CommandWarps;
import de.zaltatia.sarosessentialsmod.command.CommandWorkbench;
import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;
import de.zaltatia.sarosessentialsmod.event.BankInit;
import de.zaltatia.sarosessentialsmod.event.EventHandler;
import de.zaltatia.sarosessentialsmod.mute.MuteStorage;
import de.zaltatia.sarosessentialsmod.nickname.NicknameStorage;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("sarosessentialsmod")
public class SarosEssentialsMod {

    public SarosEssentialsMod(FMLJavaModLoadingContext context) {
        // Dateiverwaltung gets the context before any listener is attached, and every handler
        // below reads its values through get().
        Dateiverwaltung.register(context);
        // setup goes on the mod bus because FMLCommonSetupEvent is a mod lifecycle event; the
        // server, tick, chat and command events below arrive on MinecraftForge.EVENT_BUS instead.
        context.getModEventBus().addListener(this::setup);
        // Registering the instance subscribes only its non-static @SubscribeEvent methods:
        // onServerStarting, onServerTick, onServerStopping and onRegisterCommands.
        MinecraftForge.EVENT_BUS.register(this);
        // Registering the class rather than an instance subscribes only the static @SubscribeEvent
        // methods of EventHandler, and this class's static onServerChat.
        MinecraftForge.EVENT_BUS.register(EventHandler.class);
        MinecraftForge.EVENT_BUS.register(SarosEssentialsMod.class);
    }

    private void setup(final FMLCommonSetupEvent event) {

    }

    @SubscribeEvent
    public static void onServerChat(ServerChatEvent event) {
        // Both switches are read afresh on each chat event rather than cached in this class.
        boolean cancelJoin = Dateiverwaltung.customJoinMessageEnabled.get();
        boolean cancelLeave = Dateiverwaltung.customLeaveMessageEnabled.get();

        // With both switches off nothing could be cancelled, so the message passes through without
        // its contents being inspected.
        if (!cancelJoin && !cancelLeave) return;

        Component message = event.getMessage();
        // Only translatable contents carry a key; literal text fails the pattern match and the
        // event goes through unchanged.
        if (message.getContents() instanceof TranslatableContents translatableComponent) {
            String translationKey = translatableComponent.getKey();
            // Each key match is paired with its own switch. With cancelJoin true and cancelLeave
            // false, a message keyed multiplayer.player.left gives isLeaveMessage false and is
            // kept, while one keyed multiplayer.player.joined gives isJoinMessage true and is
            // cancelled.
            boolean isJoinMessage = translationKey.equals("multiplayer.player.joined") && cancelJoin;
            boolean isLeaveMessage = translationKey.equals("multiplayer.player.left") && cancelLeave;

            if (isJoinMessage || isLeaveMessage) {
                // Cancelling the event keeps the server from broadcasting this message; all other
                // chat is left alone.
                event.setCanceled(true);
            }
        }
    }

    /**
     * Mutes and nicknames are kept per world, so their files are read when the server starts,
     * saved on the tick and when it stops.
     */
    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        MuteStorage.initForServer(event.getServer());
        NicknameStorage.initForServer(event.getServer());
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // The server tick event fires in both the START and END phases. Filtering on END makes
        // MuteStorage run once per tick, after that tick's work. NicknameStorage gets no per-tick
        // call here.
        if (event.phase == TickEvent.Phase.END) {
            MuteStorage.onServerTick(event.getServer());
        }
    }

    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        // Each store gets its own stopping call. Because NicknameStorage has no tick hook, this is
        // its only call after initForServer.
        MuteStorage.onServerStopping(event.getServer());
        NicknameStorage.onServerStopping(event.getServer());
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // Every switch is read when this event fires, so a command left out here stays absent from
        // the dispatcher until commands are registered again with the switch on. The bank switch
        // also subscribes BankInit's static handlers to the game bus at this point rather than in
        // the constructor, so those handlers stay off the bus while banking is disabled.
        if (Dateiverwaltung.bankSystem.get()) {
            MinecraftForge.EVENT_BUS.register(BankInit.class);
        }

        if (Dateiverwaltung.commandWorkbench.get()) {
            // Each enabled command class receives the event's dispatcher through its static
            // register method.
            CommandWorkbench.register(event.getDispatcher());
        }

        if (Dateiverwaltung.commandMOTD.get()) {
            CommandMOTD.register(event.getDispatcher());
        }

        if (Dateiverwaltung.commandTrash.get()) {
            CommandTrash.register(event.getDispatcher());
        }

        if (Dateiverwaltung.commandInvsee.get()) {
            CommandInvsee.register(event.getDispatcher());
        }

        if (Dateiverwaltung.commandSetspawn.get()) {
            CommandSetspawn.register(event.getDispatcher());
        }

        if (Dateiverwaltung.commandSudo.get()) {
            CommandSudo.register(event.getDispatcher());
        }

        // The single commandTpa switch gates the whole request family: CommandTpa,
        // CommandTpaaccept, CommandTpadeny and CommandTpahere are registered together or not at
        // all.
        if (Dateiverwaltung.commandTpa.get()) {
            CommandTpa.register(event.getDispatcher());
        }

        if (Dateiverwaltung.commandTpa.get()) {
            CommandTpaaccept.register(event.getDispatcher());
        }

        if (Dateiverwaltung.commandTpa.get()) {
            CommandTpadeny.register(event.getDispatcher());
        }

        if (Dateiverwaltung.commandTpa.get()) {
            CommandTpahere.register(event.getDispatcher());
        }

        // commandWarp gates CommandWarps here and CommandDelwarp, CommandSetwarp and CommandWarp
        // further down, so all four appear or vanish together.
        if (Dateiverwaltung.commandWarp.get()) {
            CommandWarps.register(event.getDispatcher());
        }

        if (Dateiverwaltung.commandInvsee.get()) {
            CommandInvsee.register(event.getDispatcher());
        }

        if (Dateiverwaltung.commandHome.get()) {
            CommandHome.register(event.getDispatcher());
        }

        if (Dateiverwaltung.commandGm.get()) {
            CommandGm.register(event.getDispatcher());
        }

        if (Dateiverwaltung.commandEc.get()) {
            CommandEc.register(event.getDispatcher());
        }

        if (Dateiverwaltung.commandDay.get()) {
            CommandDay.register(event.getDispatcher());
        }

        if (Dateiverwaltung.commandNight.get()) {
            CommandNight.register(event.getDispatcher());
        }

        if (Dateiverwaltung.commandSun.get()) {
            CommandSun.register(event.getDispatcher());
        }

        if (Dateiverwaltung.commandRain.get()) {
            CommandRain.register(event.getDispatcher());
        }

        if (Dateiverwaltung.commandThunder.get()) {
            CommandThunder.register(event.getDispatcher());
        }

        if (Dateiverwaltung.commandSkull.get()) {
            CommandSkull.register(event.getDispatcher());
        }

        if (Dateiverwaltung.commandGod.get()) {
            CommandGod.register(event.getDispatcher());
        }

        if (Dateiverwaltung.commandFly.get()) {
            CommandFly.register(event.getDispatcher());
        }

        if (Dateiverwaltung.commandDelete.get()) {
            CommandDelete.register(event.getDispatcher());
        }

        if (Dateiverwaltung.commandBroadcast.get()) {
            CommandBroadcast.register(event.getDispatcher());
        }

        if (Dateiverwaltung.commandFeed.get()) {
            CommandFeed.register(event.getDispatcher());
        }

        if (Dateiverwaltung.commandHeal.get()) {
            CommandHeal.register(event.getDispatcher());
        }

        // CommandCleanh and CommandClean each have their own switch, so either can be enabled
        // without the other.
        if (Dateiverwaltung.commandCleanh.get()) {
            CommandCleanh.register(event.getDispatcher());
        }

        if (Dateiverwaltung.commandClean.get()) {
            CommandClean.register(event.getDispatcher());
        }

        if (Dateiverwaltung.commandClear.get()) {
            CommandClear.register(event.getDispatcher());
        }

        if (Dateiverwaltung.commandGlow.get()) {
            CommandGlow.register(event.getDispatcher());
        }

        // The three lore commands are switched one by one; enabling CommandAddlore does not bring
        // in CommandSetlore or CommandRemovelore.
        if (Dateiverwaltung.commandAddlore.get()) {
            CommandAddlore.register(event.getDispatcher());
        }

        if (Dateiverwaltung.commandSetlore.get()) {
            CommandSetlore.register(event.getDispatcher());
        }
        if (Dateiverwaltung.commandRemovelore.get()) {
            CommandRemovelore.register(event.getDispatcher());
        }
        if (Dateiverwaltung.commandRename.get()) {
            CommandRename.register(event.getDispatcher());
        }
        if (Dateiverwaltung.commandBack.get()) {
            CommandBack.register(event.getDispatcher());
        }
        if (Dateiverwaltung.commandInventory.get()) {
            CommandInventory.register(event.getDispatcher());
        }
        if (Dateiverwaltung.commandSpawn.get()) {
            CommandSpawn.register(event.getDispatcher());
        }
        if (Dateiverwaltung.commandTempban.get()) {
            CommandTempban.register(event.getDispatcher());
        }
        if (Dateiverwaltung.commandTpall.get()) {
            CommandTpall.register(event.getDispatcher());
        }
        if (Dateiverwaltung.commandTphere.get()) {
            CommandTphere.register(event.getDispatcher());
        }
        // CommandTpoffline has its own switch, separate from commandTpa and commandTphere.
        if (Dateiverwaltung.commandTpoffline.get()) {
            CommandTpoffline.register(event.getDispatcher());
        }
        if (Dateiverwaltung.commandUnbreakable.get()) {
            CommandUnbreakable.register(event.getDispatcher());
        }
        if (Dateiverwaltung.commandVanish.get()) {
            CommandVanish.register(event.getDispatcher());
        }
        if (Dateiverwaltung.commandKit.get()) {
            CommandKit.register(event.getDispatcher());
        }
        if (Dateiverwaltung.commandWarp.get()) {
            CommandDelwarp.register(event.getDispatcher());
        }
        if (Dateiverwaltung.commandWarp.get()) {
            CommandSetwarp.register(event.getDispatcher());
        }
        if (Dateiverwaltung.commandWarp.get()) {
            CommandWarp.register(event.getDispatcher());
        }
        // bankSystem gates CommandEco and CommandPay as well as the BankInit subscription at the
        // top, so the whole bank feature follows one switch.
        if (Dateiverwaltung.bankSystem.get()) {
            CommandEco.register(event.getDispatcher());
        }
        if (Dateiverwaltung.bankSystem.get()) {
            CommandPay.register(event.getDispatcher());
        }
        // These commands have no Commands flag; each checks its own op flag.
        CommandGiveitem.register(event.getDispatcher());
        CommandMute.register(event.getDispatcher());
        CommandTempmute.register(event.getDispatcher());
        CommandUnmute.register(event.getDispatcher());
        CommandNickname.register(event.getDispatcher());
        // CommandRtp, CommandFlyspeed and CommandWalkspeed are likewise registered on every
        // dispatcher build, whatever Dateiverwaltung values this method read.
        CommandRtp.register(event.getDispatcher());
        CommandFlyspeed.register(event.getDispatcher());
        CommandWalkspeed.register(event.getDispatcher());
    }
}
