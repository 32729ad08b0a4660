/*
 * Exposes a mob's goal selector and target selector, so mixins can cast a mob to this interface
 * and add AI goals to either.
 */
package net.bratadex.bonecraft.mixin;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.GoalSelector;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Mob.class)
public interface MobEntityAccessor {
    @Accessor("goalSelector")
    GoalSelector bonecraft$getGoalSelector();

    @Accessor("targetSelector")
    GoalSelector bonecraft$getTargetSelector();
}
