/*
 * Hands GeckoLib constant model, texture and animation locations for RisenDrownedEntity and wraps
 * the supplied texture in a class_1921.method_23578 render type. No getter looks at the entity it
 * is given.
 */
package net.bratadex.bonecraft.client.model.entity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.bratadex.bonecraft.entity.RisenDrownedEntity;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public class RisenDrownedModel extends GeoModel<RisenDrownedEntity> {
    private static final class_2960 MODEL = class_2960.method_60655("bonecraft", "geo/entity/risen_drowned.geo.json");
    /**
     * The texture file is drowned.png, not one named after the model.
     */
    private static final class_2960 TEXTURE = class_2960.method_60655("bonecraft", "textures/entity/drowned.png");
    /**
     * Reuses the risen_ghoul animation file, as RisenSkeletonModel and RisenZombieModel do, so an
     * edit to that file changes all three.
     */
    private static final class_2960 ANIMATION = class_2960.method_60655("bonecraft", "animations/entity/risen_ghoul.animation.json");

    @Override
    public class_2960 getModelResource(RisenDrownedEntity animatable) {
        return MODEL;
    }

    @Override
    public class_2960 getTextureResource(RisenDrownedEntity animatable) {
        return TEXTURE;
    }

    @Override
    public class_2960 getAnimationResource(RisenDrownedEntity animatable) {
        return ANIMATION;
    }

    @Override
    public class_1921 getRenderType(RisenDrownedEntity animatable, class_2960 texture) {
        return class_1921.method_23578(texture);
    }
}
