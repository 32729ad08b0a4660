// Stand-in for Fabric API's FluidStorage: Fabric API can't be had here (only the block lookup).
package net.fabricmc.fabric.api.transfer.v1.fluid;

import net.fabricmc.fabric.api.lookup.v1.block.BlockApiLookup;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

public final class FluidStorage {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final BlockApiLookup<Storage<FluidVariant>, Direction> SIDED =
        BlockApiLookup.get(ResourceLocation.fromNamespaceAndPath("fabric", "sided_fluid_storage"), (Class<Storage<FluidVariant>>) (Class) Storage.class, Direction.class);

    private FluidStorage() {
    }
}
