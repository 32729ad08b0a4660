package net.bratadex.bonecraft.minion.job;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1263;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1314;
import net.minecraft.class_1352;
import net.minecraft.class_173;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_181;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_39;
import net.minecraft.class_52;
import net.minecraft.class_7924;
import net.minecraft.class_8567;
import net.minecraft.entity.projectile.MinionFishingBobberEntity;
import net.bratadex.bonecraft.entity.MinionStatus;
import net.bratadex.bonecraft.event.EventSystem;
import net.bratadex.bonecraft.minion.MinionManager;
import net.bratadex.bonecraft.registry.ModEntities;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;

/**
 * Server-side fishing job for the minion.
 *
 * <p>The minion picks a water block around its work post, walks up to it,
 * equips its rod, casts a bobber and rolls the fishing loot table when the cast
 * ends. Loot that does not fit in the pocket is carried to the assigned chest.</p>
 */
public final class FishingBehaviour extends JobBehaviour {
    /** Squared distance beyond which the minion walks toward the chosen water block. */
    private static final double APPROACH_DISTANCE_SQUARED = 16.0D;
    /** Squared distance at which an already-selected fishing spot can be cast without walking first. */
    private static final double STOP_DISTANCE_SQUARED = 16.0D;
    /** Fail-safe if a path to the chosen water block cannot be found. */
    private static final int MAX_APPROACH_TICKS = 80;
    /** After one item is found, wait this long before looking for another item. */
    private static final int RETARGET_INTERVAL_TICKS = 320;
    /** Wait before looking for water again after a miss or a failed approach. */
    private static final int TASK_RETRY_DELAY_TICKS = 100;
    /** Radius of the backup wander around the work post. */
    private static final int BACKUP_WANDER_RADIUS = 7;
    /** Prevents backup wander from locking onto and failing the exact same anchor every tick. */
    private static final int BACKUP_WANDER_RETARGET_TICKS = 40;
    /** Walking speed toward the water. */
    private static final double MOVE_SPEED = 0.85D;
    private static final String PREVIOUS_MAIN_HAND_KEY = "FishingPreviousMainHand";

    /** Center of the currently planned fishing area. */
    private class_2338 activeWorkPlace;
    /** Chosen water block for the current fishing attempt. */
    private class_2338 activeWaterBlockPos;
    /** Current idle target inside the fishing area while no water is visible. */
    private class_2338 backupWanderTarget;
    /** Ticks until the fallback anchor wander target should rotate. */
    private int backupWanderRetargetTicks;
    /** Guards against walking forever if a chosen water block cannot be reached. */
    private int approachTicks;
    /** Remaining time until the open bobber lands as a catch. */
    private int fishCastTicks;
    /** Cooldown after a catch before this minion is allowed to cast again. */
    private int fishDelayTicks;
    /** Cooldown before looking for water again after a failed attempt. */
    private int taskRetryDelayTicks;
    /** Bobber spawned for the current cast. */
    private @Nullable MinionFishingBobberEntity fishHook;
    /** The minion's real main-hand item before this job put its rod in the hand. */
    private @Nullable class_1799 previousMainHandStack;
    /** True while the job has temporarily placed its rod in the main hand. */
    private boolean fishingRodEquipped;
    /** Fish waiting for the minion to return to the assigned chest. */
    private boolean pendingChestStash;
    /** Loot that did not fit in the pocket, waiting to fit in the chest. */
    private final List<class_1799> pendingChestRewards = new ArrayList<>();

    /**
     * Creates the fishing job with move and look controls.
     */
    public FishingBehaviour(class_1314 entity) {
        super(entity,
                class_1352.class_4134.field_18405, class_1352.class_4134.field_18406);
    }

    /**
     * Tick the fishing-specific goal task.
     */
    @Override
    public void performTask(@Nullable class_2338 workPlace, @Nullable class_1297 visualTarget) {
        performFishingTask(workPlace);
    }

    /**
     * Keep the fishing tether backed by wandering around the original work post.
     */
    @Override
    public void performBackupTask(@Nullable class_2338 workPlace, @Nullable class_1297 visualTarget) {
        class_2338 center = resolveWorkPlace(workPlace);
        if (center == null) {
            clearFishingJob();
            return;
        }
        // The readiness check already stops navigation when it fails, so a plain return leaves the
        // minion standing.
        if (!ensureReadyForWork()) {
            return;
        }

        class_3218 workWorld = minion.getAssignedWorkPlaceWorld();
        if (workWorld == null) {
            return;
        }

        // Without a rod the bobber is removed, so none stays in the world while no cast can
        // finish.
        if (!hasJobTools()) {
            entity.method_5942().method_6340();
            removeFishingHook();
            return;
        }

        tickBackupWander(center);
    }

