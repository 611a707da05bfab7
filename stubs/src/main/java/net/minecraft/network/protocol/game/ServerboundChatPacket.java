// Stand-in for Minecraft (net.minecraft), written for this mod's build: only what the mod calls.
package net.minecraft.network.protocol.game;

/** A chat line a player typed. */
public record ServerboundChatPacket(String message) {
}
