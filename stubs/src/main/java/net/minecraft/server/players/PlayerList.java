// Stand-in for Minecraft (net.minecraft), written for this mod's build: only what the mod calls.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.minecraft.ChatFormatting;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Abilities;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * The players online, the operators and the bans. As in the game, every login makes a new player
 * object; it takes the state (position, inventory...) the player had when they last left, kept
 * until the server stops; statistics are kept in the world folder.
 */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, ServerPlayer> known = new HashMap<>();
    /**
     * Operators are only UUIDs held in memory, with no per-player level and no ops.json file,
     * unlike the game's operator list.
     */
    private final Set<UUID> ops = new HashSet<>();
    private final UserBanList bans = new UserBanList();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** Offline-mode servers derive a player's UUID from the name. */
    public static UUID offlineUUID(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public List<ServerPlayer> getPlayers() { return players; }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) if (p.getGameProfile().getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    public ServerPlayer getPlayer(UUID uuid) {
        for (ServerPlayer p : players) if (p.getUUID().equals(uuid)) return p;
        return null;
    }

    public String[] getPlayerNamesArray() {
        return players.stream().map(p -> p.getGameProfile().getName()).toArray(String[]::new);
    }

    public UserBanList getBans() { return bans; }
    public boolean isOp(GameProfile profile) { return ops.contains(profile.getId()); }
    public void op(GameProfile profile) { ops.add(profile.getId()); }

    public void broadcastSystemMessage(Component message, boolean overlay) {
        server.sendSystemMessage(message);
        for (ServerPlayer p : new ArrayList<>(players)) p.sendSystemMessage(message, overlay);
    }

    /** A player's chat line passes ServerChatEvent before it is broadcast; a cancelled event keeps it from everyone. */
    public void broadcastChatLine(ServerPlayer player, String rawText, Component line) {
        ServerChatEvent event = new ServerChatEvent(player, rawText, line);
        if (!MinecraftForge.EVENT_BUS.post(event)) broadcastSystemMessage(event.getMessage(), false);
    }

    /** A client connects as this name: refused while banned, else placed in the world. */
    public ServerPlayer login(String name) {
        GameProfile profile = new GameProfile(offlineUUID(name), name);
        UserBanListEntry ban = bans.get(profile);
        if (ban != null) {
            server.print(name + " was refused: " + Component.translatable("multiplayer.disconnect.banned.reason", ban.getReason()).getString()
                    + (ban.getExpires() != null ? " (until " + ban.getExpires() + ")" : ""));
            return null;
        }
        ServerPlayer online = getPlayer(profile.getId());
        // A second login for a name already online just returns that player, with no join line and
        // no event; the game instead kicks the old connection as a duplicate login.
        if (online != null) return online;
        ServerPlayer saved = known.get(profile.getId());
        ServerLevel overworld = server.overworld();
        ServerPlayer player = new ServerPlayer(server, saved == null ? overworld : saved.serverLevel(), profile);
        if (saved == null) {
            player.setPos(overworld.getSharedSpawnX(), overworld.getSharedSpawnY(), overworld.getSharedSpawnZ());
        } else {
            load(player, saved);
        }
        known.put(profile.getId(), player);
        player.connection = new ServerGamePacketListenerImpl(server, new Connection(server, name), player);
        players.add(player);
        player.serverLevel().addFreshEntity(player);
        broadcastSystemMessage(Component.translatable("multiplayer.player.joined", player.getDisplayName()).withStyle(ChatFormatting.YELLOW), false);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** What the game's player data file keeps of a player who left; their invisibility is not kept. */
    private static void load(ServerPlayer player, ServerPlayer saved) {
        player.setPos(saved.getX(), saved.getY(), saved.getZ());
        player.setYRot(saved.getYRot());
        player.setXRot(saved.getXRot());
        player.setCustomName(saved.getCustomName());
        player.setHealth(saved.getHealth());
        player.getFoodData().setFoodLevel(saved.getFoodData().getFoodLevel());
        player.getInventory().load(saved.getInventory().save(new ListTag()));
        player.getInventory().selected = saved.getInventory().selected;
        for (int i = 0; i < saved.getEnderChestInventory().getContainerSize(); i++) {
            player.getEnderChestInventory().setItem(i, saved.getEnderChestInventory().getItem(i).copy());
        }
        player.setGameMode(saved.gameMode.getGameModeForPlayer());
        Abilities from = saved.getAbilities(), to = player.getAbilities();
        to.invulnerable = from.invulnerable;
        to.flying = from.flying;
        to.mayfly = from.mayfly;
        to.instabuild = from.instabuild;
        to.mayBuild = from.mayBuild;
        to.setFlyingSpeed(from.getFlyingSpeed());
        to.setWalkingSpeed(from.getWalkingSpeed());
    }

    public void remove(ServerPlayer player) {
        if (!players.contains(player)) return;
        player.getStats().increment(player, Stats.CUSTOM.get(Stats.LEAVE_GAME), 1);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.getStats().save();
        player.closeContainer();
        players.remove(player);
        player.remove(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        player.serverLevel().removeEntity(player);
    }
}
