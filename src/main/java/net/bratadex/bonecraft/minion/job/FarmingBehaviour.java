/*
 * Drives a minion's farming job at one farming post. Each farming tick checks readiness, tools and
 * seeds, then does one of three things: runs a chest stash trip, wanders near the post during a
 * retry delay, or claims a task from the per-world EventSystem. A claimed task is walked to and
 * then harvested or planted before the claim is completed or released. Claims are keyed by
 * activeWorkPlace and the entity's id, so the paths that drop a task release or complete it first.
 * While working, a pocket hoe may replace the main-hand item; that item is saved, written to NBT
 * and put back when the job is cleared.
 */
package net.bratadex.bonecraft.minion.job;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1263;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1314;
import net.minecraft.class_1352;
import net.minecraft.class_1792;
import net.minecraft.class_1794;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.bratadex.bonecraft.block.entity.FarmingPostBlockEntity;
import net.bratadex.bonecraft.entity.MinionStatus;
import net.bratadex.bonecraft.event.EventSystem;
import net.bratadex.bonecraft.minion.MinionManager;

import org.jetbrains.annotations.Nullable;

/**
 * Handles the minion's farming-post assignment. This behaviour binds itself to one farming post at a time and
 * consumes the farming tasks claimed for that post.
 */
public final class FarmingBehaviour extends JobBehaviour {
	/**
	 * Squared distance, so the minion works on a task from up to 3 blocks from the target block's
	 * center.
	 */
	private static final double APPROACH_DISTANCE_SQUARED = 9.0D;
	/**
	 * Far ticks are counted with a post-increment, so the task is abandoned on the 81st tick spent
	 * still out of range.
	 */
	private static final int MAX_APPROACH_TICKS = 80;
	/**
	 * Delay after a failed or missing claim; performFarmingTask wanders instead of claiming until
	 * it counts down to zero.
	 */
	private static final int TASK_RETRY_DELAY_TICKS = 100;
	private static final int BACKUP_WANDER_RADIUS = 7;
	private static final int BACKUP_WANDER_RETARGET_TICKS = 40;
	/**
	 * At most this many seeds are pulled from the chest when pockets are empty, and the same count
	 * of each supported seed type is kept back when stashing.
	 */
	private static final int SEED_RESERVE_PER_TYPE = 8;
	/**
	 * Squared, so the chest counts as reached within 2 blocks of the point above it.
	 */
	private static final double CHEST_ARRIVAL_DISTANCE_SQUARED = 4.0D;
	private static final double MOVE_SPEED = 0.9D;
	private static final String PREVIOUS_MAIN_HAND_KEY = "FarmingPreviousMainHand";

	/**
	 * Post that the current task claim belongs to; a different resolved post clears all job state
	 * before anything else runs.
	 */
	private class_2338 activeWorkPlace;
	@Nullable
	private EventSystem.FarmingTask activeTask;
	/**
	 * Current wander point near the post, replaced by tickBackupWander once reached, timed out or
	 * unreachable.
	 */
	private class_2338 backupWanderTarget;
	private int backupWanderRetryTicks;
	private int approachTicks;
	private int taskRetryDelayTicks;
	/**
	 * Set when pockets get too full; it keeps later farming ticks on the chest trip until
	 * tickBackupChestTrip unloads and clears it.
	 */
	private boolean stashRequested;
	/**
	 * Occupied pocket slots left right after the last stash, used as a floor so leftover reserves
	 * alone do not start a new trip.
	 */
	private int stashKeptSlots;
	@Nullable
	private class_1799 previousMainHandStack;
	private boolean temporaryHoeEquipped;

	public FarmingBehaviour(class_1314 entity) {
		super(entity, class_1352.class_4134.field_18405, class_1352.class_4134.field_18406);
	}

	@Override
	public void performTask(@Nullable class_2338 workPlacePos, @Nullable class_1297 ignored) {
		performFarmingTask(workPlacePos);
	}

	/**
	 * Runs the same readiness, tool and seed checks as performFarmingTask, but only wanders around
	 * the post and never claims a task.
	 */
	@Override
	public void performBackupTask(@Nullable class_2338 workPlacePos, @Nullable class_1297 ignored) {
		class_2338 resolvedWorkPlacePos = resolveWorkPlace(workPlacePos);
		if (resolvedWorkPlacePos == null) { clearFarmingJob(); return; }
		if (!ensureReadyForWork()) return;
		class_3218 world = this.minion.getAssignedWorkPlaceWorld();
		if (world == null) return;
		if (!hasJobTools()) { this.entity.method_5942().method_6340(); return; }
		if (!ensurePlantableSeedStock(world, resolvedWorkPlacePos)) { this.entity.method_5942().method_6340(); return; }
		tickBackupWander(resolvedWorkPlacePos);
	}

