// Stand-in for DataFixerUpper's DataResult.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * An error carries no value here, unlike DataFixerUpper, whose errors can keep a partial result
 * that resultOrPartial would return.
 */
public final class DataResult<R> {
    private final R value;
    private final Supplier<String> error;

    private DataResult(R value, Supplier<String> error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, message);
    }

    /** On error, passes the message to onError and returns empty. */
    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (error != null) {
            onError.accept(error.get());
        }
        return error == null ? Optional.ofNullable(value) : Optional.empty();
    }

    public R getOrThrow() {
        if (error != null) {
            throw new IllegalStateException(error.get());
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    <S> DataResult<S> flatMap(Function<? super R, ? extends DataResult<? extends S>> f) {
        return error != null ? error(error) : (DataResult<S>) f.apply(value);
    }

    <S> DataResult<S> map(Function<? super R, ? extends S> f) {
        return flatMap(v -> success(f.apply(v)));
    }

    DataResult<R> prefix(String name) {
        return error == null ? this : error(() -> name + ": " + error.get());
    }
}
