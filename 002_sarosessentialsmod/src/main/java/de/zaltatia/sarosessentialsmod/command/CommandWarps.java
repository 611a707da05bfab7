package de.zaltatia.sarosessentialsmod.command;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.storage.LevelResource;

public class CommandWarps {

    // Gson-Instanz für JSON-Operationen
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Type WARP_MAP_TYPE = new TypeToken<Map<String, Warp>>() {}.getType();

    // Datenordner und Datennamen
    private static final String FOLDER_NAME = "sarosessentialsmod";
    private static final String WARP_FILE_NAME = "warps.json";

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("warps")
                .requires(CommandWarps::checkPermission)
                .executes(CommandWarps::listWarps)
        );
    }

    private static boolean checkPermission(CommandSourceStack source) {
        // Die opWarp-Einstellung wird gelesen, aber derzeit nicht ausgewertet
        if (Dateiverwaltung.opWarp.get()) {
        }
        return true; // Jeder darf den Befehl nutzen
    }

    private static int listWarps(CommandContext<CommandSourceStack> context) {
        try {
            // Hole den Weltordner aus dem aktuellen Serverkontext
            File worldFolder = context.getSource().getServer().getWorldPath(LevelResource.ROOT).toFile();

            // Hole die Warp-Datei
            File warpFile = getWarpFile(worldFolder);

            // Lade die vorhandenen Warps
            Map<String, Warp> warps = loadWarps(warpFile);

            // Wenn keine Warps vorhanden sind, gebe eine Warnung aus
            if (warps.isEmpty()) {
                String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
                context.getSource().sendFailure(Component.literal(warningColor + "No warps set."));
                return 0;
            }

            // Hole die Standardfarbe und Liste der Warps
            String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
            String playerColor = Dateiverwaltung.getColorCode(Dateiverwaltung.playername.get());
            StringBuilder warpList = new StringBuilder(standardColor + "Available Warps:" + playerColor + "\n");

            for (String warpName : warps.keySet()) {
                warpList.append(warpName).append("\n");
            }

            // Nachricht anzeigen
            context.getSource().sendSystemMessage(Component.literal(warpList.toString()));
            return 1;

        } catch (Exception e) {
            String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            context.getSource().sendFailure(Component.literal(warningColor + "Exception: " + e.getMessage()));
            e.printStackTrace();
            return 0;
        }
    }

    // Bestimmt die Warp-Datei im sarosessentialsmod-Ordner
    private static File getWarpFile(File worldFolder) {
        File modFolder = new File(worldFolder, FOLDER_NAME);
        if (!modFolder.exists()) {
            modFolder.mkdirs();  // Erstelle den Ordner, falls er nicht existiert
        }

        File warpFile = new File(modFolder, WARP_FILE_NAME);
        if (!warpFile.exists()) {
            try {
                warpFile.createNewFile();  // Erstelle die Datei, falls sie nicht existiert
                try (FileWriter writer = new FileWriter(warpFile)) {
                    writer.write("{}");  // Initiale leere JSON-Datei
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return warpFile;
    }

    // Lädt die Warps aus der Datei
    private static Map<String, Warp> loadWarps(File warpFile) {
        if (!warpFile.exists()) {
            return new HashMap<>();  // Wenn keine Datei vorhanden ist, gibt ein leeres Map zurück
        }
        try (FileReader reader = new FileReader(warpFile)) {
            return GSON.fromJson(reader, WARP_MAP_TYPE);  // Lese Warps aus der Datei
        } catch (IOException e) {
            e.printStackTrace();
            return new HashMap<>();
        }
    }

    // Warp-Klasse, um die Warp-Daten zu speichern
    public static class Warp {
        private final String dimension;
        private final BlockPos position;
        private final float yaw;
        private final float pitch;

        public Warp(String dimension, BlockPos position, float yaw, float pitch) {
            this.dimension = dimension;
            this.position = position;
            this.yaw = yaw;
            this.pitch = pitch;
        }

        // Getter-Methoden
        public String getDimension() {
            return dimension;
        }

        public BlockPos getPosition() {
            return position;
        }

        public float getYaw() {
            return yaw;
        }

        public float getPitch() {
            return pitch;
        }
    }
}
