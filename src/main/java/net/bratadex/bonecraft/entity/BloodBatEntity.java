/*
 * Defines a flying bat minion that animates through GeckoLib, roosts beneath a block, can be bound
 * to an owner and works jobs chosen from four JobBehaviour goals. Each method_5773 call on the
 * side where field_9236 is false does several things in order: it updates the roosting bit in
 * BAT_FLAGS, forces the unemployed job when no owner is set, fills a missing job anchor, runs
 * performCurrentJob and copies the status ordinal into SYNCED_STATUS. getStatus reads that ordinal
 * back where field_9236 is true. Owner changes go through method_6174, bindTo and clearOwner,
 * which keep BonecraftMinionTracker in step. Owner, flags, workplace, job status and anchor
 * persist through the method_5652 and method_5749 pair, while minionManager holds hunger, meal and
 * chest state.
 */
package net.bratadex.bonecraft.entity;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1263;
import net.minecraft.class_1266;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1314;
import net.minecraft.class_1315;
import net.minecraft.class_1331;
import net.minecraft.class_1347;
import net.minecraft.class_1352;
import net.minecraft.class_1361;
import net.minecraft.class_1376;
import net.minecraft.class_1400;
import net.minecraft.class_1407;
import net.minecraft.class_1510;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1924;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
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
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.bratadex.bonecraft.Bonecraft;
import net.bratadex.bonecraft.event.EventSystem;
import net.bratadex.bonecraft.minion.BonecraftMinionTracker;
import net.bratadex.bonecraft.minion.MinionManager;
import net.bratadex.bonecraft.minion.WorkPlaceAssignmentHelper;
import net.bratadex.bonecraft.minion.ai.MinionAi;
import net.bratadex.bonecraft.minion.job.BloodGatheringBehaviour;
import net.bratadex.bonecraft.minion.job.FollowerBehaviour;
import net.bratadex.bonecraft.minion.job.GuardBehaviour;
import net.bratadex.bonecraft.minion.job.JobBehaviour;
import net.bratadex.bonecraft.minion.job.UnemployedBehaviour;
import net.bratadex.bonecraft.registry.ModBlocks;
import net.bratadex.bonecraft.registry.ModItems;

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
 * Job state is shared across many methods: activeJob picks the running behaviour, overrideJob may
 * sit on top of it, and jobAnchorPos is refilled whenever a job change or tick finds it missing.
 */
public class BloodBatEntity extends class_1314 implements GeoEntity, MinionEntity, TameableEntity {
    /**
     * Loop names must match animations in the bat's GeckoLib resources; movementController chooses
     * among these three.
     */
    private static final RawAnimation IDLE_ANIMATION = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK_ANIMATION = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation ROOST_ANIMATION = RawAnimation.begin().thenLoop("roost");

    /**
     * Keys used by method_5652 and method_5749; renaming any of them, or the literal keys written
     * inline there, means values saved under the old name are no longer read back.
     */
    private static final String OWNER_KEY = "Owner";
    private static final String BAT_FLAGS_KEY = "BatFlags";
    private static final String AWAITING_WORKPLACE_ASSIGNMENT_KEY = "AwaitingWorkPlaceAssignment";
    private static final String ASSIGNED_WORKPLACE_X_KEY = "AssignedWorkPlaceX";
    private static final String ASSIGNED_WORKPLACE_Y_KEY = "AssignedWorkPlaceY";
    private static final String ASSIGNED_WORKPLACE_Z_KEY = "AssignedWorkPlaceZ";
    private static final String ASSIGNED_WORKPLACE_WORLD_KEY = "AssignedWorkPlaceWorld";

    /**
     * Bit mask inside BAT_FLAGS; setRoosting changes only this bit, so other bits in the byte are
     * preserved.
     */
    private static final byte ROOSTING_FLAG = 1;
    /**
     * Returned as-is by getFavoriteFoods; List.of makes it unmodifiable, so callers cannot add
     * foods to it.
     */
    private static final List<class_1792> FAVORITE_FOODS = List.of(ModItems.BLOOD_BERRY, class_1802.field_8511,
            class_1802.field_8680);

    /**
     * Tracked values keyed to this class; their starting values (0, the STAYING ordinal and 0)
     * come from method_5693.
     */
    private static final class_2940<Integer> HUNGER = class_2945.method_12791(BloodBatEntity.class,
            class_2943.field_13327);
    private static final class_2940<Integer> SYNCED_STATUS = class_2945.method_12791(BloodBatEntity.class,
            class_2943.field_13327);
    private static final class_2940<Byte> BAT_FLAGS = class_2945.method_12791(BloodBatEntity.class,
            class_2943.field_13319);

