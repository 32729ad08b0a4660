// Stand-in for Minecraft's HolderLookup: Minecraft can't be had here.
package net.minecraft.core;

import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface HolderLookup<T> extends HolderGetter<T> {
    Stream<Holder.Reference<T>> listElements();

    Stream<HolderSet.Named<T>> listTags();

    default Stream<ResourceKey<T>> listElementIds() { return this.listElements().map(Holder.Reference::key); }

    default Stream<TagKey<T>> listTagIds() { return this.listTags().map(HolderSet.Named::key); }

    interface RegistryLookup<T> extends HolderLookup<T>, HolderOwner<T> {
        ResourceKey<? extends Registry<? extends T>> key();
    }

    interface Provider {
        Stream<ResourceKey<? extends Registry<?>>> listRegistries();

        <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key);

        default <T> HolderLookup.RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
            return this.<T>lookup(key).orElseThrow(() -> new IllegalStateException("Registry " + key.location() + " not found"));
        }

        default <V> net.minecraft.resources.RegistryOps<V> createSerializationContext(com.mojang.serialization.DynamicOps<V> ops) {
            return net.minecraft.resources.RegistryOps.create(ops, this);
        }

        static HolderLookup.Provider create(Stream<HolderLookup.RegistryLookup<?>> lookups) {
            // A registry key given twice keeps the last lookup here, whereas Minecraft collects
            // into an unmodifiable map and throws on the duplicate.
            java.util.Map<ResourceKey<? extends Registry<?>>, HolderLookup.RegistryLookup<?>> map = new java.util.LinkedHashMap<>();
            lookups.forEach(l -> map.put(l.key(), l));
            return new Provider() {
                @Override public Stream<ResourceKey<? extends Registry<?>>> listRegistries() { return map.keySet().stream(); }

                @SuppressWarnings("unchecked")
                @Override public <T> Optional<RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
                    return Optional.ofNullable((RegistryLookup<T>) map.get(key));
                }
            };
        }
    }
}
