// Stand-in for Minecraft (net.minecraft), written for this mod's build: only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.world.entity.player.Abilities;

public enum GameType {
    SURVIVAL(0, "survival"), CREATIVE(1, "creative"), ADVENTURE(2, "adventure"), SPECTATOR(3, "spectator");

    private final int id;
    private final String name;

    GameType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() { return name; }

    /** An unknown id gives survival. */
    public static GameType byId(int id) {
        for (GameType t : values()) if (t.id == id) return t;
        return SURVIVAL;
    }

    public void updatePlayerAbilities(Abilities abilities) {
        abilities.mayfly = this == CREATIVE || this == SPECTATOR;
        abilities.instabuild = this == CREATIVE;
        abilities.invulnerable = this == CREATIVE || this == SPECTATOR;
        abilities.flying = this == SPECTATOR || (this == CREATIVE && abilities.flying);
        abilities.mayBuild = this == SURVIVAL || this == CREATIVE;
    }
}
