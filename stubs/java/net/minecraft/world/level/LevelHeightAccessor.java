// Stand-in for Minecraft's LevelHeightAccessor: Minecraft can't be had here.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelHeightAccessor {
    int getHeight();

    int getMinBuildHeight();

    default int getMaxBuildHeight() { return this.getMinBuildHeight() + this.getHeight(); }

    default boolean isOutsideBuildHeight(BlockPos pos) { return this.isOutsideBuildHeight(pos.getY()); }

    default boolean isOutsideBuildHeight(int y) { return y < this.getMinBuildHeight() || y >= this.getMaxBuildHeight(); }
}