	@Override
	public void stashTask(@Nullable class_2338 ignoredWorkPlacePos, @Nullable class_1297 ignored) {
		performStashingTask(ignoredWorkPlacePos);
	}

	@Override
	public boolean hasJobTools() { return getJobTool() != null; }

	@Nullable
	@Override
	public class_1792 getJobTool() {
		// findBestHoeStack already falls back to a hoe held in the main hand, so an empty result
		// means there is no hoe anywhere.
		class_1799 best = findBestHoeStack();
		if (!best.method_7960()) return best.method_7909();
		class_1799 equipped = this.entity.method_6118(class_1304.field_6173);
		return equipped.method_7909() instanceof class_1794 ? equipped.method_7909() : null;
	}

	@Override
	public int getTaskDuration() {
		class_1799 hoe = findBestHoeStack();
		if (hoe.method_7960()) hoe = this.entity.method_6118(class_1304.field_6173);
		if (!(hoe.method_7909() instanceof class_1794)) return 20;
		// Faster hoes have a higher maximum damage. For example, a stack whose maximum damage is
		// 250 starts at 10 ticks, and anything under 131 starts at 14.
		int duration = hoe.method_7936() >= 2031 ? 6
			: hoe.method_7936() >= 1561 ? 8
			: hoe.method_7936() >= 250 ? 10
			: hoe.method_7936() >= 131 ? 12
			: 14;
		// Wear slows work: a hoe with maximum damage 250 and damage 120 gives 10 + 120/50 = 12
		// ticks; the clamp keeps the result within 4 to 20.
		if (hoe.method_7963()) duration += hoe.method_7919() / 50;
		return Math.max(4, Math.min(20, duration));
	}

	@Nullable
	@Override
	protected class_2338 getTaskBlock() {
		return this.minion.getAssignedWorkPlacePos() != null
			? this.minion.getAssignedWorkPlacePos()
			: this.minion.getJobAnchorOrCurrentPos();
	}

	@Override
	public MinionStatus getStatus() {
		// Checks run in priority order, so a missing chest is reported before a missing tool or
		// seeds, and stashing is reported before farming.
		class_3218 assignedChestWorld = this.minion.getAssignedChestWorld();
		if (!this.minion.hasAssignedChest()
			|| assignedChestWorld == null
			|| this.minion.getAssignedChestInventory(assignedChestWorld) == null) return MinionStatus.WAITING_FOR_CHEST;
		if (!hasJobTools()) return MinionStatus.WAITING_FOR_TOOL;
		if (!hasPlantableSeedStock()) return MinionStatus.WAITING_FOR_TOOL;
		if (this.stashRequested) return MinionStatus.STORING_ITEMS;
		// The retry delay also counts as farming, so a minion that is just waiting between tasks
		// still reports FARMING rather than WANDERING.
		if (this.activeWorkPlace != null || this.activeTask != null || this.approachTicks > 0 || this.taskRetryDelayTicks > 0)
			return MinionStatus.FARMING;
		return MinionStatus.WANDERING;
	}

	@Override
	public boolean isTaskInProgress() {
		// Also true during the retry delay, even though no task is held then.
		return this.activeTask != null || this.approachTicks > 0 || this.taskRetryDelayTicks > 0;
	}

	/** Cancels any active farming task and stops navigation. */
	public void cancelTask() {
		clearFarmingJob();
		this.entity.method_5942().method_6340();
	}

