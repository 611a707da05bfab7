// Stand-in for Forge's config API, written for this mod's build: only what the mod calls.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Objects;

/** A registered config: which mod, which kind, which spec, and the file it lives in. */
public class ModConfig {

    public enum Type {
        COMMON, CLIENT, SERVER;

        /** "common", "client" or "server", as used in the file name. */
        public String extension() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String modId;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this.type = Objects.requireNonNull(type, "type");
        this.spec = Objects.requireNonNull(spec, "spec");
        this.modId = Objects.requireNonNull(modId, "modId");
    }

    /** e.g. {@code sarosessentialsmod-common.toml}. */
    public String getFileName() {
        return modId + "-" + type.extension() + ".toml";
    }

    /** Creates configDir if needed and loads (or first writes) {@link #getFileName()} in it. */
    public void load(Path configDir) {
        try {
            Files.createDirectories(configDir);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot create config directory " + configDir, e);
        }
        spec.load(configDir.resolve(getFileName()));
    }
}
