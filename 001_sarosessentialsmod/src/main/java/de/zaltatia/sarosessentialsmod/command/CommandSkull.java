package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;

/**
 * Gives the caller a player head for their own name or for a given name. /skull and /head share
 * the same behaviour.
 */
public class CommandSkull {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // When opSkull is true only operators may use it. When it is false everyone may.
        dispatcher.register(Commands.literal("skull")
                .requires(source -> !Dateiverwaltung.opSkull.get() || PermissionUtil.isOperator(source))
                .executes(CommandSkull::giveOwnHead)
                .then(Commands.argument("player", StringArgumentType.string())
                        .suggests((context, builder) -> SharedSuggestionProvider.suggest(context.getSource().getOnlinePlayerNames(), builder))
                        .executes(CommandSkull::givePlayerHead)));

        dispatcher.register(Commands.literal("head")
                .requires(source -> !Dateiverwaltung.opSkull.get() || PermissionUtil.isOperator(source))
                .executes(CommandSkull::giveOwnHead)
                .then(Commands.argument("player", StringArgumentType.string())
                        .suggests((context, builder) -> SharedSuggestionProvider.suggest(context.getSource().getOnlinePlayerNames(), builder))
                        .executes(CommandSkull::givePlayerHead)));
    }

    private static int giveOwnHead(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        ServerPlayer player = source.getPlayerOrException();
        givePlayerHead(player, player.getGameProfile().name());
        String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
        source.sendSystemMessage(Component.literal(standardColor + "Given your head."));
        return 1;
    }

    private static int givePlayerHead(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        ServerPlayer player = source.getPlayerOrException();
        String playerName = StringArgumentType.getString(context, "player");
        givePlayerHead(player, playerName);
        String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
        source.sendSystemMessage(Component.literal(standardColor + "Given head of " + playerName + "."));
        return 1;
    }

    private static void givePlayerHead(ServerPlayer player, String playerName) {
        ItemStack skull = new ItemStack(Items.PLAYER_HEAD);
        // Offline-mode UUID derived from the player name
        UUID playerUUID = UUID.nameUUIDFromBytes(("OfflinePlayer:" + playerName).getBytes());

        CompoundTag profileTag = new CompoundTag();
        profileTag.putString("Name", playerName);
        // Splits the 128-bit UUID into four ints, most significant first. For a high half of
        // 0x0123456789ABCDEF the first two ints are 0x01234567 and 0x89ABCDEF; the int cast keeps
        // the low 32 bits.
        profileTag.putIntArray("Id", new int[] {
                (int) (playerUUID.getMostSignificantBits() >> 32),
                (int) playerUUID.getMostSignificantBits(),
                (int) (playerUUID.getLeastSignificantBits() >> 32),
                (int) playerUUID.getLeastSignificantBits()
        });

        CompoundTag skullOwnerTag = new CompoundTag();
        skullOwnerTag.put("SkullOwner", profileTag);

        // The profile is stored as a SkullOwner tag inside CUSTOM_DATA. Other components on the
        // stack are not touched.
        skull.set(DataComponents.CUSTOM_DATA, CustomData.of(skullOwnerTag));
        player.addItem(skull);
    }
}
