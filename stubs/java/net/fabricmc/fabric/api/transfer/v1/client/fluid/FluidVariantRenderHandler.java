// Stand-in for Fabric API's FluidVariantRenderHandler: Fabric API can't be had here.
package net.fabricmc.fabric.api.transfer.v1.client.fluid;

import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderHandler;
import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderHandlerRegistry;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public interface FluidVariantRenderHandler {
    /** By default the sprites of the fluid's world render handler, or null without one. */
    default TextureAtlasSprite[] getSprites(FluidVariant fluidVariant) {
        FluidRenderHandler fluidRenderHandler = FluidRenderHandlerRegistry.INSTANCE.get(fluidVariant.getFluid());
        return fluidRenderHandler == null ? null : fluidRenderHandler.getFluidSprites(null, null, fluidVariant.getFluid().defaultFluidState());
    }
}
