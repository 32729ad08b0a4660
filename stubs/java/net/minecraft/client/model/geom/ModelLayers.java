// Stand-in for Minecraft's ModelLayers: Minecraft can't be had here. Only the layers named here.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    public static final ModelLayerLocation CAT = register("cat");
    public static final ModelLayerLocation PLAYER = register("player");
    public static final ModelLayerLocation PLAYER_INNER_ARMOR = register("player", "inner_armor");
    public static final ModelLayerLocation PLAYER_OUTER_ARMOR = register("player", "outer_armor");
    public static final ModelLayerLocation WOLF = register("wolf");

    private static ModelLayerLocation register(String model) {
        return register(model, "main");
    }

    private static ModelLayerLocation register(String model, String layer) {
        return new ModelLayerLocation(ResourceLocation.withDefaultNamespace(model), layer);
    }
}
