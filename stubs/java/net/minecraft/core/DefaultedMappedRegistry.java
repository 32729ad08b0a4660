// Stand-in for Minecraft's DefaultedMappedRegistry: Minecraft can't be had here.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

/** A registry that answers its default entry (e.g. minecraft:air) for unknown ids and values. */
public class DefaultedMappedRegistry<T> extends MappedRegistry<T> implements DefaultedRegistry<T> {
    private final ResourceLocation defaultKey;

    public DefaultedMappedRegistry(String defaultKey, ResourceKey<? extends Registry<T>> key) {
        super(key);
        this.defaultKey = ResourceLocation.parse(defaultKey);
    }

    /**
     * lifecycle and intrusive are ignored here, while Minecraft passes both on to MappedRegistry.
     */
    public DefaultedMappedRegistry(String defaultKey, ResourceKey<? extends Registry<T>> key, com.mojang.serialization.Lifecycle lifecycle, boolean intrusive) {
        this(defaultKey, key);
    }

    private T defaultValue() { return super.get(this.defaultKey); }

    @Override public ResourceLocation getDefaultKey() { return this.defaultKey; }

    @Override
    public ResourceLocation getKey(T value) {
        ResourceLocation id = super.getKey(value);
        return id == null ? this.defaultKey : id;
    }

    @Override
    public T get(ResourceLocation id) {
        T v = super.get(id);
        return v == null ? this.defaultValue() : v;
    }

    @Override public Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(super.get(id)); }

    @Override
    public int getId(T value) {
        int id = super.getId(value);
        return id == -1 ? super.getId(this.defaultValue()) : id;
    }

    @Override
    public T byId(int id) {
        T v = super.byId(id);
        return v == null ? this.defaultValue() : v;
    }

    @Override
    public Optional<Holder.Reference<T>> getRandom(RandomSource random) {
        return super.getRandom(random).or(() -> this.getHolder(this.defaultKey));
    }
}
