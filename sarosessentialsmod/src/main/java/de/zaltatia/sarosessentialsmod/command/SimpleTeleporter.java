/*
 * Replaces every Teleporter hook with a no-search version: placement feeds the entity's own stored
 * fields back to it, the two boolean hooks return false, and func_85189_a does nothing.
 */
package de.zaltatia.sarosessentialsmod.command;

import net.minecraft.entity.Entity;
import net.minecraft.world.Teleporter;
import net.minecraft.world.WorldServer;

public class SimpleTeleporter extends Teleporter {

    public SimpleTeleporter(WorldServer worldIn) {
        super(worldIn);
    }

    @Override
    public void func_180266_a(Entity entityIn, float rotationYaw) {
        // All five arguments come from the entity itself.
        entityIn.func_70012_b(entityIn.field_70165_t, entityIn.field_70163_u, entityIn.field_70161_v, entityIn.field_70177_z, entityIn.field_70125_A);
    }

    @Override
    public boolean func_180620_b(Entity entityIn, float rotationYaw) {
        return false;
    }

    @Override
    public boolean func_85188_a(Entity entityIn) {
        return false;
    }

    @Override
    public void func_85189_a(long worldTime) {
    }
}
