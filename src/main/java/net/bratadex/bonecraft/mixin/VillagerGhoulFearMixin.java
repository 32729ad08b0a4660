/*
 * Makes villagers flee the four risen undead types by adding avoid goals when a mob registers its
 * goals. The mixin targets Mob and filters on Villager at runtime.
 */
package net.bratadex.bonecraft.mixin;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.npc.Villager;
import net.bratadex.bonecraft.entity.RisenDrownedEntity;
import net.bratadex.bonecraft.entity.RisenGhoulEntity;
import net.bratadex.bonecraft.entity.RisenSkeletonEntity;
import net.bratadex.bonecraft.entity.RisenZombieEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Mob.class)
public abstract class VillagerGhoulFearMixin {
    @Inject(method = "registerGoals", at = @At("TAIL"))
    private void bonecraft$initGoals(CallbackInfo ci) {
        // Other mobs fall through unchanged. Priorities 3 to 6 rank ghouls first and skeletons
        // last. Each goal flees within 8 blocks, with walk and sprint speed modifiers of 0.9 and
        // 1.2, and both predicates accept every entity of the class.
        if ((Object) this instanceof Villager villager) {
            ((MobEntityAccessor) this).bonecraft$getGoalSelector().addGoal(
                3,
                new AvoidEntityGoal<>(villager, RisenGhoulEntity.class, ghoul -> true, 8.0f, 0.9, 1.2, ghoul -> true)
            );
            ((MobEntityAccessor) this).bonecraft$getGoalSelector().addGoal(
                4,
                new AvoidEntityGoal<>(villager, RisenZombieEntity.class, zombie -> true, 8.0f, 0.9, 1.2, zombie -> true)
            );
            ((MobEntityAccessor) this).bonecraft$getGoalSelector().addGoal(
                5,
                new AvoidEntityGoal<>(villager, RisenDrownedEntity.class, drowned -> true, 8.0f, 0.9, 1.2, drowned -> true)
            );
            ((MobEntityAccessor) this).bonecraft$getGoalSelector().addGoal(
                6,
                new AvoidEntityGoal<>(villager, RisenSkeletonEntity.class, skeleton -> true, 8.0f, 0.9, 1.2, skeleton -> true)
            );
        }
    }
}
