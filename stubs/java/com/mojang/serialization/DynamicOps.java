// Stand-in for DataFixerUpper's DynamicOps: DataFixerUpper can't be had here.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/** How to read and build the values of one data format (NBT, JSON ...). */
public interface DynamicOps<T> {
    T empty();

    T createNumeric(Number n);

    T createString(String s);

    T createList(Stream<T> values);

    T createMap(Stream<Pair<T, T>> entries);

    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<Stream<T>> getStream(T input);

    DataResult<Stream<Pair<T, T>>> getMapValues(T input);

    default T createByte(byte v) { return this.createNumeric(v); }
    default T createShort(short v) { return this.createNumeric(v); }
    default T createInt(int v) { return this.createNumeric(v); }
    default T createLong(long v) { return this.createNumeric(v); }
    default T createFloat(float v) { return this.createNumeric(v); }
    default T createDouble(double v) { return this.createNumeric(v); }
    default T createBoolean(boolean v) { return this.createByte((byte) (v ? 1 : 0)); }

    default DataResult<Boolean> getBooleanValue(T input) { return this.getNumberValue(input).map(n -> n.byteValue() != 0); }

    default T createMap(Map<T, T> map) { return this.createMap(map.entrySet().stream().map(e -> Pair.of(e.getKey(), e.getValue()))); }

    default DataResult<MapLike<T>> getMap(T input) {
        return this.getMapValues(input).map(entries -> {
            Map<String, T> m = new LinkedHashMap<>();
            // Entries whose key does not read as a string are silently dropped here, whereas
            // DataFixerUpper's map view keeps keys of the format's own type.
            entries.forEach(p -> this.getStringValue(p.getFirst()).result().ifPresent(k -> m.put(k, p.getSecond())));
            return MapLike.forMap(m);
        });
    }

    default DataResult<T> get(T input, String key) {
        return this.getMap(input).flatMap(m -> {
            T v = m.get(key);
            return v == null ? DataResult.error(() -> "No key " + key + " in " + input) : DataResult.success(v);
        });
    }

    default DataResult<T> mergeToMap(T map, Map<T, T> values) {
        if (map != null && !map.equals(this.empty())) {
            DataResult<Stream<Pair<T, T>>> existing = this.getMapValues(map);
            if (existing.isError()) return DataResult.error(() -> "mergeToMap called with not a map: " + map);
            Map<T, T> all = new LinkedHashMap<>();
            existing.getOrThrow().forEach(p -> all.put(p.getFirst(), p.getSecond()));
            all.putAll(values);
            return DataResult.success(this.createMap(all));
        }
        return DataResult.success(this.createMap(values));
    }

    default DataResult<T> mergeToList(T list, List<T> values) {
        if (list != null && !list.equals(this.empty())) {
            DataResult<Stream<T>> existing = this.getStream(list);
            if (existing.isError()) return DataResult.error(() -> "mergeToList called with not a list: " + list);
            return DataResult.success(this.createList(Stream.concat(existing.getOrThrow(), values.stream())));
        }
        return DataResult.success(this.createList(values.stream()));
    }
}
