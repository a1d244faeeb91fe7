// Stand-in for Minecraft 26.2's RegistryFriendlyByteBuf: a growable byte buffer with var-ints and UTF-8 strings.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class RegistryFriendlyByteBuf {
    private byte[] data;
    private int writerIndex;
    private int readerIndex;

    public RegistryFriendlyByteBuf() {
        this(new byte[0]);
    }

    public RegistryFriendlyByteBuf(byte[] bytes) {
        this.data = bytes.clone();
        this.writerIndex = bytes.length;
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(data, writerIndex);
    }

    public void writeByte(int value) {
        if (writerIndex == data.length) {
            data = Arrays.copyOf(data, Math.max(16, data.length * 2));
        }
        data[writerIndex++] = (byte) value;
    }

    /**
     * Returns 0 to 255, unlike Netty's readByte, which returns a signed byte.
     */
    public int readByte() {
        if (readerIndex >= writerIndex) {
            throw new IndexOutOfBoundsException("No more bytes to read");
        }
        return data[readerIndex++] & 0xFF;
    }

    public void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        writeByte(value);
    }

    /**
     * There is no five-byte limit here, while Minecraft throws on a var-int that runs longer.
     */
    public int readVarInt() {
        int value = 0;
        int shift = 0;
        int next;
        do {
            next = readByte();
            value |= (next & 0x7F) << shift;
            shift += 7;
        } while ((next & 0x80) != 0);
        return value;
    }

    public void writeUtf(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        for (byte b : bytes) {
            writeByte(b);
        }
    }

    /**
     * There is no maximum string length, unlike Minecraft's readUtf.
     */
    public String readUtf() {
        int length = readVarInt();
        if (length > writerIndex - readerIndex) {
            throw new IndexOutOfBoundsException("String longer than the buffer");
        }
        String text = new String(data, readerIndex, length, StandardCharsets.UTF_8);
        readerIndex += length;
        return text;
    }
}
