/*
 * Sets up a GeckoLib defaulted entity model for GhoulEntity, derived from the risen_ghoul id with
 * head turning enabled.
 */
package net.bratadex.bonecraft.client.model.entity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.bratadex.bonecraft.entity.GhoulEntity;

import software.bernie.geckolib.model.DefaultedEntityGeoModel;

@Environment(EnvType.CLIENT)
public class GhoulModel extends DefaultedEntityGeoModel<GhoulEntity> {
    public GhoulModel() {
        super(class_2960.method_60655("bonecraft", "risen_ghoul"), true);
        // Only the texture moves to wild_ghoul; geometry and animations still resolve from
        // risen_ghoul.
        withAltTexture(class_2960.method_60655("bonecraft", "wild_ghoul"));
    }
}
