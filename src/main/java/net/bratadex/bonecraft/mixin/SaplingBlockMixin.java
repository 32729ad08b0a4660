/*
 * Tracks sapling tree growth around advanceTree. The position is pushed onto a deque when the call
 * starts and popped when it finishes, and if no sapling remains there afterward, the world's
 * EventSystem is told a woodcutter tree grew at the captured position. The deque is used as a
 * stack, so nested calls pair up last-in, first-out. Both ends also log the position and block.
 */
package net.bratadex.bonecraft.mixin;

import java.util.ArrayDeque;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.bratadex.bonecraft.Bonecraft;
import net.bratadex.bonecraft.event.EventSystem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SaplingBlock.class)
public abstract class SaplingBlockMixin {
    @Unique
    private final ArrayDeque<BlockPos> bonecraft$growthCaptures = new ArrayDeque<>();

    @Inject(method = "advanceTree", at = @At("HEAD"))
    private void bonecraft$beforeGenerate(ServerLevel world, BlockPos pos, BlockState state, RandomSource random, CallbackInfo ci) {
        // The candidate flag is only logged; the position is captured whether or not it holds a
        // sapling.
        boolean candidate = world.getBlockState(pos).is(BlockTags.SAPLINGS);
        Bonecraft.LOGGER.info(
            "[Bonecraft] Sapling growth start at {} candidate={} state={}",
            pos.toShortString(),
            candidate,
            state.getBlock().toString()
        );
        bonecraft$growthCaptures.addLast(pos.immutable());
    }

    @Inject(method = "advanceTree", at = @At("TAIL"))
    private void bonecraft$afterGenerate(ServerLevel world, BlockPos pos, BlockState state, RandomSource random, CallbackInfo ci) {
        // A null here means no matching start was recorded, and nothing is registered.
        BlockPos capturedPos = bonecraft$growthCaptures.pollLast();
        BlockState currentState = world.getBlockState(pos);
        Bonecraft.LOGGER.info(
            "[Bonecraft] Sapling growth end at {} captured={} finalState={}",
            pos.toShortString(),
            capturedPos != null,
            currentState.getBlock().toString()
        );
        if (capturedPos == null) {
            return;
        }

        // A position still holding a sapling, as when the call placed no tree, is not reported.
        if (!currentState.is(BlockTags.SAPLINGS)) {
            EventSystem.get(world).registerGrownWoodcutterTree(capturedPos);
        }
    }
}
