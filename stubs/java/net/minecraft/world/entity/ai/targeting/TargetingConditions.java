// Stand-in for Minecraft's TargetingConditions: Minecraft can't be had here.
package net.minecraft.world.entity.ai.targeting;

import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class TargetingConditions {
    public static final TargetingConditions DEFAULT = forCombat();

    private final boolean isCombat;
    private double range = -1.0;
    private boolean checkLineOfSight = true;
    @Nullable
    private Predicate<LivingEntity> selector;

    private TargetingConditions(boolean isCombat) {
        this.isCombat = isCombat;
    }

    public static TargetingConditions forCombat() {
        return new TargetingConditions(true);
    }

    public static TargetingConditions forNonCombat() {
        return new TargetingConditions(false);
    }

    public TargetingConditions copy() {
        TargetingConditions copy = this.isCombat ? forCombat() : forNonCombat();
        copy.range = this.range;
        copy.checkLineOfSight = this.checkLineOfSight;
        copy.selector = this.selector;
        return copy;
    }

    public TargetingConditions range(double range) {
        this.range = range;
        return this;
    }

    public TargetingConditions ignoreLineOfSight() {
        this.checkLineOfSight = false;
        return this;
    }

    public TargetingConditions ignoreInvisibilityTesting() {
        // This returns without change in this stub, while in Minecraft it turns off scaling of the
        // range by the target's visibility, a scaling this stub's test never applies.
        return this;
    }

    public TargetingConditions selector(@Nullable Predicate<LivingEntity> selector) {
        this.selector = selector;
        return this;
    }

    public boolean test(@Nullable LivingEntity tester, LivingEntity target) {
        if (tester == target) {
            return false;
        }
        if (!target.canBeSeenByAnyone()) {
            return false;
        }
        if (this.selector != null && !this.selector.test(target)) {
            return false;
        }
        if (tester == null) {
            // Unlike Minecraft, a null tester here does not fail combat checks on Peaceful
            // difficulty.
            return !this.isCombat || (target.canBeSeenAsEnemy() && !(target instanceof Player player && player.isCreative()));
        }
        if (this.isCombat && (!tester.canAttack(target) || tester.isAlliedTo(target) || (target instanceof Player player && player.isCreative()))) {
            return false;
        }
        if (this.range > 0.0) {
            double max = Math.max(this.range, 2.0);
            if (tester.distanceToSqr(target.getX(), target.getY(), target.getZ()) > max * max) {
                return false;
            }
        }
        if (this.checkLineOfSight && tester instanceof Mob mob && !mob.hasLineOfSight(target)) {
            return false;
        }
        return true;
    }
}
