// Stand-in for Minecraft's PathNavigation: Minecraft can't be had here.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/** No path finding: a target position is walked to in straight steps by the mob's MoveControl. */
public abstract class PathNavigation {
    private static final int STUCK_TICKS = 60;

    protected final Mob mob;
    protected final Level level;
    @Nullable
    protected Vec3 target;
    protected double speedModifier;
    protected int tick;
    private int lastProgressTick;
    private double bestDistanceSqr = Double.MAX_VALUE;
    protected float maxDistanceToWaypoint = 0.5F;
    private boolean canFloat;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public void setSpeedModifier(double speedModifier) {
        this.speedModifier = speedModifier;
    }

    @Nullable
    public BlockPos getTargetPos() {
        return this.target == null ? null : BlockPos.containing(this.target);
    }

    protected boolean canMoveTo(double x, double y, double z) {
        return true;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        if (!this.canMoveTo(x, y, z)) {
            return false;
        }
        this.target = new Vec3(x, y, z);
        this.speedModifier = speed;
        this.lastProgressTick = this.tick;
        this.bestDistanceSqr = Double.MAX_VALUE;
        return true;
    }

    public boolean moveTo(Entity entity, double speed) {
        return this.moveTo(entity.getX(), entity.getY(), entity.getZ(), speed);
    }

    public boolean isDone() {
        return this.target == null;
    }

    public boolean isInProgress() {
        return !this.isDone();
    }

    public void stop() {
        this.target = null;
    }

    protected boolean reached(Vec3 target) {
        double dx = target.x - this.mob.getX();
        double dz = target.z - this.mob.getZ();
        double dy = target.y - this.mob.getY();
        double reach = Math.max(this.maxDistanceToWaypoint, this.mob.getBbWidth() > 0.75F ? this.mob.getBbWidth() / 2.0F : 0.75F - this.mob.getBbWidth() / 2.0F);
        return dx * dx + dz * dz < reach * reach && Math.abs(dy) < 1.0;
    }

    public void tick() {
        this.tick++;
        if (this.target == null) {
            return;
        }
        if (this.reached(this.target)) {
            this.stop();
            return;
        }
        double distance = this.mob.distanceToSqr(this.target);
        if (distance < this.bestDistanceSqr - 0.01) {
            this.bestDistanceSqr = distance;
            this.lastProgressTick = this.tick;
        } else if (this.tick - this.lastProgressTick > STUCK_TICKS) {
            this.stop();
            return;
        }
        this.mob.getMoveControl().setWantedPosition(this.target.x, this.target.y, this.target.z, this.speedModifier);
    }

    public void setCanFloat(boolean canFloat) {
        // In this stub the flag is only stored, while Minecraft hands it to path finding so that
        // paths may cross water.
        this.canFloat = canFloat;
    }

    public boolean canFloat() {
        return this.canFloat;
    }
}
