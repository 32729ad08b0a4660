// Stand-in for Minecraft's BucketItem: Minecraft can't be had here.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class BucketItem extends Item {
    private final Fluid content;

    public BucketItem(Fluid content, Item.Properties properties) {
        super(properties);
        this.content = content;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        BlockHitResult hit = getPlayerPOVHitResult(level, player,
                this.content == Fluids.EMPTY ? ClipContext.Fluid.SOURCE_ONLY : ClipContext.Fluid.NONE);
        if (hit.getType() != HitResult.Type.BLOCK) {
            return InteractionResultHolder.pass(stack);
        }
        BlockPos pos = hit.getBlockPos();
        if (this.content == Fluids.EMPTY) {
            FluidState fluidState = level.getFluidState(pos);
            if (!fluidState.isSource()) {
                return InteractionResultHolder.fail(stack);
            }
            Item filledBucket = fluidState.getType().getBucket();
            if (filledBucket == null || filledBucket == Items.AIR) {
                return InteractionResultHolder.fail(stack);
            }
            // The clicked block is simply set to air in this stub, unlike Minecraft, which asks a
            // bucket-pickup block to give up its fluid, so a waterlogged block keeps its block and
            // only loses the water.
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), 11);
            return InteractionResultHolder.sidedSuccess(createFilledResult(stack, player, new ItemStack(filledBucket)), level.isClientSide());
        }
        BlockPos target = level.getBlockState(pos).canBeReplaced() ? pos : pos.relative(hit.getDirection());
        if (this.emptyContents(player, level, target, hit)) {
            return InteractionResultHolder.sidedSuccess(getEmptySuccessItem(stack, player), level.isClientSide());
        }
        return InteractionResultHolder.fail(stack);
    }

    public static ItemStack getEmptySuccessItem(ItemStack stack, Player player) {
        return !player.hasInfiniteMaterials() ? new ItemStack(Items.BUCKET) : stack;
    }

    private static ItemStack createFilledResult(ItemStack emptyStack, Player player, ItemStack filledStack) {
        if (player.hasInfiniteMaterials()) {
            if (!player.getInventory().contains(filledStack)) {
                player.getInventory().add(filledStack);
            }
            return emptyStack;
        }
        emptyStack.consume(1, player);
        if (emptyStack.isEmpty()) {
            return filledStack;
        }
        if (!player.getInventory().add(filledStack)) {
            player.drop(filledStack, false);
        }
        return emptyStack;
    }

    /**
     * Only air or a replaceable block is overwritten with the fluid in this stub, unlike
     * Minecraft, which can also fill a waterloggable block, boils water away in ultrawarm
     * dimensions and plays an emptying sound.
     */
    public boolean emptyContents(Player player, Level level, BlockPos pos, BlockHitResult hitResult) {
        BlockState state = level.getBlockState(pos);
        if (!state.isAir() && !state.canBeReplaced()) {
            return false;
        }
        return level.setBlock(pos, this.content.defaultFluidState().createLegacyBlock(), 11);
    }
}
