package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;

import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class CommandGiveitem {

    /**
     * Item is required, and quantity and nbt are optional. Each level has its own executes, and
     * the flags passed to give say which arguments are present. Quantity is at least 1. nbt is
     * greedy, so it takes the rest of the line including spaces and must stay the last argument.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("giveitem")
                .requires(PermissionUtil.requiresCommand("giveitem",
                        () -> Dateiverwaltung.opGiveitem.get()))
                .then(Commands.argument("player", StringArgumentType.string())
                        .suggests((ctx, b) ->
                                SharedSuggestionProvider.suggest(ctx.getSource().getOnlinePlayerNames(), b))
                        .then(Commands.argument("item", StringArgumentType.string())
                                .then(Commands.argument("quantity", IntegerArgumentType.integer(1))
                                        .then(Commands.argument("nbt", StringArgumentType.greedyString())
                                                .executes(ctx -> give(ctx, true, true)))
                                        .executes(ctx -> give(ctx, true, false)))
                                .executes(ctx -> give(ctx, false, false)))));
    }

    private static int give(CommandContext<CommandSourceStack> context, boolean hasQuantity, boolean hasNbt) {
        CommandSourceStack source = context.getSource();
        String playerName = StringArgumentType.getString(context, "player");
        String itemId = StringArgumentType.getString(context, "item");
        int quantity = hasQuantity ? IntegerArgumentType.getInteger(context, "quantity") : 1;
        String nbtStr = hasNbt ? StringArgumentType.getString(context, "nbt") : null;

        ServerPlayer target = source.getServer().getPlayerList().getPlayerByName(playerName);
        if (target == null) {
            String warning = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            source.sendFailure(Component.literal(warning + "Player not found: " + playerName));
            return 0;
        }

        // When NBT text is given, no stack is built here and the id check below is skipped. A give
        // command string is assembled and run through the dispatcher instead.
        if (nbtStr != null && !nbtStr.isEmpty()) {
            // Delegate to the vanilla give command so it parses the NBT
            String nbt = nbtStr.trim();
            // Braces are added when missing and the result is appended directly to the item id.
            // For player Steve, item diamond_sword, nbt "x:1" and quantity 3, the command is "give
            // Steve diamond_sword{x:1} 3".
            if (!nbt.startsWith("{")) nbt = "{" + nbt + "}";
            String cmd = "give " + playerName + " " + itemId + nbt + " " + quantity;
            try {
                int r = source.getServer().getCommands().getDispatcher().execute(cmd, source);
                if (r < 0) return 0;
                String success = Dateiverwaltung.getColorCode(Dateiverwaltung.success.get());
                String playerColor = Dateiverwaltung.getColorCode(Dateiverwaltung.playername.get());
                source.sendSuccess(() -> Component.literal(success + "Gave " + quantity + "x " + itemId + " to " + playerColor + playerName), true);
                return 1;
            } catch (Exception e) {
                String warning = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
                source.sendFailure(Component.literal(warning + "Failed to execute give with NBT: " + e.getMessage()));
                return 0;
            }
        }

        // An id that fails to parse is retried once with the "minecraft:" prefix. An unknown id
        // gives an empty Optional and ends the command.
        ResourceLocation id = ResourceLocation.tryParse(itemId);
        if (id == null) {
            id = ResourceLocation.tryParse("minecraft:" + itemId);
        }
        Optional<Item> optItem = id != null ? BuiltInRegistries.ITEM.getOptional(id) : Optional.empty();
        if (optItem.isEmpty()) {
            String warning = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            source.sendFailure(Component.literal(warning + "Invalid item id: " + itemId));
            return 0;
        }

        Item item = optItem.get();
        // The quantity is split into stacks no larger than the item's max stack size. For example,
        // 130 with a max of 64 gives 64, 64 and 2.
        int maxStack = item.getDefaultMaxStackSize();
        // As with the game's own give, at most 100 stacks are given at once.
        if (quantity > maxStack * 100) {
            String warning = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            source.sendFailure(Component.literal(warning + "Can't give more than " + maxStack * 100 + " of " + itemId));
            return 0;
        }
        int remaining = quantity;
        while (remaining > 0) {
            int count = Math.min(remaining, maxStack);
            ItemStack stack = new ItemStack(item, count);
            // A stack the inventory call does not accept is passed to drop, so the
            // remaining count is still counted as given.
            if (!target.getInventory().add(stack)) {
                target.drop(stack, false);
            }
            remaining -= count;
        }
        String success = Dateiverwaltung.getColorCode(Dateiverwaltung.success.get());
        String playerColor = Dateiverwaltung.getColorCode(Dateiverwaltung.playername.get());
        source.sendSuccess(() -> Component.literal(success + "Gave " + quantity + "x " + itemId + " to " + playerColor + playerName), true);
        return 1;
    }
}
