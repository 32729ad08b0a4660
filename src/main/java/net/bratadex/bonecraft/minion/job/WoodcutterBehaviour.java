/*
 * Runs a woodcutter minion's job one tick at a time. Each tick it resolves the workplace and
 * checks for an owner, a usable chest, meal availability and an axe. It then claims one block task
 * from the shared EventSystem, walks to a free spot beside the tree root and breaks the block
 * straight into the pocket inventory, replanting a sapling on the lowest layer. performTask,
 * stashTask and performBackupTask all lead into performWoodcuttingTask, and tickBackupWander can
 * call back into it. Progress lives in the active* fields and the delay counters. A claimed task
 * is touched while held and is then either completed or released. When more than half the pocket
 * slots are used, pendingChestStash drives a trip to the assigned chest.
 */
package net.bratadex.bonecraft.minion.job;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1263;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1314;
import net.minecraft.class_1352;
import net.minecraft.class_1743;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2382;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3481;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.bratadex.bonecraft.entity.MinionStatus;
import net.bratadex.bonecraft.event.EventSystem;
import net.bratadex.bonecraft.minion.MinionManager;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;

/**
 * Woodcutter job implementation.
 *
 * Responsibilities:
 * • Validate owner, workplace, chest, and meal availability before work.
 * • Own the minion's axe selection, harvest delays, and movement-driven chopping loop.
 * • Reserve one woodcutting block at a time through the shared tree system.
 * • Harvest reserved blocks straight into the pocket inventory and replant saplings on the lowest layer.
 * • Travel to the assigned chest once the pocket inventory is more than half full, keep up to eight
 *   saplings per type for replanting, and resume work.
 */
public final class WoodcutterBehaviour extends JobBehaviour {
    private static final double WORK_RADIUS = 16.0D;
    /**
     * Bounds in ticks for the wait set when a task is claimed; getInitialHarvestDelay clamps
     * getTaskDuration into this range.
     */
    private static final int MIN_INITIAL_DELAY = 8;
    private static final int MAX_INITIAL_DELAY = 40;
    /**
     * Bounds in ticks for the wait after each chopped block; getTaskDuration and
     * getHarvestStepDelay both clamp into this range.
     */
    private static final int MIN_STEP_DELAY = 4;
    private static final int MAX_STEP_DELAY = 20;
    /**
     * Ticks to wait before claiming again after no task was available or a task was lost; the
     * minion wanders meanwhile.
     */
    private static final int MIN_TASK_RETRY_DELAY = 200;
    /**
     * Squared distance, so the minion must be within 5 blocks of the approach spot's center before
     * it may chop.
     */
    private static final double APPROACH_DISTANCE_SQUARED = 25.0D;
    /**
     * Counted only on ticks spent still farther than APPROACH_DISTANCE_SQUARED; the counter is
     * shared by the claim phase and the hold phase, and is reset only when a task is prepared or
     * cleared.
     */
    private static final int MAX_HARVEST_APPROACH_TICKS = 80;
    /**
     * Horizontal half-size of the box searched for a standing spot around the tree root; the
     * vertical half-size is fixed at 1.
     */
    private static final int HARVEST_APPROACH_RADIUS = 4;
    private static final int BACKUP_WANDER_RADIUS = 15;
    /**
     * A wander target is replaced after this many ticks even if it was not reached.
     */
    private static final int BACKUP_WANDER_RETARGET_TICKS = 40;
    /**
     * Squared distance, meaning within 2 blocks of the point above the chest.
     */
    private static final double CHEST_ARRIVAL_DISTANCE_SQUARED = 4.0D;
    /**
     * Counted per sapling item across all pocket slots, not per slot.
     */
    private static final int SAPLING_RESERVE_PER_TYPE = 8;

    /**
     * Workplace the held task state belongs to; when the resolved workplace differs, the whole job
     * is cleared first.
     */
    private class_2338 activeWorkPlace;
    /**
     * Tree root of the last claimed task. It survives completion of a single block, so the next
     * claim asks EventSystem for the same tree, and only clearHarvestJob resets it.
     */
    private class_2338 activeTaskTreeRoot;
    /**
     * Block currently reserved; null means no block task is held and the next tick runs the claim
     * phase.
     */
    private class_2338 activeHarvestBlockPos;
    private class_2338 activeApproachPos;
    /**
     * Block type read from the world at claim time; used to detect a changed block, to size the
     * pocket check and as the harvested item.
     */
    private class_2248 activeHarvestBlockType;
    /**
     * Sapling resolved from the harvested block's registry id, or null when no matching sapling
     * exists.
     */
    private class_2248 activeHarvestSaplingBlock;
    private boolean activeHarvestLowestLayer;
    private class_2338 backupWanderTarget;
    private int backupWanderRetargetTicks;
    /**
     * Counts down by one per call before any chopping; it is also set at claim time, so even an
     * adjacent block is not chopped on the first tick.
     */
    private int harvestDelayTicks;
    private int taskRetryDelayTicks;
    private int harvestApproachTicks;
    /**
     * Set whenever a chest trip starts. While set, performWoodcuttingTask finishes the trip before
     * chopping, and currentStatus reports STORING_ITEMS.
     */
    private boolean pendingChestStash;

    public WoodcutterBehaviour(class_1314 entity) {
        super(
                entity,
                class_1352.class_4134.field_18405,
                class_1352.class_4134.field_18406
        );
    }

    /**
     * The target entity is ignored; only the block position is used to pick the workplace.
     */
    @Override
    public void performTask(@Nullable class_2338 targetBlockPos, @Nullable class_1297 target) {
        performWoodcuttingTask(targetBlockPos);
    }

