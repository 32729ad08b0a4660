/*
 * Hands GeckoLib constant model, texture and animation locations for RisenSkeletonEntity and wraps
 * the supplied texture in a class_1921.method_23578 render type. No getter looks at the entity it
 * is given.
 */
package net.bratadex.bonecraft.client.model.entity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.bratadex.bonecraft.entity.RisenSkeletonEntity;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public class RisenSkeletonModel extends GeoModel<RisenSkeletonEntity> {
    private static final class_2960 MODEL = class_2960.method_60655("bonecraft", "geo/entity/risen_skeleton.geo.json");
    private static final class_2960 TEXTURE = class_2960.method_60655("bonecraft", "textures/entity/risen_skeleton.png");
    /**
     * Shares the risen_ghoul animation file with RisenDrownedModel and RisenZombieModel, so an
     * edit to that file changes all three.
     */
    private static final class_2960 ANIMATION = class_2960.method_60655("bonecraft", "animations/entity/risen_ghoul.animation.json");

    @Override
    public class_2960 getModelResource(RisenSkeletonEntity animatable) {
        return MODEL;
    }

    @Override
    public class_2960 getTextureResource(RisenSkeletonEntity animatable) {
        return TEXTURE;
    }

    @Override
    public class_2960 getAnimationResource(RisenSkeletonEntity animatable) {
        return ANIMATION;
    }

    @Override
    public class_1921 getRenderType(RisenSkeletonEntity animatable, class_2960 texture) {
        return class_1921.method_23578(texture);
    }
}
