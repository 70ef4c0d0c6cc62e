// Stand-in for DataFixerUpper's MapCodec.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * Reads and writes Gson JsonObjects directly, where the library's MapCodec encodes and decodes
 * through any DynamicOps.
 */
public abstract class MapCodec<A> {
    public abstract DataResult<A> read(JsonObject json);

    public abstract void write(A value, JsonObject out);

    static <A> MapCodec<A> of(Function<JsonObject, DataResult<A>> read, BiConsumer<A, JsonObject> write) {
        return new MapCodec<>() {
            public DataResult<A> read(JsonObject json) {
                return read.apply(json);
            }

            public void write(A value, JsonObject out) {
                write.accept(value, out);
            }
        };
    }

    static <A> Codec<A> codecOf(Function<JsonElement, DataResult<A>> read, Function<A, JsonElement> write) {
        return new Codec<>() {
            public DataResult<A> read(JsonElement json) {
                return read.apply(json);
            }

            public JsonElement write(A value) {
                return write.apply(value);
            }
        };
    }

    /** A codec for a whole JSON object holding these fields. */
    public Codec<A> codec() {
        return codecOf(json -> json instanceof JsonObject o ? read(o) : DataResult.error(() -> "Not an object: " + json),
                value -> {
                    JsonObject out = new JsonObject();
                    write(value, out);
                    return out;
                });
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(getter, this);
    }
}
