// Stand-in for Minecraft's LongTag: Minecraft can't be had here.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag {
    private final long data;

    LongTag(long data) { this.data = data; }

    /**
     * Each call builds a new tag, while Minecraft shares cached tags for small values, so identity
     * comparisons can differ.
     */
    public static LongTag valueOf(long data) { return new LongTag(data); }

    @Override public byte getId() { return Tag.TAG_LONG; }
    @Override public LongTag copy() { return this; }
    @Override public void write(DataOutput out) throws IOException { out.writeLong(this.data); }
    @Override public long getAsLong() { return (long) this.data; }
    @Override public int getAsInt() { return (int) this.data; }
    @Override public short getAsShort() { return (short) this.data; }
    @Override public byte getAsByte() { return (byte) this.data; }
    @Override public double getAsDouble() { return this.data; }
    @Override public float getAsFloat() { return (float) this.data; }
    @Override public Number getAsNumber() { return this.data; }
    @Override public String getAsString() { return this.data + "L"; }
    @Override public boolean equals(Object o) { return this == o || (o instanceof LongTag t && t.data == this.data); }
    @Override public int hashCode() { return (int) (this.data ^ (this.data >>> 32)); }
}
