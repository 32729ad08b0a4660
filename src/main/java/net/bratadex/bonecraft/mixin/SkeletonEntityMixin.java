/*
 * Makes skeletons built on AbstractSkeleton hunt acolytes and moonhounds by adding two target
 * goals after the skeleton's own goals are registered.
 */
package net.bratadex.bonecraft.mixin;

import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.bratadex.bonecraft.entity.AcolyteEntity;
import net.bratadex.bonecraft.entity.MoonhoundEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractSkeleton.class)
public abstract class SkeletonEntityMixin {
    @Inject(method = "registerGoals", at = @At("TAIL"))
    private void bonecraft$initGoals(CallbackInfo ci) {
        // Acolytes get priority 3 and moonhounds 4; in a GoalSelector the lower number takes
        // precedence, so the acolyte goal outranks the moonhound goal. The true argument requires
        // the target to be visible.
        AbstractSkeleton skeleton = (AbstractSkeleton) (Object) this;
        ((MobEntityAccessor) this).bonecraft$getTargetSelector().addGoal(
            3,
            new NearestAttackableTargetGoal<>(skeleton, AcolyteEntity.class, true)
        );
        ((MobEntityAccessor) this).bonecraft$getTargetSelector().addGoal(
            4,
            new NearestAttackableTargetGoal<>(skeleton, MoonhoundEntity.class, true)
        );
    }
}
