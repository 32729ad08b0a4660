// Stand-in for Minecraft's DoorInteractGoal: Minecraft can't be had here.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;

/** Finds a wooden door at the mob's feet or one step ahead toward where it is heading. */
public abstract class DoorInteractGoal extends Goal {
    protected Mob mob;
    protected BlockPos doorPos = BlockPos.ZERO;
    protected boolean hasDoor;
    private boolean passed;
    private float doorOpenDirX;
    private float doorOpenDirZ;

    public DoorInteractGoal(Mob mob) {
        this.mob = mob;
        if (!GoalUtils.hasGroundPathNavigation(mob)) {
            throw new IllegalArgumentException("Unsupported mob type for DoorInteractGoal");
        }
    }

    protected boolean isOpen() {
        if (!this.hasDoor) {
            return false;
        }
        BlockState state = this.mob.level().getBlockState(this.doorPos);
        if (!(state.getBlock() instanceof DoorBlock)) {
            this.hasDoor = false;
            return false;
        }
        return state.getValue(DoorBlock.OPEN);
    }

    protected void setOpen(boolean open) {
        if (this.hasDoor) {
            BlockState state = this.mob.level().getBlockState(this.doorPos);
            if (state.getBlock() instanceof DoorBlock door) {
                door.setOpen(this.mob, this.mob.level(), state, this.doorPos, open);
            }
        }
    }

    @Override
    public boolean canUse() {
        if (!GoalUtils.hasGroundPathNavigation(this.mob)) {
            return false;
        }
        if (!((GroundPathNavigation) this.mob.getNavigation()).canOpenDoors() || this.mob.getNavigation().isDone()) {
            return false;
        }
        // Minecraft only runs this while the mob is blocked sideways and scans the next few nodes
        // of its current path for a door; this stub needs no collision and checks just the feet
        // block and one block toward the navigation target.
        BlockPos target = this.mob.getNavigation().getTargetPos();
        BlockPos feet = this.mob.blockPosition();
        BlockPos[] candidates;
        if (target != null) {
            double dx = target.getX() + 0.5 - this.mob.getX();
            double dz = target.getZ() + 0.5 - this.mob.getZ();
            double length = Math.sqrt(dx * dx + dz * dz);
            BlockPos ahead = length < 1.0E-4 ? feet : BlockPos.containing(this.mob.getX() + dx / length, this.mob.getY(), this.mob.getZ() + dz / length);
            candidates = new BlockPos[] {feet, ahead};
        } else {
            candidates = new BlockPos[] {feet};
        }
        for (BlockPos pos : candidates) {
            if (this.mob.distanceToSqr(pos.getX() + 0.5, this.mob.getY(), pos.getZ() + 0.5) < 2.25) {
                this.doorPos = pos;
                this.hasDoor = DoorBlock.isWoodenDoor(this.mob.level(), pos);
                if (this.hasDoor) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean canContinueToUse() {
        return !this.passed;
    }

    @Override
    public void start() {
        this.passed = false;
        this.doorOpenDirX = (float) (this.doorPos.getX() + 0.5 - this.mob.getX());
        this.doorOpenDirZ = (float) (this.doorPos.getZ() + 0.5 - this.mob.getZ());
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        float dx = (float) (this.doorPos.getX() + 0.5 - this.mob.getX());
        float dz = (float) (this.doorPos.getZ() + 0.5 - this.mob.getZ());
        float dot = this.doorOpenDirX * dx + this.doorOpenDirZ * dz;
        if (dot < 0.0F) {
            this.passed = true;
        }
    }
}
