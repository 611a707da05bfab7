// Stand-in for Brigadier (com.mojang.brigadier), written for this mod's build: only what the mod calls.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;

import java.util.LinkedHashMap;
import java.util.Map;

/** What a command sees when it runs: the source and the parsed arguments. */
public class CommandContext<S> {
    private static final Map<Class<?>, Class<?>> BOXED = Map.of(
            int.class, Integer.class, long.class, Long.class, double.class, Double.class,
            float.class, Float.class, boolean.class, Boolean.class, short.class, Short.class,
            byte.class, Byte.class, char.class, Character.class);

    private final S source;
    private final Map<String, ParsedArgument<S, ?>> arguments;
    private final Command<S> command;

    public CommandContext(S source, Map<String, ParsedArgument<S, ?>> arguments, Command<S> command) {
        this.source = source;
        this.arguments = new LinkedHashMap<>(arguments);
        this.command = command;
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
            // The wanted type is named by its simple name here, where Brigadier appends the class
            // itself, as in "class java.lang.Integer".
            throw new IllegalArgumentException("Argument '" + name + "' is defined as "
                    + result.getClass().getSimpleName() + ", not " + clazz.getSimpleName());
        }
        return (V) result;
    }

    public Command<S> getCommand() {
        return command;
    }
}
