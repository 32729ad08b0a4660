// Stand-in for Minecraft's IntArrayTag: Minecraft can't be had here.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the ints in one array, which getAsIntArray hands out as is. add and remove replace that
 * array with a resized copy.
 */
public class IntArrayTag extends CollectionTag<IntTag> {
    private int[] data;

    public IntArrayTag(int[] data) { this.data = data; }

    public IntArrayTag(List<Integer> list) {
        this.data = new int[list.size()];
        for (int i = 0; i < this.data.length; i++) this.data[i] = list.get(i);
    }

    public int[] getAsIntArray() { return this.data; }
    @Override public byte getId() { return Tag.TAG_INT_ARRAY; }
    @Override public byte getElementType() { return Tag.TAG_INT; }
    @Override public IntArrayTag copy() { return new IntArrayTag(this.data.clone()); }
    @Override public void write(DataOutput out) throws IOException {
        out.writeInt(this.data.length);
        for (int v : this.data) out.writeInt(v);
    }
    @Override public int size() { return this.data.length; }
    @Override public IntTag get(int i) { return IntTag.valueOf(this.data[i]); }
    @Override public IntTag set(int i, IntTag t) { int old = this.data[i]; this.data[i] = t.getAsInt(); return IntTag.valueOf(old); }
    @Override public void add(int i, IntTag t) {
        int[] n = Arrays.copyOf(this.data, this.data.length + 1);
        System.arraycopy(this.data, i, n, i + 1, this.data.length - i);
        n[i] = t.getAsInt();
        this.data = n;
    }
    @Override public IntTag remove(int i) {
        int old = this.data[i];
        int[] n = new int[this.data.length - 1];
        System.arraycopy(this.data, 0, n, 0, i);
        System.arraycopy(this.data, i + 1, n, i, this.data.length - i - 1);
        this.data = n;
        return IntTag.valueOf(old);
    }
    @Override public boolean setTag(int i, Tag t) {
        if (t instanceof NumericTag n) { this.data[i] = n.getAsInt(); return true; }
        return false;
    }
    @Override public boolean addTag(int i, Tag t) {
        if (t instanceof NumericTag n) { this.add(i, IntTag.valueOf(n.getAsInt())); return true; }
        return false;
    }
    @Override public void clear() { this.data = new int[0]; }
    @Override public boolean equals(Object o) { return this == o || (o instanceof IntArrayTag t && Arrays.equals(t.data, this.data)); }
    @Override public int hashCode() { return Arrays.hashCode(this.data); }
    @Override public String toString() {
        StringBuilder b = new StringBuilder("[I;");
        for (int i = 0; i < this.data.length; i++) b.append(i == 0 ? "" : ",").append(this.data[i]);
        return b.append(']').toString();
    }
}
