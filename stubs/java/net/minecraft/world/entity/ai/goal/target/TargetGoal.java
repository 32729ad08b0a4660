// Stand-in for Minecraft's TargetGoal: Minecraft can't be had here.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;
    private final boolean mustReach;
    private int unseenTicks;
    @Nullable
    protected LivingEntity targetMob;
    protected int unseenMemoryTicks = 60;

    public TargetGoal(Mob mob, boolean mustSee) {
        this(mob, mustSee, false);
    }

    public TargetGoal(Mob mob, boolean mustSee, boolean mustReach) {
        this.mob = mob;
        this.mustSee = mustSee;
        this.mustReach = mustReach;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = this.mob.getTarget();
        if (target == null) {
            target = this.targetMob;
        }
        if (target == null || !this.mob.canAttack(target)) {
            return false;
        }
        if (this.mob.isAlliedTo(target)) {
            return false;
        }
        double range = this.getFollowDistance();
        if (this.mob.distanceToSqr(target) > range * range) {
            return false;
        }
        if (this.mustSee) {
            if (this.mob.hasLineOfSight(target)) {
                this.unseenTicks = 0;
            } else if (++this.unseenTicks > reducedTickDelay(this.unseenMemoryTicks)) {
                return false;
            }
        }
        if (target instanceof Player player && player.getAbilities().invulnerable) {
            return false;
        }
        this.mob.setTarget(target);
        return true;
    }

    protected double getFollowDistance() {
        return this.mob.getAttributeValue(Attributes.FOLLOW_RANGE);
    }

    @Override
    public void start() {
        this.unseenTicks = 0;
    }

    @Override
    public void stop() {
        this.mob.setTarget(null);
        this.targetMob = null;
    }

    protected boolean canAttack(@Nullable LivingEntity target, TargetingConditions conditions) {
        if (target == null) {
            return false;
        }
        if (!conditions.test(this.mob, target)) {
            return false;
        }
        // mustReach is never checked in this stub, so an unreachable target passes, while
        // Minecraft, when mustReach is set, also requires that a path can reach the target.
        return this.mob.isWithinRestriction(target.blockPosition());
    }

    public TargetGoal setUnseenMemoryTicks(int ticks) {
        this.unseenMemoryTicks = ticks;
        return this;
    }
}