	private void performFarmingTask(@Nullable class_2338 workPlacePos) {
		class_2338 resolvedWorkPlacePos = resolveWorkPlace(workPlacePos);
		if (resolvedWorkPlacePos == null) { clearFarmingJob(); return; }
		if (!ensureReadyForWork()) return;
		class_3218 world = this.minion.getAssignedWorkPlaceWorld();
		if (world == null) return;
		if (!hasJobTools()) { this.entity.method_5942().method_6340(); return; }
		if (!ensurePlantableSeedStock(world, resolvedWorkPlacePos)) { this.entity.method_5942().method_6340(); return; }

		// Switching posts releases the old claim while activeWorkPlace still names the old post,
		// because releaseCurrentTask keys the release by it; clearFarmingJob then clears that
		// field.
		if (this.activeWorkPlace == null || !this.activeWorkPlace.equals(resolvedWorkPlacePos)) {
			if (this.activeTask != null) releaseCurrentTask(world);
			clearFarmingJob();
			this.activeWorkPlace = resolvedWorkPlacePos.method_10062();
		}

		// A pending stash trip takes priority over new tasks until tickBackupChestTrip finishes
		// it.
		if (this.stashRequested) { performStashingTask(resolvedWorkPlacePos); return; }
		if (shouldStashPocketInventory()) { this.stashRequested = true; performStashingTask(resolvedWorkPlacePos); return; }
		if (this.taskRetryDelayTicks > 0) { this.taskRetryDelayTicks--; tickBackupWander(resolvedWorkPlacePos); return; }

		if (this.activeTask == null) {
			// Claims under this entity's id; an empty result leaves activeTask null and falls
			// through to the retry delay and wandering.
			this.activeTask = EventSystem.get(world).claimFarmingTask(resolvedWorkPlacePos, this.entity.method_5667()).orElse(null);
			this.approachTicks = 0;
			if (this.activeTask == null) { scheduleTaskRetry(); tickBackupWander(resolvedWorkPlacePos); return; }
		}

		class_2338 taskPos = this.activeTask.blockPos();
		// The world may have changed since the claim, for example the crop was broken or the spot
		// was filled, so the claim is given back and the minion waits TASK_RETRY_DELAY_TICKS.
		if (!isTaskStillValid(world, this.activeTask)) { releaseCurrentTask(world); clearCurrentTask(); scheduleTaskRetry(); tickBackupWander(resolvedWorkPlacePos); return; }

		// The hoe goes into the hand only once a valid task is held, so idle wandering keeps the
		// minion's own item.
		equipHoeForFarming();
		class_243 targetCenter = class_243.method_24953(taskPos);
		this.entity.method_5988().method_6230(targetCenter.field_1352, targetCenter.field_1351, targetCenter.field_1350, 10.0F, this.entity.method_20240());
		// Out of range: keep walking and count the tick; in range: stop navigation and act on the
		// task in this same tick.
		if (this.entity.method_5707(targetCenter) > APPROACH_DISTANCE_SQUARED) {
			if (this.approachTicks++ >= MAX_APPROACH_TICKS) { releaseCurrentTask(world); clearCurrentTask(); scheduleTaskRetry(); tickBackupWander(resolvedWorkPlacePos); return; }
			this.entity.method_5942().method_6337(targetCenter.field_1352, targetCenter.field_1351, targetCenter.field_1350, MOVE_SPEED);
			return;
		}

		this.entity.method_5942().method_6340();
		if (this.activeTask.harvestTask()) {
			// Maturity is checked again at arrival because the crop may have been harvested while
			// the minion walked there.
			if (!isMatureCrop(world, this.activeTask.cropPos())) { releaseCurrentTask(world); clearCurrentTask(); scheduleTaskRetry(); tickBackupWander(resolvedWorkPlacePos); return; }
			harvestCrop(world, this.activeTask.cropPos());
			// Replanting uses the same task's farmland and crop positions right after the harvest
			// cleared the crop block; a failed replant still completes the harvest task.
			boolean replanted = plantCrop(world, this.activeTask, resolvedWorkPlacePos);
			completeCurrentTask(world);
			if (replanted) debugOnce("farmer harvested and replanted crop at " + this.activeTask.cropPos().method_23854());
			else debugOnce("farmer harvested crop at " + this.activeTask.cropPos().method_23854());
		} else {
			if (!plantCrop(world, this.activeTask, resolvedWorkPlacePos)) { debugOnce("farmer could not plant at " + this.activeTask.farmlandPos().method_23854()); releaseCurrentTask(world); clearCurrentTask(); scheduleTaskRetry(); tickBackupWander(resolvedWorkPlacePos); return; }
			completeCurrentTask(world);
			debugOnce("farmer planted crop at " + this.activeTask.cropPos().method_23854());
		}

		clearCurrentTask();
		// A short 20-tick pause after each finished task, spent wandering, before the next claim.
		this.taskRetryDelayTicks = 20;
		// Harvest drops may have filled the pockets, so the stash check runs again here and takes
		// effect on the next tick.
		if (shouldStashPocketInventory()) this.stashRequested = true;
	}

