/*
 * Defines a GeckoLib-animated minion mob that an owning player binds and gives a coffin and a
 * workplace, and that works through swappable JobBehaviour goals. On each server-side method_5773
 * pass it ticks sleep through MinionManager, resets ownerless workers to STAYING, runs the current
 * job and copies the derived MinionStatus into the SYNCED_STATUS tracker entry, which clients read
 * back in getStatus. Combat mixes melee and bow fire. Arrows come from the pocket inventory, and a
 * bowDrawn flag pairs each bow_shot trigger with a later bow_release. Owner, job, anchor, coffin
 * and workplace state round-trip through NBT; after loading, the job is re-derived from the stored
 * status and workplace, and the owner is kept registered in BonecraftMinionTracker.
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
import net.minecraft.class_1667;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1924;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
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
import net.bratadex.bonecraft.event.EventSystem;
import net.bratadex.bonecraft.minion.BonecraftMinionTracker;
import net.bratadex.bonecraft.minion.MinionManager;
import net.bratadex.bonecraft.minion.SleepGoal;
import net.bratadex.bonecraft.minion.WorkPlaceAssignmentHelper;
import net.bratadex.bonecraft.minion.ai.MinionAi;
import net.bratadex.bonecraft.minion.job.FollowerBehaviour;
import net.bratadex.bonecraft.minion.job.GuardBehaviour;
import net.bratadex.bonecraft.minion.job.JobBehaviour;
import net.bratadex.bonecraft.minion.job.UnemployedBehaviour;
import net.bratadex.bonecraft.minion.job.WoodcutterBehaviour;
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
 * Extends class_1314 and fills three roles: GeckoLib animatable through cache and
 * registerControllers, MinionEntity through the shared minionManager, and TameableEntity through
 * ownerUuid.
 */
public class RisenSkeletonEntity extends class_1314 implements GeoEntity, MinionEntity, TameableEntity {

    private static final RawAnimation IDLE_ANIMATION = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK_ANIMATION = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation ATTACK_ANIMATION = RawAnimation.begin().thenPlay("attack");
    /**
     * Plays bow_release once, then holds bow_draw, so after a shot the model stays drawn until
     * BOW_RELEASE_ANIMATION is triggered; bowDrawn mirrors that held pose.
     */
    private static final RawAnimation BOW_SHOT_ANIMATION = RawAnimation.begin().thenPlay("bow_release").thenPlayAndHold("bow_draw");
    private static final RawAnimation BOW_RELEASE_ANIMATION = RawAnimation.begin().thenPlay("bow_release");
    private static final double MELEE_RANGE = 2.25D;
    /**
     * Squared forms let distance checks compare directly with method_5858 results without a square
     * root: 2.25 squared is 5.0625 and 24 squared is 576.
     */
    private static final double MELEE_RANGE_SQUARED = MELEE_RANGE * MELEE_RANGE;
    private static final double RANGED_RANGE = 24.0D;
    private static final double RANGED_RANGE_SQUARED = RANGED_RANGE * RANGED_RANGE;
    private static final double RANGED_STRAFE_DISTANCE = 3.0D;
    private static final int MELEE_ATTACK_COOLDOWN_TICKS = 18;
    /**
     * Minimum and maximum share the value 30, and both are handed to computeRangedCooldown.
     */
    private static final int RANGED_ATTACK_COOLDOWN_MIN_TICKS = 30;
    private static final int RANGED_ATTACK_COOLDOWN_MAX_TICKS = 30;
    /**
     * Number of strafe calls between sideways direction flips in SkeletonHybridAttackGoal.strafe.
     */
    private static final int RANGED_STRAFE_SWITCH_INTERVAL_TICKS = 12;
    private static final float RANGED_PROJECTILE_SPEED = 1.6F;
    private static final float RANGED_PROJECTILE_INACCURACY = 0.3F;
    /**
     * NBT keys for owner, coffin and workplace state; the job and job anchor entries use the
     * inline literals ActiveJob and JobAnchorX/Y/Z instead.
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
    private static final String ASSIGNED_WORKPLACE_BLOCK_KEY = "AssignedWorkPlaceBlock";
    private static final List<class_1792> FAVORITE_FOODS = List.of(class_1802.field_8324, class_1802.field_8713);
    /**
     * Both entries are integers registered on this class. HUNGER mirrors minionManager.needs(),
     * and SYNCED_STATUS carries a MinionStatus ordinal so the client side can read the status.
     */
    private static final class_2940<Integer> HUNGER = class_2945.method_12791(RisenSkeletonEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> SYNCED_STATUS = class_2945.method_12791(RisenSkeletonEntity.class, class_2943.field_13327);
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Built with this for both constructor arguments. eatingBehaviour is taken from it on the next
     * line, so this field must stay declared before the behaviour fields.
     */
    private final MinionManager minionManager = new MinionManager(this, this);
    private final JobBehaviour eatingBehaviour = minionManager.meals().eatingBehaviour();
    /**
     * Each JobBehaviour instance is fixed for the entity's life; activeJob, setActiveJob and
     * jobForStatus compare against these by identity.
     */
    private final JobBehaviour followerBehaviour = new FollowerBehaviour(this);
    private final JobBehaviour guardBehaviour = new GuardBehaviour(this);
    private final JobBehaviour unemployedBehaviour = new UnemployedBehaviour(this);
    private final JobBehaviour woodcutterBehaviour = new WoodcutterBehaviour(this);
    private UUID ownerUuid;
    private class_2338 jobAnchorPos;
    /**
     * After setActiveJob, activeJob is never null, because a null argument is replaced by
     * unemployedBehaviour; overrideJob may be null.
     */
    private JobBehaviour activeJob;
    private JobBehaviour overrideJob;
    private boolean awaitingCoffinAssignment;
    private boolean awaitingWorkPlaceAssignment;
    private boolean storedInCoffin;
    private class_2338 assignedCoffinPos;
    private class_5321<class_1937> assignedCoffinWorldKey;
    /**
     * Long.MIN_VALUE is the value used when no wake day is stored, and clearAssignedCoffin resets
     * to it.
     */
    private long lastCoffinWakeDay = Long.MIN_VALUE;
    private class_2338 assignedWorkPlacePos;
    private class_5321<class_1937> assignedWorkPlaceWorldKey;
    private class_2960 assignedWorkPlaceBlockId;
    /**
     * Counts down by one per tickFleeArrow call while positive; a shot from that method reloads it
     * from computeRangedCooldown.
     */
    private int fleeArrowCooldownTicks;
    /**
     * Set after each bow_shot trigger in shootArrow; method_5773 clears it and triggers
     * bow_release once the target or the ammunition is gone.
     */
    private boolean bowDrawn;

    public RisenSkeletonEntity(class_1299<? extends class_1314> entityType, class_1937 world) {
        super(entityType, world);
        Bonecraft.LOGGER.info("Spawned entity type: {}", this.method_5864());
        // activeJob starts at unemployedBehaviour, and the five job goals are added here in the
        // constructor rather than in method_5959.
        this.field_6194 = 0;
        this.activeJob = unemployedBehaviour;
        this.registerJobGoals();
    }

    public static class_5132.class_5133 createRisenSkeletonAttributes() {
        // Starts from class_1308.method_26828 and sets four attributes; another attribute goes in
        // as one more method_26868 call in the same chain.
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 20.0D)
                .method_26868(class_5134.field_23719, 0.24D)
                .method_26868(class_5134.field_23721, 3.0D)
                .method_26868(class_5134.field_23717, 32.0D);
    }