    /**
     * Each bat owns its own manager and behaviour instances; code elsewhere compares jobs by
     * reference (for example getActiveJob() != unemployedBehaviour), so these four objects act as
     * the job identities.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private final MinionManager minionManager = new MinionManager(this, this);
    private final JobBehaviour followerBehaviour = new FollowerBehaviour(this);
    private final JobBehaviour guardBehaviour = new GuardBehaviour(this);
    private final JobBehaviour unemployedBehaviour = new UnemployedBehaviour(this);
    private final JobBehaviour bloodGatheringBehaviour = new BloodGatheringBehaviour(this);

    /**
     * A null owner makes method_5773 fall back to unemployedBehaviour on every call.
     */
    private UUID ownerUuid;
    private boolean awaitingWorkPlaceAssignment;
    private class_2338 assignedWorkPlacePos;
    private class_5321<class_1937> assignedWorkPlaceWorldKey;
    private class_2960 assignedWorkPlaceBlockId;
    /**
     * Centre point for the current job; it is written by setActiveJob, clearOwner,
     * clearAssignedWorkPlace, setJobAnchorPos and method_5749, and filled lazily in method_5773
     * when null.
     */
    private class_2338 jobAnchorPos;
    /**
     * Last target chosen by pickRandomFlightTarget; it is not written to NBT, so it is lost on
     * reload.
     */
    @Nullable
    private class_2338 randomFlightTarget;
    /**
     * Never null once setActiveJob has run, because that setter maps null to unemployedBehaviour;
     * overrideJob, by contrast, may be null.
     */
    private JobBehaviour activeJob;
    private JobBehaviour overrideJob;

    /**
     * Instance field initializers run after super returns and before this body, so the behaviour
     * objects already exist when registerJobGoals adds them. The constructor assigns activeJob
     * directly, bypassing setActiveJob, so no status sync or anchor update happens here. It also
     * logs one line for every bat constructed.
     */
    public BloodBatEntity(class_1299<? extends class_1314> entityType, class_1937 world) {
        super(entityType, world);
        field_6189 = new class_1407(this, world);
        field_6207 = new class_1331(this, 20, true);
        Bonecraft.LOGGER.info("Spawned entity type: {}", method_5864());
        field_6194 = 0;
        activeJob = unemployedBehaviour;
        registerJobGoals();
    }

