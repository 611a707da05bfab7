/*
 * Drives the mod's menu, MOTD, spawn, sudo and game-mode commands on a running test server and
 * checks what each leaves behind. Every test joins players, as operators with joinOp or as plain
 * players with join. It sends commands as a player with type or on the console with input. It then
 * asserts on the open container menu, server or player state, files under the world folder, or the
 * last chat or console line. Refusals are mostly shown by a state that did not change, not by a
 * message. Config-flag tests change a setting and call restart before checking which commands
 * exist.
 */
package de.zaltatia.sarosessentialsmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Menus (/workbench, /trash, /invsee, /ec), /motd, /setspawn and /spawn, /sudo and /gm. */
class MenuAndServerCommandsTest extends ServerTestBase {

    /**
     * Returns the newest console line; with nothing printed yet, get(-1) throws, so call it only
     * after a console command.
     */
    private String lastConsole() {
        return console().get(console().size() - 1);
    }

    @Test
    void workbenchOpensCraftingMenuThatStaysOpen() {
        ServerPlayer wanda = joinOp("Bwanda");
        type(wanda, "/workbench");
        AbstractContainerMenu menu = wanda.containerMenu;
        // The vanilla crafting layout has 1 result slot, 9 grid slots and 36 player slots, which
        // is where 46 comes from.
        assertEquals(MenuType.CRAFTING, menu.getType());
        assertEquals(46, menu.slots.size());
        // A server tick runs the stillValid check on open menus and closes any that fail it, so
        // the same menu still being open afterwards shows this one passes without a crafting table
        // nearby.
        server.tickServer();
        assertSame(menu, wanda.containerMenu);
    }

    @Test
    void workbenchRefusesConsoleAndNonOp() {
        // The console has no player to open a menu for, so the command answers with its own
        // refusal line.
        input("/workbench");
        assertEquals("Only players can use this command!", lastConsole());
        ServerPlayer nora = join("Bnora");
        type(nora, "/workbench");
        // A non-op's refusal is seen only as no menu being open.
        assertNull(nora.containerMenu);
    }

    @Test
    void motdChangesServerMotd() {
        ServerPlayer mia = joinOp("Bmia");
        type(mia, "/motd Welcome to the B server");
        assertEquals("Welcome to the B server", server.getMotd());
        // The text must match the command's reply exactly, including its German wording.
        assertEquals("Server MOTD erfolgreich geändert zu: Welcome to the B server", lastSaid(mia));
        input("/motd Set by console");
        assertEquals("Set by console", server.getMotd());

        ServerPlayer nils = join("Bnils");
        // A non-op's attempt must leave the value the console set.
        type(nils, "/motd hacked");
        assertEquals("Set by console", server.getMotd());
    }

    @Test
    void motdAndSudoAreNotRegisteredWhenTheirFlagIsOff() throws IOException {
        setConfig("motd", "false");
        setConfig("sudo", "false");
        // Registration happens at startup, so the flags only take effect after the restart.
        restart();
        ServerPlayer otto = joinOp("Botto");
        String motd = server.getMotd();
        type(otto, "/motd nope");
        assertEquals(motd, server.getMotd());
        otto.setHealth(5);
        type(otto, "/sudo Botto heal");
        // Health stays at 5 instead of being refilled, which shows /sudo does nothing while its
        // flag is off.
        assertEquals(5.0F, otto.getHealth());
    }

    @Test
    void trashOpensFreshChestMenu() {
        ServerPlayer tina = joinOp("Btina");
        ServerPlayer tom = join("Btom");
        type(tina, "/trash");
        ChestMenu menu = (ChestMenu) tina.containerMenu;
        assertEquals(MenuType.GENERIC_9x3, menu.getType());
        assertEquals(27, menu.getContainer().getContainerSize());
        // Puts 5 dirt in the first trash slot so the next /trash can show whether the old
        // container is reused.
        menu.getSlot(0).set(new ItemStack(Items.DIRT, 5));
        type(tina, "/trash");
        // The second menu is empty, so each /trash builds a new container and whatever was in the
        // old one is gone.
        assertTrue(((ChestMenu) tina.containerMenu).getContainer().isEmpty());

        // The console can open the trash for a named online player.
        input("/trash Btom");
        ChestMenu tomsMenu = (ChestMenu) tom.containerMenu;
        assertEquals(MenuType.GENERIC_9x3, tomsMenu.getType());
    }

    @Test
    void trashRefusesUnknownPlayerAndConsoleWithoutTarget() {
        ServerPlayer tara = joinOp("Btara");
        type(tara, "/trash Bnobody");
        assertNull(tara.containerMenu);
        // An unknown name fails while the argument is parsed, before the command body runs, so the
        // generic argument error is shown.
        assertEquals("Incorrect argument for command", lastSaid(tara));
        input("/trash");
        assertEquals("A player is required to run this command here", lastConsole());
    }