	/**
	 * Marks the chest visit on the manager before the trip, and tickBackupChestTrip clears it on
	 * arrival or failure. Unlike farming, this path does not need a hoe or seeds.
	 */
	private void performStashingTask(@Nullable class_2338 workPlacePos) {
		class_2338 resolvedWorkPlacePos = resolveWorkPlace(workPlacePos);
		if (resolvedWorkPlacePos == null) { clearFarmingJob(); debugOnce("farmer is waiting for an assigned workplace"); return; }
		if (!ensureReadyForWork()) return;
		class_3218 chestWorld = this.minion.getAssignedChestWorld();
		if (chestWorld == null) { debugOnce("farmer has no assigned chest while stashing at " + resolvedWorkPlacePos.method_23854()); return; }
		class_2338 chestPos = this.minion.getAssignedChestPos();
		if (chestPos == null) { debugOnce("farmer has no assigned chest position while stashing at " + resolvedWorkPlacePos.method_23854()); return; }
		// Only sets activeWorkPlace when none is set, so a stash requested through stashTask does
		// not reset a post that is already active.
		if (this.activeWorkPlace == null) this.activeWorkPlace = resolvedWorkPlacePos.method_10062();
		this.minion.bonecraft$getMinionManager().chest().setVisitingAssignedChest(true);
		tickBackupChestTrip(chestWorld);
	}

	/** Verifies that a farming task is still valid before working on it. */
	private boolean isTaskStillValid(class_3218 world, EventSystem.FarmingTask farmingTask) {
		// A harvest task needs a crop block reporting maturity at blockPos; a planting task needs
		// air at cropPos above farmland at farmlandPos.
		if (farmingTask.harvestTask()) {
			class_2680 cropState = world.method_8320(farmingTask.blockPos());
			return cropState.method_26204() instanceof class_2302 cropBlock && cropBlock.method_9825(cropState);
		}
		return world.method_8320(farmingTask.cropPos()).method_26215()
			&& world.method_8320(farmingTask.farmlandPos()).method_27852(class_2246.field_10362);
	}

	private boolean isMatureCrop(class_3218 world, class_2338 cropPos) {
		class_2680 cropState = world.method_8320(cropPos);
		return cropState.method_26204() instanceof class_2302 cropBlock && cropBlock.method_9825(cropState);
	}

	/** Returns whether the minion currently has a usable seed either in pockets or its assigned chest. */
	private boolean hasPlantableSeedStock() {
		class_3218 world = this.minion.getAssignedWorkPlaceWorld();
		class_2338 workPlacePos = this.minion.getAssignedWorkPlacePos();
		if (world == null || workPlacePos == null) return false;
		class_1792 desiredSeed = getConfiguredSeedItem(world, workPlacePos);
		// Either source counts, so status is not WAITING_FOR_TOOL while seeds still sit in the
		// chest and can be pulled later.
		return !findPlantableSeedStack(desiredSeed).method_7960() || chestHasPlantableSeed(desiredSeed);
	}

	/** Harvests a mature crop block and collects the resulting drops. */
	private void harvestCrop(class_3218 world, class_2338 cropPos) {
		// Breaks the crop with drops attributed to the minion, then gathers the drops that landed
		// around the crop position.
		world.method_8651(cropPos, true, this.entity);
		this.minion.bonecraft$getMinionManager().inventory().collectNearbyItemDrops(world, cropPos);
	}

	/** Plants a seed from the minion's own pockets onto the farmland tile when possible. */
	private boolean plantCrop(class_3218 world, EventSystem.FarmingTask farmingTask, class_2338 workPlacePos) {
		// The seed comes from the post's configured type, so other supported seeds in the pockets
		// are never planted here.
		class_1799 seedStack = findPlantableSeedStack(getConfiguredSeedItem(world, workPlacePos));
		if (seedStack.method_7960()) return false;
		class_2248 cropBlock = FarmingSeedSettings.resolveCropBlock(seedStack.method_7909());
		if (cropBlock == null) return false;
		// Checks farmland and air again right before placement so a planting never overwrites a
		// block that appeared after the task was validated.
		if (!world.method_8320(farmingTask.farmlandPos()).method_27852(class_2246.field_10362) || !world.method_8320(farmingTask.cropPos()).method_26215()) return false;
		if (!world.method_8501(farmingTask.cropPos(), cropBlock.method_9564())) return false;
		// A seed is used only after the block state was actually set, so a failed placement costs
		// nothing.
		decrementPocketStack(seedStack.method_7909());
		return true;
	}

	private class_1799 findPlantableSeedStack(class_1792 desiredSeed) {
		// Returns the live pocket stack rather than a copy, so callers can read its item; EMPTY
		// means no matching seed.
		for (class_1799 stack : this.minion.getPocketInventory()) if (stack.method_31574(desiredSeed)) return stack;
		return class_1799.field_8037;
	}

