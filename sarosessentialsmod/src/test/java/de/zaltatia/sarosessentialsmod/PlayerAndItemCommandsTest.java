/*
 * Tests time and weather, player heads, god and fly toggles, entity deletion, broadcast, feed and
 * heal, inventory clearing with undo, and edits to the held item. Each test sends commands as an
 * op, a non-op or the console, then checks level state, player abilities, inventory slots, item
 * data components or the last reply. Small helpers read the last console line, count loaded
 * entities of one type, read lore from the first hotbar slot and record which of four chosen
 * inventory slots hold something. A non-op's refusal is recognised by the dispatcher's "Unknown or
 * incomplete command" reply.
 */
package de.zaltatia.sarosessentialsmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;

import org.junit.jupiter.api.Test;

/** Time and weather, heads, god, fly, delete, broadcast, feed/heal, cleaning, item edits. */
class PlayerAndItemCommandsTest extends ServerTestBase {

    /**
     * The dispatcher gives this reply when the sender may not use the command at all.
     */
    private static boolean refused(ServerPlayer player) {
        return lastSaid(player).startsWith("Unknown or incomplete command");
    }

    private String lastConsole() {
        List<String> lines = console();
        return lines.get(lines.size() - 1);
    }

    /**
     * Counts every loaded overworld entity of the given type, with a linear scan each call.
     */
    private long count(EntityType<?> type) {
        long n = 0;
        for (Entity e : server.overworld().getAllEntities()) if (e.getType() == type) n++;
        return n;
    }

    private static List<String> lore(ServerPlayer player) {
        // Throws if slot 0 has no LORE component, so call it only while the held item has lore.
        return player.getInventory().getItem(0).get(DataComponents.LORE).lines().stream().map(Component::getString).toList();
    }

    @Test
    void timeAndWeatherCommandsChangeTheLevel() {
        ServerPlayer op = joinOp("Dtim");
        ServerLevel level = server.overworld();
        type(op, "/night");
        // /night sets day time 18000 and /day sets 1000.
        assertEquals(18000L, level.getDayTime());
        type(op, "/day");
        assertEquals(1000L, level.getDayTime());
        assertEquals("Time set to day.", lastSaid(op));
        type(op, "/thunder");
        assertTrue(level.isRaining() && level.isThundering());
        type(op, "/sun");
        assertFalse(level.isRaining() || level.isThundering());
        assertEquals("Weather cleared.", lastSaid(op));
        input("/rain");
        assertTrue(level.isRaining());
        assertFalse(level.isThundering());
        // Rain from the console leaves thundering off and is confirmed on the console.
        assertEquals("Weather changed to Rain.", lastConsole());
    }

    @Test
    void timeAndWeatherNeedOpOnlyWhileTheirFlagIsOn() throws Exception {
        ServerPlayer guest = join("Dguest");
        type(guest, "/night");
        assertTrue(refused(guest));
        // Day time stays at 0, its value before the command, so the refused /night changed
        // nothing.
        assertEquals(0L, server.overworld().getDayTime());

        // Only opNight is turned off; after the restart /night is open to everyone, while /rain
        // keeps its own op requirement.
        setConfig("opNight", "false");
        restart();
        guest = join("Dguest");
        type(guest, "/night");
        assertEquals(18000L, server.overworld().getDayTime());
        type(guest, "/rain");
        assertTrue(refused(guest));
        assertFalse(server.overworld().isRaining());
    }

    @Test
    void skullAndHeadGivePlayerHeads() {
        ServerPlayer op = joinOp("Dskull");
        type(op, "/skull");
        type(op, "/head Dother");
        assertEquals("Given head of Dother.", lastSaid(op));
        // /skull gives your own head and /head gives a named head; the two land in slots 0 and 1
        // in that order. Dother never joins, so the name does not need to be an online player.
        assertEquals(List.of("Dskull", "Dother"), List.of(owner(op.getInventory().getItem(0)), owner(op.getInventory().getItem(1))));

        input("/skull");
        assertEquals("A player is required to run this command here", lastConsole());
        ServerPlayer guest = join("Dskullguest");
        type(guest, "/head Dskull");
        assertTrue(refused(guest));
        assertTrue(guest.getInventory().getItem(0).isEmpty());
    }

    private static String owner(ItemStack head) {
        assertEquals(Items.PLAYER_HEAD, head.getItem());
        // orElseThrow fails the test when the head profile has no name.
        return head.get(DataComponents.PROFILE).name().orElseThrow();
    }

