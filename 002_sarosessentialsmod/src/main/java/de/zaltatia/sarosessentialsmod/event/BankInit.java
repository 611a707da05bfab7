package de.zaltatia.sarosessentialsmod.event;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

public class BankInit {
    private static final String FOLDER_NAME = "sarosessentialsmod/bank";

    // Erstellen einer Bank-Datei
    public static void createBankFile(ServerPlayer player) {
        File bankFile = getBankFile(player);

        if (!bankFile.exists()) {
            try {
                bankFile.createNewFile(); // Erstelle die Datei
                try (FileWriter writer = new FileWriter(bankFile)) {
                    writer.write("0"); // Initialisiere mit 0
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // Bestimmt den Dateinamen der Bank für den Spieler
    private static File getBankFile(ServerPlayer player) {
        File worldFolder = player.level().getServer().getWorldPath(LevelResource.ROOT).toFile();
        File modFolder = new File(worldFolder, FOLDER_NAME);
        if (!modFolder.exists()) {
            modFolder.mkdirs(); // Erstelle den Ordner, falls er nicht existiert
        }
        return new File(modFolder, player.getUUID().toString() + ".bank"); // Datei-Name: UUID.bank
    }
}