	private boolean chestHasPlantableSeed(class_1792 desiredSeed) {
		class_1263 chestInventory = this.minion.getAssignedChestInventory(this.minion.getAssignedChestWorld());
		if (chestInventory == null) return false;
		for (int slot = 0; slot < chestInventory.method_5439(); slot++) if (chestInventory.method_5438(slot).method_31574(desiredSeed)) return true;
		return false;
	}

	/**
	 * Ensures the minion has at least a small seed reserve for the configured crop, pulling seeds from the assigned
	 * chest when the pockets hold none.
	 */
	private boolean ensurePlantableSeedStock(class_3218 world, class_2338 workPlacePos) {
		// The seed type is read from the post each time, so changing the post's selection takes
		// effect on the next tick.
		class_1792 desiredSeed = getConfiguredSeedItem(world, workPlacePos);
		int existingPocketSeeds = this.minion.countPocketItem(desiredSeed);
		// Any seed in the pockets is enough; the chest is only touched when the pockets hold none
		// of the configured type.
		if (existingPocketSeeds > 0) return true;
		class_1263 chestInventory = this.minion.getAssignedChestInventory(this.minion.getAssignedChestWorld());
		if (chestInventory == null) return false;
		int remainingNeeded = SEED_RESERVE_PER_TYPE;
		boolean movedAnything = false;
		for (int slot = 0; slot < chestInventory.method_5439() && remainingNeeded > 0; slot++) {
			class_1799 chestStack = chestInventory.method_5438(slot);
			if (!chestStack.method_31574(desiredSeed)) continue;
			int moveAmount = Math.min(chestStack.method_7947(), remainingNeeded);
			// Takes up to the needed amount out of the chest slot; whatever does not fit in the
			// pockets is put back into the chest.
			class_1799 moved = chestInventory.method_5434(slot, moveAmount);
			if (moved.method_7960()) continue;
			class_1799 remainder = this.minion.insertIntoPocket(moved);
			if (!remainder.method_7960()) this.minion.insertIntoInventory(chestInventory, remainder);
			movedAnything = true;
			// Counts only what stayed in the pockets. Because of the check just below, the loop
			// usually ends after the first slot that delivers any seeds: a slot holding 3 seeds
			// moves 3 and returns true.
			remainingNeeded -= moved.method_7947() - remainder.method_7947();
			if (this.minion.countPocketItem(desiredSeed) > 0) return true;
		}
		return movedAnything && this.minion.countPocketItem(desiredSeed) > 0;
	}

	private void decrementPocketStack(class_1792 item) {
		List<class_1799> pocketInventory = this.minion.getPocketInventory();
		for (int slot = 0; slot < pocketInventory.size(); slot++) {
			class_1799 stack = pocketInventory.get(slot);
			if (!stack.method_31574(item)) continue;
			// Shrinks the first matching pocket stack by one and writes the slot back, turning an
			// emptied stack into EMPTY.
			stack.method_7934(1);
			if (stack.method_7960()) pocketInventory.set(slot, class_1799.field_8037); else pocketInventory.set(slot, stack);
			return;
		}
	}

	/** Equips the best hoe the minion can use from its pockets when it is not already carrying one. */
	private void equipHoeForFarming() {
		// Once a temporary hoe is in hand nothing is swapped again, so previousMainHandStack keeps
		// the original item.
		if (this.temporaryHoeEquipped) return;
		class_1799 bestHoe = findBestHoeStack();
		if (bestHoe.method_7960()) return;
		class_1799 currentMainHand = this.entity.method_6118(class_1304.field_6173);
		// If the hand already holds a hoe, nothing is saved and the flag stays false, so restoring
		// later leaves the hand alone.
		if (currentMainHand.method_7909() instanceof class_1794) return;
		this.previousMainHandStack = currentMainHand.method_7972();
		// A copy of the pocket hoe goes into the hand, and the pocket stack itself is left where
		// it is.
		this.entity.method_5673(class_1304.field_6173, bestHoe.method_7972());
		this.temporaryHoeEquipped = true;
	}

	/** Restores whatever item the minion was holding before farming grabbed a pocket hoe. */
	private void restorePreviousMainHandItem() {
		if (!this.temporaryHoeEquipped) return;
		// A null saved stack, for example after a load that found no entry, restores an empty
		// hand.
		this.entity.method_5673(class_1304.field_6173, this.previousMainHandStack == null ? class_1799.field_8037 : this.previousMainHandStack.method_7972());
		this.previousMainHandStack = null;
		this.temporaryHoeEquipped = false;
	}

