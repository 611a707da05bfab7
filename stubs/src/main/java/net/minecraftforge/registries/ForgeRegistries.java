// Stand-in for Forge (net.minecraftforge), written for this mod's build: only what the mod calls.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public class ForgeRegistries {
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = wrap(EntityType.REGISTRY);

    private static <V> IForgeRegistry<V> wrap(Registry<V> registry) {
        return new IForgeRegistry<>() {
            @Override
            public V getValue(ResourceLocation key) { return registry.getValue(key); }

            @Override
            public ResourceLocation getKey(V value) { return registry.getKey(value); }

            @Override
            public boolean containsKey(ResourceLocation key) { return registry.containsKey(key); }
        };
    }
}
