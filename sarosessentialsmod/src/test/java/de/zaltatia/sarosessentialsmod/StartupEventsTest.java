/*
 * Runs a server through ServerTestBase, edits the mod's config file with setConfig and restarts so
 * the file is read again, then drives joins, leaves, chat and commands as input lines. The checks
 * cover what players and the console received and which files the mod wrote under the world
 * folder. Each test starts on a fresh run folder, so saved state begins empty. restart keeps the
 * same folders, which is how the bank file, saved spawn and nicknames are shown to survive a new
 * start. Each test uses its own prefixed player names.
 */
package de.zaltatia.sarosessentialsmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Start-up and join/leave events: config loading, bank file, spawn on join, messages, nicknames. */
class StartupEventsTest extends ServerTestBase {

    /**
     * The reply a player or the console gets when a command is switched off or the sender is not
     * allowed to run it; tests match it with startsWith, so any text after it is ignored.
     */
    private static final String UNKNOWN = "Unknown or incomplete command";

    /** Restarts the server and returns what the mod printed to standard output meanwhile. */
    private String restartCapturingStdout() {
        // The old stream is kept so the finally block can put it back even when restart throws;
        // otherwise later tests would keep printing into this buffer.
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            // The config-loaded line is printed while the mod starts, so the capture has to span
            // the whole restart.
            restart();
        } finally {
            System.setOut(old);
        }
        // Decoded as UTF-8, the same charset the capturing PrintStream encodes with.
        return out.toString(StandardCharsets.UTF_8);
    }

    private void leave(String name) {
        // Disconnects the named player, which fires the leave event and the game's own leave line.
        input("leave " + name);
    }

    @Test
    void configIsWrittenWithDefaultsAndItsFlagsDecideTheCommands() throws IOException {
        // The mod wrote this file with its defaults on the first start on the fresh folder, before
        // any test code ran.
        String text = Files.readString(configFile());
        assertTrue(text.contains("heal = true"));
        assertTrue(text.contains("opFeed = true"));
        assertTrue(text.contains("teleportToSpawnOnJoin = true"));

        // Bob is not op and opFeed is on, so /feed is refused and his food level stays at 2.
        ServerPlayer bob = join("Acfgbob");
        bob.getFoodData().setFoodLevel(2);
        type(bob, "/feed");
        assertTrue(lastSaid(bob).startsWith(UNKNOWN));
        assertEquals(2, bob.getFoodData().getFoodLevel());

        // Neither change is seen until the restart below reads the file again.
        setConfig("heal", "false");
        setConfig("opFeed", "false");
        String printed = restartCapturingStdout();
        assertTrue(printed.contains("Loaded ExampleEssentialsMod config file sarosessentialsmod-common.toml"), printed);

        // With heal off, even an op's /heal is refused and health stays at 5.
        ServerPlayer alice = joinOp("Acfgalice");
        alice.setHealth(5);
        type(alice, "/heal");
        assertTrue(lastSaid(alice).startsWith(UNKNOWN));
        assertEquals(5.0F, alice.getHealth());
        // A line with no player name runs on the console, so the refusal lands in the console's
        // last line.
        input("/heal Acfgalice");
        assertTrue(console().get(console().size() - 1).startsWith(UNKNOWN));

        // A rejoin after restart yields a new ServerPlayer, so the old reference is replaced; with
        // opFeed off, non-op bob is fed from 2 to 20.
        bob = join("Acfgbob");
        bob.getFoodData().setFoodLevel(2);
        type(bob, "/feed");
        assertEquals(20, bob.getFoodData().getFoodLevel());
        assertEquals("Your hunger has been refilled.", lastSaid(bob));
    }

    @Test
    void bankFileIsMadeOnFirstJoinAndNeverReset() throws IOException {
        ServerPlayer one = join("Abankone");
        ServerPlayer two = join("Abanktwo");
        Path oneFile = world("sarosessentialsmod/bank/" + one.getUUID() + ".bank");
        Path twoFile = world("sarosessentialsmod/bank/" + two.getUUID() + ".bank");
        // On first join each player gets a bank file under their UUID holding "0".
        assertEquals("0", Files.readString(oneFile));
        assertEquals("0", Files.readString(twoFile));

        // The balance is overwritten by hand so a later reset back to "0" would be seen; neither a
        // rejoin nor a restart rewrites it.
        Files.writeString(oneFile, "75.0");
        leave("Abankone");
        join("Abankone");
        assertEquals("75.0", Files.readString(oneFile));

        restart();
        join("Abankone");
        assertEquals("75.0", Files.readString(oneFile));
        assertEquals("0", Files.readString(twoFile));
    }

    @Test
    void joiningPlayersAreTeleportedToTheSavedSpawn() {
        ServerPlayer alice = joinOp("Aspawnalice");
        // /setspawn keeps the exact position, halves included, unlike warps, which keep only block
        // coordinates.
        alice.teleportTo(12.5, 70, -8.5);
        type(alice, "/setspawn");
        assertEquals("Spawn point set successfully!", lastSaid(alice));

        // Leaving from the nether shows that the join teleport also brings the player back into
        // the overworld.
        alice.teleportTo(server.getLevel(Level.NETHER), 300, 64, 300, 0, 0);
        leave("Aspawnalice");
        alice = join("Aspawnalice");
        assertEquals(new Vec3(12.5, 70, -8.5), alice.position());
        assertSame(server.overworld(), alice.level());

        // A player joining for the first time is sent to the same saved spawn.
        ServerPlayer bob = join("Aspawnbob");
        assertEquals(new Vec3(12.5, 70, -8.5), bob.position());
    }

    @Test
    void spawnOnJoinIsSkippedWhenOffOrSavedInAnotherDimension() throws IOException {
        ServerPlayer alice = joinOp("Aspawnoff");
        alice.teleportTo(12.5, 70, -8.5);
        type(alice, "/setspawn");
        setConfig("teleportToSpawnOnJoin", "false");
        restart();
        alice = join("Aspawnoff");
        Vec3 firstSpawn = alice.position();
        // With the flag off, the join leaves the player somewhere other than the saved spawn.
        assertFalse(firstSpawn.equals(new Vec3(12.5, 70, -8.5)));

        setConfig("teleportToSpawnOnJoin", "true");
        // The spawn file is rewritten by hand to name the nether; with the flag back on, the join
        // still leaves the player where they were, so a spawn saved in another dimension is
        // skipped.
        Files.writeString(world("sarosessentialsmod/spawn.info"),
                "{\"dimension\":\"minecraft:the_nether\",\"position\":{\"x\":5.5,\"y\":80.0,\"z\":5.5},\"rotation\":{\"x\":0.0,\"y\":0.0}}");
        restart();
        assertEquals(firstSpawn, join("Aspawnoff").position());
    }

    @Test
    void customFirstJoinJoinAndLeaveMessagesAreBroadcast() throws IOException {
        // All three message flags are switched on; the restart makes them take effect.
        setConfig("customFirstJoinMessageEnabled", "true");
        setConfig("customJoinMessageEnabled", "true");
        setConfig("customLeaveMessageEnabled", "true");
        restart();

        ServerPlayer alice = join("Amsgalice");
        join("Amsgbob");
        // Bob's first join gives the first-join text; his second join after leaving gives the
        // welcome-back text.
        assertEquals("Welcome Amsgbob to the server for the first time!", lastSaid(alice));
        leave("Amsgbob");
        assertEquals("Goodbye Amsgbob! See you next time!", lastSaid(alice));
        join("Amsgbob");
        assertEquals("Welcome back Amsgbob!", lastSaid(alice));
        // The custom join message is broadcast to the console as well.
        assertTrue(console().contains("Welcome back Amsgbob!"));
    }

    @Test
    void firstJoinFallsBackToTheJoinMessageWhenItsOwnFlagIsOff() throws IOException {
        setConfig("customJoinMessageEnabled", "true");
        // The value is quoted as a TOML string; every {PLAYER} in it is replaced, here both of its
        // two occurrences.
        setConfig("customJoinMessage", "\"Hi {PLAYER}, {PLAYER} is here\"");
        restart();

        ServerPlayer alice = join("Amsgfirst");
        join("Amsgnew");
        assertEquals("Hi Amsgnew, Amsgnew is here", lastSaid(alice));
        leave("Amsgnew");
        // The leave flag is off: the game's own leave line is the last one.
        assertEquals("Amsgnew left the game", lastSaid(alice));
    }

    // Forge posts ServerChatEvent for chat alone, so the game's own join and leave lines stay.
    @Test
    void chatHoldingJoinOrLeaveWordsIsCancelledWhileACustomMessageOfThatKindIsOn() throws IOException {
        ServerPlayer alice = join("Avanalice");
        ServerPlayer bob = join("Avanbob");
        type(bob, "I joined the game");
        // With no custom message on, chat holding the join words passes through as a normal
        // "<name> text" line.
        assertEquals("<Avanbob> I joined the game", lastSaid(alice));

        setConfig("customJoinMessageEnabled", "true");
        restart();
        alice = join("Avanalice");
        bob = join("Avanbob");
        // A join shows the game's own line first and then the custom one, so the last two lines
        // are compared.
        assertEquals(List.of("Avanbob joined the game", "Welcome back Avanbob!"), said(alice).subList(said(alice).size() - 2, said(alice).size()));
        // Chat with "joined the game" anywhere in it is cancelled, so the last line stays the
        // welcome-back text; leave words still pass while only the join flag is on.
        type(bob, "hi, I joined the game");
        assertEquals("Welcome back Avanbob!", lastSaid(alice));
        type(bob, "she left the game");
        assertEquals("<Avanbob> she left the game", lastSaid(alice));

        setConfig("customJoinMessageEnabled", "false");
        setConfig("customLeaveMessageEnabled", "true");
        restart();
        alice = join("Avanalice");
        bob = join("Avanbob");
        type(bob, "she left the game");
        type(bob, "hello");
        assertEquals("<Avanbob> hello", lastSaid(alice));
        // "hello" arriving proves chat still flows, and the whole history is searched to show the
        // leave-words line never reached Alice.
        assertFalse(said(alice).contains("<Avanbob> she left the game"));
        leave("Avanbob");
        // The game's leave line is kept and the custom goodbye follows it.
        assertEquals(List.of("Avanbob left the game", "Goodbye Avanbob! See you next time!"), said(alice).subList(said(alice).size() - 2, said(alice).size()));
    }

    @Test
    void storedNicknameIsAppliedAgainOnJoin() {
        ServerPlayer alice = joinOp("Anickalice");
        join("Anickbob");
        join("Anickcarl");
        // With one argument the sender is renamed; with two, the named player is. Anickcarl is
        // never renamed.
        type(alice, "/nickname Starling");
        type(alice, "/nickname Anickbob Breeze");
        assertEquals("Starling", alice.getCustomName().getString());

        restart();
        alice = join("Anickalice");
        ServerPlayer bob = join("Anickbob");
        ServerPlayer carl = join("Anickcarl");
        // After restart the stored nickname is set again on join as a visible custom name; a
        // player with none keeps a null custom name.
        assertEquals("Starling", alice.getCustomName().getString());
        assertTrue(alice.isCustomNameVisible());
        assertEquals("Breeze", bob.getCustomName().getString());
        assertNull(carl.getCustomName());
    }
}
