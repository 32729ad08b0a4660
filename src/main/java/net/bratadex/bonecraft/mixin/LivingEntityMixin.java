/*
 * Runs three hooks in order on every living entity's death: feeding a blood cauldron, soul capture
 * and the moonhound soul reward. The blood step picks a blood type and amount from the entity's
 * kind. It offers that blood to a cauldron at the entity's block and, only if that fails, at the
 * block below.
 */
package net.bratadex.bonecraft.mixin;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidConstants;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.PatrollingMonster;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.bratadex.bonecraft.block.BloodCauldronBlock;
import net.bratadex.bonecraft.block.BloodType;
import net.bratadex.bonecraft.soul.MoonhoundSoulRewardHelper;
import net.bratadex.bonecraft.soul.SoulCatcherHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {
    @Inject(method = "die", at = @At("TAIL"))
    private void bonecraft$onDeath(DamageSource damageSource, CallbackInfo ci) {
        LivingEntity entity = (LivingEntity) (Object) this;
        tryFeedBloodCauldron(entity);
        SoulCatcherHelper.tryCaptureSoul(entity);
        MoonhoundSoulRewardHelper.tryRewardMoonhoundSoul(entity, damageSource);
    }

    private static void tryFeedBloodCauldron(LivingEntity entity) {
        // Deaths on the client side are ignored, so cauldrons are only fed on the server.
        if (!(entity.level() instanceof ServerLevel serverWorld)) {
            return;
        }

        BloodDrop bloodDrop = getBloodDrop(entity);
        if (bloodDrop == null) {
            return;
        }

        BlockPos entityPos = entity.blockPosition();
        // The lower block is tried only when this attempt returns false, so blood is never added
        // to both cauldrons.
        if (BloodCauldronBlock.tryAddBlood(serverWorld, entityPos, bloodDrop.bloodType(), bloodDrop.amount())) {
            return;
        }

        BloodCauldronBlock.tryAddBlood(
            serverWorld,
            entityPos.below(),
            bloodDrop.bloodType(),
            bloodDrop.amount()
        );
    }

    /**
     * Checks run top to bottom and the first match wins, so order matters. A pig is also an
     * Animal, but it gets 2/3 of a bucket (54000 droplets, with Fabric's 81000 per bucket) instead
     * of the generic animal third (27000).
     */
    private static BloodDrop getBloodDrop(LivingEntity entity) {
        if (entity instanceof Skeleton) {
            return null;
        }

        if (entity.getType() == EntityType.PIG) {
            return new BloodDrop(BloodType.POOR, FluidConstants.fromBucketFraction(2, 3));
        }

        if (entity instanceof Villager || entity instanceof WanderingTrader) {
            return new BloodDrop(BloodType.COMMON, FluidConstants.BUCKET);
        }

        // instanceof also matches every subclass of Zombie.
        if (entity instanceof Zombie) {
            return new BloodDrop(BloodType.POOR, FluidConstants.fromBucketFraction(1, 3));
        }

        if (entity instanceof PatrollingMonster || entity.getType() == EntityType.PILLAGER) {
            return new BloodDrop(BloodType.RICH, FluidConstants.BUCKET);
        }

        if (entity instanceof Animal) {
            return new BloodDrop(BloodType.POOR, FluidConstants.fromBucketFraction(1, 3));
        }

        // Any entity not matched above gives no blood and leaves cauldrons untouched.
        return null;
    }

    /**
     * The amount is in Fabric fluid droplets.
     */
    private record BloodDrop(BloodType bloodType, long amount) {}
}
