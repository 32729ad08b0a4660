// Stand-in for Jade's BlockAccessorImpl: Jade can't be had here.
package snownee.jade.impl;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import snownee.jade.api.BlockAccessor;

/**
 * Keeps no hit result, so unlike Jade's accessor it cannot return one; the state and block entity
 * are read once, when built.
 */
public class BlockAccessorImpl implements BlockAccessor {
    private final Level level;
    private final BlockPos pos;
    private final BlockState blockState;
    private final BlockEntity blockEntity;

    public BlockAccessorImpl(Level level, BlockHitResult hit) {
        this.level = level;
        this.pos = hit.getBlockPos();
        this.blockState = level.getBlockState(pos);
        this.blockEntity = level.getBlockEntity(pos);
    }

    @Override
    public Level getLevel() {
        return level;
    }

    @Override
    public Block getBlock() {
        return blockState.getBlock();
    }

    @Override
    public BlockState getBlockState() {
        return blockState;
    }

    @Override
    public BlockEntity getBlockEntity() {
        return blockEntity;
    }

    @Override
    public BlockPos getPosition() {
        return pos;
    }
}
