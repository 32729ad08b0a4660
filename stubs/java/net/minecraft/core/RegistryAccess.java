// Stand-in for Minecraft's RegistryAccess: Minecraft can't be had here.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess.Frozen EMPTY = new ImmutableRegistryAccess(Map.of()).freeze();

    <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key);

    Stream<RegistryEntry<?>> registries();

    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    @Override
    default <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
        return this.<T>registry(key).map(Registry::asLookup);
    }

    @Override
    default Stream<ResourceKey<? extends Registry<?>>> listRegistries() {
        return this.registries().map(RegistryEntry::key);
    }

    default RegistryAccess.Frozen freeze() {
        Map<ResourceKey<? extends Registry<?>>, Registry<?>> m = new LinkedHashMap<>();
        // Minecraft freezes each registry while copying it; here the registries go in unfrozen.
        this.registries().forEach(e -> m.put(e.key(), e.value()));
        return new ImmutableRegistryAccess(m).freeze();
    }

    /**
     * The registries of the given registry of registries. In the stand-in the data-pack registries
     * (enchantment, damage_type ...) are also served, from RegistryDataLoader's vanilla set.
     */
    @SuppressWarnings("unchecked")
    static RegistryAccess.Frozen fromRegistryOfRegistries(Registry<? extends Registry<?>> registries) {
        return new Frozen() {
            @Override
            public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
                Registry<Registry<E>> root = (Registry<Registry<E>>) registries;
                Registry<E> r = root.get((ResourceKey<Registry<E>>) key);
                // A registry that the root lacks comes from RegistryDataLoader, where Minecraft's
                // version would return empty.
                return r != null ? Optional.of(r) : RegistryDataLoader.<E>vanillaRegistry(key);
            }

            @Override
            public Stream<RegistryEntry<?>> registries() {
                return Stream.concat(registries.stream().<RegistryEntry<?>>map(RegistryEntry::fromUntyped),
                        RegistryDataLoader.vanillaRegistries().<RegistryEntry<?>>map(RegistryEntry::fromUntyped));
            }
        };
    }

    interface Frozen extends RegistryAccess {
        @Override default Frozen freeze() { return this; }
    }

    record RegistryEntry<T>(ResourceKey<? extends Registry<T>> key, Registry<T> value) {
        @SuppressWarnings("unchecked")
        static <T> RegistryEntry<T> fromUntyped(Registry<?> r) {
            return new RegistryEntry<>((ResourceKey<? extends Registry<T>>) r.key(), (Registry<T>) r);
        }
    }

    class ImmutableRegistryAccess implements RegistryAccess {
        private final Map<? extends ResourceKey<? extends Registry<?>>, ? extends Registry<?>> registries;

        public ImmutableRegistryAccess(List<? extends Registry<?>> registries) {
            Map<ResourceKey<? extends Registry<?>>, Registry<?>> m = new LinkedHashMap<>();
            for (Registry<?> r : registries) m.put(r.key(), r);
            this.registries = m;
        }

        public ImmutableRegistryAccess(Map<? extends ResourceKey<? extends Registry<?>>, ? extends Registry<?>> registries) {
            this.registries = Map.copyOf(registries);
        }

        public ImmutableRegistryAccess(Stream<RegistryEntry<?>> entries) {
            Map<ResourceKey<? extends Registry<?>>, Registry<?>> m = new LinkedHashMap<>();
            entries.forEach(e -> m.put(e.key(), e.value()));
            this.registries = m;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
            return Optional.ofNullable((Registry<E>) this.registries.get(key));
        }

        @Override
        public Stream<RegistryEntry<?>> registries() {
            return this.registries.values().stream().<RegistryEntry<?>>map(RegistryEntry::fromUntyped);
        }

        @Override
        public Frozen freeze() {
            // Wraps this object as it is, so unlike Minecraft's freeze the registries inside are
            // not frozen.
            ImmutableRegistryAccess self = this;
            return new Frozen() {
                @Override public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) { return self.registry(key); }
                @Override public Stream<RegistryEntry<?>> registries() { return self.registries(); }
            };
        }
    }
}
