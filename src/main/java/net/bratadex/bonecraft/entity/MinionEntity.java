/*
 * Defines the shared contract that every minion implements, and keeps most of its state in the
 * MinionManager returned by bonecraft$getMinionManager. Orders, meals, chest, hunger and pocket
 * inventory all go through that manager. getStatus works out the status on each call: it checks
 * sleep first, then following, then the per-type daily sleep window with its bed or coffin waits,
 * then eating, and finally the active job's own status. performCurrentJob lets a held target take
 * over first, then runs the override job in preference to the active job. Meal state is copied
 * both ways between the manager and BonecraftMinionTracker, keyed by owner UUID and entity UUID.
 */
package net.bratadex.bonecraft.entity;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1263;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_5425;
import net.minecraft.class_7923;
import net.bratadex.bonecraft.minion.BonecraftMinionTracker;
import net.bratadex.bonecraft.minion.MinionManager;
import net.bratadex.bonecraft.minion.ai.MinionAi;
import net.bratadex.bonecraft.minion.job.JobBehaviour;

import org.jetbrains.annotations.Nullable;

/**
 * Bonecraft-shared minion contract.
 */
public interface MinionEntity extends TameableEntity {
    /**
     * Start ticks within the 24000-tick cycle that isSleepingWindowNow reduces world time to.
     */
    int DAY_SLEEP_TIME = 0;
    int NIGHT_SLEEP_TIME = 13000;
    /**
     * Both sleeping types use this length, so the MORTAL window runs from 13000 and wraps past
     * 23999 to end before 1000.
     */
    int SLEEP_DURATION_TICKS = 12000;
    double COMBAT_MOVE_SPEED = 1.2;

    /**
     * getSleepTime and getSleepDuration switch on this type: MORTAL sleeps at night, UNDEAD by
     * day, and SPIRIT and BEAST get null, so their sleep window is never open.
     */
    enum MinionType {
        MORTAL,
        UNDEAD,
        SPIRIT,
        BEAST
    }

    MinionManager bonecraft$getMinionManager();

    MinionType getMinionType();

    void bindTo(class_1657 owner);

    void clearOwner();

    @Nullable
    JobBehaviour getActiveJob();

    void setActiveJob(@Nullable JobBehaviour behaviour);

    @Nullable
    JobBehaviour getOverrideJob();

    void setOverrideJob(@Nullable JobBehaviour behaviour);

    /**
     * Nothing is stored here; the status is only changed by swapping jobs. With the default
     * getJobForStatus returning null, this call does nothing unless an implementor maps the
     * status.
     */
    default void setStatus(MinionStatus status) {
        JobBehaviour behaviour = getJobForStatus(status);
        if (behaviour != null) {
            setActiveJob(behaviour);
        }
    }

    /**
     * A minion that is not passive keeps its live target in performCurrentJob and skips its job
     * entirely.
     */
    default boolean isPassive() {
        return bonecraft$getMinionManager().orders().isPassive();
    }

    default void setPassive(boolean passive) {
        bonecraft$getMinionManager().orders().setPassive(passive);
    }

    default boolean isFleeAllowed() {
        return bonecraft$getMinionManager().orders().isFleeAllowed();
    }

    default void setFleeAllowed(boolean fleeAllowed) {
        bonecraft$getMinionManager().orders().setFleeAllowed(fleeAllowed);
    }

    /**
     * Maps a minion status to the matching job implementation for this minion family.
     * Returning {@code null} leaves the current job untouched.
     */
    @Nullable
    default JobBehaviour getJobForStatus(MinionStatus status) {
        return null;
    }

    /**
     * Picks the job with the same override-first rule as performCurrentJob, and isSleepingNow uses
     * it so that a minion in mid-task is not reported as asleep.
     */
    default boolean bonecraft$isCurrentJobBusy() {
        JobBehaviour currentJob = getOverrideJob() != null ? getOverrideJob() : getActiveJob();
        return currentJob != null && currentJob.isTaskInProgress();
    }

