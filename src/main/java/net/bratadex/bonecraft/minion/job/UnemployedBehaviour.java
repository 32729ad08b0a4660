/*
 * Keeps an idle minion wandering near its assigned work place, falling back to its job anchor or
 * current position. When its pockets are filling up, or it carries no favourite food while its
 * chest has some, it walks to the assigned chest instead. Beside the chest it moves its pocket
 * items in, keeping one favourite food stack, and then goes back to wandering. An undead minion in
 * unprotected daylight does nothing, and the goal also stops. Anchor, target, cooldown and the
 * chest-visit flag persist between ticks.
 */
package net.bratadex.bonecraft.minion.job;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;
import net.bratadex.bonecraft.entity.MinionEntity;
import net.bratadex.bonecraft.entity.MinionStatus;
import net.bratadex.bonecraft.util.UndeadSunlightHelper;

import org.jetbrains.annotations.Nullable;

public final class UnemployedBehaviour extends JobBehaviour {

    private static final int WANDER_RADIUS = 4;
    private static final double MOVE_DISTANCE_SQUARED = 3.0D;
    private static final double STOP_DISTANCE_SQUARED = 1.5D;
    private static final int RETARGET_INTERVAL_TICKS = 70;
    private static final double MOVE_SPEED = 0.75D;
    private static final int CHEST_STASH_TRIGGER_OCCUPIED_SLOTS = 7;

    private BlockPos currentAnchor;
    private BlockPos wanderTarget;
    private int retargetCooldownTicks;
    private boolean visitingAssignedChest;

    public UnemployedBehaviour(PathfinderMob entity) {
        super(entity, Goal.Flag.MOVE, Goal.Flag.LOOK);
    }

    @Override
    public void performTask(@Nullable BlockPos block, @Nullable Entity ignored) {
        // An undead minion stops acting in daylight. canPerformTask uses the same check, which also
        // ends the goal.
        if (this.shouldYieldToSunlightEscape()) {
            return;
        }
        BlockPos anchor = JobBehaviourSupport.resolveAnchor(this.entity, block);

        if (this.currentAnchor == null || !this.currentAnchor.equals(anchor)) {
            this.currentAnchor = anchor.immutable();
            this.wanderTarget = null;
            this.retargetCooldownTicks = 0;
            // Dropping the chest-visit flag means that after an anchor change the chest is
            // reconsidered from scratch.
            this.visitingAssignedChest = false;
        }

        // During a chest visit neither the cooldown nor being close causes a retarget. Only a null
        // target does, which the visit sets once it ends.
        if (this.wanderTarget == null
                || (!this.visitingAssignedChest && (this.retargetCooldownTicks <= 0
                || JobBehaviourSupport.isNear(this.entity, this.wanderTarget, STOP_DISTANCE_SQUARED)))) {
            this.pickNewWanderTarget();
        }

        // The chest trip does not count down the cooldown, so the mob keeps walking to the chest
        // however long it takes.
        if (this.visitingAssignedChest) {
            // Within about 1.22 blocks of the centre of the block above the chest, the deposit
            // happens.
            if (JobBehaviourSupport.isNear(this.entity, this.wanderTarget, STOP_DISTANCE_SQUARED)) {
                this.visitAssignedChest();
            } else {
                JobBehaviourSupport.moveToward(this.entity, Vec3.atCenterOf(this.wanderTarget), MOVE_SPEED);
            }
            return;
        }

        Vec3 targetCenter = Vec3.atCenterOf(this.wanderTarget);
        // The mob walks while farther than about 1.73 blocks (3 squared) and stands still once
        // inside that distance.
        if (this.entity.distanceToSqr(targetCenter) > MOVE_DISTANCE_SQUARED) {
            JobBehaviourSupport.moveToward(this.entity, targetCenter, MOVE_SPEED);
        } else {
            this.entity.getNavigation().stop();
        }
        this.retargetCooldownTicks--;
    }

    @Override
    protected boolean canPerformTask() {
        return !this.shouldYieldToSunlightEscape();
    }

    @Override
    public MinionStatus getStatus() {
        return MinionStatus.STAYING;
    }

