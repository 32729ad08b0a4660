/*
 * Runs a minion mob that, for an owner, follows, guards, cuts wood, farms or fishes, fires shadow
 * bolts at range and falls back to eating and fleeing when badly hurt. Server-side state lives in
 * fields and in the MinionManager, and is mirrored into tracked data (hunger, status, skin,
 * gender, swing timer) that the field_9236 side reads back. The job behaviours are goals
 * registered once at priority 6; setActiveJob and jobForStatus decide which one is current, and
 * the assigned bed, workplace and job anchor positions steer them. method_5652 and method_5749
 * persist this state. Owner registration with BonecraftMinionTracker is kept in step through
 * method_6174, clearOwner and method_5650.
 */
package net.bratadex.bonecraft.entity;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1263;
import net.minecraft.class_1266;
import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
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
import net.minecraft.class_1400;
import net.minecraft.class_1409;
import net.minecraft.class_1510;
import net.minecraft.class_1613;
import net.minecraft.class_1642;
import net.minecraft.class_1657;
import net.minecraft.class_1743;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1829;
import net.minecraft.class_1924;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_3730;
import net.minecraft.class_4255;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_5425;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.bratadex.bonecraft.Bonecraft;
import net.bratadex.bonecraft.event.EventSystem;
import net.bratadex.bonecraft.minion.BedAssignmentHelper;
import net.bratadex.bonecraft.minion.BonecraftMinionTracker;
import net.bratadex.bonecraft.minion.MinionManager;
import net.bratadex.bonecraft.minion.SleepGoal;
import net.bratadex.bonecraft.minion.WorkPlaceAssignmentHelper;
import net.bratadex.bonecraft.minion.ai.MinionAi;
import net.bratadex.bonecraft.minion.job.FarmingBehaviour;
import net.bratadex.bonecraft.minion.job.FishingBehaviour;
import net.bratadex.bonecraft.minion.job.FollowerBehaviour;
import net.bratadex.bonecraft.minion.job.GuardBehaviour;
import net.bratadex.bonecraft.minion.job.JobBehaviour;
import net.bratadex.bonecraft.minion.job.UnemployedBehaviour;
import net.bratadex.bonecraft.minion.job.WoodcutterBehaviour;
import net.bratadex.bonecraft.registry.ModBlocks;
import net.bratadex.bonecraft.util.AcolyteNameGenerator;

import org.jetbrains.annotations.Nullable;

