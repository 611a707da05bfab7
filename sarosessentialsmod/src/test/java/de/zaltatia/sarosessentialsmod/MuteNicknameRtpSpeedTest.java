/*
 * Exercises mute storage and its persistence, tempmute duration parsing, expiry, the mute check on
 * typed commands, nicknames, random teleport and fly and walk speeds. Most tests send commands to
 * the test server and then check replies, player state, or the JSON files under the world's
 * sarosessentialsmod folder. Mute state is also read straight from the static MuteStorage. One
 * test instead starts a full server through its main entry point, feeds it a script on standard
 * input and inspects what it prints. That test swaps the process's standard streams and puts them
 * back afterwards.
 */
package de.zaltatia.sarosessentialsmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zaltatia.sarosessentialsmod.mute.MuteStorage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** /mute, /tempmute, /unmute, /nickname, /rtp, /flyspeed, /walkspeed. */
class MuteNicknameRtpSpeedTest extends ServerTestBase {

    /**
     * Reads the whole file on each call, so every assertion sees what is on disk at that moment.
     */
    private String mutes() throws IOException {
        return Files.readString(world("sarosessentialsmod/mutes.json"));
    }

    @Test
    void mutesAreKeptInMutesJsonAcrossARestartUntilUnmuted() throws IOException {
        ServerPlayer mod = joinOp("Fmoderator");
        ServerPlayer ann = join("Fannoying");
        ServerPlayer loud = join("Floud");
        type(mod, "/mute Fannoying spamming chat");
        assertEquals("Muted Fannoying permanently.", lastSaid(mod));
        assertEquals("You have been muted permanently. Reason: spamming chat", lastSaid(ann));
        type(mod, "/tempmute Floud 2h");
        assertEquals("Temporarily muted Floud for 2h 0m.", lastSaid(mod));
        assertEquals("You have been muted for 2h 0m. Reason: No reason specified", lastSaid(loud));
        assertTrue(mutes().contains("\"reason\": \"spamming chat\""));
        // Durations are stored in milliseconds: 2h is 2 × 3,600,000 = 7,200,000.
        assertTrue(mutes().contains("\"duration\": 7200000"));

        // After the restart, mutes come back only from mutes.json; the rejoined players are new
        // objects with the same UUIDs.
        restart();
        mod = joinOp("Fmoderator");
        ann = join("Fannoying");
        assertTrue(MuteStorage.isMuted(ann.getUUID()));
        // A permanent mute is stored with duration -1.
        assertEquals(-1, MuteStorage.getMuteData(ann.getUUID()).duration);
        assertEquals("Fmoderator", MuteStorage.getMuteData(ann.getUUID()).mutedBy);
        type(mod, "/unmute Fannoying");
        assertEquals("Unmuted Fannoying.", lastSaid(mod));
        assertEquals("You have been unmuted.", lastSaid(ann));
        assertFalse(MuteStorage.isMuted(ann.getUUID()));
        // /unmute removes the entry by UUID and rewrites the file, while the other player's
        // temporary mute stays.
        assertFalse(mutes().contains(ann.getUUID().toString()));
        assertTrue(mutes().contains("\"playerName\": \"Floud\""));
    }

    @Test
    void tempmuteParsesAndFormatsDurationsAndRefusesBadOnes() {
        ServerPlayer mod = joinOp("Fmod2");
        ServerPlayer quiet = join("Fquiet");
        // Each bad duration gives one reply, in order. "10x" has a bad unit, "abc" no number, "30"
        // ends in the digit 0, which is read as a unit, and "0m", "perm" and "-5m" all get the
        // generic message.
        for (String bad : new String[]{"10x", "abc", "30", "0m", "perm", "-5m"}) {
            type(mod, "/tempmute Fquiet " + bad + " why");
        }
        // Compares only the last six replies, one for each bad input, in the order they were sent.
        assertEquals(Arrays.asList("Invalid time unit: x", "Invalid duration format: abc", "Invalid time unit: 0",
                        "Invalid duration. Examples: 10m, 2h, 1d", "Invalid duration. Examples: 10m, 2h, 1d",
                        "Invalid duration. Examples: 10m, 2h, 1d"),
                said(mod).subList(said(mod).size() - 6, said(mod).size()));
        assertFalse(MuteStorage.isMuted(quiet.getUUID()));

        type(mod, "/tempmute Fquiet 1d2h30m");
        assertEquals("Temporarily muted Fquiet for 1d 2h 30m.", lastSaid(mod));
        // 1d2h30m = 86,400,000 + 7,200,000 + 1,800,000 = 95,400,000 ms; the reply puts a space
        // between units.
        assertEquals(95_400_000L, MuteStorage.getMuteData(quiet.getUUID()).duration);
        type(mod, "/tempmute Fquiet 90s too loud");
        // A new tempmute replaces the existing one, and 90s is shown normalised as 1m 30s.
        assertEquals("You have been muted for 1m 30s. Reason: too loud", lastSaid(quiet));
        type(mod, "/tempmute Fquiet 45S");
        assertEquals("Temporarily muted Fquiet for 45s.", lastSaid(mod));
        // The unit letter is read case-insensitively: 45S is 45,000 ms.
        assertEquals(45_000L, MuteStorage.getMuteData(quiet.getUUID()).duration);
    }

