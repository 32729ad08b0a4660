// Stand-in for Minecraft's Heightmap: Minecraft can't be had here.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    private static final Predicate<BlockState> NOT_AIR = state -> !state.isAir();
    private static final Predicate<BlockState> MATERIAL_MOTION_BLOCKING = state -> state.blocksMotion();
    private static final Predicate<BlockState> BLOCKS_MOTION_OR_FLUID =
            state -> state.blocksMotion() || !state.getFluidState().isEmpty();

    public enum Types {
        WORLD_SURFACE_WG(NOT_AIR),
        WORLD_SURFACE(NOT_AIR),
        OCEAN_FLOOR_WG(MATERIAL_MOTION_BLOCKING),
        OCEAN_FLOOR(MATERIAL_MOTION_BLOCKING),
        MOTION_BLOCKING(BLOCKS_MOTION_OR_FLUID),
        /**
         * Leaves are told apart here by the LEAVES block tag, while Minecraft tests whether the
         * block is a LeavesBlock.
         */
        MOTION_BLOCKING_NO_LEAVES(state -> BLOCKS_MOTION_OR_FLUID.test(state) && !state.is(BlockTags.LEAVES));

        private final Predicate<BlockState> isOpaque;

        Types(Predicate<BlockState> isOpaque) {
            this.isOpaque = isOpaque;
        }

        public Predicate<BlockState> isOpaque() { return this.isOpaque; }
    }
}
