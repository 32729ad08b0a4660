/*
 * Runs after a crop's random tick or bonemeal growth. It compares the block state now at the
 * position with the state the method started from, and if they differ it reports the position to
 * the world's EventSystem as a grown farming crop.
 */
package net.bratadex.bonecraft.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.bratadex.bonecraft.event.EventSystem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CropBlock.class)
public abstract class CropBlockMixin {
    @Inject(method = "randomTick", at = @At("TAIL"))
    private void bonecraft$afterRandomTick(BlockState state, ServerLevel world, BlockPos pos, RandomSource random, CallbackInfo ci) {
        BlockState currentState = world.getBlockState(pos);
        // Any change counts, and no change means no report; a random tick that leaves the crop's
        // age as it was returns an equal state and registers nothing.
        if (!currentState.equals(state)) {
            EventSystem.get(world).registerGrownFarmingCrop(pos);
        }
    }

    @Inject(method = "performBonemeal", at = @At("TAIL"))
    private void bonecraft$afterGrow(ServerLevel world, RandomSource random, BlockPos pos, BlockState state, CallbackInfo ci) {
        BlockState currentState = world.getBlockState(pos);
        if (!currentState.equals(state)) {
            EventSystem.get(world).registerGrownFarmingCrop(pos);
        }
    }
}
