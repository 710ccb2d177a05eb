// Stand-in for Minecraft's ByteBufCodecs: a small working replacement with the game's wire formats (VarInt sizes, UTF-8 strings).
package net.minecraft.network.codec;

import com.mojang.datafixers.util.Either;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.IntFunction;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Double> DOUBLE = StreamCodec.of(ByteBuf::writeDouble, ByteBuf::readDouble);
    StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of((buffer, value) -> {
        int v = value;
        while ((v & ~0x7F) != 0) {
            buffer.writeByte((v & 0x7F) | 0x80);
            v >>>= 7;
        }
        buffer.writeByte(v);
    }, buffer -> {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = buffer.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
            if (shift >= 28) throw new IllegalArgumentException("VarInt too big");
        }
    });
    StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((buffer, value) -> {
        // No length limit is kept here, where the game's STRING_UTF8 rejects strings longer than
        // 32767 on both writing and reading.
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        VAR_INT.encode(buffer, bytes.length);
        buffer.writeBytes(bytes);
    }, buffer -> {
        byte[] bytes = new byte[VAR_INT.decode(buffer)];
        buffer.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    });

    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return codec -> StreamCodec.of((buffer, list) -> {
            VAR_INT.encode(buffer, list.size());
            list.forEach(value -> codec.encode(buffer, value));
        }, buffer -> {
            int size = VAR_INT.decode(buffer);
            // The decoded count sizes the list as it is, where the game caps the first capacity at
            // 65536; a negative count makes ArrayList throw.
            List<V> list = new ArrayList<>(size);
            for (int i = 0; i < size; i++) list.add(codec.decode(buffer));
            return list;
        });
    }

    static <B extends ByteBuf, L, R> StreamCodec<B, Either<L, R>> either(StreamCodec<? super B, L> left, StreamCodec<? super B, R> right) {
        return StreamCodec.of((buffer, value) -> {
            buffer.writeBoolean(value.left().isPresent());
            value.map(l -> {
                left.encode(buffer, l);
                return null;
            }, r -> {
                right.encode(buffer, r);
                return null;
            });
        }, buffer -> buffer.readBoolean() ? Either.left(left.decode(buffer)) : Either.right(right.decode(buffer)));
    }

    static <B extends ByteBuf, K, V, M extends Map<K, V>> StreamCodec<B, M> map(IntFunction<? extends M> factory, StreamCodec<? super B, K> keyCodec, StreamCodec<? super B, V> valueCodec) {
        return StreamCodec.of((buffer, map) -> {
            VAR_INT.encode(buffer, map.size());
            map.forEach((key, value) -> {
                keyCodec.encode(buffer, key);
                valueCodec.encode(buffer, value);
            });
        }, buffer -> {
            int size = VAR_INT.decode(buffer);
            // As in list, the decoded count goes to the factory uncapped.
            M map = factory.apply(size);
            for (int i = 0; i < size; i++) map.put(keyCodec.decode(buffer), valueCodec.decode(buffer));
            return map;
        });
    }
}
