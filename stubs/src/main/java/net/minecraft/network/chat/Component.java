// Stand-in for Minecraft (net.minecraft), written for this mod's build: only what the mod calls.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;
import net.minecraft.network.chat.contents.TranslatableContents;

/** A chat text: its own contents followed by its siblings, each with a style. */
public interface Component extends Message {
    String getString();

    ComponentContents getContents();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, new TranslatableContents(key, args));
    }

    static MutableComponent empty() {
        return literal("");
    }
}