    @Override
    public MinionManager bonecraft$getMinionManager() {
        return minionManager;
    }

    @Override
    public EnumSet<class_1304> getAllowedEquipmentSlots() {
        // Six class_1304 slots are allowed; method_18397 filters stacks through
        // canUseEquipmentSlot.
        return EnumSet.of(class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166, class_1304.field_6173, class_1304.field_6171);
    }

    @Override
    protected void method_5959() {
        super.method_5959();
        // fleeWhenHurt is handed tickFleeArrow as a callback, so shots can be fired through that
        // goal under the same bow, arrow, range and method_6057 checks; it shares slot 0 with
        // class_1347.
        this.field_6201.method_6277(0, MinionAi.fleeWhenHurt(this, 0.5D, 0.9D, 1.2D, this::tickFleeArrow));
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(1, new class_1384(this));
        this.field_6201.method_6277(2, new SleepGoal(this));
        // The ranged-availability lambda needs both a bow in the main hand and at least one arrow
        // in the pocket. shootArrow and moveAwayAtRange are passed as method references, and the
        // last supplier always returns true.
        this.field_6201.method_6277(3, MinionAi.hybridCombat(this, 1.2D, MELEE_RANGE, RANGED_RANGE, MELEE_ATTACK_COOLDOWN_TICKS, RANGED_ATTACK_COOLDOWN_MIN_TICKS, RANGED_ATTACK_COOLDOWN_MAX_TICKS, () -> hasBowEquipped() && hasArrowsInPocket(), this::shootArrow, this::moveAwayAtRange, () -> true));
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
        class_1304 slot = method_32326(stack);
        // A stack is accepted only when method_32326 finds a slot, that slot passes
        // canUseEquipmentSlot, and super also agrees; a null slot short-circuits before
        // canUseEquipmentSlot sees it.
        return slot != null && canUseEquipmentSlot(slot) && super.method_18397(stack);
    }

    @Override
    public class_1315 method_5943(class_5425 world, class_1266 difficulty, class_3730 spawnReason, class_1315 entityData) {
        class_2487 entityNbt = null;
        class_1315 initializedData = super.method_5943(world, difficulty, spawnReason, entityData);
        // Ensures the meal event right after super's initialisation; method_5773 repeats the same
        // call on later passes when the world is a class_5425.
        bonecraft$ensureMealEventScheduled(world);
        return initializedData;
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(HUNGER, 0);
        // The defaults are hunger 0 and the STAYING ordinal, which getStatus on the client returns
        // until the server writes a different value.
        builder.method_56912(SYNCED_STATUS, MinionStatus.STAYING.ordinal());
    }

    @Override
    public void method_5674(class_2940<?> data) {
        super.method_5674(data);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The movement controller blends over 5 transition ticks and switches between the walk and
        // idle loops from state.isMoving().
        controllers.add(new AnimationController<>(this, "movement_controller", 5, this::movementController));
        // These controllers return PlayState.STOP from their handler, so they play only when
        // triggerAnim names one of their registered animations.
        controllers.add(new AnimationController<>(this, "attack_controller", 0, state -> PlayState.STOP)
                .triggerableAnim("attack", ATTACK_ANIMATION));
        controllers.add(new AnimationController<>(this, "bow_controller", 0, state -> PlayState.STOP)
                .triggerableAnim("bow_shot", BOW_SHOT_ANIMATION)
                .triggerableAnim("bow_release", BOW_RELEASE_ANIMATION));
    }

