/*
 * Keeps a guarding minion wandering around an anchor block, which each tick is the given block or,
 * if none is given, the mob's own position. A random target near the anchor is kept, the mob looks
 * at it and walks toward it, and a new target is drawn when the anchor moves, when the cooldown
 * runs out or when the mob gets close. The anchor, target and cooldown live on the instance
 * between ticks.
 */
package net.bratadex.bonecraft.minion.job;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;
import net.bratadex.bonecraft.entity.MinionStatus;

import org.jetbrains.annotations.Nullable;

public final class GuardBehaviour extends JobBehaviour {

    private static final int WANDER_RADIUS = 6;
    private static final double MOVE_DISTANCE_SQUARED = 4.0D;
    private static final double STOP_DISTANCE_SQUARED = 2.0D;
    private static final int RETARGET_INTERVAL_TICKS = 50;
    private static final double MOVE_SPEED = 0.9D;

    private BlockPos currentAnchor;
    private BlockPos wanderTarget;
    private int retargetCooldownTicks;

    public GuardBehaviour(PathfinderMob entity) {
        super(entity, Goal.Flag.MOVE, Goal.Flag.LOOK);
    }

    @Override
    public void performTask(@Nullable BlockPos block, @Nullable Entity ignored) {
        BlockPos anchor = JobBehaviourSupport.resolveAnchor(this.entity, block);

        // A new anchor drops the old target and zeroes the cooldown, so a fresh target around it
        // is picked in this same tick.
        if (this.currentAnchor == null || !this.currentAnchor.equals(anchor)) {
            this.currentAnchor = anchor.immutable();
            this.wanderTarget = null;
            this.retargetCooldownTicks = 0;
        }

        if (this.wanderTarget == null || this.retargetCooldownTicks <= 0 || JobBehaviourSupport.isNear(this.entity, this.wanderTarget, STOP_DISTANCE_SQUARED)) {
            // With radius 6 the target lies up to 6 blocks away on x and z and one block up or
            // down from the anchor.
            this.wanderTarget = JobBehaviourSupport.pickWanderTarget(this.entity, this.currentAnchor, WANDER_RADIUS);
            this.retargetCooldownTicks = RETARGET_INTERVAL_TICKS;
        }

        Vec3 targetCenter = Vec3.atCenterOf(this.wanderTarget);
        this.entity.getLookControl().setLookAt(targetCenter.x, targetCenter.y, targetCenter.z, 10.0F, this.entity.getHeadRotSpeed());
        // The mob paths only while farther than 2 blocks (4 squared) from the target's centre.
        // Between about 1.41 blocks (the stop radius) and 2 blocks it stands still without
        // counting as arrived, so it waits out the 50-tick cooldown before retargeting.
        if (this.entity.distanceToSqr(targetCenter) > MOVE_DISTANCE_SQUARED) {
            this.entity.getNavigation().moveTo(targetCenter.x, targetCenter.y, targetCenter.z, MOVE_SPEED);
        } else {
            this.entity.getNavigation().stop();
        }
        // Counted down every tick, so a target the mob cannot reach is replaced after 50 ticks.
        this.retargetCooldownTicks--;
    }

    @Override
    public MinionStatus getStatus() {
        return MinionStatus.GUARDING;
    }
}
