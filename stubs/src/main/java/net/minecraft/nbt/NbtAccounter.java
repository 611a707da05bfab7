// Stand-in for Minecraft (net.minecraft), written for this mod's build: only what the mod calls.
package net.minecraft.nbt;

/** Limits how much (estimated) memory and nesting depth reading NBT may use. */
public class NbtAccounter {
    public static final int DEFAULT_MAX_DEPTH = 512;

    private final long quota;
    private final int maxDepth;
    private long usage;
    private int depth;

    public NbtAccounter(long quota, int maxDepth) {
        this.quota = quota;
        this.maxDepth = maxDepth;
    }

    public static NbtAccounter unlimitedHeap() {
        return new NbtAccounter(Long.MAX_VALUE, DEFAULT_MAX_DEPTH);
    }

    public void accountBytes(long bytes) {
        if (usage + bytes > quota || usage + bytes < 0) {
            throw new IllegalStateException("Tried to read NBT tag that was too big; tried to allocate: "
                    + (usage + bytes) + " bytes where max allowed: " + quota);
        }
        usage += bytes;
    }

    public void pushDepth() {
        if (depth >= maxDepth) {
            throw new IllegalStateException("Tried to read NBT tag with too high complexity, depth > " + maxDepth);
        }
        depth++;
    }

    public void popDepth() {
        depth--;
    }
}