    /**
     * Tick the fishing-specific chest-stash goal task.
     */
    @Override
    public void stashTask(@Nullable class_2338 chestPos, @Nullable class_1297 visualTarget) {
        performStashingTask(chestPos);
    }

    /**
     * Returns whether this minion has a fishing rod available for fishing.
     */
    @Override
    public boolean hasJobTools() {
        class_1792 tool = getJobTool();
        // The rod is counted in the pocket or in the main hand, since equipping puts a copy in the
        // hand while the pocket keeps the original.
        return tool != null && (minion.countPocketItem(tool) > 0
                || entity.method_6118(class_1304.field_6173).method_31574(tool));
    }

    /**
     * Resolve the fishing-rod item used as this job's required tool.
     */
    @Override
    @Nullable
    public class_1792 getJobTool() {
        return class_1802.field_8378;
    }

    /**
     * Fishing timing is derived from rod enchantments; lure shortens the cast window.
     */
    @Override
    public int getTaskDuration() {
        class_1799 rod = findFishingRod();
        // With no rod anywhere the base window of 100 ticks is used.
        if (rod.method_7960()) {
            return 100;
        }
        int lure = class_1890.method_8225(entity.method_56673().method_46762(class_7924.field_41265)
                .method_46747(class_1893.field_9100), rod);
        // Each lure level takes off 20 ticks and the floor is 40: level 1 gives 80, level 2 gives
        // 60, level 3 gives 40, and level 4 would give 20 but is clamped to 40.
        return Math.max(40, 100 - lure * 20);
    }

    /**
     * Fish at the assigned work place, or at the job anchor when none is assigned.
     */
    @Override
    @Nullable
    protected class_2338 getTaskBlock() {
        return minion.getAssignedWorkPlacePos() != null
                ? minion.getAssignedWorkPlacePos()
                : minion.getJobAnchorOrCurrentPos();
    }

    /**
     * Drops the whole fishing job, including the bobber, and stops moving.
     */
    public void cancelTask() {
        clearFishingJob();
        entity.method_5942().method_6340();
    }

    /**
     * Pause fishing when the goal stops.
     */
    @Override
    public void method_6270() {
        // Unlike cancelTask, pausing keeps the active work place and any loot waiting for the
        // chest, so the job resumes where it stopped.
        pauseFishingJob();
        entity.method_5942().method_6340();
    }

    /**
     * Exposes the current fishing-loop phase.
     */
    @Override
    public MinionStatus getStatus() {
        // Checks run in priority order: a missing chest outranks a missing rod, and both outrank a
        // pending chest trip.
        class_3218 chestWorld = minion.getAssignedChestWorld();
        if (!minion.hasAssignedChest() || chestWorld == null || minion.getAssignedChestInventory(chestWorld) == null) {
            return MinionStatus.WAITING_FOR_CHEST;
        } else if (!hasJobTools()) {
            return MinionStatus.WAITING_FOR_TOOL;
        } else if (pendingChestStash || !pendingChestRewards.isEmpty()) {
            return MinionStatus.STORING_ITEMS;
        } else if (activeWorkPlace != null || activeWaterBlockPos != null || fishDelayTicks > 0) {
            return MinionStatus.FISHING;
        } else {
            return MinionStatus.WANDERING;
        }
    }

    /**
     * Treats a chosen water target, an open bobber or the post cooldown as in-progress.
     */
    @Override
    public boolean isTaskInProgress() {
        // A running retry delay or backup wander does not count as in progress.
        return activeWaterBlockPos != null || fishCastTicks > 0 || fishDelayTicks > 0;
    }

