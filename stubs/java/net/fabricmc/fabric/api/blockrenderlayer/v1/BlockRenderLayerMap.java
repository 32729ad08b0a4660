// Stand-in for Fabric API's BlockRenderLayerMap: Fabric API can't be had here. Puts blocks and fluids
// on a chunk render layer (kept by ItemBlockRenderTypes).
package net.fabricmc.fabric.api.blockrenderlayer.v1;

import net.fabricmc.fabric.impl.blockrenderlayer.BlockRenderLayerMapImpl;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

public interface BlockRenderLayerMap {
    BlockRenderLayerMap INSTANCE = BlockRenderLayerMapImpl.INSTANCE;

    void putBlock(Block block, RenderType renderLayer);

    void putBlocks(RenderType renderLayer, Block... blocks);

    void putFluid(Fluid fluid, RenderType renderLayer);

    void putFluids(RenderType renderLayer, Fluid... fluids);
}
