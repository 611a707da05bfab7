// Stand-in for Minecraft (net.minecraft), written for this mod's build: only what the mod calls.
package net.minecraft.world.phys.shapes;

/** Only whether a block has a collision box: full cube or nothing. */
public final class VoxelShape {
    static final VoxelShape EMPTY = new VoxelShape(true);
    static final VoxelShape BLOCK = new VoxelShape(false);
    private final boolean empty;

    private VoxelShape(boolean empty) {
        this.empty = empty;
    }

    public boolean isEmpty() { return empty; }
}