    @Test
    void invseeShowsTargetInventoryOnce() {
        ServerPlayer ivy = joinOp("Bivy");
        ServerPlayer ian = join("Bian");
        ServerPlayer ida = join("Bida");
        ian.getInventory().setItem(0, new ItemStack(Items.DIAMOND, 3));
        ian.getInventory().setItem(35, new ItemStack(Items.APPLE));
        type(ivy, "/invsee Bian");
        ChestMenu menu = (ChestMenu) ivy.containerMenu;
        assertEquals(MenuType.GENERIC_9x4, menu.getType());
        // 36 slots of the target, then the viewer's own 36, as a 9x4 chest screen has them.
        assertEquals(72, menu.slots.size());
        // Slot 0 is backed by the target's own Inventory object, so changes in the view go
        // straight to the target.
        assertSame(ian.getInventory(), menu.getSlot(0).container);
        assertEquals(3, menu.getSlot(0).getItem().getCount());
        // Slot 35 maps to inventory index 35, the last main-inventory slot, so target indices line
        // up one to one with menu slots.
        assertEquals(Items.APPLE, menu.getSlot(35).getItem().getItem());
        assertSame(ivy.getInventory(), menu.getSlot(36).container);

        // /inv reaches the same command, and opening it replaces the view of the previous target.
        type(ivy, "/inv Bida");
        assertSame(ida.getInventory(), ivy.containerMenu.getSlot(0).container);
        // The view closes when its target leaves the server.
        server.tickServer();
        // While the target is still online, a tick leaves the view open.
        assertSame(ida.getInventory(), ivy.containerMenu.getSlot(0).container);
        input("leave Bida");
        server.tickServer();
        assertNull(ivy.containerMenu);
    }

    @Test
    void invseeRefusesUnknownPlayerConsoleAndNonOp() {
        ServerPlayer iris = joinOp("Biris");
        ServerPlayer igor = join("Bigor");
        type(iris, "/invsee Bnobody");
        assertNull(iris.containerMenu);
        assertEquals("Player Bnobody not found.", lastSaid(iris));
        input("/invsee Biris");
        assertEquals("A player is required to run this command here", lastConsole());
        type(igor, "/invsee Biris");
        assertNull(igor.containerMenu);
    }

    @Test
    void setspawnSavesAndSpawnMovesThere() throws IOException {
        ServerPlayer sam = joinOp("Bsam");
        ServerPlayer sue = joinOp("Bsue");
        sam.teleportTo(20.5, 70, -7.5);
        type(sam, "/setspawn");
        assertEquals("Spawn point set successfully!", lastSaid(sam));
        String saved = Files.readString(world("sarosessentialsmod/spawn.info"));
        // Only the dimension id and the x value are checked, as substrings, so any layout holding
        // both passes.
        assertTrue(saved.contains("\"minecraft:overworld\"") && saved.contains("20.5"));

        type(sue, "/spawn");
        // /spawn puts the player on the exact saved coordinates, with no rounding to block
        // centres.
        assertEquals(new Vec3(20.5, 70, -7.5), sue.position());
        assertEquals("Teleported to spawn point!", lastSaid(sue));

        // From another dimension /spawn brings the player back to the overworld.
        sue.teleportTo(server.getLevel(Level.NETHER), 5, 40, 5, 0, 0);
        type(sue, "/spawn");
        assertSame(server.overworld(), sue.level());
        assertEquals(new Vec3(20.5, 70, -7.5), sue.position());
    }

    @Test
    void spawnAndSetspawnErrorPaths() {
        ServerPlayer sid = joinOp("Bsid");
        ServerPlayer sal = join("Bsal");
        ServerPlayer sol = joinOp("Bsol");
        Path spawnFile = world("sarosessentialsmod/spawn.info");
        type(sol, "/spawn");
        // With no spawn saved, /spawn refuses before any teleport happens.
        assertEquals("No spawn point set!", lastSaid(sol));
        type(sal, "/setspawn");
        // A non-op's /setspawn writes no file.
        assertFalse(Files.exists(spawnFile));
        input("/setspawn");
        // The console's player-required error is wrapped with the "Failed to set spawn point: "
        // prefix.
        assertEquals("Failed to set spawn point: A player is required to run this command here", lastConsole());

        sid.teleportTo(server.getLevel(Level.NETHER), 5, 40, 5, 0, 0);
        type(sid, "/setspawn");
        type(sol, "/spawn");
        // A spawn saved in the nether is rejected when it is used, not when it is saved.
        assertEquals("Invalid spawn point dimension!", lastSaid(sol));
        // (0.5, 65, 0.5) is where test players stand after joining, so an unchanged position means
        // no teleport.
        assertEquals(new Vec3(0.5, 65, 0.5), sol.position());

        // opSpawn (on by default) keeps /spawn from non-ops.
        sid.teleportTo(server.overworld(), 20.5, 70, -7.5, 0, 0);
        type(sid, "/setspawn");
        type(sal, "/spawn");
        // This is the dispatcher's standard reply when the sender may not use the command.
        assertTrue(lastSaid(sal).startsWith("Unknown or incomplete command"));
        assertEquals(new Vec3(0.5, 65, 0.5), sal.position());
    }

