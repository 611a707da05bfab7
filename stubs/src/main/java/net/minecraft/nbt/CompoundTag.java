// Stand-in for Minecraft (net.minecraft), written for this mod's build: only what the mod calls.
package net.minecraft.nbt;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/** Named tags in insertion order. The getters return empty when the key is missing or of another type. */
public final class CompoundTag implements Tag {
    /**
     * Minecraft keeps compound entries in a HashMap with no set order. This stub keeps insertion
     * order, so getAllKeys, toString and NbtIo writing all follow put order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public CompoundTag() {
    }

    /** Stores the tag and returns the one it replaced, or null. */
    public Tag put(String key, Tag tag) {
        // For a null value Minecraft throws IllegalArgumentException, while this stub throws
        // NullPointerException.
        if (key == null || tag == null) {
            throw new NullPointerException("Null key or tag not allowed in a compound");
        }
        return tags.put(key, tag);
    }

    public void putString(String key, String value) {
        put(key, StringTag.valueOf(value));
    }

    public void putInt(String key, int value) {
        put(key, IntTag.valueOf(value));
    }

    public void putIntArray(String key, int[] value) {
        put(key, new IntArrayTag(value));
    }

    public Tag get(String key) {
        return tags.get(key);
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public Set<String> getAllKeys() {
        return Collections.unmodifiableSet(tags.keySet());
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    public Optional<String> getString(String key) {
        return tags.get(key) instanceof StringTag tag ? Optional.of(tag.value()) : Optional.empty();
    }

    /** Any numeric tag, converted to int. */
    public Optional<Integer> getInt(String key) {
        Tag tag = tags.get(key);
        if (tag instanceof IntTag t) {
            return Optional.of(t.value());
        } else if (tag instanceof ByteTag t) {
            return Optional.of((int) t.value());
        } else if (tag instanceof DoubleTag t) {
            return Optional.of((int) Math.floor(t.value()));
        }
        return Optional.empty();
    }

    public Optional<CompoundTag> getCompound(String key) {
        return tags.get(key) instanceof CompoundTag tag ? Optional.of(tag) : Optional.empty();
    }

    public Optional<ListTag> getList(String key) {
        return tags.get(key) instanceof ListTag tag ? Optional.of(tag) : Optional.empty();
    }

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.tags.put(key, tag.copy()));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof CompoundTag other && tags.equals(other.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    /** SNBT such as {Name:"Steve",Id:[I;1,2,3,4]}; keys that are not plain words are quoted. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        boolean first = true;
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            sb.append(first ? "" : ",");
            first = false;
            String key = entry.getKey();
            sb.append(TagParser.isUnquoted(key) ? key : StringTag.quote(key)).append(':').append(entry.getValue());
        }
        return sb.append('}').toString();
    }
}
