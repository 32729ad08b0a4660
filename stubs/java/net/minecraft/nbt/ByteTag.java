// Stand-in for Minecraft's ByteTag: Minecraft can't be had here.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    private final byte data;

    ByteTag(byte data) { this.data = data; }

    public static final ByteTag ZERO = new ByteTag((byte) 0);
    public static final ByteTag ONE = new ByteTag((byte) 1);

    /**
     * Only 0 and 1 come back as shared instances here. Minecraft caches every byte value, so
     * identity checks on other values can differ.
     */
    public static ByteTag valueOf(byte data) { return data == 0 ? ZERO : data == 1 ? ONE : new ByteTag(data); }
    public static ByteTag valueOf(boolean data) { return data ? ONE : ZERO; }

    @Override public byte getId() { return Tag.TAG_BYTE; }
    @Override public ByteTag copy() { return this; }
    @Override public void write(DataOutput out) throws IOException { out.writeByte(this.data); }
    @Override public long getAsLong() { return (long) this.data; }
    @Override public int getAsInt() { return (int) this.data; }
    @Override public short getAsShort() { return (short) this.data; }
    @Override public byte getAsByte() { return (byte) this.data; }
    @Override public double getAsDouble() { return this.data; }
    @Override public float getAsFloat() { return (float) this.data; }
    @Override public Number getAsNumber() { return this.data; }
    @Override public String getAsString() { return this.data + "b"; }
    @Override public boolean equals(Object o) { return this == o || (o instanceof ByteTag t && t.data == this.data); }
    @Override public int hashCode() { return this.data; }
}
