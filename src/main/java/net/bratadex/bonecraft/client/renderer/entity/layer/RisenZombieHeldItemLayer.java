/*
 * Draws what the entity holds on the model's right_hand and left_hand bones, taking each hand's
 * stack from its own equipment slot and giving each hand its own display transform.
 */
package net.bratadex.bonecraft.client.renderer.entity.layer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_811;
import net.bratadex.bonecraft.entity.RisenZombieEntity;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.BlockAndItemGeoLayer;

@Environment(EnvType.CLIENT)
public class RisenZombieHeldItemLayer extends BlockAndItemGeoLayer<RisenZombieEntity> {

    public RisenZombieHeldItemLayer(GeoRenderer<RisenZombieEntity> renderer) {
        super(renderer);
    }

    @Override
    protected class_1799 getStackForBone(GeoBone bone, RisenZombieEntity animatable) {
        // Each hand bone reads a different slot. Every other bone returns null rather than an
        // empty stack.
        return switch (bone.getName()) {
            case "right_hand" -> animatable.method_6118(class_1304.field_6173);
            case "left_hand" -> animatable.method_6118(class_1304.field_6171);
            default -> null;
        };
    }

    @Override
    protected class_811 getTransformTypeForStack(GeoBone bone, class_1799 stack, RisenZombieEntity animatable) {
        // The two hands get the distinct transforms field_4320 and field_4323. Other bones defer
        // to the parent's choice.
        return switch (bone.getName()) {
            case "right_hand" -> class_811.field_4320;
            case "left_hand" -> class_811.field_4323;
            default -> super.getTransformTypeForStack(bone, stack, animatable);
        };
    }
}
