// Stand-in for Minecraft 1.21.1's UUIDUtil: a UUID as two longs.
package net.minecraft.core;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public class UUIDUtil {
    public static final StreamCodec<FriendlyByteBuf, UUID> STREAM_CODEC = StreamCodec.of((buffer, id) -> {
        buffer.writeLong(id.getMostSignificantBits());
        buffer.writeLong(id.getLeastSignificantBits());
    }, buffer -> new UUID(buffer.readLong(), buffer.readLong()));
}