    @Test
    void godTogglesInvulnerability() {
        ServerPlayer op = joinOp("Dgod");
        ServerPlayer other = join("Dgodother");
        type(op, "/god");
        assertTrue(op.getAbilities().invulnerable);
        type(op, "/god Dgodother");
        assertTrue(other.getAbilities().invulnerable);
        // The target is told about the change, and the op gets a separate reply.
        assertEquals("God mode enabled.", lastSaid(other));
        type(op, "/god");
        assertFalse(op.getAbilities().invulnerable);
        assertEquals("God mode disabled for yourself.", lastSaid(op));
        // The console can turn god mode off for another player.
        input("/god Dgodother");
        assertFalse(other.getAbilities().invulnerable);

        type(op, "/god Nobody");
        assertEquals("Player Nobody not found.", lastSaid(op));
        input("/god");
        assertEquals("A player is required to run this command here", lastConsole());
        type(other, "/god");
        assertTrue(refused(other));
        assertFalse(other.getAbilities().invulnerable);
    }

    @Test
    void flyTogglesMayflyEvenAfterLanding() {
        ServerPlayer op = joinOp("Dfly");
        ServerPlayer other = join("Dflyother");
        type(op, "/fly");
        assertTrue(op.getAbilities().mayfly && op.getAbilities().flying);
        op.getAbilities().flying = false; // landed: the client clears flying
        type(op, "/fly");
        // The second /fly turns mayfly off even though flying was already false, so the toggle
        // follows mayfly, not flying.
        assertFalse(op.getAbilities().mayfly || op.getAbilities().flying);
        // The disable message is the next-to-last line because another line follows it.
        assertEquals("Fly mode disabled.", said(op).get(said(op).size() - 2));
        type(op, "/fly Dflyother");
        assertTrue(other.getAbilities().mayfly);
        assertEquals("Toggled fly mode for Dflyother.", lastSaid(op));

        type(op, "/fly Nobody");
        assertEquals("Player Nobody not found.", lastSaid(op));
        type(other, "/fly");
        assertTrue(refused(other));
        assertTrue(other.getAbilities().mayfly);
    }

    @Test
    void deleteRemovesTheLoadedEntitiesOfOneType() {
        ServerPlayer op = joinOp("Ddel");
        type(op, "/delete cow");
        // The world holds two cows and one pig at this point, and the reply shows the id with its
        // namespace added.
        assertEquals("Deleted 2 entities of type 'minecraft:cow'.", lastSaid(op));
        assertEquals(0, count(EntityType.COW));
        assertEquals(1, count(EntityType.PIG));
        // A namespaced id works the same way, and the console can run the command.
        input("/delete minecraft:zombie");
        assertEquals(0, count(EntityType.ZOMBIE));

        type(op, "/delete unicorn");
        assertEquals("Invalid entity name: unicorn", lastSaid(op));
        type(op, "/delete Bad Pig!");
        // An id that does not exist and a string that is not a valid id both get the same message.
        assertEquals("Invalid entity name: Bad Pig!", lastSaid(op));
        ServerPlayer guest = join("Ddelguest");
        type(guest, "/delete pig");
        assertTrue(refused(guest));
        assertEquals(1, count(EntityType.PIG));
    }

    @Test
    void broadcastReachesEveryOnlinePlayer() {
        ServerPlayer op = joinOp("Dcast");
        ServerPlayer other = join("Dcastother");
        type(op, "/broadcast Server restarts soon");
        assertEquals("Broadcast: Server restarts soon", lastSaid(op));
        assertEquals("Broadcast: Server restarts soon", lastSaid(other));
        input("/broadcast from the console");
        assertEquals("Broadcast: from the console", lastSaid(other));

        type(other, "/broadcast nope");
        assertTrue(refused(other));
        // A non-op's broadcast reaches nobody, so the op's last line is still the console's
        // broadcast.
        assertEquals("Broadcast: from the console", lastSaid(op));
    }