    default void performCurrentJob() {
        // Combat comes before the job: if the target from method_5968 passes method_5805, a
        // non-passive minion returns at once. A passive one also returns when
        // MinionAi.canEngageTarget allows it; otherwise the target is dropped with
        // method_5980(null) and the job runs on this tick.
        if (this instanceof class_1308 mob) {
            class_1309 target = mob.method_5968();
            if (target != null && target.method_5805()) {
                if (!isPassive()) {
                    return;
                }
                if (MinionAi.canEngageTarget(mob, target)) {
                    return;
                }
                mob.method_5980(null);
            }
        }

        // An override job, when present, runs instead of the active job.
        JobBehaviour currentJob = getOverrideJob() != null ? getOverrideJob() : getActiveJob();
        if (currentJob == null) {
            return;
        }

        // A following job gets no position and the result of method_35057. Every other job gets
        // the anchor, or the current block position, with null as the second argument.
        if (currentJob.getStatus() == MinionStatus.FOLLOWING) {
            currentJob.performTask(null, method_35057());
            return;
        }

        currentJob.performTask(getJobAnchorOrCurrentPos(), null);
    }

    default MinionStatus getStatus() {
        JobBehaviour overrideJob = getOverrideJob();

        // method_6113 is checked before everything else, so it wins even over following.
        if (((class_1309) this).method_6113()) {
            return MinionStatus.SLEEPING;
        }

        // Following takes priority over the sleep window.
        if (overrideJob != null && overrideJob.getStatus() == MinionStatus.FOLLOWING) {
            return MinionStatus.FOLLOWING;
        }

        JobBehaviour activeJob = getActiveJob();
        if (activeJob != null && activeJob.getStatus() == MinionStatus.FOLLOWING) {
            return MinionStatus.FOLLOWING;
        }

        // Inside the window, an AcolyteEntity without a bed, or any of the four Risen types
        // without a coffin, reports that it is waiting rather than sleeping. Because this check
        // comes before the eating check, an eating override job is hidden during the window.
        if (isSleepingWindowNow()) {
            if (this instanceof AcolyteEntity && !hasAssignedBed()) {
                return MinionStatus.WAITING_FOR_BED;
            }
            if ((this instanceof RisenGhoulEntity ghoul && !ghoul.hasAssignedCoffin())
                    || (this instanceof RisenDrownedEntity drowned && !drowned.hasAssignedCoffin())
                    || (this instanceof RisenZombieEntity zombie && !zombie.hasAssignedCoffin())
                    || (this instanceof RisenSkeletonEntity skeleton && !skeleton.hasAssignedCoffin())) {
                return MinionStatus.WAITING_FOR_COFFIN;
            }
            return MinionStatus.SLEEPING;
        }

        if (overrideJob != null && overrideJob.getStatus() == MinionStatus.EATING) {
            return MinionStatus.EATING;
        }

        return getJobStatus();
    }

    /**
     * Only the active job is read; the override job is ignored, and a missing active job reads as
     * STAYING.
     */
    default MinionStatus getJobStatus() {
        JobBehaviour activeJob = getActiveJob();
        if (activeJob == null) {
            return MinionStatus.STAYING;
        }
        return activeJob.getStatus();
    }

    /**
     * A null time, a null duration or a duration of zero or less means there is no window. For
     * example, MORTAL at world time 500 gives floorMod(500 - 13000, 24000) = 11500, which is below
     * 12000, so the window is open; at 1000 it gives 12000, so it is closed.
     */
    default boolean isSleepingWindowNow() {
        Integer sleepTime = getSleepTime();
        Integer sleepDuration = getSleepDuration();
        if (sleepTime == null || sleepDuration == null || sleepDuration <= 0) {
            return false;
        }

        class_1297 minion = (class_1297) this;
        // floorMod keeps the result within 0..23999 even for negative times, so both the time of
        // day and the elapsed span wrap correctly across midnight.
        long worldTime = Math.floorMod(minion.method_37908().method_8532(), 24000L);
        long elapsedSinceSleepStart = Math.floorMod(worldTime - sleepTime, 24000L);
        return elapsedSinceSleepStart < sleepDuration;
    }