    /**
     * Unlike the main task, this path does not need the chest world to resolve. It wanders with
     * redirect enabled, so it switches to real woodcutting as soon as EventSystem lists tree roots
     * for the workplace.
     */
    @Override
    public void performBackupTask(@Nullable class_2338 targetBlockPos, @Nullable class_1297 target) {
        class_2338 workPlace = resolveWorkPlace(targetBlockPos);
        if (workPlace == null) {
            this.clearHarvestJob();
            this.debugOnce("woodcutter is waiting for an assigned workplace");
            return;
        }

        if (!this.ensureReadyForWork()) {
            return;
        }

        class_3218 workWorld = this.minion.getAssignedWorkPlaceWorld();
        if (workWorld == null) {
            return;
        }

        if (!this.hasJobTools()) {
            this.entity.method_5942().method_6340();
            this.debugOnce("woodcutter is waiting for an axe in the pocket inventory");
            return;
        }

        this.tickBackupWander(workWorld, workPlace, true);
    }

    /**
     * The return value of tickBackupChestTrip is not checked here. pendingChestStash stays true,
     * so later calls to performWoodcuttingTask keep walking to the chest until the trip reports
     * arrival.
     */
    @Override
    public void stashTask(@Nullable class_2338 targetBlockPos, @Nullable class_1297 target) {
        class_2338 workPlace = resolveWorkPlace(targetBlockPos);
        if (workPlace == null) {
            this.clearHarvestJob();
            this.debugOnce("woodcutter is waiting for an assigned workplace");
            return;
        }

        if (!this.ensureReadyForWork()) {
            return;
        }

        class_3218 chestWorld = this.minion.getAssignedChestWorld();
        if (chestWorld == null) {
            return;
        }

        if (shouldStashPocketInventory()) {
            this.pendingChestStash = true;
            this.tickBackupChestTrip(chestWorld);
            return;
        }

        // Pocket is at half or less, so any stash in progress is dropped and normal chopping runs.
        this.pendingChestStash = false;
        this.performWoodcuttingTask(workPlace);
    }

    @Override
    public boolean hasJobTools() {
        return this.getJobTool() != null;
    }

    /**
     * Returns the item of the best axe found in the main hand or pocket, or null when none is an
     * instance of class_1743.
     */
    @Nullable
    @Override
    public class_1792 getJobTool() {
        class_1799 bestAxeStack = this.findBestAxeStack();
        return bestAxeStack.method_7960() ? null : bestAxeStack.method_7909();
    }

    /**
     * Ticks per chop step, derived from the best axe. Example: a method_7936 value of 300 gives
     * 10, one enchantment level subtracts 2 to give 8, and 120 damage adds 120/50 = 2 to give 10.
     * The result is clamped to 4..20, and 20 is returned with no axe.
     */
    @Override
    public int getTaskDuration() {
        class_1799 bestAxeStack = this.findBestAxeStack();
        if (bestAxeStack.method_7960()) {
            return MAX_STEP_DELAY;
        }

        int duration;
        // Checked from the highest threshold down, so the first band reached wins; any value below
        // 131 gives 14.
        if (bestAxeStack.method_7936() >= 2031) {
            duration = 6;
        } else if (bestAxeStack.method_7936() >= 1561) {
            duration = 8;
        } else if (bestAxeStack.method_7936() >= 250) {
            duration = 10;
        } else if (bestAxeStack.method_7936() >= 131) {
            duration = 12;
        } else {
            duration = 14;
        }

        // Each level of the class_1893.field_9131 enchantment on the stack shortens the step by 2
        // ticks.
        duration -= class_1890.method_8225(
                this.entity.method_56673()
                        .method_46762(class_7924.field_41265)
                        .method_46747(class_1893.field_9131),
                bestAxeStack
        ) * 2;

        // Integer division, so each full 50 points of damage adds one tick; 49 adds nothing.
        if (bestAxeStack.method_7963()) {
            duration += bestAxeStack.method_7919() / 50;
        }

        return Math.max(MIN_STEP_DELAY, Math.min(MAX_STEP_DELAY, duration));
    }

    /**
     * Falls back to the job anchor or current position when no workplace is assigned.
     */
    @Nullable
    @Override
    protected class_2338 getTaskBlock() {
        return this.minion.getAssignedWorkPlacePos() != null
                ? this.minion.getAssignedWorkPlacePos()
                : this.minion.getJobAnchorOrCurrentPos();
    }

