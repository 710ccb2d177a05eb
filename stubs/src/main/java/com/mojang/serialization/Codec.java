// Stand-in for DataFixerUpper's Codec: a small working replacement, decode side only, reading JSON through JsonOps.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

@FunctionalInterface
public interface Codec<A> {
    Codec<String> STRING = in -> JsonOps.INSTANCE.getStringValue(in);
    Codec<Double> DOUBLE = in -> JsonOps.INSTANCE.getNumberValue(in).map(Number::doubleValue);
    Codec<Integer> INT = in -> JsonOps.INSTANCE.getNumberValue(in).map(Number::intValue);
    Codec<Boolean> BOOL = in -> JsonOps.INSTANCE.getBooleanValue(in);

    DataResult<A> decode(JsonElement input);

    /**
     * The ops argument is ignored and the input is always read as Gson JSON, unlike
     * DataFixerUpper, which reads through the given DynamicOps.
     */
    default DataResult<A> parse(JsonOps ops, JsonElement input) {
        return decode(input);
    }

    default Codec<List<A>> listOf() {
        return in -> {
            if (!(in instanceof JsonArray array)) return DataResult.error("Not a list: " + in);
            List<A> list = new ArrayList<>();
            for (JsonElement element : array) {
                DataResult<A> result = decode(element);
                if (result.result().isEmpty()) return DataResult.error(result.error().orElseThrow());
                list.add(result.result().get());
            }
            return DataResult.success(List.copyOf(list));
        };
    }

    /**
     * The from function is ignored because only decoding is kept; DataFixerUpper uses it to
     * encode.
     */
    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return in -> decode(in).map(to);
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.field(name, this, null);
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return MapCodec.field(name, this, defaultValue);
    }

    static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
        return in -> {
            DataResult<F> left = first.decode(in);
            if (left.result().isPresent()) return DataResult.success(Either.left(left.result().get()));
            DataResult<S> right = second.decode(in);
            if (right.result().isPresent()) return DataResult.success(Either.right(right.result().get()));
            return DataResult.error("Failed to parse either: " + left.error().orElseThrow() + "; " + right.error().orElseThrow());
        };
    }

    static <F, S> Codec<Pair<F, S>> pair(Codec<F> first, Codec<S> second) {
        return in -> first.decode(in).flatMap(f -> second.decode(in).map(s -> Pair.of(f, s)));
    }

    static <A> Codec<A> recursive(String name, Function<Codec<A>, Codec<A>> wrapped) {
        List<Codec<A>> holder = new ArrayList<>(1);
        Codec<A> self = in -> holder.get(0).decode(in);
        holder.add(wrapped.apply(self));
        return self;
    }
}