    /**
     * Find water around the work post, walk up to it and cast.
     */
    private void performFishingTask(@Nullable class_2338 rawWorkPlace) {
        class_2338 workPlace = resolveWorkPlace(rawWorkPlace);
        if (workPlace == null) {
            clearFishingJob();
            return;
        }

        if (!ensureReadyForWork()) {
            return;
        }

        class_3218 workWorld = minion.getAssignedWorkPlaceWorld();
        if (workWorld == null) {
            return;
        }

        // Pending loot is delivered before the rod check, so a minion that lost its rod still
        // empties its catch into the chest.
        if (shouldStashFishingLoot()) {
            performStashingTask(workPlace);
            return;
        }

        if (!hasJobTools()) {
            entity.method_5942().method_6340();
            removeFishingHook();
            return;
        }

        // This is reached only when no stash is pending, so resetting the job here drops no loot.
        // A new work place discards the old water target and all timers.
        if (activeWorkPlace == null || !activeWorkPlace.equals(workPlace)) {
            clearFishingJob();
            activeWorkPlace = workPlace;
        }
        if (fishDelayTicks > 0) {
            fishDelayTicks--;
            entity.method_5942().method_6340();
            return;
        }
        // During the retry delay the minion only wanders and does not look for water.
        if (taskRetryDelayTicks > 0) {
            taskRetryDelayTicks--;
            tickBackupWander(activeWorkPlace);
            return;
        }
        if (activeWaterBlockPos == null) {
            // A newly claimed target starts with a fresh approach budget.
            activeWaterBlockPos = claimFishingWater(workWorld, activeWorkPlace);
            approachTicks = 0;
            if (activeWaterBlockPos == null) {
                scheduleTaskRetry();
                tickBackupWander(activeWorkPlace);
                return;
            }
        }

        // The target is rechecked every tick, because the water block can change after it was
        // claimed.
        if (!isFishingWater(workWorld, activeWaterBlockPos)) {
            clearCurrentFishingTarget();
            scheduleTaskRetry();
            tickBackupWander(activeWorkPlace);
            return;
        }

        // Equipping runs every tick but acts only once per cast, because the flag stops the saved
        // hand item from being overwritten with the rod.
        equipFishingRodForFishing();
        class_243 target = class_243.method_24953(activeWaterBlockPos);
        entity.method_5988().method_6230(target.field_1352, target.field_1351, target.field_1350, 10.0F,
                entity.method_20240());

        double distanceSquared = entity.method_5707(target);
        if (distanceSquared > APPROACH_DISTANCE_SQUARED) {
            // The counter is post-incremented, so the attempt is abandoned on the 81st tick spent
            // out of range. The counter is not reset when the minion comes back into range, so it
            // adds up over the whole attempt on one target.
            if (approachTicks++ >= MAX_APPROACH_TICKS) {
                clearCurrentFishingTarget();
                scheduleTaskRetry();
                entity.method_5942().method_6340();
                return;
            }
            entity.method_5942().method_6337(target.field_1352, target.field_1351, target.field_1350, MOVE_SPEED);
            return;
        }

        entity.method_5942().method_6340();
        if (distanceSquared > STOP_DISTANCE_SQUARED) {
            return;
        }
        // The first in-range tick only starts the cast and spawns the bobber, and the countdown
        // starts on the next tick. With a 100-tick window the catch lands on the 101st tick.
        if (fishCastTicks <= 0) {
            fishCastTicks = getTaskDuration();
            spawnFishingHook(workWorld, activeWaterBlockPos);
            return;
        }
        if (fishHook == null) {
            // The bobber went missing mid-cast; spawn a new one.
            spawnFishingHook(workWorld, activeWaterBlockPos);
        }

        fishCastTicks--;
        if (fishCastTicks > 0) {
            return;
        }

        // The loot is rolled while the bobber still exists, then the bobber is removed and the
        // hand item is restored. The water target is kept, so the next cast reuses the same spot.
        giveFishingReward(workWorld, activeWaterBlockPos);
        removeFishingHook();
        restorePreviousMainHandItem();
        fishDelayTicks = RETARGET_INTERVAL_TICKS;
        fishCastTicks = 0;
    }

    /**
     * Generate the catch through the fishing loot table, falling back to a single
     * cod. Loot that does not fit in the pocket waits for a chest trip.
     */
    private void giveFishingReward(class_3218 world, class_2338 waterBlockPos) {
        List<class_1799> loot = pickFishingLoot(world, waterBlockPos);
        // An empty roll, including the no-rod case, still yields one fixed fallback stack, so
        // every finished cast gives something.
        if (loot.isEmpty()) {
            loot = List.of(new class_1799(class_1802.field_8429));
        }
        playFishingCatchAnimation();

        for (class_1799 stack : loot) {
            // A copy is inserted so the rolled stack is left unchanged, and only the part that did
            // not fit is queued for the chest.
            class_1799 remaining = minion.insertIntoPocket(stack.method_7972());
            if (!remaining.method_7960()) {
                pendingChestRewards.add(remaining.method_7972());
            }
        }

        // A full pocket or any leftover loot starts the chest trip.
        if (!hasFreePocketSlot() || !pendingChestRewards.isEmpty()) {
            pendingChestStash = true;
        }
    }

