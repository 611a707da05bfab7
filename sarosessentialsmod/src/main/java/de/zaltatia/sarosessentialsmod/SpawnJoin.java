/*
 * Moves a server-side player who logs in in the overworld to a spawn point stored in a text file
 * inside the world's save folder. The constructor registers the instance on Forge's event bus,
 * which lets onPlayerLoggedIn receive events. teleportPlayerToSpawn then reads the file and
 * applies the stored position and rotation. The remaining lifecycle and world-generation overrides
 * are empty.
 */
package de.zaltatia.sarosessentialsmod;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Random;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.World;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.gen.IChunkGenerator;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;

@ElementsSarosEssentialsModMod.ModElement.Tag
public class SpawnJoin extends ElementsSarosEssentialsModMod.ModElement {

	public SpawnJoin(ElementsSarosEssentialsModMod instance) {
		super(instance, 31);
		// Without this registration the @SubscribeEvent method would never be called.
		MinecraftForge.EVENT_BUS.register(this);
	}

	@Override
	public void initElements() {
	}

	@Override
	public void init(FMLInitializationEvent event) {
	}

	@Override
	public void preInit(FMLPreInitializationEvent event) {
	}

	@Override
	public void serverLoad(FMLServerStartingEvent event) {
	}

	@Override
	public void registerModels(ModelRegistryEvent event) {
	}

	@Override
	public void generateWorld(Random random, int posX, int posZ, World world, int dimID, IChunkGenerator cg,
			IChunkProvider cp) {
	}

	/**
	 * Fires once per login, not on respawns or dimension changes. The stored spawn applies only to a
	 * player who logs in in the overworld (dimension 0).
	 */
	@SubscribeEvent
	public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
		// Only server-side players are handled.
		if (event.player instanceof EntityPlayerMP && event.player.field_71093_bK == 0) {
			EntityPlayerMP player = (EntityPlayerMP) event.player;
			teleportPlayerToSpawn(player);
		}
	}

	private void teleportPlayerToSpawn(EntityPlayerMP player) {
		try {
			File worldFolder = player.func_130014_f_().func_72860_G().func_75765_b();
			File minewachemodFolder = new File(worldFolder, "SarosEssentialsMod");
			File dataFile = new File(minewachemodFolder, "spawn.spawninfo");

			// A missing file is not an error: the player simply stays where the login placed them.
			if (!dataFile.exists()) {
				return;
			}

			try (BufferedReader reader = new BufferedReader(new FileReader(dataFile))) {
				reader.readLine(); // erste Zeile wird übersprungen
				// Lines two to four each lose their first two characters before parsing, so a line
				// "X:12.5" yields 12.5.
				double x = Double.parseDouble(reader.readLine().substring(2));
				double y = Double.parseDouble(reader.readLine().substring(2));
				double z = Double.parseDouble(reader.readLine().substring(2));
				// Yaw and pitch take the text after the first colon, trimmed, so "Yaw: 90.0"
				// yields 90.0.
				float yaw = Float.parseFloat(reader.readLine().split(":")[1].trim());
				float pitch = Float.parseFloat(reader.readLine().split(":")[1].trim());

				player.field_71135_a.func_147364_a(x, y, z, yaw, pitch);
			}
		} catch (IOException | NumberFormatException e) {
			// Unreadable files and bad numbers are only printed. Because the teleport call comes
			// after all parsing, the player is then left unmoved.
			e.printStackTrace();
		}
	}
}
