// Stand-in for Minecraft's ByteBufCodecs.
package net.minecraft.network.codec;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.RegistryFriendlyByteBuf;

public interface ByteBufCodecs {
    /**
     * Prefixes a four-byte int length, where the game writes a VarInt and caps the length.
     */
    StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((buffer, value) -> {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        buffer.writeInt(bytes.length).writeBytes(bytes);
    }, buffer -> buffer.readCharSequence(buffer.readInt(), StandardCharsets.UTF_8).toString());

    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return element -> StreamCodec.of((buffer, value) -> {
            buffer.writeInt(value.size());
            value.forEach(v -> element.encode(buffer, v));
        }, buffer -> {
            List<V> out = new ArrayList<>();
            for (int n = buffer.readInt(); n > 0; n--) {
                out.add(element.decode(buffer));
            }
            return out;
        });
    }

    /** The codec's JSON, sent as a string. */
    static <T> StreamCodec<RegistryFriendlyByteBuf, T> fromCodecWithRegistries(Codec<T> codec) {
        // Encodes without registry context, and the game writes NBT rather than this text.
        return StreamCodec.of((buffer, value) -> STRING_UTF8.encode(buffer, codec.encodeStart(JsonOps.INSTANCE, value).getOrThrow().toString()),
                buffer -> codec.parse(buffer.registryAccess().createSerializationContext(JsonOps.INSTANCE),
                        JsonParser.parseString(STRING_UTF8.decode(buffer))).getOrThrow());
    }
}