    /**
     * Roll the fishing loot table with the catch position, the rod, the minion
     * and the rod's fishing luck bonus.
     */
    private List<class_1799> pickFishingLoot(class_3218 world, class_2338 waterBlockPos) {
        class_1799 rod = findFishingRod();
        // With no rod the result is empty, and the caller replaces that with its fallback stack.
        if (rod.method_7960()) {
            return List.of();
        }

        class_8567 parameters = new class_8567.class_8568(world)
                .method_51874(class_181.field_24424, class_243.method_24953(waterBlockPos))
                .method_51874(class_181.field_1229, rod)
                .method_51874(class_181.field_1226, entity)
                .method_51871(class_1890.method_8223(world, rod, entity))
                .method_51875(class_173.field_1176);
        class_52 lootTable = world.method_8503().method_58576().method_58295(class_39.field_353);
        return lootTable.method_51878(parameters);
    }

    /**
     * The pocket is searched before the main hand, so while the equipped copy and the pocket
     * original both exist, the pocket stack is returned. When neither holds a rod the result is
     * the empty stack constant.
     */
    private class_1799 findFishingRod() {
        for (class_1799 stack : minion.getPocketInventory()) {
            if (stack.method_31574(class_1802.field_8378)) {
                return stack;
            }
        }

        class_1799 mainHand = entity.method_6118(class_1304.field_6173);
        return mainHand.method_31574(class_1802.field_8378) ? mainHand : class_1799.field_8037;
    }

    /**
     * Walk to the assigned chest and dump pocket loot, keeping the fishing rod
     * and one favorite food.
     */
    private void performStashingTask(@Nullable class_2338 rawWorkPlace) {
        class_2338 workPlace = resolveWorkPlace(rawWorkPlace);
        if (workPlace == null) {
            clearFishingJob();
            return;
        }

        if (!ensureReadyForWork()) {
            return;
        }

        class_3218 chestWorld = minion.getAssignedChestWorld();
        if (chestWorld == null) {
            return;
        }

        class_2338 chestPos = minion.getAssignedChestPos();
        if (chestPos == null) {
            return;
        }

        // A work place is kept for the stash trip if none was set, so fishing can resume at it
        // afterwards.
        if (activeWorkPlace == null) {
            activeWorkPlace = workPlace.method_10062();
        }
        // The visiting flag is set on every stash tick. It is cleared only when the chest position
        // or inventory is missing, or when all pending rewards are stored.
        minion.bonecraft$getMinionManager().chest().setVisitingAssignedChest(true);
        tickBackupChestTrip(chestWorld);
    }

    private void equipFishingRodForFishing() {
        if (fishingRodEquipped) {
            return;
        }
        class_1799 rod = findFishingRod();
        if (rod.method_7960()) {
            return;
        }
        // The hand item is copied before the rod replaces it, so restoring can give back exactly
        // what was held.
        previousMainHandStack = entity.method_6118(class_1304.field_6173).method_7972();
        entity.method_5673(class_1304.field_6173, rod.method_7972());
        fishingRodEquipped = true;
    }

    private void restorePreviousMainHandItem() {
        if (!fishingRodEquipped) {
            return;
        }
        // A missing saved item restores an empty hand.
        entity.method_5673(class_1304.field_6173,
                previousMainHandStack == null ? class_1799.field_8037 : previousMainHandStack.method_7972());
        previousMainHandStack = null;
        fishingRodEquipped = false;
    }

    /** The hand item that the rod stands in for is saved with the minion, so a reload can still give it back. */
    public void writeToNbt(class_2487 nbt) {
        if (fishingRodEquipped && previousMainHandStack != null) {
            nbt.method_10566(PREVIOUS_MAIN_HAND_KEY, previousMainHandStack.method_57375(entity.method_56673()));
        }
    }

    public void readFromNbt(class_2487 nbt) {
        fishingRodEquipped = nbt.method_10545(PREVIOUS_MAIN_HAND_KEY);
        previousMainHandStack = fishingRodEquipped ? class_1799.method_57359(entity.method_56673(), nbt.method_10562(PREVIOUS_MAIN_HAND_KEY)) : null;
    }

    private void playFishingCatchAnimation() {
        entity.method_6104(class_1268.field_5808);
        if (entity instanceof GeoEntity geoEntity) {
            geoEntity.triggerAnim("attack_controller", "attack");
        }
    }

