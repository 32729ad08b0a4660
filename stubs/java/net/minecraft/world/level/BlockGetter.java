// Stand-in for Minecraft's BlockGetter: Minecraft can't be had here.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.jetbrains.annotations.Nullable;

/**
 * Minecraft's BlockGetter also has light queries, getBlockStates, isBlockInLine and floor-height
 * helpers, none of which exist here.
 */
public interface BlockGetter extends LevelHeightAccessor {
    @Nullable
    BlockEntity getBlockEntity(BlockPos pos);

    BlockState getBlockState(BlockPos pos);

    FluidState getFluidState(BlockPos pos);

    /** Walks the blocks crossed by the segment in order and returns the first block or fluid shape it meets. */
    default BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        Vec3 delta = to.subtract(from);
        Direction back = Direction.getNearest(-delta.x, -delta.y, -delta.z);
        if (delta.lengthSqr() < 1.0E-14) {
            return BlockHitResult.miss(to, back, BlockPos.containing(to));
        }
        int x = (int) Math.floor(from.x), y = (int) Math.floor(from.y), z = (int) Math.floor(from.z);
        int endX = (int) Math.floor(to.x), endY = (int) Math.floor(to.y), endZ = (int) Math.floor(to.z);
        int stepX = Double.compare(delta.x, 0), stepY = Double.compare(delta.y, 0), stepZ = Double.compare(delta.z, 0);
        double tDeltaX = stepX == 0 ? Double.MAX_VALUE : Math.abs(1.0 / delta.x);
        double tDeltaY = stepY == 0 ? Double.MAX_VALUE : Math.abs(1.0 / delta.y);
        double tDeltaZ = stepZ == 0 ? Double.MAX_VALUE : Math.abs(1.0 / delta.z);
        double tMaxX = stepX == 0 ? Double.MAX_VALUE : tDeltaX * (stepX > 0 ? 1.0 - (from.x - x) : from.x - x);
        double tMaxY = stepY == 0 ? Double.MAX_VALUE : tDeltaY * (stepY > 0 ? 1.0 - (from.y - y) : from.y - y);
        double tMaxZ = stepZ == 0 ? Double.MAX_VALUE : tDeltaZ * (stepZ > 0 ? 1.0 - (from.z - z) : from.z - z);
        while (true) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockState state = this.getBlockState(pos);
            VoxelShape blockShape = context.getBlockShape(state, this, pos);
            // Only the block shape is clipped here; Minecraft's clip also tries the interaction
            // shape and takes its face when that hit is closer.
            BlockHitResult blockHit = blockShape.clip(from, to, pos);
            VoxelShape fluidShape = context.getFluidShape(this.getFluidState(pos), this, pos);
            BlockHitResult fluidHit = fluidShape.clip(from, to, pos);
            if (blockHit != null || fluidHit != null) {
                if (blockHit == null) return fluidHit;
                if (fluidHit == null) return blockHit;
                return from.distanceToSqr(blockHit.getLocation()) <= from.distanceToSqr(fluidHit.getLocation()) ? blockHit : fluidHit;
            }
            if (x == endX && y == endY && z == endZ) break;
            if (tMaxX > 1.0 && tMaxY > 1.0 && tMaxZ > 1.0) break;
            if (tMaxX < tMaxY && tMaxX < tMaxZ) { x += stepX; tMaxX += tDeltaX; }
            else if (tMaxY < tMaxZ) { y += stepY; tMaxY += tDeltaY; }
            else { z += stepZ; tMaxZ += tDeltaZ; }
        }
        return BlockHitResult.miss(to, back, BlockPos.containing(to));
    }
}
