// Stand-in for DataFixerUpper's Codec.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    DataResult<A> read(JsonElement json);

    JsonElement write(A value);

    Codec<String> STRING = MapCodec.codecOf(json -> json instanceof JsonPrimitive p && p.isString()
            ? DataResult.success(p.getAsString()) : DataResult.error(() -> "Not a string: " + json), JsonPrimitive::new);

    /**
     * Ignores ops and casts the input to JsonElement, where DataFixerUpper decodes through the ops
     * given.
     */
    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return read((JsonElement) input);
    }

    @SuppressWarnings("unchecked")
    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
        return DataResult.success((T) write(value));
    }

    default Codec<List<A>> listOf() {
        return MapCodec.codecOf(json -> {
            if (!(json instanceof JsonArray array)) {
                return DataResult.error(() -> "Not an array: " + json);
            }
            // Stops at the first bad element, unlike DataFixerUpper, which keeps the decoded
            // elements as a partial result.
            DataResult<List<A>> out = DataResult.success(new ArrayList<>());
            for (JsonElement e : array) {
                out = out.flatMap(list -> read(e).map(v -> {
                    list.add(v);
                    return list;
                }));
            }
            return out.map(List::copyOf);
        }, list -> {
            JsonArray array = new JsonArray();
            list.forEach(v -> array.add(write(v)));
            return array;
        });
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of(json -> json.has(name) ? read(json.get(name)).prefix(name)
                : DataResult.error(() -> "No key " + name), (v, out) -> out.add(name, write(v)));
    }

    /** Missing or null decodes as empty; empty is left out when encoding. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.of(json -> {
            JsonElement e = json.get(name);
            return e == null || e.isJsonNull() ? DataResult.success(Optional.empty())
                    : read(e).prefix(name).map(Optional::of);
        }, (v, out) -> v.ifPresent(x -> out.add(name, write(x))));
    }

    /** Missing or null decodes as defaultValue; encoding always writes the field. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        // DataFixerUpper leaves out a value equal to the default when encoding.
        MapCodec<Optional<A>> optional = optionalFieldOf(name);
        return MapCodec.of(json -> optional.read(json).map(v -> v.orElse(defaultValue)),
                (v, out) -> out.add(name, write(v)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to,
            Function<? super S, ? extends A> from) {
        return MapCodec.codecOf(json -> read(json).flatMap(to), s -> write(from.apply(s)));
    }
}
