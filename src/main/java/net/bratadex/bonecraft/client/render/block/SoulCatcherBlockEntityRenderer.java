/*
 * Draws the soul catcher block entity through GeckoLib's block renderer, with SoulCatcherCoreModel
 * supplying its geometry, texture and animation resources.
 */
package net.bratadex.bonecraft.client.render.block;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.bratadex.bonecraft.block.entity.SoulCatcherBlockEntity;
import net.bratadex.bonecraft.client.model.SoulCatcherCoreModel;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class SoulCatcherBlockEntityRenderer extends GeoBlockRenderer<SoulCatcherBlockEntity> {
    public SoulCatcherBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
        super(new SoulCatcherCoreModel());
    }
}
