// Stand-in for Minecraft (net.minecraft), written for this mod's build: only what the mod calls.
package net.minecraft.resources;

public class ResourceLocationException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ResourceLocationException(String message) {
        super(message);
    }
}
