/*
 * Supplies GeckoLib with fixed geometry, texture and animation locations in the bonecraft
 * namespace for drawing a SoulCatcherBlockEntity, together with its render type. Each getter
 * ignores the animatable passed in and returns the same shared constant.
 */
package net.bratadex.bonecraft.client.model;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.bratadex.bonecraft.block.entity.SoulCatcherBlockEntity;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public class SoulCatcherCoreModel extends GeoModel<SoulCatcherBlockEntity> {
    /**
     * These strings must match the asset file paths exactly, so renaming a resource file means
     * changing its string here.
     */
    private static final class_2960 MODEL = class_2960.method_60655("bonecraft", "geo/block/soul_catcher.geo.json");
    private static final class_2960 TEXTURE = class_2960.method_60655("bonecraft", "textures/block/soul_catcher_core.png");
    private static final class_2960 ANIMATION = class_2960.method_60655("bonecraft", "animations/block/soul_catcher.animation.json");

    @Override
    public class_2960 getModelResource(SoulCatcherBlockEntity animatable) {
        return MODEL;
    }

    @Override
    public class_2960 getTextureResource(SoulCatcherBlockEntity animatable) {
        return TEXTURE;
    }

    @Override
    public class_2960 getAnimationResource(SoulCatcherBlockEntity animatable) {
        return ANIMATION;
    }

    @Override
    public class_1921 getRenderType(SoulCatcherBlockEntity animatable, class_2960 texture) {
        return class_1921.method_23580(texture);
    }
}
