/*
 * Client-only renderer that draws a RisenZombieEntity through a RisenZombieModel and adds an armor
 * layer and a held-item layer on top, each built around this renderer so it can read the same
 * model's bones.
 */
package net.bratadex.bonecraft.client.renderer.entity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_5617;
import net.bratadex.bonecraft.client.model.entity.RisenZombieModel;
import net.bratadex.bonecraft.client.renderer.entity.layer.RisenZombieArmorLayer;
import net.bratadex.bonecraft.client.renderer.entity.layer.RisenZombieHeldItemLayer;
import net.bratadex.bonecraft.entity.RisenZombieEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Renders {@link RisenZombieEntity} using its GeckoLib model with armor and
 * held-item layers.
 */
@Environment(EnvType.CLIENT)
public class RisenZombieRenderer extends GeoEntityRenderer<RisenZombieEntity> {

	public RisenZombieRenderer(class_5617.class_5618 context) {
		// A fresh model instance is created per renderer and handed to the GeckoLib superclass
		// with the context.
		super(context, new RisenZombieModel());
		this.addRenderLayer(new RisenZombieArmorLayer(this));
		this.addRenderLayer(new RisenZombieHeldItemLayer(this));
	}
}