    /**
     * Main per-tick loop. The checks run in order: workplace, readiness, both worlds, axe,
     * workplace change, pending stash, step delay. After that comes either the claim phase (no
     * held block) or the hold phase (approach, verify, store check, chop). Only one action happens
     * per call.
     */
    private void performWoodcuttingTask(@Nullable class_2338 targetBlockPos) {
        class_2338 workPlace = resolveWorkPlace(targetBlockPos);
        if (workPlace == null) {
            this.clearHarvestJob();
            this.debugOnce("woodcutter is waiting for an assigned workplace");
            return;
        }

        if (!this.ensureReadyForWork()) {
            return;
        }

        class_3218 workWorld = this.minion.getAssignedWorkPlaceWorld();
        class_3218 chestWorld = this.minion.getAssignedChestWorld();
        if (workWorld == null || chestWorld == null) {
            return;
        }

        if (!this.hasJobTools()) {
            this.entity.method_5942().method_6340();
            this.debugOnce("woodcutter is waiting for an axe in the pocket inventory");
            return;
        }

        // Releasing through clearHarvestJob before switching keeps a reservation for the old
        // workplace from lingering.
        if (this.activeWorkPlace == null || !this.activeWorkPlace.equals(workPlace)) {
            this.clearHarvestJob();
            this.activeWorkPlace = workPlace;
        }

        // A stash in progress keeps priority over chopping until the pocket is back to half or
        // less, or the minion has reached the chest and handed over what it does not keep.
        if (this.pendingChestStash) {
            // The trip only continues while the pocket is still over half full; once it is not,
            // the flag is cleared without visiting the chest.
            if (shouldStashPocketInventory()) {
                if (!this.tickBackupChestTrip(chestWorld)) {
                    return;
                }
            }

            this.pendingChestStash = false;
        }

        // The navigation is stopped each waiting tick, so the minion stands still between chops.
        if (this.harvestDelayTicks > 0) {
            --this.harvestDelayTicks;
            this.entity.method_5942().method_6340();
            this.debugOnce("woodcutter is waiting between chop steps");
            return;
        }

        // Claim phase. It reserves a task and starts moving, but never chops in the same call;
        // chopping happens on a later call in the hold branch below.
        if (this.activeHarvestBlockPos == null) {
            if (this.taskRetryDelayTicks > 0) {
                --this.taskRetryDelayTicks;
                this.tickBackupWander(workWorld, this.activeWorkPlace, false);
                return;
            }

            // The previous tree root is passed as the preference so the minion tends to finish one
            // tree before starting another.
            Optional<EventSystem.WoodcutterTask> nextTask = claimWoodcuttingTask(
                    workWorld,
                    this.activeWorkPlace,
                    this.activeTaskTreeRoot
            );
            if (nextTask.isEmpty()) {
                if (this.activeTaskTreeRoot != null) {
                    List<class_2338> treeRoots = EventSystem.get(workWorld).getWoodcutterTreeRoots(this.activeWorkPlace);
                    // The tree counts as finished when EventSystem no longer lists its root for
                    // this workplace.
                    boolean treeFinished = !treeRoots.contains(this.activeTaskTreeRoot);
                    // Stashing is deferred to a tree boundary when possible, so a half-full pocket
                    // does not interrupt a tree that is still listed.
                    if (treeFinished && shouldStashPocketInventory()) {
                        this.clearHarvestJob();
                        this.pendingChestStash = true;
                        this.tickBackupChestTrip(chestWorld);
                        this.debugOnce("woodcutter finished the tree and is stashing pocket items before the next task");
                        return;
                    }

                    if (treeFinished) {
                        this.pendingChestStash = false;
                        this.clearHarvestJob();
                        this.scheduleTaskRetry();
                        this.tickBackupWander(workWorld, this.activeWorkPlace, false);
                        return;
                    }
                }

                // Reached when there was no previous tree, or when its root is still listed but no
                // task could be claimed; the retry delay keeps the claim from running every tick.
                this.scheduleTaskRetry();
                this.tickBackupWander(workWorld, this.activeWorkPlace, false);
                return;
            }

            // prepareHarvestTask also sets harvestDelayTicks, so the next calls wait before the
            // hold branch runs.
            this.prepareHarvestTask(workWorld, nextTask.get());
            // Null only when neither an approach spot nor a tree root was set; the fresh
            // reservation is then released so the block stays available.
            class_2338 moveTarget = this.resolveHarvestMoveTarget();
            if (moveTarget == null) {
                this.releaseCurrentHarvestTask(workWorld);
                this.clearCurrentHarvestTask();
                this.scheduleTaskRetry();
                this.tickBackupWander(workWorld, this.activeWorkPlace, false);
                this.debugOnce("woodcutter could not resolve a tree root to approach and is waiting to retry later");
                return;
            }

            class_243 targetCenter = class_243.method_24953(moveTarget);
            this.entity.method_5988().method_6230(
                    targetCenter.field_1352,
                    targetCenter.field_1351,
                    targetCenter.field_1350,
                    10.0F,
                    this.entity.method_20240()
            );

            // Post-increment check: the first 80 far-away ticks issue a move, and the 81st
            // releases the task.
            if (this.entity.method_5707(targetCenter) > APPROACH_DISTANCE_SQUARED) {
                if (this.harvestApproachTicks++ >= MAX_HARVEST_APPROACH_TICKS) {
                    this.releaseCurrentHarvestTask(workWorld);
                    this.clearCurrentHarvestTask();
                    this.entity.method_5942().method_6340();
                    this.debugOnce("woodcutter could not reach the tree approach at " + moveTarget.method_23854()
                            + " and is resyncing the harvest path");
                    return;
                }

                // The move target is the approach spot beside the root, not the block itself,
                // which may be high up the trunk.
                this.entity.method_5942().method_6337(targetCenter.field_1352, targetCenter.field_1351, targetCenter.field_1350, 1.0D);
                return;
            }

            // Already close enough, so movement stops and chopping waits for the hold branch on a
            // later call.
            this.entity.method_5942().method_6340();
            return;
        }

        // Renews the reservation each tick while a block is held. When EventSystem answers false,
        // the whole job is cleared and a retry delay is set instead of chopping.
        if (!this.touchCurrentHarvestTask(workWorld)) {
            this.clearHarvestJob();
            this.scheduleTaskRetry();
            this.tickBackupWander(workWorld, this.activeWorkPlace, false);
            this.debugOnce("woodcutter lost the reserved tree task and is waiting to retry later");
            return;
        }

        if (this.activeHarvestBlockPos != null) {
            class_2338 moveTarget = this.resolveHarvestMoveTarget();
            if (moveTarget == null) {
                this.clearCurrentHarvestTask();
                this.scheduleTaskRetry();
                this.tickBackupWander(workWorld, this.activeWorkPlace, false);
                this.debugOnce("woodcutter could not resolve a tree root to approach and is waiting to retry later");
                return;
            }

            class_243 targetCenter = class_243.method_24953(moveTarget);
            class_243 focusCenter = class_243.method_24953(this.activeHarvestBlockPos);
            // While approaching, the minion looks at the reserved block rather than at the
            // standing spot.
            this.entity.method_5988().method_6230(
                    focusCenter.field_1352,
                    focusCenter.field_1351,
                    focusCenter.field_1350,
                    10.0F,
                    this.entity.method_20240()
            );

            // Same give-up rule as the claim phase, and it keeps counting from where the claim
            // phase stopped.
            if (this.entity.method_5707(targetCenter) > APPROACH_DISTANCE_SQUARED) {
                if (this.harvestApproachTicks++ >= MAX_HARVEST_APPROACH_TICKS) {
                    this.releaseCurrentHarvestTask(workWorld);
                    this.clearCurrentHarvestTask();
                    this.entity.method_5942().method_6340();
                    this.debugOnce("woodcutter could not reach the tree approach at " + moveTarget.method_23854()
                            + " and is resyncing the harvest path");
                    return;
                }

                this.entity.method_5942().method_6337(targetCenter.field_1352, targetCenter.field_1351, targetCenter.field_1350, 1.0D);
                return;
            }
        }

        // The block at the reserved position no longer matches the type captured at claim time.
        // The task is released without a retry delay, so the next call claims again at once.
        if (!this.isHarvestable(workWorld, this.activeHarvestBlockPos)) {
            class_2338 lostBlockPos = this.activeHarvestBlockPos;
            this.releaseCurrentHarvestTask(workWorld);
            this.clearCurrentHarvestTask();
            this.entity.method_5942().method_6340();
            this.debugOnce("woodcutter lost the next block at " + lostBlockPos.method_23854()
                    + " and is resyncing the harvest path");
            return;
        }

        class_2338 nextPos = this.activeHarvestBlockPos;
        // Checked before breaking, so a block is never broken when its item would not fit; the
        // stash trip starts instead and the task stays reserved.
        if (!this.canStoreHarvestDrop()) {
            this.pendingChestStash = true;
            this.tickBackupChestTrip(chestWorld);
            return;
        }

        // Order matters: the block is broken first so tryReplantSapling sees an empty spot, and
        // the task is completed before its fields are cleared, because completion rebuilds the
        // task from them.
        this.harvestBlockIntoPocket(workWorld, nextPos);
        this.playHarvestAnimation();
        this.debugOnce("woodcutter is chopping " + nextPos.method_23854());
        this.tryReplantSapling(workWorld, nextPos);
        this.completeCurrentHarvestTask(workWorld);
        this.clearCurrentHarvestTask();
        // With one block this is simply getTaskDuration clamped to 4..20.
        this.harvestDelayTicks = getHarvestStepDelay(1);
        this.entity.method_5942().method_6340();
    }