    private <E extends RisenSkeletonEntity> PlayState movementController(AnimationState<E> state) {
        return state.setAndContinue(state.isMoving() ? WALK_ANIMATION : IDLE_ANIMATION);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public boolean method_6121(class_1297 target) {
        boolean attacked = super.method_6121(target);
        // The attack animation is triggered only on a successful hit, and only when the world's
        // field_9236 is false.
        if (attacked && !this.method_37908().field_9236) {
            this.triggerAnim("attack_controller", "attack");
        }
        return attacked;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Releases the drawn pose when the target is null, method_5805 reports false, or the bow
        // or every arrow is gone; clearing bowDrawn afterwards makes the release fire once.
        if (!this.method_37908().field_9236
                && bowDrawn
                && (this.method_5968() == null || !this.method_5968().method_5805() || !hasBowEquipped() || !hasArrowsInPocket())) {
            this.triggerAnim("bow_controller", "bow_release");
            bowDrawn = false;
        }
        // Sunlight handling runs whatever field_9236 is, before the block guarded by it.
        UndeadSunlightHelper.burnInSunlightIfNeeded(this.method_37908(), this);
        if (!this.method_37908().field_9236) {
            // Sleep is ticked before the check so its state is current. A skeleton that should be
            // sleeping returns here, which also skips the job, the status sync and the meal
            // scheduling at the end.
            minionManager.sleep().tick();
            if (this.method_37908() instanceof class_3218 serverWorld && minionManager.sleep().shouldBeSleeping(serverWorld)) {
                return;
            }
            // An ownerless skeleton on any job other than unemployedBehaviour is pushed back to
            // STAYING on every pass.
            if (ownerUuid == null && getActiveJob() != unemployedBehaviour) {
                setStatus(MinionStatus.STAYING);
            }
            // Gives the unemployed behaviour an anchor at the current block, taken through
            // method_10062, whenever none is set.
            if (getActiveJob() == unemployedBehaviour && jobAnchorPos == null) {
                jobAnchorPos = this.method_24515().method_10062();
            }
            // performCurrentJob runs before syncStatusToTracker, so any status change the job
            // makes reaches the tracker in the same pass.
            performCurrentJob();
            syncStatusToTracker();
        }
        // The (Object) cast allows the instanceof test against class_5425; when it passes, the
        // meal event is ensured on every pass.
        if ((Object) method_37908() instanceof class_5425 serverWorldAccess) {
            bonecraft$ensureMealEventScheduled(serverWorldAccess);
        }
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        // The owner is written only when set, and method_5749 reads a missing entry as no owner.
        if (ownerUuid != null) {
            nbt.method_25927(OWNER_KEY, ownerUuid);
        }
        // The job is stored as the name of getJobStatus(), not as the behaviour itself, and is
        // mapped back through jobForStatus on load.
        nbt.method_10582("ActiveJob", getJobStatus().name());
        nbt.method_10556(AWAITING_COFFIN_ASSIGNMENT_KEY, awaitingCoffinAssignment);
        nbt.method_10556(AWAITING_WORKPLACE_ASSIGNMENT_KEY, awaitingWorkPlaceAssignment);
        // Each position is stored as three int keys. A null position writes none of them, which
        // the reader treats as absent.
        if (jobAnchorPos != null) {
            nbt.method_10569("JobAnchorX", jobAnchorPos.method_10263());
            nbt.method_10569("JobAnchorY", jobAnchorPos.method_10264());
            nbt.method_10569("JobAnchorZ", jobAnchorPos.method_10260());
        }
        if (assignedCoffinPos != null) {
            nbt.method_10569(ASSIGNED_COFFIN_X_KEY, assignedCoffinPos.method_10263());
            nbt.method_10569(ASSIGNED_COFFIN_Y_KEY, assignedCoffinPos.method_10264());
            nbt.method_10569(ASSIGNED_COFFIN_Z_KEY, assignedCoffinPos.method_10260());
        }
        if (assignedCoffinWorldKey != null) {
            // Stored as the string form of the key's method_29177 identifier. Reading parses it
            // with class_2960.method_12829, and a null parse leaves the key null.
            nbt.method_10582(ASSIGNED_COFFIN_WORLD_KEY, assignedCoffinWorldKey.method_29177().toString());
        }
        nbt.method_10544(LAST_COFFIN_WAKE_DAY_KEY, lastCoffinWakeDay);
        if (assignedWorkPlacePos != null) {
            nbt.method_10569(ASSIGNED_WORKPLACE_X_KEY, assignedWorkPlacePos.method_10263());
            nbt.method_10569(ASSIGNED_WORKPLACE_Y_KEY, assignedWorkPlacePos.method_10264());
            nbt.method_10569(ASSIGNED_WORKPLACE_Z_KEY, assignedWorkPlacePos.method_10260());
        }
        if (assignedWorkPlaceWorldKey != null) {
            nbt.method_10582(ASSIGNED_WORKPLACE_WORLD_KEY, assignedWorkPlaceWorldKey.method_29177().toString());
        }
        if (assignedWorkPlaceBlockId != null) {
            nbt.method_10582(ASSIGNED_WORKPLACE_BLOCK_KEY, assignedWorkPlaceBlockId.toString());
        }
        // minionManager appends its own entries after the entity's fields.
        minionManager.writeToNbt(nbt);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        // Presence is tested with method_25928 before method_25926 reads the UUID.
        ownerUuid = nbt.method_25928(OWNER_KEY) ? nbt.method_25926(OWNER_KEY) : null;
        if (nbt.method_10545("ActiveJob")) {
            // The status is turned back into a behaviour before the workplace fields are read, so
            // jobForStatus still sees their earlier values; the checks after minionManager loads
            // re-derive woodcutting from the stored workplace. setActiveJob may set jobAnchorPos
            // here, but the next step overwrites it with the stored anchor or null.
            this.setActiveJob(jobForStatus(MinionStatus.fromStoredValue(nbt.method_10558("ActiveJob"))));
        }
        awaitingCoffinAssignment = nbt.method_10577(AWAITING_COFFIN_ASSIGNMENT_KEY);
        awaitingWorkPlaceAssignment = nbt.method_10577(AWAITING_WORKPLACE_ASSIGNMENT_KEY);
        // All three coordinates must be present; a partial set leaves the anchor null.
        if (nbt.method_10545("JobAnchorX") && nbt.method_10545("JobAnchorY") && nbt.method_10545("JobAnchorZ")) {
            jobAnchorPos = new class_2338(nbt.method_10550("JobAnchorX"), nbt.method_10550("JobAnchorY"), nbt.method_10550("JobAnchorZ"));
        } else {
            jobAnchorPos = null;
        }
        if (nbt.method_10545(ASSIGNED_COFFIN_X_KEY) && nbt.method_10545(ASSIGNED_COFFIN_Y_KEY) && nbt.method_10545(ASSIGNED_COFFIN_Z_KEY)) {
            assignedCoffinPos = new class_2338(
                    nbt.method_10550(ASSIGNED_COFFIN_X_KEY),
                    nbt.method_10550(ASSIGNED_COFFIN_Y_KEY),
                    nbt.method_10550(ASSIGNED_COFFIN_Z_KEY)
            );
        } else {
            assignedCoffinPos = null;
        }
        if (nbt.method_10545(ASSIGNED_COFFIN_WORLD_KEY)) {
            class_2960 worldId = class_2960.method_12829(nbt.method_10558(ASSIGNED_COFFIN_WORLD_KEY));
            assignedCoffinWorldKey = worldId == null ? null : class_5321.method_29179(class_7924.field_41223, worldId);
        } else {
            assignedCoffinWorldKey = null;
        }
        // A missing wake day falls back to Long.MIN_VALUE, the same value clearAssignedCoffin
        // writes.
        lastCoffinWakeDay = nbt.method_10545(LAST_COFFIN_WAKE_DAY_KEY) ? nbt.method_10537(LAST_COFFIN_WAKE_DAY_KEY) : Long.MIN_VALUE;
        if (nbt.method_10545(ASSIGNED_WORKPLACE_X_KEY) && nbt.method_10545(ASSIGNED_WORKPLACE_Y_KEY) && nbt.method_10545(ASSIGNED_WORKPLACE_Z_KEY)) {
            assignedWorkPlacePos = new class_2338(
                    nbt.method_10550(ASSIGNED_WORKPLACE_X_KEY),
                    nbt.method_10550(ASSIGNED_WORKPLACE_Y_KEY),
                    nbt.method_10550(ASSIGNED_WORKPLACE_Z_KEY)
            );
        } else {
            assignedWorkPlacePos = null;
        }
        if (nbt.method_10545(ASSIGNED_WORKPLACE_WORLD_KEY)) {
            class_2960 worldId = class_2960.method_12829(nbt.method_10558(ASSIGNED_WORKPLACE_WORLD_KEY));
            assignedWorkPlaceWorldKey = worldId == null ? null : class_5321.method_29179(class_7924.field_41223, worldId);
        } else {
            assignedWorkPlaceWorldKey = null;
        }
        if (nbt.method_10545(ASSIGNED_WORKPLACE_BLOCK_KEY)) {
            assignedWorkPlaceBlockId = class_2960.method_12829(nbt.method_10558(ASSIGNED_WORKPLACE_BLOCK_KEY));
        } else {
            assignedWorkPlaceBlockId = null;
        }
        // Manager state is read, then overlaid with the meal state from the tracker, before the
        // workplace is registered with EventSystem.
        minionManager.readFromNbt(nbt);
        minionManager.applyMealStateFromTracker();
        registerAssignedWorkPlace();
        // Example: a skeleton saved as WOODCUTTING with no JobAnchorX/Y/Z but a workplace at
        // 10,64,5 gets its anchor set to 10,64,5.
        if (activeJob == woodcutterBehaviour && jobAnchorPos == null && assignedWorkPlacePos != null) {
            jobAnchorPos = assignedWorkPlacePos.method_10062();
        }
        // An unemployed skeleton whose stored workplace id is the WOODCUTTER_POST id is moved to
        // WOODCUTTING, so the job follows the workplace even when the stored status did not.
        if (activeJob == unemployedBehaviour && assignedWorkPlacePos != null && hasWoodcuttingWorkPlace()) {
            setStatus(MinionStatus.WOODCUTTING);
        }
        // Runs last, so the tracker reflects all loaded and re-derived state.
        syncStatusToTracker();
    }

    @Override
    public UUID method_6139() {
        return ownerUuid;
    }

    @Override
    public void method_6174(UUID ownerUuid) {
        UUID previousOwner = this.ownerUuid;
        this.ownerUuid = ownerUuid;
        // Tracker registration needs a non-null owner on a class_3218 world, and method_14190 with
        // this entity's method_5667 must return this very instance; otherwise only the field
        // changes, and a null argument touches no tracker entry.
        if (!this.method_37908().field_9236 && ownerUuid != null && this.method_37908() instanceof class_3218 serverWorld && serverWorld.method_14190(this.method_5667()) == this) {
            // The previous owner is unregistered only when it differs from the new one; setting
            // the same owner again only registers again.
            if (previousOwner != null && !previousOwner.equals(ownerUuid)) {
                BonecraftMinionTracker.unregister(serverWorld, previousOwner, this.method_5667());
            }
            BonecraftMinionTracker.register(serverWorld, ownerUuid, this);
        }
    }

    @Override
    public void bindTo(class_1657 player) {
        // The owner is set first, so the FOLLOWING status and the sync that follows see the new
        // owner.
        method_6174(player.method_5667());
        setStatus(MinionStatus.FOLLOWING);
        syncStatusToTracker();
    }

    @Override
    public void clearOwner() {
        // Unregistering reads ownerUuid, so it must run before the field is nulled. The steps
        // after it leave the skeleton ownerless and STAYING, anchored at its current block, with
        // chest, coffin and workplace cleared and sleep ended.
        if (!this.method_37908().field_9236 && ownerUuid != null && this.method_37908() instanceof class_3218 serverWorld) {
            BonecraftMinionTracker.unregister(serverWorld, ownerUuid, this.method_5667());
        }
        ownerUuid = null;
        setStatus(MinionStatus.STAYING);
        setOverrideJob(null);
        jobAnchorPos = this.method_24515().method_10062();
        clearAssignedChest();
        clearAssignedCoffin();
        clearAssignedWorkPlace();
        minionManager.sleep().wakeUp();
        syncStatusToTracker();
    }

    public class_1657 getOwner() {
        // Resolves the owner only on a class_3218 world, through its server's player lookup by
        // UUID; with no owner or on any other world it returns null.
        if (ownerUuid == null) {
            return null;
        }
        if (this.method_37908() instanceof class_3218 serverWorld) {
            return serverWorld.method_8503().method_3760().method_14602(ownerUuid);
        }
        return null;
    }

    @Override
    public int getHunger() {
        // Read from the tracker rather than from minionManager, so the value is available whatever
        // field_9236 is.
        return this.field_6011.method_12789(HUNGER);
    }

    @Override
    public void setHunger(int hunger) {
        // The manager receives the raw value, and the tracker gets the manager's value read back,
        // so any adjustment the manager makes is what gets synced.
        minionManager.needs().setHunger(hunger);
        if (this.field_6011 != null) {
            this.field_6011.method_12778(HUNGER, minionManager.needs().getHunger());
        }
    }

    @Override
    public void bonecraft$syncHungerToDataTracker(int hunger) {
        // Lets the manager push its hunger into the tracker; the null check skips the write while
        // field_6011 is not yet set.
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
        return minionManager.meals().beginMealEvent();
    }

    @Override
    public class_2338 getJobAnchorPos() {
        return jobAnchorPos;
    }

    @Override
    public void setJobAnchorPos(class_2338 pos) {
        // A null argument clears the anchor; otherwise a method_10062 result of pos is stored.
        jobAnchorPos = pos == null ? null : pos.method_10062();
    }

    @Override
    public JobBehaviour getActiveJob() {
        return activeJob;
    }

    @Override
    public void setActiveJob(JobBehaviour activeJob) {
        // A null argument falls back to unemployedBehaviour. Unemployed and guard jobs anchor at
        // the current block when no anchor exists, and woodcutting anchors at the assigned
        // workplace; an anchor that is already set is kept in every case.
        this.activeJob = activeJob == null ? unemployedBehaviour : activeJob;
        if ((this.activeJob == unemployedBehaviour || this.activeJob == guardBehaviour) && jobAnchorPos == null) {
            jobAnchorPos = this.method_24515().method_10062();
        }
        if (this.activeJob == woodcutterBehaviour && jobAnchorPos == null && assignedWorkPlacePos != null) {
            jobAnchorPos = assignedWorkPlacePos.method_10062();
        }
        syncStatusToTracker();
    }

    @Override
    public JobBehaviour getOverrideJob() {
        return overrideJob;
    }

    @Override
    public void setOverrideJob(@Nullable JobBehaviour overrideJob) {
        // Each change is followed by a sync so the SYNCED_STATUS entry is refreshed.
        this.overrideJob = overrideJob;
        syncStatusToTracker();
    }

    @Override
    public MinionStatus getStatus() {
        // When field_9236 is true, the status is decoded from the ordinal that syncStatusToTracker
        // wrote; otherwise it is computed through the MinionEntity default.
        if (this.method_37908().field_9236) {
            return MinionStatus.fromOrdinal(this.field_6011.method_12789(SYNCED_STATUS));
        }
        return MinionEntity.super.getStatus();
    }

    private void syncStatusToTracker() {
        // Skipped when field_9236 is true and while field_6011 is null; the ordinal is written
        // only when it differs from the stored one.
        if (this.method_37908().field_9236 || this.field_6011 == null) {
            return;
        }
        int syncedStatus = MinionEntity.super.getStatus().ordinal();
        if (this.field_6011.method_12789(SYNCED_STATUS) != syncedStatus) {
            this.field_6011.method_12778(SYNCED_STATUS, syncedStatus);
        }
    }

    @Override
    public boolean isAwaitingChestAssignment() {
        return minionManager.chest().isAwaitingChestAssignment();
    }

    @Override
    public void setAwaitingChestAssignment(boolean awaitingChestAssignment) {
        minionManager.chest().setAwaitingChestAssignment(awaitingChestAssignment);
    }

    @Override
    public boolean isAwaitingCoffinAssignment() {
        return awaitingCoffinAssignment;
    }

    @Override
    public void setAwaitingCoffinAssignment(boolean awaitingCoffinAssignment) {
        this.awaitingCoffinAssignment = awaitingCoffinAssignment;
    }

    @Override
    public class_2338 getAssignedCoffinPos() {
        return assignedCoffinPos;
    }

    @Override
    public void assignCoffin(class_3218 world, class_2338 pos) {
        // A null world or position clears the matching half, and the awaiting flag is cleared
        // either way; hasAssignedCoffin needs both halves.
        assignedCoffinPos = pos == null ? null : pos.method_10062();
        assignedCoffinWorldKey = world == null ? null : world.method_27983();
        awaitingCoffinAssignment = false;
    }

    @Override
    public void clearAssignedCoffin() {
        assignedCoffinPos = null;
        assignedCoffinWorldKey = null;
        awaitingCoffinAssignment = false;
        // Also resets the wake day and the stored-in-coffin flag, so method_5650 goes back to
        // unregistering the skeleton from its owner on removal.
        lastCoffinWakeDay = Long.MIN_VALUE;
        storedInCoffin = false;
    }

    /**
     * While true, method_5650 keeps the owner's tracker entry when the entity is removed.
     */
    public void setStoredInCoffin(boolean storedInCoffin) {
        this.storedInCoffin = storedInCoffin;
    }

    @Override
    public class_5321<class_1937> getAssignedCoffinWorldKey() {
        return assignedCoffinWorldKey;
    }

    @Override
    public class_3218 getAssignedCoffinWorld() {
        // Returns the current world when its key matches, and otherwise looks the key up through
        // the server; returns null without a stored key or off a class_3218 world.
        if (assignedCoffinWorldKey == null) {
            return null;
        }
        if (this.method_37908() instanceof class_3218 serverWorld) {
            if (serverWorld.method_27983().equals(assignedCoffinWorldKey)) {
                return serverWorld;
            }
            return serverWorld.method_8503().method_3847(assignedCoffinWorldKey);
        }
        return null;
    }

    @Override
    public class_2338 getAssignedWorkPlacePos() {
        return assignedWorkPlacePos;
    }

    @Override
    public void assignWorkPlace(class_3218 world, class_2338 pos) {
        // Derives the block id from the block state at pos; the overload below ignores the call
        // when that id is null.
        assignWorkPlace(world, pos, WorkPlaceAssignmentHelper.getSupportedWorkPlaceBlockId(world.method_8320(pos)));
    }

    @Override
    public void assignWorkPlace(class_3218 world, class_2338 pos, @Nullable class_2960 blockId) {
        // Nothing changes unless an id is given and the block at pos is a supported workplace; a
        // rejected call leaves any earlier assignment and the awaiting flag as they were.
        if (blockId == null) {
            return;
        }
        if (!WorkPlaceAssignmentHelper.isSupportedWorkPlace(world.method_8320(pos))) {
            return;
        }
        assignedWorkPlacePos = pos.method_10062();
        assignedWorkPlaceWorldKey = world.method_27983();
        assignedWorkPlaceBlockId = blockId;
        awaitingWorkPlaceAssignment = false;
        // Registration follows the field writes because registerAssignedWorkPlace reads them.
        registerAssignedWorkPlace();
        // Only an unset anchor is replaced; an existing woodcutter anchor stays where it was.
        if (activeJob == woodcutterBehaviour && jobAnchorPos == null) {
            jobAnchorPos = assignedWorkPlacePos;
        }
    }

    @Override
    public void clearAssignedWorkPlace() {
        assignedWorkPlacePos = null;
        assignedWorkPlaceWorldKey = null;
        assignedWorkPlaceBlockId = null;
        awaitingWorkPlaceAssignment = false;
        // A woodcutter loses its job along with the workplace and drops back to STAYING.
        if (activeJob == woodcutterBehaviour) {
            setStatus(MinionStatus.STAYING);
        }
    }

    @Override
    public class_5321<class_1937> getAssignedWorkPlaceWorldKey() {
        return assignedWorkPlaceWorldKey;
    }

    @Override
    public boolean isAwaitingWorkPlaceAssignment() {
        return awaitingWorkPlaceAssignment;
    }

    @Override
    public void setAwaitingWorkPlaceAssignment(boolean awaitingWorkPlaceAssignment) {
        this.awaitingWorkPlaceAssignment = awaitingWorkPlaceAssignment;
    }

    @Override
    public class_3218 getAssignedWorkPlaceWorld() {
        if (assignedWorkPlaceWorldKey == null) {
            return null;
        }
        if (this.method_37908() instanceof class_3218 serverWorld) {
            if (serverWorld.method_27983().equals(assignedWorkPlaceWorldKey)) {
                return serverWorld;
            }
            return serverWorld.method_8503().method_3847(assignedWorkPlaceWorldKey);
        }
        return null;
    }

    @Override
    public class_2960 getAssignedWorkPlaceBlockId() {
        return assignedWorkPlaceBlockId;
    }

    @Override
    public class_3218 getAssignedChestWorld() {
        return minionManager.chest().getAssignedChestWorld();
    }

    @Override
    public class_1263 getAssignedChestInventory(class_3218 world) {
        return minionManager.chest().getAssignedChestInventory(world);
    }

    @Override
    public JobBehaviour getJobForStatus(MinionStatus status) {
        return jobForStatus(status);
    }

    /**
     * Checks run in order: direct matches for EATING, FOLLOWING, GUARDING and WOODCUTTING come
     * first, then statuses whose job depends on the workplace being a woodcutter post. Example:
     * STAYING with the WOODCUTTER_POST id assigned gives woodcutterBehaviour, WAITING_FOR_TOOL
     * with no workplace gives unemployedBehaviour, and null falls through to unemployedBehaviour.
     */
    private JobBehaviour jobForStatus(MinionStatus status) {
        if (status == MinionStatus.EATING) {
            return eatingBehaviour;
        }
        if (status == MinionStatus.FOLLOWING) {
            return followerBehaviour;
        }
        if (status == MinionStatus.GUARDING) {
            return guardBehaviour;
        }
        if (status == MinionStatus.WOODCUTTING) {
            return woodcutterBehaviour;
        }
        if ((status == MinionStatus.WAITING_FOR_CHEST || status == MinionStatus.WAITING_FOR_TOOL)) {
            return hasWoodcuttingWorkPlace() ? woodcutterBehaviour : unemployedBehaviour;
        }
        if (status == MinionStatus.STAYING && hasWoodcuttingWorkPlace()) {
            return woodcutterBehaviour;
        }
        // Any other status for which isWoodcutterState is true maps to woodcutterBehaviour; the
        // null check guards that call.
        if (status != null && status.isWoodcutterState()) {
            return woodcutterBehaviour;
        }
        return unemployedBehaviour;
    }

    private void registerAssignedWorkPlace() {
        // Needs a position, a block id and a class_3218 world; without any of them nothing is
        // registered.
        if (assignedWorkPlacePos == null || assignedWorkPlaceBlockId == null || !(this.method_37908() instanceof class_3218 serverWorld)) {
            return;
        }
        EventSystem.get(serverWorld).registerWorkPost(assignedWorkPlacePos, assignedWorkPlaceBlockId);
    }

    private boolean hasWoodcuttingWorkPlace() {
        // Compares the stored id with the class_7923.field_41175 id of ModBlocks.WOODCUTTER_POST,
        // so any other workplace block does not count as woodcutting.
        return assignedWorkPlaceBlockId != null
                && assignedWorkPlaceBlockId.equals(class_7923.field_41175.method_10221(ModBlocks.WOODCUTTER_POST));
    }

    @Override
    public boolean hasAssignedCoffin() {
        return assignedCoffinPos != null && assignedCoffinWorldKey != null;
    }

    @Override
    public boolean hasAssignedWorkPlace() {
        return assignedWorkPlacePos != null && assignedWorkPlaceWorldKey != null;
    }

    @Override
    public void method_5650(class_1297.class_5529 reason) {
        // For reasons where method_31486 is true, the owner entry is dropped unless the skeleton
        // is stored in a coffin, and any scheduled meal event is cancelled. For the field_26998
        // reason, inventory and equipment are dropped as well; both steps run before super.
        if (!this.method_37908().field_9236 && reason.method_31486() && this.method_37908() instanceof class_3218 serverWorld) {
            if (!storedInCoffin && ownerUuid != null) {
                BonecraftMinionTracker.unregister(serverWorld, ownerUuid, this.method_5667());
            }
            minionManager.meals().cancelScheduledMealEvent(serverWorld);
        }
        if (!this.method_37908().field_9236 && reason == class_1297.class_5529.field_26998 && this.method_37908() instanceof class_3218 serverWorld) {
            dropInventoryAndEquipment(serverWorld);
        }
        super.method_5650(reason);
    }

    private void registerJobGoals() {
        // All five share slot 6 on field_6201, after hybridCombat at 3 and before the goals at 8
        // and 9.
        this.field_6201.method_6277(6, eatingBehaviour);
        this.field_6201.method_6277(6, followerBehaviour);
        this.field_6201.method_6277(6, guardBehaviour);
        this.field_6201.method_6277(6, unemployedBehaviour);
        this.field_6201.method_6277(6, woodcutterBehaviour);
    }

    private boolean hasBowEquipped() {
        // Only the method_6047 stack counts as the bow.
        return this.method_6047().method_31574(class_1802.field_8102);
    }

    private boolean hasArrowsInPocket() {
        return countPocketItem(class_1802.field_8107) > 0;
    }

    private boolean consumeArrowFromPocket() {
        // Takes one arrow from the first non-empty matching pocket stack, and a stack that becomes
        // empty is replaced in the list with class_1799.field_8037. Returns false when no slot
        // holds an arrow, and callers then fire nothing.
        List<class_1799> pocketInventory = getPocketInventory();
        for (int slot = 0; slot < pocketInventory.size(); slot++) {
            class_1799 stack = pocketInventory.get(slot);
            if (stack.method_31574(class_1802.field_8107) && !stack.method_7960()) {
                stack.method_7934(1);
                if (stack.method_7960()) {
                    pocketInventory.set(slot, class_1799.field_8037);
                }
                return true;
            }
        }
        return false;
    }

    private void moveAwayAtRange(class_1309 target, int ignoredTicksSinceLastShot) {
        // Gives the flat direction from the target to the skeleton. When the two are under 0.01
        // blocks apart horizontally (squared length below 0.0001), a random horizontal direction
        // is used instead. Example: skeleton at x 10 and target at x 6 with the same z gives away
        // (4,0,0), normalised to (1,0,0) and scaled by 3, so the skeleton paths to x 13 at its own
        // height.
        class_243 away = new class_243(this.method_23317() - target.method_23317(), 0.0D, this.method_23321() - target.method_23321());
        if (away.method_1027() < 0.0001D) {
            away = new class_243(this.field_5974.method_43058() - 0.5D, 0.0D, this.field_5974.method_43058() - 0.5D);
        }

        class_243 retreatTarget = this.method_19538().method_1019(away.method_1029().method_1021(RANGED_STRAFE_DISTANCE));
        this.method_5942().method_6337(retreatTarget.field_1352, retreatTarget.field_1351, retreatTarget.field_1350, 1.2D);
    }

    private void shootArrow(class_1309 target) {
        if (!consumeArrowFromPocket()) {
            return;
        }

        // Turns the skeleton toward the target before the arrow is built, so the arrow takes the
        // updated yaw.
        faceTarget(target);
        class_1667 arrow = new class_1667(this.method_37908(), this, new class_1799(class_1802.field_8107), this.method_6047());
        // Spawns at 0.85 of method_5751 above the position and aims at target.method_23323(0.5).
        class_243 spawnPos = this.method_19538().method_1031(0.0D, this.method_5751() * 0.85D, 0.0D);
        double targetY = target.method_23323(0.5D);
        double deltaX = target.method_23317() - spawnPos.field_1352;
        double deltaY = targetY - spawnPos.field_1351;
        double deltaZ = target.method_23321() - spawnPos.field_1350;
        double horizontalDistance = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);
        // Raises the aim by 0.2 per horizontal block. Example: a target 10 blocks away and 0.5
        // below the spawn point gives deltaY -0.5 and compensatedY 1.5.
        double compensatedY = deltaY + (horizontalDistance * 0.2D);

        ((PersistentProjectileEntityAccessor) arrow).bonecraft$setPickupType(class_1665.class_1666.field_7592);
        arrow.method_5808(spawnPos.field_1352, spawnPos.field_1351, spawnPos.field_1350, this.method_36454(), this.method_36455());
        // Speed 1.6 and inaccuracy 0.3 come from the constants.
        arrow.method_7485(deltaX, compensatedY, deltaZ, RANGED_PROJECTILE_SPEED, RANGED_PROJECTILE_INACCURACY);
        this.method_37908().method_8649(arrow);

        // Leaves the model in the held bow_draw pose; bowDrawn lets method_5773 release it later.
        this.triggerAnim("bow_controller", "bow_shot");
        bowDrawn = true;
    }

