// Stand-in for NeoForge 21.1's ModConfigSpec: values kept in a TOML file through night-config.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private Path file;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /** Reads the file, correcting missing or invalid values to their defaults, and writes it back. */
    @Override
    public void load(Path file) {
        this.file = file;
        Object[] read = new Object[values.size()];
        if (Files.exists(file)) {
            // A file that fails to parse is overwritten with defaults below and no copy is kept,
            // while FML first backs up the broken file.
            try (CommentedFileConfig config = open(file)) {
                config.load();
                for (int i = 0; i < read.length; i++) read[i] = config.get(values.get(i).path);
            } catch (RuntimeException e) {
                // An unreadable file is replaced by the defaults.
            }
        }
        for (int i = 0; i < read.length; i++) values.get(i).accept(read[i]);
        save();
    }

    public void save() {
        if (file == null) throw new IllegalStateException("Cannot save config value before config is loaded");
        try {
            Files.createDirectories(file.getParent());
            try (CommentedFileConfig config = open(file)) {
                for (ConfigValue<?> value : values) {
                    config.set(value.path, value.value);
                    // Only the builder's comment is written, while NeoForge also adds lines such
                    // as the allowed range for ranged values.
                    if (value.comment != null) config.setComment(value.path, " " + value.comment);
                }
                config.save();
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Written at once, not in the background, so a save is on disk when it returns. */
    private static CommentedFileConfig open(Path file) {
        // No file watcher is attached, so later edits on disk are not picked up, while FML reloads
        // a config file when it changes.
        return CommentedFileConfig.builder(file, TomlFormat.instance()).sync().build();
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> path = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n ", lines);
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(defaultValue), name);
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(defaultValue, min, max), name);
        }

        private <V extends ConfigValue<?>> V add(V value, String name) {
            value.path = String.join(".", path) + (path.isEmpty() ? "" : ".") + name;
            value.comment = comment;
            comment = null;
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec(List.copyOf(values));
            values.forEach(v -> v.spec = spec);
            return spec;
        }
    }

    public abstract static class ConfigValue<T> implements java.util.function.Supplier<T> {
        private final T defaultValue;
        String path;
        String comment;
        T value;
        ModConfigSpec spec;

        ConfigValue(T defaultValue) {
            this.defaultValue = defaultValue;
        }

        /** The value read from the file, or the default when it is missing or invalid. */
        abstract T correct(Object read);

        void accept(Object read) {
            value = read == null ? defaultValue : correct(read);
        }

        @Override
        public T get() {
            if (spec.file == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return value;
        }

        public void set(T value) {
            if (spec.file == null) throw new IllegalStateException("Cannot set config value before config is loaded.");
            this.value = value;
        }

        public T getDefault() {
            return defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean defaultValue) {
            super(defaultValue);
        }

        @Override
        Boolean correct(Object read) {
            return read instanceof Boolean b ? b : getDefault();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min, max;

        DoubleValue(double defaultValue, double min, double max) {
            super(defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        Double correct(Object read) {
            return read instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : getDefault();
        }
    }
}
