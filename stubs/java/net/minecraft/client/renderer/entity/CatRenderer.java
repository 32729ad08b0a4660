// Stand-in for Minecraft's CatRenderer: Minecraft can't be had here.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.CatModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Cat;

public class CatRenderer extends MobRenderer<Cat, CatModel<Cat>> {
    /**
     * No collar layer is added here, unlike Minecraft's cat renderer.
     */
    public CatRenderer(EntityRendererProvider.Context context) {
        super(context, new CatModel<>(context.bakeLayer(ModelLayers.CAT)), 0.4F);
    }

    @Override
    public ResourceLocation getTextureLocation(Cat entity) {
        return entity.getResourceLocation();
    }
}
