/*
 * Tests the mod's teleport commands by placing ops and non-ops at known coordinates, typing
 * commands, and checking positions, dimensions, replies and the JSON files under the world folder.
 * The same checks recur for each command: an op succeeds, a non-op gets the unknown-command reply,
 * and the console gets either the game's player-required line or the mod's own refusal. Warps,
 * /back and /tpoffline land on block coordinates, floored, so 12.5 becomes 12 and -7.5 becomes -8.
 * Homes, /tpa, /tphere and /tpall keep exact positions.
 */
package de.zaltatia.sarosessentialsmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Tpa, warps, homes, back, tpall/tphere/tpoffline. */
class TeleportCommandsTest extends ServerTestBase {
    /**
     * Tests match this prefix with startsWith, so any text after it is ignored.
     */
    private static final String REFUSED = "Unknown or incomplete command";

    /**
     * Moves the player within their current level and returns them, so joining and placing fit in
     * one expression.
     */
    private static ServerPlayer at(ServerPlayer player, double x, double y, double z) {
        player.teleportTo(x, y, z);
        return player;
    }

    @Test
    void tpaMovesRequesterAndTpahereMovesTarget() {
        // Both players are ops because the tpa commands refuse non-ops.
        ServerPlayer a = at(joinOp("Ctpa1"), 10.5, 65, 10.5);
        ServerPlayer b = at(joinOp("Ctpa2"), -20.5, 70, 5.5);

        // /tpa asks the target; on /tpaaccept the requester moves to the target's exact position.
        type(a, "/tpa Ctpa2");
        assertTrue(said(b).contains("Ctpa1 has sent you a TPA request. [Accept] [Deny]"));
        assertEquals("TPA request sent to Ctpa2", lastSaid(a));
        type(b, "/tpaaccept");
        assertEquals(new Vec3(-20.5, 70, 5.5), a.position());
        assertEquals("TPA request accepted. Teleporting to Ctpa2", lastSaid(a));
        assertEquals("You accepted the TPA request from Ctpa1", lastSaid(b));

        at(a, 300.5, 80, -40.5);
        // /tpahere works the other way round: the target moves to the requester, who stays put.
        type(a, "/tpahere Ctpa2");
        assertTrue(said(b).contains("Ctpa1 has sent you a TPA here request. [Accept] [Deny]"));
        type(b, "/tpaaccept");
        assertEquals(new Vec3(300.5, 80, -40.5), b.position());
        assertEquals(new Vec3(300.5, 80, -40.5), a.position());
        assertEquals("Your TPA here request was accepted by Ctpa2", lastSaid(a));

        // across dimensions: /tpa brings the requester into the nether, /tpahere the target
        b.teleportTo(server.getLevel(Level.NETHER), 4.5, 40, 4.5, 0, 0);
        // The requester is taken into the nether level where the target stands.
        type(a, "/tpa Ctpa2");
        type(b, "/tpaaccept");
        assertEquals(server.getLevel(Level.NETHER), a.level());
        b.teleportTo(server.overworld(), 0.5, 65, 0.5, 0, 0);
        type(a, "/tpahere Ctpa2");
        type(b, "/tpaaccept");
        assertEquals(server.getLevel(Level.NETHER), b.level());
        // The target is taken into the nether to the requester's position, which is left over from
        // the previous accept.
        assertEquals(new Vec3(4.5, 40, 4.5), b.position());
    }

