/*
 * Defines a GeckoLib-animated zombie variant that takes part in the mod's disaster events and can
 * sleep in a coffin block. On spawn, and again whenever EventSystem no longer has its recorded
 * event queued, it schedules a WILD_GHOUL disaster 600 to 2400 ticks out; death, a KILLED removal
 * or a successful coffin store cancels that event and clears its id. During day ticks 0 to 11999,
 * a ghoul whose assigned coffin is in its current dimension is offered to the coffin block entity
 * from both tick and CoffinSleepGoal, and after each attempt that reaches the block entity no more
 * are made until the next day index. beginDisasterTreeCutting sets a root that
 * DisasterWoodcutterGoal walks to, flood-fills into connected logs and leaves, and then chops
 * top-down on a timer; any damage drops the job. The event id, coffin assignment and last wake day
 * persist in NBT.
 */
package net.bratadex.bonecraft.entity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.bratadex.bonecraft.Bonecraft;
import net.bratadex.bonecraft.block.entity.CoffinBlockEntity;
import net.bratadex.bonecraft.event.DisasterMob;
import net.bratadex.bonecraft.event.DisasterType;
import net.bratadex.bonecraft.event.EventSystem;
import net.bratadex.bonecraft.minion.CoffinAssignmentHelper;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Wild undead baseline with coffin sleep support and wild disaster events.
 */
public class GhoulEntity extends Zombie implements GeoEntity, DisasterMob {

    /**
     * The sleep window starts at day tick 0 and lasts 12000 ticks, so with these values
     * isSleepingWindowNow is true for time-of-day 0 through 11999.
     */
    private static final int DAY_SLEEP_TIME     = 0;
    private static final int SLEEP_DURATION_TICKS = 12000;
    /**
     * NBT keys used by addAdditionalSaveData and readAdditionalSaveData; the coffin position is
     * stored as three separate ints and the dimension as its resource location string.
     */
    private static final String SCHEDULED_DISASTER_EVENT_KEY = "ScheduledDisasterEvent";
    private static final String ASSIGNED_COFFIN_X_KEY = "AssignedCoffinX";
    private static final String ASSIGNED_COFFIN_Y_KEY = "AssignedCoffinY";
    private static final String ASSIGNED_COFFIN_Z_KEY = "AssignedCoffinZ";
    private static final String ASSIGNED_COFFIN_WORLD_KEY = "AssignedCoffinWorld";
    private static final String AWAITING_COFFIN_ASSIGNMENT_KEY = "AwaitingCoffinAssignment";
    private static final String LAST_COFFIN_WAKE_DAY_KEY = "LastCoffinWakeDay";

    private static final double DISASTER_WORK_RADIUS = 16.0D;
    /**
     * Squared distance, so the ghoul counts as having reached the root approach spot once it is
     * within 2 blocks of that spot's center.
     */
    private static final double DISASTER_MOVE_DISTANCE_SQUARED = 4.0D;
    /**
     * Clamp bounds for getInitialHarvestDelay and getHarvestStepDelay, in goal ticks.
     */
    private static final int DISASTER_MIN_INITIAL_DELAY = 6;
    private static final int DISASTER_MAX_INITIAL_DELAY = 30;
    private static final int DISASTER_MIN_STEP_DELAY = 3;
    private static final int DISASTER_MAX_STEP_DELAY = 12;
    /**
     * Number of ticks DisasterWoodcutterGoal keeps issuing moveTo toward the approach spot before
     * it gives up on the tree.
     */
    private static final int DISASTER_MAX_APPROACH_TICKS = 80;

    private static final RawAnimation IDLE_ANIMATION  = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK_ANIMATION  = RawAnimation.begin().thenLoop("walk");

