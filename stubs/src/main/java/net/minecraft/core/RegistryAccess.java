// Stand-in for Minecraft (net.minecraft), written for this mod's build: only what the mod calls.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

/** Registries looked up by their registry key. */
public class RegistryAccess {
    private final Map<ResourceKey<?>, Registry<?>> registries = new LinkedHashMap<>();

    public RegistryAccess(Registry<?>... registries) {
        for (Registry<?> registry : registries) {
            this.registries.put(registry.key(), registry);
        }
    }

    /** The shared access holding the item registry and the enchantment registry. */
    public static RegistryAccess builtin() {
        return Builtin.INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> Optional<Registry<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
        return Optional.ofNullable((Registry<T>) registries.get(key));
    }

    public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        return this.<T>lookup(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    private static final class Builtin {
        /**
         * Only these two registries exist here, so lookup of any other key, such as the dimension
         * registry, gives empty.
         */
        static final RegistryAccess INSTANCE = new RegistryAccess(BuiltInRegistries.ITEM, enchantments());

        /**
         * Minecraft loads enchantments from data packs; this stub hard-codes just these three.
         */
        private static Registry<Enchantment> enchantments() {
            Registry<Enchantment> registry = new Registry<>(Registries.ENCHANTMENT);
            registry.register(Enchantments.SHARPNESS.location(), new Enchantment(5));
            registry.register(Enchantments.UNBREAKING.location(), new Enchantment(3));
            registry.register(Enchantments.MENDING.location(), new Enchantment(1));
            return registry;
        }
    }
}