    @Override
    @Nullable
    protected BlockPos getTaskBlock() {
        return this.minion.getAssignedWorkPlacePos() != null
            ? this.minion.getAssignedWorkPlacePos()
            : this.minion.getJobAnchorOrCurrentPos();
    }

    private void pickNewWanderTarget() {
        if (this.shouldVisitAssignedChest()) {
            // The block above the chest is the target, so closeness is measured to a point half a
            // block over the chest's top.
            this.wanderTarget = this.minion.getAssignedChestPos().above();
            this.visitingAssignedChest = true;
        } else {
            this.wanderTarget = JobBehaviourSupport.pickWanderTarget(this.entity, this.currentAnchor, WANDER_RADIUS);
            this.visitingAssignedChest = false;
        }
        // This is also set for a chest trip, but that path ignores the cooldown until the visit
        // resets it.
        this.retargetCooldownTicks = RETARGET_INTERVAL_TICKS;
    }

    /**
     * Every missing piece (no assignment, position, world or container) means no visit. With 7 or
     * more occupied pocket slots the mob always goes; with 6 it goes only if it has no favourite
     * food and the chest holds some.
     */
    private boolean shouldVisitAssignedChest() {
        if (!this.minion.hasAssignedChest()) {
            return false;
        }

        if (this.minion.getAssignedChestPos() == null) {
            return false;
        }

        ServerLevel chestWorld = this.minion.getAssignedChestWorld();
        if (chestWorld == null) {
            return false;
        }

        Container chestInventory = this.minion.getAssignedChestInventory(chestWorld);
        if (chestInventory == null) {
            return false;
        }

        int occupiedPocketSlots = this.minion.bonecraft$getMinionManager().inventory().countOccupiedPocketSlots();
        if (occupiedPocketSlots >= CHEST_STASH_TRIGGER_OCCUPIED_SLOTS) {
            return true;
        }

        return !this.minion.bonecraft$getMinionManager().inventory().hasFavoriteFoodInPocket()
            && this.hasFavoriteFoodInChest(chestInventory);
    }

    private boolean hasFavoriteFoodInChest(Container inventory) {
        // Stops at the first slot holding favourite food.
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            if (this.minion.bonecraft$getMinionManager().inventory().isFavoriteFood(inventory.getItem(slot))) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only on the server, for an undead minion, by day, when the mob is not in water, rain or
     * bubbles and is not protected from sunlight.
     */
    private boolean shouldYieldToSunlightEscape() {

        // Only the server side and undead minions can be held back by daylight.
        if (this.entity.level().isClientSide() || this.minion.getMinionType() != MinionEntity.MinionType.UNDEAD) {
            return false;
        }

        if (!this.entity.level().isDay()) {
            return false;
        }

        if (this.entity.isInWaterRainOrBubble()) {
            return false;
        }

        if (UndeadSunlightHelper.isProtectedFromSunlight(this.entity.level(),
                this.entity)) {
            return false;
        }

        return true;

    }

    private void visitAssignedChest() {
        ServerLevel chestWorld = this.minion.getAssignedChestWorld();
        // When the chest cannot be resolved on arrival, the visit is dropped and the cooldown
        // zeroed, so the next tick picks a fresh target, possibly the chest again.
        if (this.minion.getAssignedChestPos() == null || chestWorld == null) {
            this.visitingAssignedChest = false;
            this.wanderTarget = null;
            this.retargetCooldownTicks = 0;
            return;
        }

        Container inventory = this.minion.getAssignedChestInventory(chestWorld);
        if (inventory == null) {
            this.visitingAssignedChest = false;
            this.wanderTarget = null;
            this.retargetCooldownTicks = 0;
            return;
        }

        // Items go from the pockets into the chest container, keeping one favourite food stack on
        // the minion.
        this.minion.bonecraft$getMinionManager().inventory().transferPocketInventoryKeepingOneFavoriteFoodStack(inventory);
        this.entity.getNavigation().stop();
        this.visitingAssignedChest = false;
        this.wanderTarget = null;
        // A null target with zero cooldown makes the next tick decide again between the chest and
        // a wander spot.
        this.retargetCooldownTicks = 0;
    }

}