	/** The hand item that the hoe stands in for is saved with the minion, so a reload can still give it back. */
	public void writeToNbt(class_2487 nbt) {
		// Only written while the swap is active; without the key, readFromNbt treats the minion as
		// holding its own item.
		if (this.temporaryHoeEquipped && this.previousMainHandStack != null) {
			nbt.method_10566(PREVIOUS_MAIN_HAND_KEY, this.previousMainHandStack.method_57375(this.entity.method_56673()));
		}
	}

	public void readFromNbt(class_2487 nbt) {
		// The presence of the key alone restores the temporary-hoe flag, pairing it with the saved
		// stack read through the entity's registry lookup.
		this.temporaryHoeEquipped = nbt.method_10545(PREVIOUS_MAIN_HAND_KEY);
		this.previousMainHandStack = this.temporaryHoeEquipped ? class_1799.method_57359(this.entity.method_56673(), nbt.method_10562(PREVIOUS_MAIN_HAND_KEY)) : null;
	}

	/** Finds the most durable hoe in the minion's pockets, falling back to a hoe held in the main hand. */
	private class_1799 findBestHoeStack() {
		class_1799 best = class_1799.field_8037;
		for (class_1799 stack : this.minion.getPocketInventory()) {
			if (!(stack.method_7909() instanceof class_1794)) continue;
			// Score is maximum damage minus damage taken, so a fresh low-tier hoe can beat a worn
			// stronger one; ties keep the earlier pocket slot.
			if (best.method_7960() || getHoeScore(stack) > getHoeScore(best)) best = stack;
		}
		if (best.method_7960()) {
			class_1799 equipped = this.entity.method_6118(class_1304.field_6173);
			if (equipped.method_7909() instanceof class_1794) best = equipped;
		}
		return best;
	}

	private int getHoeScore(class_1799 stack) {
		int remainingDurability = stack.method_7936();
		if (stack.method_7963()) remainingDurability -= stack.method_7919();
		return remainingDurability;
	}

	/** Requests a chest stash trip once more than half of the pocket slots are occupied. */
	private boolean shouldStashPocketInventory() {
		// For example, with 10 pocket slots a trip needs at least 6 occupied, and also more than
		// the slots left filled by the last stash.
		int occupiedSlots = countOccupiedPocketSlots();
		// Slots left occupied by the last stash trip do not trigger another trip until more slots fill.
		this.stashKeptSlots = Math.min(this.stashKeptSlots, occupiedSlots);
		return occupiedSlots > this.minion.getPocketInventory().size() / 2 && occupiedSlots > this.stashKeptSlots;
	}

	private int countOccupiedPocketSlots() {
		int occupiedSlots = 0;
		for (class_1799 stack : this.minion.getPocketInventory()) if (!stack.method_7960()) occupiedSlots++;
		return occupiedSlots;
	}

	/**
	 * Walks to the minion's assigned chest and moves pocket items into it, keeping hoes, a small seed reserve and one
	 * favourite food stack.
	 */
	private void tickBackupChestTrip(class_3218 chestWorld) {
		class_2338 chestPos = this.minion.getAssignedChestPos();
		if (chestPos == null) { this.minion.bonecraft$getMinionManager().chest().setVisitingAssignedChest(false); return; }
		// Aims at the block above the chest, so the minion walks up to the chest rather than into
		// it.
		class_243 chestCenter = class_243.method_24955(chestPos.method_10084());
		this.entity.method_5988().method_6230(chestCenter.field_1352, chestCenter.field_1351, chestCenter.field_1350, 10.0F, this.entity.method_20240());
		if (this.entity.method_5707(chestCenter) > CHEST_ARRIVAL_DISTANCE_SQUARED) {
			this.entity.method_5942().method_6337(chestCenter.field_1352, chestCenter.field_1351, chestCenter.field_1350, 1.0D);
			debugOnce("farmer is walking to the assigned chest to stash pocket items");
			return;
		}
		class_1263 chestInventory = this.minion.getAssignedChestInventory(chestWorld);
		// Clears the visiting flag but leaves stashRequested set, so the next farming tick starts
		// the trip again.
		if (chestInventory == null) { debugOnce("farmer could not find the assigned chest to stash pocket items"); this.minion.bonecraft$getMinionManager().chest().setVisitingAssignedChest(false); return; }
		boolean movedAnything = transferPocketInventoryToChestKeepingHoeAndSeeds(chestInventory);
		// Records what remained after unloading (hoes, seed reserves, food) as the new baseline
		// for shouldStashPocketInventory.
		this.stashKeptSlots = countOccupiedPocketSlots();
		this.entity.method_5942().method_6340();
		if (movedAnything) debugOnce("farmer stashed pocket inventory into the assigned chest");
		else debugOnce("farmer reached the assigned chest but had nothing to stash");
		this.stashRequested = false;
		this.minion.bonecraft$getMinionManager().chest().setVisitingAssignedChest(false);
	}

