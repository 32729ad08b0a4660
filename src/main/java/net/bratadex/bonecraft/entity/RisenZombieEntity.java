/*
 * A minion mob that combines GeckoLib animations with owner tracking, job selection, hunger and
 * once-per-day coffin storage. Each call to method_5773 first tries to put the mob into its
 * assigned coffin, then lets the sleep component decide whether to stop there, and otherwise runs
 * the active job and copies the status into a synced data field. Owner UUID, job, coffin
 * assignment, last stored day and job anchor go into the class_2487 compound next to the
 * MinionManager's own data, and are read back the same way. Setting or clearing the owner
 * registers or unregisters the mob with BonecraftMinionTracker. Removal also cancels any scheduled
 * meal event.
 */
package net.bratadex.bonecraft.entity;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1263;
import net.minecraft.class_1266;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1314;
import net.minecraft.class_1315;
import net.minecraft.class_1347;
import net.minecraft.class_1361;
import net.minecraft.class_1376;
import net.minecraft.class_1384;
import net.minecraft.class_1400;
import net.minecraft.class_1510;
import net.minecraft.class_1564;
import net.minecraft.class_1604;
import net.minecraft.class_1613;
import net.minecraft.class_1632;
import net.minecraft.class_1642;
import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1924;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3730;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_5425;
import net.minecraft.class_7924;
import net.bratadex.bonecraft.Bonecraft;
import net.bratadex.bonecraft.block.entity.CoffinBlockEntity;
import net.bratadex.bonecraft.minion.BonecraftMinionTracker;
import net.bratadex.bonecraft.minion.CoffinAssignmentHelper;
import net.bratadex.bonecraft.minion.MinionManager;
import net.bratadex.bonecraft.minion.SleepGoal;
import net.bratadex.bonecraft.minion.ai.MinionAi;
import net.bratadex.bonecraft.minion.job.FollowerBehaviour;
import net.bratadex.bonecraft.minion.job.GuardBehaviour;
import net.bratadex.bonecraft.minion.job.JobBehaviour;
import net.bratadex.bonecraft.minion.job.UnemployedBehaviour;
import net.bratadex.bonecraft.util.UndeadSunlightHelper;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Most minion state lives in MinionManager; this class keeps the owner, job, anchor and coffin
 * fields and routes the interface methods to them.
 */
public class RisenZombieEntity extends class_1314 implements GeoEntity, MinionEntity, TameableEntity {
    /**
     * Idle and walk loop for as long as the movement controller selects them; attack plays once
     * when triggered.
     */
    private static final RawAnimation IDLE_ANIMATION = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK_ANIMATION = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation ATTACK_ANIMATION = RawAnimation.begin().thenPlay("attack");

    /**
     * Passed to MinionAi.melee in method_5959 as its final argument.
     */
    private static final double MELEE_REACH_BONUS = 0.75D;
    private static final String OWNER_KEY = "Owner";
    /**
     * Keys for the compound written by method_5652 and read by method_5749; both methods must use
     * the same names for saved data to load.
     */
    private static final String AWAITING_COFFIN_ASSIGNMENT_KEY = "AwaitingCoffinAssignment";
    private static final String ASSIGNED_COFFIN_X_KEY = "AssignedCoffinX";
    private static final String ASSIGNED_COFFIN_Y_KEY = "AssignedCoffinY";
    private static final String ASSIGNED_COFFIN_Z_KEY = "AssignedCoffinZ";
    private static final String ASSIGNED_COFFIN_WORLD_KEY = "AssignedCoffinWorld";
    private static final String LAST_COFFIN_WAKE_DAY_KEY = "LastCoffinWakeDay";

    /**
     * Returned as-is by getFavoriteFoods; List.of makes it unmodifiable, so callers cannot change
     * it.
     */
    private static final java.util.List<class_1792> FAVORITE_FOODS = java.util.List.of(class_1802.field_8511, class_1802.field_8567);

