// Stand-in for Minecraft (net.minecraft), written for this mod's build: only what the mod calls.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

/** Where a command's feedback goes: a player or the console. */
public interface CommandSource {
    void sendSystemMessage(Component message);
}
