/*
 * Renders ghouls with GeckoLib's entity renderer, taking geometry, texture and animations from
 * GhoulModel and adding no extra render layers.
 */
package net.bratadex.bonecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.bratadex.bonecraft.client.model.entity.GhoulModel;
import net.bratadex.bonecraft.entity.GhoulEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class GhoulRenderer extends GeoEntityRenderer<GhoulEntity> {
    public GhoulRenderer(EntityRendererProvider.Context context) {
        super(context, new GhoulModel());
    }
}
