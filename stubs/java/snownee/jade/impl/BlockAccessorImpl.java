// Stand-in for Jade's BlockAccessorImpl: Jade can't be had here.
package snownee.jade.impl;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import snownee.jade.api.BlockAccessor;

public class BlockAccessorImpl implements BlockAccessor {
    private final Level level;
    private final Player player;
    private final BlockHitResult hit;
    private final BlockState blockState;
    private final BlockEntity blockEntity;

    public BlockAccessorImpl(Level level, Player player, BlockHitResult hit) {
        this.level = level;
        this.player = player;
        this.hit = hit;
        this.blockState = level.getBlockState(hit.getBlockPos());
        this.blockEntity = level.getBlockEntity(hit.getBlockPos());
    }

    @Override
    public Level getLevel() {
        return level;
    }

    @Override
    public Player getPlayer() {
        return player;
    }

    @Override
    public BlockHitResult getHitResult() {
        return hit;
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
        return hit.getBlockPos();
    }
}
