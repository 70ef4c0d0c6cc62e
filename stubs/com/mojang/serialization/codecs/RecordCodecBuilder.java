// Stand-in for DataFixerUpper's RecordCodecBuilder.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    public RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).codec;
    }

    private void encode(O record, JsonObject out) {
        codec.write(getter.apply(record), out);
    }

    /** Reads the fields in order (first error wins), then builds the record from them. */
    private static <O> RecordCodecBuilder<O, O> build(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> fn) {
        return new RecordCodecBuilder<>(o -> o, new MapCodec<>() {
            public DataResult<O> read(JsonObject json) {
                Object[] args = new Object[fields.size()];
                String[] error = new String[1];
                for (int i = 0; i < args.length && error[0] == null; i++) {
                    args[i] = fields.get(i).codec.read(json).resultOrPartial(m -> error[0] = m).orElse(null);
                }
                return error[0] != null ? DataResult.error(() -> error[0]) : DataResult.success(fn.apply(args));
            }

            public void write(O value, JsonObject out) {
                fields.forEach(f -> f.encode(value, out));
            }
        });
    }

    /**
     * Has group overloads only for one, two and seven fields, where the library's Instance has
     * them for one through sixteen.
     */
    @SuppressWarnings("unchecked")
    public static final class Instance<O> {
        public <T1> Group<O, Function<T1, O>> group(RecordCodecBuilder<O, T1> f1) {
            // The instance passed to apply is ignored here, unlike the library, which builds the
            // codec through it.
            return (i, fn) -> build(List.of(f1), a -> fn.apply((T1) a[0]));
        }

        public <T1, T2> Group<O, BiFunction<T1, T2, O>> group(RecordCodecBuilder<O, T1> f1,
                RecordCodecBuilder<O, T2> f2) {
            return (i, fn) -> build(List.of(f1, f2), a -> fn.apply((T1) a[0], (T2) a[1]));
        }

        public <T1, T2, T3, T4, T5, T6, T7> Group<O, Function7<T1, T2, T3, T4, T5, T6, T7, O>> group(
                RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3,
                RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6,
                RecordCodecBuilder<O, T7> f7) {
            return (i, fn) -> build(List.of(f1, f2, f3, f4, f5, f6, f7), a -> fn.apply(
                    (T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6]));
        }
    }

    public interface Group<O, FN> {
        RecordCodecBuilder<O, O> apply(Instance<O> instance, FN fn);
    }

    public interface Function7<T1, T2, T3, T4, T5, T6, T7, R> {
        R apply(T1 a, T2 b, T3 c, T4 d, T5 e, T6 f, T7 g);
    }
}
