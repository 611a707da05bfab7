/*
 * Saves, loads and deletes snapshots of the calling player's own inventory as compressed NBT files
 * under the world folder, through one /inventory command with save, load and delete branches. Each
 * branch gets the player, builds the storage folder with getInventoryFolder, and turns the typed
 * name into a file with getInventoryFile, which returns null for names that would leave that
 * folder. Files are named "<uuid>_<name>.inv", so one player's saves never collide with another's.
 * The load and delete branches suggest names by listing that folder and keeping only the caller's
 * files. Each handler returns 1 on success and 0 after sending a colored failure message.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

public class CommandInventory {
	/**
	 * Together with the next constant this gives the storage path
	 * <world>/sarosessentialsmod/inventorys built by getInventoryFolder.
	 */
	private static final String FOLDER_NAME = "sarosessentialsmod";

	private static final String INVENTORIES_FOLDER_NAME = "inventorys";

	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		// When the opInventory setting is off, anyone may run the command; when it is on,
		// permission level 2 is needed.
		dispatcher.register(Commands.literal("inventory")
				.requires(source -> !Dateiverwaltung.opInventory.get() || source.hasPermission(2))
				.then(Commands.literal("save")
						.then(Commands.argument("name", StringArgumentType.string())
								.executes(context -> saveInventory(context.getSource(),
										StringArgumentType.getString(context, "name")))))
				.then(Commands.literal("load")
						.then(Commands.argument("name", StringArgumentType.string())
								.suggests((context, builder) -> {
									// This throws when the source is not a player, so a non-player
									// source gets no suggestions.
									ServerPlayer player = context.getSource().getPlayerOrException();
									File inventoryFolder = getInventoryFolder(
											context.getSource().getServer().getWorldPath(LevelResource.ROOT).toFile());
									if (inventoryFolder.exists() && inventoryFolder.isDirectory()) {
										for (File file : inventoryFolder.listFiles()) {
											// Only suggest inventories saved by this player
											if (file.isFile() && file.getName().startsWith(player.getUUID() + "_")
													&& file.getName().endsWith(".inv")) {
												// The UUID prefix and ".inv" suffix are removed to
												// show the bare name, so a file "<uuid>_base.inv" is
												// suggested as "base".
												builder.suggest(file.getName().replace(player.getUUID() + "_", "")
														.replace(".inv", ""));
											}
										}
									}
									return builder.buildFuture();
								})
								.executes(context -> loadInventory(context.getSource(),
										StringArgumentType.getString(context, "name")))))
				.then(Commands.literal("delete")
						.then(Commands.argument("name", StringArgumentType.string())
								.suggests((context, builder) -> {
									// This uses the same filter as the load branch, so a player
									// can only be offered their own saves to delete.
									ServerPlayer player = context.getSource().getPlayerOrException();
									File inventoryFolder = getInventoryFolder(
											context.getSource().getServer().getWorldPath(LevelResource.ROOT).toFile());
									if (inventoryFolder.exists() && inventoryFolder.isDirectory()) {
										for (File file : inventoryFolder.listFiles()) {
											// Only suggest inventories saved by this player
											if (file.isFile() && file.getName().startsWith(player.getUUID() + "_")
													&& file.getName().endsWith(".inv")) {
												builder.suggest(file.getName().replace(player.getUUID() + "_", "")
														.replace(".inv", ""));
											}
										}
									}
									return builder.buildFuture();
								})
								.executes(context -> deleteInventory(context.getSource(),
										StringArgumentType.getString(context, "name"))))));
	}

	/**
	 * Writes the caller's current inventory to a new file and refuses to overwrite an existing
	 * save of the same name.
	 */
	private static int saveInventory(CommandSourceStack source, String name) {
		try {
			ServerPlayer player = source.getPlayerOrException();
			File inventoryFolder = getInventoryFolder(source.getServer().getWorldPath(LevelResource.ROOT).toFile());
			File file = getInventoryFile(inventoryFolder, player, name);
			// The name is checked before the folder is created, so a rejected name never creates
			// any folders.
			if (file == null) {
				String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
				source.sendFailure(Component.literal(warningColor + "Invalid inventory name!"));
				return 0;
			}
			if (!inventoryFolder.exists()) {
				inventoryFolder.mkdirs();
			}
			// An existing file is kept as it is, so the player must delete a save before reusing
			// its name.
			if (file.exists()) {
				String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
				source.sendFailure(Component.literal(warningColor + "An inventory with this name already exists!"));
				return 0;
			}
			ListTag nbt = new ListTag();
			// The inventory writes its slots into the list, and the list is wrapped under the
			// "Inventory" key so that loadInventory can find it.
			player.getInventory().save(nbt);
			CompoundTag compoundNBT = new CompoundTag();
			compoundNBT.put("Inventory", nbt);
			NbtIo.writeCompressed(compoundNBT, file.toPath());
			String successColor = Dateiverwaltung.getColorCode(Dateiverwaltung.success.get());
			source.sendSystemMessage(Component.literal(successColor + "Inventory saved successfully!"));
			return 1;
		} catch (CommandSyntaxException e) {
			// Only getPlayerOrException throws this, for example when the command runs from the
			// server console.
			String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
			source.sendFailure(Component.literal(warningColor + "Failed to get player: " + e.getMessage()));
		} catch (IOException e) {
			String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
			source.sendFailure(Component.literal(warningColor + "Failed to save inventory: " + e.getMessage()));
		}
		return 0;
	}

	/**
	 * Replaces the caller's inventory with the contents of a save that they made earlier under
	 * this name.
	 */
	private static int loadInventory(CommandSourceStack source, String name) {
		try {
			ServerPlayer player = source.getPlayerOrException();
			File inventoryFolder = getInventoryFolder(source.getServer().getWorldPath(LevelResource.ROOT).toFile());
			File file = getInventoryFile(inventoryFolder, player, name);
			if (file == null || !file.exists()) {
				String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
				source.sendFailure(Component.literal(warningColor + "No inventory found with this name!"));
				return 0;
			}
			// The unlimited accounter puts no size limit on what is read from the file.
			CompoundTag compoundNBT = NbtIo.readCompressed(file.toPath(), NbtAccounter.unlimitedHeap());
			// A missing "Inventory" entry falls back to an empty list instead of failing the load.
			ListTag nbt = compoundNBT.getList("Inventory").orElse(new ListTag());
			player.getInventory().load(nbt);
			String successColor = Dateiverwaltung.getColorCode(Dateiverwaltung.success.get());
			source.sendSystemMessage(Component.literal(successColor + "Inventory loaded successfully!"));
			return 1;
		} catch (CommandSyntaxException e) {
			String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
			source.sendFailure(Component.literal(warningColor + "Failed to get player: " + e.getMessage()));
		} catch (IOException e) {
			String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
			source.sendFailure(Component.literal(warningColor + "Failed to load inventory: " + e.getMessage()));
		}
		return 0;
	}

	/**
	 * Removes one of the caller's saves; an invalid or unknown name gives the same "not found"
	 * message.
	 */
	private static int deleteInventory(CommandSourceStack source, String name) {
		try {
			ServerPlayer player = source.getPlayerOrException();
			File inventoryFolder = getInventoryFolder(source.getServer().getWorldPath(LevelResource.ROOT).toFile());
			File file = getInventoryFile(inventoryFolder, player, name);

			if (file == null || !file.exists()) {
				String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
				source.sendFailure(Component.literal(warningColor + "No inventory found with this name!"));
				return 0;
			}

			// File.delete reports failure by returning false instead of throwing, which is why
			// this method has no IOException branch.
			if (file.delete()) {
				String successColor = Dateiverwaltung.getColorCode(Dateiverwaltung.success.get());
				source.sendSystemMessage(Component.literal(successColor + "Inventory deleted successfully!"));
				return 1;
			} else {
				String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
				source.sendFailure(Component.literal(warningColor + "Failed to delete inventory!"));
				return 0;
			}
		} catch (CommandSyntaxException e) {
			String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
			source.sendFailure(Component.literal(warningColor + "Failed to get player: " + e.getMessage()));
			return 0;
		}
	}

	private static File getInventoryFolder(File worldFolder) {
		return new File(worldFolder, FOLDER_NAME + File.separator + INVENTORIES_FOLDER_NAME);
	}

	/**
	 * Builds the target file and returns null unless, after normalizing, it sits directly in the
	 * folder with the exact expected name. For example, the name "a/b" gives "<uuid>_a/b.inv",
	 * whose parent is the subfolder "<uuid>_a", so the result is null.
	 */
	private static File getInventoryFile(File inventoryFolder, ServerPlayer player, String name) {
		String fileName = player.getUUID() + "_" + name + ".inv";
		Path folder = inventoryFolder.toPath().toAbsolutePath().normalize();
		Path target = folder.resolve(fileName).normalize();
		// Both the parent and the final name must match, so separators or "." and ".." segments
		// that move or rename the target are rejected.
		if (!folder.equals(target.getParent()) || !fileName.equals(target.getFileName().toString())) {
			return null;
		}
		return new File(inventoryFolder, fileName);
	}

}
