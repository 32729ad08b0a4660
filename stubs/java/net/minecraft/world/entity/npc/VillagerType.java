// Stand-in for Minecraft's VillagerType: Minecraft can't be had here.
package net.minecraft.world.entity.npc;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class VillagerType {
    /**
     * Only PLAINS exists here, unlike Minecraft's seven biome types.
     */
    public static final VillagerType PLAINS = register("plains");

    private final String name;

    public VillagerType(String name) {
        this.name = name;
    }

    private static VillagerType register(String name) {
        return Registry.register(BuiltInRegistries.VILLAGER_TYPE, ResourceLocation.withDefaultNamespace(name), new VillagerType(name));
    }

    @Override
    public String toString() {
        return this.name;
    }
}
