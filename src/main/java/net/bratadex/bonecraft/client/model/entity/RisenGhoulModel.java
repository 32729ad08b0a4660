/*
 * Configures a GeckoLib defaulted entity model for RisenGhoulEntity whose assets all derive from
 * the risen_ghoul id, with head turning enabled.
 */
package net.bratadex.bonecraft.client.model.entity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.bratadex.bonecraft.entity.RisenGhoulEntity;

import software.bernie.geckolib.model.DefaultedEntityGeoModel;

@Environment(EnvType.CLIENT)
public class RisenGhoulModel extends DefaultedEntityGeoModel<RisenGhoulEntity> {
    public RisenGhoulModel() {
        super(class_2960.method_60655("bonecraft", "risen_ghoul"), true);
    }
}
