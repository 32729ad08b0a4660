/*
 * Makes zombies hunt acolytes at priority 3 and moonhounds at priority 4, adding both target goals
 * after the zombie's own goals are registered.
 */
package net.bratadex.bonecraft.mixin;

import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Zombie;
import net.bratadex.bonecraft.entity.AcolyteEntity;
import net.bratadex.bonecraft.entity.MoonhoundEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Zombie.class)
public abstract class ZombieEntityMixin {
    @Inject(method = "registerGoals", at = @At("TAIL"))
    private void bonecraft$initGoals(CallbackInfo ci) {
        // Both goals require a visible target, and the lower number gives the acolyte goal
        // precedence when both could start.
        Zombie zombie = (Zombie) (Object) this;
        ((MobEntityAccessor) this).bonecraft$getTargetSelector().addGoal(
            3,
            new NearestAttackableTargetGoal<>(zombie, AcolyteEntity.class, true)
        );
        ((MobEntityAccessor) this).bonecraft$getTargetSelector().addGoal(
            4,
            new NearestAttackableTargetGoal<>(zombie, MoonhoundEntity.class, true)
        );
    }
}
