// Stand-in for Minecraft (net.minecraft), written for this mod's build: only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String name;
    private final boolean solid;
    private final boolean fluid;
    private final BlockState defaultState;

    public Block(String name, boolean solid, boolean fluid) {
        this.name = name;
        this.solid = solid;
        this.fluid = fluid;
        // Each block has only this one state; in Minecraft, block properties give many states.
        this.defaultState = new BlockState(this);
    }

    public BlockState defaultBlockState() { return defaultState; }
    public boolean hasCollision() { return solid; }
    public boolean isFluid() { return fluid; }

    @Override
    public String toString() { return "Block{minecraft:" + name + "}"; }
}
