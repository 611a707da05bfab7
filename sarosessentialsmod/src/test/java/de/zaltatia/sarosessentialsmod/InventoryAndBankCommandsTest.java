/*
 * Drives the mod's commands end to end on a server set up by ServerTestBase. Each test joins
 * players, with or without operator rights, runs commands as them or at the console, and checks
 * the last reply along with the inventory, the ban list or files under the world folder. The tests
 * cover a working path and then the refusals for inventory snapshots, temporary bans, vanish,
 * kits, the /eco and /pay bank files, and item giving. In each test, a player joined without
 * operator rights is refused the command.
 */
package de.zaltatia.sarosessentialsmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** /inventory, /tempban, /vanish, /kit, /eco, /pay and /giveitem typed as the start types them. */
class InventoryAndBankCommandsTest extends ServerTestBase {
    /**
     * Brigadier's reply when a command is unknown or its requires check fails; the tests match it
     * only as a prefix.
     */
    private static final String REFUSED = "Unknown or incomplete command";

    /**
     * This is a raw inventory index: 0 to 8 are the hotbar and 9 to 35 the main inventory.
     */
    private static ItemStack slot(ServerPlayer player, int i) {
        return player.getInventory().getItem(i);
    }

    /**
     * Replaces whatever stack is in slot i.
     */
    private static void put(ServerPlayer player, int i, Item item, int count) {
        player.getInventory().setItem(i, new ItemStack(item, count));
    }

    /**
     * Same path that getBankFile in the /pay command builds: the bank folder under the world root,
     * with the file named by UUID.
     */
    private Path bank(ServerPlayer player) {
        return world("sarosessentialsmod/bank/" + player.getUUID() + ".bank");
    }

    @Test
    void inventorySaveLoadDelete() throws IOException {
        ServerPlayer ann = joinOp("Eann");
        put(ann, 0, Items.DIAMOND, 5);
        put(ann, 3, Items.IRON_SWORD, 1);
        type(ann, "/inventory save base");
        assertEquals("Inventory saved successfully!", lastSaid(ann));
        // The file name joins the UUID and the snapshot name with an underscore.
        Path file = world("sarosessentialsmod/inventorys/" + ann.getUUID() + "_base.inv");
        try (InputStream in = Files.newInputStream(file)) {
            assertEquals(0x1f, in.read()); // gzip
            assertEquals(0x8b, in.read());
        }

        ann.getInventory().clearContent();
        put(ann, 7, Items.DIRT, 1);
        type(ann, "/inventory load base");
        assertEquals("Inventory loaded successfully!", lastSaid(ann));
        assertEquals(5, slot(ann, 0).getCount());
        assertEquals(Items.DIAMOND, slot(ann, 0).getItem());
        assertEquals(Items.IRON_SWORD, slot(ann, 3).getItem());
        // Slot 7 got dirt after the save, so finding it empty here shows that load replaces the
        // inventory instead of merging into it.
        assertTrue(slot(ann, 7).isEmpty());

        type(ann, "/inventory delete base");
        assertEquals("Inventory deleted successfully!", lastSaid(ann));
        assertFalse(Files.exists(file));
    }

    @Test
    void inventoryRefusals() throws IOException {
        ServerPlayer ben = joinOp("Eben");
        type(ben, "/inventory save one");
        type(ben, "/inventory save one");
        assertEquals("An inventory with this name already exists!", lastSaid(ben));
        // A quoted name containing ../ parts is refused as invalid.
        type(ben, "/inventory save \"../../escape\"");
        assertEquals("Invalid inventory name!", lastSaid(ben));
        type(ben, "/inventory load none");
        assertEquals("No inventory found with this name!", lastSaid(ben));
        type(ben, "/inventory delete none");
        assertEquals("No inventory found with this name!", lastSaid(ben));
        input("/inventory save console");
        assertTrue(console().get(console().size() - 1).startsWith("Failed to get player"));
        ServerPlayer cal = join("Ecal");
        type(cal, "/inventory save mine");
        assertTrue(lastSaid(cal).startsWith(REFUSED));

        // With the inventory setting off and the server restarted, Eben rejoins through join
        // instead of joinOp, is refused, and no snapshot file appears.
        setConfig("inventory", "false");
        restart();
        ben = join("Eben");
        type(ben, "/inventory save two");
        assertTrue(lastSaid(ben).startsWith(REFUSED));
        assertFalse(Files.exists(world("sarosessentialsmod/inventorys/" + ben.getUUID() + "_two.inv")));
    }

