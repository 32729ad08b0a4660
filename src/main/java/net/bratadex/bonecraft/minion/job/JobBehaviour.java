/*
 * Base for minion jobs run as vanilla AI goals. A job may start and stays running only while it is
 * the minion's current job (the override job if one is set, otherwise the active job) and
 * canPerformTask agrees. Each goal tick passes getTaskBlock and getTaskEntity into performTask.
 * The remaining hooks default to doing nothing and to reporting no task in progress, no tools, no
 * tool and zero duration.
 */
package net.bratadex.bonecraft.minion.job;

import java.util.Arrays;
import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.Item;
import net.bratadex.bonecraft.entity.MinionEntity;
import net.bratadex.bonecraft.entity.MinionStatus;

import org.jetbrains.annotations.Nullable;

public abstract class JobBehaviour extends Goal {

    protected final PathfinderMob entity;
    protected final MinionEntity minion;

    protected JobBehaviour(PathfinderMob entity, Goal.Flag... controls) {
        this.entity = entity;
        // The cast requires every job owner to be a MinionEntity; any other mob makes construction
        // throw ClassCastException.
        this.minion = (MinionEntity) entity;
        // EnumSet.copyOf throws on an empty collection, so zero flags needs its own branch.
        this.setFlags(controls.length == 0 ? EnumSet.noneOf(Goal.Flag.class) : EnumSet.copyOf(Arrays.asList(controls)));
    }

    public final boolean canUse() {
        return this.hasRequiredJob() && this.canPerformTask();
    }

    public final boolean canContinueToUse() {
        return this.hasRequiredJob() && this.canPerformTask();
    }

    public void start() {
    }

    public void stop() {
        // Ends any path started by performTask, so the mob does not keep walking after another
        // goal or job takes over.
        this.entity.getNavigation().stop();
    }

    public final void tick() {
        this.performTask(this.getTaskBlock(), this.getTaskEntity());
    }

    protected final boolean hasRequiredJob() {
        JobBehaviour currentJob = this.minion.getOverrideJob() != null ? this.minion.getOverrideJob() : this.minion.getActiveJob();
        // Compares by identity: the minion must hold this very instance, not just another job of
        // the same class.
        return currentJob == this;
    }

    protected boolean canPerformTask() {
        return true;
    }

    @Nullable
    protected BlockPos getTaskBlock() {
        // By default the task block is the job anchor, or the minion's position when no anchor is
        // set.
        return this.minion.getJobAnchorOrCurrentPos();
    }

    @Nullable
    protected Entity getTaskEntity() {
        return null;
    }

    public abstract void performTask(@Nullable BlockPos block, @Nullable Entity entity);

    public void performBackupTask(@Nullable BlockPos block, @Nullable Entity entity) {
    }

    public void stashTask(@Nullable BlockPos block, @Nullable Entity entity) {
    }

    public abstract MinionStatus getStatus();

    public boolean isTaskInProgress() {
        return false;
    }

    public boolean hasJobTools() {
        return false;
    }

    @Nullable
    public Item getJobTool() {
        return null;
    }

    public int getTaskDuration() {
        return 0;
    }

}
