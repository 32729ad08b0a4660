// Stand-in for Minecraft's LevelReader: Minecraft can't be had here.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public interface LevelReader extends BlockGetter {
    boolean isClientSide();

    boolean hasChunk(int chunkX, int chunkZ);

    /** One above the highest block of the column that the heightmap type counts. */
    int getHeight(Heightmap.Types type, int x, int z);

    RegistryAccess registryAccess();

    default int getSeaLevel() { return 63; }

    default BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.getX(), this.getHeight(type, pos.getX(), pos.getZ()), pos.getZ());
    }

    default boolean isEmptyBlock(BlockPos pos) { return this.getBlockState(pos).isAir(); }

    default boolean isWaterAt(BlockPos pos) { return this.getFluidState(pos).is(net.minecraft.tags.FluidTags.WATER); }

    /** True when no block stands in the column above pos. */
    default boolean canSeeSky(BlockPos pos) {
        return pos.getY() >= this.getHeight(Heightmap.Types.WORLD_SURFACE, pos.getX(), pos.getZ());
    }

    default boolean containsAnyLiquid(AABB box) {
        int x0 = (int) Math.floor(box.minX), y0 = (int) Math.floor(box.minY), z0 = (int) Math.floor(box.minZ);
        int x1 = (int) Math.ceil(box.maxX), y1 = (int) Math.ceil(box.maxY), z1 = (int) Math.ceil(box.maxZ);
        for (int x = x0; x < x1; x++) {
            for (int y = y0; y < y1; y++) {
                for (int z = z0; z < z1; z++) {
                    if (!this.getFluidState(new BlockPos(x, y, z)).isEmpty()) return true;
                }
            }
        }
        return false;
    }

    default boolean isLoaded(BlockPos pos) { return this.hasChunk(pos.getX() >> 4, pos.getZ() >> 4); }
}
