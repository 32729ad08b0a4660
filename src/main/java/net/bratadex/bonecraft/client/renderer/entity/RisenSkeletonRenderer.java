/*
 * Client-only renderer that draws a RisenSkeletonEntity through a RisenSkeletonModel and adds an
 * armor layer and a held-item layer on top, each built around this renderer so it can read the
 * same model's bones.
 */
package net.bratadex.bonecraft.client.renderer.entity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_5617;
import net.bratadex.bonecraft.client.model.entity.RisenSkeletonModel;
import net.bratadex.bonecraft.client.renderer.entity.layer.RisenSkeletonArmorLayer;
import net.bratadex.bonecraft.client.renderer.entity.layer.RisenSkeletonHeldItemLayer;
import net.bratadex.bonecraft.entity.RisenSkeletonEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Renders {@link RisenSkeletonEntity} using its GeckoLib model with armor and
 * held-item layers.
 */
@Environment(EnvType.CLIENT)
public class RisenSkeletonRenderer extends GeoEntityRenderer<RisenSkeletonEntity> {

	public RisenSkeletonRenderer(class_5617.class_5618 context) {
		// A fresh model instance is created per renderer and handed to the GeckoLib superclass
		// together with the context.
		super(context, new RisenSkeletonModel());
		this.addRenderLayer(new RisenSkeletonArmorLayer(this));
		this.addRenderLayer(new RisenSkeletonHeldItemLayer(this));
	}
}