    @Nullable
    private class_2338 resolveWorkPlace(@Nullable class_2338 targetBlockPos) {
        // An explicit target position takes precedence over the assigned workplace.
        return targetBlockPos != null
                ? targetBlockPos.method_10062()
                : this.minion.getAssignedWorkPlacePos();
    }

    /**
     * Not ready also covers an ongoing chest visit managed elsewhere, via isMealBusy; in that case
     * navigation is stopped each tick.
     */
    private boolean ensureReadyForWork() {
        class_3218 chestWorld = this.minion.getAssignedChestWorld();
        boolean ready = this.minion.method_35057() != null
                && this.minion.hasAssignedWorkPlace()
                && chestWorld != null
                && this.minion.getAssignedChestInventory(chestWorld) != null
                && !this.isMealBusy();

        if (!ready) {
            this.entity.method_5942().method_6340();
            this.debugOnce("woodcutter is waiting for owner, chest, or meal availability");
        }

        return ready;
    }

    @Override
    public MinionStatus getStatus() {
        return this.currentStatus();
    }

    @Override
    public boolean isTaskInProgress() {
        // Stays true between blocks of the same tree, because activeTaskTreeRoot is kept after
        // each completed block.
        return this.activeTaskTreeRoot != null || this.activeHarvestBlockPos != null;
    }

    public void cancelTask() {
        this.clearHarvestJob();
        this.entity.method_5942().method_6340();
    }

    /**
     * Priority order: chest problems, then a missing axe, then a stash trip, then idle wandering;
     * both chest branches yield WAITING_FOR_CHEST.
     */
    private MinionStatus currentStatus() {
        class_3218 chestWorld = this.minion.getAssignedChestWorld();
        if (this.minion.hasAssignedChest() && (chestWorld == null || this.minion.getAssignedChestInventory(chestWorld) == null)) {
            return MinionStatus.WAITING_FOR_CHEST;
        }

        if (!this.minion.hasAssignedChest()) {
            return MinionStatus.WAITING_FOR_CHEST;
        }

        if (!this.hasJobTools()) {
            return MinionStatus.WAITING_FOR_TOOL;
        }

        if (this.pendingChestStash) {
            return MinionStatus.STORING_ITEMS;
        }

        // WANDERING needs every piece of per-task state to be empty and both counters at zero;
        // anything else counts as WOODCUTTING.
        if (this.activeTaskTreeRoot == null
                && this.activeHarvestBlockPos == null
                && this.activeApproachPos == null
                && this.harvestDelayTicks <= 0
                && this.harvestApproachTicks <= 0) {
            return MinionStatus.WANDERING;
        }

        return MinionStatus.WOODCUTTING;
    }

    private void prepareHarvestTask(class_3218 world, EventSystem.WoodcutterTask nextTask) {
        // Clears only per-block fields, so a previous reservation must already be completed or
        // released before this call.
        this.clearCurrentHarvestTask();
        this.activeTaskTreeRoot = nextTask.treeRoot().method_10062();
        this.activeHarvestBlockPos = nextTask.blockPos().method_10062();
        this.activeHarvestBlockType = world.method_8320(this.activeHarvestBlockPos).method_26204();
        // May be null when no standing spot is found; resolveHarvestMoveTarget then falls back to
        // the root.
        this.activeApproachPos = this.findHarvestApproachPos(world, this.activeTaskTreeRoot);
        this.activeHarvestSaplingBlock = this.resolveMatchingSaplingBlock(this.activeHarvestBlockType);
        this.activeHarvestLowestLayer = nextTask.lowestLayer();
        this.harvestApproachTicks = 0;
        this.harvestDelayTicks = getInitialHarvestDelay(1);
    }

