// Stand-in for Minecraft (net.minecraft), written for this mod's build: only what the mod calls.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class BuiltInRegistries {
    public static final DefaultedRegistry<Item> ITEM =
            new DefaultedRegistry<>(Registries.ITEM, ResourceLocation.withDefaultNamespace("air"));

    static {
        // Items registers its constants into ITEM (assigned above) while it initialises. If Items is
        // touched first, it starts this class, and this call returns at once to let Items go on.
        Items.bootstrap();
    }

    private BuiltInRegistries() {
    }
}
