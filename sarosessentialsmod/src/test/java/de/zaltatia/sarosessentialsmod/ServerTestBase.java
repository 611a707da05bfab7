package de.zaltatia.sarosessentialsmod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in host on a fresh run folder, loading the mod the way the start does, and
 * feeds it input lines the way a server owner types them.
 */
public abstract class ServerTestBase {
    @TempDir
    protected Path runDir;
    protected MinecraftServer server;
    protected final ByteArrayOutputStream output = new ByteArrayOutputStream();

    @BeforeEach
    void startServer() {
        server = Main.startServer(runDir, new PrintStream(output, true, StandardCharsets.UTF_8));
    }

    @AfterEach
    void stopServer() {
        if (server != null) server.stopServer();
    }

    /** Stops the server and starts it again on the same folders, so the config file is read anew. */
    protected void restart() {
        server.stopServer();
        startServer();
    }

    protected Path world(String path) {
        return runDir.resolve("world").resolve(path);
    }

    protected Path configFile() {
        return runDir.resolve("config/sarosessentialsmod-common.toml");
    }

    /** Replaces one "key = value" line of the config file. */
    protected void setConfig(String key, String value) throws IOException {
        String text = Files.readString(configFile());
        String changed = text.replaceFirst("(?m)^(\\s*)" + key + " = .*$", "$1" + key + " = " + value);
        if (changed.equals(text)) throw new IllegalArgumentException("no key " + key);
        Files.writeString(configFile(), changed);
    }

    /** One input line, as the start reads it: "join NAME", "NAME /command", "/command"... */
    protected void input(String line) {
        Main.handle(server, line);
    }

    protected ServerPlayer join(String name) {
        input("join " + name);
        return server.getPlayerList().getPlayerByName(name);
    }

    protected ServerPlayer joinOp(String name) {
        input("op " + name);
        return join(name);
    }

    /** The player types the line (a command starts with a slash). */
    protected void type(ServerPlayer player, String line) {
        input(player.getGameProfile().getName() + " " + line);
    }

    protected static List<String> said(ServerPlayer player) {
        return player.connection.getConnection().getReceived().stream().map(ServerTestBase::plain).toList();
    }

    protected static String lastSaid(ServerPlayer player) {
        List<String> lines = said(player);
        return lines.isEmpty() ? "" : lines.get(lines.size() - 1);
    }

    protected List<String> console() {
        return server.getConsoleReceived().stream().map(ServerTestBase::plain).toList();
    }

    private static String plain(Component c) {
        return ChatFormatting.stripFormatting(c.getString());
    }
}
