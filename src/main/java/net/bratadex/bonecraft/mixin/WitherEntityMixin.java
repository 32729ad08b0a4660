/*
 * Makes the wither target moonhounds by adding a target goal at priority 3, which requires line of
 * sight, after the wither registers its own goals.
 */
package net.bratadex.bonecraft.mixin;

import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.bratadex.bonecraft.entity.MoonhoundEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(WitherBoss.class)
public abstract class WitherEntityMixin {
    @Inject(method = "registerGoals", at = @At("TAIL"))
    private void bonecraft$initGoals(CallbackInfo ci) {
        // The cast is needed because the mixin class is not a WitherBoss at compile time, and the
        // goal needs the wither as its owner.
        WitherBoss wither = (WitherBoss) (Object) this;
        ((MobEntityAccessor) this).bonecraft$getTargetSelector().addGoal(
            3,
            new NearestAttackableTargetGoal<>(wither, MoonhoundEntity.class, true)
        );
    }
}
