/*
 * Gives GeckoLib fixed model, texture and animation locations for BloodBatEntity and builds its
 * render type from the texture it is handed. Each getter returns the same constant whatever entity
 * is passed.
 */
package net.bratadex.bonecraft.client.model.entity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.bratadex.bonecraft.entity.BloodBatEntity;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public class BloodBatModel extends GeoModel<BloodBatEntity> {
    private static final class_2960 MODEL = class_2960.method_60655("bonecraft", "geo/entity/blood_bat.geo.json");
    private static final class_2960 TEXTURE = class_2960.method_60655("bonecraft", "textures/entity/blood_bat.png");
    /**
     * Animations come from the shared winged.animation.json rather than a file named after the
     * bat.
     */
    private static final class_2960 ANIMATION = class_2960.method_60655("bonecraft", "animations/entity/winged.animation.json");

    @Override
    public class_2960 getModelResource(BloodBatEntity animatable) {
        return MODEL;
    }

    @Override
    public class_2960 getTextureResource(BloodBatEntity animatable) {
        return TEXTURE;
    }

    @Override
    public class_2960 getAnimationResource(BloodBatEntity animatable) {
        return ANIMATION;
    }

    @Override
    public class_1921 getRenderType(BloodBatEntity animatable, class_2960 texture) {
        return class_1921.method_23578(texture);
    }
}
