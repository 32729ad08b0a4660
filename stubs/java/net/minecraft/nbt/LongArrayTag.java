// Stand-in for Minecraft's LongArrayTag: Minecraft can't be had here.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class LongArrayTag extends CollectionTag<LongTag> {
    private long[] data;

    public LongArrayTag(long[] data) { this.data = data; }

    public LongArrayTag(List<Long> list) {
        this.data = new long[list.size()];
        for (int i = 0; i < this.data.length; i++) this.data[i] = list.get(i);
    }

    public long[] getAsLongArray() { return this.data; }
    @Override public byte getId() { return Tag.TAG_LONG_ARRAY; }
    @Override public byte getElementType() { return Tag.TAG_LONG; }
    @Override public LongArrayTag copy() { return new LongArrayTag(this.data.clone()); }
    @Override public void write(DataOutput out) throws IOException {
        out.writeInt(this.data.length);
        for (long v : this.data) out.writeLong(v);
    }
    @Override public int size() { return this.data.length; }
    @Override public LongTag get(int i) { return LongTag.valueOf(this.data[i]); }
    @Override public LongTag set(int i, LongTag t) { long old = this.data[i]; this.data[i] = t.getAsLong(); return LongTag.valueOf(old); }
    @Override public void add(int i, LongTag t) {
        long[] n = Arrays.copyOf(this.data, this.data.length + 1);
        System.arraycopy(this.data, i, n, i + 1, this.data.length - i);
        n[i] = t.getAsLong();
        this.data = n;
    }
    @Override public LongTag remove(int i) {
        long old = this.data[i];
        long[] n = new long[this.data.length - 1];
        System.arraycopy(this.data, 0, n, 0, i);
        System.arraycopy(this.data, i + 1, n, i, this.data.length - i - 1);
        this.data = n;
        return LongTag.valueOf(old);
    }
    @Override public boolean setTag(int i, Tag t) {
        if (t instanceof NumericTag n) { this.data[i] = n.getAsLong(); return true; }
        return false;
    }
    @Override public boolean addTag(int i, Tag t) {
        if (t instanceof NumericTag n) { this.add(i, LongTag.valueOf(n.getAsLong())); return true; }
        return false;
    }
    @Override public void clear() { this.data = new long[0]; }
    @Override public boolean equals(Object o) { return this == o || (o instanceof LongArrayTag t && Arrays.equals(t.data, this.data)); }
    @Override public int hashCode() { return Arrays.hashCode(this.data); }
    /**
     * Elements print with no suffix here, so a tag holding 1 and 2 gives [L;1,2], while
     * Minecraft's printer marks each element as a long: [L;1L,2L].
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder("[L;");
        for (int i = 0; i < this.data.length; i++) b.append(i == 0 ? "" : ",").append(this.data[i]);
        return b.append(']').toString();
    }
}
