// Stand-in for Minecraft (net.minecraft), written for this mod's build: only what the mod calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;

/**
 * One dimension: its entities, time, weather, border and terrain. The terrain is generated from
 * the coordinates alone: grass land with seas in the overworld, a lava sea under a netherrack and
 * bedrock roof (open sky above it) in the nether, and an end stone island around the centre of the end.
 */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<Entity> entities = new ArrayList<>();
    private final WorldBorder worldBorder = new WorldBorder();
    private long dayTime;
    private int rainTime;
    private boolean raining;
    private boolean thundering;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension);
        this.server = server;
        if (dimension == OVERWORLD) {
            spawn(EntityType.COW, 4, 65, 3);
            spawn(EntityType.COW, -6, 65, 2);
            spawn(EntityType.PIG, 5, 65, -4);
            spawn(EntityType.ZOMBIE, 12, 65, 12);
        }
    }

    private void spawn(EntityType<?> type, double x, double y, double z) {
        Entity entity = new Entity(type, this);
        entity.setPos(x, y, z);
        addFreshEntity(entity);
    }

    @Override
    public MinecraftServer getServer() { return server; }

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) { entities.remove(entity); }

    /** The entities loaded in this level, players included. */
    public Iterable<Entity> getAllEntities() {
        entities.removeIf(Entity::isRemoved);
        return new ArrayList<>(entities);
    }

    public WorldBorder getWorldBorder() { return worldBorder; }

    /** New players start here, standing on the grass at the centre. */
    public double getSharedSpawnX() { return 0.5; }
    public double getSharedSpawnY() { return 65; }
    public double getSharedSpawnZ() { return 0.5; }

    public long getDayTime() { return dayTime; }
    public void setDayTime(long time) { dayTime = time; }
    public boolean isRaining() { return raining; }
    public boolean isThundering() { return thundering; }

    /** Rain (and thunder) for rainTime ticks; clear weather has no timer on this host. */
    public void setWeatherParameters(int clearTime, int rainTime, boolean raining, boolean thundering) {
        this.rainTime = rainTime;
        this.raining = raining;
        this.thundering = thundering;
    }

    public void tick() {
        dayTime++;
        if (rainTime > 0 && --rainTime == 0) {
            raining = false;
            thundering = false;
        }
        entities.removeIf(Entity::isRemoved);
    }

    public int getMinBuildHeight() { return dimension() == OVERWORLD ? -64 : 0; }
    public int getMaxBuildHeight() { return dimension() == OVERWORLD ? 320 : 256; }

    @Override
    public BlockState getBlockState(BlockPos pos) { return terrain(pos.getX(), pos.getY(), pos.getZ()).defaultBlockState(); }

    private Block terrain(int x, int y, int z) {
        if (dimension() == NETHER) {
            if (y <= 0 || y == 127) return Blocks.BEDROCK;
            if (y <= 30 || (y >= 120 && y < 127)) return Blocks.NETHERRACK;
            if (y == 31) return Math.floorMod((x >> 4) * 7 + (z >> 4) * 3, 5) == 0 ? Blocks.LAVA : Blocks.NETHERRACK;
            return Blocks.AIR;
        }
        if (dimension() == END) {
            return x * x + z * z <= 100 * 100 && y >= 40 && y <= 60 ? Blocks.END_STONE : Blocks.AIR;
        }
        if (y < getMinBuildHeight() || y >= getMaxBuildHeight()) return Blocks.AIR;
        if (y == getMinBuildHeight()) return Blocks.BEDROCK;
        boolean sea = Math.floorMod((x >> 5) * 31 + (z >> 5) * 17, 6) == 3;
        if (sea) return y <= 55 ? Blocks.STONE : y <= 58 ? Blocks.SAND : y <= 62 ? Blocks.WATER : Blocks.AIR;
        if (y <= 60) return Blocks.STONE;
        if (y <= 63) return Blocks.DIRT;
        if (y == 64) return Blocks.GRASS_BLOCK;
        if (y == 65 && Math.floorMod(x * 13 + z * 7, 97) == 0) return Blocks.CACTUS;
        return Blocks.AIR;
    }
}