    private void faceTarget(class_1309 target) {
        double deltaX = target.method_23317() - this.method_23317();
        double deltaZ = target.method_23321() - this.method_23321();
        // Skips turning when the target is under 0.01 blocks away horizontally.
        if (deltaX * deltaX + deltaZ * deltaZ < 0.0001D) {
            return;
        }

        // Multiplies the method_15349(deltaZ, deltaX) result by 180/PI and subtracts 90; the same
        // yaw goes to method_36456, field_5982, method_5847 and field_6259 so all four agree.
        float yaw = (float) (class_3532.method_15349(deltaZ, deltaX) * 180.0D / Math.PI) - 90.0F;
        this.method_36456(yaw);
        this.field_5982 = yaw;
        this.method_5847(yaw);
        this.field_6259 = yaw;
    }

    private void tickFleeArrow(class_1309 target) {
        // While the cooldown is positive, each call only counts down and no shot is tried.
        if (fleeArrowCooldownTicks > 0) {
            fleeArrowCooldownTicks--;
            return;
        }

        double distanceSquared = this.method_5858(target);
        // A shot needs a bow, an arrow, distance within 24 blocks (576 squared) and a passing
        // method_6057; failing any of them leaves the cooldown at zero, so the next call tries
        // again.
        if (hasBowEquipped()
                && hasArrowsInPocket()
                && distanceSquared <= RANGED_RANGE_SQUARED
                && method_6057(target)) {
            shootArrow(target);
            fleeArrowCooldownTicks = computeRangedCooldown(distanceSquared);
        }
    }

