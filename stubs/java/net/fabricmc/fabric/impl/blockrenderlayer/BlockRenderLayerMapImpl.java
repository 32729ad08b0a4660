// Stand-in for Fabric API's BlockRenderLayerMapImpl: Fabric API can't be had here. Entries made before
// ItemBlockRenderTypes is set up are kept and handed over when it is.
package net.fabricmc.fabric.impl.blockrenderlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

public final class BlockRenderLayerMapImpl implements BlockRenderLayerMap {
    public static final BlockRenderLayerMapImpl INSTANCE = new BlockRenderLayerMapImpl();

    private static final Map<Block, RenderType> blockRenderLayerMap = new HashMap<>();
    private static final Map<Fluid, RenderType> fluidRenderLayerMap = new HashMap<>();
    private static BiConsumer<Block, RenderType> blockHandler = blockRenderLayerMap::put;
    private static BiConsumer<Fluid, RenderType> fluidHandler = fluidRenderLayerMap::put;

    private BlockRenderLayerMapImpl() {
    }

    @Override
    public void putBlock(Block block, RenderType renderLayer) {
        if (block == null) {
            throw new IllegalArgumentException("Request to map null block to BlockRenderLayer");
        }
        if (renderLayer == null) {
            throw new IllegalArgumentException("Request to map block " + block + " to null BlockRenderLayer");
        }
        blockHandler.accept(block, renderLayer);
    }

    @Override
    public void putBlocks(RenderType renderLayer, Block... blocks) {
        for (Block block : blocks) {
            putBlock(block, renderLayer);
        }
    }

    @Override
    public void putFluid(Fluid fluid, RenderType renderLayer) {
        if (fluid == null) {
            throw new IllegalArgumentException("Request to map null fluid to BlockRenderLayer");
        }
        if (renderLayer == null) {
            throw new IllegalArgumentException("Request to map fluid " + fluid + " to null BlockRenderLayer");
        }
        fluidHandler.accept(fluid, renderLayer);
    }

    @Override
    public void putFluids(RenderType renderLayer, Fluid... fluids) {
        for (Fluid fluid : fluids) {
            putFluid(fluid, renderLayer);
        }
    }

    public static void initialize(BiConsumer<Block, RenderType> blockHandlerIn, BiConsumer<Fluid, RenderType> fluidHandlerIn) {
        blockRenderLayerMap.forEach(blockHandlerIn);
        fluidRenderLayerMap.forEach(fluidHandlerIn);
        blockHandler = blockHandlerIn;
        fluidHandler = fluidHandlerIn;
    }
}
