// Stand-in for Minecraft (net.minecraft), written for this mod's build: only what the mod calls.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.Arrays;
import java.util.Collection;
import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

/** Who runs a command, where, and with which permission level. */
public class CommandSourceStack implements SharedSuggestionProvider {
    public static final SimpleCommandExceptionType ERROR_NOT_PLAYER =
            new SimpleCommandExceptionType(Component.translatable("permissions.requires.player"));
    private final CommandSource source;
    private final Vec3 worldPosition;
    private final Vec2 rotation;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    private final Component displayName;
    private final MinecraftServer server;
    private final Entity entity;

    public CommandSourceStack(CommandSource source, Vec3 worldPosition, Vec2 rotation, ServerLevel level, int permissionLevel,
                              String textName, Component displayName, MinecraftServer server, Entity entity) {
        this.source = source;
        this.worldPosition = worldPosition;
        this.rotation = rotation;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.displayName = displayName;
        this.server = server;
        this.entity = entity;
    }

    public CommandSourceStack withPermission(int level) {
        return new CommandSourceStack(source, worldPosition, rotation, this.level, level, textName, displayName, server, entity);
    }

    @Override
    public boolean hasPermission(int level) { return permissionLevel >= level; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw ERROR_NOT_PLAYER.create();
    }

    public Entity getEntity() { return entity; }
    public MinecraftServer getServer() { return server; }
    public ServerLevel getLevel() { return level; }
    public String getTextName() { return textName; }
    public RegistryAccess registryAccess() { return server.registryAccess(); }

    @Override
    public Collection<String> getOnlinePlayerNames() { return Arrays.asList(server.getPlayerNames()); }

    public void sendSystemMessage(Component message) { source.sendSystemMessage(message); }

    /** Tells the source; with broadcastToAdmins the other operators online read it too, in brackets. */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        // Unlike Minecraft, this stub skips the acceptsSuccess and shouldInformAdmins checks, the
        // silent flag and the sendCommandFeedback and logAdminCommands game rules, so the source
        // and the operators always get the message.
        Component text = message.get();
        source.sendSystemMessage(text);
        if (broadcastToAdmins) {
            Component shown = Component.translatable("chat.type.admin", displayName, text)
                    .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC);
            for (ServerPlayer op : server.getPlayerList().getPlayers()) {
                if (op != source && server.getPlayerList().isOp(op.getGameProfile())) op.sendSystemMessage(shown);
            }
            if (source != server) server.sendSystemMessage(shown);
        }
    }

    public void sendFailure(Component message) {
        // Unlike Minecraft, there is no acceptsFailure or silent check here, so the red message
        // always reaches the source.
        source.sendSystemMessage(Component.empty().append(message).withStyle(ChatFormatting.RED));
    }
}
