// Stand-in for Minecraft's CatVariant: Minecraft can't be had here.
package net.minecraft.world.entity.animal;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Registers only WHITE and BLACK, unlike Minecraft, whose bootstrap registers every cat variant,
 * tabby and the rest included.
 */
public record CatVariant(ResourceLocation texture) {
    public static final ResourceKey<CatVariant> BLACK = createKey("black");
    public static final ResourceKey<CatVariant> WHITE = createKey("white");

    static {
        bootstrap(BuiltInRegistries.CAT_VARIANT);
    }

    private static ResourceKey<CatVariant> createKey(String name) {
        return ResourceKey.create(Registries.CAT_VARIANT, ResourceLocation.withDefaultNamespace(name));
    }

    public static CatVariant bootstrap(Registry<CatVariant> registry) {
        register(registry, WHITE, "textures/entity/cat/white.png");
        return register(registry, BLACK, "textures/entity/cat/black.png");
    }

    private static CatVariant register(Registry<CatVariant> registry, ResourceKey<CatVariant> key, String texture) {
        if (registry.containsKey(key.location())) {
            return registry.get(key);
        }
        return Registry.register(registry, key, new CatVariant(ResourceLocation.withDefaultNamespace(texture)));
    }
}