	private void compactPocketInventoryForStash() {
		List<class_1799> compactedStacks = new ArrayList<>();
		for (class_1799 stack : this.minion.getPocketInventory()) {
			if (stack.method_7960()) continue;
			compactedStacks.add(stack.method_7972());
		}
		// Builds a fresh list of the same size and merges copies of every non-empty stack into it,
		// so partial stacks combine before slots are counted.
		class_2371<class_1799> compacted = class_2371.method_10213(this.minion.getPocketInventory().size(), class_1799.field_8037);
		for (class_1799 stack : compactedStacks) {
			class_1799 remainder = this.minion.insertIntoInventory(compacted, stack);
			// If merging ever leaves a remainder, the method returns before writing anything, so
			// the pockets stay exactly as they were.
			if (!remainder.method_7960()) return;
		}
		for (int slot = 0; slot < compacted.size(); slot++) this.minion.getPocketInventory().set(slot, compacted.get(slot));
	}

	private boolean transferPocketInventoryToChestKeepingHoeAndSeeds(class_1263 chestInventory) {
		boolean movedAnything = false;
		List<class_1799> pocketInventory = this.minion.getPocketInventory();
		boolean keptFavoriteFood = false;
		// Compaction runs first so each seed type sits in as few stacks as possible before the
		// per-stack reserve is kept. The list read above is the same pocket list, which compaction
		// only writes into.
		compactPocketInventoryForStash();
		for (int slot = 0; slot < pocketInventory.size(); slot++) {
			class_1799 stack = pocketInventory.get(slot);
			if (stack.method_7960() || stack.method_7909() instanceof class_1794) continue;
			// Only the first favourite-food stack met in slot order is kept; later ones go to the
			// chest like any other item.
			if (this.minion.bonecraft$getMinionManager().inventory().isFavoriteFood(stack) && !keptFavoriteFood) {
				keptFavoriteFood = true;
				continue;
			}
			if (FarmingSeedSettings.isSupportedSeed(stack.method_7909())) {
				// Keeps up to 8 of each seed stack. For a stack of 20, 12 are offered to the
				// chest; if the chest takes only 5, the slot keeps 8 + 7 = 15.
				int reserveCount = Math.min(stack.method_7947(), SEED_RESERVE_PER_TYPE);
				int excessCount = stack.method_7947() - reserveCount;
				class_1799 excessRemainder = class_1799.field_8037;
				if (excessCount > 0) {
					excessRemainder = this.minion.insertIntoInventory(chestInventory, stack.method_46651(excessCount));
					if (excessRemainder.method_7947() != excessCount) movedAnything = true;
				}
				int keptCount = reserveCount + excessRemainder.method_7947();
				if (keptCount <= 0) pocketInventory.set(slot, class_1799.field_8037); else { class_1799 kept = stack.method_7972(); kept.method_7939(keptCount); pocketInventory.set(slot, kept); }
				continue;
			}
			class_1799 remainder = this.minion.insertIntoInventory(chestInventory, stack);
			if (remainder.method_7947() != stack.method_7947()) movedAnything = true;
			// Whatever the chest could not take stays in the same pocket slot.
			pocketInventory.set(slot, remainder);
		}
		// Lets the inventory manager make sure a favourite food reserve is kept after unloading;
		// if it reports moving anything, that counts as the trip having moved items.
		movedAnything |= this.minion.bonecraft$getMinionManager().inventory().ensureFavoriteFoodReserve(chestInventory);
		return movedAnything;
	}

	private void scheduleTaskRetry() { this.taskRetryDelayTicks = TASK_RETRY_DELAY_TICKS; }

	private class_1792 getConfiguredSeedItem(class_3218 world, class_2338 workPlacePos) {
		if (world.method_8321(workPlacePos) instanceof FarmingPostBlockEntity postEntity) {
			class_1792 configured = postEntity.getSelectedSeedItem();
			// An unset or unsupported selection on the post falls back to the default seed, and so
			// does a position without a farming post.
			return FarmingSeedSettings.isSupportedSeed(configured) ? configured : FarmingSeedSettings.defaultSeedItem();
		}
		return FarmingSeedSettings.defaultSeedItem();
	}