public class AcolyteEntity extends class_1314
        implements MinionEntity {

    /**
     * Checked in this order against each pocket stack by consumeRetreatFood, and returned as-is by
     * getFavoriteFoods.
     */
    private static final List<class_1792> FAVORITE_FOODS = List.of(
            class_1802.field_8229,
            class_1802.field_8179,
            class_1802.field_8567);
    /**
     * This ratio and the next form a hysteresis band: retreat starts at or below 30% of
     * method_6063(), and once retreatingFromBattle is set it lasts until health passes 90%. With
     * method_6063() at 24, retreat starts at 7.2 or less and ends above 21.6.
     */
    private static final double RETREAT_START_HEALTH_RATIO = 0.30D;
    private static final double RETREAT_END_HEALTH_RATIO = 0.90D;
    /**
     * Distance of each flee point from the current position along the direction away from the
     * threat; it is also the half-width in x and z of the random box used when there is no threat.
     */
    private static final double RETREAT_FLEE_DISTANCE = 10.0D;
    private static final double RETREAT_MOVE_SPEED = 1.15D;
    /**
     * Counted in calls to tickLowHealthRetreat, and only while isLowHealth holds, so 40 calls must
     * pass between two snacks.
     */
    private static final int RETREAT_SNACK_COOLDOWN_TICKS = 40;
    /**
     * Duration given to the field_5924 effect (amplifier 0) added after each retreat snack; no new
     * snack is eaten while that effect is active.
     */
    private static final int RETREAT_REGENERATION_TICKS = 80;
    /**
     * Range limits are compared as squared distances, so the band runs from 25 to 256 in squared
     * units.
     */
    private static final double SHADOW_BOLT_MIN_RANGE = 5.0D;
    private static final double SHADOW_BOLT_MAX_RANGE = 16.0D;
    /**
     * computeCooldown interpolates between these two limits by distance, so a target at 5 waits 32
     * calls and one at 16 waits 54.
     */
    private static final int SHADOW_BOLT_MIN_COOLDOWN = 32;
    private static final int SHADOW_BOLT_MAX_COOLDOWN = 54;
    /**
     * Used both as the projectile speed in attack and as the divisor that estimates flight time in
     * predictTargetPosition.
     */
    private static final float SHADOW_BOLT_SPEED = 1.35F;
    private static final double MELEE_WEAPON_REACH_BONUS = 0.75D;
    /**
     * MELEE_SWING_TICKS is set to this value after each landed hit and then counted down one per
     * server update, so getMeleeSwingProgress runs from 0 to 1 over these 10 steps.
     */
    public static final int MELEE_SWING_DURATION_TICKS = 10;
    /**
     * Written by setHunger and bonecraft$syncHungerToDataTracker, and read by getHunger on both
     * sides.
     */
    private static final class_2940<Integer> HUNGER = class_2945.method_12791(AcolyteEntity.class,
            class_2943.field_13327);
    /**
     * Holds a MinionStatus ordinal; syncStatusToTracker writes it and getStatus reads it back when
     * field_9236 is true.
     */
    private static final class_2940<Integer> SYNCED_STATUS = class_2945.method_12791(AcolyteEntity.class,
            class_2943.field_13327);

    /**
     * Always 0 to 7, because setSkinVariant applies floorMod 8 before writing it.
     */
    private static final class_2940<Integer> SKIN_VARIANT = class_2945.method_12791(AcolyteEntity.class,
            class_2943.field_13327);

    /**
     * Holds an AcolyteAppearance.Gender ordinal, decoded with Gender.fromOrdinal in getGender.
     */
    private static final class_2940<Integer> GENDER = class_2945.method_12791(AcolyteEntity.class,
            class_2943.field_13327);
    private static final class_2940<Integer> MELEE_SWING_TICKS = class_2945.method_12791(AcolyteEntity.class,
            class_2943.field_13327);
    /**
     * NBT keys shared by method_5652 and method_5749; the job anchor, active job and workplace
     * block keys are written as literals in both methods and have to stay spelled the same in
     * each.
     */
    private static final String OWNER_KEY = "Owner";
    private static final String SKIN_VARIANT_KEY = "SkinVariant";
    private static final String GENDER_KEY = "Gender";
    private static final String ORIGINAL_NAME_KEY = "OriginalName";
    private static final String ASSIGNED_BED_X_KEY = "AssignedBedX";
    private static final String ASSIGNED_BED_Y_KEY = "AssignedBedY";
    private static final String ASSIGNED_BED_Z_KEY = "AssignedBedZ";
    private static final String ASSIGNED_BED_WORLD_KEY = "AssignedBedWorld";
    private static final String AWAITING_BED_ASSIGNMENT_KEY = "AwaitingBedAssignment";
    private static final String ASSIGNED_WORKPLACE_X_KEY = "AssignedWorkPlaceX";
    private static final String ASSIGNED_WORKPLACE_Y_KEY = "AssignedWorkPlaceY";
    private static final String ASSIGNED_WORKPLACE_Z_KEY = "AssignedWorkPlaceZ";
    private static final String ASSIGNED_WORKPLACE_WORLD_KEY = "AssignedWorkPlaceWorld";
    private static final String AWAITING_WORKPLACE_ASSIGNMENT_KEY = "AwaitingWorkPlaceAssignment";
    /**
     * Must be declared before eatingBehaviour, because field initializers run in textual order and
     * eatingBehaviour is taken from this manager's meals().
     */
    private final MinionManager minionManager = new MinionManager(this, this);
    private final JobBehaviour eatingBehaviour = minionManager.meals().eatingBehaviour();
    /**
     * Each behaviour exists once per entity, and jobs are told apart by reference (==) in
     * setActiveJob, method_5749 and clearAssignedWorkPlace, so these instances must never be
     * replaced.
     */
    private final JobBehaviour followerBehaviour = new FollowerBehaviour(this);
    private final JobBehaviour guardBehaviour = new GuardBehaviour(this);
    private final JobBehaviour unemployedBehaviour = new UnemployedBehaviour(this);
    private final WoodcutterBehaviour woodcutterBehaviour = new WoodcutterBehaviour(this);
    private final FarmingBehaviour farmingBehaviour = new FarmingBehaviour(this);
    private final FishingBehaviour fishingBehaviour = new FishingBehaviour(this);
    private UUID ownerUuid;
    private int skinVariant;
    private AcolyteAppearance.Gender gender;
    private String originalName;
    private boolean awaitingBedAssignment;
    private class_2338 assignedBedPos;
    private class_5321<class_1937> assignedBedWorldKey;
    private boolean awaitingWorkPlaceAssignment;
    private class_2338 assignedWorkPlacePos;
    private class_5321<class_1937> assignedWorkPlaceWorldKey;
    private class_2960 assignedWorkPlaceBlockId;
    /**
     * The point a job works around. setActiveJob and method_5749 fill it when it is null, and
     * clearOwner resets it to the current block position.
     */
    private class_2338 jobAnchorPos;
    /**
     * Not null after construction: the constructor sets unemployedBehaviour, and setActiveJob maps
     * null to it.
     */
    private JobBehaviour activeJob;
    private JobBehaviour overrideJob;
    /**
     * True only between LowHealthRetreatGoal's start and stop; while set, isLowHealth uses the 90%
     * threshold.
     */
    private boolean retreatingFromBattle;
    private int retreatSnackCooldownTicks;

    public AcolyteEntity(class_1299<? extends class_1314> entityType, class_1937 world) {
        super(entityType, world);
        Bonecraft.LOGGER.info("Spawned entity type: {}", this.method_5864());
        this.field_6194 = 0;
        // Gives the entity a job before any stored status is applied, so getActiveJob never
        // returns null.
        this.activeJob = unemployedBehaviour;
        // The behaviour fields are only assigned after the superclass constructor returns, so they
        // are added here in the constructor body, where all seven are non-null.
        registerJobGoals();
    }

    /**
     * Sets base values for four attributes on top of class_1308.method_26828(); health comparisons
     * in isLowHealth are made against method_6063().
     */
    public static class_5132.class_5133 createAcolyteAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 24.0D)
                .method_26868(class_5134.field_23719, 0.28D)
                .method_26868(class_5134.field_23721, 3.0D)
                .method_26868(class_5134.field_23717, 24.0D);
    }

    /**
     * Besides adding goals, it applies the navigation flags from configureNavigation; the job
     * behaviours are added separately by registerJobGoals at priority 6.
     */
    @Override
    protected void method_5959() {
        super.method_5959();
        configureNavigation();
        field_6201.method_6277(0, new class_1347(this));
        // Priority 1 puts the retreat ahead of sleeping (2), shadow bolts (3) and melee (4).
        // Together with startRetreating clearing the target, this keeps a hurt minion from
        // fighting.
        field_6201.method_6277(1, new LowHealthRetreatGoal());
        field_6201.method_6277(2, new SleepGoal(this));
        field_6201.method_6277(3, new ShadowBoltAttackGoal());
        // The melee goal receives the reach bonus and hasMeleeWeaponEquipped as its predicate.
        field_6201.method_6277(4, MinionAi.melee(this, 1.0D, true, MELEE_WEAPON_REACH_BONUS,
                this::hasMeleeWeaponEquipped));
        field_6201.method_6277(5, new class_4255(this, true));
        field_6201.method_6277(8, new class_1361(this, class_1657.class, 8.0F));
        field_6201.method_6277(9, new class_1376(this));
        // Target selection covers three mob classes, at priorities 1 to 3.
        field_6185.method_6277(1, new class_1400<>(this, class_1642.class, true));
        field_6185.method_6277(2, new class_1400<>(this, class_1613.class, true));
        field_6185.method_6277(3, new class_1400<>(this, class_1510.class, true));
    }

    @Override
    public MinionManager bonecraft$getMinionManager() {
        return minionManager;
    }

    @Override
    public EnumSet<class_1304> getAllowedEquipmentSlots() {
        // Six slots are permitted; method_18397 rejects any stack whose slot fails
        // canUseEquipmentSlot.
        return EnumSet.of(class_1304.field_6169, class_1304.field_6174, class_1304.field_6172,
                class_1304.field_6166, class_1304.field_6173, class_1304.field_6171);
    }

    /**
     * Runs super first so base setup completes before anything is derived from method_5667(). It
     * returns super's data unchanged, after the navigation flags have been reapplied and the meal
     * event scheduled.
     */
    @Override
    public @Nullable class_1315 method_5943(class_5425 world, class_1266 difficulty,
            class_3730 spawnReason, @Nullable class_1315 entityData) {
        class_2487 entityNbt = null;
        class_1315 initializedData = super.method_5943(world, difficulty, spawnReason, entityData);
        if (!this.method_37908().field_9236 && (entityNbt == null || !entityNbt.method_10545(SKIN_VARIANT_KEY))) {
            setSkinVariant(deriveSkinVariant());
        }
        // Gender comes from the UUID, a name is generated when none is stored, and that name
        // becomes the custom name if the entity has none.
        ensureIdentity(entityNbt);
        this.method_5971();
        configureNavigation();
        bonecraft$ensureMealEventScheduled(world);
        return initializedData;
    }

    /**
     * Returns false for every distance.
     */
    public boolean method_5974(double distanceSquared) {
        return false;
    }

    /**
     * The && chain stops at a null slot before canUseEquipmentSlot is reached, and super is
     * consulted only when the slot is allowed.
     */
    @Override
    public boolean method_18397(class_1799 stack) {
        class_1304 slot = this.method_32326(stack);
        return slot != null && this.canUseEquipmentSlot(slot) && super.method_18397(stack);
    }

    /**
     * These defaults can be registered before the identity fields are set, which is why gender
     * falls back to MALE's ordinal when it is still null.
     */
    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(HUNGER, 0);
        builder.method_56912(SYNCED_STATUS, MinionStatus.STAYING.ordinal());
        builder.method_56912(SKIN_VARIANT, skinVariant);
        builder.method_56912(GENDER, gender == null ? AcolyteAppearance.Gender.MALE.ordinal() : gender.ordinal());
        builder.method_56912(MELEE_SWING_TICKS, 0);
    }

    /**
     * Super runs first. When field_9236 is false, this steps the swing timer and retreat snacks,
     * ticks and wakes sleep, and then syncs the status last, so the tracked ordinal reflects any
     * job change made during this call.
     */
    @Override
    public void method_5773() {
        super.method_5773();
        if (!method_37908().field_9236) {
            tickMeleeSwingAnimation();
            tickLowHealthRetreat();

            if (method_6113()) {
                minionManager.sleep().tick();
            }

            // Checked after sleep().tick() in the same call, so a minion that should no longer be
            // sleeping wakes on the call where shouldBeSleeping turns false.
            if (method_37908() instanceof class_3218 serverWorld
                    && method_6113()
                    && !minionManager.sleep().shouldBeSleeping(serverWorld)) {
                minionManager.sleep().wakeUp();
            }

            syncStatusToTracker();
        }

        // This is not limited to field_9236 being false; it runs whenever the world is a
        // class_5425.
        if (this.method_37908() instanceof class_5425) {
            bonecraft$ensureMealEventScheduled((class_5425) this.method_37908());
        }
    }

    @Override
    public MinionStatus getStatus() {
        // On the field_9236 side there is no server state to read, so the status comes from the
        // tracked ordinal that syncStatusToTracker wrote.
        if (this.method_37908().field_9236) {
            return MinionStatus.fromOrdinal(this.field_6011.method_12789(SYNCED_STATUS));
        }
        return MinionEntity.super.getStatus();
    }

    /**
     * Only a hit that super reports as landed, and only when field_9236 is false, restarts the
     * swing timer and calls method_6104 with the main hand. Misses leave the animation alone.
     */
    @Override
    public boolean method_6121(class_1297 target) {
        boolean attacked = super.method_6121(target);
        if (attacked && !method_37908().field_9236) {
            this.field_6011.method_12778(MELEE_SWING_TICKS, MELEE_SWING_DURATION_TICKS);
            method_6104(class_1268.field_5808);
        }
        return attacked;
    }

    /**
     * Converts the remaining count into progress from 0 to 1 and returns 0 when idle. Example: 4
     * remaining with partialTick 0.5 gives elapsed (10 − 4) + 0.5 = 6.5, so progress is 0.65.
     */
    public float getMeleeSwingProgress(float partialTick) {
        int remainingTicks = this.field_6011.method_12789(MELEE_SWING_TICKS);
        if (remainingTicks <= 0) {
            return 0.0F;
        }

        float elapsedTicks = (float) (MELEE_SWING_DURATION_TICKS - remainingTicks) + partialTick;
        // The clamp keeps the result in 0 to 1 even if a larger count were written.
        return class_3532.method_15363(elapsedTicks / (float) MELEE_SWING_DURATION_TICKS, 0.0F, 1.0F);
    }

    /**
     * Never goes below zero: the count stops at 0, which getMeleeSwingProgress reads as idle.
     */
    private void tickMeleeSwingAnimation() {
        int remainingTicks = this.field_6011.method_12789(MELEE_SWING_TICKS);
        if (remainingTicks > 0) {
            this.field_6011.method_12778(MELEE_SWING_TICKS, remainingTicks - 1);
        }
    }

    /**
     * Does nothing unless isLowHealth holds, so the snack cooldown only counts down while hurt.
     */
    private void tickLowHealthRetreat() {
        if (!isLowHealth()) {
            return;
        }

        if (retreatSnackCooldownTicks > 0) {
            retreatSnackCooldownTicks--;
        }

        // Short-circuit order matters: food is only consumed when the cooldown is at 0 and no
        // field_5924 effect is active. Example: at cooldown 1, the decrement above brings it to 0
        // and the minion eats on that same call; the cooldown is then set back to 40.
        if (retreatSnackCooldownTicks <= 0 && !method_6059(class_1294.field_5924) && consumeRetreatFood()) {
            // A successful snack heals 1 point at once and adds an 80-step field_5924 effect; the
            // sound pitch varies randomly between 0.9 and 1.1.
            this.method_6025(1.0F);
            this.method_6092(new class_1293(class_1294.field_5924, RETREAT_REGENERATION_TICKS, 0));
            this.method_5783(class_3417.field_20614, 1.0F, 0.9F + this.field_5974.method_43057() * 0.2F);
            retreatSnackCooldownTicks = RETREAT_SNACK_COOLDOWN_TICKS;
        }
    }

    /**
     * Optional values (owner, name, anchor, bed, workplace) are written only when set, so
     * method_5749 treats a missing key as null. The manager and behaviour state is appended after
     * the entity's own keys.
     */
    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        if (ownerUuid != null) {
            nbt.method_25927(OWNER_KEY, ownerUuid);
        }
        nbt.method_10569(SKIN_VARIANT_KEY, getSkinVariant());
        nbt.method_10569(GENDER_KEY, getGender().ordinal());
        if (originalName != null) {
            nbt.method_10582(ORIGINAL_NAME_KEY, originalName);
        }
        // Saved by enum name and read back through MinionStatus.fromStoredValue.
        nbt.method_10582("ActiveJob", getJobStatus().name());
        nbt.method_10556(AWAITING_BED_ASSIGNMENT_KEY, awaitingBedAssignment);
        if (jobAnchorPos != null) {
            nbt.method_10569("JobAnchorX", jobAnchorPos.method_10263());
            nbt.method_10569("JobAnchorY", jobAnchorPos.method_10264());
            nbt.method_10569("JobAnchorZ", jobAnchorPos.method_10260());
        }
        if (assignedBedPos != null) {
            nbt.method_10569(ASSIGNED_BED_X_KEY, assignedBedPos.method_10263());
            nbt.method_10569(ASSIGNED_BED_Y_KEY, assignedBedPos.method_10264());
            nbt.method_10569(ASSIGNED_BED_Z_KEY, assignedBedPos.method_10260());
        }
        if (assignedBedWorldKey != null) {
            nbt.method_10582(ASSIGNED_BED_WORLD_KEY, assignedBedWorldKey.method_29177().toString());
        }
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
        minionManager.writeToNbt(nbt);
        farmingBehaviour.writeToNbt(nbt);
        fishingBehaviour.writeToNbt(nbt);
    }

    /**
     * Restores state in dependency order: identity first, then the positions, then the status
     * (which is applied after the workplace so jobForStatus can see it), then anchor backfill, and
     * finally the behaviour and manager state.
     */
    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        // Goes through method_6174 rather than setting the field, so tracker registration happens
        // whenever the world already resolves this UUID to this entity.
        method_6174(nbt.method_25928(OWNER_KEY) ? nbt.method_25926(OWNER_KEY) : null);
        if (nbt.method_10545(SKIN_VARIANT_KEY)) {
            setSkinVariant(nbt.method_10550(SKIN_VARIANT_KEY));
        } else {
            // Older data without a stored variant gets one derived from the UUID, the same value
            // method_5943 would pick.
            setSkinVariant(deriveSkinVariant());
        }
        if (nbt.method_10545(GENDER_KEY)) {
            setGender(AcolyteAppearance.Gender.fromOrdinal(nbt.method_10550(GENDER_KEY)));
        } else {
            setGender(deriveGender());
        }
        // Name fallback chain: the stored OriginalName, then the current custom name's text, then
        // a name generated from the UUID and gender. Gender is restored above, so it is available
        // here.
        if (nbt.method_10545(ORIGINAL_NAME_KEY)) {
            setOriginalName(nbt.method_10558(ORIGINAL_NAME_KEY));
        } else if (this.method_5797() != null) {
            setOriginalName(this.method_5797().getString());
        } else {
            setOriginalName(AcolyteNameGenerator.generateOriginalName(this.method_5667(), getGender()));
        }
        ensureCustomName();
        awaitingBedAssignment = nbt.method_10577(AWAITING_BED_ASSIGNMENT_KEY);
        // The anchor is restored only when all three coordinates are present; otherwise it is
        // null, to be refilled below or by setActiveJob.
        if (nbt.method_10545("JobAnchorX") && nbt.method_10545("JobAnchorY") && nbt.method_10545("JobAnchorZ")) {
            jobAnchorPos = new class_2338(nbt.method_10550("JobAnchorX"), nbt.method_10550("JobAnchorY"),
                    nbt.method_10550("JobAnchorZ"));
        } else {
            jobAnchorPos = null;
        }
        if (nbt.method_10545(ASSIGNED_BED_X_KEY) && nbt.method_10545(ASSIGNED_BED_Y_KEY)
                && nbt.method_10545(ASSIGNED_BED_Z_KEY)) {
            assignedBedPos = new class_2338(nbt.method_10550(ASSIGNED_BED_X_KEY), nbt.method_10550(ASSIGNED_BED_Y_KEY),
                    nbt.method_10550(ASSIGNED_BED_Z_KEY));
        } else {
            assignedBedPos = null;
        }
        if (nbt.method_10545(ASSIGNED_BED_WORLD_KEY)) {
            // An unparsable world id yields a null key, and hasAssignedBed then reports no bed.
            class_2960 worldId = class_2960.method_12829(nbt.method_10558(ASSIGNED_BED_WORLD_KEY));
            assignedBedWorldKey = worldId == null ? null
                    : class_5321.method_29179(class_7924.field_41223, worldId);
        } else {
            assignedBedWorldKey = null;
        }
        awaitingWorkPlaceAssignment = nbt.method_10577(AWAITING_WORKPLACE_ASSIGNMENT_KEY);
        if (nbt.method_10545(ASSIGNED_WORKPLACE_X_KEY) && nbt.method_10545(ASSIGNED_WORKPLACE_Y_KEY)
                && nbt.method_10545(ASSIGNED_WORKPLACE_Z_KEY)) {
            assignedWorkPlacePos = new class_2338(nbt.method_10550(ASSIGNED_WORKPLACE_X_KEY),
                    nbt.method_10550(ASSIGNED_WORKPLACE_Y_KEY), nbt.method_10550(ASSIGNED_WORKPLACE_Z_KEY));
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
        // Without a stored ActiveJob the constructor's unemployed job remains.
        if (nbt.method_10545("ActiveJob")) {
            setStatus(MinionStatus.fromStoredValue(nbt.method_10558("ActiveJob")));
        }
        // Puts the restored workplace back into the world's EventSystem before the status
        // corrections below.
        registerAssignedWorkPlace();
        // A farming post loaded with an unemployed job is switched to STAYING, which jobForStatus
        // maps to farmingBehaviour when a farming post is assigned.
        if (activeJob == unemployedBehaviour && assignedWorkPlacePos != null && hasFarmingWorkPlace()) {
            setStatus(MinionStatus.STAYING);
        }
        // For woodcutting, farming and fishing, a missing anchor falls back to the assigned
        // workplace position.
        if (activeJob == woodcutterBehaviour && jobAnchorPos == null && assignedWorkPlacePos != null) {
            jobAnchorPos = assignedWorkPlacePos.method_10062();
        }
        if (activeJob == farmingBehaviour && jobAnchorPos == null && assignedWorkPlacePos != null) {
            jobAnchorPos = assignedWorkPlacePos.method_10062();
        }
        if (activeJob == fishingBehaviour && jobAnchorPos == null && assignedWorkPlacePos != null) {
            jobAnchorPos = assignedWorkPlacePos.method_10062();
        }
        farmingBehaviour.readFromNbt(nbt);
        fishingBehaviour.readFromNbt(nbt);
        minionManager.readFromNbt(nbt);
        // Runs after minionManager.readFromNbt, so the tracker's meal state is applied on top of
        // what was just read.
        minionManager.applyMealStateFromTracker();
    }

    @Override
    public UUID method_6139() {
        return ownerUuid;
    }

    /**
     * Falls back to the plain field while field_6011 is still null, as it can be during superclass
     * construction.
     */
    public int getSkinVariant() {
        return field_6011 == null ? skinVariant : field_6011.method_12789(SKIN_VARIANT);
    }

    public AcolyteAppearance.Gender getGender() {
        if (field_6011 == null) {
            return gender == null ? AcolyteAppearance.Gender.MALE : gender;
        }
        return AcolyteAppearance.Gender.fromOrdinal(field_6011.method_12789(GENDER));
    }

    /**
     * A null or blank stored name is replaced on every call by a name regenerated from the UUID
     * and gender; that result is not stored.
     */
    public String getOriginalName() {
        if (originalName == null || originalName.isBlank()) {
            return AcolyteNameGenerator.generateOriginalName(this.method_5667(), getGender());
        }
        return originalName;
    }

    /**
     * Always updates the field, but touches BonecraftMinionTracker only when field_9236 is false,
     * the new owner is non-null, and the world's method_14190 lookup for this UUID returns this
     * entity. A changed owner is unregistered from the previous UUID first.
     */
    @Override
    public void method_6174(UUID ownerUuid) {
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

    /**
     * floorMod keeps negative hash codes in range. Example: a hash of −3 gives 5.
     */
    private int deriveSkinVariant() {
        return Math.floorMod(this.method_5667().hashCode(), 8);
    }

    private AcolyteAppearance.Gender deriveGender() {
        return AcolyteAppearance.Gender.fromUuid(this.method_5667());
    }

    /**
     * Normalizes any int into 0 to 7 (9 becomes 1, −1 becomes 7) and mirrors it to tracked data
     * once the tracker exists.
     */
    private void setSkinVariant(int variant) {
        this.skinVariant = Math.floorMod(variant, 8);
        if (this.field_6011 != null) {
            this.field_6011.method_12778(SKIN_VARIANT, this.skinVariant);
        }
    }

    /**
     * Null is stored as MALE, so getGender never returns null.
     */
    private void setGender(AcolyteAppearance.Gender gender) {
        this.gender = gender == null ? AcolyteAppearance.Gender.MALE : gender;
        if (this.field_6011 != null) {
            this.field_6011.method_12778(GENDER, this.gender.ordinal());
        }
    }

    /**
     * Leading and trailing whitespace is stripped; null stays null.
     */
    private void setOriginalName(@Nullable String originalName) {
        this.originalName = originalName == null ? null : originalName.strip();
    }

    /**
     * Gender is settled before the name, because a generated name depends on getGender(). An
     * existing non-blank name is kept, and ensureCustomName runs last, once the name is final.
     */
    private void ensureIdentity(@Nullable class_2487 entityNbt) {
        if (entityNbt != null && entityNbt.method_10545(GENDER_KEY)) {
            setGender(AcolyteAppearance.Gender.fromOrdinal(entityNbt.method_10550(GENDER_KEY)));
        } else {
            setGender(deriveGender());
        }
        if (entityNbt != null && entityNbt.method_10545(ORIGINAL_NAME_KEY)) {
            setOriginalName(entityNbt.method_10558(ORIGINAL_NAME_KEY));
        }
        if (originalName == null || originalName.isBlank()) {
            setOriginalName(AcolyteNameGenerator.generateOriginalName(this.method_5667(), getGender()));
        }
        ensureCustomName();
    }

    /**
     * Same as spawn-time identity setup without stored data: gender is derived from the UUID and a
     * name is generated only if none is set.
     */
    public void prepareIdentity() {
        ensureIdentity(null);
    }

    /**
     * Never overwrites an existing custom name; it only fills one in from a non-blank
     * originalName.
     */
    private void ensureCustomName() {
        if (this.method_5797() == null && originalName != null && !originalName.isBlank()) {
            this.setMinionName(class_2561.method_43470(originalName));
        }
    }

    /**
     * Ownership goes through method_6174, so tracker registration follows the same rules; after
     * that the status becomes FOLLOWING.
     */
    @Override
    public void bindTo(class_1657 player) {
        this.method_6174(player.method_5667());
        this.setStatus(MinionStatus.FOLLOWING);
    }

    /**
     * Unregisters before ownerUuid is nulled, because the UUID is needed for the lookup. It then
     * resets the status to STAYING, anchors at the current block, and drops the chest, bed and
     * workplace assignments before waking.
     */
    @Override
    public void clearOwner() {
        if (!method_37908().field_9236 && ownerUuid != null && method_37908() instanceof class_3218 serverWorld) {
            BonecraftMinionTracker.unregister(serverWorld, ownerUuid, method_5667());
        }
        this.ownerUuid = null;
        this.setStatus(MinionStatus.STAYING);
        this.setOverrideJob(null);
        this.jobAnchorPos = this.method_24515().method_10062();
        clearAssignedChest();
        clearAssignedBed();
        clearAssignedWorkPlace();
        this.minionManager.sleep().wakeUp();
    }

    /**
     * Casts whatever the interface's method_35057 default returns to class_1657.
     */
    public class_1657 getOwner() {
        return (class_1657) MinionEntity.super.method_35057();
    }

    @Override
    public int getHunger() {
        return this.field_6011.method_12789(HUNGER);
    }

    /**
     * Routes the value through needs(), then mirrors whatever needs() holds after the call, so the
     * tracked value matches the manager rather than the raw argument.
     */
    @Override
    public void setHunger(int hunger) {
        minionManager.needs().setHunger(hunger);

        if (this.field_6011 != null) {
            this.field_6011.method_12778(HUNGER, minionManager.needs().getHunger());
        }
    }

    /**
     * At 100 or more the interface default handles it and no theft is possible. Below that, theft
     * needs hunger over 30, not sleeping, no bed, an assigned chest, and a random float under
     * 0.01. Example: hunger 50, awake, chest but no bed gives a 1 in 100 chance per call.
     */
    @Override
    public void increasedHunger(int hunger) {
        if (hunger >= 100) {
            MinionEntity.super.increasedHunger(hunger);
            return;
        }
        if (hunger <= 30 || method_6113() || hasAssignedBed() || !hasAssignedChest() || this.field_5974.method_43057() >= 0.01f) {
            return;
        }
        // A hungry minion without a bed may rob its chest and vanish
        stealAssignedChestContents();
        this.method_31472();
    }

    /**
     * Quietly returns when not in a class_3218 world or when the chest position, world or
     * inventory cannot be resolved.
     */
    private void stealAssignedChestContents() {
        if (!(this.method_37908() instanceof class_3218)) {
            return;
        }
        class_2338 assignedChestPos = this.getAssignedChestPos();
        class_3218 chestWorld = this.getAssignedChestWorld();
        if (assignedChestPos == null || chestWorld == null) {
            return;
        }
        class_1263 chestInventory = getAssignedChestInventory(chestWorld);
        if (chestInventory == null) {
            return;
        }

        for (int slot = 0; slot < chestInventory.method_5439(); slot++) {
            class_1799 stack = chestInventory.method_5438(slot);
            if (stack.method_7960()) {
                continue;
            }
            // Removes the whole stack from the chest. Whatever insertIntoPocket cannot fit is
            // passed to method_5775, so the items leave the chest either way.
            class_1799 stolenStack = chestInventory.method_5434(slot, stack.method_7947());
            class_1799 remainder = insertIntoPocket(stolenStack);
            if (!remainder.method_7960()) {
                this.method_5775(remainder);
            }
        }
        // Called once after the loop, rather than per slot, to signal that the chest contents
        // changed.
        chestInventory.method_5431();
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
    public MinionType getMinionType() {
        return MinionEntity.MinionType.MORTAL;
    }

    @Override
    public boolean bonecraft$beginMealEvent() {
        return minionManager.meals().beginMealEvent();
    }

    @Override
    public boolean isAwaitingBedAssignment() {
        return awaitingBedAssignment;
    }

    @Override
    public void setAwaitingBedAssignment(boolean awaitingBedAssignment) {
        this.awaitingBedAssignment = awaitingBedAssignment;
    }

    @Override
    public class_2338 getAssignedWorkPlacePos() {
        return assignedWorkPlacePos;
    }

    /**
     * Derives the block id from the block state; an unsupported block gives a null id, which the
     * overload below rejects.
     */
    @Override
    public void assignWorkPlace(class_3218 world, class_2338 pos) {
        assignWorkPlace(world, pos, WorkPlaceAssignmentHelper.getSupportedWorkPlaceBlockId(world.method_8320(pos)));
    }

    @Override
    public void assignWorkPlace(class_3218 world, class_2338 pos, class_2960 blockId) {
        // Rejects the assignment without changing anything when the id is null or the block at pos
        // is not a supported workplace.
        if (blockId == null || !WorkPlaceAssignmentHelper.isSupportedWorkPlace(world.method_8320(pos))) {
            return;
        }
        this.assignedWorkPlacePos = pos.method_10062();
        this.assignedWorkPlaceWorldKey = world.method_27983();
        this.assignedWorkPlaceBlockId = blockId;
        this.awaitingWorkPlaceAssignment = false;
        // Registers the new post with the world's EventSystem once all workplace fields are set.
        registerAssignedWorkPlace();
    }

    /**
     * Farming and fishing depend on a post, so they drop to STAYING; other jobs keep running.
     */
    @Override
    public void clearAssignedWorkPlace() {
        this.assignedWorkPlacePos = null;
        this.assignedWorkPlaceWorldKey = null;
        this.assignedWorkPlaceBlockId = null;
        this.awaitingWorkPlaceAssignment = false;
        if (this.activeJob == fishingBehaviour) {
            this.setStatus(MinionStatus.STAYING);
        }
        if (this.activeJob == farmingBehaviour) {
            this.setStatus(MinionStatus.STAYING);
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

    /**
     * Returns the entity's own world when the keys match; otherwise it looks the key up through
     * the server with method_3847. It is null when no workplace is set or the entity is not in a
     * class_3218 world.
     */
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

    /**
     * No-op unless a position, a block id and a class_3218 world are all present, so it is safe to
     * call during method_5749 even before a workplace exists.
     */
    private void registerAssignedWorkPlace() {
        if (assignedWorkPlacePos == null || assignedWorkPlaceBlockId == null
                || !(this.method_37908() instanceof class_3218 serverWorld)) {
            return;
        }
        EventSystem.get(serverWorld).registerWorkPost(assignedWorkPlacePos, assignedWorkPlaceBlockId);
    }

    @Override
    public JobBehaviour getActiveJob() {
        return activeJob;
    }

    /**
     * Null means unemployed. A job that works around a point gets an anchor when none is set: the
     * workplace if assigned, otherwise the current block position. Guard always uses the current
     * position. An existing anchor is kept.
     */
    @Override
    public void setActiveJob(JobBehaviour activeJob) {
        this.activeJob = activeJob == null ? unemployedBehaviour : activeJob;
        if (this.activeJob == unemployedBehaviour && jobAnchorPos == null) {
            jobAnchorPos = assignedWorkPlacePos != null
                    ? assignedWorkPlacePos.method_10062()
                    : this.method_24515().method_10062();
        }
        if (this.activeJob == woodcutterBehaviour && jobAnchorPos == null) {
            jobAnchorPos = assignedWorkPlacePos != null
                    ? assignedWorkPlacePos.method_10062()
                    : this.method_24515().method_10062();
        }
        if (this.activeJob == farmingBehaviour && jobAnchorPos == null) {
            jobAnchorPos = assignedWorkPlacePos != null
                    ? assignedWorkPlacePos.method_10062()
                    : this.method_24515().method_10062();
        }
        if (this.activeJob == fishingBehaviour && jobAnchorPos == null) {
            jobAnchorPos = assignedWorkPlacePos != null
                    ? assignedWorkPlacePos.method_10062()
                    : this.method_24515().method_10062();
        }
        if (this.activeJob == guardBehaviour && jobAnchorPos == null) {
            jobAnchorPos = this.method_24515().method_10062();
        }
        // Pushes the resulting status to tracked data right away instead of waiting for the next
        // method_5773.
        syncStatusToTracker();
    }

    @Override
    public JobBehaviour getOverrideJob() {
        return overrideJob;
    }

    @Override
    public void setOverrideJob(@Nullable JobBehaviour overrideJob) {
        // Stores the value without checks; clearOwner resets it to null.
        this.overrideJob = overrideJob;
    }

    @Override
    public class_2338 getJobAnchorPos() {
        return jobAnchorPos;
    }

    @Override
    public void setJobAnchorPos(class_2338 pos) {
        // Null clears the anchor, so the next setActiveJob call will fill it again.
        jobAnchorPos = pos == null ? null : pos.method_10062();
    }

    @Override
    public boolean hasAssignedBed() {
        // Both the position and the world key must be set; a bed loaded with an unparsable world
        // id counts as unassigned.
        return assignedBedPos != null && assignedBedWorldKey != null;
    }

    @Override
    public class_2338 getAssignedBedPos() {
        return assignedBedPos;
    }

    @Override
    public class_5321<class_1937> getAssignedBedWorldKey() {
        return assignedBedWorldKey;
    }

    /**
     * Silently ignored when BedAssignmentHelper reports the bed as unavailable; on success it
     * clears the awaiting flag.
     */
    @Override
    public void assignBed(class_3218 world, class_2338 pos) {
        if (!BedAssignmentHelper.isBedAvailableForAcolyte(world, pos, this)) {
            return;
        }
        this.assignedBedPos = pos.method_10062();
        this.assignedBedWorldKey = world.method_27983();
        this.awaitingBedAssignment = false;
    }

    @Override
    public void clearAssignedBed() {
        this.assignedBedPos = null;
        this.assignedBedWorldKey = null;
        this.awaitingBedAssignment = false;
    }

    /**
     * Requires a live target that MinionAi.canEngageTarget allows, within the squared band.
     * Example: at distance 4, 16 is below 25, so melee range is left to the melee goal.
     */
    private boolean canUseShadowBolt(@Nullable class_1309 target) {
        if (target == null || !target.method_5805() || !MinionAi.canEngageTarget(this, target)) {
            return false;
        }

        double distanceSquared = this.method_5858(target);
        return distanceSquared >= SHADOW_BOLT_MIN_RANGE * SHADOW_BOLT_MIN_RANGE
                && distanceSquared <= SHADOW_BOLT_MAX_RANGE * SHADOW_BOLT_MAX_RANGE;
    }

    /**
     * Leads the shot by the target's velocity times the estimated flight time, clamped to 4 to 12.
     * Example: distance 9 gives 9 / 1.35 ≈ 6.67; with velocity (0.2, 0, 0) the aim point moves
     * about 1.33 along x. The height comes from method_23323(0.5D) rather than extrapolation, so
     * vertical motion is ignored.
     */
    private class_243 predictTargetPosition(class_1309 target) {
        class_243 targetVelocity = target.method_18798();
        double distance = class_3532.method_15355((float) this.method_5858(target));
        double leadTicks = class_3532.method_15350(distance / SHADOW_BOLT_SPEED, 4.0D, 12.0D);
        class_243 predictedPos = target.method_19538().method_1019(targetVelocity.method_1021(leadTicks));
        return new class_243(predictedPos.field_1352, target.method_23323(0.5D), predictedPos.field_1350);
    }

    /**
     * The first clause starts a retreat; the second keeps it going up to the 90% threshold only
     * while retreatingFromBattle is set.
     */
    private boolean isLowHealth() {
        return this.method_6032() <= this.method_6063() * RETREAT_START_HEALTH_RATIO
                || retreatingFromBattle && this.method_6032() <= this.method_6063() * RETREAT_END_HEALTH_RATIO;
    }

    private boolean shouldStopRetreating() {
        return retreatingFromBattle && this.method_6032() > this.method_6063() * RETREAT_END_HEALTH_RATIO;
    }

    /**
     * Eats one item of the first pocket stack that matches any favourite food, checked in pocket
     * order, and returns true; it returns false when none is found. It changes the pocket stack
     * directly through method_7934.
     */
    private boolean consumeRetreatFood() {
        for (class_1799 stack : minionManager.inventory().getPocketInventory()) {
            if (stack.method_7960()) {
                continue;
            }

            for (class_1792 favoriteFood : FAVORITE_FOODS) {
                if (!stack.method_31574(favoriteFood)) {
                    continue;
                }
                stack.method_7934(1);
                if (stack.method_7960()) {
                    stack.method_7939(0);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Writes only when the ordinal differs, so an unchanged status causes no tracked-data update.
     */
    private void syncStatusToTracker() {
        if (method_37908().field_9236) {
            return;
        }
        int syncedStatus = getStatus().ordinal();
        if (this.field_6011.method_12789(SYNCED_STATUS) != syncedStatus) {
            this.field_6011.method_12778(SYNCED_STATUS, syncedStatus);
        }
    }

    /**
     * Stops every job task before sleeping; woodcutting is cancelled only when a task is in
     * progress, while farming and fishing are cancelled unconditionally.
     */
    public void prepareForSleep() {
        if (woodcutterBehaviour.isTaskInProgress()) {
            woodcutterBehaviour.cancelTask();
        }
        farmingBehaviour.cancelTask();
        fishingBehaviour.cancelTask();
    }

    /**
     * Applies two flags to the navigation only when it is a class_1409; it is called from both
     * method_5959 and method_5943.
     */
    private void configureNavigation() {
        if (this.method_5942() instanceof class_1409 mobNavigation) {
            mobNavigation.method_6363(true);
            mobNavigation.method_35139(true);
        }
    }

    /**
     * Ranged attack goal. It claims the same two controls as LowHealthRetreatGoal, and stays
     * active only while canUseShadowBolt accepts the current target.
     */
    private final class ShadowBoltAttackGoal extends class_1352 {
        private int cooldown;

        private ShadowBoltAttackGoal() {
            method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
        }

        @Override
        public boolean method_6264() {
            return canUseShadowBolt(method_5968());
        }

        @Override
        public boolean method_6266() {
            return canUseShadowBolt(method_5968());
        }

        @Override
        public void method_6269() {
            // Starting at 0 lets the first bolt fire on the first in-range call with line of
            // sight.
            cooldown = 0;
        }

        @Override
        public void method_6268() {
            class_1309 target = method_5968();
            if (target == null) {
                return;
            }

            // The minion turns toward the target even when out of the band, but the cooldown only
            // counts down inside it, so leaving the range pauses it.
            method_5988().method_6226(target, 30.0F, 30.0F);
            double distanceSquared = method_5858(target);
            double minRangeSquared = SHADOW_BOLT_MIN_RANGE * SHADOW_BOLT_MIN_RANGE;
            double maxRangeSquared = SHADOW_BOLT_MAX_RANGE * SHADOW_BOLT_MAX_RANGE;
            if (distanceSquared < minRangeSquared || distanceSquared > maxRangeSquared) {
                return;
            }

            if (cooldown > 0) {
                cooldown--;
                return;
            }

            // The sight check comes after the cooldown, so a blocked shot waits at 0 and fires as
            // soon as sight returns.
            if (!method_6057(target)) {
                return;
            }

            attack(target, 1.0F);
            // The cooldown uses the distance measured on this call.
            cooldown = computeCooldown(distanceSquared);
        }

        /**
         * Maps distance 5 to 16 onto a 0 to 1 ratio and interpolates from 32 to 54, rounding down.
         * Example: distance 10.5 gives ratio 0.5, 43.0 and a cooldown of 43; distances outside the
         * band clamp to the ends.
         */
        private int computeCooldown(double distanceSquared) {
            double distance = class_3532.method_15355((float) distanceSquared);
            double distanceRatio = class_3532.method_15350(
                    (distance - SHADOW_BOLT_MIN_RANGE) / (SHADOW_BOLT_MAX_RANGE - SHADOW_BOLT_MIN_RANGE),
                    0.0D, 1.0D);
            return class_3532.method_15357(class_3532.method_16436(distanceRatio, SHADOW_BOLT_MIN_COOLDOWN, SHADOW_BOLT_MAX_COOLDOWN));
        }
    }

    /**
     * Public, so it rechecks canUseShadowBolt itself; pullProgress is not used.
     */
    public void attack(class_1309 target, float pullProgress) {
        if (!canUseShadowBolt(target)) {
            return;
        }

        class_243 predictedTargetPos = predictTargetPosition(target);
        // Aims from a point 0.15 below method_23320() toward the predicted position, normalized to
        // a unit vector.
        class_243 launchVector = predictedTargetPos.method_1023(this.method_23317(), this.method_23320() - 0.15D, this.method_23321()).method_1029();
        // The bolt spawns 0.6 along the launch direction, away from the caster's own position.
        class_243 boltStart = new class_243(this.method_23317(), this.method_23320() - 0.15D, this.method_23321()).method_1019(launchVector.method_1021(0.6D));
        ShadowBoltEntity shadowBolt = new ShadowBoltEntity(net.bratadex.bonecraft.registry.ModEntities.SHADOW_BOLT,
                this.method_37908(), this);
        shadowBolt.method_5814(boltStart.field_1352, boltStart.field_1351, boltStart.field_1350);
        // Fired at SHADOW_BOLT_SPEED with 0 divergence, so the lead computed in
        // predictTargetPosition is the only correction.
        shadowBolt.method_7485(launchVector.field_1352, launchVector.field_1351, launchVector.field_1350, SHADOW_BOLT_SPEED, 0.0F);
        this.method_37908().method_8649(shadowBolt);
        this.method_5783(class_3417.field_14970, 0.8F, 0.9F + this.field_5974.method_43057() * 0.2F);
    }

    /**
     * Flees while health is low: away from a live threat when one exists, otherwise toward random
     * nearby points.
     */
    private final class LowHealthRetreatGoal extends class_1352 {
        private LowHealthRetreatGoal() {
            method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
        }

        /**
         * Start and continue use the same test; retreatingFromBattle, set in method_6269, is what
         * lets it continue above 30%.
         */
        @Override
        public boolean method_6264() {
            return isLowHealth() && !shouldStopRetreating();
        }

        @Override
        public boolean method_6266() {
            return isLowHealth() && !shouldStopRetreating();
        }

        @Override
        public void method_6269() {
            startRetreating();
        }

        /**
         * Clears the flag and calls method_6340 on navigation, so the minion drops the last flee
         * path.
         */
        @Override
        public void method_6270() {
            stopRetreating();
            method_5942().method_6340();
        }

        @Override
        public void method_6268() {
            class_1309 threat = getRetreatThreat();
            if (threat != null) {
                // The direction runs from the threat to the minion; normalizing it and scaling by
                // 10 gives a flee point 10 away.
                class_243 away = AcolyteEntity.this.method_19538()
                        .method_1023(threat.method_23317(), threat.method_23318(), threat.method_23321());
                // A near-zero vector cannot be normalized into a direction, so a random horizontal
                // one with components in ±0.5 is used instead.
                if (away.method_1027() < 0.001D) {
                    away = new class_243(AcolyteEntity.this.field_5974.method_43058() - 0.5D, 0.0D,
                            AcolyteEntity.this.field_5974.method_43058() - 0.5D);
                }

                class_243 fleeTarget = AcolyteEntity.this.method_19538()
                        .method_1019(away.method_1029().method_1021(RETREAT_FLEE_DISTANCE));
                method_5988().method_6230(fleeTarget.field_1352, fleeTarget.field_1351, fleeTarget.field_1350, 30.0F, 30.0F);
                AcolyteEntity.this.method_5942().method_6337(fleeTarget.field_1352, fleeTarget.field_1351,
                        fleeTarget.field_1350, RETREAT_MOVE_SPEED);
                return;
            }

            // With no threat the minion moves to a random point within ±10 in x and z and ±1 in y,
            // chosen afresh on each call.
            double offsetX = class_3532.method_16436(AcolyteEntity.this.field_5974.method_43058(), -RETREAT_FLEE_DISTANCE,
                    RETREAT_FLEE_DISTANCE);
            double offsetY = class_3532.method_16436(AcolyteEntity.this.field_5974.method_43058(), -1.0D, 1.0D);
            double offsetZ = class_3532.method_16436(AcolyteEntity.this.field_5974.method_43058(), -RETREAT_FLEE_DISTANCE,
                    RETREAT_FLEE_DISTANCE);
            class_243 wanderTarget = AcolyteEntity.this.method_19538().method_1031(offsetX, offsetY, offsetZ);
            method_5988().method_6230(wanderTarget.field_1352, wanderTarget.field_1351, wanderTarget.field_1350, 30.0F, 30.0F);
            AcolyteEntity.this.method_5942()
                    .method_6337(wanderTarget.field_1352, wanderTarget.field_1351, wanderTarget.field_1350, RETREAT_MOVE_SPEED);
        }
    }

    /**
     * Prefers the current target and falls back to the last attacker from method_6065; dead
     * entities are ignored. Because startRetreating clears the target, the attacker is usually
     * what is used unless a target goal has picked a new one.
     */
    private class_1309 getRetreatThreat() {
        class_1309 target = method_5968();
        if (target != null && target.method_5805()) {
            return target;
        }
        class_1309 attacker = method_6065();
        return attacker != null && attacker.method_5805() ? attacker : null;
    }

    /**
     * Clearing the target also makes canUseShadowBolt(null) fail, so the bolt goal cannot start
     * during a retreat.
     */
    private void startRetreating() {
        retreatingFromBattle = true;
        this.method_5980(null);
    }

    private void stopRetreating() {
        retreatingFromBattle = false;
    }

    /**
     * All seven job behaviours share priority 6.
     */
    private void registerJobGoals() {
        field_6201.method_6277(6, eatingBehaviour);
        field_6201.method_6277(6, followerBehaviour);
        field_6201.method_6277(6, guardBehaviour);
        field_6201.method_6277(6, unemployedBehaviour);
        field_6201.method_6277(6, woodcutterBehaviour);
        field_6201.method_6277(6, farmingBehaviour);
        field_6201.method_6277(6, fishingBehaviour);
    }

    private boolean hasMeleeWeaponEquipped() {
        class_1799 mainHandStack = this.method_6047();
        class_1792 item = mainHandStack.method_7909();
        return item instanceof class_1829 || item instanceof class_1743;
    }

    @Override
    public class_3218 getAssignedBedWorld() {
        if (assignedBedWorldKey == null) {
            return null;
        }
        if (this.method_37908() instanceof class_3218 serverWorld) {
            if (serverWorld.method_27983().equals(assignedBedWorldKey)) {
                return serverWorld;
            }
            return serverWorld.method_8503().method_3847(assignedBedWorldKey);
        }
        return null;
    }

    @Override
    public JobBehaviour getJobForStatus(MinionStatus status) {
        return jobForStatus(status);
    }

    /**
     * Explicit statuses map directly. The waiting statuses pick the job from the workplace block,
     * falling back to woodcutting. WANDERING and STAYING use a farming or fishing post if one is
     * assigned. Anything else goes to woodcutting when isWoodcutterState() is true, and otherwise
     * to unemployedBehaviour. Example: STAYING with a fishing post gives fishingBehaviour.
     */
    private JobBehaviour jobForStatus(MinionStatus status) {
        if (status == MinionStatus.FOLLOWING) {
            return followerBehaviour;
        }
        if (status == MinionStatus.GUARDING) {
            return guardBehaviour;
        }
        if (status == MinionStatus.FARMING) {
            return farmingBehaviour;
        }
        if (status == MinionStatus.FISHING) {
            return fishingBehaviour;
        }
        // Checked before isWoodcutterState, so waiting at a farming or fishing post keeps that
        // job.
        if (status == MinionStatus.WAITING_FOR_CHEST || status == MinionStatus.WAITING_FOR_TOOL) {
            if (hasFarmingWorkPlace()) {
                return farmingBehaviour;
            }
            if (hasFishingWorkPlace()) {
                return fishingBehaviour;
            }
            return woodcutterBehaviour;
        }
        // These checks come before isWoodcutterState, so a WANDERING minion with a farming or
        // fishing post gets that job whatever isWoodcutterState reports for WANDERING.
        if (status == MinionStatus.WANDERING && hasFarmingWorkPlace()) {
            return farmingBehaviour;
        }
        if (status == MinionStatus.WANDERING && hasFishingWorkPlace()) {
            return fishingBehaviour;
        }
        if (status != null && status.isWoodcutterState()) {
            return woodcutterBehaviour;
        }
        if (status == MinionStatus.STAYING && hasFarmingWorkPlace()) {
            return farmingBehaviour;
        }
        if (status == MinionStatus.STAYING && hasFishingWorkPlace()) {
            return fishingBehaviour;
        }
        return unemployedBehaviour;
    }

    /**
     * Compares the stored id with the registry id of ModBlocks.FISHING_POST; it is false when no
     * workplace block is set.
     */
    private boolean hasFishingWorkPlace() {
        return assignedWorkPlaceBlockId != null
                && assignedWorkPlaceBlockId.equals(class_7923.field_41175.method_10221(ModBlocks.FISHING_POST));
    }

    private boolean hasFarmingWorkPlace() {
        return assignedWorkPlaceBlockId != null
                && assignedWorkPlaceBlockId.equals(class_7923.field_41175.method_10221(ModBlocks.FARMING_POST));
    }

    /**
     * Runs before super: when reason.method_31486() is true it unregisters the owner link and
     * cancels the scheduled meal, and for field_26998 it drops inventory and equipment. Both steps
     * run only when field_9236 is false.
     */
    @Override
    public void method_5650(class_1297.class_5529 reason) {
        if (!method_37908().field_9236 && reason.method_31486() && method_37908() instanceof class_3218 serverWorld) {
            if (ownerUuid != null) {
                BonecraftMinionTracker.unregister(serverWorld, ownerUuid, this.method_5667());
            }
            minionManager.meals().cancelScheduledMealEvent(serverWorld);
        }
        if (!method_37908().field_9236 && reason == class_1297.class_5529.field_26998 && method_37908() instanceof class_3218 serverWorld) {
            dropInventoryAndEquipment(serverWorld);
        }
        super.method_5650(reason);
    }

    @Override
    public class_1309 method_35057() {
        return getOwner();
    }

    /**
     * Returns the same world as method_37908().
     */
    public class_1924 method_48926() {
        return super.method_37908();
    }
}
