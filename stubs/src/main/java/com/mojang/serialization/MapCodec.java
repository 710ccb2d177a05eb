// Stand-in for DataFixerUpper's MapCodec: a small working replacement reading one field of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

public final class MapCodec<A> {
    private final String name;
    private final Codec<A> codec;
    private final A defaultValue;

    private MapCodec(String name, Codec<A> codec, A defaultValue) {
        this.name = name;
        this.codec = codec;
        this.defaultValue = defaultValue;
    }

    static <A> MapCodec<A> field(String name, Codec<A> codec, A defaultValue) {
        return new MapCodec<>(name, codec, defaultValue);
    }

    /** A missing field gives the default of an optional field, else an error; a present one must decode. */
    public DataResult<A> decode(JsonObject object) {
        JsonElement value = object.get(name);
        if (value == null) return defaultValue != null ? DataResult.success(defaultValue) : DataResult.error("No key " + name + " in " + object);
        return codec.decode(value);
    }

    public Codec<A> codec() {
        return in -> in instanceof JsonObject object ? decode(object) : DataResult.error("Not a map: " + in);
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this);
    }
}
