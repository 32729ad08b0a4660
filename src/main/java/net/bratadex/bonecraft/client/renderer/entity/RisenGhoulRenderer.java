/*
 * Renders risen ghouls through GeckoLib with RisenGhoulModel. It then registers an armor layer and
 * a held-item layer, so equipment and carried items are drawn over the animated body.
 */
package net.bratadex.bonecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.bratadex.bonecraft.client.model.entity.RisenGhoulModel;
import net.bratadex.bonecraft.client.renderer.entity.layer.RisenGhoulArmorLayer;
import net.bratadex.bonecraft.client.renderer.entity.layer.RisenGhoulHeldItemLayer;
import net.bratadex.bonecraft.entity.RisenGhoulEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class RisenGhoulRenderer extends GeoEntityRenderer<RisenGhoulEntity> {
    public RisenGhoulRenderer(EntityRendererProvider.Context context) {
        super(context, new RisenGhoulModel());
        addRenderLayer(new RisenGhoulArmorLayer(this));
        addRenderLayer(new RisenGhoulHeldItemLayer(this));
    }
}
