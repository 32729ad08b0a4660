// Stand-in for Minecraft's ShortTag: Minecraft can't be had here.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ShortTag extends NumericTag {
    private final short data;

    ShortTag(short data) { this.data = data; }

    /**
     * This stub builds a new tag on every call, unlike Minecraft, which returns shared cached tags
     * for values from -128 to 1024.
     */
    public static ShortTag valueOf(short data) { return new ShortTag(data); }

    @Override public byte getId() { return Tag.TAG_SHORT; }
    @Override public ShortTag copy() { return this; }
    @Override public void write(DataOutput out) throws IOException { out.writeShort(this.data); }
    @Override public long getAsLong() { return (long) this.data; }
    @Override public int getAsInt() { return (int) this.data; }
    @Override public short getAsShort() { return (short) this.data; }
    @Override public byte getAsByte() { return (byte) this.data; }
    @Override public double getAsDouble() { return this.data; }
    @Override public float getAsFloat() { return (float) this.data; }
    @Override public Number getAsNumber() { return this.data; }
    @Override public String getAsString() { return this.data + "s"; }
    @Override public boolean equals(Object o) { return this == o || (o instanceof ShortTag t && t.data == this.data); }
    @Override public int hashCode() { return this.data; }
}
