// Stand-in for Fabric API's FluidVariant: Fabric API can't be had here (fluid data components left out).
package net.fabricmc.fabric.api.transfer.v1.fluid;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.transfer.v1.storage.TransferVariant;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public interface FluidVariant extends TransferVariant<Fluid> {
    static FluidVariant blank() {
        return of(Fluids.EMPTY);
    }

    static FluidVariant of(Fluid fluid) {
        return FluidVariantImpl.of(fluid);
    }

    default Fluid getFluid() {
        return this.getObject();
    }
}

final class FluidVariantImpl implements FluidVariant {
    private static final Map<Fluid, FluidVariant> CACHE = new ConcurrentHashMap<>();

    private final Fluid fluid;

    private FluidVariantImpl(Fluid fluid) {
        this.fluid = fluid;
    }

    static FluidVariant of(Fluid fluid) {
        if (fluid == null) {
            throw new NullPointerException("Fluid may not be null.");
        }
        if (fluid != Fluids.EMPTY && !fluid.isSource(fluid.defaultFluidState())) {
            throw new IllegalArgumentException("Fluid may not be flowing.");
        }
        return CACHE.computeIfAbsent(fluid, FluidVariantImpl::new);
    }

    @Override
    public boolean isBlank() {
        return this.fluid == Fluids.EMPTY;
    }

    @Override
    public Fluid getObject() {
        return this.fluid;
    }

    @Override
    public String toString() {
        return "FluidVariant{" + this.fluid + "}";
    }
}
