/*
 * Delivers translatable chat messages from commands. A player sender gets a packet carrying the
 * translation key, colour prefix and parameters, and the client resolves the key in its own
 * language before showing it. Other senders get text resolved on the server. registerMessages must
 * run before any send, and encode and decode must keep the same field order.
 */
package de.zaltatia.sarosessentialsmod.network;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.command.CommandSource;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraftforge.fml.network.NetworkDirection;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.fml.network.NetworkRegistry;
import net.minecraftforge.fml.network.PacketDistributor;
import net.minecraftforge.fml.network.simple.SimpleChannel;

public class LangNetworkHandler {

    private static final String PROTOCOL_VERSION = "1";
    /**
     * Peers connect only when both sides report the version string "1", so a change to the packet
     * layout should come with a new version.
     */
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("sarosessentialsmod", "langnetwork"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );
    /**
     * Ids are handed out in registration order, so client and server must register messages in the
     * same order.
     */
    private static int packetId = 0;

    public static void registerMessages() {
        INSTANCE.registerMessage(packetId++, TranslationMessage.class, TranslationMessage::encode,
                TranslationMessage::decode, TranslationMessageHandler::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    // Spieler erhalten den Schlüssel per Paket und übersetzen ihn selbst, andere Quellen bekommen den Text direkt
    public static void sendTranslationMessage(CommandSource sender, String key, String color, Object... params) {
        String translatedMessage = new TranslationTextComponent(key, params).getString();
        // The colour is a raw prefix placed directly before the text, and null or empty both
        // become "".
        String colorText = color != null && !color.isEmpty() ? color : ""; // Wenn keine Farbe, leer lassen
        ITextComponent message = new StringTextComponent(colorText + translatedMessage);

        if (sender.func_197022_f() instanceof ServerPlayerEntity) {
            ServerPlayerEntity player = (ServerPlayerEntity) sender.func_197022_f();
            // Only the key and the raw parameters travel, so the player's client picks the
            // language.
            INSTANCE.send(PacketDistributor.PLAYER.with(() -> player),
                    new TranslationMessage(key, color, params));
        } else {
            // Used for senders without a player entity, such as the console, with text translated
            // by the server.
            sender.func_197030_a(message, false);
        }
    }

    public static class TranslationMessage {
        /**
         * Holds the translation key, not finished text.
         */
        private String message;
        private String color;
        private Object[] params;

        public TranslationMessage() {
        }

        public TranslationMessage(String message, String color, Object... params) {
            this.message = message;
            this.color = color;
            this.params = params;
        }

        public static void encode(TranslationMessage msg, PacketBuffer buf) {
            buf.func_180714_a(msg.message);
            // A null colour is written as "", so a decoded message never has a null colour.
            buf.func_180714_a(msg.color != null ? msg.color : "");
            // Parameters are written as a count followed by each value's toString(), so the client
            // only ever sees Strings (an Integer 5 arrives as "5").
            buf.func_150787_b(msg.params.length);
            for (Object param : msg.params) {
                buf.func_180714_a(param.toString());
            }
        }

        public static TranslationMessage decode(PacketBuffer buf) {
            // Reads mirror the write order in encode, with each string capped at 32767 characters.
            String message = buf.func_150789_c(32767);
            String color = buf.func_150789_c(32767);
            int length = buf.func_150792_a();
            Object[] params = new Object[length];
            for (int i = 0; i < length; i++) {
                params[i] = buf.func_150789_c(32767);
            }
            return new TranslationMessage(message, color, params);
        }
    }

    public static class TranslationMessageHandler {
        public static void handle(TranslationMessage message, Supplier<NetworkEvent.Context> ctx) {
            // The work is queued onto the client main thread because the player and chat must not
            // be touched from the network thread.
            ctx.get().enqueueWork(() -> {
                Minecraft mc = Minecraft.func_71410_x();
                String translatedMessage = new TranslationTextComponent(message.message, message.params).getString();
                String colorText = message.color != null && !message.color.isEmpty() ? message.color : ""; // Wenn keine Farbe, leer lassen
                ITextComponent textComponent = new StringTextComponent(colorText + translatedMessage);
                mc.field_71439_g.func_145747_a(textComponent, mc.field_71439_g.func_110124_au());
            });
            // Marks the packet as handled for Forge.
            ctx.get().setPacketHandled(true);
        }
    }
}
