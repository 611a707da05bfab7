/*
 * Stops a muted player from running any slash command. It hooks the start of the server-side
 * handler for chat command packets and cancels it when MuteStorage reports a mute. The player gets
 * a warning instead, and the command never reaches the dispatcher.
 */
package de.zaltatia.sarosessentialsmod.mixin;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;
import de.zaltatia.sarosessentialsmod.mute.MuteStorage;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundChatCommandPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerGamePacketListenerImpl.class)
public abstract class ServerPlayNetworkHandlerMuteMixin {

    @Shadow public ServerPlayer player;

    @Inject(method = "handleChatCommand(Lnet/minecraft/network/protocol/game/ServerboundChatCommandPacket;)V",
            at = @At("HEAD"), cancellable = true)
    private void sarosessentials$blockCommandsWhenMuted(ServerboundChatCommandPacket packet, CallbackInfo ci) {
        // Skips the check when the shadowed player is not set.
        if (this.player == null) return;

        // isMuted also drops an expired mute and saves, so the first command after expiry clears
        // the record and runs normally.
        if (MuteStorage.isMuted(this.player.getUUID())) {
            String warning = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            this.player.displayClientMessage(
                    Component.literal(warning + "You are muted and cannot use commands."), false);
            // Cancelling at HEAD skips the whole vanilla handler for this packet.
            ci.cancel();
        }
    }
}
