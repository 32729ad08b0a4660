/*
 * Implements an undead minion entity that combines GeckoLib animation, a goal-based AI with a
 * dive-jump attack, and per-owner bookkeeping for a job, an anchor position, a sleeping coffin and
 * a workplace. The shared MinionManager holds hunger, meal, sleep and chest state, while this
 * class keeps the owner, job, coffin and workplace fields. It saves them in method_5652 and
 * restores them in method_5749. Each method_5773 call on the side where field_9236 is false ticks
 * sleep, counts down the dive cooldown, tries to move into the assigned coffin and mirrors the
 * status into SYNCED_STATUS. Owner changes keep BonecraftMinionTracker registered under the
 * current owner's UUID.
 */
package net.bratadex.bonecraft.entity;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1263;
import net.minecraft.class_1266;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1314;
import net.minecraft.class_1315;
import net.minecraft.class_1344;
import net.minecraft.class_1347;
import net.minecraft.class_1352;
import net.minecraft.class_1361;
import net.minecraft.class_1376;
import net.minecraft.class_1384;
import net.minecraft.class_1400;
import net.minecraft.class_1510;
import net.minecraft.class_1564;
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
import net.minecraft.class_243;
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
import net.bratadex.bonecraft.event.EventSystem;
import net.bratadex.bonecraft.minion.BonecraftMinionTracker;
import net.bratadex.bonecraft.minion.CoffinAssignmentHelper;
import net.bratadex.bonecraft.minion.MinionManager;
import net.bratadex.bonecraft.minion.SleepGoal;
import net.bratadex.bonecraft.minion.WorkPlaceAssignmentHelper;
import net.bratadex.bonecraft.minion.ai.MinionAi;
import net.bratadex.bonecraft.minion.job.FollowerBehaviour;
import net.bratadex.bonecraft.minion.job.GuardBehaviour;
import net.bratadex.bonecraft.minion.job.JobBehaviour;
import net.bratadex.bonecraft.minion.job.UnemployedBehaviour;
import net.bratadex.bonecraft.minion.job.WoodcutterBehaviour;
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
 * The GeoEntity side is served by cache and registerControllers. The MinionEntity and
 * TameableEntity overrides read and write the fields declared below.
 */
public class RisenGhoulEntity extends class_1314 implements GeoEntity, MinionEntity, TameableEntity {
    private static final RawAnimation IDLE_ANIMATION = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK_ANIMATION = RawAnimation.begin().thenLoop("walk");
    /**
     * The two one-shot animations play only when triggered by name on attack_controller, so these
     * names must match the triggerAnim calls in method_6121 and DiveJumpGoal.
     */
    private static final RawAnimation ATTACK_ANIMATION = RawAnimation.begin().thenPlay("attack");
    private static final RawAnimation DIVE_JUMP_ANIMATION = RawAnimation.begin().thenPlay("dive_jump");

    /**
     * Passed to MinionAi.melee as extra reach for the priority-6 melee goal.
     */
    private static final double MELEE_REACH_BONUS = 0.75D;

    /**
     * Dive range is compared as a squared distance, so no square root is needed: 20 becomes 400,
     * and a target 10 blocks away (100) qualifies.
     */
    private static final double DIVE_RANGE = 20.0D;
    private static final double DIVE_RANGE_SQUARED = DIVE_RANGE * DIVE_RANGE;
    /**
     * DIVE_DURATION_TICKS is the number of steering steps one dive gets. DIVE_COOLDOWN_TICKS is
     * the wait, counted down in method_5773, before another dive may start.
     */
    private static final int DIVE_DURATION_TICKS = 20;
    private static final int DIVE_COOLDOWN_TICKS = 100;

    /**
     * Keys shared by method_5652 and method_5749. Changing one means values already written under
     * the old key are no longer found on load.
     */
    private static final String OWNER_KEY = "Owner";
    private static final String AWAITING_COFFIN_ASSIGNMENT_KEY = "AwaitingCoffinAssignment";
    private static final String ASSIGNED_COFFIN_X_KEY = "AssignedCoffinX";
    private static final String ASSIGNED_COFFIN_Y_KEY = "AssignedCoffinY";
    private static final String ASSIGNED_COFFIN_Z_KEY = "AssignedCoffinZ";
    private static final String ASSIGNED_COFFIN_WORLD_KEY = "AssignedCoffinWorld";
    private static final String LAST_COFFIN_WAKE_DAY_KEY = "LastCoffinWakeDay";
    private static final String ASSIGNED_WORKPLACE_X_KEY = "AssignedWorkPlaceX";
    private static final String ASSIGNED_WORKPLACE_Y_KEY = "AssignedWorkPlaceY";
    private static final String ASSIGNED_WORKPLACE_Z_KEY = "AssignedWorkPlaceZ";
    private static final String ASSIGNED_WORKPLACE_WORLD_KEY = "AssignedWorkPlaceWorld";
    private static final String AWAITING_WORKPLACE_ASSIGNMENT_KEY = "AwaitingWorkPlaceAssignment";