    /**
     * Starts from the main hand and then scans the pocket in slot order. considerAxeStack replaces
     * the best only on a strictly higher score, so on ties the main hand, or the earlier slot,
     * wins.
     */
    private class_1799 findBestAxeStack() {
        class_1799 bestStack = class_1799.field_8037;
        double bestScore = Double.NEGATIVE_INFINITY;

        bestStack = considerAxeStack(this.entity.method_6118(class_1304.field_6173), bestStack);
        if (!bestStack.method_7960()) {
            bestScore = getAxeScore(bestStack);
        }

        for (class_1799 stack : this.minion.getPocketInventory()) {
            class_1799 candidate = considerAxeStack(stack, bestStack);
            if (candidate != bestStack) {
                bestStack = candidate;
                bestScore = getAxeScore(bestStack);
                continue;
            }

            if (!bestStack.method_7960()) {
                bestScore = getAxeScore(bestStack);
            }
        }

        return bestStack;
    }

    /**
     * Non-axe stacks never replace the current best; any axe replaces an empty best regardless of
     * score.
     */
    private class_1799 considerAxeStack(class_1799 stack, class_1799 currentBest) {
        if (!(stack.method_7909() instanceof class_1743)) {
            return currentBest;
        }

        if (currentBest.method_7960() || getAxeScore(stack) > getAxeScore(currentBest)) {
            return stack;
        }

        return currentBest;
    }

    /**
     * Score is method_7936 minus damage, plus 100 per enchantment level. Example: 250 with 100
     * damage and one level scores 250 - 100 + 100 = 250.
     */
    private double getAxeScore(class_1799 stack) {
        double score = stack.method_7936();
        if (stack.method_7963()) {
            score -= stack.method_7919();
        }

        score += class_1890.method_8225(
                this.entity.method_56673()
                        .method_46762(class_7924.field_41265)
                        .method_46747(class_1893.field_9131),
                stack
        ) * 100.0D;
        return score;
    }

    /**
     * With nothing held this reports success, so callers only react to a lost reservation.
     */
    private boolean touchCurrentHarvestTask(class_3218 world) {
        if (this.activeTaskTreeRoot == null || this.activeHarvestBlockPos == null) {
            return true;
        }

        return EventSystem.get(world).touchWoodcutterTask(
                this.activeWorkPlace,
                new EventSystem.WoodcutterTask(this.activeTaskTreeRoot, this.activeHarvestBlockPos, this.activeHarvestLowestLayer),
                this.entity.method_5667()
        );
    }

    /**
     * The task key is rebuilt from root, block and layer flag, so these fields must not change
     * between claim and completion.
     */
    private void completeCurrentHarvestTask(class_3218 world) {
        if (this.activeTaskTreeRoot == null || this.activeHarvestBlockPos == null) {
            return;
        }

        EventSystem.get(world).completeWoodcutterTask(
                this.activeWorkPlace,
                new EventSystem.WoodcutterTask(this.activeTaskTreeRoot, this.activeHarvestBlockPos, this.activeHarvestLowestLayer),
                this.entity.method_5667()
        );
    }

    /**
     * Returns the held block to EventSystem for other claims; it does nothing when no block is
     * held.
     */
    private void releaseCurrentHarvestTask(class_3218 world) {
        if (this.activeTaskTreeRoot == null || this.activeHarvestBlockPos == null) {
            return;
        }

        EventSystem.get(world).releaseWoodcutterTask(
                this.activeWorkPlace,
                new EventSystem.WoodcutterTask(this.activeTaskTreeRoot, this.activeHarvestBlockPos, this.activeHarvestLowestLayer),
                this.entity.method_5667()
        );
    }

    @Nullable
    private class_2338 resolveHarvestMoveTarget() {
        // The standing spot is preferred; the root itself is only a fallback target.
        if (this.activeApproachPos != null) {
            return this.activeApproachPos;
        }

        return this.activeTaskTreeRoot;
    }

    /**
     * Leaves the tree root, delays, retry counter and stash flag untouched, so the next claim
     * still prefers the same tree.
     */
    private void clearCurrentHarvestTask() {
        this.activeHarvestBlockPos = null;
        this.activeApproachPos = null;
        this.activeHarvestBlockType = null;
        this.activeHarvestSaplingBlock = null;
        this.activeHarvestLowestLayer = false;
        this.harvestApproachTicks = 0;
    }

    /**
     * Release runs first because clearCurrentHarvestTask drops the fields needed to rebuild the
     * task key. It is skipped when the workplace world is unavailable.
     */
    private void clearHarvestJob() {
        class_3218 workWorld = this.minion.getAssignedWorkPlaceWorld();
        if (workWorld != null) {
            this.releaseCurrentHarvestTask(workWorld);
        }

        this.clearCurrentHarvestTask();
        this.harvestDelayTicks = 0;
        this.taskRetryDelayTicks = 0;
        this.pendingChestStash = false;
        this.activeTaskTreeRoot = null;
        this.backupWanderTarget = null;
        this.backupWanderRetargetTicks = 0;
    }

    private void scheduleTaskRetry() {
        this.taskRetryDelayTicks = MIN_TASK_RETRY_DELAY;
    }

    private boolean isHarvestable(class_3218 world, class_2338 pos) {
        return this.isHarvestable(world.method_8320(pos));
    }

    /**
     * With no captured block type nothing counts as harvestable.
     */
    private boolean isHarvestable(class_2680 state) {
        return this.activeHarvestBlockType != null && state.method_27852(this.activeHarvestBlockType);
    }

