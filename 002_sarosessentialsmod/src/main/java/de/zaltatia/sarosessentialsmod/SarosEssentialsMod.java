/*
 * Acts as the Forge mod entry point and turns config switches into registered chat commands. The
 * constructor sets up the config entries and hooks commonSetup on the mod bus. commonSetup then
 * subscribes the command-registration and chat handlers on the game-event buses.
 * handleRegisterCommands reads each config flag at the moment the server builds its command tree,
 * and adds only the commands whose flags are true. Because the config is set up in the
 * constructor, its entries exist before either later handler reads them.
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
import de.zaltatia.sarosessentialsmod.command.CommandGlow;
import de.zaltatia.sarosessentialsmod.command.CommandGm;
import de.zaltatia.sarosessentialsmod.command.CommandGod;
import de.zaltatia.sarosessentialsmod.command.CommandHeal;
import de.zaltatia.sarosessentialsmod.command.CommandHome;
import de.zaltatia.sarosessentialsmod.command.CommandInventory;
import de.zaltatia.sarosessentialsmod.command.CommandInvsee;
import de.zaltatia.sarosessentialsmod.command.CommandKit;
import de.zaltatia.sarosessentialsmod.command.CommandMOTD;
import de.zaltatia.sarosessentialsmod.command.CommandNight;
import de.zaltatia.sarosessentialsmod.command.CommandPay;
import de.zaltatia.sarosessentialsmod.command.CommandRain;
import de.zaltatia.sarosessentialsmod.command.CommandRemovelore;
import de.zaltatia.sarosessentialsmod.command.CommandRename;
import de.zaltatia.sarosessentialsmod.command.CommandSetlore;
import de.zaltatia.sarosessentialsmod.command.CommandSetspawn;
import de.zaltatia.sarosessentialsmod.command.CommandSetwarp;
import de.zaltatia.sarosessentialsmod.command.CommandSkull;
import de.zaltatia.sarosessentialsmod.command.CommandSpawn;
import de.zaltatia.sarosessentialsmod.command.CommandSudo;
import de.zaltatia.sarosessentialsmod.command.CommandSun;
import de.zaltatia.sarosessentialsmod.command.CommandThunder;
import de.zaltatia.sarosessentialsmod.command.CommandTpa;
import de.zaltatia.sarosessentialsmod.command.CommandTpaaccept;
import de.zaltatia.sarosessentialsmod.command.CommandTpadeny;
import de.zaltatia.sarosessentialsmod.command.CommandTpahere;
import de.zaltatia.sarosessentialsmod.command.CommandTpall;
import de.zaltatia.sarosessentialsmod.command.CommandTphere;
import de.zaltatia.sarosessentialsmod.command.CommandTpoffline;
import de.zaltatia.sarosessentialsmod.command.CommandTrash;
import de.zaltatia.sarosessentialsmod.command.CommandVanish;
import de.zaltatia.sarosessentialsmod.command.CommandWarp;
import de.zaltatia.sarosessentialsmod.command.CommandWarps;
import de.zaltatia.sarosessentialsmod.command.CommandWorkbench;
import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;

import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Forge finds this class by the annotation and builds one instance, passing the loading context to
 * the constructor; the string is the mod id.
 */
@Mod("sarosessentialsmod")
public class SarosEssentialsMod {
    private static final Logger LOGGER = LogManager.getLogger();

    /**
     * Config entries are set up before any listener is attached, so every later .get() call in
     * this class refers to entries that have already been defined.
     */
    public SarosEssentialsMod(FMLJavaModLoadingContext context) {
        Dateiverwaltung.register();
        // commonSetup is a mod-bus lifecycle event, so it is registered on the context's mod bus
        // group, not on the game-event buses used later.
        FMLCommonSetupEvent.getBus(context.getModBusGroup()).addListener(this::commonSetup);
    }

    /**
     * Runs once during mod setup; its job is to attach the game-side listeners, which fire later
     * while a server is running.
     */
    private void commonSetup(FMLCommonSetupEvent event) {
        if (Dateiverwaltung.bankSystem.get()) {
        }
        // RegisterCommandsEvent fires each time the server builds its command dispatcher, so the
        // config flags are read at that moment, not at setup time.
        RegisterCommandsEvent.BUS.addListener(this::handleRegisterCommands);
        ServerChatEvent.BUS.addListener(this::handleServerChat);
        if (FMLEnvironment.dist.isClient()) {
        }
    }

    private void handleServerChat(ServerChatEvent event) {
        if (!Dateiverwaltung.customJoinMessageEnabled.get() && Dateiverwaltung.customLeaveMessageEnabled.get()) {
        }
    }

    /**
     * Each block checks one config flag and calls the static register of the matching command
     * classes. A command whose flag is false never reaches the dispatcher, so players see it as an
     * unknown command rather than a permission failure.
     */
    private void handleRegisterCommands(RegisterCommandsEvent event) {
        // One flag, bankSystem, gates two commands, eco and pay.
        if (Dateiverwaltung.bankSystem.get()) {
            CommandEco.register(event.getDispatcher());
            CommandPay.register(event.getDispatcher());
        }
        if (Dateiverwaltung.commandWorkbench.get()) {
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
        // A single flag controls the whole request family: tpa, tpaaccept, tpadeny and tpahere are
        // registered together or not at all.
        if (Dateiverwaltung.commandTpa.get()) {
            CommandTpa.register(event.getDispatcher());
            CommandTpaaccept.register(event.getDispatcher());
            CommandTpadeny.register(event.getDispatcher());
            CommandTpahere.register(event.getDispatcher());
        }
        // Listing, deleting, setting and using warps share one flag, so none of them can be
        // enabled alone.
        if (Dateiverwaltung.commandWarp.get()) {
            CommandWarps.register(event.getDispatcher());
            CommandDelwarp.register(event.getDispatcher());
            CommandSetwarp.register(event.getDispatcher());
            CommandWarp.register(event.getDispatcher());
        }
        if (Dateiverwaltung.commandInventory.get()) {
            CommandInventory.register(event.getDispatcher());
        }
        if (Dateiverwaltung.commandGlow.get()) {
            CommandGlow.register(event.getDispatcher());
        }
        if (Dateiverwaltung.commandKit.get()) {
            CommandKit.register(event.getDispatcher());
        }
        if (Dateiverwaltung.commandSkull.get()) {
            CommandSkull.register(event.getDispatcher());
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
        if (Dateiverwaltung.commandCleanh.get()) {
            CommandCleanh.register(event.getDispatcher());
        }
        if (Dateiverwaltung.commandClean.get()) {
            CommandClean.register(event.getDispatcher());
        }
        if (Dateiverwaltung.commandClear.get()) {
            CommandClear.register(event.getDispatcher());
        }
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
        // Only the /back command depends on this flag; CommandBack records positions through its
        // own event subscriptions whether or not the command is registered.
        if (Dateiverwaltung.commandBack.get()) {
            CommandBack.register(event.getDispatcher());
        }
        if (Dateiverwaltung.commandSpawn.get()) {
            CommandSpawn.register(event.getDispatcher());
        }
        if (Dateiverwaltung.commandTpall.get()) {
            CommandTpall.register(event.getDispatcher());
        }
        if (Dateiverwaltung.commandTphere.get()) {
            CommandTphere.register(event.getDispatcher());
        }
        if (Dateiverwaltung.commandTpoffline.get()) {
            CommandTpoffline.register(event.getDispatcher());
        }
        if (Dateiverwaltung.commandVanish.get()) {
            CommandVanish.register(event.getDispatcher());
        }
    }
}