    /**
     * Starts from the class_1308.method_26828() defaults and overrides five class_5134 attributes;
     * callers receive the builder to register with the entity type.
     */
    public static class_5132.class_5133 createBloodBatAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 16.0)
                .method_26868(class_5134.field_23719, 0.28)
                .method_26868(class_5134.field_23720, 0.45)
                .method_26868(class_5134.field_23721, 2.0)
                .method_26868(class_5134.field_23717, 32.0);
    }

    @Override
    public MinionManager bonecraft$getMinionManager() {
        return minionManager;
    }

    /**
     * Only these two slots are offered; method_18397 rejects any stack whose slot
     * canUseEquipmentSlot refuses.
     */
    @Override
    public EnumSet<class_1304> getAllowedEquipmentSlots() {
        return EnumSet.of(class_1304.field_6169, class_1304.field_6174);
    }

    /**
     * Goals are added with explicit priorities: melee and the class_1361 goal both use 3, and
     * FlyRandomlyGoal uses 2. The job goals are added separately at 6 by registerJobGoals. The
     * class_1400 goal on field_6185 is the only goal added to that selector here.
     */
    @Override
    protected void method_5959() {
        field_6201.method_6277(0, MinionAi.fleeWhenHurt(this, 0.3, 0.9, 1.3));
        field_6201.method_6277(1, new class_1347(this));
        field_6201.method_6277(3, MinionAi.melee(this, 1.0, true, 0.0));
        field_6201.method_6277(2, new FlyRandomlyGoal(this));
        field_6201.method_6277(3, new class_1361(this, class_1657.class, 8.0f));
        field_6201.method_6277(4, new class_1376(this));
        field_6185.method_6277(1, new class_1400<>(this, class_1510.class, true));
    }

    public boolean method_5740() {
        return true;
    }

    @Override
    public boolean method_18397(class_1799 stack) {
        class_1304 slot = method_32326(stack);
        return slot != null && canUseEquipmentSlot(slot) && super.method_18397(stack);
    }

    /**
     * Returns false unconditionally, so nothing is done with the fall distance or damage source
     * passed in.
     */
    public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 damageSource) {
        return false;
    }

    /**
     * The empty body means the height difference and landing block reported here are ignored.
     */
    protected void method_5623(double heightDifference, boolean onGround, class_2680 landedState,
            class_2338 landedPosition) {
    }

    public boolean isRoosting() {
        return (this.field_6011.method_12789(BAT_FLAGS) & ROOSTING_FLAG) != 0;
    }

    /**
     * Read-modify-write on the byte: with flags 5 and roosting false, 5 & ~1 gives 4, so only bit
     * 1 is cleared.
     */
    public void setRoosting(boolean roosting) {
        byte flags = this.field_6011.method_12789(BAT_FLAGS);
        if (roosting) {
            this.field_6011.method_12778(BAT_FLAGS, (byte) (flags | ROOSTING_FLAG));
        } else {
            this.field_6011.method_12778(BAT_FLAGS, (byte) (flags & ~ROOSTING_FLAG));
        }
    }

    public boolean method_17326() {
        return true;
    }

    public boolean method_5974(double distanceSquared) {
        return false;
    }

    @Nullable
    @Override
    public class_1315 method_5943(class_5425 world, class_1266 difficulty,
            class_3730 spawnReason, @Nullable class_1315 entityData) {
        class_2487 entityNbt = null;
        class_1315 initializedData = super.method_5943(world, difficulty, spawnReason, entityData);
        bonecraft$ensureMealEventScheduled(world);
        return initializedData;
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(HUNGER, 0);
        builder.method_56912(SYNCED_STATUS, MinionStatus.STAYING.ordinal());
        builder.method_56912(BAT_FLAGS, (byte) 0);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "movement_controller", 5, this::movementController));
    }

    /**
     * Roosting overrides movement: a roosting bat plays ROOST_ANIMATION even if it is moving, and
     * otherwise state.isMoving() picks walk or idle.
     */
    private <E extends BloodBatEntity> PlayState movementController(final AnimationState<E> state) {
        if (isRoosting()) {
            return state.setAndContinue(ROOST_ANIMATION);
        }

        return state.setAndContinue(state.isMoving() ? WALK_ANIMATION : IDLE_ANIMATION);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public void method_5773() {
        // super runs before the bat logic, which is limited to the side where field_9236 is false.
        super.method_5773();

        if (!method_37908().field_9236) {
            method_5875(true);

            class_2338 blockPos = method_24515();
            class_2338 above = blockPos.method_10084();
            // While roosting, motion is set to class_243.field_1353 and y is snapped to floor(y) +
            // 1 - method_17682(). For example, with y 64.3 and method_17682() 0.9 the result is
            // 64.1, so y plus that value lands exactly on 65.
            if (isRoosting()) {
                method_18799(class_243.field_1353);
                method_23327(method_23317(), Math.floor(method_23318()) + 1.0 - method_17682(), method_23321());
                // Roosting ends as soon as the block above fails method_26212 or method_5968()
                // returns a value.
                if (!method_37908().method_8320(above).method_26212(method_37908(), above) || method_5968() != null) {
                    setRoosting(false);
                }
            } else if (method_5968() == null && method_59922().method_43048(200) == 0
                    && method_37908().method_8320(above).method_26212(method_37908(), above)) {
                setRoosting(true);
            }

            // The ownerless fallback runs before the anchor checks, so a job forced here gets its
            // anchor on the same call.
            if (ownerUuid == null && getActiveJob() != unemployedBehaviour) {
                setActiveJob(unemployedBehaviour);
            }
            if (getActiveJob() == unemployedBehaviour && jobAnchorPos == null) {
                jobAnchorPos = method_24515().method_10062();
            }
            // A blood-gathering bat anchors on its workplace when it has one and otherwise on its
            // own block.
            if (getActiveJob() == bloodGatheringBehaviour && jobAnchorPos == null) {
                jobAnchorPos = assignedWorkPlacePos != null ? assignedWorkPlacePos.method_10062()
                        : method_24515().method_10062();
            }
            // Status is synced after the job runs, so any job change made inside performCurrentJob
            // reaches SYNCED_STATUS in the same call.
            performCurrentJob();
            syncStatusToTracker();
        }

        // This check is outside the field_9236 guard, so scheduling is attempted whenever the
        // world is a class_5425.
        if (method_37908() instanceof class_5425 serverWorldAccess) {
            bonecraft$ensureMealEventScheduled(serverWorldAccess);
        }
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        if (ownerUuid != null) {
            nbt.method_25927(OWNER_KEY, ownerUuid);
        }
        nbt.method_10567(BAT_FLAGS_KEY, this.field_6011.method_12789(BAT_FLAGS));
        nbt.method_10556(AWAITING_WORKPLACE_ASSIGNMENT_KEY, awaitingWorkPlaceAssignment);
        if (assignedWorkPlacePos != null) {
            nbt.method_10569(ASSIGNED_WORKPLACE_X_KEY, assignedWorkPlacePos.method_10263());
            nbt.method_10569(ASSIGNED_WORKPLACE_Y_KEY, assignedWorkPlacePos.method_10264());
            nbt.method_10569(ASSIGNED_WORKPLACE_Z_KEY, assignedWorkPlacePos.method_10260());
        }
        if (assignedWorkPlaceWorldKey != null) {
            nbt.method_10582(ASSIGNED_WORKPLACE_WORLD_KEY, assignedWorkPlaceWorldKey.method_29177().toString());
        }
        if (assignedWorkPlaceBlockId != null) {
            nbt.method_10582("AssignedWorkPlaceBlock", assignedWorkPlaceBlockId.toString());
        }
        nbt.method_10582("ActiveJob", getJobStatus().name());
        if (jobAnchorPos != null) {
            nbt.method_10569("JobAnchorX", jobAnchorPos.method_10263());
            nbt.method_10569("JobAnchorY", jobAnchorPos.method_10264());
            nbt.method_10569("JobAnchorZ", jobAnchorPos.method_10260());
        }
        minionManager.writeToNbt(nbt);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        ownerUuid = nbt.method_25928(OWNER_KEY) ? nbt.method_25926(OWNER_KEY) : null;
        if (nbt.method_10545(BAT_FLAGS_KEY)) {
            this.field_6011.method_12778(BAT_FLAGS, nbt.method_10571(BAT_FLAGS_KEY));
        }
        awaitingWorkPlaceAssignment = nbt.method_10577(AWAITING_WORKPLACE_ASSIGNMENT_KEY);
        if (nbt.method_10545(ASSIGNED_WORKPLACE_X_KEY) && nbt.method_10545(ASSIGNED_WORKPLACE_Y_KEY)
                && nbt.method_10545(ASSIGNED_WORKPLACE_Z_KEY)) {
            assignedWorkPlacePos = new class_2338(
                    nbt.method_10550(ASSIGNED_WORKPLACE_X_KEY),
                    nbt.method_10550(ASSIGNED_WORKPLACE_Y_KEY),
                    nbt.method_10550(ASSIGNED_WORKPLACE_Z_KEY));
        } else {
            assignedWorkPlacePos = null;
        }
        if (nbt.method_10545(ASSIGNED_WORKPLACE_WORLD_KEY)) {
            class_2960 worldId = class_2960.method_12829(nbt.method_10558(ASSIGNED_WORKPLACE_WORLD_KEY));
            assignedWorkPlaceWorldKey = worldId == null ? null
                    : class_5321.method_29179(class_7924.field_41223, worldId);
        } else {
            assignedWorkPlaceWorldKey = null;
        }
        if (nbt.method_10545("AssignedWorkPlaceBlock")) {
            assignedWorkPlaceBlockId = class_2960.method_12829(nbt.method_10558("AssignedWorkPlaceBlock"));
        } else {
            assignedWorkPlaceBlockId = null;
        }
        if (nbt.method_10545("ActiveJob")) {
            setStatus(MinionStatus.fromStoredValue(nbt.method_10558("ActiveJob")));
        }
        registerAssignedWorkPlace();
        if (nbt.method_10545("JobAnchorX") && nbt.method_10545("JobAnchorY") && nbt.method_10545("JobAnchorZ")) {
            jobAnchorPos = new class_2338(nbt.method_10550("JobAnchorX"), nbt.method_10550("JobAnchorY"),
                    nbt.method_10550("JobAnchorZ"));
        } else {
            jobAnchorPos = null;
        }
        minionManager.readFromNbt(nbt);
        minionManager.applyMealStateFromTracker();
    }

    @Nullable
    @Override
    public UUID method_6139() {
        return ownerUuid;
    }

    @Override
    public void method_6174(@Nullable UUID ownerUuid) {
        UUID previousOwner = this.ownerUuid;
        this.ownerUuid = ownerUuid;
        if (!method_37908().field_9236 && ownerUuid != null && method_37908() instanceof class_3218 serverWorld
                && serverWorld.method_14190(method_5667()) == this) {
            if (previousOwner != null && !previousOwner.equals(ownerUuid)) {
                BonecraftMinionTracker.unregister(serverWorld, previousOwner, method_5667());
            }
            BonecraftMinionTracker.register(serverWorld, ownerUuid, this);
        }
    }

    @Override
    public void bindTo(class_1657 player) {
        method_6174(player.method_5667());
        setActiveJob(followerBehaviour);
    }

    @Override
    public void clearOwner() {
        if (!method_37908().field_9236 && ownerUuid != null && method_37908() instanceof class_3218 serverWorld) {
            BonecraftMinionTracker.unregister(serverWorld, ownerUuid, method_5667());
        }
        ownerUuid = null;
        setActiveJob(unemployedBehaviour);
        setOverrideJob(null);
        jobAnchorPos = method_24515().method_10062();
        clearAssignedChest();
        clearAssignedWorkPlace();
    }

    /**
     * Returns null when no owner is set, when the world is not a class_3218, or when method_14602
     * finds nothing for the UUID.
     */
    public class_1657 getOwner() {
        if (ownerUuid == null) {
            return null;
        }
        if (method_37908() instanceof class_3218 serverWorld) {
            return serverWorld.method_8503().method_3760().method_14602(ownerUuid);
        }
        return null;
    }

    @Override
    public int getHunger() {
        return this.field_6011.method_12789(HUNGER);
    }

    @Override
    public void setHunger(int hunger) {
        minionManager.needs().setHunger(hunger);
        if (field_6011 != null) {
            this.field_6011.method_12778(HUNGER, minionManager.needs().getHunger());
        }
    }

    @Override
    public void bonecraft$syncHungerToDataTracker(int hunger) {
        if (field_6011 != null) {
            this.field_6011.method_12778(HUNGER, hunger);
        }
    }

    @Override
    public List<class_1792> getFavoriteFoods() {
        return FAVORITE_FOODS;
    }

    @Override
    public MinionEntity.MinionType getMinionType() {
        return MinionEntity.MinionType.BEAST;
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
        jobAnchorPos = pos == null ? null : pos.method_10062();
    }

    @Nullable
    public class_2338 getRandomFlightTarget() {
        return randomFlightTarget;
    }

    public void setRandomFlightTarget(@Nullable class_2338 pos) {
        randomFlightTarget = pos == null ? null : pos.method_10062();
    }

    /**
     * Offsets come from method_39332 with ranges (-8, 8), (-3, 5) and (-8, 8), so the vertical
     * spread leans upward. For example, anchor (10, 64, -20) with draws 3, 5 and -8 gives (13, 69,
     * -28). The target is stored and also returned.
     */
    public class_2338 pickRandomFlightTarget(class_2338 anchor) {
        class_2338 target = new class_2338(
                anchor.method_10263() + method_59922().method_39332(-8, 8),
                anchor.method_10264() + method_59922().method_39332(-3, 5),
                anchor.method_10260() + method_59922().method_39332(-8, 8));
        setRandomFlightTarget(target);
        return target;
    }

    @Override
    public JobBehaviour getActiveJob() {
        return activeJob;
    }

    @Override
    public void setActiveJob(JobBehaviour activeJob) {
        this.activeJob = activeJob == null ? unemployedBehaviour : activeJob;
        syncStatusToTracker();
        if (this.activeJob == bloodGatheringBehaviour) {
            jobAnchorPos = assignedWorkPlacePos != null ? assignedWorkPlacePos.method_10062()
                    : method_24515().method_10062();
        } else if ((this.activeJob == unemployedBehaviour || this.activeJob == guardBehaviour) && jobAnchorPos == null) {
            jobAnchorPos = method_24515().method_10062();
        }
    }

    @Override
    public JobBehaviour getOverrideJob() {
        return overrideJob;
    }

    @Override
    public void setOverrideJob(@Nullable JobBehaviour overrideJob) {
        this.overrideJob = overrideJob;
        syncStatusToTracker();
    }

    @Override
    public MinionStatus getStatus() {
        if (method_37908().field_9236) {
            return MinionStatus.fromOrdinal(this.field_6011.method_12789(SYNCED_STATUS));
        }
        return MinionEntity.super.getStatus();
    }

    @Override
    public class_2338 getAssignedWorkPlacePos() {
        return assignedWorkPlacePos;
    }

    @Override
    public void assignWorkPlace(class_3218 world, class_2338 pos) {
        assignWorkPlace(world, pos, WorkPlaceAssignmentHelper.getSupportedWorkPlaceBlockId(world.method_8320(pos)));
    }

    @Override
    public void assignWorkPlace(class_3218 world, class_2338 pos, @Nullable class_2960 blockId) {
        if (blockId == null
                || !WorkPlaceAssignmentHelper.isSupportedWorkPlace(world.method_8320(pos))
                || !blockId.equals(class_7923.field_41175.method_10221(ModBlocks.BLOOD_HIVE))) {
            return;
        }

        assignedWorkPlacePos = pos.method_10062();
        assignedWorkPlaceWorldKey = world.method_27983();
        assignedWorkPlaceBlockId = blockId;
        awaitingWorkPlaceAssignment = false;
        registerAssignedWorkPlace();
        setStatus(MinionStatus.BLOOD_GATHERING);
    }

    @Override
    public void clearAssignedWorkPlace() {
        assignedWorkPlacePos = null;
        assignedWorkPlaceWorldKey = null;
        assignedWorkPlaceBlockId = null;
        awaitingWorkPlaceAssignment = false;
        if (activeJob == bloodGatheringBehaviour) {
            jobAnchorPos = method_24515().method_10062();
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
    public void setAwaitingWorkPlaceAssignment(boolean value) {
        awaitingWorkPlaceAssignment = value;
    }

    @Override
    public class_3218 getAssignedWorkPlaceWorld() {
        if (assignedWorkPlaceWorldKey == null) {
            return null;
        }

        if (method_37908() instanceof class_3218 serverWorld) {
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
    public boolean isAwaitingChestAssignment() {
        return minionManager.chest().isAwaitingChestAssignment();
    }

    @Override
    public void setAwaitingChestAssignment(boolean value) {
        minionManager.chest().setAwaitingChestAssignment(value);
    }

    @Override
    public void method_5711(byte status) {
        super.method_5711(status);
        // status 18 requests heart particles on the client
        if (status == 18 && method_37908().field_9236) {
            spawnHeartParticles();
        }
    }

    private void registerAssignedWorkPlace() {
        // Both the position and the block id are required; the world key is not checked, and
        // registration goes to the EventSystem of the world the bat is currently in. The method is
        // called after loading and after each successful assignment, so a workpost can be
        // registered more than once.
        if (assignedWorkPlacePos == null || assignedWorkPlaceBlockId == null) {
            return;
        }

        if (method_37908() instanceof class_3218 serverWorld) {
            EventSystem.get(serverWorld).registerWorkPost(assignedWorkPlacePos, assignedWorkPlaceBlockId);
        }
    }

    private void spawnHeartParticles() {
        // Spawns 7 particles, each using fresh draws from method_59922(). The 0.5 subtraction
        // centres them horizontally around the bat, and y starts at 0.6 of method_17682(); the
        // last three arguments are 0.0.
        for (int index = 0; index < 7; index++) {
            method_37908().method_8406(class_2398.field_11201,
                    method_23317() + (method_59922().method_43058() - 0.5) * method_17681(),
                    method_23318() + method_17682() * 0.6 + method_59922().method_43058() * 0.5,
                    method_23321() + (method_59922().method_43058() - 0.5) * method_17681(),
                    0.0, 0.0, 0.0);
        }
    }

    /**
     * Returns "none" for null so the result can be formatted without a null check.
     */
    private static String describeBlockPos(@Nullable class_2338 pos) {
        return pos == null ? "none" : pos.method_23854();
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
    public void method_5650(class_1297.class_5529 reason) {
        if (!method_37908().field_9236
                && reason.method_31486()
                && method_37908() instanceof class_3218 serverWorld) {
            if (ownerUuid != null) {
                BonecraftMinionTracker.unregister(serverWorld, ownerUuid, method_5667());
            }
            minionManager.meals().cancelScheduledMealEvent(serverWorld);
        }
        if (!method_37908().field_9236
                && reason == class_1297.class_5529.field_26998
                && method_37908() instanceof class_3218 dropWorld) {
            dropInventoryAndEquipment(dropWorld);
        }
        super.method_5650(reason);
    }

    @Override
    public JobBehaviour getJobForStatus(MinionStatus status) {
        return jobForStatus(status);
    }

    /**
     * All four job goals share priority 6, numerically after every goal added in method_5959.
     */
    private void registerJobGoals() {
        field_6201.method_6277(6, followerBehaviour);
        field_6201.method_6277(6, guardBehaviour);
        field_6201.method_6277(6, unemployedBehaviour);
        field_6201.method_6277(6, bloodGatheringBehaviour);
    }

    /**
     * STAYING leads to blood gathering whenever a hive is assigned; any other status, including
     * null, falls through to unemployedBehaviour.
     */
    private JobBehaviour jobForStatus(MinionStatus status) {
        if (status == MinionStatus.FOLLOWING) {
            return followerBehaviour;
        }
        if (status == MinionStatus.GUARDING) {
            return guardBehaviour;
        }
        if (status == MinionStatus.BLOOD_GATHERING) {
            return bloodGatheringBehaviour;
        }
        if (status == MinionStatus.STAYING && hasBloodGatheringWorkPlace()) {
            return bloodGatheringBehaviour;
        }
        return unemployedBehaviour;
    }

    private boolean hasBloodGatheringWorkPlace() {
        // Identifies the hive by comparing the stored id with the class_7923.field_41175 id of
        // ModBlocks.BLOOD_HIVE, not by checking the block currently at the position.
        return assignedWorkPlaceBlockId != null
                && assignedWorkPlaceBlockId.equals(class_7923.field_41175.method_10221(ModBlocks.BLOOD_HIVE));
    }

    /**
     * Calls the interface default directly so the value is computed rather than read back from
     * SYNCED_STATUS. The tracker is written only when the ordinal changes, and nothing happens
     * where field_9236 is true or before field_6011 exists.
     */
    private void syncStatusToTracker() {
        if (method_37908().field_9236 || field_6011 == null) {
            return;
        }

        int syncedStatus = MinionEntity.super.getStatus().ordinal();
        if (this.field_6011.method_12789(SYNCED_STATUS) != syncedStatus) {
            this.field_6011.method_12778(SYNCED_STATUS, syncedStatus);
        }
    }

    public class_1924 method_48926() {
        return super.method_37908();
    }

    @Override
    public class_1309 method_35057() {
        return getOwner();
    }

    /**
     * Adds only the field_18405 control flag. Each start picks a fresh target around the bat's
     * current block rather than around jobAnchorPos.
     */
    private static final class FlyRandomlyGoal extends class_1352 {
        private final class_1314 mob;

        private FlyRandomlyGoal(class_1314 mob) {
            this.mob = mob;
            method_6265(EnumSet.of(class_1352.class_4134.field_18405));
        }

        /**
         * Starts only when method_6357() is true, with a method_43048(10) draw of 0, for a bat
         * that is neither roosting nor blood gathering.
         */
        public boolean method_6264() {
            return mob.method_5942().method_6357() && mob.method_59922().method_43048(10) == 0
                    && mob instanceof BloodBatEntity bloodBat && !bloodBat.isRoosting()
                    && bloodBat.getActiveJob() != bloodBat.bloodGatheringBehaviour;
        }

        /**
         * Continues while method_6357() is false; a mob that is not a BloodBatEntity is judged on
         * navigation alone.
         */
        public boolean method_6266() {
            return !mob.method_5942().method_6357()
                    && (!(mob instanceof BloodBatEntity batToContinue)
                    || (!batToContinue.isRoosting()
                            && batToContinue.getActiveJob() != batToContinue.bloodGatheringBehaviour));
        }

        /**
         * Navigates to the centre of the chosen block at speed 1.0; for a mob that is not a
         * BloodBatEntity, nothing is started.
         */
        public void method_6269() {
            if (mob instanceof BloodBatEntity bloodBat) {
                class_2338 target = bloodBat.pickRandomFlightTarget(mob.method_24515());
                class_243 targetCenter = class_243.method_24953(target);
                mob.method_5942().method_6337(targetCenter.field_1352, targetCenter.field_1351,
                        targetCenter.field_1350, 1.0);
            }
        }
    }

}
