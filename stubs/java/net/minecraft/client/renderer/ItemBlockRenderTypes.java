// Stand-in for Minecraft's ItemBlockRenderTypes: Minecraft can't be had here. The chunk render layer
// of each block and fluid (solid unless put elsewhere, here only through Fabric API's
// BlockRenderLayerMap).
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.impl.blockrenderlayer.BlockRenderLayerMapImpl;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public class ItemBlockRenderTypes {
    private static final Map<Block, RenderType> TYPE_BY_BLOCK = new HashMap<>();
    private static final Map<Fluid, RenderType> TYPE_BY_FLUID = new HashMap<>();

    static {
        // What Fabric API's mixin into this class does.
        BlockRenderLayerMapImpl.initialize(TYPE_BY_BLOCK::put, TYPE_BY_FLUID::put);
    }

    public static RenderType getChunkRenderType(BlockState state) {
        RenderType renderType = TYPE_BY_BLOCK.get(state.getBlock());
        return renderType != null ? renderType : RenderType.solid();
    }

    public static RenderType getRenderLayer(FluidState fluidState) {
        RenderType renderType = TYPE_BY_FLUID.get(fluidState.getType());
        return renderType != null ? renderType : RenderType.solid();
    }
}