    @Test
    void feedAndHealRefillOtherPlayers() {
        ServerPlayer op = joinOp("Dfeed");
        ServerPlayer other = join("Dfeedother");
        op.getFoodData().setFoodLevel(2);
        type(op, "/feed");
        assertEquals(20, op.getFoodData().getFoodLevel());
        other.getFoodData().setFoodLevel(5);
        type(op, "/feed Dfeedother");
        assertEquals(20, other.getFoodData().getFoodLevel());
        other.setHealth(3);
        other.getFoodData().setFoodLevel(1);
        other.setRemainingFireTicks(100);
        input("/heal Dfeedother");
        assertEquals(20.0F, other.getHealth());
        assertEquals(20, other.getFoodData().getFoodLevel());
        assertEquals(0, other.getRemainingFireTicks());
        // /heal also fills food to 20 and puts out fire, not only health.
        assertEquals("Player Dfeedother has been healed.", lastConsole());

        type(op, "/feed Nobody");
        assertEquals("Player Nobody not found.", lastSaid(op));
        type(op, "/heal Nobody");
        assertEquals("Player Nobody not found.", lastSaid(op));
        input("/feed");
        assertEquals("A player is required to run this command here", lastConsole());
        other.setHealth(3);
        type(other, "/heal");
        assertTrue(refused(other));
        type(other, "/feed");
        assertTrue(refused(other));
        assertEquals(3.0F, other.getHealth());
    }

    @Test
    void cleanCleanhAndClearTakeTheirSlotsAndUndoPutsThemBack() {
        ServerPlayer op = joinOp("Dclean");
        ServerPlayer other = join("Dcleanother");
        fill(other);
        type(op, "/clean Dcleanother");
        // /clean empties hotbar slot 0, main slot 10 and the offhand, but keeps the armour in slot
        // 36.
        assertEquals(List.of(false, false, true, false), filled(other));
        // A relog makes a new player object; the snapshot outlives it.
        input("leave Dcleanother");
        other = join("Dcleanother");
        // The undo restores items into the player object that exists after the relog.
        type(op, "/cleanundo Dcleanother");
        assertEquals(List.of(true, true, true, true), filled(other));
        // An undo is used up: a second one puts nothing back again, so the restored items are not duplicated.
        other.getInventory().getItem(10).grow(3);
        type(op, "/cleanundo Dcleanother");
        assertEquals(15, other.getInventory().getItem(10).getCount());

        fill(op);
        type(op, "/cleanh");
        // /cleanh empties only the hotbar slot; the other three keep their items.
        assertEquals(List.of(false, true, true, true), filled(op));
        type(op, "/cleanhundo");
        assertEquals(List.of(true, true, true, true), filled(op));
        // The sword goes back into its original slot.
        assertEquals(Items.DIAMOND_SWORD, op.getInventory().getItem(0).getItem());
        op.getInventory().getItem(0).grow(1);
        type(op, "/cleanhundo");
        // 1 + 1 = 2: the second undo added nothing.
        assertEquals(2, op.getInventory().getItem(0).getCount());

        type(op, "/clear");
        // /clear empties all four checked slots, armour and offhand included.
        assertEquals(List.of(false, false, false, false), filled(op));
        type(op, "/clearundo");
        assertEquals(List.of(true, true, true, true), filled(op));
        op.getInventory().getItem(10).grow(3);
        type(op, "/clearundo");
        // 12 + 3 = 15 after the second /clearundo, so that undo was used up too.
        assertEquals(15, op.getInventory().getItem(10).getCount());
    }

    private static void fill(ServerPlayer player) {
        player.getInventory().setItem(0, new ItemStack(Items.DIAMOND_SWORD));
        player.getInventory().setItem(10, new ItemStack(Items.DIRT, 12));
        player.getInventory().setItem(36, new ItemStack(Items.DIAMOND_BOOTS));
        player.getInventory().setItem(40, new ItemStack(Items.SHIELD));
    }

    /** Hotbar slot 0, main slot 10, armour slot 36, offhand 40: filled or not. */
    private static List<Boolean> filled(ServerPlayer player) {
        return List.of(0, 10, 36, 40).stream().map(i -> !player.getInventory().getItem(i).isEmpty()).toList();
    }