    /**
     * Returned as-is by getFavoriteFoods; List.of makes the list immutable.
     */
    private static final List<class_1792> FAVORITE_FOODS = List.of(
            class_1802.field_8511,
            class_1802.field_8389,
            class_1802.field_8726,
            class_1802.field_8748,
            class_1802.field_8046);

    /**
     * HUNGER mirrors the value held by minionManager.needs(). SYNCED_STATUS holds a MinionStatus
     * ordinal. Both get their defaults in method_5693.
     */
    private static final class_2940<Integer> HUNGER =
            class_2945.method_12791(RisenGhoulEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> SYNCED_STATUS =
            class_2945.method_12791(RisenGhoulEntity.class, class_2943.field_13327);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Field initializers run in order, and eatingBehaviour reads minionManager on the next line.
     * Declaring it after eatingBehaviour would dereference a null manager.
     */
    private final MinionManager minionManager = new MinionManager(this, this);
    private final JobBehaviour eatingBehaviour = this.minionManager.meals().eatingBehaviour();
    private final JobBehaviour followerBehaviour = new FollowerBehaviour(this);
    private final JobBehaviour guardBehaviour = new GuardBehaviour(this);
    private final JobBehaviour unemployedBehaviour = new UnemployedBehaviour(this);
    private final JobBehaviour woodcutterBehaviour = new WoodcutterBehaviour(this);
    private UUID ownerUuid;
    private class_2338 jobAnchorPos;
    /**
     * Never null after construction, because the constructor sets unemployedBehaviour and
     * setActiveJob maps null to it.
     */
    private JobBehaviour activeJob;
    private JobBehaviour overrideJob;
    private boolean awaitingWorkPlaceAssignment;
    private boolean awaitingCoffinAssignment;
    /**
     * Set only through setStoredInCoffin. It is read in method_5650 so that a ghoul removed while
     * stored stays registered with the tracker.
     */
    private boolean storedInCoffin;
    private class_2338 assignedCoffinPos;
    private class_5321<class_1937> assignedCoffinWorldKey;
    private class_2338 assignedWorkPlacePos;
    private class_5321<class_1937> assignedWorkPlaceWorldKey;
    private class_2960 assignedWorkPlaceBlockId;
    /**
     * Long.MIN_VALUE means no coffin sleep has been recorded, so canSleepInAssignedCoffin passes
     * on any day.
     */
    private long lastCoffinWakeDay = Long.MIN_VALUE;
    /**
     * Reduced by one per method_5773 call where field_9236 is false. DiveJumpGoal may start only
     * when it is 0 or less.
     */
    private int diveCooldownTicks;

    /**
     * activeJob is set before registerJobGoals, so the job goals never see a null job.
     */
    public RisenGhoulEntity(class_1299<? extends class_1314> entityType, class_1937 world) {
        super(entityType, world);
        Bonecraft.LOGGER.info("Spawned entity type: {}", this.method_5864());
        this.field_6194 = 0;
        this.activeJob = this.unemployedBehaviour;
        this.registerJobGoals();
    }

    /**
     * Starts from method_26828's builder and overrides four attribute values.
     */
    public static class_5132.class_5133 createRisenGhoulAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 20.0D)
                .method_26868(class_5134.field_23719, 0.27D)
                .method_26868(class_5134.field_23721, 2.0D)
                .method_26868(class_5134.field_23717, 32.0D);
    }

    @Override
    public MinionManager bonecraft$getMinionManager() {
        return this.minionManager;
    }

    @Override
    public EnumSet<class_1304> getAllowedEquipmentSlots() {
        return EnumSet.of(class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166, class_1304.field_6173, class_1304.field_6171);
    }

    @Override
    protected void method_5959() {
        super.method_5959();
        // Lower numbers come first in the goal selector. The flee goal and class_1347 share
        // priority 0, then DiveJumpGoal (4) precedes ApproachTargetGoal (5) and the melee goal
        // (6).
        this.field_6201.method_6277(0, MinionAi.fleeWhenHurt(this, 0.30D, 0.90D, 1.20D));
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(1, new class_1384(this));
        this.field_6201.method_6277(2, new class_1344(this, 1.2D));
        this.field_6201.method_6277(3, new SleepGoal(this));
        // DiveJumpGoal and ApproachTargetGoal claim the same two controls, so a dive at priority 4
        // can take over from an approach running at priority 5.
        this.field_6201.method_6277(4, new DiveJumpGoal());
        this.field_6201.method_6277(5, new ApproachTargetGoal());
        this.field_6201.method_6277(6, MinionAi.melee(this, 1.2D, true, MELEE_REACH_BONUS));
        this.field_6201.method_6277(8, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(9, new class_1376(this));
        // Target goals are tried for the six listed entity classes in priority order, 1 through 6.
        this.field_6185.method_6277(1, new class_1400<>(this, class_1642.class, true));
        this.field_6185.method_6277(2, new class_1400<>(this, class_1613.class, true));
        this.field_6185.method_6277(3, new class_1400<>(this, class_1646.class, true));
        this.field_6185.method_6277(4, new class_1400<>(this, class_1564.class, true));
        this.field_6185.method_6277(5, new class_1400<>(this, class_1632.class, true));
        this.field_6185.method_6277(6, new class_1400<>(this, class_1510.class, true));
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
        // Acceptance needs three things: method_32326 must give a slot, canUseEquipmentSlot must
        // allow it, and super must agree. The short-circuit means super is asked only for allowed
        // slots.
        class_1304 slot = method_32326(stack);

        return slot != null && canUseEquipmentSlot(slot) && super.method_18397(stack);
    }

    @Override
    public class_1315 method_5943(class_5425 world, class_1266 difficulty, class_3730 spawnReason, class_1315 entityData) {
        class_2487 entityNbt = null;

        class_1315 initializedData = super.method_5943(world, difficulty, spawnReason, entityData);
        // method_5773 calls the same meal-scheduling method again, so this is not the only chance
        // to schedule.
        this.bonecraft$ensureMealEventScheduled(world);

        return initializedData;
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);

        // HUNGER starts at 0 and SYNCED_STATUS at the STAYING ordinal. This matches the fallback
        // job, unemployedBehaviour, which jobForStatus also returns for STAYING.
        builder.method_56912(HUNGER, 0);
        builder.method_56912(SYNCED_STATUS, MinionStatus.STAYING.ordinal());
    }

    @Override
    public void method_5674(class_2940<?> data) {
        super.method_5674(data);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The movement controller blends over 5 ticks between walk and idle. The attack controller
        // returns STOP by default, so it plays only what triggerAnim starts.
        controllers.add(new AnimationController(this, "movement_controller", 5, this::movementController));
        controllers.add(new AnimationController(this, "attack_controller", 0, state -> PlayState.STOP)
                .triggerableAnim("attack", ATTACK_ANIMATION)
                .triggerableAnim("dive_jump", DIVE_JUMP_ANIMATION));
    }

    private <E extends RisenGhoulEntity> PlayState movementController(AnimationState<E> state) {
        return state.setAndContinue(state.isMoving() ? WALK_ANIMATION : IDLE_ANIMATION);
    }

    @Override
    public boolean method_6121(class_1297 target) {
        boolean attacked = super.method_6121(target);

        // The animation triggers only where field_9236 is false and only when super reports a hit.
        // DiveJumpGoal also calls this method, so a landed dive plays attack as well.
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
        // The sunlight check runs on both sides. Everything inside the next block runs only where
        // field_9236 is false.
        super.method_5773();
        UndeadSunlightHelper.burnInSunlightIfNeeded(this.method_37908(), this);

        if (!this.method_37908().field_9236) {
            if (this.field_6012 % 20 == 0) {
            }

            // Sleep ticks before any early return below, so sleep state advances even when the
            // rest of the update is skipped.
            this.minionManager.sleep().tick();

            if (this.diveCooldownTicks > 0) {
                --this.diveCooldownTicks;
            }

            // The coffin attempt needs three things: the sleeping window, both coffin fields set,
            // and no coffin sleep recorded yet for the current day.
            if (this.method_37908() instanceof class_3218 serverWorld && this.isSleepingWindowNow()) {
                if (this.hasAssignedCoffin() && this.canSleepInAssignedCoffin()) {
                    this.tryStoreInAssignedCoffin(serverWorld);
                }
            }

            // Ends the call once method_31481 is true, so nothing below touches this entity
            // afterwards.
            if (this.method_31481()) {
                return;
            }

            // While sleep is requested, the owner check, anchor, status sync and meal scheduling
            // below are all skipped for this call.
            if (this.minionManager.sleep().isSleepRequested()) {
                return;
            }

            // An ownerless ghoul with any job other than unemployed is put back to STAYING through
            // setStatus.
            if (this.getOwner() == null && this.getActiveJob() != this.unemployedBehaviour) {
                this.setStatus(MinionStatus.STAYING);
            }

            // Gives an unemployed ghoul an anchor at its current block position the first time
            // none is set.
            if (this.getActiveJob() == this.unemployedBehaviour && this.jobAnchorPos == null) {
                this.jobAnchorPos = this.method_24515().method_10062();
            }

            this.syncStatusToTracker();
        }

        // Reached only when neither early return fired, so a removed or sleeping ghoul does not
        // reschedule meals here.
        if (this.method_37908() instanceof class_5425 worldAccess) {
            this.bonecraft$ensureMealEventScheduled(worldAccess);
        }
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        if (this.ownerUuid != null) {
            nbt.method_25927(OWNER_KEY, this.ownerUuid);
        }
        // The job is saved as the MinionStatus name from getJobStatus. On load it goes back
        // through MinionStatus.fromStoredValue and jobForStatus.
        nbt.method_10582("ActiveJob", this.getJobStatus().name());
        // Each optional position is written as three int keys. The loader restores it only when
        // all three are present.
        if (this.jobAnchorPos != null) {
            nbt.method_10569("JobAnchorX", this.jobAnchorPos.method_10263());
            nbt.method_10569("JobAnchorY", this.jobAnchorPos.method_10264());
            nbt.method_10569("JobAnchorZ", this.jobAnchorPos.method_10260());
        }
        nbt.method_10556(AWAITING_WORKPLACE_ASSIGNMENT_KEY, this.awaitingWorkPlaceAssignment);
        nbt.method_10556(AWAITING_COFFIN_ASSIGNMENT_KEY, this.awaitingCoffinAssignment);
        if (this.assignedCoffinPos != null) {
            nbt.method_10569(ASSIGNED_COFFIN_X_KEY, this.assignedCoffinPos.method_10263());
            nbt.method_10569(ASSIGNED_COFFIN_Y_KEY, this.assignedCoffinPos.method_10264());
            nbt.method_10569(ASSIGNED_COFFIN_Z_KEY, this.assignedCoffinPos.method_10260());
        }
        if (this.assignedCoffinWorldKey != null) {
            nbt.method_10582(ASSIGNED_COFFIN_WORLD_KEY, this.assignedCoffinWorldKey.method_29177().toString());
        }
        // Always written; an unset value round-trips as Long.MIN_VALUE.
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
        // minionManager writes its own state into the same compound, after this class's keys.
        this.minionManager.writeToNbt(nbt);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        this.ownerUuid = nbt.method_25928(OWNER_KEY) ? nbt.method_25926(OWNER_KEY) : null;
        // setActiveJob runs before the anchor and workplace fields are loaded, so any anchor it
        // picks is replaced just below. The woodcutter anchor fallback is therefore repeated once
        // the workplace is known.
        if (nbt.method_10545("ActiveJob")) {
            this.setActiveJob(this.jobForStatus(MinionStatus.fromStoredValue(nbt.method_10558("ActiveJob"))));
        }
        // Missing keys clear the field instead of keeping the value held before loading.
        if (nbt.method_10545("JobAnchorX") && nbt.method_10545("JobAnchorY") && nbt.method_10545("JobAnchorZ")) {
            this.jobAnchorPos = new class_2338(nbt.method_10550("JobAnchorX"), nbt.method_10550("JobAnchorY"), nbt.method_10550("JobAnchorZ"));
        } else {
            this.jobAnchorPos = null;
        }
        this.awaitingWorkPlaceAssignment = nbt.method_10577(AWAITING_WORKPLACE_ASSIGNMENT_KEY);
        this.awaitingCoffinAssignment = nbt.method_10577(AWAITING_COFFIN_ASSIGNMENT_KEY);
        if (nbt.method_10545(ASSIGNED_COFFIN_X_KEY)
                && nbt.method_10545(ASSIGNED_COFFIN_Y_KEY)
                && nbt.method_10545(ASSIGNED_COFFIN_Z_KEY)) {
            this.assignedCoffinPos = new class_2338(nbt.method_10550(ASSIGNED_COFFIN_X_KEY), nbt.method_10550(ASSIGNED_COFFIN_Y_KEY), nbt.method_10550(ASSIGNED_COFFIN_Z_KEY));
        } else {
            this.assignedCoffinPos = null;
        }
        if (nbt.method_10545(ASSIGNED_COFFIN_WORLD_KEY)) {
            // If method_12829 returns null for the stored string, the world key stays null and
            // hasAssignedCoffin reports false.
            class_2960 worldId = class_2960.method_12829(nbt.method_10558(ASSIGNED_COFFIN_WORLD_KEY));
            this.assignedCoffinWorldKey = worldId == null ? null : class_5321.method_29179(class_7924.field_41223, worldId);
        } else {
            this.assignedCoffinWorldKey = null;
        }
        this.lastCoffinWakeDay = nbt.method_10545(LAST_COFFIN_WAKE_DAY_KEY)
                ? nbt.method_10537(LAST_COFFIN_WAKE_DAY_KEY)
                : Long.MIN_VALUE;
        if (nbt.method_10545(ASSIGNED_WORKPLACE_X_KEY)
                && nbt.method_10545(ASSIGNED_WORKPLACE_Y_KEY)
                && nbt.method_10545(ASSIGNED_WORKPLACE_Z_KEY)) {
            this.assignedWorkPlacePos = new class_2338(nbt.method_10550(ASSIGNED_WORKPLACE_X_KEY), nbt.method_10550(ASSIGNED_WORKPLACE_Y_KEY), nbt.method_10550(ASSIGNED_WORKPLACE_Z_KEY));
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
        // Re-registers the loaded workplace with EventSystem. This needs the assigned position,
        // the block id and a class_3218 world.
        this.registerAssignedWorkPlace();
        if (this.activeJob == this.woodcutterBehaviour && this.jobAnchorPos == null && this.assignedWorkPlacePos != null) {
            this.jobAnchorPos = this.assignedWorkPlacePos.method_10062();
        }
        // The order is fixed: manager state is read first, then meal state is applied from the
        // tracker, then the status is mirrored with everything loaded.
        this.minionManager.readFromNbt(nbt);
        this.minionManager.applyMealStateFromTracker();
        this.syncStatusToTracker();
    }

    @Override
    public UUID method_6139() {
        return this.ownerUuid;
    }

    @Override
    public void method_6174(UUID ownerUuid) {
        // previousOwner lets a change from one owner to another move the tracker entry.
        UUID previousOwner = this.ownerUuid;

        this.ownerUuid = ownerUuid;

        // Tracker work happens only for a non-null owner, where field_9236 is false, and when
        // method_14190 with this entity's own method_5667 returns this same instance. A null owner
        // leaves the tracker untouched; clearOwner does that unregistering.
        if (!this.method_37908().field_9236
                && ownerUuid != null
                && this.method_37908() instanceof class_3218 serverWorld
                && serverWorld.method_14190(this.method_5667()) == this) {
            // For example, switching from owner A to owner B unregisters under A, then registers
            // under B. Re-setting A only registers again.
            if (previousOwner != null && !previousOwner.equals(ownerUuid)) {
                BonecraftMinionTracker.unregister(serverWorld, previousOwner, this.method_5667());
            }
            BonecraftMinionTracker.register(serverWorld, ownerUuid, this);
        }
    }

    @Override
    public void bindTo(class_1657 player) {
        // Setting the owner first lets the tracker register before the status changes to
        // FOLLOWING.
        this.method_6174(player.method_5667());
        this.setStatus(MinionStatus.FOLLOWING);
        this.syncStatusToTracker();
    }

    @Override
    public void clearOwner() {
        // The unregister uses the old ownerUuid, so it must happen before the field is nulled.
        if (!this.method_37908().field_9236
                && this.ownerUuid != null
                && this.method_37908() instanceof class_3218 serverWorld) {
            BonecraftMinionTracker.unregister(serverWorld, this.ownerUuid, this.method_5667());
        }
        this.ownerUuid = null;
        this.setStatus(MinionStatus.STAYING);
        this.setOverrideJob(null);
        // Resets all assignments so a later owner starts fresh. The anchor moves to the current
        // block position.
        this.jobAnchorPos = this.method_24515().method_10062();
        this.clearAssignedChest();
        this.awaitingCoffinAssignment = false;
        this.clearAssignedCoffin();
        this.clearAssignedWorkPlace();
        this.syncStatusToTracker();
    }

    public class_1657 getOwner() {
        if (this.ownerUuid == null) {
            return null;
        }

        // Resolves only through a class_3218 world's player list. On any other world this returns
        // null even when ownerUuid is set.
        if (this.method_37908() instanceof class_3218 serverWorld) {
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
        // The value written to the tracker is the one needs() reports back, not the argument, so
        // both stay in agreement.
        this.minionManager.needs().setHunger(hunger);
        if (this.field_6011 != null) {
            this.field_6011.method_12778(HUNGER, this.minionManager.needs().getHunger());
        }
    }

    @Override
    public void bonecraft$syncHungerToDataTracker(int hunger) {
        // The null guard allows calls while field_6011 is not yet set.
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
    public class_2338 getJobAnchorPos() {
        return this.jobAnchorPos;
    }

    @Override
    public void setJobAnchorPos(class_2338 pos) {
        this.jobAnchorPos = pos == null ? null : pos.method_10062();
    }

    @Override
    public JobBehaviour getActiveJob() {
        return this.activeJob;
    }

    @Override
    public void setActiveJob(JobBehaviour activeJob) {
        // A null argument falls back to unemployedBehaviour.
        this.activeJob = activeJob == null ? this.unemployedBehaviour : activeJob;
        // A woodcutter with a workplace always re-anchors to it, replacing any existing anchor.
        if (this.activeJob == this.woodcutterBehaviour && this.assignedWorkPlacePos != null) {
            this.jobAnchorPos = this.assignedWorkPlacePos.method_10062();
        }
        // Unemployed and guard jobs keep an existing anchor and only set one at the current
        // position when none exists. Follower leaves the anchor unchanged.
        if ((this.activeJob == this.unemployedBehaviour || this.activeJob == this.guardBehaviour) && this.jobAnchorPos == null) {
            this.jobAnchorPos = this.method_24515().method_10062();
        }
        this.syncStatusToTracker();
    }

    @Override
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
        // Where field_9236 is true, the status comes from the ordinal in SYNCED_STATUS. Elsewhere
        // it is computed by the interface default.
        if (this.method_37908().field_9236) {
            return MinionStatus.fromOrdinal(this.field_6011.method_12789(SYNCED_STATUS));
        }

        return MinionEntity.super.getStatus();
    }

    private void syncStatusToTracker() {
        if (this.method_37908().field_9236 || this.field_6011 == null) {
            return;
        }
        // Uses the interface default directly, bypassing this class's getStatus, and writes only
        // when the ordinal has changed.
        int syncedStatus = MinionEntity.super.getStatus().ordinal();
        if (this.field_6011.method_12789(SYNCED_STATUS).intValue() != syncedStatus) {
            this.field_6011.method_12778(SYNCED_STATUS, syncedStatus);
        }
    }

    private JobBehaviour jobForStatus(MinionStatus status) {
        if (status == MinionStatus.FOLLOWING) {
            return this.followerBehaviour;
        }
        if (status == MinionStatus.GUARDING) {
            return this.guardBehaviour;
        }
        // Any status with isWoodcutterState maps to woodcutterBehaviour. A null or unmatched
        // status maps to unemployed.
        if (status != null && status.isWoodcutterState()) {
            return this.woodcutterBehaviour;
        }
        return this.unemployedBehaviour;
    }

    @Override
    public JobBehaviour getJobForStatus(MinionStatus status) {
        return this.jobForStatus(status);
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
    public class_2338 getAssignedCoffinPos() {
        return this.assignedCoffinPos;
    }

    @Override
    public class_5321<class_1937> getAssignedCoffinWorldKey() {
        return this.assignedCoffinWorldKey;
    }

    @Override
    public void assignCoffin(class_3218 world, class_2338 pos) {
        // Either argument may be null, which leaves hasAssignedCoffin false. The awaiting flag is
        // cleared in every case, while lastCoffinWakeDay is kept.
        this.assignedCoffinPos = pos == null ? null : pos.method_10062();
        this.assignedCoffinWorldKey = world == null ? null : world.method_27983();
        this.awaitingCoffinAssignment = false;
    }

    @Override
    public void clearAssignedCoffin() {
        this.assignedCoffinPos = null;
        this.assignedCoffinWorldKey = null;
        this.awaitingCoffinAssignment = false;
        // Resetting the day lets a newly assigned coffin be used on the same day.
        this.lastCoffinWakeDay = Long.MIN_VALUE;
    }

    public void setStoredInCoffin(boolean storedInCoffin) {
        this.storedInCoffin = storedInCoffin;
    }

    private boolean canSleepInAssignedCoffin() {
        // floorDiv keeps negative times on the earlier day. For example, time 76000 gives day 3,
        // and the ghoul may sleep if lastCoffinWakeDay is 2 or lower.
        long currentDay = Math.floorDiv(this.method_37908().method_8532(), 24000L);
        return currentDay > this.lastCoffinWakeDay;
    }

    // Sleep lasts from tick 0 to tick 12000 of each day.
    private long getTicksUntilWake(class_3218 world) {
        // For example, world time 76000 gives offset 4000 and 8000 ticks until wake. Time 90000
        // gives offset 18000, which is past 12000, so the result is 0.
        long timeOfDay = Math.floorMod(world.method_8532(), 24000L);
        long offset = Math.floorMod(timeOfDay - 0L, 24000L);
        long sleepDuration = 12000L;

        if (offset >= sleepDuration) {
            return 0L;
        }

        return sleepDuration - offset;
    }

    private boolean tryStoreInAssignedCoffin(class_3218 world) {
        // Only a coffin in the ghoul's current world is used; otherwise nothing is recorded.
        if (!world.method_27983().equals(this.assignedCoffinWorldKey)) {
            return false;
        }
        class_2338 coffinPos = CoffinAssignmentHelper.resolveCoffinSleepPos(world, this.assignedCoffinPos);
        if (coffinPos == null) {
            return false;
        }

        class_2586 blockEntity = world.method_8321(coffinPos);
        if (blockEntity instanceof CoffinBlockEntity coffinBlockEntity) {
            // The day is recorded once a CoffinBlockEntity is found, even if storeRisenGhoul
            // returns false. Further attempts are then refused until the next day.
            long currentDay = Math.floorDiv(world.method_8532(), 24000L);
            this.lastCoffinWakeDay = currentDay;
            // The wake time passed is absolute: 76000 plus 8000 gives 84000.
            return coffinBlockEntity.storeRisenGhoul(this, world.method_8532() + this.getTicksUntilWake(world));
        }

        return false;
    }

    @Override
    public boolean hasAssignedWorkPlace() {
        return this.assignedWorkPlacePos != null && this.assignedWorkPlaceWorldKey != null;
    }

    @Override
    public class_2338 getAssignedWorkPlacePos() {
        return this.assignedWorkPlacePos;
    }

    @Override
    public class_5321<class_1937> getAssignedWorkPlaceWorldKey() {
        return this.assignedWorkPlaceWorldKey;
    }

    @Override
    public void assignWorkPlace(class_3218 world, class_2338 pos) {
        // The block id comes from the block state currently at pos. A null id makes the
        // three-argument overload ignore the call.
        this.assignWorkPlace(world, pos, WorkPlaceAssignmentHelper.getSupportedWorkPlaceBlockId(world.method_8320(pos)));
    }

    @Override
    public void assignWorkPlace(class_3218 world, class_2338 pos, class_2960 blockId) {
        // The block state at pos is checked even when a block id is given. An unsupported block
        // leaves the current assignment untouched.
        if (blockId == null || !WorkPlaceAssignmentHelper.isSupportedWorkPlace(world.method_8320(pos))) {
            return;
        }
        this.assignedWorkPlacePos = pos.method_10062();
        this.assignedWorkPlaceWorldKey = world.method_27983();
        this.assignedWorkPlaceBlockId = blockId;
        this.awaitingWorkPlaceAssignment = false;
        this.registerAssignedWorkPlace();
        // A woodcutter re-anchors to the new workplace at once. Other jobs pick it up when
        // setActiveJob switches to woodcutter.
        if (this.activeJob == this.woodcutterBehaviour) {
            this.jobAnchorPos = this.assignedWorkPlacePos;
        }
    }

    @Override
    public void clearAssignedWorkPlace() {
        this.assignedWorkPlacePos = null;
        this.assignedWorkPlaceWorldKey = null;
        this.assignedWorkPlaceBlockId = null;
        this.awaitingWorkPlaceAssignment = false;
    }

    @Override
    public class_3218 getAssignedWorkPlaceWorld() {
        // The current world is returned when its key matches. Otherwise the server is asked for
        // the world by key. Without a class_3218 world the result is null.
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
    public class_2960 getAssignedWorkPlaceBlockId() {
        return this.assignedWorkPlaceBlockId;
    }

    private void registerAssignedWorkPlace() {
        // Registers with EventSystem of the ghoul's current world.
        if (this.assignedWorkPlacePos == null || this.assignedWorkPlaceBlockId == null || !(this.method_37908() instanceof class_3218 serverWorld)) {
            return;
        }
        EventSystem.get(serverWorld).registerWorkPost(this.assignedWorkPlacePos, this.assignedWorkPlaceBlockId);
    }

    @Override
    public class_3218 getAssignedChestWorld() {
        return this.minionManager.chest().getAssignedChestWorld();
    }

    @Override
    public class_1263 getAssignedChestInventory(class_3218 world) {
        return this.minionManager.chest().getAssignedChestInventory(world);
    }

    private void registerJobGoals() {
        // All five behaviours share priority 6 with the melee goal added in method_5959.
        this.field_6201.method_6277(6, this.eatingBehaviour);
        this.field_6201.method_6277(6, this.followerBehaviour);
        this.field_6201.method_6277(6, this.guardBehaviour);
        this.field_6201.method_6277(6, this.unemployedBehaviour);
        this.field_6201.method_6277(6, this.woodcutterBehaviour);
    }

    @Override
    public void method_5650(class_1297.class_5529 reason) {
        // When method_31486 is true on reason, the tracker entry and the scheduled meal are
        // cleaned up. A ghoul with storedInCoffin set keeps its tracker entry.
        if (!this.method_37908().field_9236 && reason.method_31486()
                && this.method_37908() instanceof class_3218 serverWorld) {
            if (!this.storedInCoffin && this.ownerUuid != null) {
                BonecraftMinionTracker.unregister(serverWorld, this.ownerUuid, this.method_5667());
            }
            this.minionManager.meals().cancelScheduledMealEvent(serverWorld);
        }
        // Inventory and equipment drop only for removal reason field_26998, before super runs.
        if (!this.method_37908().field_9236 && reason == class_1297.class_5529.field_26998
                && this.method_37908() instanceof class_3218 serverWorld) {
            this.dropInventoryAndEquipment(serverWorld);
        }
        super.method_5650(reason);
    }

    @Override
    public class_1309 method_35057() {
        return this.getOwner();
    }

    @Override
    public class_1924 method_48926() {
        return super.method_37908();
    }

    /**
     * DiveJumpGoal steers the ghoul toward its target for up to DIVE_DURATION_TICKS steps and
     * tries a single hit once in melee range. Starting a dive sets the cooldown and triggers
     * dive_jump.
     */
    private final class DiveJumpGoal extends class_1352 {
        private class_1309 target;
        private int remainingTicks;
        private boolean attacked;

        private DiveJumpGoal() {
            this.method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
        }

        @Override
        public boolean method_6264() {
            // Distance is computed only for a non-null candidate. The 0.0 placeholder is never
            // used, since a null candidate fails the next test.
            class_1309 candidate = RisenGhoulEntity.this.method_5968();
            double distanceSquared = candidate == null ? 0.0D : RisenGhoulEntity.this.method_5858(candidate);
            // The target must be farther than melee range but nearer than 20 blocks. For example,
            // widths of 0.6 give a squared melee range of 3.24, so squared distances between 3.24
            // and 400 qualify. The last condition requires field_5974.method_43048(100) to return
            // 0.
            return RisenGhoulEntity.this.diveCooldownTicks <= 0
                    && candidate != null
                    && candidate.method_5805()
                    && MinionAi.canEngageTarget(RisenGhoulEntity.this, candidate)
                    && distanceSquared > this.getMeleeRangeSquared(candidate)
                    && distanceSquared < DIVE_RANGE_SQUARED
                    && RisenGhoulEntity.this.field_5974.method_43048(100) == 0;
        }

        @Override
        public boolean method_6266() {
            // Continues while steps remain and the remembered target still passes method_5805. The
            // target is fixed at start and does not follow later changes from method_5968.
            return this.remainingTicks > 0 && this.target != null && this.target.method_5805();
        }

        @Override
        public void method_6269() {
            this.target = RisenGhoulEntity.this.method_5968();
            this.remainingTicks = DIVE_DURATION_TICKS;
            this.attacked = false;
            // The cooldown is set when the dive starts, not when it ends, so the 100 ticks include
            // the dive itself.
            RisenGhoulEntity.this.diveCooldownTicks = DIVE_COOLDOWN_TICKS;
            RisenGhoulEntity.this.method_6092(new class_1293(class_1294.field_5906, 100, 0));
            RisenGhoulEntity.this.method_5942().method_6340();
            RisenGhoulEntity.this.triggerAnim("attack_controller", "dive_jump");
        }

        @Override
        public void method_6270() {
            this.target = null;
            this.remainingTicks = 0;
        }

        @Override
        public void method_6268() {
            if (this.target == null || !this.target.method_5805()) {
                return;
            }

            RisenGhoulEntity.this.method_5988().method_6226(this.target, 30.0F, 30.0F);

            // Aims at half the target's height above its position and re-aims each step, so a
            // moving target is followed.
            class_243 targetPosition = this.target.method_19538().method_1031(0.0D, this.target.method_17682() * 0.5D, 0.0D);
            class_243 displacement = targetPosition.method_1020(RisenGhoulEntity.this.method_19538());
            double ticks = Math.max(1, this.remainingTicks);

            // Extra upward speed to offset gravity over the remaining ticks.
            double verticalGravityCompensation = 0.08D * (ticks - 1.0D) * 0.5D;
            // Velocity covers the remaining displacement evenly over the remaining steps. For
            // example, 10 blocks along x with 20 steps left gives 0.5 per step, and vertical
            // compensation 0.08 × 19 × 0.5 = 0.76.
            RisenGhoulEntity.this.method_18800(displacement.field_1352 / ticks, displacement.field_1351 / ticks + verticalGravityCompensation, displacement.field_1350 / ticks);

            // attacked stays false after a missed swing, so the ghoul retries each step in range
            // until one hit lands. No further hits are tried after that.
            if (!this.attacked && RisenGhoulEntity.this.method_5858(this.target) <= this.getMeleeRangeSquared(this.target)) {
                this.attacked = RisenGhoulEntity.this.method_6121(this.target);
            }

            --this.remainingTicks;
        }

        private double getMeleeRangeSquared(class_1309 candidate) {
            // Twice the ghoul's method_17681 plus the target's, squared. For example, 0.6 and 0.6
            // give reach 1.8 and a squared value of 3.24.
            double reach = RisenGhoulEntity.this.method_17681() * 2.0D + candidate.method_17681();
            return reach * reach;
        }
    }

    /**
     * ApproachTargetGoal paths toward the target while it is outside melee range, then yields so
     * the melee goal can act.
     */
    private final class ApproachTargetGoal extends class_1352 {
        private ApproachTargetGoal() {
            this.method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
        }

        @Override
        public boolean method_6264() {
            class_1309 target = RisenGhoulEntity.this.method_5968();
            return target != null
                    && target.method_5805()
                    && MinionAi.canEngageTarget(RisenGhoulEntity.this, target)
                    && RisenGhoulEntity.this.method_5858(target) > this.getMeleeRangeSquared(target);
        }

        @Override
        public boolean method_6266() {
            // The continue check repeats the start check, so the goal ends as soon as the target
            // is dead, disengaged or within melee range.
            return this.method_6264();
        }

        @Override
        public void method_6268() {
            class_1309 target = RisenGhoulEntity.this.method_5968();
            if (target == null) {
                return;
            }

            RisenGhoulEntity.this.method_5988().method_6226(target, 30.0F, 30.0F);
            // The path is requested again on each method_6268 call at speed 1.2, so it tracks the
            // target's current position.
            RisenGhoulEntity.this.method_5942().method_6335(target, 1.2D);
        }

        private double getMeleeRangeSquared(class_1309 target) {
            double reach = RisenGhoulEntity.this.method_17681() * 2.0D + target.method_17681();
            return reach * reach;
        }
    }
}