    /**
     * Both fields are registered with the integer serializer. HUNGER mirrors the needs component's
     * hunger, and SYNCED_STATUS holds a MinionStatus ordinal that getStatus decodes when
     * field_9236 is set.
     */
    private static final class_2940<Integer> HUNGER = class_2945.method_12791(RisenZombieEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> SYNCED_STATUS = class_2945.method_12791(RisenZombieEntity.class, class_2943.field_13327);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * The same instance is passed as both constructor arguments.
     */
    private final MinionManager minionManager = new MinionManager(this, this);
    /**
     * One behaviour object per job, created once per entity; jobForStatus maps statuses to them,
     * and method_5773 and setActiveJob compare against them by identity.
     */
    private final JobBehaviour followerBehaviour = new FollowerBehaviour(this);
    private final JobBehaviour guardBehaviour = new GuardBehaviour(this);
    private final JobBehaviour unemployedBehaviour = new UnemployedBehaviour(this);

    /**
     * Null means unowned; getOwner, the tracker calls and the compound all key off this value.
     */
    private java.util.UUID ownerUuid;
    /**
     * Set lazily to the mob's position when an unemployed or guard job has no anchor yet;
     * clearOwner resets it to the current position.
     */
    private class_2338 jobAnchorPos;

    /**
     * Starts as unemployedBehaviour in the constructor, and setActiveJob replaces null with it, so
     * it is not null after construction.
     */
    private JobBehaviour activeJob;

    @Nullable
    private JobBehaviour overrideJob;

    /**
     * Cleared by both assignCoffin and clearAssignedCoffin.
     */
    private boolean awaitingCoffinAssignment;
    /**
     * Not saved in the compound; set from outside through setStoredInCoffin, and read by
     * method_5650 to keep the tracker entry when the mob is removed into a coffin.
     */
    private boolean storedInCoffin;
    @Nullable
    private class_2338 assignedCoffinPos;
    @Nullable
    private class_5321<class_1937> assignedCoffinWorldKey;

    /**
     * Long.MIN_VALUE means no day recorded, so canSleepInAssignedCoffin passes for any current
     * day, e.g. day 0 > Long.MIN_VALUE.
     */
    private long lastCoffinWakeDay = Long.MIN_VALUE;

    /**
     * Every instance starts unemployed; an owner and job come later from bindTo, setActiveJob or a
     * loaded compound.
     */
    public RisenZombieEntity(class_1299<? extends class_1314> entityType, class_1937 world) {
        super(entityType, world);
        Bonecraft.LOGGER.info("Spawned entity type: {}", this.method_5864());
        this.field_6194 = 0;
        this.activeJob = this.unemployedBehaviour;
    }

    /**
     * Adds four attribute base values to the builder from class_1308.method_26828.
     */
    public static class_5132.class_5133 createRisenZombieAttributes() {
        return class_1308.method_26828()
                       .method_26868(class_5134.field_23716, 22.0D)
                       .method_26868(class_5134.field_23719, 0.24D)
                       .method_26868(class_5134.field_23721, 3.0D)
                       .method_26868(class_5134.field_23717, 32.0D);
    }

    @Override
    public MinionManager bonecraft$getMinionManager() {
        return this.minionManager;
    }

    /**
     * Six slots are permitted; canUseEquipmentSlot, called from method_18397, checks slots against
     * this kind of set.
     */
    @Override
    public java.util.EnumSet<class_1304> getAllowedEquipmentSlots() {
        return java.util.EnumSet.of(class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166, class_1304.field_6173, class_1304.field_6171);
    }

    /**
     * Two groups of goals are registered. field_6201 gets seven goals with priorities 0 to 9, two
     * of which share 0. field_6185 gets seven class_1400 goals, one per target class, numbered 1
     * to 7 in the listed order.
     */
    @Override
    protected void method_5959() {
        super.method_5959();

        this.field_6201.method_6277(0, MinionAi.fleeWhenHurt(this, 0.30D, 0.90D, 1.20D));
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(1, new class_1384(this));
        this.field_6201.method_6277(2, new SleepGoal(this));
        this.field_6201.method_6277(3, MinionAi.melee(this, 1.20D, true, MELEE_REACH_BONUS));
        this.field_6201.method_6277(8, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(9, new class_1376(this));

        this.field_6185.method_6277(1, new class_1400(this, class_1642.class, true));
        this.field_6185.method_6277(2, new class_1400(this, class_1613.class, true));
        this.field_6185.method_6277(3, new class_1400(this, class_1646.class, true));
        this.field_6185.method_6277(4, new class_1400(this, class_1604.class, true));
        this.field_6185.method_6277(5, new class_1400(this, class_1564.class, true));
        this.field_6185.method_6277(6, new class_1400(this, class_1632.class, true));
        this.field_6185.method_6277(7, new class_1400(this, class_1510.class, true));
    }

    public boolean method_17326() {
        return true;
    }

    /**
     * Returns false for every distance.
     */
    public boolean method_5974(double distanceSquared) {
        return false;
    }

    /**
     * A stack passes only if method_32326 finds a slot for it, that slot is allowed, and the
     * superclass check also agrees; a null slot fails before anything else runs.
     */
    @Override
    public boolean method_18397(class_1799 stack) {
        class_1304 slot = this.method_32326(stack);
        return slot != null && this.canUseEquipmentSlot(slot) && super.method_18397(stack);
    }

    /**
     * Returns whatever the superclass produced, after making sure a meal event is scheduled for
     * the world passed in.
     */
    @Override
    public class_1315 method_5943(class_5425 world, class_1266 difficulty, class_3730 spawnReason, class_1315 entityData) {
        class_2487 entityNbt = null;

        class_1315 initializedData = super.method_5943(world, difficulty, spawnReason, entityData);
        this.bonecraft$ensureMealEventScheduled(world);
        return initializedData;
    }

    /**
     * A new mob starts with hunger 0 and the STAYING ordinal until the server writes other values.
     */
    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(HUNGER, 0);
        builder.method_56912(SYNCED_STATUS, MinionStatus.STAYING.ordinal());
    }

    @Override
    public void method_5674(class_2940<?> data) {
        super.method_5674(data);
    }

    /**
     * The movement controller blends over 5 ticks and chooses walk or idle each frame. The attack
     * controller returns STOP on its own and plays only when method_6121 triggers its "attack"
     * animation.
     */
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "movement_controller", 5, this::movementController));
        controllers.add(new AnimationController<>(this, "attack_controller", 0, state -> PlayState.STOP).triggerableAnim("attack", ATTACK_ANIMATION));
    }

    private <E extends RisenZombieEntity> PlayState movementController(AnimationState<E> state) {
        return state.setAndContinue(state.isMoving() ? WALK_ANIMATION : IDLE_ANIMATION);
    }

    /**
     * The animation is triggered only when the superclass reports a hit and field_9236 is false,
     * so a missed attack plays nothing.
     */
    @Override
    public boolean method_6121(class_1297 target) {
        boolean attacked = super.method_6121(target);

        if (attacked && !this.method_37908().field_9236) {
            this.triggerAnim("attack_controller", "attack");
        }
        return attacked;
    }

    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * The steps run in a fixed order with early exits. A successful coffin store, or a sleep state
     * that says the mob should be sleeping, returns before the job runs, the status is synced or
     * the meal event is scheduled.
     */
    @Override
    public void method_5773() {
        super.method_5773();

        // Runs on every call, before any of the checks on field_9236.
        UndeadSunlightHelper.burnInSunlightIfNeeded(this.method_37908(), this);

        if (!this.method_37908().field_9236) {
            if (this.method_37908() instanceof class_3218 serverWorld) {
                // The && chain short-circuits, so tryStoreInAssignedCoffin, which records the day,
                // runs only in the sleeping window, with a coffin assigned and no store yet on the
                // current day.
                if (isSleepingWindowNow() && hasAssignedCoffin() && canSleepInAssignedCoffin() && tryStoreInAssignedCoffin(serverWorld)) {
                    return;
                }
            }
            // The sleep component is ticked before shouldBeSleeping is asked, so the answer
            // reflects this call's update.
            this.minionManager.sleep().tick();
            if (this.method_37908() instanceof class_3218 serverWorld && this.minionManager.sleep().shouldBeSleeping(serverWorld)) {
                return;
            }

            // An unowned mob on any job other than unemployed is sent back to STAYING.
            if (this.getOwner() == null && this.getActiveJob() != this.unemployedBehaviour) {
                this.setStatus(MinionStatus.STAYING);
            }

            // Gives the unemployed job an anchor at the current position the first time one is
            // missing.
            if (this.getActiveJob() == this.unemployedBehaviour && this.jobAnchorPos == null) {
                this.jobAnchorPos = this.method_24515().method_10062();
            }

            this.performCurrentJob();
            this.syncStatusToTracker();
        }

        if (this.method_37908() instanceof class_5425 serverWorldAccess) {
            this.bonecraft$ensureMealEventScheduled(serverWorldAccess);
        }
    }

    /**
     * Optional fields are written only when set. lastCoffinWakeDay is always written, even when it
     * still holds Long.MIN_VALUE, and ActiveJob stores the enum name from getJobStatus.
     */
    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);

        if (this.ownerUuid != null) {
            nbt.method_25927(OWNER_KEY, this.ownerUuid);
        }
        nbt.method_10582("ActiveJob", this.getJobStatus().name());
        nbt.method_10556(AWAITING_COFFIN_ASSIGNMENT_KEY, this.awaitingCoffinAssignment);
        if (this.assignedCoffinPos != null) {
            nbt.method_10569(ASSIGNED_COFFIN_X_KEY, this.assignedCoffinPos.method_10263());
            nbt.method_10569(ASSIGNED_COFFIN_Y_KEY, this.assignedCoffinPos.method_10264());
            nbt.method_10569(ASSIGNED_COFFIN_Z_KEY, this.assignedCoffinPos.method_10260());
        }
        if (this.assignedCoffinWorldKey != null) {
            nbt.method_10582(ASSIGNED_COFFIN_WORLD_KEY, this.assignedCoffinWorldKey.method_29177().toString());
        }
        nbt.method_10544(LAST_COFFIN_WAKE_DAY_KEY, this.lastCoffinWakeDay);
        if (this.jobAnchorPos != null) {
            nbt.method_10569("JobAnchorX", this.jobAnchorPos.method_10263());
            nbt.method_10569("JobAnchorY", this.jobAnchorPos.method_10264());
            nbt.method_10569("JobAnchorZ", this.jobAnchorPos.method_10260());
        }
        this.minionManager.writeToNbt(nbt);
    }

    /**
     * Each optional field falls back to null or Long.MIN_VALUE when its keys are absent, so stale
     * values from earlier do not survive a load. A missing ActiveJob key leaves the current job
     * alone. The coffin position needs all three coordinates present.
     */
    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);

        this.ownerUuid = nbt.method_25928(OWNER_KEY) ? nbt.method_25926(OWNER_KEY) : null;
        if (nbt.method_10545("ActiveJob")) {
            this.setActiveJob(this.jobForStatus(MinionStatus.fromStoredValue(nbt.method_10558("ActiveJob"))));
        }
        this.awaitingCoffinAssignment = nbt.method_10577(AWAITING_COFFIN_ASSIGNMENT_KEY);
        if (nbt.method_10545(ASSIGNED_COFFIN_X_KEY) && nbt.method_10545(ASSIGNED_COFFIN_Y_KEY) && nbt.method_10545(ASSIGNED_COFFIN_Z_KEY)) {
            this.assignedCoffinPos = new class_2338(nbt.method_10550(ASSIGNED_COFFIN_X_KEY), nbt.method_10550(ASSIGNED_COFFIN_Y_KEY), nbt.method_10550(
                    ASSIGNED_COFFIN_Z_KEY));
        } else {
            this.assignedCoffinPos = null;
        }
        if (nbt.method_10545(ASSIGNED_COFFIN_WORLD_KEY)) {
            // method_12829 can return null for an unparsable id, in which case the world key stays
            // null and hasAssignedCoffin reports false.
            class_2960 worldId = class_2960.method_12829(nbt.method_10558(ASSIGNED_COFFIN_WORLD_KEY));
            this.assignedCoffinWorldKey = worldId == null ? null : class_5321.method_29179(class_7924.field_41223, worldId);
        } else {
            this.assignedCoffinWorldKey = null;
        }
        this.lastCoffinWakeDay = nbt.method_10545(LAST_COFFIN_WAKE_DAY_KEY) ? nbt.method_10537(LAST_COFFIN_WAKE_DAY_KEY) : Long.MIN_VALUE;
        if (nbt.method_10545("JobAnchorX") && nbt.method_10545("JobAnchorY") && nbt.method_10545("JobAnchorZ")) {
            this.jobAnchorPos = new class_2338(nbt.method_10550("JobAnchorX"), nbt.method_10550("JobAnchorY"), nbt.method_10550("JobAnchorZ"));
        } else {
            this.jobAnchorPos = null;
        }
        // Manager data is read last, then the meal state is taken from the tracker and the synced
        // status is refreshed from the restored job.
        this.minionManager.readFromNbt(nbt);
        this.minionManager.applyMealStateFromTracker();
        this.syncStatusToTracker();
    }

    @Override
    public java.util.UUID method_6139() {
        return this.ownerUuid;
    }

    /**
     * Tracker registration needs field_9236 false, a non-null UUID, a class_3218 world and the
     * world's UUID lookup returning this same instance. A different previous owner is unregistered
     * first. Passing null only clears the field; clearOwner also removes the tracker entry.
     */
    @Override
    public void method_6174(java.util.UUID ownerUuid) {
        java.util.UUID previousOwner = this.ownerUuid;
        this.ownerUuid = ownerUuid;
        if (!this.method_37908().field_9236 && ownerUuid != null && this.method_37908() instanceof class_3218 serverWorld && serverWorld.method_14190(this.method_5667()) == this) {
            if (previousOwner != null && !previousOwner.equals(ownerUuid)) {
                BonecraftMinionTracker.unregister(serverWorld, previousOwner, this.method_5667());
            }
            BonecraftMinionTracker.register(serverWorld, ownerUuid, this);
        }
    }

    /**
     * Sets the owner before changing the status, so the tracker registration happens before the
     * job switches to FOLLOWING.
     */
    @Override
    public void bindTo(class_1657 player) {
        this.method_6174(player.method_5667());
        this.setStatus(MinionStatus.FOLLOWING);
        this.syncStatusToTracker();
    }

    /**
     * Unregisters using the old UUID before it is nulled, then resets the status, override,
     * anchor, chest and coffin, and wakes the sleep component.
     */
    @Override
    public void clearOwner() {
        if (!this.method_37908().field_9236 && this.ownerUuid != null && this.method_37908() instanceof class_3218 serverWorld) {
            BonecraftMinionTracker.unregister(serverWorld, this.ownerUuid, this.method_5667());
        }
        this.ownerUuid = null;
        this.setStatus(MinionStatus.STAYING);
        this.setOverrideJob(null);
        this.jobAnchorPos = this.method_24515().method_10062();
        this.clearAssignedChest();
        this.clearAssignedCoffin();
        this.minionManager.sleep().wakeUp();
        this.syncStatusToTracker();
    }

    /**
     * Returns null when there is no owner UUID or the world is not a class_3218; otherwise the
     * result comes from the server's player lookup.
     */
    public class_1657 getOwner() {
        if (this.ownerUuid == null) {
            return null;
        }
        if (this.method_37908() instanceof class_3218 serverWorld) {
            return serverWorld.method_8503().method_3760().method_14602(this.ownerUuid);
        }
        return null;
    }

    @Override
    public int getHunger() {
        return this.field_6011.method_12789(HUNGER);
    }

    /**
     * The needs component receives the value first, and its stored hunger, not the raw argument,
     * is what gets written to HUNGER. The null check covers calls made before field_6011 is set.
     */
    @Override
    public void setHunger(int hunger) {
        this.minionManager.needs().setHunger(hunger);
        if (this.field_6011 != null) {
            this.field_6011.method_12778(HUNGER, this.minionManager.needs().getHunger());
        }
    }

    @Override
    public void bonecraft$syncHungerToDataTracker(int hunger) {
        if (this.field_6011 != null) {
            this.field_6011.method_12778(HUNGER, hunger);
        }
    }

    @Override
    public java.util.List<class_1792> getFavoriteFoods() {
        return FAVORITE_FOODS;
    }

    @Override
    public MinionEntity.MinionType getMinionType() {
        return MinionType.UNDEAD;
    }

    /**
     * Delegates to the meals component, whose result is returned unchanged.
     */
    @Override
    public boolean bonecraft$beginMealEvent() {
        return this.minionManager.meals().beginMealEvent();
    }

    @Override
    public class_2338 getJobAnchorPos() {
        return this.jobAnchorPos;
    }

    /**
     * Accepts null to clear the anchor.
     */
    @Override
    public void setJobAnchorPos(class_2338 pos) {
        this.jobAnchorPos = pos == null ? null : pos.method_10062();
    }

    @Override
    public JobBehaviour getActiveJob() {
        return this.activeJob;
    }

    /**
     * Null falls back to unemployed. Only the unemployed and guard jobs get a default anchor at
     * the current position; following leaves a missing anchor null.
     */
    @Override
    public void setActiveJob(JobBehaviour activeJob) {
        this.activeJob = activeJob == null ? this.unemployedBehaviour : activeJob;
        if ((this.activeJob == this.unemployedBehaviour || this.activeJob == this.guardBehaviour) && this.jobAnchorPos == null) {
            this.jobAnchorPos = this.method_24515().method_10062();
        }
        this.syncStatusToTracker();
    }

    @Override
    public JobBehaviour getOverrideJob() {
        return this.overrideJob;
    }

    /**
     * Null removes the override; the synced status is refreshed either way.
     */
    @Override
    public void setOverrideJob(@Nullable JobBehaviour overrideJob) {
        this.overrideJob = overrideJob;
        this.syncStatusToTracker();
    }

    /**
     * When field_9236 is set, the status is decoded from SYNCED_STATUS; otherwise the interface's
     * default computes it from the job state.
     */
    @Override
    public MinionStatus getStatus() {
        if (this.method_37908().field_9236) {
            return MinionStatus.fromOrdinal(this.field_6011.method_12789(SYNCED_STATUS));
        }
        return MinionEntity.super.getStatus();
    }

    /**
     * Writes only when the ordinal changed, and does nothing when field_9236 is set or field_6011
     * is null, for example while the entity is still being constructed.
     */
    private void syncStatusToTracker() {
        if (this.method_37908().field_9236 || this.field_6011 == null) {
            return;
        }

        int syncedStatus = MinionEntity.super.getStatus().ordinal();
        if (this.field_6011.method_12789(SYNCED_STATUS) != syncedStatus) {
            this.field_6011.method_12778(SYNCED_STATUS, syncedStatus);
        }
    }

    /**
     * The chest methods pass straight through to MinionManager's chest component, which owns that
     * state.
     */
    @Override
    public boolean isAwaitingChestAssignment() {
        return this.minionManager.chest().isAwaitingChestAssignment();
    }

    @Override
    public void setAwaitingChestAssignment(boolean value) {
        this.minionManager.chest().setAwaitingChestAssignment(value);
    }

    @Override
    public class_3218 getAssignedChestWorld() {
        return this.minionManager.chest().getAssignedChestWorld();
    }

    @Override
    public class_1263 getAssignedChestInventory(class_3218 world) {
        return this.minionManager.chest().getAssignedChestInventory(world);
    }

    @Override
    public boolean isAwaitingCoffinAssignment() {
        return this.awaitingCoffinAssignment;
    }

    @Override
    public void setAwaitingCoffinAssignment(boolean value) {
        this.awaitingCoffinAssignment = value;
    }

    @Override
    public class_2338 getAssignedCoffinPos() {
        return this.assignedCoffinPos;
    }

    /**
     * Either argument may be null, leaving the matching field null and hasAssignedCoffin false.
     * lastCoffinWakeDay is kept, so a mob that already stored today waits until the next day.
     */
    @Override
    public void assignCoffin(class_3218 world, class_2338 pos) {
        this.assignedCoffinPos = pos == null ? null : pos.method_10062();
        this.assignedCoffinWorldKey = world == null ? null : world.method_27983();
        this.awaitingCoffinAssignment = false;
    }

    /**
     * Also resets lastCoffinWakeDay, so a newly assigned coffin can be used on the same day.
     */
    @Override
    public void clearAssignedCoffin() {
        this.assignedCoffinPos = null;
        this.assignedCoffinWorldKey = null;
        this.awaitingCoffinAssignment = false;
        this.lastCoffinWakeDay = Long.MIN_VALUE;
        this.storedInCoffin = false;
    }

    public void setStoredInCoffin(boolean storedInCoffin) {
        this.storedInCoffin = storedInCoffin;
    }

    @Override
    public class_5321<class_1937> getAssignedCoffinWorldKey() {
        return this.assignedCoffinWorldKey;
    }

    /**
     * Returns the current world when its key matches, otherwise asks the server for the world with
     * that key; returns null in a world that is not a class_3218.
     */
    @Override
    public class_3218 getAssignedCoffinWorld() {
        if (this.assignedCoffinWorldKey == null) {
            return null;
        }
        if (this.method_37908() instanceof class_3218 serverWorld) {
            if (serverWorld.method_27983().equals(this.assignedCoffinWorldKey)) {
                return serverWorld;
            }
            return serverWorld.method_8503().method_3847(this.assignedCoffinWorldKey);
        }
        return null;
    }

    @Override
    public boolean hasAssignedCoffin() {
        return this.assignedCoffinPos != null && this.assignedCoffinWorldKey != null;
    }

    /**
     * Days are 24000-tick blocks from floorDiv, which stays correct for negative times. For
     * example, time 30000 gives day 1, so with lastCoffinWakeDay 1 this is false until time 48000.
     */
    private boolean canSleepInAssignedCoffin() {
        long currentDay = Math.floorDiv(this.method_37908().method_8532(), 24000L);
        return currentDay > this.lastCoffinWakeDay;
    }

    /**
     * Sleep lasts the first 12000 ticks of each 24000-tick day. Time 29000 gives offset 5000 and
     * 7000 ticks left, while time 18000 gives offset 18000 and returns 0.
     */
    private long getTicksUntilWake(class_3218 world) {
        long timeOfDay = Math.floorMod(world.method_8532(), 24000L);
        long offset = Math.floorMod(timeOfDay - 0L, 24000L);
        long sleepDuration = 12000L;
        if (offset >= sleepDuration) {
            return 0L;
        }
        return sleepDuration - offset;
    }

    /**
     * Needs the mob's current world to match the assigned world, a resolvable sleep position and a
     * CoffinBlockEntity at that position. The day is recorded before storeRisenZombie runs, so
     * even a refused store blocks another attempt until the next day. The wake time is now plus
     * getTicksUntilWake, e.g. 29000 + 7000 = 36000.
     */
    private boolean tryStoreInAssignedCoffin(class_3218 world) {
        if (!world.method_27983().equals(this.assignedCoffinWorldKey)) {
            return false;
        }
        class_2338 coffinPos = CoffinAssignmentHelper.resolveCoffinSleepPos(world, this.assignedCoffinPos);
        if (coffinPos == null) {
            return false;
        }

        class_2586 blockEntity = world.method_8321(coffinPos);
        if (blockEntity instanceof CoffinBlockEntity coffinBlockEntity) {
            long currentDay = Math.floorDiv(world.method_8532(), 24000L);
            this.lastCoffinWakeDay = currentDay;
            return coffinBlockEntity.storeRisenZombie(this, world.method_8532() + this.getTicksUntilWake(world));
        }
        return false;
    }

    /**
     * For reasons where method_31486 holds, the tracker entry is removed unless the mob is stored
     * in a coffin, and the scheduled meal is cancelled. Inventory and equipment drop only for
     * field_26998. The superclass call comes last, after this cleanup.
     */
    @Override
    public void method_5650(class_1297.class_5529 reason) {
        if (!this.method_37908().field_9236 && reason.method_31486() && this.method_37908() instanceof class_3218 serverWorld) {
            if (!this.storedInCoffin && this.ownerUuid != null) {
                BonecraftMinionTracker.unregister(serverWorld, this.ownerUuid, this.method_5667());
            }
            this.minionManager.meals().cancelScheduledMealEvent(serverWorld);
        }
        if (!this.method_37908().field_9236 && reason == class_1297.class_5529.field_26998 && this.method_37908() instanceof class_3218 serverWorld) {
            this.dropInventoryAndEquipment(serverWorld);
        }
        super.method_5650(reason);
    }

    @Override
    public JobBehaviour getJobForStatus(MinionStatus status) {
        return this.jobForStatus(status);
    }

    /**
     * FOLLOWING and GUARDING have their own behaviours; every other status, STAYING included, maps
     * to unemployed.
     */
    private JobBehaviour jobForStatus(MinionStatus status) {
        if (status == MinionStatus.FOLLOWING) {
            return this.followerBehaviour;
        }
        if (status == MinionStatus.GUARDING) {
            return this.guardBehaviour;
        }
        return this.unemployedBehaviour;
    }

    /**
     * Returns the same value as getOwner, so it is null while the owner cannot be resolved.
     */
    @Override
    public class_1309 method_35057() {
        return this.getOwner();
    }

    public class_1924 method_48926() {
        return super.method_37908();
    }
}
