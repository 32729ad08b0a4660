/*
 * Client-only GeckoLib layer that draws the items held by a RisenGhoulEntity on its right_hand and
 * left_hand bones. getStackForBone chooses which equipment stack a bone shows and
 * getTransformTypeForStack chooses the display transform for that stack, both keyed on the same
 * two bone names.
 */
package net.bratadex.bonecraft.client.renderer.entity.layer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_811;
import net.bratadex.bonecraft.entity.RisenGhoulEntity;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.BlockAndItemGeoLayer;

/**
 * Renders items in the {@link RisenGhoulEntity}'s hands via the GeckoLib
 * {@code right_hand} / {@code left_hand} bones.
 */
@Environment(EnvType.CLIENT)
public class RisenGhoulHeldItemLayer extends BlockAndItemGeoLayer<RisenGhoulEntity> {

	public RisenGhoulHeldItemLayer(GeoRenderer<RisenGhoulEntity> renderer) {
		super(renderer);
	}

	@Override
	protected class_1799 getStackForBone(GeoBone bone, RisenGhoulEntity animatable) {
		// right_hand shows the field_6173 stack and left_hand the field_6171 stack; every other
		// bone returns null.
		switch (bone.getName()) {
			case "right_hand":
				return animatable.method_6118(class_1304.field_6173);
			case "left_hand":
				return animatable.method_6118(class_1304.field_6171);
			default:
				return null;
		}
	}

	@Override
	protected class_811 getTransformTypeForStack(GeoBone bone, class_1799 stack, RisenGhoulEntity animatable) {
		// Each hand gets its own transform, field_4320 for right_hand and field_4323 for
		// left_hand; other bones use the superclass choice.
		switch (bone.getName()) {
			case "right_hand":
				return class_811.field_4320;
			case "left_hand":
				return class_811.field_4323;
			default:
				return super.getTransformTypeForStack(bone, stack, animatable);
		}
	}
}