	private boolean ensureReadyForWork() {
		MinionManager manager = this.minion.bonecraft$getMinionManager();
		// All four conditions must hold: an owner, an assigned workplace, a loaded workplace
		// world, and no active meal event. Otherwise navigation stops on every call.
		boolean ready = this.minion.method_35057() != null && this.minion.hasAssignedWorkPlace() && this.minion.getAssignedWorkPlaceWorld() != null && !manager.meals().isMealEventActive();
		if (!ready) { this.entity.method_5942().method_6340(); debugOnce("farmer is waiting for owner, workplace, or meal availability"); }
		return ready;
	}

	@Nullable
	private class_2338 resolveWorkPlace(@Nullable class_2338 workPlacePos) { return workPlacePos != null ? workPlacePos.method_10062() : this.minion.getAssignedWorkPlacePos(); }

	/**
	 * Drops the local reference only; callers must release or complete the claim first.
	 */
	private void clearCurrentTask() { this.activeTask = null; this.approachTicks = 0; }

	private void releaseCurrentTask(class_3218 world) {
		if (this.activeTask == null || this.activeWorkPlace == null) return;
		EventSystem.get(world).releaseFarmingTask(this.activeWorkPlace, this.activeTask, this.entity.method_5667());
	}

	private void completeCurrentTask(class_3218 world) {
		if (this.activeTask == null || this.activeWorkPlace == null) return;
		EventSystem.get(world).completeFarmingTask(this.activeWorkPlace, this.activeTask, this.entity.method_5667());
	}

	/** Clears and releases any farming state. */
	private void clearFarmingJob() {
		// Releases the claim before the fields are cleared; if the workplace world is missing,
		// nothing is sent to the EventSystem.
		class_3218 world = this.minion.getAssignedWorkPlaceWorld();
		if (world != null) releaseCurrentTask(world);
		this.activeWorkPlace = null;
		clearCurrentTask();
		releasePreviousJobState();
		this.stashRequested = false;
		this.backupWanderTarget = null;
		this.backupWanderRetryTicks = 0;
		this.taskRetryDelayTicks = 0;
		this.minion.bonecraft$getMinionManager().chest().setVisitingAssignedChest(false);
	}

	private void releasePreviousJobState() { restorePreviousMainHandItem(); }

	private void tickBackupWander(class_2338 workPlacePos) {
		if (this.backupWanderRetryTicks > 0) this.backupWanderRetryTicks--;
		// A new target is chosen when there is none, after 40 ticks, when the navigator's path
		// check returns false, or once within about 1.4 blocks (squared distance under 2).
		boolean needsNewTarget = this.backupWanderTarget == null || this.backupWanderRetryTicks <= 0 || !this.entity.method_5942().method_23966() || this.entity.method_5707(class_243.method_24953(this.backupWanderTarget)) < 2.0D;
		if (needsNewTarget) { this.backupWanderTarget = pickDifferentWanderTarget(workPlacePos, this.backupWanderTarget); this.backupWanderRetryTicks = BACKUP_WANDER_RETARGET_TICKS; debugOnce("farmer picked backup wander target " + describeBlockPos(this.backupWanderTarget) + " around " + workPlacePos.method_23854() + " (path=" + this.entity.method_5942().method_23966() + ")"); }
		class_243 targetCenter = class_243.method_24953(this.backupWanderTarget);
		this.entity.method_5988().method_6230(targetCenter.field_1352, targetCenter.field_1351, targetCenter.field_1350, 10.0F, this.entity.method_20240());
		this.entity.method_5942().method_6337(targetCenter.field_1352, targetCenter.field_1351, targetCenter.field_1350, MOVE_SPEED);
	}

	private class_2338 pickDifferentWanderTarget(class_2338 workPlacePos, @Nullable class_2338 previousTarget) {
		class_2338 candidate = previousTarget;
		// Tries up to 8 samples for a point different from the previous one; if every sample
		// repeats it, the last sample is used anyway.
		for (int attempt = 0; attempt < 8; attempt++) { candidate = JobBehaviourSupport.pickWanderTarget(this.entity, workPlacePos, BACKUP_WANDER_RADIUS); if (previousTarget == null || !candidate.equals(previousTarget)) return candidate; }
		return candidate;
	}

	private static String describeBlockPos(@Nullable class_2338 blockPos) { return blockPos == null ? "none" : blockPos.method_23854(); }

	/**
	 * Receives the progress messages sent by the farming, stashing and wandering paths above.
	 */
	private void debugOnce(String message) {
		if (message == null) return;
		// Diagnostics are currently discarded.
	}
}
