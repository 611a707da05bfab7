// Stand-in for Minecraft (net.minecraft), written for this mod's build: only what the mod calls.
package net.minecraft.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

/** The link to one player's client: what the server sends over it is kept and printed. */
public class Connection {
    private final MinecraftServer server;
    private final String name;
    private final List<Component> received = new ArrayList<>();
    private boolean connected = true;

    public Connection(MinecraftServer server, String name) {
        this.server = server;
        this.name = name;
    }

    public void send(Component message) {
        if (!connected) return;
        received.add(message);
        server.print("[" + name + "] " + message.getString());
    }

    /** Every chat line this client has been sent, oldest first. */
    public List<Component> getReceived() { return received; }

    public boolean isConnected() { return connected; }

    /** The client has gone: nothing more reaches it. */
    public void close() { connected = false; }

    public void disconnect(Component reason) {
        connected = false;
        server.print("[" + name + "] disconnected: " + reason.getString());
    }
}