    default boolean isSleepingNow() {
        return getStatus() == MinionStatus.SLEEPING && !bonecraft$isCurrentJobBusy();
    }

    List<class_1792> getFavoriteFoods();

    @Nullable
    default Integer getSleepTime() {
        return switch (getMinionType()) {
            case MORTAL -> NIGHT_SLEEP_TIME;
            case UNDEAD -> DAY_SLEEP_TIME;
            case SPIRIT -> null;
            case BEAST -> null;
        };
    }

    @Nullable
    default Integer getSleepDuration() {
        return switch (getMinionType()) {
            case MORTAL -> SLEEP_DURATION_TICKS;
            case UNDEAD -> SLEEP_DURATION_TICKS;
            case SPIRIT -> null;
            case BEAST -> null;
        };
    }

    @Nullable
    default class_2338 getJobAnchorPos() {
        return null;
    }

    default void setJobAnchorPos(@Nullable class_2338 anchorPos) {
    }

    /**
     * Falls back to method_24515 of the entity, so a job always receives some position.
     */
    default class_2338 getJobAnchorOrCurrentPos() {
        class_2338 assignedAnchor = getJobAnchorPos();
        return assignedAnchor != null ? assignedAnchor : ((class_1297) this).method_24515();
    }

    /**
     * No slots are allowed by default, so canUseEquipmentSlot is false for every slot, and
     * dropInventoryAndEquipment drops no equipment unless an implementor overrides this method.
     */
    default EnumSet<class_1304> getAllowedEquipmentSlots() {
        return EnumSet.noneOf(class_1304.class);
    }

    default boolean canUseEquipmentSlot(class_1304 slot) {
        return slot != null && getAllowedEquipmentSlots().contains(slot);
    }

    default boolean bonecraft$beginMealEvent() {
        return bonecraft$getMinionManager().meals().beginMealEvent();
    }

    default void bonecraft$ensureMealEventScheduled(class_5425 world) {
        bonecraft$getMinionManager().meals().ensureScheduled(world);
    }

    default UUID bonecraft$getScheduledMealEventId() {
        return bonecraft$getMinionManager().meals().getScheduledMealEventId();
    }

    default void bonecraft$setScheduledMealEventId(UUID mealEventId) {
        bonecraft$getMinionManager().meals().setScheduledMealEventId(mealEventId);
    }

    /**
     * Runs only in a class_3218 world; in any other world the call does nothing.
     */
    default void syncMealStateToTracker() {
        class_1297 entity = (class_1297) this;
        if (entity.method_37908() instanceof class_3218 serverWorld) {
            BonecraftMinionTracker.updateMealState(serverWorld, this);
        }
    }

    /**
     * Returns early when the world is not class_3218, when there is no owner UUID, or when the
     * tracker has no entry. Otherwise it restores hunger and the meal event id before the chest.
     */
    default void applyMealStateFromTracker() {
        class_1297 entity = (class_1297) this;
        if (!(entity.method_37908() instanceof class_3218 serverWorld)) {
            return;
        }

        UUID ownerUuid = method_6139();
        if (ownerUuid == null) {
            return;
        }

        BonecraftMinionTracker.TrackedMinion state =
                BonecraftMinionTracker.get(serverWorld.method_8503())
                        .get(ownerUuid, entity.method_5667());
        if (state == null) {
            return;
        }

        setHunger(state.hunger());
        bonecraft$setScheduledMealEventId(state.scheduledMealEventId());

        // A chest is restored only when both the position and the world key were tracked. If
        // method_3847 finds no world for that key, the current chest assignment is neither changed
        // nor cleared.
        if (state.assignedChestPos() != null && state.assignedChestWorldKey() != null) {
            class_3218 chestWorld = serverWorld.method_8503().method_3847(state.assignedChestWorldKey());
            if (chestWorld != null) {
                assignChest(chestWorld, state.assignedChestPos());
            }
        } else {
            clearAssignedChest();
        }

    }

    default class_2338 getAssignedChestPos() {
        return bonecraft$getMinionManager().chest().getAssignedChestPos();
    }

