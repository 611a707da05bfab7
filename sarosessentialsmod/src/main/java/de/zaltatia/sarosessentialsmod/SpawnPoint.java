/*
 * Holds one spawn location as a dimension string, a double-precision position and a float rotation
 * pair, all publicly mutable.
 */
package de.zaltatia.sarosessentialsmod;

import org.joml.Vector2f;
import org.joml.Vector3d;

public class SpawnPoint {
    public String dimension;
    public Vector3d position;
    public Vector2f rotation;

    /**
     * Keeps the passed vector references rather than copies.
     */
    public SpawnPoint(String dimension, Vector3d position, Vector2f rotation) {
        this.dimension = dimension;
        this.position = position;
        this.rotation = rotation;
    }
}