    /**
     * Plants only when every step passes: a lowest-layer task with a known sapling, the spot now
     * empty, the block below passing method_26212, a sapling in the pocket and a successful
     * placement. Exactly one sapling is consumed, and only after the placement succeeds.
     */
    private void tryReplantSapling(class_3218 world, class_2338 pos) {
        if (this.activeHarvestSaplingBlock == null || !this.activeHarvestLowestLayer) {
            return;
        }

        if (!world.method_8320(pos).method_26215()) {
            return;
        }

        class_2338 ground = pos.method_10074();
        if (!world.method_8320(ground).method_26212(world, ground)) {
            return;
        }

        int pocketSlot = findPocketSlot(this.activeHarvestSaplingBlock);
        if (pocketSlot < 0) {
            return;
        }

        class_1799 saplingStack = this.minion.getPocketInventory().get(pocketSlot);
        if (saplingStack.method_7960()) {
            return;
        }

        if (!world.method_8501(pos, this.activeHarvestSaplingBlock.method_9564())) {
            return;
        }

        saplingStack.method_7934(1);
        if (saplingStack.method_7960()) {
            // An emptied stack is replaced with the empty stack constant rather than left in the
            // slot.
            this.minion.getPocketInventory().set(pocketSlot, class_1799.field_8037);
        } else {
            this.minion.getPocketInventory().set(pocketSlot, saplingStack);
        }

        this.debugOnce("woodcutter replanted a sapling at " + pos.method_23854());
    }

    private boolean canStoreHarvestDrop() {
        if (this.activeHarvestBlockType == null) {
            return false;
        }

        // Insert into a copy of the pocket inventory so nothing is actually moved
        class_2371<class_1799> simulatedInventory = class_2371.method_10213(this.minion.getPocketInventory().size(), class_1799.field_8037);
        for (int slot = 0; slot < simulatedInventory.size(); ++slot) {
            class_1799 stack = this.minion.getPocketInventory().get(slot);
            if (!stack.method_7960()) {
                simulatedInventory.set(slot, stack.method_7972());
            }
        }

        // Tests a single item of the block's item form, which matches what harvestBlockIntoPocket
        // inserts.
        class_1799 remainder = this.minion.insertIntoInventory(simulatedInventory, new class_1799(this.activeHarvestBlockType.method_8389()));
        return remainder.method_7960();
    }

    private void harvestBlockIntoPocket(class_3218 world, class_2338 pos) {
        if (this.activeHarvestBlockType == null) {
            return;
        }

        // The block is broken without letting the world create drops; the pocket receives one item
        // of the captured type instead.
        world.method_8651(pos, false, this.entity);

        class_1799 harvestedStack = new class_1799(this.activeHarvestBlockType.method_8389());
        class_1799 remainder = this.minion.insertIntoPocket(harvestedStack);
        // canStoreHarvestDrop ran just before on the same block type, so a remainder here is not
        // expected in the normal flow.
        if (!remainder.method_7960()) {
            this.debugOnce("woodcutter harvested a log that did not fit into its pocket inventory");
        }
    }

    private void playHarvestAnimation() {
        this.entity.method_6104(class_1268.field_5808);

        // Only entities implementing GeoEntity also get the "attack" animation on
        // "attack_controller"; others just swing the main hand.
        if (this.entity instanceof GeoEntity geoEntity) {
            geoEntity.triggerAnim("attack_controller", "attack");
        }
    }

    private boolean isMealBusy() {
        MinionManager manager = this.minion.bonecraft$getMinionManager();
        // A meal event or an ongoing chest visit both pause woodcutting through
        // ensureReadyForWork.
        return manager.meals().isMealEventActive() || manager.chest().isVisitingAssignedChest();
    }

    private void moveTowardWorkPlace(class_2338 workPlace) {
        class_243 workCenter = class_243.method_24955(workPlace);
        this.entity.method_5942().method_6337(workCenter.field_1352, workCenter.field_1351, workCenter.field_1350, 1.0D);
    }

    /**
     * Returns the first slot holding the sapling's item, or -1 when the block is
     * class_2246.field_10124 or no slot matches.
     */
    private int findPocketSlot(class_2248 saplingBlock) {
        if (saplingBlock == class_2246.field_10124) {
            return -1;
        }

        for (int slot = 0; slot < this.minion.getPocketInventory().size(); ++slot) {
            if (this.minion.getPocketInventory().get(slot).method_31574(saplingBlock.method_8389())) {
                return slot;
            }
        }

        return -1;
    }

    @Nullable
    private class_2248 resolveMatchingSaplingBlock(class_2248 treeBlock) {
        class_2960 blockId = class_7923.field_41175.method_10221(treeBlock);
        if (blockId == null) {
            return null;
        }

        List<class_2960> candidateIds = new ArrayList<>();
        String path = blockId.method_12832();
        if (path.endsWith("_log")) {
            String baseName = path.substring(0, path.length() - "_log".length());
            candidateIds.add(class_2960.method_60655(blockId.method_12836(), baseName + "_sapling"));
            if ("mangrove".equals(baseName)) {
                candidateIds.add(class_2960.method_60655(blockId.method_12836(), baseName + "_propagule"));
            }
        } else if (path.endsWith("_wood")) {
            String baseName = path.substring(0, path.length() - "_wood".length());
            candidateIds.add(class_2960.method_60655(blockId.method_12836(), baseName + "_sapling"));
        }

        for (class_2960 candidateId : candidateIds) {
            class_2248 candidateBlock = class_7923.field_41175.method_10223(candidateId);
            // A lookup that yields class_2246.field_10124 is treated as no match, and the next
            // candidate is tried.
            if (candidateBlock != class_2246.field_10124) {
                return candidateBlock;
            }
        }

        return null;
    }

    /**
     * With blockCount 1 the extra term is 0. Example: a task duration of 6 is raised to the
     * minimum of 8, and the result never exceeds 40.
     */
    private int getInitialHarvestDelay(int blockCount) {
        return Math.max(
                MIN_INITIAL_DELAY,
                Math.min(MAX_INITIAL_DELAY, this.getTaskDuration() + Math.max(0, blockCount - 1))
        );
    }

