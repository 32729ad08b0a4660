package net.bratadex.bonecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.bratadex.bonecraft.entity.ShadowBoltEntity;

/**
 * The bolt has no model: it is seen through the trail and impact particles that ShadowBoltEntity
 * spawns, so this renderer draws nothing of its own.
 */
public class ShadowBoltEntityRenderer extends EntityRenderer<ShadowBoltEntity> {
    public ShadowBoltEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation getTextureLocation(ShadowBoltEntity entity) {
        return TextureAtlas.LOCATION_BLOCKS;
    }
}
