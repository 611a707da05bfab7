// Stand-in for Minecraft (net.minecraft), written for this mod's build: only what the mod calls.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import net.minecraft.network.protocol.game.ServerboundChatCommandPacket;
import net.minecraft.network.protocol.game.ServerboundChatPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.ModMixinService;

/**
 * The start of the stand-in host: a server on <run>/world with its config in <run>/config, the
 * mods loaded as Forge loads them, ticking 20 times a second. Standard input plays the players
 * and the console, one line each:
 * join NAME, leave NAME, op NAME, NAME /command, NAME chat text, /command (console), stop.
 */
public class Main {
    public static void main(String[] args) throws IOException, InterruptedException, ReflectiveOperationException {
        if (!ModMixinService.isTransformed(Main.class)) {
            // As a mod loader does: Mixin boots with the mods' mixin configs, then the start runs
            // again in the class loader that applies them.
            ClassLoader loader = ModMixinService.start(ModLoader.mixinConfigs());
            try {
                loader.loadClass(Main.class.getName()).getMethod("main", String[].class).invoke(null, (Object) args);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException r) throw r;
                if (e.getCause() instanceof Error r) throw r;
                throw e;
            }
            return;
        }
        Path runDir = Path.of(args.length > 0 ? args[0] : "run").toAbsolutePath().normalize();
        MinecraftServer server = startServer(runDir, System.out);
        ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor();
        thread.scheduleAtFixedRate(server::tickServer, 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            String input = line.trim();
            if (input.isEmpty()) continue;
            try {
                thread.submit(() -> handle(server, input)).get();
            } catch (ExecutionException e) {
                e.getCause().printStackTrace(System.out);
            }
        }
        try {
            thread.submit(server::stopServer).get();
        } catch (ExecutionException e) {
            e.getCause().printStackTrace(System.out);
        }
        thread.shutdownNow();
    }

    /** Loads the mods with the config folder, then starts the server on the world folder. */
    public static MinecraftServer startServer(Path runDir, PrintStream out) {
        ModLoader.loadMods(runDir.resolve("config"));
        MinecraftServer server = new MinecraftServer(runDir.resolve("world"), out);
        server.start();
        return server;
    }

    /** One line of input, as described above. */
    public static void handle(MinecraftServer server, String input) {
        PlayerList players = server.getPlayerList();
        String[] parts = input.split(" ", 2);
        String rest = parts.length > 1 ? parts[1].trim() : "";
        if (input.startsWith("/")) {
            server.print("> " + input);
            server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), input);
        } else if (parts[0].equals("join") && !rest.isEmpty()) {
            players.login(rest);
        } else if (parts[0].equals("op") && !rest.isEmpty()) {
            players.op(new com.mojang.authlib.GameProfile(PlayerList.offlineUUID(rest), rest));
            server.print("Made " + rest + " a server operator");
        } else if (parts[0].equals("leave") && players.getPlayerByName(rest) != null) {
            players.getPlayerByName(rest).connection.onDisconnect();
        } else if (players.getPlayerByName(parts[0]) != null && !rest.isEmpty()) {
            ServerPlayer player = players.getPlayerByName(parts[0]);
            server.print("<" + parts[0] + " types> " + rest);
            if (rest.startsWith("/")) {
                player.connection.handleChatCommand(new ServerboundChatCommandPacket(rest.substring(1)));
            } else {
                player.connection.handleChat(new ServerboundChatPacket(rest));
            }
        } else {
            server.print("Unknown input (join NAME, leave NAME, op NAME, NAME /command, NAME text, /command, stop): " + input);
        }
    }
}
