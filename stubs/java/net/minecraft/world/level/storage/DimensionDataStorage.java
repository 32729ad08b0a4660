// Stand-in for Minecraft's DimensionDataStorage: Minecraft can't be had here. The data is kept in memory
// for the life of the level (the stand-in has no world folder to write it to).
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage() {
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) this.cache.computeIfAbsent(name, ignored -> factory.constructor().get());
    }
}