    @Test
    void muteCommandsRefuseUnknownAndUnmutedPlayersAndNonOps() {
        ServerPlayer mod = joinOp("Fmod3");
        ServerPlayer user = join("Fuser");
        type(mod, "/mute Fghost");
        assertEquals("Player not found.", lastSaid(mod));
        type(mod, "/tempmute Fghost 10m");
        assertEquals("Player not found.", lastSaid(mod));
        type(mod, "/unmute Fghost");
        assertEquals("Player not found.", lastSaid(mod));
        type(mod, "/unmute Fuser");
        // /unmute needs a known player who is actually muted; these two cases have different
        // replies.
        assertEquals("Player is not muted.", lastSaid(mod));

        type(user, "/mute Fmod3");
        type(user, "/tempmute Fmod3 1h");
        assertFalse(MuteStorage.isMuted(mod.getUUID()));
        assertTrue(lastSaid(user).startsWith("Unknown or incomplete command"));

        input("/mute Fuser console said so");
        assertEquals("Muted Fuser permanently.", console().get(console().size() - 1));
        // A mute issued from the console records "Server" as mutedBy.
        assertEquals("Server", MuteStorage.getMuteData(user.getUUID()).mutedBy);
    }

    @Test
    void expiredMutesAreDroppedOnLookupAndByTheServerTick() throws Exception {
        ServerPlayer mod = joinOp("Fmod4");
        ServerPlayer a = join("Fshort1");
        ServerPlayer b = join("Fshort2");
        join("Flong");
        type(mod, "/tempmute Fshort1 1s");
        type(mod, "/tempmute Fshort2 1s");
        type(mod, "/tempmute Flong 1h");
        // Sleeps just past the 1s mutes so both have expired while the 1h mute still runs.
        Thread.sleep(1100);

        // The mixin asks isMuted before each command: the first one after expiry goes through.
        assertFalse(MuteStorage.isMuted(a.getUUID()));
        // The lookup on Fshort1 removed its expired entry from the file right away; Fshort2, never
        // looked up, is still there.
        assertFalse(mutes().contains("Fshort1"));
        assertTrue(mutes().contains("Fshort2"));

        // The 6000 ticks give the tick-driven cleanup time to drop Fshort2's expired entry, while
        // the 1h mute is not yet due.
        for (int i = 0; i < 6000; i++) server.tickServer();
        assertFalse(mutes().contains("Fshort2"));
        assertTrue(mutes().contains("Flong"));
        assertNull(MuteStorage.getMuteData(b.getUUID()));
    }

