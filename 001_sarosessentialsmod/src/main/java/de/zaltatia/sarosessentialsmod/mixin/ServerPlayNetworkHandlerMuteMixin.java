package de.zaltatia.sarosessentialsmod.mixin;

import de.zaltatia.sarosessentialsmod.config.ModConfig;
import de.zaltatia.sarosessentialsmod.mute.MuteStorage;

import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_7472;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3244.class)
public abstract class ServerPlayNetworkHandlerMuteMixin {

    @Shadow public class_3222 field_14140;

    /**
     * Runs before the server handles a command packet, and cancelling drops the command. No
     * permission exemption applies, so muted operators are blocked too.
     */
    @Inject(method = "onCommandExecution(Lnet/minecraft/network/packet/c2s/play/CommandExecutionC2SPacket;)V",
            at = @At("HEAD"), cancellable = true)
    private void sarosessentials$blockCommandsWhenMuted(class_7472 packet, CallbackInfo ci) {
        if (this.field_14140 == null) return;

        // isMuted also removes an expired entry, so the first command after expiry goes through.
        if (MuteStorage.isMuted(this.field_14140.method_5667())) {
            String warning = ModConfig.getColorCode(ModConfig.getInstance().warning);
            this.field_14140.method_7353(
                    class_2561.method_43470(warning + "You are muted and cannot use commands."), false);
            ci.cancel();
        }
    }
}
