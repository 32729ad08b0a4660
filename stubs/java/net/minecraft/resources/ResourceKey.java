// Stand-in for Minecraft's ResourceKey: Minecraft can't be had here.
package net.minecraft.resources;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;

public class ResourceKey<T> {
    /**
     * Keys stay in this map for the life of the process, while Minecraft interns them weakly.
     * Equal registry and location pairs still give the same instance.
     */
    private static final Map<String, ResourceKey<?>> VALUES = new ConcurrentHashMap<>();
    private final ResourceLocation registryName;
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation registryName, ResourceLocation location) {
        this.registryName = registryName;
        this.location = location;
    }

    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return create(registry.location, location);
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation location) {
        return create(Registry.ROOT_REGISTRY_NAME, location);
    }

    @SuppressWarnings("unchecked")
    private static <T> ResourceKey<T> create(ResourceLocation registryName, ResourceLocation location) {
        return (ResourceKey<T>) VALUES.computeIfAbsent(registryName + " / " + location, k -> new ResourceKey<>(registryName, location));
    }

    public boolean isFor(ResourceKey<? extends Registry<?>> registry) { return this.registryName.equals(registry.location()); }

    @SuppressWarnings("unchecked")
    public <E> Optional<ResourceKey<E>> cast(ResourceKey<? extends Registry<E>> registry) {
        return this.isFor(registry) ? Optional.of((ResourceKey<E>) this) : Optional.empty();
    }

    public ResourceLocation location() { return this.location; }
    public ResourceLocation registry() { return this.registryName; }
    public ResourceKey<Registry<T>> registryKey() { return createRegistryKey(this.registryName); }

    @Override public String toString() { return "ResourceKey[" + this.registryName + " / " + this.location + "]"; }
}