    /**
     * A position without a world key counts as no chest.
     */
    default boolean hasAssignedChest() {
        return getAssignedChestPos() != null && getAssignedChestWorldKey() != null;
    }

    default void assignChest(class_3218 world, class_2338 chestPos) {
        bonecraft$getMinionManager().chest().assignChest(world, chestPos);
    }

    default void clearAssignedChest() {
        bonecraft$getMinionManager().chest().clearAssignedChest();
    }

    default class_5321<class_1937> getAssignedChestWorldKey() {
        return bonecraft$getMinionManager().chest().getAssignedChestWorldKey();
    }

    default boolean isAwaitingChestAssignment() {
        return bonecraft$getMinionManager().chest().isAwaitingChestAssignment();
    }

    default void setAwaitingChestAssignment(boolean awaiting) {
        bonecraft$getMinionManager().chest().setAwaitingChestAssignment(awaiting);
    }

    default class_3218 getAssignedChestWorld() {
        return bonecraft$getMinionManager().chest().getAssignedChestWorld();
    }

    default class_1263 getAssignedChestInventory(class_3218 world) {
        return bonecraft$getMinionManager().chest().getAssignedChestInventory(world);
    }

    @Nullable
    default class_2338 getAssignedBedPos() {
        return null;
    }

    default void assignBed(class_3218 world, class_2338 bedPos) {
    }

    default void clearAssignedBed() {
    }

    @Nullable
    default class_5321<class_1937> getAssignedBedWorldKey() {
        return null;
    }

    default boolean isAwaitingBedAssignment() {
        return false;
    }

    default void setAwaitingBedAssignment(boolean awaiting) {
    }

    @Nullable
    default class_3218 getAssignedBedWorld() {
        return null;
    }

    /**
     * With the default getters, which return null, this is always false. The WAITING_FOR_BED check
     * in getStatus therefore depends on an implementor overriding both the position and the world
     * key.
     */
    default boolean hasAssignedBed() {
        return getAssignedBedPos() != null && getAssignedBedWorldKey() != null;
    }

    @Nullable
    default class_2338 getAssignedCoffinPos() {
        return null;
    }

    default void assignCoffin(class_3218 world, class_2338 coffinPos) {
    }

    default void clearAssignedCoffin() {
    }

    @Nullable
    default class_5321<class_1937> getAssignedCoffinWorldKey() {
        return null;
    }

    default boolean isAwaitingCoffinAssignment() {
        return false;
    }

    default void setAwaitingCoffinAssignment(boolean awaiting) {
    }

    @Nullable
    default class_3218 getAssignedCoffinWorld() {
        return null;
    }

    /**
     * Same rule as for the bed: true only when an implementor returns both a coffin position and a
     * world key.
     */
    default boolean hasAssignedCoffin() {
        return getAssignedCoffinPos() != null && getAssignedCoffinWorldKey() != null;
    }

    @Nullable
    default class_2338 getAssignedWorkPlacePos() {
        return null;
    }

    default void assignWorkPlace(class_3218 world, class_2338 blockPos) {
    }

    /**
     * The default ignores blockId and forwards to the two-argument form, so overriding only that
     * form is enough.
     */
    default void assignWorkPlace(class_3218 world, class_2338 blockPos, @Nullable class_2960 blockId) {
        assignWorkPlace(world, blockPos);
    }

    default void clearAssignedWorkPlace() {
    }

    @Nullable
    default class_2960 getAssignedWorkPlaceBlockId() {
        return null;
    }

    @Nullable
    default class_5321<class_1937> getAssignedWorkPlaceWorldKey() {
        return null;
    }

    default boolean isAwaitingWorkPlaceAssignment() {
        return false;
    }

    default void setAwaitingWorkPlaceAssignment(boolean awaiting) {
    }

    @Nullable
    default class_3218 getAssignedWorkPlaceWorld() {
        return null;
    }

    /**
     * Like the bed and coffin checks, this needs both the position and the world key to be
     * non-null.
     */
    default boolean hasAssignedWorkPlace() {
        return getAssignedWorkPlacePos() != null && getAssignedWorkPlaceWorldKey() != null;
    }

