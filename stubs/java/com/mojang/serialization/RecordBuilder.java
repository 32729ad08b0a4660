// Stand-in for DataFixerUpper's RecordBuilder: DataFixerUpper can't be had here.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

/** Collects the fields of one record (map) before it is built. */
public class RecordBuilder<T> {
    private final DynamicOps<T> ops;
    private final Map<T, T> fields = new LinkedHashMap<>();
    private String error;

    public RecordBuilder(DynamicOps<T> ops) { this.ops = ops; }

    public DynamicOps<T> ops() { return this.ops; }

    public RecordBuilder<T> add(String key, T value) {
        this.fields.put(this.ops.createString(key), value);
        return this;
    }

    public RecordBuilder<T> add(String key, DataResult<T> value) {
        value.result().ifPresentOrElse(v -> this.add(key, v), () -> this.error = value.error().get().message());
        return this;
    }

    public DataResult<T> build(T prefix) {
        if (this.error != null) {
            String e = this.error;
            return DataResult.error(() -> e);
        }
        return this.ops.mergeToMap(prefix, this.fields);
    }
}
