/*
 * Client-only GeckoLib armor layer for BloodBatEntity that draws only head and chest armor. For
 * each bone, getArmorItemForBone picks the stack, getEquipmentSlotForBone the slot and
 * getModelPartForBone the part of baseModel to copy from, all switching on the bone name.
 * renderForBone lowers just the two armor bones before handing them to the superclass.
 */
package net.bratadex.bonecraft.client.renderer.entity.layer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_572;
import net.minecraft.class_630;
import net.bratadex.bonecraft.entity.BloodBatEntity;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.ItemArmorGeoLayer;

/**
 * Renders head and chest armor of {@link BloodBatEntity} on its
 * {@code armor_head} and {@code armor_body} bones.
 */
@Environment(EnvType.CLIENT)
public class BloodBatArmorLayer extends ItemArmorGeoLayer<BloodBatEntity> {

	/**
	 * Downward shift applied to the armor bones before rendering.
	 */
	private static final float ARMOR_Y_OFFSET = 0.125F;

	/**
	 * These two names are matched against bone.getName() in every method here, so they must equal
	 * the bone names in the model exactly; a renamed bone falls to the default branches.
	 */
	private static final String ARMOR_HEAD_BONE = "armor_head";
	private static final String ARMOR_BODY_BONE = "armor_body";

	public BloodBatArmorLayer(GeoRenderer<BloodBatEntity> renderer) {
		super(renderer);
	}

	/**
	 * Renders the armor bones shifted down by {@link #ARMOR_Y_OFFSET}; all other
	 * bones are rendered unchanged.
	 */
	@Override
	public void renderForBone(class_4587 poseStack, BloodBatEntity animatable, GeoBone bone, class_1921 renderType,
							  class_4597 bufferSource, class_4588 buffer, float partialTick,
							  int packedLight, int packedOverlay) {
		// Any bone other than the two armor bones goes to the superclass with the pose stack
		// untouched and returns early.
		if (!ARMOR_HEAD_BONE.equals(bone.getName()) && !ARMOR_BODY_BONE.equals(bone.getName())) {
			super.renderForBone(poseStack, animatable, bone, renderType, bufferSource, buffer, partialTick,
					packedLight, packedOverlay);
			return;
		}
		// method_22903 and method_22909 surround the method_22904 shift and the single super call,
		// so the shift covers only that call. For example, armor_body is moved by (0, -0.125, 0)
		// before it is drawn.
		poseStack.method_22903();
		poseStack.method_22904(0.0D, -ARMOR_Y_OFFSET, 0.0D);
		super.renderForBone(poseStack, animatable, bone, renderType, bufferSource, buffer, partialTick,
				packedLight, packedOverlay);
		poseStack.method_22909();
	}

	@Override
	protected class_1799 getArmorItemForBone(GeoBone bone, BloodBatEntity animatable) {
		// armor_head reads the entity's field_6169 stack and armor_body its field_6174 stack; any
		// other bone gets field_8037, so only these two bones get armor.
		switch (bone.getName()) {
			case ARMOR_HEAD_BONE:
				return animatable.method_6118(class_1304.field_6169);
			case ARMOR_BODY_BONE:
				return animatable.method_6118(class_1304.field_6174);
			default:
				return class_1799.field_8037;
		}
	}

	@Override
	protected class_1304 getEquipmentSlotForBone(GeoBone bone, class_1799 stack, BloodBatEntity animatable) {
		// Mirrors getArmorItemForBone so a bone's slot matches the slot its stack came from; any
		// other bone returns null.
		switch (bone.getName()) {
			case ARMOR_HEAD_BONE:
				return class_1304.field_6169;
			case ARMOR_BODY_BONE:
				return class_1304.field_6174;
			default:
				return null;
		}
	}

	@Override
	protected class_630 getModelPartForBone(GeoBone bone, class_1304 slot, class_1799 stack,
											BloodBatEntity animatable, class_572<?> baseModel) {
		// The plain head and body names share parts with their armor bones; every other name falls
		// back to field_3391, the same part used for the body.
		switch (bone.getName()) {
			case ARMOR_HEAD_BONE:
			case "head":
				return baseModel.field_3398;
			case ARMOR_BODY_BONE:
			case "body":
				return baseModel.field_3391;
			default:
				return baseModel.field_3391;
		}
	}
}
