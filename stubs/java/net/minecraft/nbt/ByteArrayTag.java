// Stand-in for Minecraft's ByteArrayTag: Minecraft can't be had here.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class ByteArrayTag extends CollectionTag<ByteTag> {
    private byte[] data;

    public ByteArrayTag(byte[] data) { this.data = data; }

    public ByteArrayTag(List<Byte> list) {
        this.data = new byte[list.size()];
        for (int i = 0; i < this.data.length; i++) this.data[i] = list.get(i);
    }

    public byte[] getAsByteArray() { return this.data; }
    @Override public byte getId() { return Tag.TAG_BYTE_ARRAY; }
    @Override public byte getElementType() { return Tag.TAG_BYTE; }
    @Override public ByteArrayTag copy() { return new ByteArrayTag(this.data.clone()); }
    @Override public void write(DataOutput out) throws IOException {
        out.writeInt(this.data.length);
        for (byte v : this.data) out.writeByte(v);
    }
    @Override public int size() { return this.data.length; }
    @Override public ByteTag get(int i) { return ByteTag.valueOf(this.data[i]); }
    @Override public ByteTag set(int i, ByteTag t) { byte old = this.data[i]; this.data[i] = t.getAsByte(); return ByteTag.valueOf(old); }
    @Override public void add(int i, ByteTag t) {
        byte[] n = Arrays.copyOf(this.data, this.data.length + 1);
        System.arraycopy(this.data, i, n, i + 1, this.data.length - i);
        n[i] = t.getAsByte();
        this.data = n;
    }
    @Override public ByteTag remove(int i) {
        byte old = this.data[i];
        byte[] n = new byte[this.data.length - 1];
        System.arraycopy(this.data, 0, n, 0, i);
        System.arraycopy(this.data, i + 1, n, i, this.data.length - i - 1);
        this.data = n;
        return ByteTag.valueOf(old);
    }
    @Override public boolean setTag(int i, Tag t) {
        if (t instanceof NumericTag n) { this.data[i] = n.getAsByte(); return true; }
        return false;
    }
    @Override public boolean addTag(int i, Tag t) {
        if (t instanceof NumericTag n) { this.add(i, ByteTag.valueOf(n.getAsByte())); return true; }
        return false;
    }
    @Override public void clear() { this.data = new byte[0]; }
    @Override public boolean equals(Object o) { return this == o || (o instanceof ByteArrayTag t && Arrays.equals(t.data, this.data)); }
    @Override public int hashCode() { return Arrays.hashCode(this.data); }
    /**
     * Elements print with no suffix here, so a tag holding 1 and 2 gives [B;1,2], while
     * Minecraft's printer marks each element as a byte: [B;1B,2B].
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder("[B;");
        for (int i = 0; i < this.data.length; i++) b.append(i == 0 ? "" : ",").append(this.data[i]);
        return b.append(']').toString();
    }
}
