// Stand-in for Fabric API's FabricDefaultAttributeRegistry: Fabric API can't be had here.
package net.fabricmc.fabric.api.object.builder.v1.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;

import org.jetbrains.annotations.Nullable;

public final class FabricDefaultAttributeRegistry {
    /** What Fabric injects into vanilla's DefaultAttributes; DefaultAttributes.getSupplier reads it. */
    private static final Map<EntityType<?>, AttributeSupplier> REGISTERED = new HashMap<>();

    private FabricDefaultAttributeRegistry() {
    }

    public static void register(EntityType<? extends LivingEntity> type, AttributeSupplier.Builder builder) {
        register(type, builder.build());
    }

    public static void register(EntityType<? extends LivingEntity> type, AttributeSupplier container) {
        REGISTERED.put(type, container);
    }

    @Nullable
    public static AttributeSupplier get(EntityType<?> type) {
        return REGISTERED.get(type);
    }
}
