/*
 * Hands GeckoLib constant model, texture and animation locations for RisenZombieEntity and wraps
 * the supplied texture in a class_1921.method_23578 render type. No getter looks at the entity it
 * is given.
 */
package net.bratadex.bonecraft.client.model.entity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.bratadex.bonecraft.entity.RisenZombieEntity;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public class RisenZombieModel extends GeoModel<RisenZombieEntity> {
    private static final class_2960 MODEL = class_2960.method_60655("bonecraft", "geo/entity/risen_zombie.geo.json");
    private static final class_2960 TEXTURE = class_2960.method_60655("bonecraft", "textures/entity/risen_zombie.png");
    /**
     * Shares the risen_ghoul animation file with RisenDrownedModel and RisenSkeletonModel, so an
     * edit to that file changes all three.
     */
    private static final class_2960 ANIMATION = class_2960.method_60655("bonecraft", "animations/entity/risen_ghoul.animation.json");

    @Override
    public class_2960 getModelResource(RisenZombieEntity animatable) {
        return MODEL;
    }

    @Override
    public class_2960 getTextureResource(RisenZombieEntity animatable) {
        return TEXTURE;
    }

    @Override
    public class_2960 getAnimationResource(RisenZombieEntity animatable) {
        return ANIMATION;
    }

    @Override
    public class_1921 getRenderType(RisenZombieEntity animatable, class_2960 texture) {
        return class_1921.method_23578(texture);
    }
}
