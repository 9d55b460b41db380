// Stand-in for Minecraft 1.21.1's FriendlyByteBuf: the game's number and text forms over a Netty buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public class FriendlyByteBuf {
    protected final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public void writeVarLong(long value) {
        while ((value & ~0x7FL) != 0) {
            source.writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        source.writeByte((int) value);
    }

    public long readVarLong() {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 64) throw new IllegalArgumentException("VarLong too big");
            byte b = source.readByte();
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public void writeVarInt(int value) {
        writeVarLong(value & 0xFFFFFFFFL);
    }

    /**
     * Accepts any encoding whose value fits in 32 bits, even one padded past five bytes, which
     * Minecraft's VarInt reader rejects.
     */
    public int readVarInt() {
        long value = readVarLong();
        if (value >>> 32 != 0) throw new IllegalArgumentException("VarInt too big");
        return (int) value;
    }

    public void writeFloat(float value) {
        source.writeFloat(value);
    }

    public float readFloat() {
        return source.readFloat();
    }

    public void writeLong(long value) {
        source.writeLong(value);
    }

    public long readLong() {
        return source.readLong();
    }

    /**
     * No length limit here; Minecraft's writeUtf and readUtf reject strings over 32767 characters.
     */
    public void writeUtf(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        source.writeBytes(bytes);
    }

    public String readUtf() {
        int length = readVarInt();
        if (length > source.readableBytes()) throw new IllegalArgumentException("String longer than the buffer");
        return source.readCharSequence(length, StandardCharsets.UTF_8).toString();
    }
}
