// Stand-in for Fabric API's SingleFluidStorage: Fabric API can't be had here.
package net.fabricmc.fabric.api.transfer.v1.fluid.base;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.base.SingleVariantStorage;

public abstract class SingleFluidStorage extends SingleVariantStorage<FluidVariant> {
    @Override
    protected final FluidVariant getBlankVariant() {
        return FluidVariant.blank();
    }
}
