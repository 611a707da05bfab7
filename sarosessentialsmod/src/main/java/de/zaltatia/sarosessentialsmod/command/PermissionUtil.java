package de.zaltatia.sarosessentialsmod.command;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import me.lucko.fabric.api.permissions.v0.Permissions;

import net.minecraft.commands.CommandSourceStack;

/**
 * Helper for check-or-op permission gating.
 */
public final class PermissionUtil {
    private PermissionUtil() {
    }

    /**
     * Return a predicate for requires(...) that allows everyone when no op is needed, otherwise checks
     * the "command.&lt;name&gt;" permission node with a fallback to permission level 2.
     */
    public static Predicate<CommandSourceStack> requiresCommand(String commandName, BooleanSupplier needOpSupplier) {
        // For example "home" gives the node "command.home".
        String node = "command." + commandName;
        return (source) -> {
            // The supplier is read on every check, so changing the op requirement applies without
            // re-registering the command.
            if (!needOpSupplier.getAsBoolean()) return true;
            return Permissions.check(source, node, 2);
        };
    }

    /**
     * True for sources with permission level 2, the level every other check in the program uses.
     */
    public static boolean isOperator(CommandSourceStack source) {
        return source.hasPermission(2);
    }
}
