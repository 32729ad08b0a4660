// Stand-in for Fabric API's FabricBlockEntityTypeBuilder: Fabric API can't be had here.
package net.fabricmc.fabric.api.object.builder.v1.block.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public final class FabricBlockEntityTypeBuilder<T extends BlockEntity> {
    private final Factory<? extends T> factory;
    private final List<Block> blocks;

    private FabricBlockEntityTypeBuilder(Factory<? extends T> factory, List<Block> blocks) {
        this.factory = factory;
        this.blocks = blocks;
    }

    public static <T extends BlockEntity> FabricBlockEntityTypeBuilder<T> create(Factory<? extends T> factory, Block... blocks) {
        List<Block> list = new ArrayList<>(blocks.length);
        Collections.addAll(list, blocks);
        return new FabricBlockEntityTypeBuilder<>(factory, list);
    }

    public FabricBlockEntityTypeBuilder<T> addBlock(Block block) {
        this.blocks.add(block);
        return this;
    }

    public FabricBlockEntityTypeBuilder<T> addBlocks(Block... blocks) {
        Collections.addAll(this.blocks, blocks);
        return this;
    }

    public BlockEntityType<T> build() {
        return this.build(null);
    }

    /**
     * Takes any Object where Fabric API takes a DataFixerUpper Type.
     */
    public BlockEntityType<T> build(@Nullable Object dataFixerType) {
        List<Block> valid = new ArrayList<>();
        for (Block block : this.blocks) {
            // Null blocks are skipped here; Fabric API passes every block on, so a null one fails
            // in vanilla's builder.
            if (block != null) {
                valid.add(block);
            }
        }
        return BlockEntityType.Builder.<T>of(this.factory::create, valid.toArray(new Block[0])).build(dataFixerType);
    }

    @FunctionalInterface
    public interface Factory<T extends BlockEntity> {
        T create(BlockPos blockPos, BlockState blockState);
    }
}
