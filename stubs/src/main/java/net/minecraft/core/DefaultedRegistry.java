// Stand-in for Minecraft (net.minecraft), written for this mod's build: only what the mod calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A registry with a fallback entry: getValue and getKey answer with it instead of null. */
public class DefaultedRegistry<T> extends Registry<T> {
    private final ResourceLocation defaultKey;

    public DefaultedRegistry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultKey) {
        super(key);
        this.defaultKey = defaultKey;
    }

    public ResourceLocation getDefaultKey() {
        return defaultKey;
    }

    @Override
    public T getValue(ResourceLocation location) {
        T value = super.getValue(location);
        return value != null ? value : super.getValue(defaultKey);
    }

    @Override
    public ResourceLocation getKey(T value) {
        ResourceLocation location = super.getKey(value);
        return location != null ? location : defaultKey;
    }
}
