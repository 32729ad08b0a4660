/*
 * Puts a minion to sleep on a daily schedule: a start tick within the 24000-tick day and a
 * duration, with a window that may wrap past midnight. Each pass of update checks the schedule and
 * any busy job. It then uses the assigned bed when that bed is in the current world, and otherwise
 * tries the assigned coffin. In either case the minion walks to the spot, then lies in the bed or
 * is stored into the coffin with a wake time. Only the last missing-bed warning day survives
 * saving.
 */
package net.bratadex.bonecraft.minion;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1314;
import net.minecraft.class_1408;
import net.minecraft.class_1657;
import net.minecraft.class_2244;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.bratadex.bonecraft.block.entity.CoffinBlockEntity;
import net.bratadex.bonecraft.entity.AcolyteEntity;
import net.bratadex.bonecraft.entity.RisenDrownedEntity;
import net.bratadex.bonecraft.entity.RisenGhoulEntity;
import net.bratadex.bonecraft.entity.RisenSkeletonEntity;

public final class SleepManager {
    private static final int UPDATE_INTERVAL_TICKS = 100;
    /**
     * Arrival means within 1.5 blocks, compared as a squared distance of 2.25.
     */
    private static final double BED_ARRIVAL_DISTANCE_SQUARED = 1.5D * 1.5D;
    private static final String LAST_MISSING_BED_WARNING_DAY_KEY = "LastMissingBedWarningDay";

    private final MinionManager manager;
    private int tickCounter;
    private boolean sleepRequested;
    /**
     * Long.MIN_VALUE marks that no missing-bed warning has been given yet.
     */
    private long lastMissingBedWarningDay = Long.MIN_VALUE;

    public SleepManager(MinionManager manager) {
        this.manager = manager;
    }

    public boolean isSleepRequested() {
        return sleepRequested;
    }

    public boolean isSleeping() {
        return ((class_1309) this.manager.entity()).method_6113();
    }

    public boolean shouldBeSleeping(class_3218 world) {
        Integer sleepTime = manager.minion().getSleepTime();
        Integer sleepDuration = manager.minion().getSleepDuration();
        // A missing time or duration, or a duration of zero or less, disables sleep entirely.
        if (sleepTime == null || sleepDuration == null || sleepDuration <= 0) {
            return false;
        }
        if (manager.minion().bonecraft$isCurrentJobBusy()) {
            return false;
        }

        long timeOfDay = Math.floorMod(world.method_8532(), 24_000L);
        boolean shouldSleep = isWithinSleepWindow(timeOfDay, sleepTime, sleepDuration);
        return shouldSleep;
    }

    public long getTicksUntilWake(class_3218 world) {
        Integer sleepTime = manager.minion().getSleepTime();
        Integer sleepDuration = manager.minion().getSleepDuration();
        if (sleepTime == null || sleepDuration == null || sleepDuration <= 0) {
            return 0L;
        }

        long timeOfDay = Math.floorMod(world.method_8532(), 24_000L);
        // Counts ticks since the window opened, wrapping at midnight. With sleepTime 13000,
        // duration 12000 and time 500, the offset is 11500, so 500 ticks remain.
        long offset = Math.floorMod(timeOfDay - sleepTime, 24_000L);
        if (offset >= sleepDuration) {
            return 0L;
        }
        return sleepDuration - offset;
    }

    public void tick() {
        class_1297 entity = this.manager.entity();
        if (entity.method_37908().field_9236 || !(entity.method_37908() instanceof class_3218 serverWorld)) {
            return;
        }
        // While in the window, asleep or heading to a spot, update runs every tick. Otherwise it
        // runs on every 100th idle tick.
        if (isSleepWindowActive(serverWorld) || isSleeping() || sleepRequested) {
            update(serverWorld);
            return;
        }
        // The counter advances only on idle ticks. Because it is 0 after loading, the first idle
        // tick updates at once.
        if (tickCounter++ % UPDATE_INTERVAL_TICKS != 0) {
            return;
        }
        update(serverWorld);
    }

