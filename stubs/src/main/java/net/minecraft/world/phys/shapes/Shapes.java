// Stand-in for Minecraft (net.minecraft), written for this mod's build: only what the mod calls.
package net.minecraft.world.phys.shapes;

public final class Shapes {
    public static VoxelShape empty() { return VoxelShape.EMPTY; }

    public static VoxelShape block() { return VoxelShape.BLOCK; }
}
