// Stand-in for Minecraft (net.minecraft), written for this mod's build: only what the mod calls.
package net.minecraft.network.chat;

/** What a component holds of its own, before its siblings: plain text or a translation. */
public interface ComponentContents {
    /** A component's own plain text. */
    record Literal(String text) implements ComponentContents {
    }
}
