// Stand-in for Minecraft's DimensionDataStorage: Minecraft can't be had here. What is saved is kept
// as NBT in memory (the stand-in has no world folder).
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;
import org.jetbrains.annotations.Nullable;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final Map<String, CompoundTag> saved = new HashMap<>();
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(HolderLookup.Provider registries) {
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        T data = this.get(factory, name);
        if (data != null) return data;
        T created = factory.constructor().get();
        this.set(name, created);
        return created;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T extends SavedData> T get(SavedData.Factory<T> factory, String name) {
        SavedData live = this.cache.get(name);
        if (live != null) return (T) live;
        CompoundTag tag = this.saved.get(name);
        if (tag == null) return null;
        T loaded = factory.deserializer().apply(tag.getCompound("data"), this.registries);
        this.cache.put(name, loaded);
        return loaded;
    }

    public void set(String name, SavedData data) {
        this.cache.put(name, data);
    }

    /** Writes every dirty entry to its stored NBT and clears the dirty flag. */
    public void save() {
        for (Map.Entry<String, SavedData> e : this.cache.entrySet()) {
            SavedData data = e.getValue();
            if (!data.isDirty()) continue;
            CompoundTag root = new CompoundTag();
            root.put("data", data.save(new CompoundTag(), this.registries));
            this.saved.put(e.getKey(), root);
            data.setDirty(false);
        }
    }
}