    @Test
    void sudoRunsCommandAsPlayer() {
        ServerPlayer sven = joinOp("Bsven");
        ServerPlayer sara = joinOp("Bsara");
        sara.setHealth(3);
        type(sven, "/sudo Bsara heal");
        // /sudo runs "heal" as the target, so health goes from 3 back to 20 and the healed message
        // goes to the target.
        assertEquals(20.0F, sara.getHealth());
        assertEquals("You have been healed.", lastSaid(sara));
        // The echo puts a slash before the command, even though none was typed after the player
        // name.
        assertEquals("Executed command: /heal as Bsara", lastSaid(sven));

        input("/sudo Bsara gm 1");
        // Gamemode number 1 maps to creative, and the console may run /sudo too.
        assertEquals(GameType.CREATIVE, sara.gameMode.getGameModeForPlayer());
    }

    @Test
    void sudoKeepsLowerLevelAndRefusesUnknownAndNonOp() {
        ServerPlayer silas = joinOp("Bsilas");
        ServerPlayer selma = join("Bselma");
        selma.setHealth(3);
        type(silas, "/sudo Bselma heal");
        // The command runs at the non-op target's own permission level, so /heal is refused and
        // health stays at 3.
        assertEquals(3.0F, selma.getHealth());
        type(silas, "/sudo Bnobody heal");
        assertEquals("Player not found: Bnobody", lastSaid(silas));
        silas.setHealth(4);
        type(selma, "/sudo Bsilas heal");
        // A non-op cannot use /sudo on an op; health stays at 4.
        assertEquals(4.0F, silas.getHealth());
    }

    @Test
    void gmChangesOwnAndOtherGameMode() {
        ServerPlayer gina = joinOp("Bgina");
        ServerPlayer gus = join("Bgus");
        type(gina, "/gm 1");
        assertEquals(GameType.CREATIVE, gina.gameMode.getGameModeForPlayer());
        assertEquals("Changed your game mode to creative", lastSaid(gina));
        // Mode 3 maps to spectator; the optional second argument picks the target player.
        type(gina, "/gm 3 Bgus");
        assertEquals(GameType.SPECTATOR, gus.gameMode.getGameModeForPlayer());
        assertEquals("Changed game mode to spectator for Bgus", lastSaid(gina));
        input("/gm 2 Bgina");
        // Mode 2 maps to adventure, and the console can change the mode of a named player.
        assertEquals(GameType.ADVENTURE, gina.gameMode.getGameModeForPlayer());
    }

    @Test
    void gmRefusesBadModeUnknownPlayerConsoleAndNonOp() {
        ServerPlayer greta = joinOp("Bgreta");
        ServerPlayer gil = join("Bgil");
        type(greta, "/gm 5");
        // An out-of-range number such as 5 leaves the mode unchanged.
        assertEquals(GameType.SURVIVAL, greta.gameMode.getGameModeForPlayer());
        type(greta, "/gm 1 Bnobody");
        assertEquals("Player Bnobody not found.", lastSaid(greta));
        input("/gm 1");
        assertEquals("A player is required to run this command here", lastConsole());
        type(gil, "/gm 1");
        assertEquals(GameType.SURVIVAL, gil.gameMode.getGameModeForPlayer());
    }

    @Test
    void ecOpensOwnAndOtherEnderChest() {
        ServerPlayer emma = joinOp("Bemma");
        ServerPlayer eric = join("Beric");
        type(emma, "/ec");
        ChestMenu menu = (ChestMenu) emma.containerMenu;
        assertEquals(MenuType.GENERIC_9x3, menu.getType());
        // The menu's container is the player's ender chest inventory object itself, so edits in
        // the menu change the ender chest directly.
        assertSame(emma.getEnderChestInventory(), menu.getContainer());
        assertEquals("Opened your EnderChest.", lastSaid(emma));
        type(emma, "/ec Beric");
        // The same holds when an op opens another player's ender chest.
        assertSame(eric.getEnderChestInventory(), ((ChestMenu) emma.containerMenu).getContainer());
        assertEquals("Opened EnderChest of Beric.", lastSaid(emma));
    }

    @Test
    void ecRefusesUnknownPlayerConsoleAndNonOp() {
        ServerPlayer elsa = joinOp("Belsa");
        ServerPlayer egon = join("Begon");
        type(elsa, "/ec Bnobody");
        assertNull(elsa.containerMenu);
        assertEquals("Player Bnobody not found.", lastSaid(elsa));
        input("/ec Belsa");
        assertEquals("A player is required to run this command here", lastConsole());
        type(egon, "/ec");
        // A non-op running /ec gets no menu.
        assertNull(egon.containerMenu);
    }
}
