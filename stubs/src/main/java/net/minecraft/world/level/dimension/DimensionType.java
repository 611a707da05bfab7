// Stand-in for Minecraft (net.minecraft), written for this mod's build: only what the mod calls.
package net.minecraft.world.level.dimension;

/** Of a dimension's properties, whether a roof closes it and how high its playable part reaches. */
public record DimensionType(boolean hasCeiling, int logicalHeight) {
}
