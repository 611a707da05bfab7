// Stand-in for Forge (net.minecraftforge), written for this mod's build: only what the mod calls.
package net.minecraftforge.event;

import com.mojang.brigadier.ParseResults;
import net.minecraft.commands.CommandSourceStack;
import net.minecraftforge.eventbus.api.Event;

/** Posted before a parsed command runs; cancelling it stops the command. */
public class CommandEvent extends Event {
    private ParseResults<CommandSourceStack> parse;
    private Throwable exception;

    public CommandEvent(ParseResults<CommandSourceStack> parse) {
        this.parse = parse;
    }

    public ParseResults<CommandSourceStack> getParseResults() { return parse; }
    public Throwable getException() { return exception; }
}
