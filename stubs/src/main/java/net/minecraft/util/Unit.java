// Stand-in for Minecraft (net.minecraft), written for this mod's build: only what the mod calls.
package net.minecraft.util;

public enum Unit {
    INSTANCE
}