    private int computeRangedCooldown(double distanceSquared) {
        // Turns distance into a ratio between melee and ranged range, bounded to 0 and 1 by
        // method_15350, which is then passed with both cooldown bounds to method_16436 and floored
        // through method_15357. Example: at 13.125 blocks the ratio is (13.125 - 2.25) / 21.75 =
        // 0.5, while distances below 2.25 or past 24 give 0 or 1.
        double distance = Math.sqrt(distanceSquared);
        double distanceRatio = class_3532.method_15350((distance - MELEE_RANGE) / (RANGED_RANGE - MELEE_RANGE), 0.0D, 1.0D);
        return class_3532.method_15357(class_3532.method_16436(distanceRatio, RANGED_ATTACK_COOLDOWN_MIN_TICKS, RANGED_ATTACK_COOLDOWN_MAX_TICKS));
    }

    @Override
    public class_1309 method_35057() {
        // Delegates to getOwner, so it returns null whenever getOwner does.
        return this.getOwner();
    }

    public class_1924 method_48926() {
        return super.method_37908();
    }

    /**
     * A goal with its own melee, ranged and strafing cycle. cooldownTicks gates attacks,
     * strafeTicks times the side flips, and strafeDirection is +1 or -1.
     */
    private final class SkeletonHybridAttackGoal extends class_1352 {
        private int cooldownTicks;
        private int strafeTicks;
        private int strafeDirection = 1;

