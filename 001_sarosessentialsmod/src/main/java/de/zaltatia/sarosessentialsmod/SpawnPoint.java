package de.zaltatia.sarosessentialsmod;

import net.minecraft.class_241;
import net.minecraft.class_243;

/**
 * Mutable holder for a dimension name, position and rotation. Nothing here validates or copies the
 * values.
 */
public class SpawnPoint {
    public String dimension;
    public class_243 position;
    public class_241 rotation;

    public SpawnPoint(String dimension, class_243 position, class_241 rotation) {
        this.dimension = dimension;
        this.position = position;
        this.rotation = rotation;
    }
}
