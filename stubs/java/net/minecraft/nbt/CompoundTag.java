// Stand-in for Minecraft's CompoundTag: Minecraft can't be had here.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Keeps named tags in a HashMap. The typed getters return zero, an empty string, an empty array,
 * or a new empty compound or list when a key is absent or holds another type. write emits each
 * entry as its id, its name and its payload, then one end byte.
 */
public class CompoundTag implements Tag {
    private final Map<String, Tag> tags;

    public CompoundTag() { this(new HashMap<>()); }

    protected CompoundTag(Map<String, Tag> tags) { this.tags = tags; }

    @Override public byte getId() { return Tag.TAG_COMPOUND; }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : this.tags.entrySet()) {
            Tag t = e.getValue();
            out.writeByte(t.getId());
            if (t.getId() != Tag.TAG_END) {
                out.writeUTF(e.getKey());
                t.write(out);
            }
        }
        out.writeByte(Tag.TAG_END);
    }

    public Set<String> getAllKeys() { return this.tags.keySet(); }
    public int size() { return this.tags.size(); }
    public boolean isEmpty() { return this.tags.isEmpty(); }

    public Tag put(String key, Tag value) {
        if (value == null) throw new IllegalArgumentException("Invalid null NBT value with key " + key);
        return this.tags.put(key, value);
    }

    public void putByte(String key, byte v) { this.tags.put(key, ByteTag.valueOf(v)); }
    public void putShort(String key, short v) { this.tags.put(key, ShortTag.valueOf(v)); }
    public void putInt(String key, int v) { this.tags.put(key, IntTag.valueOf(v)); }
    public void putLong(String key, long v) { this.tags.put(key, LongTag.valueOf(v)); }
    public void putUUID(String key, UUID v) { this.tags.put(key, NbtUtils.createUUID(v)); }
    public void putFloat(String key, float v) { this.tags.put(key, FloatTag.valueOf(v)); }
    public void putDouble(String key, double v) { this.tags.put(key, DoubleTag.valueOf(v)); }
    public void putString(String key, String v) { this.tags.put(key, StringTag.valueOf(v)); }
    public void putByteArray(String key, byte[] v) { this.tags.put(key, new ByteArrayTag(v)); }
    public void putIntArray(String key, int[] v) { this.tags.put(key, new IntArrayTag(v)); }
    public void putIntArray(String key, java.util.List<Integer> v) { this.tags.put(key, new IntArrayTag(v)); }
    public void putLongArray(String key, long[] v) { this.tags.put(key, new LongArrayTag(v)); }
    public void putLongArray(String key, java.util.List<Long> v) { this.tags.put(key, new LongArrayTag(v)); }
    public void putBoolean(String key, boolean v) { this.tags.put(key, ByteTag.valueOf(v)); }

    public Tag get(String key) { return this.tags.get(key); }

    public byte getTagType(String key) {
        Tag t = this.tags.get(key);
        return t == null ? Tag.TAG_END : t.getId();
    }

    public boolean contains(String key) { return this.tags.containsKey(key); }

    public boolean hasUUID(String key) {
        Tag t = this.tags.get(key);
        return t != null && t.getId() == Tag.TAG_INT_ARRAY && ((IntArrayTag) t).getAsIntArray().length == 4;
    }

    public UUID getUUID(String key) { return NbtUtils.loadUUID(this.get(key)); }

    public boolean contains(String key, int type) {
        int t = this.getTagType(key);
        if (t == type) return true;
        return type == Tag.TAG_ANY_NUMERIC && t >= Tag.TAG_BYTE && t <= Tag.TAG_DOUBLE;
    }

    private NumericTag numeric(String key) {
        return this.tags.get(key) instanceof NumericTag n ? n : null;
    }

    public byte getByte(String key) { NumericTag n = this.numeric(key); return n == null ? 0 : n.getAsByte(); }
    public short getShort(String key) { NumericTag n = this.numeric(key); return n == null ? 0 : n.getAsShort(); }
    public int getInt(String key) { NumericTag n = this.numeric(key); return n == null ? 0 : n.getAsInt(); }
    public long getLong(String key) { NumericTag n = this.numeric(key); return n == null ? 0L : n.getAsLong(); }
    public float getFloat(String key) { NumericTag n = this.numeric(key); return n == null ? 0.0F : n.getAsFloat(); }
    public double getDouble(String key) { NumericTag n = this.numeric(key); return n == null ? 0.0 : n.getAsDouble(); }
    public boolean getBoolean(String key) { return this.getByte(key) != 0; }

    public String getString(String key) {
        return this.contains(key, Tag.TAG_STRING) ? this.tags.get(key).getAsString() : "";
    }

    public byte[] getByteArray(String key) {
        return this.contains(key, Tag.TAG_BYTE_ARRAY) ? ((ByteArrayTag) this.tags.get(key)).getAsByteArray() : new byte[0];
    }

    public int[] getIntArray(String key) {
        return this.contains(key, Tag.TAG_INT_ARRAY) ? ((IntArrayTag) this.tags.get(key)).getAsIntArray() : new int[0];
    }

    public long[] getLongArray(String key) {
        return this.contains(key, Tag.TAG_LONG_ARRAY) ? ((LongArrayTag) this.tags.get(key)).getAsLongArray() : new long[0];
    }

    public CompoundTag getCompound(String key) {
        return this.contains(key, Tag.TAG_COMPOUND) ? (CompoundTag) this.tags.get(key) : new CompoundTag();
    }

    public ListTag getList(String key, int elementType) {
        if (this.getTagType(key) == Tag.TAG_LIST) {
            ListTag l = (ListTag) this.tags.get(key);
            if (l.isEmpty() || l.getElementType() == elementType) return l;
        }
        return new ListTag();
    }

    public void remove(String key) { this.tags.remove(key); }

    @Override
    public CompoundTag copy() {
        Map<String, Tag> m = new HashMap<>();
        this.tags.forEach((k, v) -> m.put(k, v.copy()));
        return new CompoundTag(m);
    }

    public CompoundTag merge(CompoundTag other) {
        for (String k : other.tags.keySet()) {
            Tag t = other.tags.get(k);
            if (t.getId() == Tag.TAG_COMPOUND && this.tags.get(k) instanceof CompoundTag mine) {
                mine.merge((CompoundTag) t);
            } else {
                this.put(k, t.copy());
            }
        }
        return this;
    }

    @Override public boolean equals(Object o) { return this == o || (o instanceof CompoundTag c && this.tags.equals(c.tags)); }
    @Override public int hashCode() { return this.tags.hashCode(); }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("{");
        boolean first = true;
        for (String k : new java.util.TreeSet<>(this.tags.keySet())) {
            if (!first) b.append(',');
            first = false;
            boolean plain = k.matches("[A-Za-z0-9._+-]+");
            b.append(plain ? k : StringTag.quoteAndEscape(k)).append(':').append(this.tags.get(k));
        }
        return b.append('}').toString();
    }
}
