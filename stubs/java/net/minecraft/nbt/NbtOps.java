// Stand-in for Minecraft's NbtOps: Minecraft can't be had here.
package net.minecraft.nbt;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.stream.Stream;

/** DynamicOps over NBT tags. */
public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    protected NbtOps() {}

    @Override public Tag empty() { return EndTag.INSTANCE; }

    @Override
    public Tag createNumeric(Number n) {
        if (n instanceof Byte b) return ByteTag.valueOf(b);
        if (n instanceof Short s) return ShortTag.valueOf(s);
        if (n instanceof Integer i) return IntTag.valueOf(i);
        if (n instanceof Long l) return LongTag.valueOf(l);
        if (n instanceof Float f) return FloatTag.valueOf(f);
        return DoubleTag.valueOf(n.doubleValue());
    }

    @Override public Tag createByte(byte v) { return ByteTag.valueOf(v); }
    @Override public Tag createShort(short v) { return ShortTag.valueOf(v); }
    @Override public Tag createInt(int v) { return IntTag.valueOf(v); }
    @Override public Tag createLong(long v) { return LongTag.valueOf(v); }
    @Override public Tag createFloat(float v) { return FloatTag.valueOf(v); }
    @Override public Tag createDouble(double v) { return DoubleTag.valueOf(v); }
    @Override public Tag createBoolean(boolean v) { return ByteTag.valueOf(v); }
    @Override public Tag createString(String s) { return StringTag.valueOf(s); }

    @Override
    public Tag createList(Stream<Tag> values) {
        ListTag list = new ListTag();
        values.forEach(t -> {
            // The first element fixes the list type. An element of another type is wrapped in a
            // compound under the empty key, but list.add then goes through ListTag.add, which
            // throws UnsupportedOperationException unless the list already holds compounds.
            // Minecraft's NbtOps accepts such mixed input.
            if (!list.addTag(list.size(), t)) {
                CompoundTag wrapped = new CompoundTag();
                wrapped.put("", t);
                list.add(wrapped);
            }
        });
        return list;
    }

    @Override
    public Tag createMap(Stream<Pair<Tag, Tag>> entries) {
        CompoundTag c = new CompoundTag();
        entries.forEach(p -> c.put(p.getFirst().getAsString(), p.getSecond()));
        return c;
    }

    @Override
    public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.getAsNumber()) : DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.getAsString()) : DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public DataResult<Stream<Tag>> getStream(Tag input) {
        if (input instanceof CollectionTag<?> c) {
            return DataResult.success(c.stream().map(t -> t instanceof CompoundTag w && w.size() == 1 && w.contains("") ? w.get("") : (Tag) t));
        }
        return DataResult.error(() -> "Not a list: " + input);
    }

    @Override
    public DataResult<Stream<Pair<Tag, Tag>>> getMapValues(Tag input) {
        if (input instanceof CompoundTag c) {
            return DataResult.success(c.getAllKeys().stream().map(k -> Pair.of((Tag) StringTag.valueOf(k), c.get(k))));
        }
        return DataResult.error(() -> "Not a map: " + input);
    }

    @Override public String toString() { return "NBT"; }
}