    /**
     * Only a fully empty slot counts as free. A pocket of partly filled stacks counts as full even
     * if more could merge into them.
     */
    private boolean hasFreePocketSlot() {
        for (class_1799 stack : minion.getPocketInventory()) {
            if (stack.method_7960()) {
                return true;
            }
        }
        return false;
    }

    private void tickBackupChestTrip(class_3218 chestWorld) {
        class_2338 chestPos = minion.getAssignedChestPos();
        if (chestPos == null) {
            minion.bonecraft$getMinionManager().chest().setVisitingAssignedChest(false);
            return;
        }

        class_243 chestStand = class_243.method_24955(chestPos.method_10084());
        entity.method_5988().method_6230(chestStand.field_1352, chestStand.field_1351, chestStand.field_1350, 10.0F,
                entity.method_20240());
        // The minion must be within 2 blocks (4.0 squared) of the stand point before it touches
        // the chest.
        if (entity.method_5707(chestStand) > 4.0D) {
            entity.method_5942().method_6337(chestStand.field_1352, chestStand.field_1351, chestStand.field_1350, 1.0D);
            return;
        }

        class_1263 chestInventory = minion.getAssignedChestInventory(chestWorld);
        if (chestInventory == null) {
            minion.bonecraft$getMinionManager().chest().setVisitingAssignedChest(false);
            return;
        }

        transferPocketInventoryToChestKeepingFishingRod(chestInventory);
        transferPendingFishingRewardsToChest(chestInventory);
        entity.method_5942().method_6340();

        // The trip ends once the pending rewards are stored, even if some pocket items did not
        // fit. A chest too full for the pending rewards keeps the minion at it.
        if (pendingChestRewards.isEmpty()) {
            pendingChestStash = false;
            minion.bonecraft$getMinionManager().chest().setVisitingAssignedChest(false);
        }
    }

    private boolean transferPocketInventoryToChestKeepingFishingRod(class_1263 targetInventory) {
        boolean movedAny = false;
        List<class_1799> pocket = minion.getPocketInventory();
        boolean reservedFavoriteFood = false;
        // Rod stacks always stay in the pocket, and so does the first favorite-food stack. Any
        // later favorite-food stacks go to the chest like other loot.
        for (int i = 0; i < pocket.size(); i++) {
            class_1799 stack = pocket.get(i);
            if (stack.method_7960() || stack.method_31574(class_1802.field_8378)) {
                continue;
            }
            if (minion.bonecraft$getMinionManager().inventory().isFavoriteFood(stack) && !reservedFavoriteFood) {
                reservedFavoriteFood = true;
                continue;
            }

            class_1799 remaining = minion.insertIntoInventory(targetInventory, stack);
            if (remaining.method_7947() != stack.method_7947()) {
                movedAny = true;
            }
            // The slot keeps whatever did not fit, so a full chest leaves the rest in the pocket.
            pocket.set(i, remaining);
        }
        // The favorite-food check is ORed in, so an earlier move is not lost.
        movedAny |= minion.bonecraft$getMinionManager().inventory().ensureFavoriteFoodReserve(targetInventory);
        return movedAny;
    }

    private boolean transferPendingFishingRewardsToChest(class_1263 targetInventory) {
        if (pendingChestRewards.isEmpty()) {
            return false;
        }
        boolean movedAny = false;
        // The queue is rebuilt from the leftovers only, so stacks that were fully stored leave the
        // list.
        List<class_1799> remainingRewards = new ArrayList<>();
        for (class_1799 stack : pendingChestRewards) {
            class_1799 remaining = minion.insertIntoInventory(targetInventory, stack);
            if (remaining.method_7947() != stack.method_7947()) {
                movedAny = true;
            }
            if (!remaining.method_7960()) {
                remainingRewards.add(remaining);
            }
        }
        pendingChestRewards.clear();
        pendingChestRewards.addAll(remainingRewards);
        return movedAny;
    }

    /**
     * Pick a random fishing water block around the work place.
     */
    private @Nullable class_2338 claimFishingWater(class_3218 world, class_2338 workPlace) {
        EventSystem eventSystem = EventSystem.get(world);
        class_2338 water = eventSystem.pickRandomFishingWaterBlock(workPlace, entity.method_59922());
        return water != null ? water.method_10062() : null;
    }

    private boolean isFishingWater(class_3218 world, class_2338 pos) {
        return world.method_8320(pos).method_27852(class_2246.field_10382);
    }

