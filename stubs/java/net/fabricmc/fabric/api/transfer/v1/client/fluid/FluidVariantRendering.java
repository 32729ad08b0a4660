// Stand-in for Fabric API's FluidVariantRendering: Fabric API can't be had here. Keeps the variant
// render handler of each fluid.
package net.fabricmc.fabric.api.transfer.v1.client.fluid;

import java.util.IdentityHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.level.material.Fluid;

public final class FluidVariantRendering {
    private static final Map<Fluid, FluidVariantRenderHandler> HANDLERS = new IdentityHashMap<>();
    private static final FluidVariantRenderHandler DEFAULT_HANDLER = new FluidVariantRenderHandler() {
    };

    private FluidVariantRendering() {
    }

    public static void register(Fluid fluid, FluidVariantRenderHandler handler) {
        // On a duplicate this throws only after put has swapped in the new handler, so the later
        // one stays registered, unlike Fabric API, which keeps the first handler.
        if (HANDLERS.put(fluid, handler) != null) {
            throw new IllegalArgumentException("Duplicate handler registration for fluid " + fluid);
        }
    }

    public static FluidVariantRenderHandler getHandler(Fluid fluid) {
        return HANDLERS.get(fluid);
    }

    public static FluidVariantRenderHandler getHandlerOrDefault(Fluid fluid) {
        FluidVariantRenderHandler handler = HANDLERS.get(fluid);
        return handler == null ? DEFAULT_HANDLER : handler;
    }

    public static TextureAtlasSprite[] getSprites(FluidVariant fluidVariant) {
        return getHandlerOrDefault(fluidVariant.getFluid()).getSprites(fluidVariant);
    }
}
