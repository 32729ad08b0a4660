// Stand-in for NeoForge's DeferredHolder: NeoForge can't be had here.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

/** A registry entry by key, looked up in its registry when asked for (after registration). */
public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<R> key;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<R> key) {
        return new DeferredHolder<>(key);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        Registry<R> registry = (Registry<R>) BuiltInRegistries.REGISTRY.get(this.key.registry());
        R value = registry == null ? null : registry.get(this.key);
        if (value == null) {
            throw new NullPointerException("Trying to access unbound value: " + this.key);
        }
        return (T) value;
    }

    public ResourceKey<R> getKey() {
        return this.key;
    }
}