    public void wakeUp() {
        class_1309 entity = this.manager.entity();
        if (entity.method_6113()) {
            entity.method_18400();
        }
        // Navigation is stopped even when the entity was awake, so each pass that wakes the minion
        // also halts any current path.
        class_1408 navigation = ((class_1314) entity).method_5942();
        navigation.method_6340();
    }

    public void writeToNbt(class_2487 nbt) {
        nbt.method_10544(LAST_MISSING_BED_WARNING_DAY_KEY, lastMissingBedWarningDay);
    }

    public void readFromNbt(class_2487 nbt) {
        // The counter and sleep request are not saved and start fresh after loading.
        tickCounter = 0;
        sleepRequested = false;
        lastMissingBedWarningDay = nbt.method_10545(LAST_MISSING_BED_WARNING_DAY_KEY)
                ? nbt.method_10537(LAST_MISSING_BED_WARNING_DAY_KEY)
                : Long.MIN_VALUE;
    }

    public void runSleepRoutine(class_3218 world) {
        update(world);
    }

    private void update(class_3218 world) {
        Integer sleepTime = manager.minion().getSleepTime();
        Integer sleepDuration = manager.minion().getSleepDuration();
        if (sleepTime == null || sleepDuration == null || sleepDuration <= 0) {
            sleepRequested = false;
            wakeUp();
            return;
        }
        class_2338 assignedBedPos = manager.minion().getAssignedBedPos();
        class_3218 bedWorld = manager.minion().getAssignedBedWorld();
        long timeOfDay = Math.floorMod(world.method_8532(), 24_000L);
        // Outside the window, any sleep is ended and the request is cleared.
        if (!isWithinSleepWindow(timeOfDay, sleepTime, sleepDuration)) {
            sleepRequested = false;
            wakeUp();
            return;
        }
        // A busy job leaves everything as it is, including a sleep already in progress.
        if (manager.minion().bonecraft$isCurrentJobBusy()) {
            return;
        }

        class_1309 entity = this.manager.entity();
        // The bed is used only when it is in the same world object. A bed in another world falls
        // through to the coffin branch.
        if (assignedBedPos != null && bedWorld != null && bedWorld == world) {
            class_2338 bedPos = BedAssignmentHelper.resolveBedSleepPos(world, assignedBedPos);
            if (bedPos == null) {
                sleepRequested = false;
                // An unresolvable bed warns the owner, at most once per day, before waking.
                warnMissingBedOnce(world, assignedBedPos);
                wakeUp();
                return;
            }
            AcolyteEntity acolyte = this.manager.minion() instanceof AcolyteEntity maybeAcolyte ? maybeAcolyte : null;
            if (!BedAssignmentHelper.isBedAvailableForAcolyte(world, bedPos, acolyte)) {
                sleepRequested = false;
                wakeUp();
                return;
            }
            sleepRequested = true;

            // A minion already in bed just stays asleep.
            if (entity.method_6113()) {
                return;
            }

            class_243 bedTarget = class_243.method_24955(bedPos);
            if (entity.method_5707(bedTarget) > BED_ARRIVAL_DISTANCE_SQUARED) {
                class_1408 navigation = ((class_1314) entity).method_5942();
                // The minion keeps walking toward the spot and retries the arrival check on a
                // later update.
                navigation.method_6337(bedTarget.field_1352, bedTarget.field_1351, bedTarget.field_1350, 1.0D);
                return;
            }

            ((class_1314) entity).method_5942().method_6340();
            class_2680 bedState = world.method_8320(bedPos);
            // The minion lies down at the position next to bedPos, in the direction stored in the
            // bed's block state.
            entity.method_18403(bedPos.method_10093((class_2350) bedState.method_11654(class_2244.field_11177)));
            return;
        }

        if (!manager.minion().hasAssignedCoffin()) {
            sleepRequested = false;
            wakeUp();
            return;
        }
        class_2338 coffinPos = CoffinAssignmentHelper.resolveCoffinSleepPos(world, manager.minion().getAssignedCoffinPos());
        class_3218 coffinWorld = manager.minion().getAssignedCoffinWorld();
        if (coffinPos == null || coffinWorld == null || coffinWorld != world) {
            sleepRequested = false;
            wakeUp();
            return;
        }

        // Only ghouls, drowned and skeletons may sleep in coffins; any other minion is kept awake.
        boolean coffinSleeper = this.manager.minion() instanceof RisenGhoulEntity
                || this.manager.minion() instanceof RisenDrownedEntity
                || this.manager.minion() instanceof RisenSkeletonEntity;
        if (!coffinSleeper) {
            sleepRequested = false;
            wakeUp();
            return;
        }

        if (!(world.method_8321(coffinPos) instanceof CoffinBlockEntity coffinBlockEntity) || coffinBlockEntity.isOccupied()) {
            sleepRequested = false;
            wakeUp();
            return;
        }
        sleepRequested = true;

        class_243 coffinTarget = class_243.method_24955(coffinPos);
        if (entity.method_5707(coffinTarget) > BED_ARRIVAL_DISTANCE_SQUARED) {
            class_1408 navigation = ((class_1314) entity).method_5942();
            navigation.method_6337(coffinTarget.field_1352, coffinTarget.field_1351, coffinTarget.field_1350, 1.0D);
            return;
        }

        ((class_1314) entity).method_5942().method_6340();
        class_2586 blockEntity = world.method_8321(coffinPos);
        if (blockEntity instanceof CoffinBlockEntity storageCoffinBlockEntity) {
            // The wake time is the current world time plus the ticks left in the window. For
            // example, at time 500 with 500 ticks left it is 1000.
            long wakeUpTime = world.method_8532() + getTicksUntilWake(world);
            // Each store call is tried only for its matching type. If storing fails, the minion
            // stays by the coffin with the request set, and the store is tried again on the next
            // update.
            if (this.manager.minion() instanceof RisenGhoulEntity risenGhoul
                    && storageCoffinBlockEntity.storeRisenGhoul(risenGhoul, wakeUpTime)) {
                return;
            }
            if (this.manager.minion() instanceof RisenDrownedEntity risenDrowned
                    && storageCoffinBlockEntity.storeRisenDrowned(risenDrowned, wakeUpTime)) {
                return;
            }
            if (this.manager.minion() instanceof RisenSkeletonEntity risenSkeleton
                    && storageCoffinBlockEntity.storeRisenSkeleton(risenSkeleton, wakeUpTime)) {
                return;
            }
        }
    }

