/*
 * Renders acolytes as player-shaped mobs. The body model is baked from the player model layer. An
 * armor layer draws worn gear with the player inner and outer armor models, and a second layer
 * draws held items. The texture is picked per entity from its gender and skin variant.
 */
package net.bratadex.bonecraft.client.renderer.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;
import net.bratadex.bonecraft.client.model.AcolyteEntityModel;
import net.bratadex.bonecraft.client.skin.AcolyteSkinManager;
import net.bratadex.bonecraft.entity.AcolyteEntity;

public class AcolyteEntityRenderer extends MobRenderer<AcolyteEntity, HumanoidModel<AcolyteEntity>> {
    public AcolyteEntityRenderer(EntityRendererProvider.Context context) {
        // 0.5f is the shadow radius passed to MobRenderer.
        super(context, new AcolyteEntityModel(context.bakeLayer(ModelLayers.PLAYER)), 0.5f);
        this.addLayer(new HumanoidArmorLayer<>(
                this,
                new HumanoidModel<>(context.bakeLayer(ModelLayers.PLAYER_INNER_ARMOR)),
                new HumanoidModel<>(context.bakeLayer(ModelLayers.PLAYER_OUTER_ARMOR)),
                context.getModelManager()
        ));
        this.addLayer(new ItemInHandLayer<>(this, context.getItemInHandRenderer()));
    }

    @Override
    public ResourceLocation getTextureLocation(AcolyteEntity entity) {
        // The skin is looked up on each texture request from the gender and variant the entity
        // reports, so a change to either shows on the next frame without rebuilding the renderer.
        return AcolyteSkinManager.getTexture(entity.getGender(), entity.getSkinVariant());
    }
}
