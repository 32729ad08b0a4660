// Stand-in for Fabric API's FluidRenderHandlerRegistry: Fabric API can't be had here.
package net.fabricmc.fabric.api.client.render.fluid.v1;

import net.fabricmc.fabric.impl.client.rendering.fluid.FluidRenderHandlerRegistryImpl;
import net.minecraft.world.level.material.Fluid;

/**
 * Lacks getOverride and the block transparency methods of Fabric API's registry.
 */
public interface FluidRenderHandlerRegistry {
    FluidRenderHandlerRegistry INSTANCE = new FluidRenderHandlerRegistryImpl();

    FluidRenderHandler get(Fluid fluid);

    void register(Fluid fluid, FluidRenderHandler renderer);

    default void register(Fluid still, Fluid flow, FluidRenderHandler renderer) {
        register(still, renderer);
        register(flow, renderer);
    }
}
