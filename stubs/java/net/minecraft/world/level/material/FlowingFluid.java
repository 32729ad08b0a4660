// Stand-in for Minecraft's FlowingFluid: Minecraft can't be had here. Its flow in the plainest form: on its tick a
// fluid that is no source takes the level its neighbours give it (or dries up), then flows down where it can, else
// sideways into the cells it may replace, losing its drop-off per block; two sources beside a cell make a source
// there where the fluid allows it. No slope is looked for.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public abstract class FlowingFluid extends Fluid {
    public static final BooleanProperty FALLING = BlockStateProperties.FALLING;
    public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL_FLOWING;

    public abstract Fluid getFlowing();

    public abstract Fluid getSource();

    public FluidState getFlowing(int amount, boolean falling) {
        return this.getFlowing().defaultFluidState().setValue(LEVEL, amount).setValue(FALLING, falling);
    }

    public FluidState getSource(boolean falling) {
        return this.getSource().defaultFluidState().setValue(FALLING, falling);
    }

    protected abstract boolean canConvertToSource(Level level);

    protected abstract void beforeDestroyingBlock(LevelAccessor level, BlockPos pos, BlockState state);

    protected abstract int getSlopeFindDistance(LevelReader level);

    protected abstract int getDropOff(LevelReader level);

    @Override
    protected void tick(Level level, BlockPos pos, FluidState state) {
        if (!state.isSource()) {
            FluidState next = this.getNewLiquid(level, pos);
            if (next != state) {
                level.setBlockAndUpdate(pos, next.createLegacyBlock());
                state = next;
            }
        }
        if (state.isEmpty()) {
            return;
        }
        BlockPos below = pos.below();
        if (level.getFluidState(below).getType().isSame(this) || !level.getBlockState(below).blocksMotion()) {
            this.spreadTo(level, below, Direction.DOWN);
            return;
        }
        for (Direction side : Direction.values()) {
            if (side.getAxis().isHorizontal()) {
                this.spreadTo(level, pos.relative(side), side);
            }
        }
    }

    /** Fills the cell at pos with what its neighbours give it, if its block lets fluid in and its fluid may be replaced. */
    private void spreadTo(Level level, BlockPos pos, Direction direction) {
        BlockState target = level.getBlockState(pos);
        FluidState next = this.getNewLiquid(level, pos);
        if (next.isEmpty() || target.blocksMotion() || !target.getFluidState().canBeReplacedWith(level, pos, next.getType(), direction)) {
            return;
        }
        if (!target.isAir()) {
            this.beforeDestroyingBlock(level, pos, target);
        }
        level.setBlockAndUpdate(pos, next.createLegacyBlock());
    }

    /** A source between two sources (where the fluid converts), falling fluid under this fluid, else the highest side neighbour less the drop-off. */
    private FluidState getNewLiquid(Level level, BlockPos pos) {
        int highest = 0;
        int sources = 0;
        for (Direction side : Direction.values()) {
            FluidState beside = side.getAxis().isHorizontal() ? level.getFluidState(pos.relative(side)) : Fluids.EMPTY.defaultFluidState();
            if (beside.getType().isSame(this)) {
                sources += beside.isSource() ? 1 : 0;
                highest = Math.max(highest, beside.getAmount());
            }
        }
        if (sources >= 2 && this.canConvertToSource(level)) {
            return this.getSource(false);
        }
        if (level.getFluidState(pos.above()).getType().isSame(this)) {
            return this.getFlowing(8, true);
        }
        int amount = highest - this.getDropOff(level);
        return amount > 0 ? this.getFlowing(amount, false) : Fluids.EMPTY.defaultFluidState();
    }

    protected static int getLegacyLevel(FluidState state) {
        return state.isSource() ? 0 : 8 - Math.min(state.getAmount(), 8) + (state.getValue(FALLING) ? 8 : 0);
    }
}
