// Stand-in for Brigadier (com.mojang.brigadier), written for this mod's build: only what the mod calls.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
