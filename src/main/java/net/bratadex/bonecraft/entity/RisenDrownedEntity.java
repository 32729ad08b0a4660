/*
 * Defines a tameable, animated undead minion that an owner can bind, feed, give a job, and assign
 * a coffin and a workplace. On each server tick it burns in sunlight and lets the sleep component
 * run. During the sleep window it files itself into its assigned coffin; otherwise it runs the
 * current job and copies the computed status into tracked data, which clients read back in
 * getStatus. Jobs are four behaviour objects registered as goals: jobForStatus picks activeJob
 * from a MinionStatus, and overrideJob, when set, takes precedence. Ownership changes are mirrored
 * into BonecraftMinionTracker, and owner, job, anchor, coffin and workplace state round-trip
 * through the NBT write and read overrides.
 */
package net.bratadex.bonecraft.entity;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1266;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1314;
import net.minecraft.class_1315;
import net.minecraft.class_1347;
import net.minecraft.class_1352;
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
import net.minecraft.class_1665;
import net.minecraft.class_1685;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1924;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3532;
import net.minecraft.class_3730;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_5425;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.bratadex.bonecraft.Bonecraft;
import net.bratadex.bonecraft.block.entity.CoffinBlockEntity;
import net.bratadex.bonecraft.event.EventSystem;
import net.bratadex.bonecraft.minion.BonecraftMinionTracker;
import net.bratadex.bonecraft.minion.CoffinAssignmentHelper;
import net.bratadex.bonecraft.minion.MinionManager;
import net.bratadex.bonecraft.minion.SleepGoal;
import net.bratadex.bonecraft.minion.WorkPlaceAssignmentHelper;
import net.bratadex.bonecraft.minion.ai.MinionAi;
import net.bratadex.bonecraft.minion.job.FishingBehaviour;
import net.bratadex.bonecraft.minion.job.FollowerBehaviour;
import net.bratadex.bonecraft.minion.job.GuardBehaviour;
import net.bratadex.bonecraft.minion.job.JobBehaviour;
import net.bratadex.bonecraft.minion.job.UnemployedBehaviour;
import net.bratadex.bonecraft.mixin.PersistentProjectileEntityAccessor;
import net.bratadex.bonecraft.registry.ModBlocks;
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
 * Server-side status comes from the MinionEntity interface default (reached through
 * MinionEntity.super.getStatus()); this class adds the synced copy, the job objects and the coffin
 * and workplace bookkeeping on top.
 */
public class RisenDrownedEntity extends class_1314 implements GeoEntity, MinionEntity, TameableEntity {
    private static final RawAnimation IDLE_ANIMATION = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK_ANIMATION = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation ATTACK_ANIMATION = RawAnimation.begin().thenPlay("attack");
    /**
     * The squared form (2.75 × 2.75 = 7.5625) is what the code compares against squared distances,
     * so no square root is needed for the range checks.
     */
    private static final double MELEE_RANGE = 2.75D;
    private static final double MELEE_RANGE_SQUARED = MELEE_RANGE * MELEE_RANGE;
    /**
     * The squared form is 400, the same value tickFleeTrident compares against as a literal.
     */
    private static final double TRIDENT_RANGE = 20.0D;
    private static final double TRIDENT_RANGE_SQUARED = TRIDENT_RANGE * TRIDENT_RANGE;
    /**
     * Speed and spread are passed to the projectile's velocity setter by both trident-throwing
     * methods.
     */
    private static final float TRIDENT_SPEED = 1.8F;
    private static final float TRIDENT_INACCURACY = 0.8F;
    /**
     * Melee cooldown starts only after a hit lands; the ranged value is handed to the hybrid
     * combat goal for both of its ranged cooldown arguments.
     */
    private static final int MELEE_ATTACK_COOLDOWN_TICKS = 20;
    private static final int TRIDENT_ATTACK_COOLDOWN_TICKS = 30;
    /**
     * NBT keys; the active job, job anchor and workplace block id are written under inline string
     * literals instead.
     */
    private static final String OWNER_KEY = "Owner";
    private static final String AWAITING_COFFIN_ASSIGNMENT_KEY = "AwaitingCoffinAssignment";
    private static final String ASSIGNED_COFFIN_X_KEY = "AssignedCoffinX";
    private static final String ASSIGNED_COFFIN_Y_KEY = "AssignedCoffinY";
    private static final String ASSIGNED_COFFIN_Z_KEY = "AssignedCoffinZ";
    private static final String ASSIGNED_COFFIN_WORLD_KEY = "AssignedCoffinWorld";
    private static final String LAST_COFFIN_WAKE_DAY_KEY = "LastCoffinWakeDay";
    private static final String AWAITING_WORKPLACE_ASSIGNMENT_KEY = "AwaitingWorkPlaceAssignment";
    private static final String ASSIGNED_WORKPLACE_X_KEY = "AssignedWorkPlaceX";
    private static final String ASSIGNED_WORKPLACE_Y_KEY = "AssignedWorkPlaceY";
    private static final String ASSIGNED_WORKPLACE_Z_KEY = "AssignedWorkPlaceZ";
    private static final String ASSIGNED_WORKPLACE_WORLD_KEY = "AssignedWorkPlaceWorld";

    /**
     * Returned as-is by getFavoriteFoods; List.of makes it immutable, so callers cannot change it.
     */
    private static final List<class_1792> FAVORITE_FOODS = List.of(
            class_1802.field_8511,
            class_1802.field_8429,
            class_1802.field_17532,
            class_1802.field_8209,
            class_1802.field_8323
    );