    /** At the start as users run it, Mixin applies the mute mixin to the handler of typed commands. */
    @Test
    void aMutedPlayersTypedCommandsAreRefusedAtTheStart() throws Exception {
        // Script fed as console lines: two players join and get op, Ann mutes Ben, both try
        // /homeadd, Ann unmutes Ben, and Ben tries again before stop.
        String typed = String.join("\n", "join Ann", "join Ben", "op Ann", "op Ben", "Ann /mute Ben spam",
                "Ben /homeadd b", "Ann /homeadd a", "Ann /unmute Ben", "Ben /homeadd b", "stop");
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The finally block puts the real streams back even if the server throws, so later tests
        // keep working output.
        try {
            System.setIn(new ByteArrayInputStream(typed.getBytes(StandardCharsets.UTF_8)));
            System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
            Main.main(new String[]{runDir.resolve("start").toString()});
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        List<String> lines = printed.toString(StandardCharsets.UTF_8).lines().toList();
        // Finds Ben's refusal; the line just before it must be his typed /homeadd, so the refusal
        // belongs to that command.
        int muted = lines.indexOf("[Ben] You are muted and cannot use commands.");
        assertEquals("<Ben types> /homeadd b", lines.get(muted - 1));
        assertEquals("[Ann] Home 'a' added at 0, 65, 0", lines.get(lines.indexOf("<Ann types> /homeadd a") + 1));
        // lastIndexOf picks Ben's second attempt, made after the unmute, which succeeds.
        assertEquals("[Ben] Home 'b' added at 0, 65, 0", lines.get(lines.lastIndexOf("<Ben types> /homeadd b") + 1));
        // Only one "Home 'b' added" line appears, so the muted attempt created no home.
        assertEquals(1, lines.stream().filter(l -> l.contains("Home 'b' added")).count());
    }

    @Test
    void nicknamesAreSetAndKeptInNicknamesJson() throws IOException {
        ServerPlayer op = joinOp("Fnicker");
        ServerPlayer other = join("Fnamed");
        type(op, "/nickname Nicky");
        assertEquals("Nickname set to Nicky", lastSaid(op));
        assertEquals("Nicky", op.getCustomName().getString());
        // The nickname is shown as the player's visible custom name.
        assertTrue(op.isCustomNameVisible());
        type(op, "/nick Fnamed Carrie");
        assertEquals("Set nickname for Fnamed to Carrie", lastSaid(op));
        assertEquals("Carrie", other.getCustomName().getString());
        String file = Files.readString(world("sarosessentialsmod/nicknames.json"));
        // nicknames.json maps the UUID string to the nickname.
        assertTrue(file.contains("\"" + other.getUUID() + "\": \"Carrie\""));
    }

    @Test
    void badOrBannedNicknamesUnknownPlayersAndNonOpsAreRefused() {
        ServerPlayer op = joinOp("Fnicker2");
        ServerPlayer user = join("Fplain");
        // Rule is 3–16 characters from letters, digits and underscore: "ab" is too short,
        // "Bad-Name" has a hyphen and the last one has 20 characters.
        for (String bad : new String[]{"ab", "Bad-Name", "ThisNameIsFarTooLong"}) {
            type(op, "/nickname " + bad);
            assertEquals("Invalid nickname. Use 3-16 letters, digits or underscore.", lastSaid(op));
        }
        // These pass the syntax rule but are still refused; "the_OWNER" shows mixed case does not
        // get past the check.
        for (String banned : new String[]{"SuperAdmin", "Topaz", "the_OWNER"}) {
            type(op, "/nick Fplain " + banned);
            assertEquals("This nickname is not allowed.", lastSaid(op));
        }
        type(op, "/nick Fghost Someone");
        assertEquals("Player not found.", lastSaid(op));
        type(user, "/nick Plainly");
        assertTrue(lastSaid(user).startsWith("Unknown or incomplete command"));
        // None of the refused attempts set any custom name.
        assertNull(op.getCustomName());
        assertNull(user.getCustomName());
    }

    @Test
    void rtpMovesOntoDryGrassFarAwayThenCoolsDown() {
        ServerPlayer op = joinOp("Frtp");
        ServerPlayer other = join("Frtpother");
        type(op, "/rtp");
        assertEquals("Teleported to a random safe location.", lastSaid(op));
        assertSafeFarSpot(op);
        Vec3 landed = op.position();
        type(op, "/rtp");
        // The remaining time is 59 or 60 seconds depending on how much time passed between the
        // calls, so both are accepted.
        assertTrue(lastSaid(op).matches("RTP is on cooldown for (59|60)s\\."), lastSaid(op));
        assertEquals(landed, op.position());

        type(op, "/rtp Frtpother");
        assertSafeFarSpot(other);
        // A second teleport of the same target straight after is also on cooldown.
        type(op, "/rtp Frtpother");
        assertTrue(lastSaid(op).startsWith("RTP is on cooldown"));

        // In the nether the spot is under the bedrock roof, never on top of it.
        ServerPlayer nether = joinOp("Frtpnether");
        nether.teleportTo(server.getLevel(Level.NETHER), 0.5, 40, 0.5, 0, 0);
        type(nether, "/rtp");
        assertEquals("Teleported to a random safe location.", lastSaid(nether));
        // Landing below y 127 keeps the player under the nether roof.
        assertTrue(nether.getY() < 127, "y " + nether.getY());
        assertEquals(Blocks.AIR, nether.serverLevel().getBlockState(nether.blockPosition()).getBlock());
    }

    /**
     * A safe spot has grass under the feet, air at the feet and head, and a horizontal distance
     * from (0.5, 0.5) between 255 and 5001 blocks.
     */
    private void assertSafeFarSpot(ServerPlayer p) {
        BlockPos feet = p.blockPosition();
        assertEquals(Blocks.GRASS_BLOCK, p.serverLevel().getBlockState(feet.below()).getBlock());
        assertEquals(Blocks.AIR, p.serverLevel().getBlockState(feet).getBlock());
        assertEquals(Blocks.AIR, p.serverLevel().getBlockState(feet.above()).getBlock());
        double dist = Math.hypot(p.getX() - 0.5, p.getZ() - 0.5);
        assertTrue(dist >= 255 && dist <= 5001, "distance " + dist);
    }

    @Test
    void rtpRefusesUnknownPlayersNonOpsAndANarrowBorderWithoutCooldown() {
        ServerPlayer op = joinOp("Frtp2");
        ServerPlayer user = join("Frtpuser");
        type(op, "/rtp Fghost");
        assertEquals("Player not found.", lastSaid(op));
        type(user, "/rtp");
        assertTrue(lastSaid(user).startsWith("Unknown or incomplete command"));
        assertEquals(new Vec3(0.5, 65, 0.5), user.position());

        // A 200-block border leaves no point 255 or more blocks from the centre, so the search
        // cannot succeed.
        server.overworld().getWorldBorder().setSize(200);
        type(op, "/rtp");
        assertEquals("Failed to find a safe location.", lastSaid(op));
        // The failed search moved nobody.
        assertEquals(new Vec3(0.5, 65, 0.5), op.position());
        server.overworld().getWorldBorder().setSize(20000);
        // The success right after the failed attempt shows the failure started no cooldown.
        type(op, "/rtp");
        assertEquals("Teleported to a random safe location.", lastSaid(op));
        // A 20000-block border reaches 10000 from the centre on each axis, and the landing stays
        // inside it.
        assertTrue(Math.abs(op.getX()) < 10000 && Math.abs(op.getZ()) < 10000);
    }

    @Test
    void flyspeedAndWalkspeedSetAndResetOwnOrAnotherPlayersSpeed() {
        // Joined without op: a player may set their own speed, but naming another player needs op.
        ServerPlayer me = join("Fspeedy");
        ServerPlayer other = join("Fslowpoke");
        type(me, "/flyspeed 0.2");
        assertEquals("Set your fly speed to 0.2.", lastSaid(me));
        assertEquals(0.2F, me.getAbilities().getFlyingSpeed());
        type(me, "/walkspeed 0.3 Fslowpoke");
        assertTrue(lastSaid(me).startsWith("Incorrect argument for command"));
        type(me, "/flyspeed 0.3 Fslowpoke");
        assertTrue(lastSaid(me).startsWith("Incorrect argument for command"));
        // 0.05 is the default fly speed, so the refused call changed nothing for the target.
        assertEquals(0.05F, other.getAbilities().getFlyingSpeed());
        // Ops the player from the console so the same two-argument form now works.
        input("op Fspeedy");
        type(me, "/walkspeed 0.3 Fslowpoke");
        assertEquals("Set Fslowpoke's walk speed to 0.3.", lastSaid(me));
        assertEquals(0.3F, other.getAbilities().getWalkingSpeed());
        // With no argument the speed is reset: fly to 0.05 and walk to 0.1.
        type(me, "/flyspeed");
        assertEquals("Reset your fly speed to default.", lastSaid(me));
        assertEquals(0.05F, me.getAbilities().getFlyingSpeed());
        type(other, "/walkspeed");
        assertEquals(0.1F, other.getAbilities().getWalkingSpeed());
    }

    @Test
    void speedCommandsRefuseNegativeSpeedsUnknownPlayersAndAConsoleSelf() {
        ServerPlayer me = joinOp("Fspeedy2");
        type(me, "/flyspeed -1");
        // The float argument has a minimum of 0.0 that the dispatcher enforces, so the speed stays
        // at its default.
        assertTrue(lastSaid(me).startsWith("Float must not be less than 0.0"));
        assertEquals(0.05F, me.getAbilities().getFlyingSpeed());
        type(me, "/walkspeed 0.3 Fghost");
        assertEquals("Player Fghost not found.", lastSaid(me));
        input("/walkspeed");
        // Without a target the console has no player to change.
        assertEquals("A player is required to run this command here", console().get(console().size() - 1));
        input("/flyspeed 0.5 Fspeedy2");
        // With a target named, the console can set a player's speed.
        assertEquals(0.5F, me.getAbilities().getFlyingSpeed());
    }
}
