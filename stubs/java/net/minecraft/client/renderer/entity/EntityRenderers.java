// Stand-in for Minecraft's EntityRenderers: Minecraft can't be had here. The renderer provider of
// each entity type; Fabric API's EntityRendererRegistry registers into it.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.impl.client.rendering.EntityRendererRegistryImpl;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();

    static {
        // What Fabric API's mixin into this class does: registrations go straight into PROVIDERS.
        EntityRendererRegistryImpl.setup(PROVIDERS::put);
    }

    private static <T extends Entity> void register(EntityType<? extends T> entityType, EntityRendererProvider<T> provider) {
        PROVIDERS.put(entityType, provider);
    }

    public static Map<EntityType<?>, EntityRenderer<?>> createEntityRenderers(EntityRendererProvider.Context context) {
        Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
        PROVIDERS.forEach((entityType, provider) -> {
            try {
                renderers.put(entityType, provider.create(context));
            } catch (Exception exception) {
                throw new IllegalArgumentException("Failed to create model for " + BuiltInRegistries.ENTITY_TYPE.getKey(entityType), exception);
            }
        });
        return renderers;
    }
}
