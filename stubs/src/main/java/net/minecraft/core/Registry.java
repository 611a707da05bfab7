// Stand-in for Minecraft (net.minecraft), written for this mod's build: only what the mod calls.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Entries by id, kept in insertion order. Iteration yields the values. */
public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    /**
     * Unlike Minecraft's registries, this stub never freezes, so it still accepts entries after
     * startup, and it gives entries no numeric ids.
     */
    public synchronized Holder.Reference<T> register(ResourceLocation location, T value) {
        if (byLocation.containsKey(location)) {
            throw new IllegalStateException("Duplicate id " + location + " in " + key);
        }
        if (byValue.containsKey(value)) {
            throw new IllegalStateException("Value " + value + " is already registered in " + key);
        }
        Holder.Reference<T> reference = new Holder.Reference<>(ResourceKey.create(key, location), value);
        byLocation.put(location, reference);
        byValue.put(value, reference);
        return reference;
    }

    /** The id of a registered value, or null. */
    public synchronized ResourceLocation getKey(T value) {
        Holder.Reference<T> reference = byValue.get(value);
        return reference == null ? null : reference.key().location();
    }

    public synchronized Optional<Holder.Reference<T>> get(ResourceLocation location) {
        return Optional.ofNullable(byLocation.get(location));
    }

    public Optional<T> getOptional(ResourceLocation location) {
        return get(location).map(Holder.Reference::value);
    }

    /** The value with this id, or null. */
    public T getValue(ResourceLocation location) {
        return getOptional(location).orElse(null);
    }

    public Holder.Reference<T> getOrThrow(ResourceKey<T> entryKey) {
        Holder.Reference<T> reference = entryKey.registry().equals(key.location()) ? get(entryKey.location()).orElse(null) : null;
        if (reference == null) {
            throw new IllegalStateException("Missing key in " + key + ": " + entryKey);
        }
        return reference;
    }

    public synchronized boolean containsKey(ResourceLocation location) {
        return byLocation.containsKey(location);
    }

    public synchronized int size() {
        return byLocation.size();
    }

    @Override
    public Iterator<T> iterator() {
        Iterator<Holder.Reference<T>> references = byLocation.values().iterator();
        return new Iterator<>() {
            @Override
            public boolean hasNext() {
                return references.hasNext();
            }

            @Override
            public T next() {
                return references.next().value();
            }
        };
    }

    @Override
    public String toString() {
        return "Registry[" + key + " (" + size() + " entries)]";
    }
}