    @Test
    void tempbanDisconnectsUntilTheTickLiftsIt() throws InterruptedException {
        ServerPlayer op = joinOp("Ecid");
        ServerPlayer dan = join("Edan");
        // A 1s ban disconnects Edan at once; the server no longer lists him, and join returns null
        // while the ban holds.
        type(op, "/tempban Edan 1s griefing");
        assertEquals("Edan has been temporarily banned for 1s for reason: griefing", lastSaid(op));
        assertFalse(dan.connection.getConnection().isConnected());
        assertNull(server.getPlayerList().getPlayerByName("Edan"));
        assertNull(join("Edan"));

        // Sleeping 1100 ms passes the 1s expiry, then a server tick runs; after it the ban entry
        // is gone and Edan can join again.
        Thread.sleep(1100);
        server.tickServer();
        assertNull(server.getPlayerList().getBans().get(dan.getGameProfile()));
        assertNotNull(join("Edan"));
    }

    @Test
    void tempbanRefusals() {
        ServerPlayer op = joinOp("Eeli");
        ServerPlayer fay = join("Efay");
        // An unknown unit, a zero length and a negative length are each refused; the time string
        // is the assertion message, so a failure shows which one broke.
        for (String time : new String[] {"10x", "0s", "-5m"}) {
            type(op, "/tempban Efay " + time + " spam");
            assertTrue(lastSaid(op).startsWith("Invalid time format."), time);
        }
        type(op, "/tempban Enobody 1m spam");
        assertEquals("Player not found.", lastSaid(op));
        // A non-op trying to ban the op is refused, and both players stay online.
        type(fay, "/tempban Eeli 1m spam");
        assertTrue(lastSaid(fay).startsWith(REFUSED));
        assertNotNull(server.getPlayerList().getPlayerByName("Efay"));
        assertNotNull(server.getPlayerList().getPlayerByName("Eeli"));
    }

    @Test
    void vanishTogglesSelfAndOther() {
        ServerPlayer gil = joinOp("Egil");
        ServerPlayer hal = join("Ehal");
        type(gil, "/vanish");
        assertTrue(gil.isInvisible());
        assertEquals("Egil is now invisible", lastSaid(gil));
        // /v is a second name for /vanish; given a name, it toggles that player instead of the
        // caller, and a second call on Egil makes him visible again.
        type(gil, "/v Ehal");
        assertTrue(hal.isInvisible());
        type(gil, "/v Egil");
        assertFalse(gil.isInvisible());
        assertEquals("Egil is now visible", lastSaid(gil));

        type(gil, "/vanish Enobody");
        assertEquals("Player not found", lastSaid(gil));
        // From the console with no name, there is no player to toggle, so the reply is the same
        // Player not found text.
        input("/vanish");
        assertEquals("Player not found", console().get(console().size() - 1));
        // Ehal, who is not an op, is refused and stays invisible from the earlier toggle.
        type(hal, "/v");
        assertTrue(lastSaid(hal).startsWith(REFUSED));
        assertTrue(hal.isInvisible());
    }

