package de.zaltatia.sarosessentialsmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The mod loaded as the start loads it: a player heals and uses homes. */
class StartTest extends ServerTestBase {

    @Test
    void modIsLoadedAndItsCommandsRun() throws IOException {
        assertTrue(Files.exists(configFile()));

        ServerPlayer alice = joinOp("Alice");
        alice.setHealth(4);
        alice.getFoodData().setFoodLevel(3);
        type(alice, "/heal");
        assertEquals(20.0F, alice.getHealth());
        assertEquals(20, alice.getFoodData().getFoodLevel());
        assertEquals("You have been healed.", lastSaid(alice));

        alice.teleportTo(10.5, 70, -3.5);
        type(alice, "/homeadd base");
        assertEquals("Home 'base' added at 10, 70, -3", lastSaid(alice));
        Path homes = world("sarosessentialsmod/homes/" + alice.getUUID() + ".json");
        assertTrue(Files.readString(homes).contains("\"base\""));

        alice.teleportTo(100, 65, 100);
        type(alice, "/home base");
        assertEquals(new Vec3(10.5, 70, -3.5), alice.position());
        assertEquals("Teleported to home 'base'", lastSaid(alice));

        type(alice, "/home nowhere");
        assertEquals("Home 'nowhere' not found", lastSaid(alice));
    }
}