        private SkeletonHybridAttackGoal() {
            this.method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
        }

        @Override
        public boolean method_6264() {
            // Starting and continuing share one test: a non-null target for which method_5805 is
            // true.
            return canAttack(RisenSkeletonEntity.this.method_5968());
        }

        @Override
        public boolean method_6266() {
            return canAttack(RisenSkeletonEntity.this.method_5968());
        }

        @Override
        public void method_6269() {
            // Each start resets both counters and picks a random strafe side.
            this.cooldownTicks = 0;
            this.strafeTicks = 0;
            this.strafeDirection = RisenSkeletonEntity.this.field_5974.method_43056() ? 1 : -1;
        }

        @Override
        public void method_6270() {
            RisenSkeletonEntity.this.method_5942().method_6340();
        }

        @Override
        public void method_6268() {
            class_1309 target = RisenSkeletonEntity.this.method_5968();
            if (target == null) {
                return;
            }

            RisenSkeletonEntity.this.method_5988().method_6226(target, 30.0F, 30.0F);
            double distanceSquared = RisenSkeletonEntity.this.method_5858(target);
            boolean canAttackAtRange = RisenSkeletonEntity.this.hasBowEquipped() && RisenSkeletonEntity.this.hasArrowsInPocket();

            // Beyond 24 blocks the goal only paths toward the target.
            if (distanceSquared > RANGED_RANGE_SQUARED) {
                RisenSkeletonEntity.this.method_5942().method_6335(target, 1.2D);
                return;
            }

            // During cooldown an archer strafes, and a skeleton without a bow or arrows closes in
            // only while outside melee range.
            if (cooldownTicks > 0) {
                cooldownTicks--;
                if (canAttackAtRange) {
                    strafe(target);
                } else if (distanceSquared > MELEE_RANGE_SQUARED) {
                    RisenSkeletonEntity.this.method_5942().method_6335(target, 1.2D);
                }
                return;
            }

            // Attacks need method_6057 to pass; otherwise the pass ends here.
            if (!RisenSkeletonEntity.this.method_6057(target)) {
                return;
            }

            // Melee is tried within 2.25 blocks, and a successful method_6121 sets the cooldown to
            // 18 ticks. A failed melee at that range falls through, and because the next check
            // needs distance beyond melee range, nothing else happens in that pass.
            if (distanceSquared <= MELEE_RANGE_SQUARED && RisenSkeletonEntity.this.method_6121(target)) {
                cooldownTicks = MELEE_ATTACK_COOLDOWN_TICKS;
                return;
            }

            if (distanceSquared > MELEE_RANGE_SQUARED) {
                // Outside melee range a ready archer shoots, sets the cooldown from distance and
                // restarts the strafe timer at 12; otherwise it chases.
                if (canAttackAtRange) {
                    shootArrow(target);
                    cooldownTicks = computeRangedCooldown(distanceSquared);
                    strafeTicks = RANGED_STRAFE_SWITCH_INTERVAL_TICKS;
                } else {
                    RisenSkeletonEntity.this.method_5942().method_6335(target, 1.2D);
                }
            }
        }

