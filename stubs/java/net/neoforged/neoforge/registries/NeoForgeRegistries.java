// Stand-in for NeoForge's NeoForgeRegistries: NeoForge can't be had here.
package net.neoforged.neoforge.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.Registry;
import net.minecraft.core.WritableRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.fluids.FluidType;

public final class NeoForgeRegistries {
    /** NeoForge's own registries, added to the registry of registries as NeoForge's NewRegistryEvent does. */
    public static final Registry<FluidType> FLUID_TYPES = register(Keys.FLUID_TYPES);

    private NeoForgeRegistries() {
    }

    /**
     * Adds the registry as soon as this class is first loaded, not during a registry event as
     * NeoForge does.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> Registry<T> register(ResourceKey<Registry<T>> key) {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        ((WritableRegistry) BuiltInRegistries.REGISTRY).register(key, registry, RegistrationInfo.BUILT_IN);
        return registry;
    }

    public static final class Keys {
        public static final ResourceKey<Registry<FluidType>> FLUID_TYPES =
                ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("neoforge", "fluid_type"));

        private Keys() {
        }
    }
}
