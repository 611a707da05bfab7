/*
 * Registers /delete, which discards every loaded entity of one registered entity type across all
 * server levels and reports how many were removed. The argument is parsed as a resource location
 * and checked against the Forge entity registry before any level is scanned. Tab completion offers
 * the distinct type ids of entities currently loaded, built by the same scan over all levels.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

public class CommandDelete {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("delete")
                .requires(source -> checkPermission(source))  // Permission Check
                .then(Commands.argument("entityName", StringArgumentType.greedyString())
                        .suggests(CommandDelete::suggestLoadedEntities)
                        .executes(CommandDelete::deleteEntities)));
    }

    private static boolean checkPermission(CommandSourceStack source) {
        if (Dateiverwaltung.opDelete.get()) {
            return source.hasPermission(2);
        }
        return true;
    }

    private static int deleteEntities(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        String entityName = StringArgumentType.getString(context, "entityName");

        // tryParse returns null for text that is not a valid resource location. A bare name like
        // zombie gets the minecraft namespace, so zombie and minecraft:zombie behave the same.
        ResourceLocation targetEntity = ResourceLocation.tryParse(entityName);
        if (targetEntity == null || !ForgeRegistries.ENTITY_TYPES.containsKey(targetEntity)) {
            String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            source.sendFailure(Component.literal(warningColor + "Invalid entity name: " + entityName));
            return 0;
        }

        int deletedCount = 0;
        MinecraftServer server = source.getServer();
        for (ServerLevel world : server.getAllLevels()) {
            // Matches are gathered first and removed afterwards, so the level's entity collection
            // is not changed while it is being iterated.
            List<Entity> entitiesToRemove = new ArrayList<>();
            // getAllEntities covers only entities loaded in that level; entities in unloaded
            // chunks are not visited.
            for (Entity entity : world.getAllEntities()) {
                ResourceLocation entityKey = EntityType.getKey(entity.getType());
                // The comparison uses the full id, so minecraft:zombie does not match
                // minecraft:zombie_villager.
                if (entityKey != null && entityKey.equals(targetEntity)) {
                    entitiesToRemove.add(entity);
                }
            }
            deletedCount += entitiesToRemove.size();
            for (Entity entity : entitiesToRemove) {
                entity.remove(Entity.RemovalReason.DISCARDED);
            }
        }

        String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
        String playerColor = Dateiverwaltung.getColorCode(Dateiverwaltung.playername.get());
        String message = standardColor + "Deleted " + playerColor + deletedCount + standardColor + " entities of type '" + targetEntity + "'.";
        source.sendSystemMessage(Component.literal(message));
        // The count is the command result. A valid type with no loaded entities therefore yields 0
        // while the message still reports "Deleted 0".
        return deletedCount;
    }

    private static CompletableFuture<Suggestions> suggestLoadedEntities(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
        MinecraftServer server = context.getSource().getServer();
        // A set drops duplicates, so fifty loaded zombies add just one suggestion.
        Set<String> entityNames = new HashSet<>();

        for (ServerLevel world : server.getAllLevels()) {
            for (Entity entity : world.getAllEntities()) {
                ResourceLocation entityKey = EntityType.getKey(entity.getType());
                if (entityKey != null) {
                    entityNames.add(entityKey.toString());
                }
            }
        }

        return SharedSuggestionProvider.suggest(entityNames, builder);
    }
}
