/*
 * Registers the /kit command, which saves the caller's nine hotbar slots as a named kit, gives a
 * saved kit back out, or deletes one. All kits live in one JSON file in the world folder, which
 * maps each name to a list of item maps. Every action finds that file through getKitFile and reads
 * the whole map with loadKits. Create and delete then change the map in memory and write all of it
 * back with saveKits. serializeItemStack turns items into plain maps of id, count and optional
 * custom data, and deserializeItemStack rebuilds them; a null map from loadKits stops every
 * action.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.storage.LevelResource;

public class CommandKit {
    /**
     * Pretty printing keeps kits.json readable by hand; the same instance is used for both loading
     * and saving.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The anonymous TypeToken subclass keeps the full generic type, so Gson builds a map from name
     * to list of item maps. Values inside the item maps are read as plain Objects, so Gson returns
     * numbers as Double, which is why deserializeItemStack reads count through Number.
     */
    private static final Type KIT_MAP_TYPE = new TypeToken<Map<String, List<Map<String, Object>>>>() {
    }.getType();
    private static final String FOLDER_NAME = "sarosessentialsmod";
    private static final String KIT_FILE_NAME = "kits.json";

    /**
     * Offers saved kit names for give and delete, reading the file again on every request, so a
     * kit created or deleted a moment ago shows up at once. A malformed file gives no suggestions,
     * and the call may create the folder and an empty file through getKitFile.
     */
    private static final SuggestionProvider<CommandSourceStack> KIT_SUGGESTIONS = (context, builder) -> {
        File worldFolder = context.getSource().getServer().getWorldPath(LevelResource.ROOT).toFile();
        File kitFile = getKitFile(worldFolder);
        Map<String, List<Map<String, Object>>> kits = loadKits(kitFile);
        if (kits != null) kits.keySet().forEach(builder::suggest);
        return builder.buildFuture();
    };

    /**
     * While opKit is false everyone may use /kit; while it is true only sources with permission
     * level 2 may. StringArgumentType.string() accepts a single word or a quoted phrase, so names
     * with spaces need quotes, for example /kit create "starter set".
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("kit")
                .requires(source -> !Dateiverwaltung.opKit.get() || source.hasPermission(2))
                .then(Commands.literal("create")
                        .then(Commands.argument("name", StringArgumentType.string())
                                .executes(context -> createKit(context, StringArgumentType.getString(context, "name")))))
                .then(Commands.literal("give")
                        .then(Commands.argument("name", StringArgumentType.string())
                                .suggests(KIT_SUGGESTIONS)
                                .executes(context -> giveKit(context, StringArgumentType.getString(context, "name")))))
                .then(Commands.literal("delete")
                        .then(Commands.argument("name", StringArgumentType.string())
                                .suggests(KIT_SUGGESTIONS)
                                .executes(context -> deleteKit(context, StringArgumentType.getString(context, "name"))))));
    }

    /**
     * Returns 1 on success and 0 on any refusal or error. getPlayerOrException throws
     * CommandSyntaxException when the source is not a player, such as the server console, and the
     * first catch turns that into 0.
     */
    private static int createKit(CommandContext<CommandSourceStack> context, String name) {
        try {
            ServerPlayer player = context.getSource().getPlayerOrException();
            File worldFolder = context.getSource().getServer().getWorldPath(LevelResource.ROOT).toFile();
            File kitFile = getKitFile(worldFolder);

            Map<String, List<Map<String, Object>>> kits = loadKits(kitFile);
            // A malformed file is refused, so saving below cannot overwrite the kits in it.
            if (kits == null) {
                String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
                context.getSource().sendFailure(Component.literal(warningColor + "The kit file could not be read."));
                return 0;
            }

            // Keys are compared exactly, so "Starter" and "starter" are two kits, and an existing
            // kit is never replaced; it must be deleted before it can be redefined.
            if (kits.containsKey(name)) {
                String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
                context.getSource().sendFailure(Component.literal(warningColor + "A kit with that name already exists."));
                return 0;
            }

            // Slots 0 to 8 are the hotbar. Empty slots are stored as well, so every kit made here
            // has exactly nine entries.
            List<ItemStack> hotbarItems = new ArrayList<>();
            for (int i = 0; i < 9; i++) {
                hotbarItems.add(player.getInventory().getItem(i));
            }

            List<Map<String, Object>> serializedItems = hotbarItems.stream()
                    .map(CommandKit::serializeItemStack)
                    .collect(Collectors.toList());

            // The new kit joins the map that was just read, and saveKits writes out that whole
            // map, so the kits already in the file are kept.
            kits.put(name, serializedItems);
            saveKits(kitFile, kits);

            String successColor = Dateiverwaltung.getColorCode(Dateiverwaltung.success.get());
            context.getSource().sendSystemMessage(Component.literal(successColor + "Kit created successfully."));
            return 1;
        } catch (CommandSyntaxException e) {
            e.printStackTrace();
            return 0;
        } catch (Exception e) {
            System.err.println("Error in createKit: " + e.getMessage());
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Gives the named kit to the running player only when there are enough empty slots for all its
     * entries. Returns 1 on success and 0 for an unknown name, a malformed file, too little space,
     * a non-player source or any other error.
     */
    private static int giveKit(CommandContext<CommandSourceStack> context, String name) {
        try {
            ServerPlayer player = context.getSource().getPlayerOrException();
            File worldFolder = context.getSource().getServer().getWorldPath(LevelResource.ROOT).toFile();
            File kitFile = getKitFile(worldFolder);

            Map<String, List<Map<String, Object>>> kits = loadKits(kitFile);
            // A malformed file and an unknown name produce the same message.
            if (kits == null || !kits.containsKey(name)) {
                String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
                context.getSource().sendFailure(Component.literal(warningColor + "No kit with that name exists."));
                return 0;
            }

            List<Map<String, Object>> serializedItems = kits.get(name);
            // Counts the hotbar and main slots, the only ones add fills below.
            int emptySlots = 0;
            for (int slot = 0; slot < Inventory.INVENTORY_SIZE; slot++) {
                ItemStack itemStack = player.getInventory().getItem(slot);
                if (itemStack.isEmpty()) {
                    emptySlots++;
                }
            }

            // Each entry, empty or not, needs one free slot, and partly filled stacks do not
            // count. Example: a nine-entry kit with 8 empty slots is refused, since 9 > 8; with 9
            // empty slots it goes through.
            if (serializedItems.size() > emptySlots) {
                String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
                context.getSource().sendFailure(Component.literal(warningColor + "Not enough space in inventory."));
                return 0;
            }

            // Entries are rebuilt and added in stored order, which for kits made by createKit is
            // hotbar order from slot 0 to 8.
            for (Map<String, Object> serializedItem : serializedItems) {
                ItemStack itemStack = deserializeItemStack(serializedItem);
                player.getInventory().add(itemStack);
            }

            String successColor = Dateiverwaltung.getColorCode(Dateiverwaltung.success.get());
            context.getSource().sendSystemMessage(Component.literal(successColor + "Kit given successfully."));
            return 1;
        } catch (CommandSyntaxException e) {
            e.printStackTrace();
            return 0;
        } catch (Exception e) {
            System.err.println("Error in giveKit: " + e.getMessage());
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Removes the named kit and rewrites the file. Unlike create and give it never asks for a
     * player, so it also works from the console.
     */
    private static int deleteKit(CommandContext<CommandSourceStack> context, String name) {
        try {
            File worldFolder = context.getSource().getServer().getWorldPath(LevelResource.ROOT).toFile();
            File kitFile = getKitFile(worldFolder);

            Map<String, List<Map<String, Object>>> kits = loadKits(kitFile);
            if (kits == null || !kits.containsKey(name)) {
                String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
                context.getSource().sendFailure(Component.literal(warningColor + "No kit with that name exists."));
                return 0;
            }

            // Only this entry is dropped; saveKits writes back the rest of the loaded map.
            kits.remove(name);
            saveKits(kitFile, kits);

            String successColor = Dateiverwaltung.getColorCode(Dateiverwaltung.success.get());
            context.getSource().sendSystemMessage(Component.literal(successColor + "Kit deleted successfully."));
            return 1;
        } catch (Exception e) {
            System.err.println("Error in deleteKit: " + e.getMessage());
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Resolves <world>/sarosessentialsmod/kits.json and creates the folder and an empty file when
     * they are missing. Failures are only printed and the File is returned either way, so loadKits
     * must still handle a file that does not exist.
     */
    private static File getKitFile(File worldFolder) {
        File modFolder = new File(worldFolder, FOLDER_NAME);
        if (!modFolder.exists()) {
            boolean created = modFolder.mkdirs();
            if (created) {
                System.out.println("Debug: Created mod folder - " + modFolder.getAbsolutePath());
            } else {
                System.err.println("Error: Could not create mod folder - " + modFolder.getAbsolutePath());
            }
        }

        File kitFile = new File(modFolder, KIT_FILE_NAME);
        // A newly created file is empty, which loadKits reads as an empty map, so the first create
        // starts from no kits.
        if (!kitFile.exists()) {
            try {
                boolean created = kitFile.createNewFile();
                if (created) {
                    System.out.println("Debug: Created kit file - " + kitFile.getAbsolutePath());
                } else {
                    System.err.println("Error: Could not create kit file - " + kitFile.getAbsolutePath());
                }
            } catch (IOException e) {
                System.err.println("Error: IOException while creating kit file - " + e.getMessage());
                e.printStackTrace();
            }
        }
        return kitFile;
    }

    /**
     * A missing, empty or unreadable file yields an empty, mutable map; a malformed file yields
     * null.
     */
    private static Map<String, List<Map<String, Object>>> loadKits(File kitFile) {
        // Reached when getKitFile could not create the file.
        if (!kitFile.exists()) {
            return new HashMap<>();
        }

        try (FileReader reader = new FileReader(kitFile)) {
            // Gson returns null for an empty document; replacing it with a new HashMap gives
            // callers a map they can put into.
            Map<String, List<Map<String, Object>>> kits = GSON.fromJson(reader, KIT_MAP_TYPE);
            return (kits != null) ? kits : new HashMap<>();
        } catch (IOException e) {
            e.printStackTrace();
            return new HashMap<>();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * FileWriter empties the file before Gson writes, so the file ends up holding exactly the
     * given map. An IOException is printed and not rethrown.
     */
    private static void saveKits(File kitFile, Map<String, List<Map<String, Object>>> kits) {
        try (FileWriter writer = new FileWriter(kitFile)) {
            GSON.toJson(kits, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serializes an ItemStack to a Map<String, Object>.
     * Speichert Item-ID, Anzahl und, falls vorhanden, die Custom-Data als SNBT-String.
     */
    private static Map<String, Object> serializeItemStack(ItemStack itemStack) {
        Map<String, Object> map = new HashMap<>();
        // getKey gives the registry id as namespace:path text, for example minecraft:stone, which
        // deserializeItemStack parses back.
        map.put("id", BuiltInRegistries.ITEM.getKey(itemStack.getItem()).toString());
        // Written as an Integer, but read back from the file as a Double.
        map.put("count", itemStack.getCount());

        // Only the custom-data component is written, so any other components on the stack are not
        // part of the kit.
        if (itemStack.has(DataComponents.CUSTOM_DATA)) {
            CustomData customData = itemStack.get(DataComponents.CUSTOM_DATA);
            if (customData != null) {
                // The tag is stored as its text form and parsed back with TagParser when the kit
                // is given.
                map.put("tag", customData.copyTag().toString());
            }
        }
        return map;
    }

    /**
     * Erzeugt einen ItemStack aus der Map.
     * - Unbekannte Item-IDs fallen auf das Standard-Item der Registry zurück.
     * - Ist ein tag als SNBT-String vorhanden, wird er als Custom-Data gesetzt.
     */
    private static ItemStack deserializeItemStack(Map<String, Object> map) {
        // count starts at 1. A Number, such as Gson's Double 16.0, becomes 16 through intValue.
        // Anything else is parsed as text, so a missing value, which turns into the string "null",
        // leaves count at 1.
        Object countObj = map.get("count");
        int count = 1;
        if (countObj instanceof Number) count = ((Number) countObj).intValue();
        else {
            try { count = Integer.parseInt(String.valueOf(countObj)); } catch (Exception ignored) {}
        }

        // Resource id
        String idStr = String.valueOf(map.get("id"));
        // tryParse returns null rather than throwing when the text is not a valid id; only in that
        // case is the manual split below used.
        ResourceLocation rl = ResourceLocation.tryParse(idStr);
        if (rl == null) {
            // try split namespace:path
            int idx = idStr.indexOf(":");
            if (idx < 0) {
                // fallback to minecraft:
                rl = ResourceLocation.fromNamespaceAndPath("minecraft", idStr);
            } else {
                rl = ResourceLocation.fromNamespaceAndPath(idStr.substring(0, idx), idStr.substring(idx + 1));
            }
        }

        Optional<Holder.Reference<Item>> opt = BuiltInRegistries.ITEM.get(rl);
        // The lookup gives an empty Optional for any id the item registry lacks; orElseThrow would
        // only throw if the registry's own default key had no entry.
        Holder<Item> item = opt.orElseGet(() -> BuiltInRegistries.ITEM.get(BuiltInRegistries.ITEM.getDefaultKey()).orElseThrow());
        // A count of 0 or less makes the stack empty.
        ItemStack stack = new ItemStack(item, count);

        // SNBT per Reflection über TagParser parsen und als Custom-Data setzen
        if (map.containsKey("tag")) {
            try {
                String snbt = map.get("tag").toString();
                CompoundTag tag = null;
                try {
                    // TagParser is found by name and its parseTag(String) is called as a static
                    // method, with null as the receiver. If the class or method is missing or
                    // parsing fails, the Throwable catch leaves tag null and the stack gets no
                    // custom data.
                    Class<?> tagParserClass = Class.forName("net.minecraft.nbt.TagParser");
                    Method parseTagMethod = tagParserClass.getMethod("parseTag", String.class);
                    Object maybeTag = parseTagMethod.invoke(null, snbt);
                    // Only a compound result is used, because custom data is built from a
                    // CompoundTag.
                    if (maybeTag instanceof CompoundTag) {
                        tag = (CompoundTag) maybeTag;
                    }
                } catch (Throwable ignore) {
                    // ignore, tag stays unset
                }

                if (tag != null) {
                    stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return stack;
    }
}
