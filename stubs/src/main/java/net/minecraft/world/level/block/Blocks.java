// Stand-in for Minecraft (net.minecraft), written for this mod's build: only what the mod calls.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block AIR = new Block("air", false, false);
    public static final Block STONE = new Block("stone", true, false);
    public static final Block DIRT = new Block("dirt", true, false);
    public static final Block GRASS_BLOCK = new Block("grass_block", true, false);
    public static final Block SAND = new Block("sand", true, false);
    public static final Block BEDROCK = new Block("bedrock", true, false);
    public static final Block WATER = new Block("water", false, true);
    public static final Block LAVA = new Block("lava", false, true);
    public static final Block NETHERRACK = new Block("netherrack", true, false);
    public static final Block END_STONE = new Block("end_stone", true, false);
    public static final Block FIRE = new Block("fire", false, false);
    public static final Block SOUL_FIRE = new Block("soul_fire", false, false);
    /**
     * Campfires and cacti get a full-cube collision box here, while Minecraft's boxes for them are
     * smaller than a block.
     */
    public static final Block CAMPFIRE = new Block("campfire", true, false);
    public static final Block SOUL_CAMPFIRE = new Block("soul_campfire", true, false);
    public static final Block MAGMA_BLOCK = new Block("magma_block", true, false);
    public static final Block CACTUS = new Block("cactus", true, false);
    public static final Block CRAFTING_TABLE = new Block("crafting_table", true, false);
}
