package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public class CommandGlow {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.literal("glow")
                        .requires(source -> checkPermission(source))
                        .executes(CommandGlow::Glow)
        );
    }

    private static boolean checkPermission(CommandSourceStack source) {
        if (Dateiverwaltung.opGlow.get()) { // OP-only is enabled
            return source.hasPermission(2); // Require OP level 2
        }
        return true; // Default to allowing all users if OP-only is disabled
    }

    private static int Glow(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        ServerPlayer player = source.getPlayerOrException();

        ItemStack itemStack = player.getItemInHand(InteractionHand.MAIN_HAND);
        if (itemStack.isEmpty()) {
            String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            source.sendFailure(Component.literal(warningColor + "You must be holding an item to apply the glow effect."));
            return 0;
        }

        // Create or update the enchantments of the item by adding the unbreaking enchantment
        ItemEnchantments existingEnchantments = itemStack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);

        // Create a mutable version of the existing enchantments
        ItemEnchantments.Mutable mutableEnchantments = new ItemEnchantments.Mutable(existingEnchantments);

        // Get the Holder for the unbreaking enchantment
        Holder<Enchantment> unbreaking = source.registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT)
                .getOrThrow(Enchantments.UNBREAKING);

        // Add the unbreaking enchantment to the mutable enchantments
        mutableEnchantments.set(unbreaking, Math.max(1, existingEnchantments.getLevel(unbreaking)));  // At least level 1, a higher level stays

        // Set the enchantments back to the item
        itemStack.set(DataComponents.ENCHANTMENTS, mutableEnchantments.toImmutable());

        // Send feedback message with glow applied
        String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
        source.sendSystemMessage(Component.literal(standardColor + "The item is now glowing."));

        return 1;
    }
}
