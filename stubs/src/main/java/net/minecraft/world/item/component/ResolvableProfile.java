// Stand-in for Minecraft (net.minecraft), written for this mod's build: only what the mod calls.
package net.minecraft.world.item.component;

import com.mojang.authlib.properties.PropertyMap;
import java.util.Optional;
import java.util.UUID;

/**
 * The owner of a player head (the minecraft:profile component), whose skin the head shows. With a
 * name but no id the game looks the player up by name to fill in id and skin.
 */
public record ResolvableProfile(Optional<String> name, Optional<UUID> id, PropertyMap properties) {
}
