/*
 * Client-only GeckoLib armor layer that maps the armor_* bones of RisenGhoulEntity's model to
 * equipment. The three overrides switch on the bone name and must agree: the item comes from a
 * slot, the same slot is reported back, and a baseModel part is chosen for that bone. Left and
 * right bones of a limb share a slot, so one worn piece shows on both sides.
 */
package net.bratadex.bonecraft.client.renderer.entity.layer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_572;
import net.minecraft.class_630;
import net.bratadex.bonecraft.entity.RisenGhoulEntity;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.ItemArmorGeoLayer;

/**
 * Renders worn armor on the {@code armor_*} bones of {@link RisenGhoulEntity}'s
 * GeckoLib model.
 */
@Environment(EnvType.CLIENT)
public class RisenGhoulArmorLayer extends ItemArmorGeoLayer<RisenGhoulEntity> {

	public RisenGhoulArmorLayer(GeoRenderer<RisenGhoulEntity> renderer) {
		super(renderer);
	}

	@Override
	protected class_1799 getArmorItemForBone(GeoBone bone, RisenGhoulEntity animatable) {
		// Arm bones read the same field_6174 stack as the body, legs read field_6172 and feet
		// field_6166; e.g. armor_right_leg yields the field_6172 stack. Names not listed get
		// field_8037.
		switch (bone.getName()) {
			case "armor_head":
				return animatable.method_6118(class_1304.field_6169);
			case "armor_body":
			case "armor_left_arm":
			case "armor_right_arm":
				return animatable.method_6118(class_1304.field_6174);
			case "armor_left_leg":
			case "armor_right_leg":
				return animatable.method_6118(class_1304.field_6172);
			case "armor_left_foot":
			case "armor_right_foot":
				return animatable.method_6118(class_1304.field_6166);
			default:
				return class_1799.field_8037;
		}
	}

	@Override
	protected class_1304 getEquipmentSlotForBone(GeoBone bone, class_1799 stack, RisenGhoulEntity animatable) {
		// Must give each bone the same slot getArmorItemForBone read from; bones outside the list
		// return null.
		switch (bone.getName()) {
			case "armor_head":
				return class_1304.field_6169;
			case "armor_body":
			case "armor_left_arm":
			case "armor_right_arm":
				return class_1304.field_6174;
			case "armor_left_leg":
			case "armor_right_leg":
				return class_1304.field_6172;
			case "armor_left_foot":
			case "armor_right_foot":
				return class_1304.field_6166;
			default:
				return null;
		}
	}

	@Override
	protected class_630 getModelPartForBone(GeoBone bone, class_1304 slot, class_1799 stack,
											RisenGhoulEntity animatable, class_572<?> baseModel) {
		// Feet share their side's leg part: armor_right_foot maps to field_3392 like right_leg,
		// armor_left_foot to field_3397. Unknown names fall back to field_3391, the body part.
		switch (bone.getName()) {
			case "armor_head":
			case "head":
				return baseModel.field_3398;
			case "armor_body":
			case "body":
				return baseModel.field_3391;
			case "armor_right_arm":
			case "right_arm":
				return baseModel.field_3401;
			case "armor_left_arm":
			case "left_arm":
				return baseModel.field_27433;
			case "armor_right_leg":
			case "right_leg":
			case "armor_right_foot":
				return baseModel.field_3392;
			case "armor_left_leg":
			case "left_leg":
			case "armor_left_foot":
				return baseModel.field_3397;
			default:
				return baseModel.field_3391;
		}
	}
}
