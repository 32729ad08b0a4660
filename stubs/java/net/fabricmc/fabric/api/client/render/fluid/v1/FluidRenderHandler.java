// Stand-in for Fabric API's FluidRenderHandler: Fabric API can't be had here.
package net.fabricmc.fabric.api.client.render.fluid.v1;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.material.FluidState;

public interface FluidRenderHandler {
    /** Still sprite first, then flowing, then (optionally) overlay. */
    TextureAtlasSprite[] getFluidSprites(BlockAndTintGetter view, BlockPos pos, FluidState state);

    default int getFluidColor(BlockAndTintGetter view, BlockPos pos, FluidState state) {
        return -1;
    }

    default void reloadTextures(TextureAtlas textureAtlas) {
    }
}
