// Stand-in for Minecraft (net.minecraft), written for this mod's build: only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The vanilla items the stand-in knows, registered in BuiltInRegistries.ITEM in this order. */
public final class Items {
    /**
     * Only these items are registered, so registry ids from dirt onward differ from Minecraft's,
     * which registers many more items between these.
     */
    public static final Item AIR = register("air", 64);
    public static final Item STONE = register("stone", 64);
    public static final Item DIRT = register("dirt", 64);
    public static final Item GRASS_BLOCK = register("grass_block", 64);
    public static final Item OAK_LOG = register("oak_log", 64);
    public static final Item OAK_PLANKS = register("oak_planks", 64);
    public static final Item COBBLESTONE = register("cobblestone", 64);
    public static final Item DIAMOND = register("diamond", 64);
    public static final Item IRON_INGOT = register("iron_ingot", 64);
    public static final Item GOLD_INGOT = register("gold_ingot", 64);
    public static final Item COAL = register("coal", 64);
    public static final Item STICK = register("stick", 64);
    public static final Item BREAD = register("bread", 64);
    public static final Item APPLE = register("apple", 64);
    public static final Item ARROW = register("arrow", 64);
    public static final Item TORCH = register("torch", 64);
    public static final Item ENDER_PEARL = register("ender_pearl", 16);
    public static final Item EGG = register("egg", 16);
    public static final Item SNOWBALL = register("snowball", 16);
    public static final Item DIAMOND_SWORD = register("diamond_sword", 1);
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe", 1);
    public static final Item IRON_SWORD = register("iron_sword", 1);
    public static final Item BOW = register("bow", 1);
    public static final Item SHIELD = register("shield", 1);
    public static final Item DIAMOND_HELMET = register("diamond_helmet", 1);
    public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate", 1);
    public static final Item DIAMOND_LEGGINGS = register("diamond_leggings", 1);
    public static final Item DIAMOND_BOOTS = register("diamond_boots", 1);
    public static final Item PLAYER_HEAD = register("player_head", 64);

    private Items() {
    }

    /** Makes sure the constants are registered; called by BuiltInRegistries. */
    public static void bootstrap() {
    }

    private static Item register(String path, int maxStackSize) {
        Item item = new Item(maxStackSize);
        BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(path), item);
        return item;
    }
}
