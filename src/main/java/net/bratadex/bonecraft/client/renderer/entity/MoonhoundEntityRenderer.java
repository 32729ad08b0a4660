/*
 * Renders moonhounds with a MoonhoundEntityModel baked from the vanilla wolf model layer, one
 * fixed texture and a 0.5 shadow radius.
 */
package net.bratadex.bonecraft.client.renderer.entity;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.bratadex.bonecraft.client.MoonhoundEntityModel;
import net.bratadex.bonecraft.entity.MoonhoundEntity;

public class MoonhoundEntityRenderer extends MobRenderer<MoonhoundEntity, MoonhoundEntityModel> {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("bonecraft", "textures/entity/moonhound.png");

    public MoonhoundEntityRenderer(EntityRendererProvider.Context context) {
        super(context, new MoonhoundEntityModel(context.bakeLayer(ModelLayers.WOLF)), 0.5f);
    }

    @Override
    public ResourceLocation getTextureLocation(MoonhoundEntity entity) {
        return TEXTURE;
    }

    /**
     * LivingEntityRenderer passes getBob's result to the model's setupAnim in the age-in-ticks
     * slot. Returning the tail angle therefore hands the model that angle each frame instead of an
     * age count.
     */
    @Override
    protected float getBob(MoonhoundEntity entity, float tickDelta) {
        return entity.getTailAngle();
    }
}
