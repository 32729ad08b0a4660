// Stand-in for Fabric API's FluidRenderHandlerRegistryImpl: Fabric API can't be had here. Keeps the
// handler of each fluid; on a texture reload every handler looks its sprites up again.
package net.fabricmc.fabric.impl.client.rendering.fluid;

import java.util.IdentityHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderHandler;
import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderHandlerRegistry;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.world.level.material.Fluid;

public class FluidRenderHandlerRegistryImpl implements FluidRenderHandlerRegistry {
    private final Map<Fluid, FluidRenderHandler> handlers = new IdentityHashMap<>();

    @Override
    public FluidRenderHandler get(Fluid fluid) {
        return handlers.get(fluid);
    }

    @Override
    public void register(Fluid fluid, FluidRenderHandler renderer) {
        handlers.put(fluid, renderer);
    }

    public void onFluidRendererReload(TextureAtlas blockAtlas) {
        for (FluidRenderHandler handler : handlers.values()) {
            handler.reloadTextures(blockAtlas);
        }
    }
}
