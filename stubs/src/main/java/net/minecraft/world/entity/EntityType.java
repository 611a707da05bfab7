// Stand-in for Minecraft (net.minecraft), written for this mod's build: only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

public class EntityType<T extends Entity> {
    /** Every entity type of the game, by id; an unknown id answers the pig, as in the game. */
    public static final DefaultedRegistry<EntityType<?>> REGISTRY =
            new DefaultedRegistry<>(Registries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace("pig"));
    public static final EntityType<Entity> PLAYER = register("player", "Player");
    public static final EntityType<Entity> COW = register("cow", "Cow");
    public static final EntityType<Entity> PIG = register("pig", "Pig");
    public static final EntityType<Entity> SHEEP = register("sheep", "Sheep");
    public static final EntityType<Entity> ZOMBIE = register("zombie", "Zombie");
    public static final EntityType<Entity> SKELETON = register("skeleton", "Skeleton");
    public static final EntityType<Entity> CREEPER = register("creeper", "Creeper");
    public static final EntityType<Entity> ITEM = register("item", "Item");
    private final String description;

    private EntityType(String description) {
        this.description = description;
    }

    private static EntityType<Entity> register(String id, String description) {
        EntityType<Entity> type = new EntityType<>(description);
        REGISTRY.register(ResourceLocation.withDefaultNamespace(id), type);
        return type;
    }

    public static ResourceLocation getKey(EntityType<?> type) { return REGISTRY.getKey(type); }

    /**
     * Gives a plain English word here; the game's getDescription returns a translatable text
     * component for the type.
     */
    public String getDescription() { return description; }

    @Override
    public String toString() { return "entity." + getKey(this); }
}
