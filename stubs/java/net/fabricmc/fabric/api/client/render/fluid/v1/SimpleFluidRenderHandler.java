// Stand-in for Fabric API's SimpleFluidRenderHandler: Fabric API can't be had here. The sprites are
// looked up in the block atlas when textures are (re)loaded.
package net.fabricmc.fabric.api.client.render.fluid.v1;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.material.FluidState;

public class SimpleFluidRenderHandler implements FluidRenderHandler {
    protected final ResourceLocation stillTexture;
    protected final ResourceLocation flowingTexture;
    protected final ResourceLocation overlayTexture;
    protected final TextureAtlasSprite[] sprites;
    protected final int tint;

    public SimpleFluidRenderHandler(ResourceLocation stillTexture, ResourceLocation flowingTexture, ResourceLocation overlayTexture, int tint) {
        // Null still or flowing textures are accepted here, unlike Fabric API, which rejects them
        // with a NullPointerException.
        this.stillTexture = stillTexture;
        this.flowingTexture = flowingTexture;
        this.overlayTexture = overlayTexture;
        this.sprites = new TextureAtlasSprite[overlayTexture == null ? 2 : 3];
        this.tint = tint;
    }

    /**
     * Fabric API's three-argument constructors (tint only or overlay only) are absent here.
     */
    public SimpleFluidRenderHandler(ResourceLocation stillTexture, ResourceLocation flowingTexture) {
        this(stillTexture, flowingTexture, null, -1);
    }

    @Override
    public TextureAtlasSprite[] getFluidSprites(BlockAndTintGetter view, BlockPos pos, FluidState state) {
        return sprites;
    }

    @Override
    public void reloadTextures(TextureAtlas textureAtlas) {
        sprites[0] = textureAtlas.getSprite(stillTexture);
        sprites[1] = textureAtlas.getSprite(flowingTexture);
        if (overlayTexture != null) {
            sprites[2] = textureAtlas.getSprite(overlayTexture);
        }
    }

    @Override
    public int getFluidColor(BlockAndTintGetter view, BlockPos pos, FluidState state) {
        return tint;
    }
}
