// Stand-in for Minecraft (net.minecraft), written for this mod's build: only what the mod calls.
package net.minecraft.world.item.component;

import java.util.List;
import net.minecraft.network.chat.Component;

/** Lore lines shown under the item name; the list is an unmodifiable copy. Equal when the line texts are. */
public record ItemLore(List<Component> lines) {
    public ItemLore {
        lines = List.copyOf(lines);
    }

    private List<String> texts() {
        return lines.stream().map(Component::getString).toList();
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof ItemLore other && texts().equals(other.texts());
    }

    @Override
    public int hashCode() {
        return texts().hashCode();
    }
}
