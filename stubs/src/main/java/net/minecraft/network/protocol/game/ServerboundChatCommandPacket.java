// Stand-in for Minecraft (net.minecraft), written for this mod's build: only what the mod calls.
package net.minecraft.network.protocol.game;

/** A command a player typed, without its leading slash. */
public record ServerboundChatCommandPacket(String command) {
}
