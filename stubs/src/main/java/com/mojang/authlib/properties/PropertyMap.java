// Stand-in for authlib (com.mojang.authlib), written for this mod's build: only what the mod calls.
package com.mojang.authlib.properties;

/**
 * A profile's signed properties (the skin textures). The stand-in has no skin service, so a map
 * holds none, and two maps are equal, as two empty maps are.
 */
public class PropertyMap {
    @Override
    public boolean equals(Object o) {
        return o instanceof PropertyMap;
    }

    @Override
    public int hashCode() {
        return 0;
    }
}