    /**
     * Both values are ints in tracked data so clients can read them; the status is stored as a
     * MinionStatus ordinal and decoded with MinionStatus.fromOrdinal.
     */
    private static final class_2940<Integer> HUNGER = class_2945.method_12791(RisenDrownedEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> SYNCED_STATUS = class_2945.method_12791(RisenDrownedEntity.class, class_2943.field_13327);
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Holds the sleep, needs, meals and chest-assignment components this class delegates to; it is
     * given this entity for both constructor arguments.
     */
    private final MinionManager minionManager = new MinionManager(this, this);
    /**
     * Created once per entity and compared by identity (==) throughout, for example in tick and
     * jobForStatus, so these fields must keep the same instances.
     */
    private final JobBehaviour followerBehaviour = new FollowerBehaviour(this);
    private final JobBehaviour guardBehaviour = new GuardBehaviour(this);
    private final JobBehaviour unemployedBehaviour = new UnemployedBehaviour(this);
    private final FishingBehaviour fishingBehaviour = new FishingBehaviour(this);
    /**
     * Null when unowned; written to NBT only when set.
     */
    private UUID ownerUuid;
    /**
     * Position the job behaviours read through getJobAnchorPos; every setter here stores it
     * through method_10062.
     */
    private class_2338 jobAnchorPos;
    /**
     * Never null after construction, because setActiveJob substitutes unemployedBehaviour for
     * null.
     */
    private JobBehaviour activeJob;
    /**
     * When non-null, isFishingJobActive checks this instead of activeJob.
     */
    private JobBehaviour overrideJob;
    private boolean awaitingCoffinAssignment;
    private boolean awaitingWorkPlaceAssignment;
    /**
     * Set from outside through setStoredInCoffin; while true, removal skips unregistering from the
     * tracker.
     */
    private boolean storedInCoffin;
    /**
     * Counts down once per tickFleeTrident call and is set to 30 after each throw made while
     * fleeing.
     */
    private int fleeTridentCooldownTicks;
    private class_2338 assignedCoffinPos;
    private class_5321<class_1937> assignedCoffinWorldKey;
    /**
     * Day number (world time floor-divided by 24000) of the last coffin storage; Long.MIN_VALUE
     * means none, so any current day compares greater.
     */
    private long lastCoffinWakeDay = Long.MIN_VALUE;
    private class_2338 assignedWorkPlacePos;
    private class_5321<class_1937> assignedWorkPlaceWorldKey;
    /**
     * Registry id of the workplace block; hasFishingWorkPlace compares it against the fishing
     * post's id.
     */
    private class_2960 assignedWorkPlaceBlockId;

    public RisenDrownedEntity(class_1299<? extends class_1314> entityType, class_1937 world) {
        super(entityType, world);
        Bonecraft.LOGGER.info("Spawned entity type: {}", this.method_5864());
        this.field_6194 = 0;
        // Starting unemployed keeps activeJob non-null before any tick or NBT read.
        this.activeJob = this.unemployedBehaviour;
        // Instance field initialisers run only after super(...) returns, so registering here is
        // when the four behaviour fields are guaranteed non-null.
        this.registerJobGoals();
    }

    /**
     * Static attribute builder: starts from method_26828 and overrides four attributes with fixed
     * values shared by every instance.
     */
    public static class_5132.class_5133 createRisenDrownedAttributes() {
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

    @Override
    public EnumSet<class_1304> getAllowedEquipmentSlots() {
        // Six slots; method_18397 rejects any stack whose slot fails canUseEquipmentSlot.
        return EnumSet.of(class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166, class_1304.field_6173, class_1304.field_6171);
    }

    @Override
    protected void method_5959() {
        // Lower priority numbers are tried first: fleeing and method_5959's other priority-0
        // entry, then 1, sleep at 2, combat at 3, the job behaviours at 6 (via registerJobGoals),
        // and the last two at 8 and 9.
        super.method_5959();
        // tickFleeTrident is passed as the callback, so the minion can still throw a trident while
        // retreating.
        this.field_6201.method_6277(0, MinionAi.fleeWhenHurt(this, 0.5D, 0.9D, 1.2D, this::tickFleeTrident));
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(1, new class_1384(this));
        this.field_6201.method_6277(2, new SleepGoal(this));
        // The callbacks supply the trident check, the throw and the retreat step; the final
        // supplier turns combat off while the fishing job is current.
        this.field_6201.method_6277(3, MinionAi.hybridCombat(this, 1.2D, MELEE_RANGE, TRIDENT_RANGE, MELEE_ATTACK_COOLDOWN_TICKS, TRIDENT_ATTACK_COOLDOWN_TICKS, TRIDENT_ATTACK_COOLDOWN_TICKS, this::hasTridentEquipped, this::throwTrident, this::moveAwayAtRange, () -> !this.isFishingJobActive()));
        this.field_6201.method_6277(8, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(9, new class_1376(this));
        // Target goals in priority order 1 to 7, each built for one entity class with the flag
        // true.
        this.field_6185.method_6277(1, new class_1400(this, class_1642.class, true));
        this.field_6185.method_6277(2, new class_1400(this, class_1613.class, true));
        this.field_6185.method_6277(3, new class_1400(this, class_1646.class, true));
        this.field_6185.method_6277(4, new class_1400(this, class_1604.class, true));
        this.field_6185.method_6277(5, new class_1400(this, class_1564.class, true));
        this.field_6185.method_6277(6, new class_1400(this, class_1632.class, true));
        this.field_6185.method_6277(7, new class_1400(this, class_1510.class, true));
    }

    @Override
    public boolean method_17326() {
        return true;
    }

    @Override
    public boolean method_5974(double distanceSquared) {
        return false;
    }

    @Override
    public boolean method_18397(class_1799 stack) {
        // method_32326 gives the slot the stack would occupy; a null or disallowed slot rejects
        // the stack before the superclass check runs.
        class_1304 slot = this.method_32326(stack);
        return slot != null && this.canUseEquipmentSlot(slot) && super.method_18397(stack);
    }

    @Override
    public class_1315 method_5943(class_5425 world, class_1266 difficulty, class_3730 spawnReason, @Nullable class_1315 entityData) {
        class_1315 initializedData = super.method_5943(world, difficulty, spawnReason, entityData);
        // Scheduling right after spawn initialisation means a new minion gets a meal event before
        // its first tick; tick repeats the check anyway.
        this.bonecraft$ensureMealEventScheduled(world);
        return initializedData;
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        // Clients see hunger 0 and STAYING until the server writes its first values.
        builder.method_56912(HUNGER, 0);
        builder.method_56912(SYNCED_STATUS, MinionStatus.STAYING.ordinal());
    }

    @Override
    public void method_5674(class_2940<?> data) {
        super.method_5674(data);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The movement controller blends over 5 ticks; the attack controller returns STOP on its
        // own, so the attack only plays when triggered by the name "attack".
        controllers.add(new AnimationController<>(this, "movement_controller", 5, this::movementController));
        controllers.add(new AnimationController<>(this, "attack_controller", 0, state -> PlayState.STOP).triggerableAnim("attack", ATTACK_ANIMATION));
    }

    private <E extends RisenDrownedEntity> PlayState movementController(AnimationState<E> state) {
        // Picks the walk loop while moving and the idle loop otherwise.
        return state.setAndContinue(state.isMoving() ? WALK_ANIMATION : IDLE_ANIMATION);
    }

    @Override
    public boolean method_6121(class_1297 target) {
        boolean attacked = super.method_6121(target);
        // The animation is triggered only on the server and only when the superclass reports that
        // the hit landed.
        if (attacked && !this.method_37908().field_9236) {
            this.triggerAnim("attack_controller", "attack");
        }
        return attacked;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public void method_5773() {
        super.method_5773();

        // Sunlight burning runs on both sides; everything in the block below is server-only.
        UndeadSunlightHelper.burnInSunlightIfNeeded(this.method_37908(), this);
        if (!this.method_37908().field_9236) {
            class_3218 serverWorld = (class_3218) this.method_37908();

            // Fishing is paused as soon as the sleep window opens, before the sleep component
            // ticks.
            if (this.isSleepingWindowNow() && this.isFishingJobActive()) {
                this.fishingBehaviour.pauseFishingJob();
            }
            this.minionManager.sleep().tick();
            // All three checks must pass: it is the sleep window, a coffin position and world key
            // are both set, and the minion has not already been stored on this day.
            if (this.isSleepingWindowNow() && this.hasAssignedCoffin() && this.canSleepInAssignedCoffin()) {
                this.tryStoreInAssignedCoffin(serverWorld);
            }

            // Checked after the coffin step so that nothing below runs for a removed entity.
            if (this.method_31481()) {
                return;
            }

            // This return leaves tick entirely, so while sleep is requested the job, the status
            // sync and the meal-event check at the end are all skipped.
            if (this.minionManager.sleep().isSleepRequested()) {
                return;
            }

            // getOwner resolves through the server player list, so an owner who cannot be found
            // there also counts as absent; any job other than unemployed then falls back to
            // STAYING.
            if (this.getOwner() == null && this.getActiveJob() != this.unemployedBehaviour) {
                this.setStatus(MinionStatus.STAYING);
            }

            // An unemployed minion with no anchor pins one at its current block so the unemployed
            // behaviour has a position to use.
            if (this.getActiveJob() == this.unemployedBehaviour && this.jobAnchorPos == null) {
                this.jobAnchorPos = this.method_24515().method_10062();
            }

            this.performCurrentJob();
            // Synced after the job runs so clients see any status change the job made this tick.
            this.syncStatusToTracker();

        }

        // Only true for a world of type class_5425; the meal check repeats every tick so a missing
        // event gets rescheduled.
        if (this.method_37908() instanceof class_5425 serverWorldAccess) {
            this.bonecraft$ensureMealEventScheduled(serverWorldAccess);
        }
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        if (this.ownerUuid != null) {
            nbt.method_25927(OWNER_KEY, this.ownerUuid);
        }
        // The job is saved as the status name from getJobStatus, not as a behaviour; reading maps
        // it back through jobForStatus.
        nbt.method_10582("ActiveJob", this.getJobStatus().name());
        if (this.jobAnchorPos != null) {
            nbt.method_10569("JobAnchorX", this.jobAnchorPos.method_10263());
            nbt.method_10569("JobAnchorY", this.jobAnchorPos.method_10264());
            nbt.method_10569("JobAnchorZ", this.jobAnchorPos.method_10260());
        }
        nbt.method_10556(AWAITING_COFFIN_ASSIGNMENT_KEY, this.awaitingCoffinAssignment);
        nbt.method_10556(AWAITING_WORKPLACE_ASSIGNMENT_KEY, this.awaitingWorkPlaceAssignment);
        if (this.assignedCoffinPos != null) {
            nbt.method_10569(ASSIGNED_COFFIN_X_KEY, this.assignedCoffinPos.method_10263());
            nbt.method_10569(ASSIGNED_COFFIN_Y_KEY, this.assignedCoffinPos.method_10264());
            nbt.method_10569(ASSIGNED_COFFIN_Z_KEY, this.assignedCoffinPos.method_10260());
        }
        if (this.assignedCoffinWorldKey != null) {
            nbt.method_10582(ASSIGNED_COFFIN_WORLD_KEY, this.assignedCoffinWorldKey.method_29177().toString());
        }
        // Always written, including Long.MIN_VALUE, which means never stored.
        nbt.method_10544(LAST_COFFIN_WAKE_DAY_KEY, this.lastCoffinWakeDay);
        if (this.assignedWorkPlacePos != null) {
            nbt.method_10569(ASSIGNED_WORKPLACE_X_KEY, this.assignedWorkPlacePos.method_10263());
            nbt.method_10569(ASSIGNED_WORKPLACE_Y_KEY, this.assignedWorkPlacePos.method_10264());
            nbt.method_10569(ASSIGNED_WORKPLACE_Z_KEY, this.assignedWorkPlacePos.method_10260());
        }
        if (this.assignedWorkPlaceWorldKey != null) {
            nbt.method_10582(ASSIGNED_WORKPLACE_WORLD_KEY, this.assignedWorkPlaceWorldKey.method_29177().toString());
        }
        if (this.assignedWorkPlaceBlockId != null) {
            nbt.method_10582("AssignedWorkPlaceBlock", this.assignedWorkPlaceBlockId.toString());
        }
        // The manager and the fishing behaviour write their own keys into the same compound.
        this.minionManager.writeToNbt(nbt);
        this.fishingBehaviour.writeToNbt(nbt);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        // A missing key yields null, that is, unowned.
        this.ownerUuid = nbt.method_25928(OWNER_KEY) ? nbt.method_25926(OWNER_KEY) : null;
        if (nbt.method_10545("ActiveJob")) {
            // jobForStatus runs here before the workplace fields below are read, so
            // hasFishingWorkPlace sees whatever block id the entity held before this read (null on
            // a fresh entity).
            this.setActiveJob(this.jobForStatus(MinionStatus.fromStoredValue(nbt.method_10558("ActiveJob"))));
        }
        // Read after setActiveJob, so a saved anchor replaces the current-position anchor that
        // setActiveJob may have just set; with no saved anchor the field ends up null.
        if (nbt.method_10545("JobAnchorX") && nbt.method_10545("JobAnchorY") && nbt.method_10545("JobAnchorZ")) {
            this.jobAnchorPos = new class_2338(nbt.method_10550("JobAnchorX"), nbt.method_10550("JobAnchorY"), nbt.method_10550("JobAnchorZ"));
        } else {
            this.jobAnchorPos = null;
        }
        this.awaitingCoffinAssignment = nbt.method_10577(AWAITING_COFFIN_ASSIGNMENT_KEY);
        this.awaitingWorkPlaceAssignment = nbt.method_10577(AWAITING_WORKPLACE_ASSIGNMENT_KEY);
        if (nbt.method_10545(ASSIGNED_COFFIN_X_KEY) && nbt.method_10545(ASSIGNED_COFFIN_Y_KEY) && nbt.method_10545(ASSIGNED_COFFIN_Z_KEY)) {
            this.assignedCoffinPos = new class_2338(
                    nbt.method_10550(ASSIGNED_COFFIN_X_KEY),
                    nbt.method_10550(ASSIGNED_COFFIN_Y_KEY),
                    nbt.method_10550(ASSIGNED_COFFIN_Z_KEY)
            );
        } else {
            this.assignedCoffinPos = null;
        }
        if (nbt.method_10545(ASSIGNED_COFFIN_WORLD_KEY)) {
            // method_12829 returns null for a string it cannot parse, leaving the key null;
            // hasAssignedCoffin then reports false.
            class_2960 worldId = class_2960.method_12829(nbt.method_10558(ASSIGNED_COFFIN_WORLD_KEY));
            this.assignedCoffinWorldKey = worldId == null ? null : class_5321.method_29179(class_7924.field_41223, worldId);
        } else {
            this.assignedCoffinWorldKey = null;
        }
        // A missing key restores Long.MIN_VALUE, so the coffin is usable on the current day.
        this.lastCoffinWakeDay = nbt.method_10545(LAST_COFFIN_WAKE_DAY_KEY)
                ? nbt.method_10537(LAST_COFFIN_WAKE_DAY_KEY)
                : Long.MIN_VALUE;
        if (nbt.method_10545(ASSIGNED_WORKPLACE_X_KEY) && nbt.method_10545(ASSIGNED_WORKPLACE_Y_KEY) && nbt.method_10545(ASSIGNED_WORKPLACE_Z_KEY)) {
            this.assignedWorkPlacePos = new class_2338(
                    nbt.method_10550(ASSIGNED_WORKPLACE_X_KEY),
                    nbt.method_10550(ASSIGNED_WORKPLACE_Y_KEY),
                    nbt.method_10550(ASSIGNED_WORKPLACE_Z_KEY)
            );
        } else {
            this.assignedWorkPlacePos = null;
        }
        if (nbt.method_10545(ASSIGNED_WORKPLACE_WORLD_KEY)) {
            class_2960 worldId = class_2960.method_12829(nbt.method_10558(ASSIGNED_WORKPLACE_WORLD_KEY));
            this.assignedWorkPlaceWorldKey = worldId == null ? null : class_5321.method_29179(class_7924.field_41223, worldId);
        } else {
            this.assignedWorkPlaceWorldKey = null;
        }
        if (nbt.method_10545("AssignedWorkPlaceBlock")) {
            this.assignedWorkPlaceBlockId = class_2960.method_12829(nbt.method_10558("AssignedWorkPlaceBlock"));
        } else {
            this.assignedWorkPlaceBlockId = null;
        }
        // Re-registers the loaded workplace with EventSystem; this only happens on the server,
        // when both the position and the block id are present.
        this.registerAssignedWorkPlace();
        // Because the job was resolved before the workplace was known, a minion saved as STAYING
        // at a fishing post would come back unemployed; reapplying STAYING lets jobForStatus pick
        // fishing now that the block id is loaded.
        if (this.activeJob == this.unemployedBehaviour && this.assignedWorkPlacePos != null && this.hasFishingWorkPlace()) {
            this.setStatus(MinionStatus.STAYING);
        }
        // Fishing with no saved anchor uses the workplace position as its anchor.
        if (this.activeJob == this.fishingBehaviour && this.jobAnchorPos == null && this.assignedWorkPlacePos != null) {
            this.jobAnchorPos = this.assignedWorkPlacePos.method_10062();
        }
        this.fishingBehaviour.readFromNbt(nbt);
        this.minionManager.readFromNbt(nbt);
        // Meal state is applied from the tracker after the manager reads its own NBT, then the
        // status is synced so clients match the loaded job.
        this.minionManager.applyMealStateFromTracker();
        this.syncStatusToTracker();
    }

    @Override
    public class_1309 method_35057() {
        // Returns the owning player, which is null on the client or when the server player list
        // has no such player.
        return this.getOwner();
    }

    @Override
    @Nullable
    public UUID method_6139() {
        return this.ownerUuid;
    }

    @Override
    public void method_6174(@Nullable UUID ownerUuid) {
        // Tracker registration needs a non-null owner on the server, and the server world's lookup
        // for this UUID must return this exact instance; otherwise only the field changes.
        UUID previousOwner = this.ownerUuid;
        this.ownerUuid = ownerUuid;
        if (!this.method_37908().field_9236 && ownerUuid != null && this.method_37908() instanceof class_3218 serverWorld && serverWorld.method_14190(this.method_5667()) == this) {
            // The old owner is unregistered only when the owner actually changes; the same owner
            // is simply registered again.
            if (previousOwner != null && !previousOwner.equals(ownerUuid)) {
                BonecraftMinionTracker.unregister(serverWorld, previousOwner, this.method_5667());
            }
            BonecraftMinionTracker.register(serverWorld, ownerUuid, this);
        }
    }

    @Override
    public void bindTo(class_1657 player) {
        // The owner is set first so the tracker registration uses the new UUID before the status
        // switches to FOLLOWING.
        this.method_6174(player.method_5667());
        this.setStatus(MinionStatus.FOLLOWING);
        this.syncStatusToTracker();
    }

    @Override
    public void clearOwner() {
        // Unregistering happens before the UUID is nulled because the tracker call needs it.
        if (!this.method_37908().field_9236 && this.ownerUuid != null && this.method_37908() instanceof class_3218 serverWorld) {
            BonecraftMinionTracker.unregister(serverWorld, this.ownerUuid, this.method_5667());
        }
        this.ownerUuid = null;
        this.setStatus(MinionStatus.STAYING);
        this.setOverrideJob(null);
        // Clearing the owner leaves the minion anchored at its current block, with no override
        // job, coffin or workplace.
        this.jobAnchorPos = this.method_24515().method_10062();
        this.clearAssignedCoffin();
        this.clearAssignedWorkPlace();
        this.syncStatusToTracker();
    }

    @Nullable
    public class_1657 getOwner() {
        if (this.ownerUuid == null) {
            return null;
        }
        if (this.method_37908() instanceof class_3218 serverWorld) {
            // Resolved through the server's player list by UUID; on the client this always returns
            // null.
            return serverWorld.method_8503().method_3760().method_14602(this.ownerUuid);
        }
        return null;
    }

    @Override
    public int getHunger() {
        return this.field_6011.method_12789(HUNGER);
    }

    @Override
    public void setHunger(int hunger) {
        // Hunger goes through the needs component, and tracked data then receives the value that
        // component reports, not the raw argument.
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
    public List<class_1792> getFavoriteFoods() {
        return FAVORITE_FOODS;
    }

    @Override
    public MinionEntity.MinionType getMinionType() {
        return MinionEntity.MinionType.UNDEAD;
    }

    @Override
    public boolean bonecraft$beginMealEvent() {
        return this.minionManager.meals().beginMealEvent();
    }

    @Override
    @Nullable
    public class_2338 getJobAnchorPos() {
        return this.jobAnchorPos;
    }

    @Override
    public void setJobAnchorPos(@Nullable class_2338 pos) {
        // Stored through method_10062; null clears the anchor.
        this.jobAnchorPos = pos == null ? null : pos.method_10062();
    }

    @Override
    public JobBehaviour getActiveJob() {
        return this.activeJob;
    }

    @Override
    public void setActiveJob(JobBehaviour activeJob) {
        // Null becomes unemployed; unemployed and guard jobs get an anchor at the current block if
        // none exists.
        this.activeJob = activeJob == null ? this.unemployedBehaviour : activeJob;
        if ((this.activeJob == this.unemployedBehaviour || this.activeJob == this.guardBehaviour) && this.jobAnchorPos == null) {
            this.jobAnchorPos = this.method_24515().method_10062();
        }
        // Switching to fishing clears the current target and stops navigation so combat movement
        // does not carry into the job.
        if (this.activeJob == this.fishingBehaviour) {
            this.method_5980(null);
            this.method_5942().method_6340();
        }
        this.syncStatusToTracker();
    }

    @Override
    @Nullable
    public JobBehaviour getOverrideJob() {
        return this.overrideJob;
    }

    @Override
    public void setOverrideJob(@Nullable JobBehaviour overrideJob) {
        this.overrideJob = overrideJob;
        this.syncStatusToTracker();
    }

    @Override
    public MinionStatus getStatus() {
        // Clients cannot compute the status themselves, so they decode the ordinal the server
        // wrote into tracked data.
        if (this.method_37908().field_9236) {
            return MinionStatus.fromOrdinal(this.field_6011.method_12789(SYNCED_STATUS));
        }
        return MinionEntity.super.getStatus();
    }

    private void syncStatusToTracker() {
        if (this.method_37908().field_9236 || this.field_6011 == null) {
            return;
        }
        // Writes only when the ordinal differs, to avoid a tracked-data update every tick.
        int syncedStatus = MinionEntity.super.getStatus().ordinal();
        if (this.field_6011.method_12789(SYNCED_STATUS) != syncedStatus) {
            this.field_6011.method_12778(SYNCED_STATUS, syncedStatus);
        }
    }

    @Override
    public boolean isAwaitingChestAssignment() {
        return this.minionManager.chest().isAwaitingChestAssignment();
    }

    @Override
    public void setAwaitingChestAssignment(boolean value) {
        this.minionManager.chest().setAwaitingChestAssignment(value);
    }

    @Override
    public boolean isAwaitingCoffinAssignment() {
        return this.awaitingCoffinAssignment;
    }

    @Override
    public void setAwaitingCoffinAssignment(boolean awaitingCoffinAssignment) {
        this.awaitingCoffinAssignment = awaitingCoffinAssignment;
    }

    @Override
    public boolean hasAssignedCoffin() {
        return this.assignedCoffinPos != null && this.assignedCoffinWorldKey != null;
    }

    @Override
    @Nullable
    public class_2338 getAssignedCoffinPos() {
        return this.assignedCoffinPos;
    }

    @Override
    @Nullable
    public class_5321<class_1937> getAssignedCoffinWorldKey() {
        return this.assignedCoffinWorldKey;
    }

    @Override
    public void assignCoffin(class_3218 world, class_2338 pos) {
        // Null arguments are stored as null; either the position or the world key being null makes
        // hasAssignedCoffin false.
        this.assignedCoffinPos = pos == null ? null : pos.method_10062();
        this.assignedCoffinWorldKey = world == null ? null : world.method_27983();
        this.awaitingCoffinAssignment = false;
    }

    @Override
    public void clearAssignedCoffin() {
        this.assignedCoffinPos = null;
        this.assignedCoffinWorldKey = null;
        this.awaitingCoffinAssignment = false;
        // Resetting the wake day lets a newly assigned coffin be used on the same day.
        this.lastCoffinWakeDay = Long.MIN_VALUE;
    }

    public void setStoredInCoffin(boolean storedInCoffin) {
        this.storedInCoffin = storedInCoffin;
    }

    @Override
    @Nullable
    public class_2338 getAssignedWorkPlacePos() {
        return this.assignedWorkPlacePos;
    }

    @Override
    public void assignWorkPlace(class_3218 world, class_2338 pos) {
        // The block id is derived from the block state at the position; if it is null, the
        // three-argument overload ignores the call.
        this.assignWorkPlace(world, pos, WorkPlaceAssignmentHelper.getSupportedWorkPlaceBlockId(world.method_8320(pos)));
    }

    @Override
    public void assignWorkPlace(class_3218 world, class_2338 pos, @Nullable class_2960 blockId) {
        // An unsupported block or a null id leaves any existing assignment untouched.
        if (blockId == null || !WorkPlaceAssignmentHelper.isSupportedWorkPlace(world.method_8320(pos))) {
            return;
        }
        this.assignedWorkPlacePos = pos.method_10062();
        this.assignedWorkPlaceWorldKey = world.method_27983();
        this.assignedWorkPlaceBlockId = blockId;
        this.awaitingWorkPlaceAssignment = false;
        this.registerAssignedWorkPlace();
    }

    @Override
    public void clearAssignedWorkPlace() {
        this.assignedWorkPlacePos = null;
        this.assignedWorkPlaceWorldKey = null;
        this.assignedWorkPlaceBlockId = null;
        this.awaitingWorkPlaceAssignment = false;
    }

    @Override
    public boolean isAwaitingWorkPlaceAssignment() {
        return this.awaitingWorkPlaceAssignment;
    }

    @Override
    public void setAwaitingWorkPlaceAssignment(boolean awaitingWorkPlaceAssignment) {
        this.awaitingWorkPlaceAssignment = awaitingWorkPlaceAssignment;
    }

    @Override
    @Nullable
    public class_5321<class_1937> getAssignedWorkPlaceWorldKey() {
        return this.assignedWorkPlaceWorldKey;
    }

    @Override
    @Nullable
    public class_3218 getAssignedWorkPlaceWorld() {
        // Returns this entity's own world when the keys match, otherwise asks the server for the
        // world with that key; on the client it returns null.
        if (this.assignedWorkPlaceWorldKey == null) {
            return null;
        }
        if (this.method_37908() instanceof class_3218 serverWorld) {
            if (serverWorld.method_27983().equals(this.assignedWorkPlaceWorldKey)) {
                return serverWorld;
            }
            return serverWorld.method_8503().method_3847(this.assignedWorkPlaceWorldKey);
        }
        return null;
    }

    @Override
    @Nullable
    public class_2960 getAssignedWorkPlaceBlockId() {
        return this.assignedWorkPlaceBlockId;
    }

    private void registerAssignedWorkPlace() {
        if (this.assignedWorkPlacePos == null || this.assignedWorkPlaceBlockId == null || !(this.method_37908() instanceof class_3218 serverWorld)) {
            return;
        }
        EventSystem.get(serverWorld).registerWorkPost(this.assignedWorkPlacePos, this.assignedWorkPlaceBlockId);
    }

    private boolean canSleepInAssignedCoffin() {
        // For example, world time 50000 gives day 2; after a storage on day 2 this stays false
        // until time 72000 starts day 3.
        long currentDay = Math.floorDiv(this.method_37908().method_8532(), 24000L);
        return currentDay > this.lastCoffinWakeDay;
    }

    private long getTicksUntilWake(class_3218 world) {
        // The offset is time of day from tick 0; for example, world time 30000 gives 6000, so
        // 12000 − 6000 = 6000 ticks, while any time of day from 12000 on returns 0.
        long timeOfDay = Math.floorMod(world.method_8532(), 24000L);
        long offset = Math.floorMod(timeOfDay - 0L, 24000L);
        long sleepDuration = 12000L;
        return offset >= sleepDuration ? 0L : sleepDuration - offset;
    }

    private boolean tryStoreInAssignedCoffin(class_3218 world) {
        // The coffin must be in the same world as the minion; a different or null key fails.
        if (!world.method_27983().equals(this.assignedCoffinWorldKey)) {
            return false;
        }
        // The helper turns the assigned position into the block that holds the coffin block
        // entity, or null if none resolves.
        class_2338 coffinPos = CoffinAssignmentHelper.resolveCoffinSleepPos(world, this.assignedCoffinPos);
        if (coffinPos == null) {
            return false;
        }
        class_2586 blockEntity = world.method_8321(coffinPos);
        if (blockEntity instanceof CoffinBlockEntity coffinBlockEntity) {
            // The wake day is recorded before the store call, so a false result from
            // storeRisenDrowned still blocks another attempt until the next day.
            long currentDay = Math.floorDiv(world.method_8532(), 24000L);
            this.lastCoffinWakeDay = currentDay;
            // The wake time passed to the coffin is the current world time plus getTicksUntilWake.
            return coffinBlockEntity.storeRisenDrowned(this, world.method_8532() + this.getTicksUntilWake(world));
        }
        return false;
    }

    @Override
    public void method_5650(class_1297.class_5529 reason) {
        // Tracker and meal cleanup run only for removal reasons where method_31486 holds; a minion
        // stored in a coffin keeps its tracker entry.
        if (!this.method_37908().field_9236 && reason.method_31486() && this.method_37908() instanceof class_3218 serverWorld) {
            if (!this.storedInCoffin && this.ownerUuid != null) {
                BonecraftMinionTracker.unregister(serverWorld, this.ownerUuid, this.method_5667());
            }
            this.minionManager.meals().cancelScheduledMealEvent(serverWorld);
        }
        // Inventory and equipment are dropped only for the removal reason field_26998.
        if (!this.method_37908().field_9236 && reason == class_1297.class_5529.field_26998 && this.method_37908() instanceof class_3218 serverWorld) {
            this.dropInventoryAndEquipment(serverWorld);
        }
        super.method_5650(reason);
    }

    @Override
    public JobBehaviour getJobForStatus(MinionStatus status) {
        return this.jobForStatus(status);
    }

    private JobBehaviour jobForStatus(MinionStatus status) {
        // Maps a status to one of the four shared behaviours; the waiting, wandering and staying
        // statuses resolve to fishing only when the workplace is a fishing post, woodcutter states
        // resolve to unemployed, and anything unmatched, including null, falls back to unemployed.
        if (status == MinionStatus.FOLLOWING) {
            return this.followerBehaviour;
        }
        if (status == MinionStatus.GUARDING) {
            return this.guardBehaviour;
        }
        if (status == MinionStatus.FISHING) {
            return this.fishingBehaviour;
        }
        if (status == MinionStatus.WAITING_FOR_CHEST || status == MinionStatus.WAITING_FOR_TOOL) {
            return this.hasFishingWorkPlace() ? this.fishingBehaviour : this.unemployedBehaviour;
        }
        if (status == MinionStatus.WANDERING && this.hasFishingWorkPlace()) {
            return this.fishingBehaviour;
        }
        if (status != null && status.isWoodcutterState()) {
            return this.unemployedBehaviour;
        }
        if (status == MinionStatus.STAYING && this.hasFishingWorkPlace()) {
            return this.fishingBehaviour;
        }
        return this.unemployedBehaviour;
    }

    private boolean hasFishingWorkPlace() {
        // Compares the stored workplace block id with the registry id of ModBlocks.FISHING_POST; a
        // null id is never a fishing workplace.
        return this.assignedWorkPlaceBlockId != null
                && this.assignedWorkPlaceBlockId.equals(class_7923.field_41175.method_10221(ModBlocks.FISHING_POST));
    }

    private boolean isFishingJobActive() {
        // The override job wins when set, so a fishing override disables combat even if activeJob
        // is something else.
        JobBehaviour currentJob = this.overrideJob != null ? this.overrideJob : this.activeJob;
        return currentJob == this.fishingBehaviour;
    }

    private void registerJobGoals() {
        // All four behaviours sit at the same priority; which one runs is left to each goal's own
        // start check.
        this.field_6201.method_6277(6, this.followerBehaviour);
        this.field_6201.method_6277(6, this.guardBehaviour);
        this.field_6201.method_6277(6, this.unemployedBehaviour);
        this.field_6201.method_6277(6, this.fishingBehaviour);
    }

    private boolean hasTridentEquipped() {
        // True when the main-hand stack matches item field_8547.
        return this.method_6047().method_31574(class_1802.field_8547);
    }

    private void moveAwayAtRange(class_1309 target, int ignoredTicksSinceLastShot) {
        // Horizontal direction from target to self; Y is zeroed so the retreat stays level.
        class_243 away = new class_243(this.method_23317() - target.method_23317(), 0.0D, this.method_23321() - target.method_23321());
        // If the two are on top of each other (squared length under 1.0E-4, under 0.01 blocks
        // apart), a random horizontal direction with components in [-0.5, 0.5) is used instead.
        if (away.method_1027() < 1.0E-4D) {
            away = new class_243(this.field_5974.method_43058() - 0.5D, 0.0D, this.field_5974.method_43058() - 0.5D);
        }
        // For example, self at (10, 64, 10) and target at (7, 64, 6) give away (3, 0, 4),
        // normalised to (0.6, 0, 0.8), scaled to (1.8, 0, 2.4), so the retreat point is (11.8, 64,
        // 12.4).
        class_243 retreatTarget = this.method_19538().method_1019(away.method_1029().method_1021(3.0D));
        this.method_5942().method_6337(retreatTarget.field_1352, retreatTarget.field_1351, retreatTarget.field_1350, 1.2D);
    }

    private void tickFleeTrident(class_1309 target) {
        // While cooling down, each call only decrements the counter, so after a throw the next
        // throw comes at the earliest 31 calls later.
        if (this.fleeTridentCooldownTicks > 0) {
            this.fleeTridentCooldownTicks--;
            return;
        }

        double distanceSquared = this.method_5858(target);
        // 400.0 is 20 blocks squared, the same reach as TRIDENT_RANGE; a trident and line of sight
        // are also required.
        if (!this.hasTridentEquipped() || distanceSquared > 400.0D || !this.method_6057(target)) {
            return;
        }

        this.throwTrident(target);
        this.fleeTridentCooldownTicks = 30;
    }

    private void throwTrident(class_1309 target) {
        // Throws only when the main-hand stack matches the trident item; that stack is handed to
        // the projectile.
        class_1799 tridentStack = this.method_6047().method_7972();
        if (!tridentStack.method_31574(class_1802.field_8547)) {
            return;
        }

        RisenTridentEntity trident = new RisenTridentEntity(this.method_37908(), this, tridentStack);
        // The projectile spawns at 85% of eye height above the feet.
        class_243 spawnPos = this.method_19538().method_1031(0.0D, this.method_5751() * 0.85D, 0.0D);
        double targetY = target.method_23323(0.5D);
        double deltaX = target.method_23317() - spawnPos.field_1352;
        double deltaY = targetY - spawnPos.field_1351;
        double deltaZ = target.method_23321() - spawnPos.field_1350;
        double horizontalDistance = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);
        // Adds 0.2 upward per block of horizontal distance to counter the drop: for example, 10
        // blocks away adds 2.0 to deltaY.
        double compensatedY = deltaY + horizontalDistance * 0.2D;

        trident.method_5808(spawnPos.field_1352, spawnPos.field_1351, spawnPos.field_1350, this.method_36454(), this.method_36455());
        trident.method_7485(deltaX, compensatedY, deltaZ, TRIDENT_SPEED, TRIDENT_INACCURACY);
        this.method_37908().method_8649(trident);
        // The attack animation plays for throws as well as melee hits.
        this.triggerAnim("attack_controller", "attack");
    }

    /**
     * Returns the same world as method_37908, typed as class_1924.
     */
    public class_1924 method_48926() {
        return super.method_37908();
    }

    /**
     * Combat goal for melee up close and trident throws within 20 blocks, with cooldowns that grow
     * with distance; it only runs while the fishing job is not current.
     */
    private final class DrownedHybridAttackGoal extends class_1352 {
        private int cooldownTicks;

        private DrownedHybridAttackGoal() {
            this.method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
        }

        @Override
        public boolean method_6264() {
            // Starting and continuing require the same thing: no fishing job and a living target.
            return !RisenDrownedEntity.this.isFishingJobActive() && this.canAttack(RisenDrownedEntity.this.method_5968());
        }

        @Override
        public boolean method_6266() {
            return !RisenDrownedEntity.this.isFishingJobActive() && this.canAttack(RisenDrownedEntity.this.method_5968());
        }

        @Override
        public void method_6269() {
            // The cooldown is reset on start so the first tick in range can attack at once.
            this.cooldownTicks = 0;
        }

        @Override
        public void method_6270() {
            // Stops the path when the goal ends so the minion does not keep chasing a lost target.
            RisenDrownedEntity.this.method_5942().method_6340();
        }

        @Override
        public void method_6268() {
            class_1309 target = RisenDrownedEntity.this.method_5968();
            if (target == null) {
                return;
            }

            RisenDrownedEntity.this.method_5988().method_6226(target, 30.0F, 30.0F);
            double distanceSquared = RisenDrownedEntity.this.method_5858(target);
            boolean hasTrident = RisenDrownedEntity.this.hasTridentEquipped();

            // Chase branch: the target is beyond trident range, or beyond melee range without a
            // trident; the cooldown keeps counting down while chasing.
            if (distanceSquared > TRIDENT_RANGE_SQUARED || (!hasTrident && distanceSquared > MELEE_RANGE_SQUARED)) {
                if (this.cooldownTicks > 0) {
                    this.cooldownTicks--;
                }
                RisenDrownedEntity.this.method_5942().method_6335(target, 1.2D);
                return;
            }

            // In range the minion stands still and attacks from where it is.
            RisenDrownedEntity.this.method_5942().method_6340();

            if (this.cooldownTicks > 0) {
                this.cooldownTicks--;
                return;
            }

            // No line of sight means no attack, and the cooldown is not reset.
            if (!RisenDrownedEntity.this.method_6057(target)) {
                return;
            }

            // Melee wins whenever the target is within 2.75 blocks, even with a trident; the
            // cooldown starts only if the hit landed.
            if (distanceSquared <= MELEE_RANGE_SQUARED) {
                if (RisenDrownedEntity.this.method_6121(target)) {
                    this.cooldownTicks = MELEE_ATTACK_COOLDOWN_TICKS;
                }
                return;
            }

            if (!hasTrident) {
                return;
            }

            this.throwTrident(target);
            // The ranged cooldown scales with the distance at the moment of the throw.
            this.cooldownTicks = this.computeRangedCooldown(distanceSquared);
        }

        private boolean canAttack(@Nullable class_1309 target) {
            return target != null && target.method_5805();
        }

        private int computeRangedCooldown(double distanceSquared) {
            double distance = Math.sqrt(distanceSquared);
            // The distance is mapped into [0, 1] across the melee-to-trident band: 2.75 gives 0,
            // 20 gives 1, and 11.375 gives 0.5.
            double distanceRatio = class_3532.method_15350((distance - MELEE_RANGE) / (TRIDENT_RANGE - MELEE_RANGE), 0.0D, 1.0D);
            // The ratio is interpolated between 50 and 100 ticks and floored: 0.5 gives 75 ticks,
            // and 20 blocks or more gives 100.
            return class_3532.method_15357(class_3532.method_16436(distanceRatio, 50.0D, 100.0D));
        }

        private void throwTrident(class_1309 target) {
            // Only a main-hand trident is thrown; any other stack does nothing.
            class_1799 tridentStack = RisenDrownedEntity.this.method_6047().method_7972();
            if (!tridentStack.method_31574(class_1802.field_8547)) {
                return;
            }

            RisenDrownedEntity drowned = RisenDrownedEntity.this;
            RisenTridentEntity trident = new RisenTridentEntity(drowned.method_37908(), drowned, tridentStack);
            // Same spawn height and lift as the outer throwTrident: 85% eye height, plus 0.2 per
            // horizontal block.
            class_243 spawnPos = drowned.method_19538().method_1031(0.0D, drowned.method_5751() * 0.85D, 0.0D);
            double targetY = target.method_23323(0.5D);
            double deltaX = target.method_23317() - spawnPos.field_1352;
            double deltaY = targetY - spawnPos.field_1351;
            double deltaZ = target.method_23321() - spawnPos.field_1350;
            double horizontalDistance = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);
            double compensatedY = deltaY + horizontalDistance * 0.2D;

            trident.method_5808(spawnPos.field_1352, spawnPos.field_1351, spawnPos.field_1350, drowned.method_36454(), drowned.method_36455());
            trident.method_7485(deltaX, compensatedY, deltaZ, TRIDENT_SPEED, TRIDENT_INACCURACY);
            drowned.method_37908().method_8649(trident);
            drowned.triggerAnim("attack_controller", "attack");
        }
    }

    /**
     * Trident projectile whose constructor sets its pickup type to field_7592 through the accessor
     * interface, since the setter is not otherwise reachable.
     */
    private static final class RisenTridentEntity extends class_1685 {
        private RisenTridentEntity(class_1937 world, class_1309 owner, class_1799 stack) {
            super(world, owner, stack);
            ((PersistentProjectileEntityAccessor) (Object) this).bonecraft$setPickupType(class_1665.class_1666.field_7592);
        }
    }
}
