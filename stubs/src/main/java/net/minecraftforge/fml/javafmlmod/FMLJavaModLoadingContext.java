// Stand-in for Forge (net.minecraftforge), written for this mod's build: only what the mod calls.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;

public class FMLJavaModLoadingContext extends ModLoadingContext {
    private final IEventBus modEventBus = IEventBus.create();

    public FMLJavaModLoadingContext(String modId) {
        super(modId);
    }

    /** The mod's own bus: lifecycle and config events. */
    public IEventBus getModEventBus() { return modEventBus; }
}
