package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * Stands in for Minecraft's network buffer: what has been written is then read from the front.
 */
public class FriendlyByteBuf {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private ByteBuffer reading;

    public void writeBytes(byte[] bytes) { written.writeBytes(bytes); }

    public void writeBoolean(boolean value) { written.write(value ? 1 : 0); }

    public void writeVarInt(int value) {
        for (; (value & ~0x7F) != 0; value >>>= 7) written.write(value & 0x7F | 0x80);
        written.write(value);
    }

    public void writeUUID(UUID id) {
        writeBytes(ByteBuffer.allocate(16).putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits()).array());
    }

    /**
     * The first read snapshots what was written so far, so later writes are never read, unlike
     * Minecraft's buffer, where reads and writes share one Netty buffer.
     */
    private ByteBuffer reading() {
        if (reading == null) reading = ByteBuffer.wrap(written.toByteArray());
        return reading;
    }

    public void readBytes(byte[] into) { reading().get(into); }

    public int readableBytes() { return reading().remaining(); }

    public boolean readBoolean() { return reading().get() != 0; }

    /**
     * There is no five-byte limit here, unlike Minecraft, which throws on a longer VarInt.
     */
    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = reading().get();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public UUID readUUID() { return new UUID(reading().getLong(), reading().getLong()); }
}