        private boolean canAttack(@Nullable class_1309 target) {
            return target != null && target.method_5805();
        }

        /**
         * The same distance mapping as the outer computeRangedCooldown.
         */
        private int computeRangedCooldown(double distanceSquared) {
            double distance = Math.sqrt(distanceSquared);
            double distanceRatio = class_3532.method_15350((distance - MELEE_RANGE) / (RANGED_RANGE - MELEE_RANGE), 0.0D, 1.0D);
            return class_3532.method_15357(class_3532.method_16436(distanceRatio, RANGED_ATTACK_COOLDOWN_MIN_TICKS, RANGED_ATTACK_COOLDOWN_MAX_TICKS));
        }

        /**
         * Unlike the outer shootArrow, this one does not turn the skeleton first, and it triggers
         * the attack animation instead of bow_shot, so bowDrawn is left unchanged.
         */
        private void shootArrow(class_1309 target) {
            if (!RisenSkeletonEntity.this.consumeArrowFromPocket()) {
                return;
            }

            class_1667 arrow = new class_1667(RisenSkeletonEntity.this.method_37908(), RisenSkeletonEntity.this, new class_1799(class_1802.field_8107), RisenSkeletonEntity.this.method_6047());
            class_243 spawnPos = RisenSkeletonEntity.this.method_19538().method_1031(0.0D, RisenSkeletonEntity.this.method_5751() * 0.85D, 0.0D);
            double targetY = target.method_23323(0.5D);
            double deltaX = target.method_23317() - spawnPos.field_1352;
            double deltaY = targetY - spawnPos.field_1351;
            double deltaZ = target.method_23321() - spawnPos.field_1350;
            double horizontalDistance = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);
            deltaY += horizontalDistance * 0.2D;