    @Test
    void tpadenyDropsRequestsAndMistakesAreRefused() {
        ServerPlayer a = at(joinOp("Ctpd1"), 10.5, 65, 10.5);
        ServerPlayer b = joinOp("Ctpd2");
        ServerPlayer c = at(joinOp("Ctpd3"), 50.5, 65, 50.5);
        ServerPlayer nonOp = join("Ctpd4");

        type(a, "/tpa Ctpd2");
        // A denial is reported to the requester and uses up the request, so the next /tpaaccept
        // finds nothing and A has not moved.
        type(b, "/tpadeny");
        assertEquals("TPA request denied by Ctpd2", lastSaid(a));
        type(b, "/tpaaccept");
        assertEquals("No pending TPA requests.", lastSaid(b));
        assertEquals(new Vec3(10.5, 65, 10.5), a.position());

        type(a, "/tpahere Ctpd2");
        type(b, "/tpadeny");
        assertEquals("TPA here request denied by Ctpd2", lastSaid(a));
        // A denied /tpahere is likewise gone, so a second /tpadeny finds nothing either.
        type(b, "/tpadeny");
        assertEquals("No pending TPA requests.", lastSaid(b));

        // a newer request to the same player replaces the older one
        type(a, "/tpa Ctpd2");
        // C's request replaces A's, so the accept moves only C, and a second accept finds nothing:
        // one pending request per target.
        type(c, "/tpa Ctpd2");
        type(b, "/tpaaccept");
        assertEquals(b.position(), c.position());
        assertEquals(new Vec3(10.5, 65, 10.5), a.position());
        type(b, "/tpaaccept");
        assertEquals("No pending TPA requests.", lastSaid(b));

        // A name not online is refused for both request kinds before anything is sent.
        type(a, "/tpa Cnobody");
        assertEquals("Player not found.", lastSaid(a));
        type(a, "/tpahere Cnobody");
        assertEquals("Player not found.", lastSaid(a));
        // Each refused command is passed as the assertion message so a failure names it.
        for (String cmd : new String[] {"/tpa Ctpd1", "/tpahere Ctpd1", "/tpaaccept", "/tpadeny"}) {
            type(nonOp, cmd);
            assertTrue(lastSaid(nonOp).startsWith(REFUSED), cmd);
        }
        // The console cannot be teleported, so the command is refused with the game's
        // player-required line.
        input("/tpa Ctpd2");
        assertEquals("A player is required to run this command here", console().get(console().size() - 1));
    }

    @Test
    void warpsAreSetListedUsedAndDeleted() throws IOException {
        ServerPlayer p = joinOp("Cwarp1");
        // Before any /setwarp the list command reports no warps.
        Path warps = world("sarosessentialsmod/warps.json");
        type(p, "/warps");
        assertEquals("No warps set.", lastSaid(p));

        at(p, 12.5, 66, -7.5);
        type(p, "/setwarp market");
        assertEquals("Warp set successfully.", lastSaid(p));
        at(p, -100.5, 90, 200.5);
        // A name holding a space must be quoted and is stored with the space.
        type(p, "/setwarp \"north gate\"");
        assertTrue(Files.readString(warps).contains("\"market\""));
        assertTrue(Files.readString(warps).contains("\"north gate\""));

        type(p, "/warps");
        String list = lastSaid(p);
        assertTrue(list.startsWith("Available Warps:"));
        // Each warp name sits on its own line after the header, with a line break on both sides.
        assertTrue(list.contains("\nmarket\n") && list.contains("\nnorth gate\n"), list);

        // The floored block coordinates 12 and -8 come from 12.5 and -7.5, and the player lands on
        // the block corner, not its centre.
        type(p, "/warp market");
        assertEquals(new Vec3(12, 66, -8), p.position()); // the block position is stored
        assertEquals("Warped to market successfully.", lastSaid(p));
        type(p, "/warp \"north gate\"");
        // -100.5 floors to -101 and 200.5 to 200.
        assertEquals(new Vec3(-101, 90, 200), p.position());

        type(p, "/delwarp market");
        assertEquals("Warp deleted successfully.", lastSaid(p));
        assertFalse(Files.readString(warps).contains("\"market\""));
        // Once deleted, the warp cannot be used and the player stays where they were.
        type(p, "/warp market");
        assertEquals("No warp with that name exists.", lastSaid(p));
        assertEquals(new Vec3(-101, 90, 200), p.position());

        // a warp set in the nether brings the player back into the nether
        p.teleportTo(server.getLevel(Level.NETHER), 8.5, 40, 8.5, 0, 0);
        // The warp keeps its dimension, and 8.5 floors to 8.
        type(p, "/setwarp fortress");
        p.teleportTo(server.overworld(), 0.5, 65, 0.5, 0, 0);
        type(p, "/warp fortress");
        assertEquals(server.getLevel(Level.NETHER), p.level());
        assertEquals(new Vec3(8, 40, 8), p.position());
    }

