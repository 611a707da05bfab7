// Stand-in for Forge's config API, written for this mod's build: only what the mod calls.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * A set of typed values, each at a dotted path in a TOML file. Built with {@link Builder}, then
 * bound to a file with {@link #load(Path)}; values can be read only after that.
 */
public class ForgeConfigSpec {

    private final List<ConfigValue<?>> values;
    private final List<List<String>> sections;
    private CommentedFileConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values, List<List<String>> sections) {
        this.values = Collections.unmodifiableList(values);
        this.sections = Collections.unmodifiableList(sections);
        for (ConfigValue<?> value : values) {
            value.spec = this;
        }
    }

    /**
     * Reads the TOML file (writing it first when missing). Values that are missing or of the wrong
     * type are reset to their defaults, missing comments are put back, and the file is saved again
     * if anything had to be corrected. Calling it again re-reads the file (a reload).
     */
    public synchronized void load(Path file) {
        boolean existed = Files.exists(file);
        CommentedFileConfig loaded = CommentedFileConfig.builder(file, TomlFormat.instance())
                .sync()
                .preserveInsertionOrder()
                .charset(StandardCharsets.UTF_8)
                .writingMode(WritingMode.REPLACE)
                .build();
        if (existed) {
            loaded.load();
        }
        boolean dirty = !existed;
        for (List<String> section : sections) {
            if (!(loaded.get(section) instanceof CommentedConfig)) {
                loaded.set(section, loaded.createSubConfig());
                dirty = true;
            }
        }
        for (ConfigValue<?> value : values) {
            Object current = loaded.get(value.path);
            if (current == null || !value.defaultValue.getClass().isInstance(current)) {
                loaded.set(value.path, value.defaultValue);
                dirty = true;
            }
            if (value.comment != null && !value.comment.equals(loaded.getComment(value.path))) {
                loaded.setComment(value.path, value.comment);
                dirty = true;
            }
        }
        if (dirty) {
            loaded.save();
        }
        CommentedFileConfig previous = this.config;
        this.config = loaded;
        if (previous != null) {
            previous.close();
        }
    }

    private CommentedFileConfig requireLoaded() {
        CommentedFileConfig current = config;
        if (current == null) {
            throw new IllegalStateException("Cannot get config value before config is loaded");
        }
        return current;
    }

    /** Collects sections and values; {@link #build()} turns them into a spec. */
    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<List<String>> sections = new ArrayList<>();
        private String pendingComment;

        /** Opens a section; it stays open until the matching {@link #pop()}. */
        public Builder push(String name) {
            currentPath.add(Objects.requireNonNull(name, "name"));
            sections.add(List.copyOf(currentPath));
            return this;
        }

        public Builder pop() {
            if (currentPath.isEmpty()) {
                throw new IllegalArgumentException("Attempted to pop more elements than pushed");
            }
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        /** Comment for the next define only. */
        public Builder comment(String comment) {
            pendingComment = comment;
            return this;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return add(new BooleanValue(pathOf(key), defaultValue, takeComment()));
        }

        public <T> ConfigValue<T> define(String key, T defaultValue) {
            return add(new ConfigValue<>(pathOf(key), Objects.requireNonNull(defaultValue, "defaultValue"), takeComment()));
        }

        public ForgeConfigSpec build() {
            if (!currentPath.isEmpty()) {
                throw new IllegalStateException("Sections still open at build(): " + currentPath);
            }
            return new ForgeConfigSpec(new ArrayList<>(values), new ArrayList<>(sections));
        }

        private List<String> pathOf(String key) {
            List<String> path = new ArrayList<>(currentPath);
            path.add(Objects.requireNonNull(key, "key"));
            return List.copyOf(path);
        }

        private String takeComment() {
            String comment = pendingComment;
            pendingComment = null;
            return comment;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            for (ConfigValue<?> existing : values) {
                if (existing.getPath().equals(value.getPath())) {
                    throw new IllegalArgumentException("Duplicate config key: " + value);
                }
            }
            values.add(value);
            return value;
        }
    }

    /** One value of the spec; {@link #get()} reads it from the loaded file. */
    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        private ForgeConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
        }

        public List<String> getPath() {
            return path;
        }

        @SuppressWarnings("unchecked")
        public T get() {
            if (spec == null) {
                throw new IllegalStateException("Cannot get config value before spec is built");
            }
            Object value = spec.requireLoaded().get(path);
            return defaultValue.getClass().isInstance(value) ? (T) value : defaultValue;
        }

        @Override
        public String toString() {
            return String.join(".", path);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment);
        }
    }
}
