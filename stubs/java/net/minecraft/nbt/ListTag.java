// Stand-in for Minecraft's ListTag: Minecraft can't be had here.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends CollectionTag<Tag> {
    private final List<Tag> list;
    private byte type;

    public ListTag() { this(new ArrayList<>(), Tag.TAG_END); }

    ListTag(List<Tag> list, byte type) {
        this.list = list;
        this.type = type;
    }

    @Override public byte getId() { return Tag.TAG_LIST; }
    @Override public byte getElementType() { return this.type; }

    @Override
    public void write(DataOutput out) throws IOException {
        this.type = this.list.isEmpty() ? Tag.TAG_END : this.list.get(0).getId();
        out.writeByte(this.type);
        out.writeInt(this.list.size());
        for (Tag t : this.list) t.write(out);
    }

    @Override
    public ListTag copy() {
        List<Tag> copy = new ArrayList<>(this.list.size());
        for (Tag t : this.list) copy.add(t.copy());
        return new ListTag(copy, this.type);
    }

    private boolean accepts(Tag t) {
        if (t.getId() == Tag.TAG_END) return false;
        if (this.type == Tag.TAG_END) {
            this.type = t.getId();
            return true;
        }
        return this.type == t.getId();
    }

    @Override public int size() { return this.list.size(); }
    @Override public Tag get(int i) { return this.list.get(i); }

    @Override
    public Tag set(int i, Tag t) {
        if (!this.setTag(i, t)) throw new UnsupportedOperationException("Trying to add tag of type " + t.getId() + " to list of " + this.type);
        // This returns the tag just stored, while Minecraft's ListTag.set returns the element it
        // replaced, as List.set requires.
        return t;
    }

    @Override
    public void add(int i, Tag t) {
        if (!this.addTag(i, t)) throw new UnsupportedOperationException("Trying to add tag of type " + t.getId() + " to list of " + this.type);
    }

    @Override
    public Tag remove(int i) {
        Tag old = this.list.remove(i);
        if (this.list.isEmpty()) this.type = Tag.TAG_END;
        return old;
    }

    @Override
    public boolean setTag(int i, Tag t) {
        if (!this.accepts(t)) return false;
        this.list.set(i, t);
        return true;
    }

    @Override
    public boolean addTag(int i, Tag t) {
        if (!this.accepts(t)) return false;
        this.list.add(i, t);
        return true;
    }

    @Override
    public void clear() {
        this.list.clear();
        this.type = Tag.TAG_END;
    }

    @Override public boolean isEmpty() { return this.list.isEmpty(); }

    public CompoundTag getCompound(int i) {
        if (i >= 0 && i < this.list.size() && this.list.get(i) instanceof CompoundTag c) return c;
        return new CompoundTag();
    }

    public ListTag getList(int i) {
        if (i >= 0 && i < this.list.size() && this.list.get(i) instanceof ListTag l) return l;
        return new ListTag();
    }

    public short getShort(int i) {
        return i >= 0 && i < this.list.size() && this.list.get(i) instanceof ShortTag t ? t.getAsShort() : 0;
    }

    public int getInt(int i) {
        return i >= 0 && i < this.list.size() && this.list.get(i) instanceof IntTag t ? t.getAsInt() : 0;
    }

    public int[] getIntArray(int i) {
        return i >= 0 && i < this.list.size() && this.list.get(i) instanceof IntArrayTag t ? t.getAsIntArray() : new int[0];
    }

    public long[] getLongArray(int i) {
        return i >= 0 && i < this.list.size() && this.list.get(i) instanceof LongArrayTag t ? t.getAsLongArray() : new long[0];
    }

    public double getDouble(int i) {
        return i >= 0 && i < this.list.size() && this.list.get(i) instanceof DoubleTag t ? t.getAsDouble() : 0.0;
    }

    public float getFloat(int i) {
        return i >= 0 && i < this.list.size() && this.list.get(i) instanceof FloatTag t ? t.getAsFloat() : 0.0F;
    }

    public String getString(int i) {
        if (i < 0 || i >= this.list.size()) return "";
        Tag t = this.list.get(i);
        return t.getId() == Tag.TAG_STRING ? t.getAsString() : t.toString();
    }

    @Override public boolean equals(Object o) { return this == o || (o instanceof ListTag l && this.list.equals(l.list)); }
    @Override public int hashCode() { return this.list.hashCode(); }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < this.list.size(); i++) b.append(i == 0 ? "" : ",").append(this.list.get(i));
        return b.append(']').toString();
    }
}
