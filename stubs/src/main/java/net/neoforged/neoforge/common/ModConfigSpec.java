// Stand-in for NeoForge's ModConfigSpec: a small working replacement holding typed values with defaults and ranges.
// get() before the host has loaded the spec throws IllegalStateException, as in the game.
package net.neoforged.neoforge.common;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ModConfigSpec {
    private final Map<String, ConfigValue<?>> values;
    private boolean loaded;

    private ModConfigSpec(Map<String, ConfigValue<?>> values) {
        this.values = values;
        values.values().forEach(value -> value.spec = this);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * NeoForge has no such setter; there the spec counts as loaded once a config file is attached.
     */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Gives the live map keyed by each full path, where NeoForge returns an unmodifiable config
     * tree.
     */
    public Map<String, ConfigValue<?>> getValues() {
        return values;
    }

    public static class Builder {
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();
        private String comment = "";

        public Builder comment(String... comment) {
            this.comment = String.join("\n", comment);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            value.comment = comment;
            comment = "";
            // The path is one flat key, where NeoForge splits a dotted path into nested sections.
            values.put(value.path, value);
            return value;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, defaultValue));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path, defaultValue, min, max));
        }

        @SafeVarargs
        public final <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue, V... acceptableValues) {
            return add(new EnumValue<>(path, defaultValue, acceptableValues));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final String path;
        private final T defaultValue;
        private final Function<String, T> parser;
        private final Predicate<T> valid;
        private ModConfigSpec spec;
        String comment;
        private T value;

        ConfigValue(String path, T defaultValue, Function<String, T> parser, Predicate<T> valid) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.parser = parser;
            this.valid = valid;
            this.value = defaultValue;
        }

        @Override
        public T get() {
            if (!spec.isLoaded()) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return value;
        }

        public T getDefault() {
            return defaultValue;
        }

        public String getComment() {
            return comment;
        }

        public void set(T value) {
            // Throws on a value outside the range or accepted list, whereas NeoForge's set stores
            // it unchecked.
            if (!valid.test(value)) throw new IllegalArgumentException("Value " + value + " is not allowed for " + path);
            this.value = value;
        }

        /** Parses the text as this value's type; a value it can't read or that is out of range is refused. */
        public void setFromString(String text) {
            T parsed;
            try {
                parsed = parser.apply(text);
            } catch (RuntimeException e) {
                throw new IllegalArgumentException("'" + text + "' is no value for " + path);
            }
            set(parsed);
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) {
            super(path, defaultValue, text -> switch (text) {
                case "true" -> true;
                case "false" -> false;
                default -> throw new IllegalArgumentException(text);
            }, value -> true);
        }

        public boolean isTrue() {
            return get();
        }

        public boolean isFalse() {
            return !get();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, double defaultValue, double min, double max) {
            super(path, defaultValue, Double::parseDouble, value -> value >= min && value <= max);
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(String path, T defaultValue, T[] acceptableValues) {
            super(path, defaultValue, text -> Enum.valueOf(defaultValue.getDeclaringClass(), text), value -> Arrays.asList(acceptableValues).contains(value));
        }
    }
}