    /**
     * Wander around the work post while there is no water target to fish.
     */
    private void tickBackupWander(class_2338 workPlace) {
        if (backupWanderRetargetTicks > 0) {
            backupWanderRetargetTicks--;
        }
        // A new target is picked when there is none, when the 40-tick timer runs out, when the
        // navigation check fails, or when the minion is within about 1.41 blocks (2.0 squared) of
        // the target.
        boolean needsTarget = backupWanderTarget == null
                || backupWanderRetargetTicks <= 0
                || !entity.method_5942().method_23966()
                || entity.method_5707(class_243.method_24953(backupWanderTarget)) < 2.0D;
        if (needsTarget) {
            backupWanderTarget = pickDifferentWanderTarget(workPlace, backupWanderTarget);
            backupWanderRetargetTicks = BACKUP_WANDER_RETARGET_TICKS;
        }

        class_243 target = class_243.method_24953(backupWanderTarget);
        entity.method_5988().method_6230(target.field_1352, target.field_1351, target.field_1350, 10.0F,
                entity.method_20240());
        entity.method_5942().method_6337(target.field_1352, target.field_1351, target.field_1350, 0.9D);
    }

    private class_2338 pickDifferentWanderTarget(class_2338 center, @Nullable class_2338 previous) {
        class_2338 best = previous;
        // Up to 8 draws are tried to avoid repeating the previous target. If all 8 match it, the
        // last draw is used anyway, and with no previous target the first draw is taken.
        for (int i = 0; i < 8; i++) {
            best = JobBehaviourSupport.pickWanderTarget(entity, center, BACKUP_WANDER_RADIUS);
            if (previous == null || !best.equals(previous)) {
                return best;
            }
        }
        return best;
    }

    private void scheduleTaskRetry() {
        taskRetryDelayTicks = TASK_RETRY_DELAY_TICKS;
    }

    /**
     * Checks owner, work place, work world and meal event; stops navigation when
     * the minion is not ready to work.
     */
    private boolean ensureReadyForWork() {
        MinionManager manager = minion.bonecraft$getMinionManager();
        if (minion.method_35057() == null || !minion.hasAssignedWorkPlace()
                || minion.getAssignedWorkPlaceWorld() == null
                || manager.meals().isMealEventActive()) {
            entity.method_5942().method_6340();
            return false;
        }
        return true;
    }

    private @Nullable class_2338 resolveWorkPlace(@Nullable class_2338 workPlace) {
        // A null argument falls back to the assigned work place, which may itself be null. Callers
        // clear the job in that case.
        return workPlace != null ? workPlace.method_10062() : minion.getAssignedWorkPlacePos();
    }

    private void clearCurrentFishingTarget() {
        removeFishingHook();
        activeWaterBlockPos = null;
        approachTicks = 0;
        fishCastTicks = 0;
    }

    /**
     * Unlike pausing, this discards loot still waiting for the chest and forgets the work place.
     */
    private void clearFishingJob() {
        clearCurrentFishingTarget();
        restorePreviousMainHandItem();
        pendingChestStash = false;
        pendingChestRewards.clear();
        activeWorkPlace = null;
        backupWanderTarget = null;
        backupWanderRetargetTicks = 0;
        fishDelayTicks = 0;
        taskRetryDelayTicks = 0;
        fishCastTicks = 0;
    }

    public void pauseFishingJob() {
        clearCurrentFishingTarget();
        restorePreviousMainHandItem();
        fishDelayTicks = 0;
        taskRetryDelayTicks = 0;
        backupWanderRetargetTicks = 0;
    }

    private boolean shouldStashFishingLoot() {
        return pendingChestStash || !pendingChestRewards.isEmpty();
    }

    private void spawnFishingHook(class_3218 world, class_2338 waterBlockPos) {
        // At most one bobber exists per minion, because any earlier one is removed first.
        removeFishingHook();

        MinionFishingBobberEntity hook = new MinionFishingBobberEntity(ModEntities.MINION_FISHING_BOBBER, world);
        hook.method_7432(entity);
        hook.anchorTo(waterBlockPos);
        // The bobber is kept only if the world accepted it. Otherwise the reference stays null and
        // the null check during the countdown spawns it again.
        if (world.method_8649(hook)) {
            fishHook = hook;
        }
    }

    private void removeFishingHook() {
        if (fishHook == null) {
            return;
        }
        fishHook.method_31472();
        fishHook = null;
    }

}
