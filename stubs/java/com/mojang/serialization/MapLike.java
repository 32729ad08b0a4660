// Stand-in for DataFixerUpper's MapLike: DataFixerUpper can't be had here.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.Map;
import java.util.stream.Stream;

public interface MapLike<T> {
    T get(String key);

    Stream<Pair<String, T>> entries();

    /**
     * Takes String keys and no ops, unlike DataFixerUpper's forMap(Map<T, T>, DynamicOps).
     */
    static <T> MapLike<T> forMap(Map<String, T> map) {
        return new MapLike<>() {
            @Override public T get(String key) { return map.get(key); }
            @Override public Stream<Pair<String, T>> entries() { return map.entrySet().stream().map(e -> Pair.of(e.getKey(), e.getValue())); }
            @Override public String toString() { return "MapLike[" + map + "]"; }
        };
    }
}