    private int getHarvestStepDelay(int remainingBlocks) {
        return Math.max(
                MIN_STEP_DELAY,
                Math.min(MAX_STEP_DELAY, this.getTaskDuration() + Math.max(0, remainingBlocks - 1))
        );
    }

    /**
     * The preferred root may be null; EventSystem is given the entity's method_5667 value as the
     * claimant.
     */
    private Optional<EventSystem.WoodcutterTask> claimWoodcuttingTask(class_3218 world, class_2338 workPlace, @Nullable class_2338 preferredTreeRoot) {
        return EventSystem.get(world).claimWoodcutterTask(
                workPlace,
                preferredTreeRoot,
                this.entity.method_5667()
        );
    }

    /**
     * Counts occupied slots, not items. Example: 9 slots give 9/2 = 4, so stashing starts at 5
     * occupied slots.
     */
    private boolean shouldStashPocketInventory() {
        int occupiedSlots = 0;
        for (class_1799 stack : this.minion.getPocketInventory()) {
            if (!stack.method_7960()) {
                ++occupiedSlots;
            }
        }

        return occupiedSlots > this.minion.getPocketInventory().size() / 2;
    }

    /**
     * True once the minion is at the chest, where this call has handed over what it does not keep.
     */
    private boolean tickBackupChestTrip(class_3218 chestWorld) {
        // With no chest position the trip never arrives, so pendingChestStash stays set and later
        // calls retry.
        class_2338 chestPos = this.minion.getAssignedChestPos();
        if (chestPos == null) {
            return false;
        }

        // The target is the center of the block above the chest, so the minion ends beside or on
        // top of it.
        class_243 chestCenter = class_243.method_24955(chestPos.method_10084());
        this.entity.method_5988().method_6230(
                chestCenter.field_1352,
                chestCenter.field_1351,
                chestCenter.field_1350,
                10.0F,
                this.entity.method_20240()
        );

        if (this.entity.method_5707(chestCenter) > CHEST_ARRIVAL_DISTANCE_SQUARED) {
            this.entity.method_5942().method_6337(chestCenter.field_1352, chestCenter.field_1351, chestCenter.field_1350, 1.0D);
            return false;
        }

        class_1263 chestInventory = this.minion.getAssignedChestInventory(chestWorld);
        // Arrival still counts as success when the inventory cannot be resolved, so callers clear
        // the stash flag without a transfer.
        if (chestInventory == null) {
            return true;
        }

        this.transferPocketInventoryToChestWithSaplingReserve(chestInventory);
        this.entity.method_5942().method_6340();
        return true;
    }

    /**
     * Re-inserts copies of all non-empty stacks into a fresh list so partial stacks merge. If any
     * stack fails to fit, it returns early and the real pocket is left unchanged.
     */
    private void compactPocketInventoryForStash() {
        List<class_1799> compactedStacks = new ArrayList<>();
        for (class_1799 stack : this.minion.getPocketInventory()) {
            if (!stack.method_7960()) {
                compactedStacks.add(stack.method_7972());
            }
        }

        class_2371<class_1799> compactedInventory = class_2371.method_10213(this.minion.getPocketInventory().size(), class_1799.field_8037);
        for (class_1799 stack : compactedStacks) {
            class_1799 remainder = this.minion.insertIntoInventory(compactedInventory, stack);
            if (!remainder.method_7960()) {
                return;
            }
        }

        for (int slot = 0; slot < compactedInventory.size(); ++slot) {
            this.minion.getPocketInventory().set(slot, compactedInventory.get(slot));
        }
    }

    /**
     * Compacts first, then walks the slots. Axes stay, the first favourite-food stack stays, and
     * saplings keep up to 8 per item across all slots; everything else goes to the chest, and what
     * the chest refuses stays in its slot.
     */
    private boolean transferPocketInventoryToChestWithSaplingReserve(class_1263 targetInventory) {
        boolean movedAnything = false;
        Map<class_1792, Integer> reservedSaplingsByItem = new HashMap<>();
        List<class_1799> pocketInventory = this.minion.getPocketInventory();
        boolean reservedFavoriteFood = false;

        this.compactPocketInventoryForStash();

        for (int slot = 0; slot < pocketInventory.size(); ++slot) {
            class_1799 stack = pocketInventory.get(slot);
            // Axes are never stashed.
            if (stack.method_7960() || stack.method_7909() instanceof class_1743) {
                continue;
            }

            if (this.minion.bonecraft$getMinionManager().inventory().isFavoriteFood(stack) && !reservedFavoriteFood) {
                reservedFavoriteFood = true;
                continue;
            }

            if (isSaplingStack(stack)) {
                int reservedSoFar = reservedSaplingsByItem.getOrDefault(stack.method_7909(), 0);
                // Example: oak sapling stacks of 5 and 6. The first keeps 5 (reserve 5), and the
                // second keeps min(6, 3) = 3 and moves 3.
                int keepCount = Math.min(stack.method_7947(), Math.max(0, SAPLING_RESERVE_PER_TYPE - reservedSoFar));
                int moveCount = stack.method_7947() - keepCount;

                class_1799 remainder = class_1799.field_8037;
                if (moveCount > 0) {
                    remainder = this.minion.insertIntoInventory(targetInventory, stack.method_46651(moveCount));
                    if (remainder.method_7947() != moveCount) {
                        movedAnything = true;
                    }
                }

                // Saplings the chest refused are added back, so the slot keeps both the reserved
                // count and the overflow.
                int keptCount = keepCount + remainder.method_7947();
                if (keptCount <= 0) {
                    pocketInventory.set(slot, class_1799.field_8037);
                } else {
                    class_1799 keptStack = stack.method_7972();
                    keptStack.method_7939(keptCount);
                    pocketInventory.set(slot, keptStack);
                }

                // Only the intentional keep counts toward the reserve; refused overflow does not
                // use up the 8 per item.
                reservedSaplingsByItem.put(stack.method_7909(), reservedSoFar + keepCount);
                continue;
            }

            class_1799 remainder = this.minion.insertIntoInventory(targetInventory, stack);
            if (remainder.method_7947() != stack.method_7947()) {
                movedAnything = true;
            }
            pocketInventory.set(slot, remainder);
        }

        // Runs after the pocket pass and may move items, so its result is folded into the return
        // value.
        movedAnything |= this.minion.bonecraft$getMinionManager().inventory().ensureFavoriteFoodReserve(targetInventory);
        return movedAnything;
    }

