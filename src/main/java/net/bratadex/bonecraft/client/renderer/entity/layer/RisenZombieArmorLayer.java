/*
 * Supplies armor for the RisenZombieEntity model by mapping each named armor bone to one equipment
 * slot, the stack worn in that slot, and a part of the base model. The three overrides share one
 * bone-name table and must stay in step when bones are added or renamed.
 */
package net.bratadex.bonecraft.client.renderer.entity.layer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_572;
import net.minecraft.class_630;
import net.bratadex.bonecraft.entity.RisenZombieEntity;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.ItemArmorGeoLayer;

@Environment(EnvType.CLIENT)
public class RisenZombieArmorLayer extends ItemArmorGeoLayer<RisenZombieEntity> {

    public RisenZombieArmorLayer(GeoRenderer<RisenZombieEntity> renderer) {
        super(renderer);
    }

    @Override
    protected class_1799 getArmorItemForBone(GeoBone bone, RisenZombieEntity animatable) {
        // The two arm bones read the same slot as armor_body, and the foot bones read a slot
        // separate from the legs. Any other bone name yields the empty stack field_8037, so that
        // bone gets no armor item.
        return switch (bone.getName()) {
            case "armor_head" -> animatable.method_6118(class_1304.field_6169);
            case "armor_body", "armor_left_arm", "armor_right_arm" -> animatable.method_6118(class_1304.field_6174);
            case "armor_left_leg", "armor_right_leg" -> animatable.method_6118(class_1304.field_6172);
            case "armor_left_foot", "armor_right_foot" -> animatable.method_6118(class_1304.field_6166);
            default -> class_1799.field_8037;
        };
    }

    @Override
    protected class_1304 getEquipmentSlotForBone(GeoBone bone, class_1799 stack, RisenZombieEntity animatable) {
        // Mirrors the table above case for case, but unmatched bones get null instead of a slot.
        return switch (bone.getName()) {
            case "armor_head" -> class_1304.field_6169;
            case "armor_body", "armor_left_arm", "armor_right_arm" -> class_1304.field_6174;
            case "armor_left_leg", "armor_right_leg" -> class_1304.field_6172;
            case "armor_left_foot", "armor_right_foot" -> class_1304.field_6166;
            default -> null;
        };
    }

    @Override
    protected class_630 getModelPartForBone(GeoBone bone, class_1304 slot, class_1799 stack,
                                            RisenZombieEntity animatable, class_572<?> baseModel) {
        // This table also accepts plain bone names such as head or left_leg, which the two tables
        // above do not list. Foot bones borrow the leg parts, and any unknown name falls back to
        // field_3391, the same part the body bones use.
        return switch (bone.getName()) {
            case "armor_head", "head" -> baseModel.field_3398;
            case "armor_body", "body" -> baseModel.field_3391;
            case "armor_right_arm", "right_arm" -> baseModel.field_3401;
            case "armor_left_arm", "left_arm" -> baseModel.field_27433;
            case "armor_right_leg", "right_leg", "armor_right_foot" -> baseModel.field_3392;
            case "armor_left_leg", "left_leg", "armor_left_foot" -> baseModel.field_3397;
            default -> baseModel.field_3391;
        };
    }
}
