/*
 * Runs a minion's blood-gathering job, one call per task tick, as a small state machine tied to a
 * hive position. With no target, it wanders near the hive. Once a hive can take blood and the mob
 * is not on cooldown, it claims a target from the world's event system, flies to it and harvests
 * it, then carries the blood home and adds it to the hive. Fields such as the claimed target, the
 * return flag, the carried blood and the wander pause persist between ticks, and clearJobState
 * resets them together.
 */
package net.bratadex.bonecraft.minion.job;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1314;
import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.bratadex.bonecraft.block.BloodHiveBlock;
import net.bratadex.bonecraft.block.BloodType;
import net.bratadex.bonecraft.blood.BloodDropSources;
import net.bratadex.bonecraft.entity.BloodBatEntity;
import net.bratadex.bonecraft.entity.MinionStatus;
import net.bratadex.bonecraft.event.EventSystem;

import org.jetbrains.annotations.Nullable;

public final class BloodGatheringBehaviour extends JobBehaviour {

    /**
     * Harvest range is 3 blocks, compared as a squared distance.
     */
    private static final double APPROACH_DISTANCE_SQUARED = 9.0D;

    /**
     * The mob deposits within 2 blocks of the hive center, compared as a squared distance.
     */
    private static final double RETURN_DISTANCE_SQUARED = 4.0D;

    private static final double MOVE_SPEED = 0.95D;

    /**
     * After reaching a wander point, the mob idles for 60 ticks before it picks the next one.
     */
    private static final int WANDER_PAUSE_TICKS = 60;

    /**
     * 20 * 60 * 2 = 2400 ticks for each effect. The regeneration effect also serves as the
     * cooldown between harvests, because performTask only wanders while it is active.
     */
    private static final int BAD_OMEN_DURATION_TICKS = 20 * 60 * 2;

    private static final int FEEDING_REGENERATION_TICKS = 20 * 60 * 2;

    @Nullable
    private class_2338 currentHivePos;

    @Nullable
    private class_1309 activeTarget;

    private int wanderPauseTicks;

    private boolean returningToHive;

    /**
     * Holds the most recent harvest only. Each harvest overwrites it rather than adding to it.
     */
    private BloodType carriedBloodType = BloodType.NONE;

    private long carriedBloodAmount;

    @Nullable
    private String lastDebugMessage;

    public BloodGatheringBehaviour(class_1314 entity) {
        super(entity);
    }

    @Override
    public void performTask(@Nullable class_2338 block, @Nullable class_1297 ignored) {
        // The job runs only on the server.
        if (!(entity.method_37908() instanceof class_3218 serverWorld)) return;

        // The hive comes from the argument, or from the assigned workplace if the argument is
        // null. With neither, all job state is dropped and navigation stops.
        class_2338 hivePos = resolveHivePos(block);
        if (hivePos == null) {
            clearJobState();
            entity.method_5942().method_6340();
            return;
        }
        // A new hive discards the target, the pause and the return trip, so the mob does not
        // deliver to the wrong hive.
        if (currentHivePos == null || !currentHivePos.equals(hivePos)) {
            currentHivePos = hivePos.method_10062();
            activeTarget = null;
            wanderPauseTicks = 0;
            returningToHive = false;
            if (entity instanceof BloodBatEntity bloodBat) {
                bloodBat.setRandomFlightTarget(null);
            }
        }

        // A finished harvest takes priority over every check below. Blood is delivered even if the
        // hive has become full or the effect is still active.
        if (returningToHive) {
            returnToHive(hivePos);
            return;
        }

        if (entity.method_6059(class_1294.field_5924)) {
            activeTarget = null;
            wanderAroundHive(hivePos);
            return;
        }

        if (!BloodHiveBlock.canAcceptSelectedBlood(serverWorld, hivePos)) {
            activeTarget = null;
            wanderAroundHive(hivePos);
            return;
        }

        // A dead or removed target is dropped and a new one is claimed from the event system. The
        // claim can be empty, which falls through to wandering.
        if (activeTarget == null || !activeTarget.method_5805() || activeTarget.method_31481()) {
            activeTarget = EventSystem.get(serverWorld).claimBloodHiveTarget(hivePos).orElse(null);
            wanderPauseTicks = 0;
        }

        if (activeTarget == null) {
            wanderAroundHive(hivePos);
            return;
        }

        class_243 targetCenter = class_243.method_24953(activeTarget.method_24515());
        // The target's block center is used, so the mob stops once it is within 3 blocks of it.
        if (entity.method_5707(targetCenter) > APPROACH_DISTANCE_SQUARED) {
            JobBehaviourSupport.moveToward(entity, targetCenter, MOVE_SPEED);
            return;
        }

        harvestTarget(serverWorld, activeTarget);
    }

    @Nullable
    @Override
    protected class_2338 getTaskBlock() {
        return minion.getAssignedWorkPlacePos();
    }

    @Nullable
    @Override
    protected class_1297 getTaskEntity() {
        return activeTarget;
    }

    @Override
    public boolean isTaskInProgress() {
        return activeTarget != null || returningToHive;
    }

    @Override
    public MinionStatus getStatus() {
        return MinionStatus.BLOOD_GATHERING;
    }

