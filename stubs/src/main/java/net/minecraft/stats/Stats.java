// Stand-in for Minecraft (net.minecraft), written for this mod's build: only what the mod calls.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;

public class Stats {
    public static final StatType<ResourceLocation> CUSTOM = new StatType<>("minecraft:custom");
    public static final ResourceLocation LEAVE_GAME = ResourceLocation.withDefaultNamespace("leave_game");
    public static final ResourceLocation DEATHS = ResourceLocation.withDefaultNamespace("deaths");
}
