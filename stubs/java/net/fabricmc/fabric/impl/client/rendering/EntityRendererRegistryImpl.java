// Stand-in for Fabric API's EntityRendererRegistryImpl: Fabric API can't be had here. Registrations
// made before EntityRenderers is set up are kept and handed over when it is.
package net.fabricmc.fabric.impl.client.rendering;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class EntityRendererRegistryImpl {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> map = new HashMap<>();
    private static BiConsumer<EntityType<?>, EntityRendererProvider<?>> handler = map::put;

    private EntityRendererRegistryImpl() {
    }

    public static <T extends Entity> void register(EntityType<? extends T> entityType, EntityRendererProvider<T> factory) {
        handler.accept(entityType, factory);
    }

    public static void setup(BiConsumer<EntityType<?>, EntityRendererProvider<?>> vanillaHandler) {
        map.forEach(vanillaHandler);
        handler = vanillaHandler;
    }
}
