// Stand-in for Minecraft's RegistryDataLoader: Minecraft can't be had here. Instead of reading the data
// packs it builds the vanilla data-pack registries by calling their owners' bootstrap methods
// (e.g. Enchantments.bootstrap(BootstrapContext), DamageTypes.bootstrap(BootstrapContext)).
package net.minecraft.resources;

import com.mojang.serialization.Lifecycle;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;

public final class RegistryDataLoader {
    /** Data-pack registry -> the class whose static bootstrap(BootstrapContext) adds the vanilla entries. */
    private static final Map<ResourceKey<? extends Registry<?>>, String> BOOTSTRAPS = new LinkedHashMap<>();
    private static final Map<ResourceKey<? extends Registry<?>>, MappedRegistry<?>> LOADED = new LinkedHashMap<>();

    static {
        // Only damage types and enchantments are listed, so vanillaRegistry gives empty for every
        // other data-pack registry, such as biomes, which Minecraft's loader reads from the data
        // packs.
        BOOTSTRAPS.put(Registries.DAMAGE_TYPE, "net.minecraft.world.damagesource.DamageTypes");
        BOOTSTRAPS.put(Registries.ENCHANTMENT, "net.minecraft.world.item.enchantment.Enchantments");
    }

    private RegistryDataLoader() {}

    @SuppressWarnings("unchecked")
    public static synchronized <E> Optional<Registry<E>> vanillaRegistry(ResourceKey<? extends Registry<? extends E>> key) {
        if (!BOOTSTRAPS.containsKey(key)) return Optional.empty();
        MappedRegistry<?> r = LOADED.get(key);
        if (r == null) {
            r = load((ResourceKey<? extends Registry<E>>) key);
        }
        return Optional.of((Registry<E>) r);
    }

    public static Stream<Registry<?>> vanillaRegistries() {
        return BOOTSTRAPS.keySet().stream().map(k -> vanillaRegistry(k).orElseThrow());
    }

    private static <E> MappedRegistry<E> load(ResourceKey<? extends Registry<E>> key) {
        MappedRegistry<E> registry = new MappedRegistry<>(key);
        LOADED.put(key, registry);
        BootstrapContext<E> context = new BootstrapContext<>() {
            @Override
            public Holder.Reference<E> register(ResourceKey<E> k, E value, Lifecycle lifecycle) {
                // The lifecycle argument is ignored, and each entry is registered with
                // RegistrationInfo.BUILT_IN.
                return registry.register(k, value, RegistrationInfo.BUILT_IN);
            }

            @SuppressWarnings("unchecked")
            @Override
            public <S> HolderGetter<S> lookup(ResourceKey<? extends Registry<? extends S>> other) {
                Registry<S> r = (Registry<S>) BuiltInRegistries.REGISTRY.get((ResourceKey) other);
                if (r == null) r = RegistryDataLoader.<S>vanillaRegistry(other).orElseThrow(() -> new IllegalStateException("Missing registry " + other));
                return r.asLookup();
            }
        };
        try {
            Class<?> owner = Class.forName(BOOTSTRAPS.get(key));
            Method bootstrap = owner.getMethod("bootstrap", BootstrapContext.class);
            bootstrap.invoke(null, context);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            // no vanilla entries in the stand-in for this registry yet
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Bootstrap of " + key + " failed", e.getCause() != null ? e.getCause() : e);
        }
        return registry;
    }
}