    // Hunger hooks shared by every minion.
    default int getHunger() {
        return bonecraft$getMinionManager().needs().getHunger();
    }

    default void setHunger(int hunger) {
        bonecraft$getMinionManager().needs().setHunger(hunger);
    }

    default void bonecraft$syncHungerToDataTracker(int hunger) {
    }

    /**
     * Reads and writes through the needs manager; no bound is applied to the sum here.
     */
    default void increaseHunger(int delta) {
        setHunger(getHunger() + delta);
    }

    default void decreaseHunger(int delta) {
        setHunger(getHunger() - delta);
    }

    /**
     * The check is inclusive: 99 does nothing, while 100 or more calls method_5768, but only when
     * this minion is a class_1309.
     */
    default void increasedHunger(int hunger) {
        if (hunger >= 100 && this instanceof class_1309 livingEntity) {
            livingEntity.method_5768();
        }
    }

    default class_2371<class_1799> getPocketInventory() {
        return bonecraft$getMinionManager().inventory().getPocketInventory();
    }

    default int getPocketInventorySize() {
        return getPocketInventory().size();
    }

    /**
     * Builds a list of size slots, each filled with class_1799.field_8037, the same value
     * clearPocketInventory writes back.
     */
    static class_2371<class_1799> createPocketInventory(int size) {
        return class_2371.method_10213(size, class_1799.field_8037);
    }

    /**
     * A custom name wins; otherwise the text is built from the key that method_5882 returns for
     * this entity's type.
     */
    default class_2561 getMinionDisplayName() {
        class_1297 minion = (class_1297) this;
        class_2561 customName = minion.method_5797();
        if (customName != null) {
            return customName;
        }

        return class_2561.method_43471(minion.method_5864().method_5882());
    }

    default void setMinionName(class_2561 name) {
        class_1297 minion = (class_1297) this;
        minion.method_5665(name);
        minion.method_5880(true);
    }

    /**
     * Maps each item to its id in field_41178, keeping the order given by getFavoriteFoods.
     */
    default List<class_2960> getFavoriteFoodIds() {
        return getFavoriteFoods().stream().map(class_7923.field_41178::method_10221).toList();
    }

    /**
     * Joins the item names with ", ", so items A, B and C give "A, B, C"; an empty list gives an
     * empty string.
     */
    default class_2561 getFavoriteFoodsText() {
        String joined = getFavoriteFoods().stream()
                .map(item -> new class_1799(item).method_7964().getString())
                .reduce((left, right) -> left + ", " + right)
                .orElse("");
        return class_2561.method_43470(joined);
    }