    /**
     * GeckoLib per-instance animation state, handed out by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache    cache               = GeckoLibUtil.createInstanceCache(this);
    /**
     * Pending tree blocks in chop order, highest first; an empty deque means the goal is still
     * approaching the root or has no job.
     */
    private final ArrayDeque<BlockPos>       disasterHarvestBlocks = new ArrayDeque<>();
    /**
     * Id of this ghoul's queued disaster event; null after cancellation or when none was recorded,
     * which also disables the rescheduling check in tick.
     */
    private UUID                             scheduledDisasterEventId;
    /**
     * Non-null while a harvest job is active; both DisasterWoodcutterGoal conditions depend on it,
     * and clearHarvestJob nulls it to end the goal.
     */
    private BlockPos                         disasterHarvestRoot;
    /**
     * Block the ghoul faces while waiting; after each step it is set to the head of
     * disasterHarvestBlocks.
     */
    private BlockPos                         disasterHarvestFocus;
    /**
     * Unlike disasterHarvestRoot, this is not reset by clearHarvestJob, so getLastDisasterTreeRoot
     * still reports the most recent root after a job ends.
     */
    private BlockPos                         lastDisasterTreeRoot;
    private BlockPos                         assignedCoffinPos;
    private ResourceKey<Level>               assignedCoffinWorldKey;
    /**
     * Ticks left before the next block is polled; counted down once per goal tick.
     */
    private int                              disasterHarvestDelayTicks;
    /**
     * Counts ticks spent pathing toward the root approach spot, bounded by
     * DISASTER_MAX_APPROACH_TICKS.
     */
    private int                              disasterHarvestApproachTicks;
    /**
     * Set on death or a KILLED removal so tick stops rescheduling; exposed through
     * bonecraft$isDeadDisasterMob and reset on spawn and on load.
     */
    private boolean                          deadDisasterMob;
    private boolean                          awaitingCoffinAssignment;
    /**
     * Day index (day time divided by 24000) of the last coffin store attempt; Long.MIN_VALUE lets
     * the first attempt pass canSleepInAssignedCoffin on any day.
     */
    private long                             lastCoffinWakeDay = Long.MIN_VALUE;

    public GhoulEntity(EntityType<? extends Zombie> entityType, Level world) {
        super(entityType, world);
        Bonecraft.LOGGER.info("Spawned entity type: {}", this.getType());
        this.xpReward = 5;
    }

    /**
     * Drops any tree job; nulling disasterHarvestRoot makes DisasterWoodcutterGoal's conditions
     * false, so that goal stops on its next check.
     */
    private void clearHarvestJob() {
        this.disasterHarvestBlocks.clear();
        this.disasterHarvestFocus = null;
        this.disasterHarvestDelayTicks = 0;
        this.disasterHarvestApproachTicks = 0;
        this.disasterHarvestRoot = null;
    }

    /**
     * Starts from the Zombie attribute set and overrides health, speed, damage and follow range
     * for this entity.
     */
    public static AttributeSupplier.Builder createGhoulAttributes() {
        return Zombie.createAttributes()
            .add(Attributes.MAX_HEALTH,       18.0D)
            .add(Attributes.MOVEMENT_SPEED,    0.27D)
            .add(Attributes.ATTACK_DAMAGE,     3.0D)
            .add(Attributes.FOLLOW_RANGE,     24.0D);
    }