    private boolean isSleepWindowActive(class_3218 world) {
        Integer sleepTime = manager.minion().getSleepTime();
        Integer sleepDuration = manager.minion().getSleepDuration();
        if (sleepTime == null || sleepDuration == null || sleepDuration <= 0) {
            return false;
        }
        long timeOfDay = Math.floorMod(world.method_8532(), 24_000L);
        return isWithinSleepWindow(timeOfDay, sleepTime, sleepDuration);
    }

    private void warnMissingBedOnce(class_3218 world, class_2338 assignedBedPos) {
        // The day number is world time divided by 24000, rounded down, so time 50000 is day 2.
        long currentDay = Math.floorDiv(world.method_8532(), 24_000L);
        if (lastMissingBedWarningDay == currentDay) {
            return;
        }

        // The day is recorded even when the owner is not a player and no message is sent.
        lastMissingBedWarningDay = currentDay;
        if (manager.minion().method_35057() instanceof class_1657 player) {
            player.method_7353(class_2561.method_43469("message.bonecraft.minion.bed.missing", assignedBedPos.method_23854()), false);
        }
    }

    /**
     * True when the ticks since sleepTime, wrapped at 24000, are below the duration. With start
     * 13000 and duration 12000, time 500 gives offset 11500 (true), and time 1000 gives offset
     * 12000 (false).
     */
    private static boolean isWithinSleepWindow(long timeOfDay, int sleepTime, int sleepDuration) {
        long offset = Math.floorMod(timeOfDay - sleepTime, 24_000L);
        return offset < sleepDuration;
    }
}
