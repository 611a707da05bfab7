// Stand-in for Minecraft (net.minecraft), written for this mod's build: only what the mod calls.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() { return block; }

    /**
     * Level and pos are ignored, and partial shapes such as slabs never arise.
     */
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return block.hasCollision() ? Shapes.block() : Shapes.empty();
    }

    public FluidState getFluidState() { return block.isFluid() ? FluidState.SOURCE : FluidState.EMPTY; }

    @Override
    public String toString() { return block.toString(); }
}