            ((PersistentProjectileEntityAccessor) arrow).bonecraft$setPickupType(class_1665.class_1666.field_7592);
            arrow.method_5808(spawnPos.field_1352, spawnPos.field_1351, spawnPos.field_1350, RisenSkeletonEntity.this.method_36454(), RisenSkeletonEntity.this.method_36455());
            arrow.method_7485(deltaX, deltaY, deltaZ, RANGED_PROJECTILE_SPEED, RANGED_PROJECTILE_INACCURACY);
            RisenSkeletonEntity.this.method_37908().method_8649(arrow);
            RisenSkeletonEntity.this.triggerAnim("attack_controller", "attack");
        }

        private void strafe(class_1309 target) {
            // Post-decrement means the side flips on the call that finds the counter at zero or
            // below. After a reset to 12, each side lasts 13 calls: the flipping call plus 12
            // more. A fresh start has the counter at 0, so the first call flips at once.
            if (strafeTicks-- <= 0) {
                strafeTicks = RANGED_STRAFE_SWITCH_INTERVAL_TICKS;
                strafeDirection *= -1;
            }

            // Gives the horizontal vector to the target; under 0.01 blocks apart, the goal paths
            // straight to the target instead.
            class_243 toTarget = new class_243(target.method_23317() - RisenSkeletonEntity.this.method_23317(), 0.0D, target.method_23321() - RisenSkeletonEntity.this.method_23321());
            if (toTarget.method_1027() < 0.0001D) {
                RisenSkeletonEntity.this.method_5942().method_6335(target, 1.2D);
                return;
            }

            class_243 offset = toTarget.method_1029();
            // (-z, 0, x) is the normalised direction turned a quarter turn in the horizontal
            // plane, and strafeDirection picks the side. Example: offset (1,0,0) with direction 1
            // gives (0,0,1), so the goal paths to the point 3 blocks along +z from the target.
            class_243 sideways = new class_243(-offset.field_1350, 0.0D, offset.field_1352).method_1021(strafeDirection);
            class_243 strafeTarget = target.method_19538().method_1019(sideways.method_1021(RANGED_STRAFE_DISTANCE));
            RisenSkeletonEntity.this.method_5942().method_6337(strafeTarget.field_1352, strafeTarget.field_1351, strafeTarget.field_1350, 1.2D);
        }
    }
}