    @Override
    protected void registerGoals() {
        // super.registerGoals is not called, so only the goals added here are registered by this
        // method. Lower numbers take precedence: coffin sleep at 1 outranks melee at 2, which
        // outranks tree cutting at 3, and sleep and woodcutting both claim MOVE and LOOK.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new CoffinSleepGoal());
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0D, true));
        this.goalSelector.addGoal(3, new DisasterWoodcutterGoal());
        this.goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Animal.class, 8.0F));
        this.goalSelector.addGoal(9, new RandomLookAroundGoal(this));

        // Players are preferred over animals as targets, and the true argument requires line of
        // sight; having any target also blocks DisasterWoodcutterGoal.
        this.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Animal.class, true));
    }

    @Override
    protected boolean isSunSensitive() {
        // Opts out of the Zombie daylight burning.
        return false;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller with a 5-tick transition between animations, driven by
        // movementController.
        controllers.add(new AnimationController<>(this, "movement_controller", 5, this::movementController));
    }

    private <E extends GhoulEntity> PlayState movementController(AnimationState<E> state) {
        // Loops walk while GeckoLib reports movement, otherwise idle.
        return state.setAndContinue(state.isMoving() ? WALK_ANIMATION : IDLE_ANIMATION);
    }

    @Override
    @SuppressWarnings("null")
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor world, DifficultyInstance difficulty,
                                        MobSpawnType spawnReason, SpawnGroupData entityData) {
        // The parent runs first so the Zombie spawn setup is applied before the disaster flag and
        // event are set.
        SpawnGroupData initializedData = super.finalizeSpawn(world, difficulty, spawnReason, entityData);
        this.deadDisasterMob = false;

        if (!this.level().isClientSide && world instanceof net.minecraft.server.level.ServerLevel serverWorld) {
            // Scheduled at the spawn position with a delay of 600 plus nextInt(1801), i.e. 600 to
            // 2400 ticks inclusive.
            EventSystem.get(serverWorld).scheduleDisasterEvent(
                this,
                DisasterType.WILD_GHOUL,
                this.blockPosition(),
                600L + this.getRandom().nextInt(1801)
            );
        }

        return initializedData;
    }

    @Override
    public void tick() {
        super.tick();

        // Do nothing once removed.
        if (this.isRemoved()) return;

        // Besides CoffinSleepGoal, every server tick tries the coffin directly, so storing does
        // not depend on the goal selector choosing that goal.
        if (this.level() instanceof ServerLevel serverWorld) {
            if (this.isSleepingWindowNow() && this.hasAssignedCoffin() && this.canSleepInAssignedCoffin()) {
                this.tryStoreInAssignedCoffin(serverWorld);
            }
        }

        // Keeps one disaster event queued: if the recorded id is no longer queued, a fresh 600 to
        // 2400 tick event is scheduled. This runs only while an id is recorded, so once
        // cancelScheduledDisasterEvent nulls it, nothing is rescheduled.
        if (!this.level().isClientSide && !this.deadDisasterMob && this.scheduledDisasterEventId != null
                && this.level() instanceof net.minecraft.server.level.ServerLevel serverWorld) {
            EventSystem eventSystem = EventSystem.get(serverWorld);
            if (!eventSystem.hasQueuedEvent(this.scheduledDisasterEventId)) {
                eventSystem.scheduleDisasterEvent(
                    this,
                    DisasterType.WILD_GHOUL,
                    this.blockPosition(),
                    600L + this.getRandom().nextInt(1801)
                );
            }
        }
    }

    /** Sleeps in assigned coffin during the sleep window. */
    private final class CoffinSleepGoal extends Goal {
        /**
         * Start and continue use the same three checks, so the goal ends as soon as the window
         * closes, the assignment is cleared, or a store attempt updates lastCoffinWakeDay.
         */
        private CoffinSleepGoal() {
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            return GhoulEntity.this.isSleepingWindowNow() && GhoulEntity.this.hasAssignedCoffin()
                && GhoulEntity.this.canSleepInAssignedCoffin();
        }

        @Override
        public boolean canContinueToUse() {
            return GhoulEntity.this.isSleepingWindowNow() && GhoulEntity.this.hasAssignedCoffin()
                && GhoulEntity.this.canSleepInAssignedCoffin();
        }

        @Override
        public void stop() {
            // Halts any path so the ghoul does not keep walking after the goal ends.
            GhoulEntity.this.getNavigation().stop();
        }

        @Override
        public void tick() {
            if (GhoulEntity.this.level() instanceof ServerLevel serverWorld) {
                // The goal issues no movement of its own; each tick just retries the store.
                GhoulEntity.this.tryStoreInAssignedCoffin(serverWorld);
            }
        }
    }

    /** Begins a wild ghoul tree-cutting job from the given log block. */
    public void beginDisasterTreeCutting(ServerLevel world, BlockPos rootPos) {
        // Only records the root and resets the counters; the flood fill waits until
        // DisasterWoodcutterGoal has walked close to the root.
        this.lastDisasterTreeRoot = rootPos.immutable();
        this.disasterHarvestRoot = rootPos.immutable();
        this.disasterHarvestFocus = null;
        this.disasterHarvestBlocks.clear();
        this.disasterHarvestDelayTicks = 0;
        this.disasterHarvestApproachTicks = 0;
    }

    public BlockPos getLastDisasterTreeRoot() {
        return this.lastDisasterTreeRoot;
    }

    /** Start of the sleep window, in ticks of the day. */
    public Integer getSleepTime() {
        // Boxed return values let isSleepingWindowNow and getTicksUntilWake treat null as having
        // no sleep window.
        return DAY_SLEEP_TIME;
    }

    /** Length of the sleep window in ticks. */
    public Integer getSleepDuration() {
        return SLEEP_DURATION_TICKS;
    }

    public boolean hasAssignedCoffin() {
        // Both parts must be set. assignCoffin and clearAssignedCoffin change them together, but
        // NBT loading can restore one without the other.
        return this.assignedCoffinPos != null && this.assignedCoffinWorldKey != null;
    }

    public BlockPos getAssignedCoffinPos() {
        return this.assignedCoffinPos;
    }

    public ResourceKey<Level> getAssignedCoffinWorldKey() {
        return this.assignedCoffinWorldKey;
    }

    public boolean isAwaitingCoffinAssignment() {
        return this.awaitingCoffinAssignment;
    }

    public void setAwaitingCoffinAssignment(boolean awaitingCoffinAssignment) {
        this.awaitingCoffinAssignment = awaitingCoffinAssignment;
    }

    public void assignCoffin(@SuppressWarnings("null") ServerLevel world, @SuppressWarnings("null") BlockPos pos) {
        // The given position is resolved through CoffinAssignmentHelper first; if it resolves to
        // null or the coffin is not available to this ghoul, the method returns with the previous
        // assignment and waiting flag unchanged.
        BlockPos coffinPos = CoffinAssignmentHelper.resolveCoffinSleepPos(world, pos);
        if (coffinPos == null || !CoffinAssignmentHelper.isCoffinAvailableForGhoul(world, coffinPos, this)) return;

        this.assignedCoffinPos = coffinPos.immutable();
        // The dimension is recorded so tryStoreInAssignedCoffin acts only in that level.
        this.assignedCoffinWorldKey = world.dimension();
        this.awaitingCoffinAssignment = false;
    }

    public void clearAssignedCoffin() {
        this.assignedCoffinPos = null;
        this.assignedCoffinWorldKey = null;
        this.awaitingCoffinAssignment = false;
    }

    public ServerLevel getAssignedCoffinWorld() {
        // Returns the ghoul's own level when it matches the recorded dimension; otherwise it looks
        // the key up on the server, which yields null for an unknown dimension. On the client the
        // result is always null.
        if (this.assignedCoffinWorldKey == null) return null;
        if (this.level() instanceof ServerLevel serverWorld) {
            if (serverWorld.dimension().equals(this.assignedCoffinWorldKey)) return serverWorld;
            return serverWorld.getServer().getLevel(this.assignedCoffinWorldKey);
        }
        return null;
    }

    private boolean isSleepingWindowNow() {
        Integer sleepTime = this.getSleepTime();
        Integer sleepDuration = this.getSleepDuration();
        // A null or non-positive duration means there is no window.
        if (sleepTime == null || sleepDuration == null || sleepDuration <= 0) return false;

        // floorMod keeps time-of-day in 0..23999 even for negative day time, and the second
        // floorMod handles windows that wrap past midnight. Example: day time 30000 gives
        // time-of-day 6000 and offset 6000, which is below 12000, so the ghoul is inside the
        // window; day time 13000 gives offset 13000 and is outside.
        long timeOfDay = Math.floorMod(this.level().getDayTime(), 24000L);
        long offset = Math.floorMod(timeOfDay - sleepTime, 24000L);
        return offset < sleepDuration;
    }

    private long getTicksUntilWake(ServerLevel world) {
        Integer sleepTime = this.getSleepTime();
        Integer sleepDuration = this.getSleepDuration();
        if (sleepTime == null || sleepDuration == null || sleepDuration <= 0) return 0L;

        // Uses the same offset as isSleepingWindowNow and returns the remaining window length, or
        // 0 outside the window. Example: day time 30000 gives offset 6000, so 12000 - 6000 = 6000
        // ticks remain until wake.
        long timeOfDay = Math.floorMod(world.getDayTime(), 24000L);
        long offset = Math.floorMod(timeOfDay - sleepTime, 24000L);
        if (offset >= sleepDuration) return 0L;

        return (long) sleepDuration - offset;
    }

    private boolean canSleepInAssignedCoffin() {
        // Compares whole-day indices, so after an attempt on day index 1 (day time 24000 to
        // 47999), the next attempt is allowed once day time reaches 48000.
        long currentDay = Math.floorDiv(this.level().getDayTime(), 24000L);
        return currentDay > this.lastCoffinWakeDay;
    }

    private boolean tryStoreInAssignedCoffin(ServerLevel world) {
        // Acts only when the ghoul is already in the coffin's dimension; a null key fails the
        // equals test.
        if (!world.dimension().equals(this.assignedCoffinWorldKey)) return false;
        // The stored position is resolved again, because the block there may have changed since
        // assignment.
        BlockPos coffinPos = CoffinAssignmentHelper.resolveCoffinSleepPos(world, this.assignedCoffinPos);
        if (coffinPos == null) return false;

        BlockEntity blockEntity = world.getBlockEntity(coffinPos);
        if (!(blockEntity instanceof CoffinBlockEntity coffinBlockEntity)) return false;

        // The day index is recorded before the store call, so whether or not storeGhoul accepts
        // the ghoul, canSleepInAssignedCoffin stays false for the rest of this day index.
        this.lastCoffinWakeDay = Math.floorDiv(world.getDayTime(), 24000L);
        // The wake tick is absolute day time: at day time 30000 the coffin receives 30000 + 6000 =
        // 36000.
        boolean stored = coffinBlockEntity.storeGhoul(this, world.getDayTime() + this.getTicksUntilWake(world));
        // Only a successful store cancels the pending disaster event and clears its id.
        if (stored) this.cancelScheduledDisasterEvent();
        return stored;
    }

    @Override
    public void die(DamageSource source) {
        // The flag is set and the event cancelled before the parent death handling runs.
        this.deadDisasterMob = true;
        this.cancelScheduledDisasterEvent();
        super.die(source);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag nbt) {
        super.addAdditionalSaveData(nbt);
        // Null values are not written, so readAdditionalSaveData finds the keys missing and
        // restores null.
        if (this.scheduledDisasterEventId != null) {
            nbt.putUUID(SCHEDULED_DISASTER_EVENT_KEY, this.scheduledDisasterEventId);
        }
        if (this.assignedCoffinPos != null) {
            nbt.putInt(ASSIGNED_COFFIN_X_KEY, this.assignedCoffinPos.getX());
            nbt.putInt(ASSIGNED_COFFIN_Y_KEY, this.assignedCoffinPos.getY());
            nbt.putInt(ASSIGNED_COFFIN_Z_KEY, this.assignedCoffinPos.getZ());
        }
        if (this.assignedCoffinWorldKey != null) {
            nbt.putString(ASSIGNED_COFFIN_WORLD_KEY, this.assignedCoffinWorldKey.location().toString());
        }
        nbt.putBoolean(AWAITING_COFFIN_ASSIGNMENT_KEY, this.awaitingCoffinAssignment);
        // Written even while still Long.MIN_VALUE, which loads back unchanged.
        nbt.putLong(LAST_COFFIN_WAKE_DAY_KEY, this.lastCoffinWakeDay);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag nbt) {
        super.readAdditionalSaveData(nbt);
        // Each field is reset when its key is missing, so loading into an existing instance does
        // not keep stale values.
        this.scheduledDisasterEventId = nbt.hasUUID(SCHEDULED_DISASTER_EVENT_KEY)
            ? nbt.getUUID(SCHEDULED_DISASTER_EVENT_KEY) : null;
        // All three coordinate keys must be present; otherwise the position is cleared.
        if (nbt.contains(ASSIGNED_COFFIN_X_KEY) && nbt.contains(ASSIGNED_COFFIN_Y_KEY)
                && nbt.contains(ASSIGNED_COFFIN_Z_KEY)) {
            this.assignedCoffinPos = new BlockPos(
                nbt.getInt(ASSIGNED_COFFIN_X_KEY),
                nbt.getInt(ASSIGNED_COFFIN_Y_KEY),
                nbt.getInt(ASSIGNED_COFFIN_Z_KEY)
            );
        }
        else {
            this.assignedCoffinPos = null;
        }
        if (nbt.contains(ASSIGNED_COFFIN_WORLD_KEY)) {
            // tryParse returns null for a malformed string, which leaves the dimension unassigned
            // instead of throwing.
            ResourceLocation worldId = ResourceLocation.tryParse(nbt.getString(ASSIGNED_COFFIN_WORLD_KEY));
            this.assignedCoffinWorldKey = worldId == null
                ? null
                : ResourceKey.create(Registries.DIMENSION, worldId);
        }
        else {
            this.assignedCoffinWorldKey = null;
        }
        this.awaitingCoffinAssignment = nbt.getBoolean(AWAITING_COFFIN_ASSIGNMENT_KEY);
        this.lastCoffinWakeDay = nbt.contains(LAST_COFFIN_WAKE_DAY_KEY)
            ? nbt.getLong(LAST_COFFIN_WAKE_DAY_KEY)
            : Long.MIN_VALUE;
        // A loaded ghoul is treated as alive, so tick can reschedule its event if the saved id is
        // no longer queued.
        this.deadDisasterMob = false;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public UUID bonecraft$getScheduledDisasterEventId() {
        return this.scheduledDisasterEventId;
    }

    @Override
    public void bonecraft$setScheduledDisasterEventId(UUID id) {
        this.scheduledDisasterEventId = id;
    }

    @Override
    public boolean bonecraft$isDeadDisasterMob() {
        return this.deadDisasterMob;
    }

    @Override
    public void remove(Entity.RemovalReason reason) {
        // Only a KILLED removal on the server counts as death here; other removal reasons leave
        // the flag and the event id as they are.
        if (!this.level().isClientSide && reason == Entity.RemovalReason.KILLED) {
            this.deadDisasterMob = true;
            this.cancelScheduledDisasterEvent();
        }

        super.remove(reason);
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Any server-side damage abandons the current tree job and path, so DisasterWoodcutterGoal
        // stops and cutting needs a new beginDisasterTreeCutting call. The damage itself is still
        // applied by the parent.
        if (!this.level().isClientSide) {
            this.clearHarvestJob();
            this.getNavigation().stop();
        }
        return super.hurt(source, amount);
    }

    private void cancelScheduledDisasterEvent() {
        // On the server the event is cancelled in EventSystem first; in every case the stored id
        // ends up null.
        if (this.scheduledDisasterEventId != null && this.level() instanceof net.minecraft.server.level.ServerLevel serverWorld) {
            EventSystem.get(serverWorld).cancelEvent(this.scheduledDisasterEventId);
            this.scheduledDisasterEventId = null;
            return;
        }
        this.scheduledDisasterEventId = null;
    }

    private void prepareDisasterHarvestJob(ServerLevel world, BlockPos startPos) {
        // Turns the root into a concrete job: flood fill, sort highest first, then queue the
        // results.
        this.disasterHarvestBlocks.clear();
        List<BlockPos> discoveredBlocks = this.collectDisasterHarvestBlocks(world, startPos);
        for (BlockPos blockPos : orderHarvestBlocksTopDown(discoveredBlocks)) {
            this.disasterHarvestBlocks.add(blockPos);
        }
        this.disasterHarvestRoot = startPos.immutable();
        this.disasterHarvestFocus = this.disasterHarvestBlocks.peekFirst();
        // The initial wait scales with tree size: 1 block waits 6 ticks, 8 blocks wait 4 + 16 =
        // 20, and 20 blocks are capped at 30.
        this.disasterHarvestDelayTicks = this.getInitialHarvestDelay(this.disasterHarvestBlocks.size());
        this.disasterHarvestApproachTicks = 0;
        Bonecraft.LOGGER.info(
            "[Bonecraft] Wild Ghoul starting tree cut at {} with {} blocks.",
            startPos,
            this.disasterHarvestBlocks.size()
        );
    }

    /** Flood-fills connected logs and leaves around the start position. */
    private List<BlockPos> collectDisasterHarvestBlocks(ServerLevel world, BlockPos startPos) {
        // Breadth-first search over the six face neighbours. A position is kept only if it holds a
        // log or leaf and its squared corner distance to the start is at most 289, i.e. within 17
        // blocks. Failing positions are not expanded. Example from start (0,64,0): (12,64,12)
        // gives 288 and is kept, while (13,64,12) gives 313 and is dropped.
        Set<BlockPos> visited = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        List<BlockPos> discoveredBlocks = new ArrayList<>();
        queue.add(startPos.immutable());

        while (!queue.isEmpty()) {
            BlockPos pos = queue.removeFirst();
            // Neighbours are queued without checking visited, so a position can be queued several
            // times; the visited set turns the repeats into no-ops.
            if (!visited.add(pos)) continue;

            BlockState state = world.getBlockState(pos);
            if (!this.isHarvestable(state)
                    || pos.distToLowCornerSqr(startPos.getX(), startPos.getY(), startPos.getZ()) > 289.0D) {
                continue;
            }

            discoveredBlocks.add(pos.immutable());
            for (Direction direction : Direction.values()) {
                queue.add(pos.relative(direction));
            }
        }

        return discoveredBlocks;
    }

    /** Pathfinds to the root, then chops one timed tree block at a time. */
    private final class DisasterWoodcutterGoal extends Goal {
        private DisasterWoodcutterGoal() {
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            // Start and continue share these conditions, so gaining an attack target or having the
            // root cleared stops the goal immediately.
            return GhoulEntity.this.disasterHarvestRoot != null
                && GhoulEntity.this.level() instanceof ServerLevel
                && GhoulEntity.this.getTarget() == null;
        }

        @Override
        public boolean canContinueToUse() {
            return GhoulEntity.this.disasterHarvestRoot != null
                && GhoulEntity.this.level() instanceof ServerLevel
                && GhoulEntity.this.getTarget() == null;
        }

        @Override
        public void stop() {
            // Only navigation is halted and the job state stays, so if the goal starts again with
            // the root still set, it resumes where it left off.
            GhoulEntity.this.getNavigation().stop();
        }

        @Override
        public void tick() {
            if (!(GhoulEntity.this.level() instanceof ServerLevel serverWorld) || GhoulEntity.this.disasterHarvestRoot == null) {
                return;
            }

            // Phase one: with no queued blocks the ghoul is still approaching, and the flood fill
            // runs only once it is close enough.
            if (GhoulEntity.this.disasterHarvestBlocks.isEmpty()) {
                // Approach adjacent to the tree root before discovering the full harvest job.
                BlockPos rootApproachPos = GhoulEntity.this.findHarvestApproachPos(GhoulEntity.this.disasterHarvestRoot);
                // No standable spot near the root ends the job.
                if (rootApproachPos == null) {
                    Bonecraft.LOGGER.info(
                        "[Bonecraft] Wild Ghoul could not find a walkable approach to tree root {}.",
                        GhoulEntity.this.disasterHarvestRoot
                    );
                    GhoulEntity.this.clearHarvestJob();
                    GhoulEntity.this.getNavigation().stop();
                    return;
                }

                Vec3 rootCenter = Vec3.atCenterOf(rootApproachPos);
                GhoulEntity.this.getLookControl().setLookAt(
                    rootCenter.x,
                    rootCenter.y,
                    rootCenter.z,
                    10.0F,
                    GhoulEntity.this.getHeadRotSpeed()
                );

                // While farther than 2 blocks from the spot's center, the ghoul keeps pathing for
                // up to 80 ticks, re-issuing moveTo every tick, then gives up and clears the job.
                if (GhoulEntity.this.distanceToSqr(rootCenter) > DISASTER_MOVE_DISTANCE_SQUARED) {
                    if (GhoulEntity.this.disasterHarvestApproachTicks < DISASTER_MAX_APPROACH_TICKS) {
                        GhoulEntity.this.disasterHarvestApproachTicks++;
                        Bonecraft.LOGGER.info("[Bonecraft] Wild Ghoul moving to tree root at {}.", rootApproachPos);
                        GhoulEntity.this.getNavigation().moveTo(rootCenter.x, rootCenter.y, rootCenter.z, 1.0D);
                        return;
                    }

                    Bonecraft.LOGGER.info(
                        "[Bonecraft] Wild Ghoul could not reach tree root {}.",
                        GhoulEntity.this.disasterHarvestRoot
                    );
                    GhoulEntity.this.clearHarvestJob();
                    GhoulEntity.this.getNavigation().stop();
                    return;
                }

                // Within reach, the block queue is built. An empty result, such as when the root
                // is no longer a log or leaf, ends the job.
                GhoulEntity.this.prepareDisasterHarvestJob(serverWorld, GhoulEntity.this.disasterHarvestRoot);
                if (GhoulEntity.this.disasterHarvestBlocks.isEmpty()) {
                    GhoulEntity.this.clearHarvestJob();
                    return;
                }
            }

            // Phase two: the ghoul faces the next block while the delay runs.
            if (GhoulEntity.this.disasterHarvestFocus != null) {
                Vec3 focusCenter = Vec3.atCenterOf(GhoulEntity.this.disasterHarvestFocus);
                GhoulEntity.this.getLookControl().setLookAt(
                    focusCenter.x,
                    focusCenter.y,
                    focusCenter.z,
                    10.0F,
                    GhoulEntity.this.getHeadRotSpeed()
                );
            }

            // Navigation is stopped on every delay tick so the ghoul stands still between chops.
            if (GhoulEntity.this.disasterHarvestDelayTicks > 0) {
                GhoulEntity.this.disasterHarvestDelayTicks--;
                GhoulEntity.this.getNavigation().stop();
                return;
            }

            BlockPos nextPos = GhoulEntity.this.disasterHarvestBlocks.pollFirst();
            // Ends the job if the queue is found empty at poll time.
            if (nextPos == null) {
                GhoulEntity.this.clearHarvestJob();
                GhoulEntity.this.getNavigation().stop();
                return;
            }
            // Blocks that are gone or changed since the flood fill are skipped without breaking
            // anything, but still cost a step delay.
            if (!GhoulEntity.this.isHarvestable(serverWorld, nextPos)) {
                GhoulEntity.this.disasterHarvestFocus = GhoulEntity.this.disasterHarvestBlocks.peekFirst();
                GhoulEntity.this.disasterHarvestDelayTicks = GhoulEntity.this.getHarvestStepDelay(
                    GhoulEntity.this.disasterHarvestBlocks.size()
                );
                return;
            }

            Bonecraft.LOGGER.info(
                "[Bonecraft] Wild Ghoul cutting tree block {} ({} remaining).",
                nextPos,
                GhoulEntity.this.disasterHarvestBlocks.size()
            );
            // Breaks the block with drops and attributes the break to the ghoul.
            serverWorld.destroyBlock(nextPos, true, GhoulEntity.this);

            // After the last block the job is cleared. Otherwise the new head becomes the focus
            // and the delay follows the remaining count; for example, 4 remaining waits 6 ticks
            // and 20 remaining waits 12.
            if (GhoulEntity.this.disasterHarvestBlocks.isEmpty()) {
                GhoulEntity.this.clearHarvestJob();
                GhoulEntity.this.getNavigation().stop();
            }
            else {
                GhoulEntity.this.disasterHarvestFocus = GhoulEntity.this.disasterHarvestBlocks.peekFirst();
                GhoulEntity.this.disasterHarvestDelayTicks = GhoulEntity.this.getHarvestStepDelay(
                    GhoulEntity.this.disasterHarvestBlocks.size()
                );
            }
        }
    }

    private BlockPos findHarvestApproachPos(BlockPos targetPos) {
        // Searches withinManhattan with reach 4 on x and z and 2 on y. A candidate qualifies if it
        // and the block above are air and it stands on a redstone-conducting block that is not a
        // log or leaf. The one with the smallest squared distance to the target is returned, the
        // earliest on ties, or null if none qualifies.
        BlockPos bestCandidate = null;
        double bestDistance = Double.MAX_VALUE;

        for (BlockPos candidate : BlockPos.withinManhattan(targetPos, 4, 2, 4)) {
            if (candidate.equals(targetPos)) continue;

            BlockPos ground = candidate.below();
            if (!this.level().getBlockState(candidate).isAir()) continue;
            if (!this.level().getBlockState(candidate.above()).isAir()) continue;
            if (!this.level().getBlockState(ground).isRedstoneConductor(this.level(), ground)) continue;
            // Standing on a log or leaf is refused, so the chosen spot is never on top of the tree
            // material itself.
            if (this.isHarvestable(this.level().getBlockState(ground))) continue;

            double distance = candidate.distSqr(targetPos);
            if (distance < bestDistance) {
                bestDistance = distance;
                // immutable is needed because withinManhattan reuses one mutable position across
                // iterations.
                bestCandidate = candidate.immutable();
            }
        }

        return bestCandidate;
    }

    private void nudgeToward(Vec3 target, double speed) {
        // Adds a horizontal push of length speed toward the target to the current velocity and
        // leaves vertical motion alone. Within 0.0001 horizontally the direction is undefined, so
        // nothing is added. Example: a target 3 east and 4 south at speed 0.1 adds (0.06, 0,
        // 0.08).
        Vec3 delta = target.subtract(this.position());
        double horizontalLength = Math.sqrt(delta.x * delta.x + delta.z * delta.z);
        if (horizontalLength < 0.0001D) return;

        double velocityX = delta.x / horizontalLength * speed;
        double velocityZ = delta.z / horizontalLength * speed;
        this.setDeltaMovement(this.getDeltaMovement().add(velocityX, 0.0D, velocityZ));
    }

    private boolean isHarvestable(ServerLevel world, BlockPos pos) {
        return this.isHarvestable(world.getBlockState(pos));
    }

    private boolean isHarvestable(BlockState state) {
        // Both the vanilla log and leaf tags count, so connected leaves are chopped along with the
        // trunk.
        return state.is(BlockTags.LOGS) || state.is(BlockTags.LEAVES);
    }

    /** Sorts blocks top-down, then by x and z. */
    public static List<BlockPos> orderHarvestBlocksTopDown(List<BlockPos> blocks) {
        // Copies the input so the caller's list keeps its order. Sorts by highest Y first, then
        // ascending x, then ascending z; for example (0,70,0), (1,65,0), (0,65,2), (0,65,1) come
        // out as (0,70,0), (0,65,1), (0,65,2), (1,65,0).
        List<BlockPos> orderedBlocks = new ArrayList<>(blocks);
        orderedBlocks.sort(
            Comparator.comparingInt(BlockPos::getY).reversed()
                .thenComparingInt(Vec3i::getX)
                .thenComparingInt(Vec3i::getZ)
        );
        return orderedBlocks;
    }

    private int getInitialHarvestDelay(int blockCount) {
        // Computes 4 + 2 × count clamped to 6..30: an empty job gives 4, raised to 6, and counts
        // of 14 or more hit the cap of 30.
        return Math.max(DISASTER_MIN_INITIAL_DELAY, Math.min(DISASTER_MAX_INITIAL_DELAY, 4 + blockCount * 2));
    }

    private int getHarvestStepDelay(int remainingBlocks) {
        // Computes 2 + remaining clamped to 3..12: 0 or 1 remaining gives 3, and 10 or more gives
        // 12.
        return Math.max(DISASTER_MIN_STEP_DELAY, Math.min(DISASTER_MAX_STEP_DELAY, 2 + remainingBlocks));
    }
}