    @Test
    void warpMistakesAreRefused() throws IOException {
        ServerPlayer p = at(joinOp("Cwarp2"), 5.5, 65, 5.5);
        ServerPlayer nonOp = join("Cwarp3");
        type(p, "/setwarp home");
        at(p, 99.5, 65, 99.5);
        // A second /setwarp with the same name is refused and leaves the first position, 5.5
        // floored to 5, in place.
        type(p, "/setwarp home");
        assertEquals("A warp with that name already exists.", lastSaid(p));
        type(p, "/warp home");
        assertEquals(new Vec3(5, 65, 5), p.position());
        type(p, "/delwarp nowhere");
        assertEquals("No warp with that name exists.", lastSaid(p));

        for (String cmd : new String[] {"/setwarp x", "/warp home", "/warps", "/delwarp home"}) {
            type(nonOp, cmd);
            assertTrue(lastSaid(nonOp).startsWith(REFUSED), cmd);
        }
        // A /setwarp from the console writes nothing to the file, while /warps from the console
        // lists the names there.
        input("/setwarp fromConsole");
        assertFalse(Files.readString(world("sarosessentialsmod/warps.json")).contains("fromConsole"));
        input("/warps");
        assertTrue(console().get(console().size() - 1).contains("home"));
    }

    @Test
    void homeremoveDeletesOnlyThatHome() throws IOException {
        ServerPlayer p = at(joinOp("Chome1"), 1.5, 65, 1.5);
        // Homes are kept per player in a JSON file named by the player's UUID.
        Path homes = world("sarosessentialsmod/homes/" + p.getUUID() + ".json");
        type(p, "/homeadd one");
        at(p, 40.5, 70, 40.5);
        type(p, "/homeadd two");

        // Only the named key leaves the file; the other home stays usable.
        type(p, "/homeremove one");
        assertEquals("Home 'one' removed", lastSaid(p));
        assertFalse(Files.readString(homes).contains("\"one\""));
        assertTrue(Files.readString(homes).contains("\"two\""));
        type(p, "/home one");
        assertEquals("Home 'one' not found", lastSaid(p));
        // Removing an absent home gives the same not-found reply as using one.
        type(p, "/homeremove one");
        assertEquals("Home 'one' not found", lastSaid(p));
        at(p, 0, 65, 0);
        type(p, "/home two");
        // Homes keep exact positions, so 40.5 stays 40.5.
        assertEquals(new Vec3(40.5, 70, 40.5), p.position());
    }

    @Test
    void homeRules() throws IOException {
        ServerPlayer p = at(joinOp("Chome2"), 3.5, 65, 3.5);
        ServerPlayer nonOp = join("Chome3");
        type(p, "/homeadd base");
        at(p, 60.5, 65, 60.5);
        // Adding a home under a taken name is refused, and the home still leads to the first spot.
        type(p, "/homeadd base");
        assertEquals("Home 'base' already exists!", lastSaid(p));
        type(p, "/home base");
        assertEquals(new Vec3(3.5, 65, 3.5), p.position());

        // a home in the nether brings the player back to the nether
        p.teleportTo(server.getLevel(Level.NETHER), 8.5, 40, 8.5, 90, 0);
        // The home records the nether dimension and the yaw of 90, both restored by /home.
        type(p, "/homeadd hell");
        p.teleportTo(server.overworld(), 0, 65, 0, 0, 0);
        type(p, "/home hell");
        assertEquals(server.getLevel(Level.NETHER), p.level());
        assertEquals(new Vec3(8.5, 40, 8.5), p.position());
        assertEquals(90F, p.getYRot());

        // a home in a dimension this server does not have
        Path homes = world("sarosessentialsmod/homes/" + p.getUUID() + ".json");
        // The file is edited so the home names a dimension id the server has no level for, which
        // /home reports instead of moving the player.
        Files.writeString(homes, Files.readString(homes).replace("minecraft:the_nether", "othermod:gone"));
        type(p, "/home hell");
        assertEquals("Could not find dimension for home 'hell'", lastSaid(p));

        for (String cmd : new String[] {"/homeadd x", "/home base", "/homeremove base"}) {
            type(nonOp, cmd);
            assertTrue(lastSaid(nonOp).startsWith(REFUSED), cmd);
        }
        // The console has no player, so removal fails and the file still holds the home.
        input("/homeremove base");
        assertEquals("Failed to get player instance.", console().get(console().size() - 1));
        assertTrue(Files.readString(homes).contains("\"base\""));
    }

