// Stand-in for Minecraft (net.minecraft), written for this mod's build: only what the mod calls.
package net.minecraft.util;

public class Mth {
    public static double lerp(double delta, double start, double end) {
        return start + delta * (end - start);
    }
}
