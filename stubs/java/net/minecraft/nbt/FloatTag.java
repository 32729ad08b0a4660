// Stand-in for Minecraft's FloatTag: Minecraft can't be had here.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class FloatTag extends NumericTag {
    private final float data;

    FloatTag(float data) { this.data = data; }

    public static FloatTag valueOf(float data) { return new FloatTag(data); }

    @Override public byte getId() { return Tag.TAG_FLOAT; }
    @Override public FloatTag copy() { return this; }
    @Override public void write(DataOutput out) throws IOException { out.writeFloat(this.data); }
    @Override public long getAsLong() { return (long) this.data; }
    /**
     * This cast truncates toward zero, so -1.5f gives -1 here, while Minecraft floors it to -2.
     * The short and byte getters truncate the same way.
     */
    @Override public int getAsInt() { return (int) this.data; }
    @Override public short getAsShort() { return (short) this.data; }
    @Override public byte getAsByte() { return (byte) this.data; }
    @Override public double getAsDouble() { return this.data; }
    @Override public float getAsFloat() { return (float) this.data; }
    @Override public Number getAsNumber() { return this.data; }
    @Override public String getAsString() { return this.data + "f"; }
    @Override public boolean equals(Object o) { return this == o || (o instanceof FloatTag t && t.data == this.data); }
    @Override public int hashCode() { return Double.hashCode(this.data); }
}
