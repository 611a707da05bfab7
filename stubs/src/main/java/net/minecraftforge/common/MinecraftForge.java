// Stand-in for Forge (net.minecraftforge), written for this mod's build: only what the mod calls.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    /** The game bus: server, player and command events. */
    public static final IEventBus EVENT_BUS = IEventBus.create();
}
