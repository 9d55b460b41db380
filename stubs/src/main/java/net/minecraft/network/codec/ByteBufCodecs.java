// Stand-in for Minecraft 1.21.1's ByteBufCodecs: the codecs the mod's payloads are built from.
package net.minecraft.network.codec;

import java.util.Collection;
import java.util.Map;
import java.util.function.IntFunction;

import net.minecraft.network.FriendlyByteBuf;

public interface ByteBufCodecs {
    StreamCodec<FriendlyByteBuf, Integer> VAR_INT = StreamCodec.of(FriendlyByteBuf::writeVarInt, FriendlyByteBuf::readVarInt);
    StreamCodec<FriendlyByteBuf, Long> VAR_LONG = StreamCodec.of(FriendlyByteBuf::writeVarLong, FriendlyByteBuf::readVarLong);
    StreamCodec<FriendlyByteBuf, Float> FLOAT = StreamCodec.of(FriendlyByteBuf::writeFloat, FriendlyByteBuf::readFloat);
    StreamCodec<FriendlyByteBuf, String> STRING_UTF8 = StreamCodec.of(FriendlyByteBuf::writeUtf, FriendlyByteBuf::readUtf);

    static <B extends FriendlyByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(
            IntFunction<C> factory, StreamCodec<? super B, V> element) {
        return StreamCodec.of((buffer, values) -> {
            buffer.writeVarInt(values.size());
            for (V value : values) element.encode(buffer, value);
        }, buffer -> {
            int size = buffer.readVarInt();
            // The count read goes to the factory as it is, where Minecraft passes at most 65536;
            // the map codec below does the same.
            C values = factory.apply(size);
            for (int i = 0; i < size; i++) values.add(element.decode(buffer));
            return values;
        });
    }

    static <B extends FriendlyByteBuf, V, C extends Collection<V>> StreamCodec.CodecOperation<B, V, C> collection(
            IntFunction<C> factory) {
        return element -> collection(factory, element);
    }

    static <B extends FriendlyByteBuf, K, V, M extends Map<K, V>> StreamCodec<B, M> map(
            IntFunction<? extends M> factory, StreamCodec<? super B, K> keys, StreamCodec<? super B, V> values) {
        return StreamCodec.of((buffer, map) -> {
            buffer.writeVarInt(map.size());
            map.forEach((key, value) -> {
                keys.encode(buffer, key);
                values.encode(buffer, value);
            });
        }, buffer -> {
            int size = buffer.readVarInt();
            M map = factory.apply(size);
            for (int i = 0; i < size; i++) map.put(keys.decode(buffer), values.decode(buffer));
            return map;
        });
    }
}
