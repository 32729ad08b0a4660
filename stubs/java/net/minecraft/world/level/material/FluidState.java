// Stand-in for Minecraft's FluidState: Minecraft can't be had here.
package net.minecraft.world.level.material;

import com.google.common.collect.ImmutableMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateHolder;
import net.minecraft.world.level.block.state.properties.Property;

public final class FluidState extends StateHolder<Fluid, FluidState> {
    public FluidState(Fluid owner, ImmutableMap<Property<?>, Comparable<?>> values) {
        super(owner, values);
    }

    public Fluid getType() {
        return this.owner;
    }

    public int getAmount() {
        return this.getType().getAmount(this);
    }

    public boolean isSource() {
        return this.getType().isSource(this);
    }

    public boolean isEmpty() {
        return this.getType().isEmpty();
    }

    public BlockState createLegacyBlock() {
        return this.getType().createLegacyBlock(this);
    }

    public void tick(Level level, BlockPos pos) {
        this.getType().tick(level, pos, this);
    }

    public boolean canBeReplacedWith(BlockGetter level, BlockPos pos, Fluid fluid, Direction direction) {
        return this.getType().canBeReplacedWith(this, level, pos, fluid, direction);
    }

    public boolean is(TagKey<Fluid> tag) {
        return this.getType().builtInRegistryHolder().is(tag);
    }

    public boolean is(Fluid fluid) {
        return this.getType() == fluid;
    }

    public boolean is(Holder<Fluid> fluid) {
        return fluid.value() == this.getType();
    }

    public Holder<Fluid> holder() {
        return this.getType().builtInRegistryHolder();
    }
}
