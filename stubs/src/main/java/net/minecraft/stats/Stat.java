// Stand-in for Minecraft (net.minecraft), written for this mod's build: only what the mod calls.
package net.minecraft.stats;

import java.util.Objects;

public final class Stat<T> {
    private final StatType<T> type;
    private final T value;

    Stat(StatType<T> type, T value) {
        this.type = type;
        this.value = value;
    }

    public T getValue() { return value; }

    @Override
    public boolean equals(Object o) { return o instanceof Stat<?> s && s.type == type && Objects.equals(s.value, value); }

    @Override
    public int hashCode() { return Objects.hash(type.getName(), value); }

    @Override
    public String toString() { return type.getName() + ":" + value; }
}