    @Test
    void backReturnsBeforeHomeWarpTpaAndDeath() {
        ServerPlayer p = joinOp("Cback1");
        ServerPlayer other = at(joinOp("Cback2"), -30.5, 65, -30.5);
        ServerPlayer nonOp = join("Cback3");
        // A player who has not been teleported yet has no last location.
        type(p, "/back");
        assertEquals("No last location found.", lastSaid(p));

        at(p, 0.5, 65, 0.5);
        type(p, "/homeadd h");
        type(p, "/setwarp w");
        at(p, 100.5, 70, 100.5);
        // /home records the spot left behind, and /back returns to it floored, 100.5 to 100.
        type(p, "/home h");
        type(p, "/back");
        assertEquals(new Vec3(100, 70, 100), p.position());
        assertEquals("Teleported back to your last location.", lastSaid(p));

        at(p, 200.5, 70, 200.5);
        // /warp also records the spot left behind.
        type(p, "/warp w");
        type(p, "/back");
        assertEquals(new Vec3(200, 70, 200), p.position());

        at(p, 250.5, 70, 250.5);
        // Accepting /tpa also records the requester's previous spot.
        type(p, "/tpa Cback2");
        type(other, "/tpaaccept");
        assertEquals(other.position(), p.position());
        type(p, "/back");
        assertEquals(new Vec3(250, 70, 250), p.position());

        at(p, -70.5, 30, 15.5);
        // After the lethal hit the player respawns at (0.5, 65, 0.5); /back returns to the death
        // spot floored, -70.5 to -71 and 15.5 to 15.
        p.hurt(new DamageSource("generic"), 100);
        assertEquals(new Vec3(0.5, 65, 0.5), p.position());
        type(p, "/back");
        assertEquals(new Vec3(-71, 30, 15), p.position());

        // a death in the nether: /back leads back into the nether
        p.teleportTo(server.getLevel(Level.NETHER), 20.5, 50, 20.5, 0, 0);
        // A death in the nether is recorded with its dimension, so /back leads back there.
        p.hurt(new DamageSource("generic"), 100);
        type(p, "/back");
        assertEquals(server.getLevel(Level.NETHER), p.level());
        assertEquals(new Vec3(20, 50, 20), p.position());

        type(nonOp, "/back");
        assertTrue(lastSaid(nonOp).startsWith(REFUSED));
        // From the console /back is refused with the game's player-required line.
        input("/back");
        assertEquals("A player is required to run this command here", console().get(console().size() - 1));
    }