    @Test
    void kitCreateGiveDelete() throws IOException {
        ServerPlayer ivy = joinOp("Eivy");
        put(ivy, 0, Items.DIAMOND, 10);
        put(ivy, 4, Items.APPLE, 3);
        put(ivy, 20, Items.STONE, 64); // not in the hotbar
        type(ivy, "/kit create starter");
        assertEquals("Kit created successfully.", lastSaid(ivy));
        Path kits = world("sarosessentialsmod/kits.json");
        assertTrue(Files.readString(kits).contains("\"starter\""));
        // Only hotbar slots go into the kit, so the stone in slot 20 never reaches kits.json.
        assertFalse(Files.readString(kits).contains("minecraft:stone"));

        ivy.getInventory().clearContent();
        type(ivy, "/kit give starter");
        assertEquals("Kit given successfully.", lastSaid(ivy));
        assertEquals(Items.DIAMOND, slot(ivy, 0).getItem());
        assertEquals(10, slot(ivy, 0).getCount());
        // The apple from hotbar slot 4 comes back in slot 1, so giving packs the stacks from slot
        // 0 on instead of restoring their original positions.
        assertEquals(Items.APPLE, slot(ivy, 1).getItem());
        assertEquals(3, slot(ivy, 1).getCount());

        type(ivy, "/kit delete starter");
        assertEquals("Kit deleted successfully.", lastSaid(ivy));
        assertFalse(Files.readString(kits).contains("\"starter\""));
    }

    @Test
    void kitRefusals() throws IOException {
        ServerPlayer jon = joinOp("Ejon");
        Item[] hotbar = {Items.DIAMOND, Items.APPLE, Items.COAL, Items.STICK, Items.BREAD, Items.TORCH,
                Items.ARROW, Items.EGG, Items.BOW};
        // Fills all nine hotbar slots, so the kit holds nine one-item stacks.
        for (int i = 0; i < 9; i++) put(jon, i, hotbar[i], 1);
        type(jon, "/kit create full");
        type(jon, "/kit create full");
        assertEquals("A kit with that name already exists.", lastSaid(jon));
        type(jon, "/kit give nokit");
        assertEquals("No kit with that name exists.", lastSaid(jon));

        // 4 free slots where items go; the armour and offhand slots are empty too but take nothing
        jon.getInventory().clearContent();
        // Dirt in slots 0 to 31 leaves slots 32 to 35 free: four places for nine stacks.
        for (int i = 0; i < 32; i++) put(jon, i, Items.DIRT, 64);
        type(jon, "/kit give full");
        assertEquals("Not enough space in inventory.", lastSaid(jon));
        // Slot 32 staying empty shows that a refused give hands out nothing, not even the stacks
        // that would fit.
        assertTrue(slot(jon, 32).isEmpty());

        ServerPlayer kay = join("Ekay");
        type(kay, "/kit give full");
        assertTrue(lastSaid(kay).startsWith(REFUSED));

        Path kits = world("sarosessentialsmod/kits.json");
        // A truncated JSON array makes the kit file unreadable; create is refused, and the broken
        // text is left exactly as written.
        Files.writeString(kits, "{\"full\": [");
        type(jon, "/kit create other");
        assertEquals("The kit file could not be read.", lastSaid(jon));
        assertEquals("{\"full\": [", Files.readString(kits));
    }

    @Test
    void ecoAndPayOnTheBankFiles() throws IOException {
        ServerPlayer lea = joinOp("Elea");
        ServerPlayer max = join("Emax");
        // Joining gives a new player a bank file holding the text 0, with no decimal part.
        assertEquals("0", Files.readString(bank(max)));

        type(lea, "/eco set Elea 50");
        assertEquals("The balance of Elea is: 50.0", lastSaid(lea));
        type(lea, "/eco add Elea 5.5");
        assertEquals("55.5", Files.readString(bank(lea)));
        // Elea's 55.5 minus 20 leaves 35.5, and Emax's 0 plus 20 is written back through
        // Double.toString as 20.0.
        type(lea, "/pay Emax 20");
        assertEquals("You paid 20.0 to Emax", lastSaid(lea));
        assertEquals("You received 20.0 from Elea", lastSaid(max));
        assertEquals("35.5", Files.readString(bank(lea)));
        assertEquals("20.0", Files.readString(bank(max)));
        type(lea, "/eco get Emax");
        assertEquals("The balance of Emax is: 20.0", lastSaid(lea));

        input("leave Emax");
        join("Emax");
        // Leaving and rejoining keeps an existing bank file as it was instead of resetting it to
        // 0.
        assertEquals("20.0", Files.readString(bank(max)));

        Files.delete(bank(max));
        // With Emax's file deleted, the payment still goes through. Only the sender's balance is
        // checked and the missing target file counts as 0, so it is recreated as 5.0 while Elea
        // drops from 35.5 to 30.5.
        type(lea, "/pay Emax 5");
        assertEquals("30.5", Files.readString(bank(lea)));
        assertEquals("5.0", Files.readString(bank(max)));
    }