    /**
     * Stops at the first non-empty stack.
     */
    default boolean hasPocketItems() {
        for (class_1799 stack : getPocketInventory()) {
            if (!stack.method_7960()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds up every matching stack, so stacks of 16 and 5 give 21; no match gives 0.
     */
    default int countPocketItem(class_1792 item) {
        int total = 0;
        for (class_1799 stack : getPocketInventory()) {
            if (stack.method_31574(item)) {
                total += stack.method_7947();
            }
        }
        return total;
    }

    /**
     * Overwrites each slot instead of removing entries, so the list keeps its fixed size.
     */
    default void clearPocketInventory() {
        class_2371<class_1799> pocketInventory = getPocketInventory();
        for (int slot = 0; slot < pocketInventory.size(); slot++) {
            pocketInventory.set(slot, class_1799.field_8037);
        }
    }

    default void writePocketInventoryToNbt(class_2487 nbt) {
        bonecraft$getMinionManager().inventory().writeToNbt(nbt);
    }

    default void readPocketInventoryFromNbt(class_2487 nbt) {
        bonecraft$getMinionManager().inventory().readFromNbt(nbt);
    }

    /**
     * Each non-empty slot is replaced by whatever did not fit. For example, 64 items where the
     * target takes 40 leave 24 in the slot, and the method returns true. It returns true if any
     * slot's count changed.
     */
    default boolean transferPocketInventoryTo(class_1263 targetInventory) {
        boolean movedAny = false;
        class_2371<class_1799> pocketInventory = getPocketInventory();
        for (int slot = 0; slot < pocketInventory.size(); slot++) {
            class_1799 stack = pocketInventory.get(slot);
            if (stack.method_7960()) {
                continue;
            }
            class_1799 remainder = insertIntoInventory(targetInventory, stack);
            if (remainder.method_7947() != stack.method_7947()) {
                movedAny = true;
            }
            pocketInventory.set(slot, remainder);
        }
        return movedAny;
    }

    /**
     * Scans every class_1542 in a box built around pos with 3.5 on each axis. A fully inserted
     * stack removes its entity through method_31472, a partial insert puts the remainder back
     * through method_6979, and an unchanged count leaves the entity alone.
     */
    default void collectNearbyItemDrops(class_3218 world, class_2338 pos, class_1263 targetInventory) {
        class_238 area = class_238.method_30048(class_243.method_24953(pos), 3.5, 3.5, 3.5);
        for (class_1542 itemEntity : world.method_8390(class_1542.class, area, entity -> true)) {
            class_1799 stack = itemEntity.method_6983();
            if (stack.method_7960()) {
                continue;
            }
            class_1799 remainder = insertIntoInventory(targetInventory, stack);
            if (remainder.method_7960()) {
                itemEntity.method_31472();
            } else if (remainder.method_7947() != stack.method_7947()) {
                itemEntity.method_6979(remainder);
            }
        }
    }

    /**
     * Same scan and rules as the class_1263 overload, but inserts into a plain list through the
     * inventory manager.
     */
    default void collectNearbyItemDrops(class_3218 world, class_2338 pos, class_2371<class_1799> targetInventory) {
        class_238 area = class_238.method_30048(class_243.method_24953(pos), 3.5, 3.5, 3.5);
        for (class_1542 itemEntity : world.method_8390(class_1542.class, area, entity -> true)) {
            class_1799 stack = itemEntity.method_6983();
            if (stack.method_7960()) {
                continue;
            }
            class_1799 remainder = bonecraft$getMinionManager().inventory().insertIntoInventory(targetInventory, stack);
            if (remainder.method_7960()) {
                itemEntity.method_31472();
            } else if (remainder.method_7947() != stack.method_7947()) {
                itemEntity.method_6979(remainder);
            }
        }
    }

    default void collectNearbyItemDrops(class_3218 world, class_2338 pos) {
        collectNearbyItemDrops(world, pos, getPocketInventory());
    }

    /**
     * Returns the part of the stack that did not fit into the pocket.
     */
    default class_1799 insertIntoPocket(class_1799 stack) {
        return insertIntoInventory(getPocketInventory(), stack);
    }

    default class_1799 insertIntoInventory(class_1263 inventory, class_1799 stack) {
        return bonecraft$getMinionManager().inventory().insertIntoInventory(inventory, stack);
    }

    default class_1799 insertIntoInventory(class_2371<class_1799> inventory, class_1799 stack) {
        return bonecraft$getMinionManager().inventory().insertIntoInventory(inventory, stack);
    }

    default void dropPocketInventory(class_3218 world) {
        bonecraft$getMinionManager().inventory().dropPocketInventory(world);
    }

    /**
     * After the pocket, each allowed slot that is not empty is spawned as a class_1542 at the
     * entity's coordinates. The slot is then set to field_8037 so the stack does not stay equipped
     * as well.
     */
    default void dropInventoryAndEquipment(class_3218 world) {
        dropPocketInventory(world);

        class_1309 livingEntity = (class_1309) this;
        for (class_1304 slot : getAllowedEquipmentSlots()) {
            class_1799 stack = livingEntity.method_6118(slot);
            if (stack.method_7960()) {
                continue;
            }
            world.method_8649(new class_1542(world, livingEntity.method_23317(), livingEntity.method_23318(), livingEntity.method_23321(), stack.method_7972()));
            livingEntity.method_5673(slot, class_1799.field_8037);
        }
    }

    /**
     * Looks up the entity type from method_5864 in field_41177.
     */
    default class_2960 getEntityTypeId() {
        return class_7923.field_41177.method_10221(((class_1297) this).method_5864());
    }
}
