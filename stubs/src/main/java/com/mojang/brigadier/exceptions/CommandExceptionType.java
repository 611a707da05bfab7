// Stand-in for Brigadier (com.mojang.brigadier), written for this mod's build: only what the mod calls.
package com.mojang.brigadier.exceptions;

/** Marker for the factories that build {@link CommandSyntaxException}s. */
public interface CommandExceptionType {
}
