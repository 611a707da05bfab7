/*
 * Makes sure each player who logs in on the server has a bank file of their own in the world save.
 * The file lives under the world's root folder and is named after the player's UUID. A new file
 * starts with the text "0". A file that already exists is left as it is. Any I/O failure is
 * printed and not rethrown, so the login goes on.
 */
package de.zaltatia.sarosessentialsmod.event;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class BankInit {
    /**
     * This path is relative to the world's root folder, and mkdirs creates both folder levels if
     * either is missing.
     */
    private static final String FOLDER_NAME = "sarosessentialsmod/bank";

    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer) {
            ServerPlayer player = (ServerPlayer) event.getEntity();
            createBankFile(player);
        }
    }

    private static void createBankFile(ServerPlayer player) {
        File bankFile = getBankFile(player);
        // Only a file that is missing gets written, so its stored contents survive any later
        // logins.
        if (!bankFile.exists()) {
            try {
                bankFile.createNewFile();
                try (FileWriter writer = new FileWriter(bankFile)) {
                    writer.write("0");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static File getBankFile(ServerPlayer player) {
        File worldFolder = player.getServer().getWorldPath(LevelResource.ROOT).toFile();
        File modFolder = new File(worldFolder, FOLDER_NAME);
        if (!modFolder.exists()) {
            modFolder.mkdirs();
        }
        // For example, UUID 123e4567-e89b-12d3-a456-426614174000 gives the file
        // 123e4567-e89b-12d3-a456-426614174000.bank.
        return new File(modFolder, player.getUUID().toString() + ".bank");
    }
}