    @Test
    void ecoAndPayRefusals() throws IOException {
        ServerPlayer ned = joinOp("Ened");
        ServerPlayer oli = join("Eoli");
        type(ned, "/eco set Eoli 10");
        type(ned, "/eco take Eoli 25");
        // Taking 25 from 10 stops at 0.0 instead of going negative, while the message still
        // reports the full 25.0.
        assertEquals("25.0 has been deducted from the balance of Eoli. New balance: 0.0", lastSaid(ned));
        assertEquals("0.0", Files.readString(bank(oli)));

        type(ned, "/eco set Ened 5");
        // 6 is above the balance of 5, so neither file is written and both keep their values.
        type(ned, "/pay Eoli 6");
        assertEquals("Not enough money.", lastSaid(ned));
        assertEquals("5.0", Files.readString(bank(ned)));
        assertEquals("0.0", Files.readString(bank(oli)));
        type(ned, "/pay Enobody 1");
        assertEquals("Player not found.", lastSaid(ned));
        type(ned, "/eco get Enobody");
        assertEquals("Player not found: Enobody", lastSaid(ned));

        // The console is not a player, so /pay ends with the standard player-required error.
        input("/pay Eoli 1");
        assertEquals("A player is required to run this command here", console().get(console().size() - 1));
        type(oli, "/eco set Eoli 1000");
        assertTrue(lastSaid(oli).startsWith(REFUSED));
        // Eoli, who is not an op, is refused /pay as well as /eco, which shows the test config
        // turns opPay on; the balance stays 0.0.
        type(oli, "/pay Ened 1");
        assertTrue(lastSaid(oli).startsWith(REFUSED));
        assertEquals("0.0", Files.readString(bank(oli)));
    }

    @Test
    void giveitemSplitsByMaxStackSize() {
        ServerPlayer pia = joinOp("Epia");
        ServerPlayer quin = join("Equin");
        // The 130 diamonds split into 64, 64 and 2 across slots 0 to 2.
        type(pia, "/giveitem Equin diamond 130");
        assertEquals("Gave 130x diamond to Equin", lastSaid(pia));
        assertEquals(64, slot(quin, 0).getCount());
        assertEquals(64, slot(quin, 1).getCount());
        assertEquals(2, slot(quin, 2).getCount());
        // A diamond sword stacks to 1, so two swords take slots 3 and 4 with one each.
        type(pia, "/giveitem Equin diamond_sword 2");
        assertEquals(Items.DIAMOND_SWORD, slot(quin, 3).getItem());
        assertEquals(Items.DIAMOND_SWORD, slot(quin, 4).getItem());
        assertEquals(1, slot(quin, 4).getCount());
        // With no count given, one item is handed out.
        type(pia, "/giveitem Epia apple");
        assertEquals(1, slot(pia, 0).getCount());

        type(pia, "/giveitem Equin diamond 6401");
        assertEquals("Can't give more than 6400 of diamond", lastSaid(pia));
        type(pia, "/giveitem Enobody stone 1");
        assertEquals("Player not found: Enobody", lastSaid(pia));
        type(pia, "/giveitem Equin notanitem 1");
        assertEquals("Invalid item id: notanitem", lastSaid(pia));
        // Equin, who is not an op, is refused, and slot 5, the next free one, stays empty.
        type(quin, "/giveitem Equin stone 1");
        assertTrue(lastSaid(quin).startsWith(REFUSED));
        assertTrue(slot(quin, 5).isEmpty());
    }
}
