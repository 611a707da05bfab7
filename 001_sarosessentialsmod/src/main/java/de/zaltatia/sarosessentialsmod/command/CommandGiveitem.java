package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import de.zaltatia.sarosessentialsmod.config.ModConfig;
import de.zaltatia.sarosessentialsmod.permissions.PermissionUtil;

import java.util.Optional;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public class CommandGiveitem {

    /**
     * Item is required, and quantity and nbt are optional. Each level has its own executes, and
     * the flags passed to give say which arguments are present. Quantity is at least 1. nbt is
     * greedy, so it takes the rest of the line including spaces and must stay the last argument.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("giveitem")
                .requires(PermissionUtil.requiresCommand("giveitem",
                        () -> ModConfig.getInstance().commandGiveitemNeedOp))
                .then(class_2170.method_9244("player", StringArgumentType.string())
                        .suggests((ctx, b) ->
                                class_2172.method_9265(ctx.getSource().method_9262(), b))
                        .then(class_2170.method_9244("item", StringArgumentType.string())
                                .then(class_2170.method_9244("quantity", IntegerArgumentType.integer(1))
                                        .then(class_2170.method_9244("nbt", StringArgumentType.greedyString())
                                                .executes(ctx -> give(ctx, true, true)))
                                        .executes(ctx -> give(ctx, true, false)))
                                .executes(ctx -> give(ctx, false, false)))));
    }

    private static int give(CommandContext<class_2168> context, boolean hasQuantity, boolean hasNbt) {
        class_2168 source = context.getSource();
        String playerName = StringArgumentType.getString(context, "player");
        String itemId = StringArgumentType.getString(context, "item");
        int quantity = hasQuantity ? IntegerArgumentType.getInteger(context, "quantity") : 1;
        String nbtStr = hasNbt ? StringArgumentType.getString(context, "nbt") : null;

        class_3222 target = source.method_9211().method_3760().method_14566(playerName);
        if (target == null) {
            String warning = ModConfig.getColorCode(ModConfig.getInstance().warning);
            source.method_9213(class_2561.method_43470(warning + "Player not found: " + playerName));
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
                int r = source.method_9211().method_3734().method_9235().execute(cmd, source);
                if (r < 0) return 0;
                String success = ModConfig.getColorCode(ModConfig.getInstance().success);
                String playerColor = ModConfig.getColorCode(ModConfig.getInstance().playername);
                source.method_9226(() -> class_2561.method_43470(success + "Gave " + quantity + "x " + itemId + " to " + playerColor + playerName), true);
                return 1;
            } catch (Exception e) {
                String warning = ModConfig.getColorCode(ModConfig.getInstance().warning);
                source.method_9213(class_2561.method_43470(warning + "Failed to execute give with NBT: " + e.getMessage()));
                return 0;
            }
        }

        // An id that fails to parse is retried once with the "minecraft:" prefix. An unknown id
        // gives an empty Optional and ends the command.
        class_2960 id = class_2960.method_12829(itemId);
        if (id == null) {
            id = class_2960.method_12829("minecraft:" + itemId);
        }
        Optional<class_1792> optItem = id != null ? class_7923.field_41178.method_17966(id) : Optional.empty();
        if (optItem.isEmpty()) {
            String warning = ModConfig.getColorCode(ModConfig.getInstance().warning);
            source.method_9213(class_2561.method_43470(warning + "Invalid item id: " + itemId));
            return 0;
        }

        class_1792 item = optItem.get();
        // The quantity is split into stacks no larger than the item's max stack size. For example,
        // 130 with a max of 64 gives 64, 64 and 2.
        int maxStack = item.method_7882();
        int remaining = quantity;
        while (remaining > 0) {
            int count = Math.min(remaining, maxStack);
            class_1799 stack = new class_1799(item, count);
            // A stack the inventory call does not accept is passed to method_7328, so the
            // remaining count is still counted as given.
            if (!target.method_31548().method_7394(stack)) {
                target.method_7328(stack, false);
            }
            remaining -= count;
        }
        String success = ModConfig.getColorCode(ModConfig.getInstance().success);
        String playerColor = ModConfig.getColorCode(ModConfig.getInstance().playername);
        source.method_9226(() -> class_2561.method_43470(success + "Gave " + quantity + "x " + itemId + " to " + playerColor + playerName), true);
        return 1;
    }
}
