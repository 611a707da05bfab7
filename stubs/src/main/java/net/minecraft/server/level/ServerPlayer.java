// Stand-in for Minecraft (net.minecraft), written for this mod's build: only what the mod calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.OptionalInt;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stats;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec2;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public class ServerPlayer extends Player implements CommandSource {
    public ServerGamePacketListenerImpl connection;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private final MinecraftServer server;
    private final ServerStatsCounter stats;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
        this.stats = new ServerStatsCounter(server.getWorldPath(net.minecraft.world.level.storage.LevelResource.PLAYER_STATS_DIR)
                .resolve(profile.getId() + ".json"));
    }

    @Override
    public MinecraftServer getServer() { return server; }

    @Override
    public ServerLevel level() { return (ServerLevel) level; }

    public ServerLevel serverLevel() { return (ServerLevel) level; }

    public ServerStatsCounter getStats() { return stats; }

    @Override
    public void sendSystemMessage(Component message) { sendSystemMessage(message, false); }

    public void sendSystemMessage(Component message, boolean overlay) {
        // The overlay flag is ignored, so action-bar text arrives like chat; the game sends it as
        // an overlay.
        if (connection != null) connection.send(message);
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) { sendSystemMessage(message, actionBar); }

    public Vec2 getRotationVector() { return new Vec2(getXRot(), getYRot()); }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, position(), getRotationVector(), serverLevel(),
                server.getProfilePermissions(getGameProfile()), getName().getString(), getDisplayName(), server, this);
    }

    public boolean setGameMode(GameType type) { return gameMode.changeGameModeForPlayer(type); }

    /** Opens the provider's menu on the client; the stand-in prints what opened. */
    public OptionalInt openMenu(MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        // An open menu is replaced without its removed call; the game's openMenu closes it first.
        containerMenu = menu;
        server.print(getGameProfile().getName() + " opened menu '" + provider.getDisplayName().getString() + "' ("
                + menu.getType() + ", " + menu.slots.size() + " slots)");
        return OptionalInt.of(containerCounter);
    }

    /** The player's tick: as in the game, a menu no longer valid for the player is closed. */
    public void doTick() {
        if (containerMenu != null && !containerMenu.stillValid(this)) {
            server.print(getGameProfile().getName() + " closed menu (" + containerMenu.getType() + "): no longer valid");
            closeContainer();
        }
    }

    public void closeContainer() {
        if (containerMenu != null) containerMenu.removed(this);
        containerMenu = null;
    }

    /** Moves to a level and position, turning to the given facing. */
    public void teleportTo(ServerLevel newLevel, double x, double y, double z, float yRot, float xRot) {
        if (newLevel != level) {
            serverLevel().removeEntity(this);
            level = newLevel;
            newLevel.addFreshEntity(this);
        }
        setPos(x, y, z);
        setYRot(yRot);
        setYHeadRot(yRot);
        setXRot(xRot);
    }

    public ServerPlayer teleport(TeleportTransition transition) {
        teleportTo(transition.newLevel(), transition.position().x, transition.position().y, transition.position().z,
                transition.yRot(), transition.xRot());
        transition.postTeleportTransition().onTransition(this);
        return this;
    }

    /** After LivingDeathEvent the death is told to everyone and the player comes back at the world spawn. */
    @Override
    public void die(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        // Only the dying player is named; the game also names a killer when there is one and obeys
        // showDeathMessages.
        server.getPlayerList().broadcastSystemMessage(Component.translatable("death.attack." + source.getMsgId(), getDisplayName()), false);
        stats.increment(this, Stats.CUSTOM.get(Stats.DEATHS), 1);
        // Items are erased rather than dropped, and this object respawns at once; in the game
        // respawning waits for the client and makes a new ServerPlayer.
        getInventory().clearContent();
        setHealth(getMaxHealth());
        getFoodData().setFoodLevel(20);
        ServerLevel overworld = server.overworld();
        teleportTo(overworld, overworld.getSharedSpawnX(), overworld.getSharedSpawnY(), overworld.getSharedSpawnZ(), 0, 0);
    }
}
