// Stand-in for Minecraft's TreeGrower: Minecraft can't be had here. Without world-gen features,
// a tree is a straight trunk of logs under a round crown of leaves.
package net.minecraft.world.level.block.grower;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class TreeGrower {
    public static final TreeGrower OAK = new TreeGrower("oak", () -> Blocks.OAK_LOG, () -> Blocks.OAK_LEAVES);
    /**
     * Grows only a single-trunk tree, unlike Minecraft's spruce grower, which can grow a giant
     * spruce from four saplings in a square.
     */
    public static final TreeGrower SPRUCE = new TreeGrower("spruce", () -> Blocks.SPRUCE_LOG, () -> Blocks.SPRUCE_LEAVES);

    private final String name;
    private final Supplier<Block> log;
    private final Supplier<Block> leaves;

    public TreeGrower(String name, Supplier<Block> log, Supplier<Block> leaves) {
        this.name = name;
        this.log = log;
        this.leaves = leaves;
    }

    /** Replaces the sapling with a tree 4 to 6 logs tall; returns false, leaving the sapling, when there is no room. */
    public boolean growTree(ServerLevel level, BlockPos pos, BlockState state, RandomSource random) {
        int height = 4 + random.nextInt(3);
        for (int y = 1; y <= height + 1; y++) {
            if (!canGrowInto(level.getBlockState(pos.above(y)))) {
                return false;
            }
        }
        BlockState logState = this.log.get().defaultBlockState();
        BlockState leavesState = this.leaves.get().defaultBlockState();
        for (int y = 0; y < height; y++) {
            level.setBlock(pos.above(y), logState, 19);
        }
        int top = pos.getY() + height;
        for (int y = top - 3; y <= top; y++) {
            int radius = y >= top - 1 ? 1 : 2;
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    boolean corner = Math.abs(dx) == radius && Math.abs(dz) == radius;
                    if (corner && (y == top || random.nextInt(2) == 0)) {
                        continue;
                    }
                    BlockPos leafPos = new BlockPos(pos.getX() + dx, y, pos.getZ() + dz);
                    if (canGrowInto(level.getBlockState(leafPos))) {
                        level.setBlock(leafPos, leavesState, 19);
                    }
                }
            }
        }
        return true;
    }

    private static boolean canGrowInto(BlockState state) {
        return state.isAir() || state.canBeReplaced() || state.is(net.minecraft.tags.BlockTags.LEAVES);
    }

    @Override
    public String toString() {
        return this.name;
    }
}
