// Stand-in for Minecraft (net.minecraft), written for this mod's build: only what the mod calls.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/** A server on one world folder: its levels, players and commands. It is also the console. */
public class MinecraftServer implements CommandSource {
    private final Path worldDir;
    private final PrintStream out;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final RegistryAccess registryAccess = RegistryAccess.builtin();
    private final List<Component> consoleReceived = new ArrayList<>();
    private Commands commands;
    private String motd = "A Minecraft Server";
    private int tickCount;

    public MinecraftServer(Path worldDir, PrintStream out) {
        this.worldDir = worldDir;
        this.out = out;
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) levels.put(key, new ServerLevel(this, key));
    }

    /** Builds the command tree (RegisterCommandsEvent) and fires the start events. */
    public void start() {
        ServerLifecycleHooks.setCurrentServer(this);
        commands = new Commands();
        // Forge also posts ServerAboutToStartEvent before ServerStartingEvent; this stub never
        // posts it.
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(this));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(this));
        print("Done! The server is running on " + worldDir);
    }

    /** Fires ServerStoppingEvent, then every player is dropped. */
    public void stopServer() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        // The game gives the translatable multiplayer.disconnect.server_shutdown as the reason
        // here, not a literal, and Forge later posts ServerStoppedEvent, which this stub omits.
        for (ServerPlayer player : new ArrayList<>(playerList.getPlayers())) player.connection.disconnect(Component.literal("Server closed"));
        ServerLifecycleHooks.setCurrentServer(null);
        print("Stopped.");
    }

    /** One game tick: ServerTickEvent at its start and at its end, the levels in between. */
    public void tickServer() {
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : levels.values()) level.tick();
        for (ServerPlayer player : playerList.getPlayers()) player.doTick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    public PlayerList getPlayerList() { return playerList; }
    public String[] getPlayerNames() { return playerList.getPlayerNamesArray(); }
    public Commands getCommands() { return commands; }
    public RegistryAccess registryAccess() { return registryAccess; }
    public String getMotd() { return motd; }
    public void setMotd(String motd) { this.motd = motd; }

    public Path getWorldPath(LevelResource resource) { return worldDir.resolve(resource.getId()).normalize(); }

    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }

    /** Operators have level 4, everyone else level 0. */
    public int getProfilePermissions(GameProfile profile) { return playerList.isOp(profile) ? 4 : 0; }

    public CommandSourceStack createCommandSourceStack() {
        ServerLevel overworld = overworld();
        // The console's permission level is fixed at 4 here; the game uses the server's operator
        // permission level setting.
        return new CommandSourceStack(this, new Vec3(overworld.getSharedSpawnX(), overworld.getSharedSpawnY(), overworld.getSharedSpawnZ()),
                new Vec2(0, 0), overworld, 4, "Server", Component.literal("Server"), this, null);
    }

    /** What the console reads. */
    @Override
    public void sendSystemMessage(Component message) {
        // Each message also piles up in consoleReceived, which is never cleared; the game's server
        // only logs it.
        consoleReceived.add(message);
        print("[console] " + message.getString());
    }

    public List<Component> getConsoleReceived() { return consoleReceived; }

    /** One line of the server's output, without formatting codes. */
    public void print(String line) {
        out.println(ChatFormatting.stripFormatting(line));
    }
}
