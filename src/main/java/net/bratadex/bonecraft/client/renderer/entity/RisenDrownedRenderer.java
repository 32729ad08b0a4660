/*
 * Renders risen drowned through GeckoLib with RisenDrownedModel. It then registers an armor layer
 * and a held-item layer, so equipment and carried items are drawn over the animated body.
 */
package net.bratadex.bonecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.bratadex.bonecraft.client.model.entity.RisenDrownedModel;
import net.bratadex.bonecraft.client.renderer.entity.layer.RisenDrownedArmorLayer;
import net.bratadex.bonecraft.client.renderer.entity.layer.RisenDrownedHeldItemLayer;
import net.bratadex.bonecraft.entity.RisenDrownedEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class RisenDrownedRenderer extends GeoEntityRenderer<RisenDrownedEntity> {
    public RisenDrownedRenderer(EntityRendererProvider.Context context) {
        super(context, new RisenDrownedModel());
        addRenderLayer(new RisenDrownedArmorLayer(this));
        addRenderLayer(new RisenDrownedHeldItemLayer(this));
    }
}
