// Stand-in for Minecraft's SavedData: Minecraft can't be had here.
package net.minecraft.world.level.saveddata;

import java.util.function.BiFunction;
import java.util.function.Supplier;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.datafix.DataFixTypes;

public abstract class SavedData {
    private boolean dirty;

    public abstract CompoundTag save(CompoundTag tag, HolderLookup.Provider registries);

    /**
     * Only sets the flag here, while Minecraft's storage writes data marked dirty to disk when it
     * saves.
     */
    public void setDirty() { this.dirty = true; }

    public record Factory<T extends SavedData>(
            Supplier<T> constructor, BiFunction<CompoundTag, HolderLookup.Provider, T> deserializer, DataFixTypes type) {
    }
}