    /**
     * Checks the target again in case it died this tick. A mob with no blood drop is given up on
     * without being harmed.
     */
    private void harvestTarget(class_3218 serverWorld, class_1309 target) {
        if (!target.method_5805()) {
            activeTarget = null;
            return;
        }

        BloodDropSources.BloodDrop bloodDrop = BloodDropSources.getBloodDrop(target);
        if (bloodDrop == null) {
            activeTarget = null;
            return;
        }

        carriedBloodType = bloodDrop.bloodType();
        carriedBloodAmount = bloodDrop.amount();

        broadcastHeartParticles(serverWorld, target);
        // The target gets Bad Omen and 1 damage credited to this mob, and the harvester gets two
        // minutes of regeneration.
        target.method_6092(new class_1293(class_1294.field_16595, BAD_OMEN_DURATION_TICKS, 0));
        target.method_5643(serverWorld.method_48963().method_48812(entity), 1.0F);

        entity.method_6092(new class_1293(class_1294.field_5924, FEEDING_REGENERATION_TICKS, 0));

        // Switches to the return state. For a blood bat it also moves its meal schedule to the
        // next day and stops it roosting.
        activeTarget = null;
        returningToHive = true;
        wanderPauseTicks = 0;
        if (entity instanceof BloodBatEntity bloodBat) {
            bloodBat.setRandomFlightTarget(null);
            bloodBat.bonecraft$getMinionManager().meals().rescheduleForNextDay(serverWorld);
        }
        entity.method_5942().method_6340();
        if (entity instanceof BloodBatEntity roostingBat) {
            roostingBat.setRoosting(false);
        }
    }

    /**
     * Deposits only after reaching the hive and then clears all state, including the carried
     * blood, so the next tick starts a new search.
     */
    private void returnToHive(class_2338 hivePos) {
        class_243 hiveCenter = class_243.method_24953(hivePos);
        if (entity.method_5707(hiveCenter) > RETURN_DISTANCE_SQUARED) {
            JobBehaviourSupport.moveToward(entity, hiveCenter, MOVE_SPEED);
            return;
        }

        entity.method_5942().method_6340();
        if (entity.method_37908() instanceof class_3218 serverWorld) {
            BloodHiveBlock.tryAddBlood(serverWorld, hivePos, carriedBloodType, carriedBloodAmount);
        }
        clearJobState();
    }

    /**
     * While the pause counter is above zero, each call counts it down by one and holds position.
     * Only blood bats pick wander points, using their random flight target.
     */
    private void wanderAroundHive(class_2338 hivePos) {
        if (wanderPauseTicks > 0) {
            wanderPauseTicks--;
            entity.method_5942().method_6340();
            return;
        }

        if (entity instanceof BloodBatEntity bloodBat) {
            class_2338 wanderTarget = bloodBat.getRandomFlightTarget();
            if (wanderTarget == null) {
                wanderTarget = bloodBat.pickRandomFlightTarget(hivePos);
            } else if (JobBehaviourSupport.isNear(entity, wanderTarget, 4.0D)) {
                bloodBat.setRandomFlightTarget(null);
                wanderPauseTicks = WANDER_PAUSE_TICKS;
                entity.method_5942().method_6340();
                return;
            }

            class_243 wanderCenter = class_243.method_24953(wanderTarget);
            // Wandering speed is 0.8075, slower than the approach speed of 0.95.
            JobBehaviourSupport.moveToward(entity, wanderCenter, 0.8075D);
            return;
        }
    }

    @Nullable
    private class_2338 resolveHivePos(@Nullable class_2338 block) {
        class_2338 hivePos = block != null ? block : minion.getAssignedWorkPlacePos();
        return hivePos != null ? hivePos.method_10062() : null;
    }

    private void broadcastHeartParticles(class_3218 serverWorld, class_1309 target) {
        serverWorld.method_8421(entity, (byte) 18);
        serverWorld.method_8421(target, (byte) 18);
        spawnHearts(serverWorld, entity);
        spawnHearts(serverWorld, target);
    }

    /**
     * Spawns 6 heart particles at three quarters of the entity's height, spread by 0.3 of its
     * width and 0.2 of its height, with zero speed.
     */
    private void spawnHearts(class_3218 serverWorld, class_1297 target) {
        serverWorld.method_14199(class_2398.field_11201,
                target.method_23317(),
                target.method_23318() + target.method_17682() * 0.75D,
                target.method_23321(),
                6,
                target.method_17681() * 0.3D,
                target.method_17682() * 0.2D,
                target.method_17681() * 0.3D,
                0.0D);
    }

    private void clearJobState() {
        activeTarget = null;
        wanderPauseTicks = 0;
        returningToHive = false;
        currentHivePos = null;
        carriedBloodType = BloodType.NONE;
        carriedBloodAmount = 0L;
        if (entity instanceof BloodBatEntity bloodBat) {
            bloodBat.setRandomFlightTarget(null);
        }
        lastDebugMessage = null;
    }

    private void debugOnce(String message) {
        if (message == null || message.equals(lastDebugMessage)) return;
        if (!(entity.method_37908() instanceof class_3218 serverWorld)) return;

        lastDebugMessage = message;
        class_2561 debugMessage = class_2561.method_43470("[Bonecraft] Blood gathering: " + message);
        for (class_1657 player : serverWorld.method_18456()) {
            player.method_7353(debugMessage, false);
        }
    }
}
