/*
 * Client-side proxy whose only work is in pre-initialization, where Forge's OBJLoader is told to
 * accept models from the "saros_essentials_mod" resource domain; the init, post-init and
 * server-start hooks do nothing.
 */
package de.zaltatia.sarosessentialsmod;

import net.minecraftforge.client.model.obj.OBJLoader;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;

public class ClientProxySarosEssentialsModMod implements IProxySarosEssentialsModMod {

	@Override
	public void init(FMLInitializationEvent event) {
	}

	@Override
	public void preInit(FMLPreInitializationEvent event) {
		OBJLoader.INSTANCE.addDomain("saros_essentials_mod");
	}

	@Override
	public void postInit(FMLPostInitializationEvent event) {
	}

	@Override
	public void serverLoad(FMLServerStartingEvent event) {
	}
}