    @Test
    void cleaningCommandsRefuseUnknownPlayersTheConsoleAndNonOps() {
        ServerPlayer op = joinOp("Dclean2");
        ServerPlayer guest = join("Dcleanguest");
        for (String command : List.of("/clean Nobody", "/cleanundo Nobody", "/cleanh Nobody", "/cleanhundo Nobody", "/clear Nobody", "/clearundo Nobody")) {
            type(op, command);
            // Each command looks up its target by name first and gives the same not-found reply.
            assertEquals("Player Nobody not found.", lastSaid(op), command);
        }
        for (String command : List.of("/clean", "/cleanh", "/clear")) {
            input(command);
            assertEquals("A player is required to run this command here", lastConsole(), command);
            // Refills the guest's slot 0 each round so every refused command is checked against a
            // full slot.
            guest.getInventory().setItem(0, new ItemStack(Items.STONE));
            type(guest, command);
            assertTrue(refused(guest), command);
            assertFalse(guest.getInventory().getItem(0).isEmpty(), command);
        }
    }

    @Test
    void glowUnbreakableAndRenameChangeTheHeldItem() {
        ServerPlayer op = joinOp("Ditem");
        for (String command : List.of("/glow", "/unbreakable", "/rename Blade")) {
            type(op, command);
            // With an empty main hand, each command refuses with a "You must…" reply.
            assertTrue(lastSaid(op).startsWith("You must"), command);
        }
        // Slot 0 is the selected hotbar slot of a freshly joined player, so this is the held item.
        op.getInventory().setItem(0, new ItemStack(Items.DIAMOND_SWORD));
        type(op, "/glow");
        type(op, "/unbreakable");
        // Quotes make the name one string argument, so it can hold a space.
        type(op, "/rename \"Big Blade\"");
        ItemStack sword = op.getInventory().getItem(0);
        var unbreaking = server.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.UNBREAKING);
        // /glow adds Unbreaking at level 1.
        assertEquals(1, sword.get(DataComponents.ENCHANTMENTS).getLevel(unbreaking));
        assertTrue(sword.has(DataComponents.UNBREAKABLE));
        assertEquals("Big Blade", sword.getHoverName().getString());
        assertEquals("Renamed item to: Big Blade", lastSaid(op));

        input("/rename x");
        assertEquals("A player is required to run this command here", lastConsole());
        ServerPlayer guest = join("Ditemguest");
        guest.getInventory().setItem(0, new ItemStack(Items.IRON_SWORD));
        for (String command : List.of("/glow", "/unbreakable", "/rename Blade")) {
            type(guest, command);
            assertTrue(refused(guest), command);
        }
        ItemStack iron = guest.getInventory().getItem(0);
        // None of the refused commands added enchantments, the unbreakable flag or a custom name
        // to the guest's sword.
        assertFalse(iron.has(DataComponents.ENCHANTMENTS) || iron.has(DataComponents.UNBREAKABLE) || iron.has(DataComponents.CUSTOM_NAME));
    }

    @Test
    void loreLinesAreAddedSetAndRemoved() {
        ServerPlayer op = joinOp("Dlore");
        type(op, "/addlore first");
        assertEquals("You must hold an item in your main hand to add lore.", lastSaid(op));
        op.getInventory().setItem(0, new ItemStack(Items.DIAMOND_SWORD));
        type(op, "/setlore 0 x");
        // /setlore only edits existing lines and points to /addlore when there are none.
        assertEquals("This item has no lore to edit use /addlore.", lastSaid(op));
        type(op, "/addlore first");
        type(op, "/addlore \"second line\"");
        type(op, "/setlore 1 \"new second\"");
        // Lines are numbered from 0, so index 1 is the second line added.
        assertEquals(List.of("first", "new second"), lore(op));
        type(op, "/setlore 2 x");
        // Index 2 is past the last of the two lines, so it is refused.
        assertEquals("Invalid line number use /addlore.", lastSaid(op));
        type(op, "/removelore 0");
        assertEquals(List.of("new second"), lore(op));
        type(op, "/removelore 1");
        assertEquals("Invalid line number.", lastSaid(op));
        type(op, "/removelore 0");
        // Removing the last line drops the LORE component completely, not just leaving an empty
        // list.
        assertFalse(op.getInventory().getItem(0).has(DataComponents.LORE));
        type(op, "/removelore 0");
        assertEquals("This item has no lore to remove.", lastSaid(op));

        ServerPlayer guest = join("Dloreguest");
        guest.getInventory().setItem(0, new ItemStack(Items.IRON_SWORD));
        for (String command : List.of("/addlore x", "/setlore 0 x", "/removelore 0")) {
            type(guest, command);
            assertTrue(refused(guest), command);
        }
        // The guest's refused commands left the sword with no lore.
        assertFalse(guest.getInventory().getItem(0).has(DataComponents.LORE));
    }
}
