// Stand-in for DataFixerUpper's DataResult: a small working replacement (a value or an error message).
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;

/**
 * error() yields the message itself here; DataFixerUpper yields an Error whose message() holds it.
 */
public record DataResult<R>(Optional<R> result, Optional<String> error) {
    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(Optional.of(value), Optional.empty());
    }

    public static <R> DataResult<R> error(String message) {
        return new DataResult<>(Optional.empty(), Optional.of(message));
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
        return flatMap(value -> success(function.apply(value)));
    }

    public <T> DataResult<T> flatMap(Function<? super R, DataResult<T>> function) {
        return result.isPresent() ? function.apply(result.get()) : error(error.orElseThrow());
    }
}
