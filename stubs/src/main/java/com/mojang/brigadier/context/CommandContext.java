// Stand-in for Brigadier (com.mojang.brigadier), written for this mod's build: only what the mod calls.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** What a command sees when it runs: the source, the input and the parsed arguments. */
public class CommandContext<S> {
    private static final Map<Class<?>, Class<?>> BOXED = Map.of(
            int.class, Integer.class, long.class, Long.class, double.class, Double.class,
            float.class, Float.class, boolean.class, Boolean.class, short.class, Short.class,
            byte.class, Byte.class, char.class, Character.class);

    private final S source;
    private final String input;
    private final Map<String, ParsedArgument<S, ?>> arguments;
    private final Command<S> command;
    private final CommandNode<S> rootNode;
    private final List<ParsedCommandNode<S>> nodes;
    private final StringRange range;

    public CommandContext(S source, String input, Map<String, ParsedArgument<S, ?>> arguments, Command<S> command,
                          CommandNode<S> rootNode, List<ParsedCommandNode<S>> nodes, StringRange range) {
        this.source = source;
        this.input = input;
        this.arguments = new LinkedHashMap<>(arguments);
        this.command = command;
        this.rootNode = rootNode;
        this.nodes = List.copyOf(nodes);
        this.range = range;
    }

    public S getSource() {
        return source;
    }

    @SuppressWarnings("unchecked")
    public <V> V getArgument(String name, Class<V> clazz) {
        ParsedArgument<S, ?> argument = arguments.get(name);
        if (argument == null) {
            throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        }
        Object result = argument.getResult();
        Class<?> wanted = BOXED.getOrDefault(clazz, clazz);
        if (!wanted.isInstance(result)) {
            throw new IllegalArgumentException("Argument '" + name + "' is defined as "
                    + result.getClass().getSimpleName() + ", not " + clazz.getSimpleName());
        }
        return (V) result;
    }

    public Command<S> getCommand() {
        return command;
    }
}