    @Test
    void tpallTphereAndTpofflineMovePlayers() {
        ServerPlayer a = at(joinOp("Ctp1"), 10.5, 65, 10.5);
        ServerPlayer b = at(join("Ctp2"), 50.5, 70, 50.5);
        ServerPlayer c = at(join("Ctp3"), -50.5, 80, -50.5);

        // /tpall moves every online player to the sender's exact position.
        type(a, "/tpall");
        assertEquals("All players have been teleported.", lastSaid(a));
        for (ServerPlayer p : new ServerPlayer[] {a, b, c}) assertEquals(new Vec3(10.5, 65, 10.5), p.position());

        at(b, 77.5, 64, -3.5);
        at(a, 1.5, 65, 1.5);
        // /tphere moves only the named player; C stays at the /tpall spot.
        type(a, "/tphere Ctp2");
        assertEquals(new Vec3(1.5, 65, 1.5), b.position());
        assertEquals(new Vec3(10.5, 65, 10.5), c.position());
        assertEquals("Teleported Ctp2 to you.", lastSaid(a));

        at(c, -40.7, 72.9, 8.2);
        // The sender moves to the target's floored position: -40.7 to -41, 72.9 to 72, 8.2 to 8.
        type(a, "/tpoffline Ctp3");
        assertEquals(new Vec3(-41, 72, 8), a.position());
        assertEquals("Teleported to Ctp3", lastSaid(a));

        // across dimensions each command moves the player into the other one's level
        c.teleportTo(server.getLevel(Level.NETHER), 6.5, 40, 6.5, 0, 0);
        // The sender is taken into the target's nether level.
        type(a, "/tpoffline Ctp3");
        assertEquals(server.getLevel(Level.NETHER), a.level());
        a.teleportTo(server.overworld(), 1.5, 65, 1.5, 0, 0);
        // /tphere brings the target from the nether into the sender's overworld level, and /tpall
        // does the same below.
        type(a, "/tphere Ctp3");
        assertEquals(server.overworld(), c.level());
        c.teleportTo(server.getLevel(Level.NETHER), 6.5, 40, 6.5, 0, 0);
        type(a, "/tpall");
        assertEquals(server.overworld(), c.level());
        assertEquals(new Vec3(1.5, 65, 1.5), c.position());
    }

    @Test
    void tpallTphereTpofflineRefuseMistakes() {
        ServerPlayer a = at(joinOp("Ctp4"), 10.5, 65, 10.5);
        ServerPlayer nonOp = at(join("Ctp5"), 20.5, 65, 20.5);
        type(a, "/tphere Cnobody");
        assertEquals("Player not found.", lastSaid(a));
        type(a, "/tpoffline Cnobody");
        // An unknown name gives /tpoffline its own reply, and the sender does not move.
        assertEquals("Player not found or is online.", lastSaid(a));
        assertEquals(new Vec3(10.5, 65, 10.5), a.position());

        // Refusal is checked by position: the non-op's attempts move nobody.
        for (String cmd : new String[] {"/tpall", "/tphere Ctp4", "/tpoffline Ctp4"}) {
            type(nonOp, cmd);
            assertEquals(new Vec3(10.5, 65, 10.5), a.position(), cmd);
            assertEquals(new Vec3(20.5, 65, 20.5), nonOp.position(), cmd);
        }
        // From the console /tpall and /tphere answer with the mod's own text, while /tpoffline
        // gives the game's player-required line.
        input("/tpall");
        assertEquals("You must be a player to use this command.", console().get(console().size() - 1));
        input("/tphere Ctp4");
        assertEquals("You must be a player to use this command.", console().get(console().size() - 1));
        input("/tpoffline Ctp4");
        assertEquals("A player is required to run this command here", console().get(console().size() - 1));
    }

    @Test
    void tpofflineFollowsItsOwnFlags() throws IOException {
        // With opTpoffline off a non-op may use /tpoffline and lands on A's position floored, 10.5
        // to 10, while /tphere stays op-only.
        setConfig("opTpoffline", "false");
        restart();
        ServerPlayer a = at(joinOp("Ctp6"), 10.5, 65, 10.5);
        ServerPlayer nonOp = join("Ctp7");
        type(nonOp, "/tpoffline Ctp6");
        assertEquals(new Vec3(10, 65, 10), nonOp.position());
        type(nonOp, "/tphere Ctp6");
        assertTrue(lastSaid(nonOp).startsWith(REFUSED));

        // With tpoffline off the command is gone, and even an op is refused.
        setConfig("tpoffline", "false");
        restart();
        a = joinOp("Ctp6");
        type(a, "/tpoffline Ctp7");
        assertTrue(lastSaid(a).startsWith(REFUSED));
    }
}
