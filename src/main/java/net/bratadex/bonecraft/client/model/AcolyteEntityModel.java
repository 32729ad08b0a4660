/*
 * Poses an AcolyteEntity's attacking arm during a melee swing, on top of the pose the parent
 * class_572 already set. After the parent's method_17087 runs, it reads the entity's swing
 * progress and, while that is above zero, rotates the arm on the entity's method_6068 side and
 * turns field_3391. The sign is mirrored for the other side.
 */
package net.bratadex.bonecraft.client.model;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1306;
import net.minecraft.class_3532;
import net.minecraft.class_572;
import net.minecraft.class_630;
import net.bratadex.bonecraft.entity.AcolyteEntity;

@Environment(EnvType.CLIENT)
public class AcolyteEntityModel extends class_572<AcolyteEntity> {
	private static final float MIN_PARTIAL_TICK = 0.0F;

	public AcolyteEntityModel(class_630 root) {
		super(root);
	}

	@Override
	public void method_17087(AcolyteEntity entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
		super.method_17087(entity, limbAngle, limbDistance, animationProgress, headYaw, headPitch);
		// The bounds keep this between MIN_PARTIAL_TICK and 1. For example, animationProgress
		// 120.4 with field_6012 at 120 gives 0.4.
		float partialTick = class_3532.method_15363(animationProgress - entity.field_6012, MIN_PARTIAL_TICK, 1.0F);
		float swingProgress = entity.getMeleeSwingProgress(partialTick);
		// With no swing under way, the parent's pose is left untouched.
		if (swingProgress <= 0.0F) {
			return;
		}

		class_630 attackArm = entity.method_6068() == class_1306.field_6183 ? field_3401 : field_27433;
		float swingAmount = class_3532.method_15374(swingProgress * (float) Math.PI);
		float windUp = class_3532.method_15374(Math.min(swingProgress * 2.0F, 1.0F) * (float) Math.PI * 0.5F);
		// This line assigns the angle, replacing the parent's value, while the lines below add
		// offsets. With both method_15374 results at 1, the angle is -0.35 - 0.55 - 1.45 = -2.35.
		attackArm.field_3654 = -0.35F - windUp * 0.55F - swingAmount * 1.45F;
		// The factor is -1 when method_6068 is class_1306.field_6183 and +1 otherwise, so the
		// twist mirrors the arm choice above.
		attackArm.field_3675 += (entity.method_6068() == class_1306.field_6183 ? -1.0F : 1.0F) * 0.35F * swingAmount;
		attackArm.field_3674 += (entity.method_6068() == class_1306.field_6183 ? -1.0F : 1.0F) * 0.18F * swingAmount;
		field_3391.field_3675 += (entity.method_6068() == class_1306.field_6183 ? -1.0F : 1.0F) * 0.18F * swingAmount;
	}
}