    private boolean isSaplingStack(class_1799 stack) {
        // A sapling is any block item whose default block state is in tag class_3481.field_15462.
        return stack.method_7909() instanceof class_1747 blockItem
                && blockItem.method_7711().method_9564().method_26164(class_3481.field_15462);
    }

    /**
     * Picks and follows random targets near the workplace. With allowWoodcuttingRedirect set,
     * listed tree roots hand control to performWoodcuttingTask instead of wandering.
     */
    private void tickBackupWander(class_3218 workWorld, class_2338 workPlace, boolean allowWoodcuttingRedirect) {
        if (this.backupWanderRetargetTicks > 0) {
            --this.backupWanderRetargetTicks;
        }

        // A new target is needed when there is none, the retarget timer ran out, navigation
        // reports method_23966 false, or the minion is within squared distance 2 of the target.
        boolean needsNewTarget = this.backupWanderTarget == null
                || this.backupWanderRetargetTicks <= 0
                || !this.entity.method_5942().method_23966()
                || this.entity.method_5707(class_243.method_24953(this.backupWanderTarget)) < 2.0D;

        if (needsNewTarget) {
            List<class_2338> treeRoots = EventSystem.get(workWorld).getWoodcutterTreeRoots(workPlace);
            // The redirect zeroes the retry delay, so the woodcutting call can claim a task
            // immediately rather than wait.
            if (allowWoodcuttingRedirect && !treeRoots.isEmpty()) {
                this.backupWanderTarget = null;
                this.backupWanderRetargetTicks = 0;
                this.taskRetryDelayTicks = 0;
                this.performWoodcuttingTask(workPlace);
                return;
            }

            // The timer is reset only when a new target is picked, so a reachable target is
            // followed for up to 40 ticks.
            this.backupWanderTarget = pickDifferentWanderTarget(workPlace, this.backupWanderTarget);
            this.backupWanderRetargetTicks = BACKUP_WANDER_RETARGET_TICKS;
        }

        class_243 wanderCenter = class_243.method_24953(this.backupWanderTarget);
        this.entity.method_5988().method_6230(
                wanderCenter.field_1352,
                wanderCenter.field_1351,
                wanderCenter.field_1350,
                10.0F,
                this.entity.method_20240()
        );
        // Wandering uses speed 0.9, slower than the 1.0 used for work and chest trips.
        this.entity.method_5942().method_6337(wanderCenter.field_1352, wanderCenter.field_1351, wanderCenter.field_1350, 0.9D);
    }

    private class_2338 pickDifferentWanderTarget(class_2338 workPlace, @Nullable class_2338 previousTarget) {
        class_2338 nextTarget = previousTarget;
        // Up to 8 tries for a position different from the previous one; after 8 equal results that
        // same position is returned.
        for (int attempt = 0; attempt < 8; ++attempt) {
            nextTarget = JobBehaviourSupport.pickWanderTarget(this.entity, workPlace, BACKUP_WANDER_RADIUS);
            if (previousTarget == null || !nextTarget.equals(previousTarget)) {
                return nextTarget;
            }
        }

        return nextTarget;
    }

    /**
     * Scans a box around the root, 4 blocks each way horizontally and 1 vertically. A spot
     * qualifies when it and the block above are empty and the block below passes method_26212 but
     * is not the harvested type. It returns the spot with the smallest squared distance, the first
     * found on ties, or null.
     */
    private class_2338 findHarvestApproachPos(class_3218 world, class_2338 treeRootPos) {
        class_2338 bestCandidate = null;
        double bestDistance = Double.MAX_VALUE;
        for (class_2338 candidate : class_2338.method_25996(treeRootPos, HARVEST_APPROACH_RADIUS, 1, HARVEST_APPROACH_RADIUS)) {
            if (candidate.equals(treeRootPos)) {
                continue;
            }

            class_2338 ground = candidate.method_10074();
            if (!world.method_8320(candidate).method_26215()) {
                continue;
            }
            if (!world.method_8320(candidate.method_10084()).method_26215()) {
                continue;
            }
            if (!world.method_8320(ground).method_26212(world, ground)) {
                continue;
            }
            // Standing on a block of the type being chopped is avoided, since that block could be
            // removed under the minion.
            if (this.isHarvestable(world.method_8320(ground))) {
                continue;
            }

            double distance = candidate.method_10262(treeRootPos);
            if (distance < bestDistance) {
                bestDistance = distance;
                bestCandidate = candidate.method_10062();
            }
        }

        return bestCandidate;
    }

    private void debugOnce(String message) {
    }

    /**
     * Returns a new sorted list: highest Y first, then ascending X, then ascending Z. Example:
     * (0,5,0), (1,5,0) and (0,4,0) come out in that order, and the input list is not changed.
     */
    public static List<class_2338> orderHarvestBlocksTopDown(List<class_2338> blocks) {
        List<class_2338> orderedBlocks = new ArrayList<>(blocks);
        orderedBlocks.sort(Comparator
                .comparingInt(class_2338::method_10264)
                .reversed()
                .thenComparingInt(class_2382::method_10263)
                .thenComparingInt(class_2382::method_10260));
        return orderedBlocks;
    }
}
