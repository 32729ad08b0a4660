/*
 * Runs a per-world scheduler that tick() drives in a fixed order: repair the bedtime and wake-up
 * points if the method_8532 clock moved back, queue daily work post refreshes, fire due day-cycle
 * events, drain every due timed event, then run one deferred low-priority task. Timed events
 * (disaster mob checks, minion meals and recurring woodcutter, farming and blood hive scans) wait
 * in a priority queue by execute tick and are cancelled lazily by id. Costly world scans run as
 * low-priority tasks, each guarded by a per-key set so a key has at most one pending refresh.
 * Their results fill chunk target caches, work post caches and blood hive target lists, from which
 * minions request or lease work.
 */
package net.bratadex.bonecraft.event;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.class_1263;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2281;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2382;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3481;
import net.minecraft.class_3486;
import net.minecraft.class_3730;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.class_7923;
import net.bratadex.bonecraft.Bonecraft;
import net.bratadex.bonecraft.block.BloodType;
import net.bratadex.bonecraft.block.entity.BloodHiveBlockEntity;
import net.bratadex.bonecraft.entity.AcolyteEntity;
import net.bratadex.bonecraft.entity.GhoulEntity;
import net.bratadex.bonecraft.entity.MinionEntity;
import net.bratadex.bonecraft.minion.BonecraftMinionTracker;
import net.bratadex.bonecraft.minion.job.BloodHiveArea;
import net.bratadex.bonecraft.minion.job.WoodcutterPostArea;
import net.bratadex.bonecraft.registry.ModBlocks;

import org.jetbrains.annotations.Nullable;

public final class EventSystem {
    /**
     * Orders timed events by execute tick alone, so events due on the same tick leave the priority
     * queue in no defined order relative to each other.
     */
    private static final Comparator<ScheduledWorldEvent> EVENT_ORDER = Comparator.comparingLong(ScheduledWorldEvent::executeAtTick);
    /**
     * Orders day-cycle points by time of day, then by enum order. The mutable nextTriggerDay is
     * left out, so changing it in place never breaks the heap ordering.
     */
    private static final Comparator<DayCycleEvent> DAY_CYCLE_ORDER = Comparator.comparingLong(DayCycleEvent::timeOfDay)
            .thenComparing(DayCycleEvent::type);
    /**
     * Maps each world to its one scheduler; get() reads and writes this map only while holding its
     * lock.
     */
    private static final WeakHashMap<class_3218, EventSystem> SYSTEMS = new WeakHashMap<>();
    private static final long DAY_LENGTH = 24000L;
    private static final long MEAL_WINDOW_START = 24000L;
    private static final long ACOLYTE_SLEEP_TIME = 13_000L;
    /**
     * Resolves to 1000: adding a full day before floorMod keeps the result in the 0..23999 range
     * that time of day uses, even for a small or negative offset.
     */
    private static final long ACOLYTE_WAKE_TIME = Math.floorMod(1_000L + DAY_LENGTH, DAY_LENGTH);
    /**
     * Only this many low-priority tasks run per tick, so a burst of twenty queued scans takes
     * twenty ticks to clear.
     */
    private static final int DEFAULT_LOW_PRIORITY_TASK_BATCH_SIZE = 1;
    /**
     * A chunk target cache built at tick 1000 is still fresh at 1600 and stale from 1601, because
     * isStale needs an age strictly greater than this.
     */
    private static final long TARGET_CACHE_MAX_AGE_TICKS = 600L;
    /**
     * Serves twice: it is the minimum gap between full farming rescans, and
     * FarmingPostCache.isExpired uses it as the farming claim lease.
     */
    private static final long FARMING_POST_SCAN_INTERVAL_TICKS = 600L;
    private static final long BLOOD_HIVE_TARGET_SCAN_INTERVAL_TICKS = 600L;
    /**
     * Woodcutter areas span y offsets 0..2 from the post and x and z offsets -15..15, which is 31
     * x 3 x 31 = 2,883 positions per full scan.
     */
    private static final int WOODCUTTER_SCAN_HEIGHT = 2;
    /**
     * A woodcutter claim not renewed through touchWoodcutterTask or a repeat claim for longer than
     * this is dropped by cleanupExpiredClaims.
     */
    private static final long WOODCUTTER_TASK_LEASE_TICKS = 600L;
    /**
     * Period of the recurring woodcutter scan event, which hands loose item drops near the post to
     * its assigned workers.
     */
    private static final long WOODCUTTER_POST_SCAN_INTERVAL_TICKS = 100L;
    /**
     * At most this many water positions are cached per fishing post; collectFishingWaterBlocks
     * stops at the fifth one it accepts.
     */
    private static final int FISHING_WATER_CACHE_LIMIT = 5;
    private final class_3218 world;

    /**
     * Returns the scheduler for the world, creating it on first use. Creation runs the
     * constructor, which seeds the day-cycle points from the world's clock at that moment.
     */
    public static EventSystem get(class_3218 world) {
        synchronized (SYSTEMS) {
            // There is one instance per world. The lock guards only this shared map; the
            // instance's own collections have no locking.
            // Each instance holds its world strongly, so before a new instance is made, those from
            // a server that has since been replaced are dropped to let their worlds go.
            if (!SYSTEMS.containsKey(world)) {
                SYSTEMS.keySet().removeIf(existing -> existing.method_8503() != world.method_8503());
            }
            return SYSTEMS.computeIfAbsent(world, EventSystem::new);
        }
    }

    /**
     * Timed events; a cancelled event stays here until it reaches the head and is discarded by
     * processNextQueuedEvent.
     */
    private final PriorityQueue<ScheduledWorldEvent> eventQueue = new PriorityQueue<>(EVENT_ORDER);
    /**
     * Holds one bedtime and one wake-up point. It is never polled: processDayCycleEvents copies
     * and sorts it each tick, and repair code rewrites the entries in place.
     */
    private final PriorityQueue<DayCycleEvent> dayCycleQueue = new PriorityQueue<>(DAY_CYCLE_ORDER);
    /**
     * FIFO of deferred work, taken from the head by runLowPriorityTasks.
     */
    private final Deque<LowPriorityTask> lowPriorityTasks = new ArrayDeque<>();
    /**
     * Lazy cancellation for timed events: an id here is removed, and its event skipped, when that
     * event is polled.
     */
    private final Set<UUID> cancelledEventIds = new HashSet<>();
    /**
     * Lazy cancellation for low-priority tasks, consumed the same way as cancelledEventIds when
     * the task comes off the deque.
     */
    private final Set<UUID> cancelledLowPriorityTaskIds = new HashSet<>();
    /**
     * Disaster target caches keyed by the chunk's method_8324 value.
     */
    private final Map<Long, ChunkTargetCache> targetCaches = new HashMap<>();
    /**
     * Chunk keys with a refresh task pending; the task's finally block removes its key, so a
     * refresh that throws can still be queued again later.
     */
    private final Set<Long> queuedTargetRefreshChunks = new HashSet<>();
    /**
     * Woodcutter and fishing post caches keyed by the method_10062 form of the post position;
     * farming posts and blood hives live in the next two maps instead.
     */
    private final Map<class_2338, WorkPostCache> workPostCaches = new HashMap<>();
    private final Map<class_2338, FarmingPostCache> farmingPostCaches = new HashMap<>();
    private final Map<class_2338, BloodHiveTargetCache> bloodHiveTargetCaches = new HashMap<>();
    /**
     * Each of these sets holds positions with a refresh task or scan event already pending, so
     * queue helpers can refuse duplicates with a single add().
     */
    private final Set<class_2338> queuedWorkPostRefreshes = new HashSet<>();
    private final Set<class_2338> queuedFarmingPostRefreshes = new HashSet<>();
    private final Set<class_2338> queuedBloodHiveTargetRefreshes = new HashSet<>();
    private final Set<class_2338> queuedWoodcutterPostScans = new HashSet<>();
    private final Set<class_2338> queuedFarmingPostScans = new HashSet<>();
    /**
     * Long.MIN_VALUE marks that no day has been handled yet, so the first tick always queues
     * refreshes; repairDayCycleQueueAfterTimeSetBack resets it to force another pass.
     */
    private long lastWorkPostScanDay = Long.MIN_VALUE;
    /**
     * Long.MIN_VALUE marks that the clock has not been read yet; handleTimeCommandJump then only
     * records the value and compares nothing.
     */
    private long lastTimeOfDay = Long.MIN_VALUE;

    private EventSystem(class_3218 world) {
        this.world = world;
        initializeDayCycleQueue();
    }

    /**
     * Clamps the delay to at least one tick. With the method_8510 tick at 500, a delay of 0 or -20
     * gives 501 and 600 gives 1100, so an event queued while tick() drains the queue is never due
     * in that same drain, which lets the drain loop end.
     */
    private long getExecuteAtTick(long delayTicks) {
        return world.method_8510() + Math.max(1L, delayTicks);
    }

    /**
     * Lets callers pass a stored id that may be null; a null means no earlier event exists.
     */
    private void cancelPreviousEvent(UUID eventId) {
        if (eventId != null) {
            cancelEvent(eventId);
        }
    }

    private <T extends ScheduledWorldEvent> T queueEvent(T event) {
        eventQueue.add(event);
        return event;
    }

    /**
     * Puts each point on today when its time of day has not passed yet, else on tomorrow. At clock
     * 14000 (day 0, time 14000) bedtime at 13000 and wake-up at 1000 both land on day 1; at clock
     * 500 both land on day 0.
     */
    private void initializeDayCycleQueue() {
        long currentDay = Math.floorDiv(world.method_8532(), DAY_LENGTH);
        long currentTimeOfDay = Math.floorMod(world.method_8532(), DAY_LENGTH);

        queueDayCycleEvent(new DayCycleEvent(DayCycleType.BEDTIME, ACOLYTE_SLEEP_TIME,
                currentTimeOfDay <= ACOLYTE_SLEEP_TIME ? currentDay : currentDay + 1L));
        queueDayCycleEvent(new DayCycleEvent(DayCycleType.WAKE_UP, ACOLYTE_WAKE_TIME,
                currentTimeOfDay <= ACOLYTE_WAKE_TIME ? currentDay : currentDay + 1L));
    }

    private DayCycleEvent queueDayCycleEvent(DayCycleEvent event) {
        dayCycleQueue.add(event);
        return event;
    }

    /**
     * Returns null and queues nothing unless the entity is a DisasterMob whose world is this
     * scheduler's world. Any event id the mob already holds is cancelled first, so each mob has at
     * most one queued disaster event that will still run.
     */
    public DisasterEvent scheduleDisasterEvent(class_1297 entity, DisasterType type, class_2338 lastKnownPos, long delayTicks) {
        if (!(entity instanceof DisasterMob disasterMob) || !(entity.method_37908() instanceof class_3218 serverWorld) || serverWorld != world) {
            return null;
        }
        cancelPreviousEvent(disasterMob.bonecraft$getScheduledDisasterEventId());
        long executeAtTick = getExecuteAtTick(delayTicks);
        // The entity type and last known position travel with the event so
        // handleMissingDisasterMob can spawn a replacement if the mob is gone by then.
        DisasterEvent event = new DisasterEvent(UUID.randomUUID(), entity.method_5667(), entity.method_5864(), lastKnownPos, world.method_27983(), type, executeAtTick);
        queueEvent(event);
        disasterMob.bonecraft$setScheduledDisasterEventId(event.eventId());
        return event;
    }

    /**
     * Same pattern as scheduleDisasterEvent: returns null for a minion in another world, cancels
     * the meal event id its meal tracker holds, then stores the new id there.
     */
    public MinionMealEvent scheduleMinionMealEvent(MinionEntity minion, long delayTicks) {
        if (!(minion instanceof class_1297 entity) || !(entity.method_37908() instanceof class_3218 serverWorld) || serverWorld != world) {
            return null;
        }
        cancelPreviousEvent(minion.bonecraft$getMinionManager().meals().getScheduledMealEventId());
        long executeAtTick = getExecuteAtTick(delayTicks);
        MinionMealEvent event = new MinionMealEvent(UUID.randomUUID(), entity.method_5667(), world.method_27983(), executeAtTick);
        queueEvent(event);
        minion.bonecraft$getMinionManager().meals().setScheduledMealEventId(event.eventId());
        return event;
    }

    /**
     * Cancellation is lazy: the event stays queued and still counts in getQueuedEventCount and
     * hasQueuedEvent until it reaches the head.
     */
    public void cancelEvent(UUID eventId) {
        if (eventId != null) {
            cancelledEventIds.add(eventId);
        }
    }

    /**
     * Linear scan over the whole queue; it returns true for an event that was cancelled but has
     * not yet been polled.
     */
    public boolean hasQueuedEvent(UUID eventId) {
        if (eventId == null) {
            return false;
        }
        for (ScheduledWorldEvent event : eventQueue) {
            if (event.eventId().equals(eventId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Includes cancelled events that have not been polled yet.
     */
    public int getQueuedEventCount() {
        return eventQueue.size();
    }

    /**
     * Recomputes each point's next day from the new clock. If the clock drops from 30000 (day 1,
     * time 6000) to 2000 (day 0), bedtime at 13000 moves to day 0 and wake-up at 1000 moves to day
     * 1, so neither fires early or waits an extra day.
     */
    private void repairDayCycleQueueAfterTimeSetBack(long currentDay, long currentTod) {
        for (DayCycleEvent event : dayCycleQueue) {
            long nextDay = currentTod <= event.timeOfDay() ? currentDay : currentDay + 1L;
            event.setNextTriggerDay(nextDay);
        }
        // Reset so work post refreshes are scheduled again on the next tick.
        lastWorkPostScanDay = Long.MIN_VALUE;
    }

    /**
     * Compares the method_8532 clock with the value seen on the previous tick to detect a
     * backwards jump; forward jumps need no repair because isDue fires overdue points once.
     */
    private void handleTimeCommandJump() {
        long currentTimeOfDay = world.method_8532();
        if (lastTimeOfDay == Long.MIN_VALUE) {
            lastTimeOfDay = currentTimeOfDay;
            return;
        }

        long previousDay = Math.floorDiv(lastTimeOfDay, DAY_LENGTH);
        long currentDay = Math.floorDiv(currentTimeOfDay, DAY_LENGTH);
        long previousTod = Math.floorMod(lastTimeOfDay, DAY_LENGTH);
        long currentTod = Math.floorMod(currentTimeOfDay, DAY_LENGTH);
        // A jump back by any amount, even one within the same day, triggers the repair.
        boolean movedBackwards = currentTimeOfDay < lastTimeOfDay;
        boolean sameDayJumpBack = currentDay == previousDay && currentTod < previousTod;

        // Time commands can move time backwards past the queued day cycle points.
        if (movedBackwards || sameDayJumpBack) {
            repairDayCycleQueueAfterTimeSetBack(currentDay, currentTod);
        }

        // Recorded on every call, so the next comparison is against this tick's value.
        lastTimeOfDay = currentTimeOfDay;
    }

    /**
     * Appends to the tail; a null or blank debug name becomes "unnamed". The returned id is the
     * handle cancelLowPriorityTask takes.
     */
    public UUID addLowPriorityTask(String debugName, Runnable task) {
        if (task == null) {
            throw new IllegalArgumentException("task cannot be null");
        }
        UUID taskId = UUID.randomUUID();
        lowPriorityTasks.addLast(new LowPriorityTask(taskId, debugName == null || debugName.isBlank() ? "unnamed" : debugName, task));
        return taskId;
    }

    /**
     * Lazy like cancelEvent: getLowPriorityTaskCount keeps counting the task until
     * runLowPriorityTasks reaches and drops it.
     */
    public void cancelLowPriorityTask(UUID taskId) {
        if (taskId != null) {
            cancelledLowPriorityTaskIds.add(taskId);
        }
    }

    /**
     * Includes cancelled tasks that have not reached the head yet.
     */
    public int getLowPriorityTaskCount() {
        return lowPriorityTasks.size();
    }

    /**
     * Projects each point onto an absolute clock value: nextTriggerDay * 24000 + timeOfDay.
     * Bedtime with next day 2 gives 61000; if the clock already reads 70000, the loop adds whole
     * days until 85000, so only the next occurrence is reported.
     */
    public List<DayCycleDebugEntry> getDayCycleDebugEntries() {
        long currentTick = world.method_8532();
        List<DayCycleDebugEntry> entries = new ArrayList<>();
        for (DayCycleEvent event : dayCycleQueue) {
            long executeAtTick = event.nextTriggerDay * DAY_LENGTH + event.timeOfDay();
            // Skip events that have slipped into the past to only report upcoming ones
            while (executeAtTick < currentTick) {
                executeAtTick += DAY_LENGTH;
            }
            entries.add(new DayCycleDebugEntry(event.type().name().toLowerCase(Locale.ROOT), event.timeOfDay(), executeAtTick));
        }
        // Ensure entries are presented in the order in which they'll trigger, not the queue order
        entries.sort(Comparator.comparingLong(DayCycleDebugEntry::executeAtTick));
        return List.copyOf(entries);
    }

    /**
     * Sorts a position into one of the three cache maps by the block id's WorkPostType and queues
     * its first forced refresh. Null arguments or an id that matches no WorkPostType are ignored.
     */
    public void registerWorkPost(class_2338 workPostPos, class_2960 blockId) {
        if (workPostPos == null || blockId == null) {
            return;
        }

        WorkPostType type = WorkPostType.fromBlockId(blockId);
        if (type == null) {
            return;
        }

        // Every map and queued set is keyed by this method_10062 form, so the later lookups and
        // removals all use normalizedPos.
        class_2338 normalizedPos = workPostPos.method_10062();
        // A blood hive replaces any work post or farming post entry at the same position and drops
        // their pending-refresh and scan markers with it.
        if (type == WorkPostType.BLOOD_HIVE) {
            WorkPostCache removedWorkPost = workPostCaches.remove(normalizedPos);
            if (removedWorkPost != null) {
                queuedWorkPostRefreshes.remove(normalizedPos);
                queuedWoodcutterPostScans.remove(normalizedPos);
            }
            FarmingPostCache removedFarmingPost = farmingPostCaches.remove(normalizedPos);
            if (removedFarmingPost != null) {
                queuedFarmingPostRefreshes.remove(normalizedPos);
                queuedFarmingPostScans.remove(normalizedPos);
            }
            BloodHiveTargetCache existingBloodHive = bloodHiveTargetCaches.get(normalizedPos);
            // Re-registering the same hive keeps its current targets and only starts a refresh
            // when neither a scan event nor a refresh is pending, so repeated calls never start a
            // second refresh-and-scan cycle.
            if (existingBloodHive != null && existingBloodHive.blockId().equals(blockId)) {
                if (existingBloodHive.scheduledScanEventId() == null && !queuedBloodHiveTargetRefreshes.contains(normalizedPos)) {
                    queueBloodHiveTargetRefresh(normalizedPos, true);
                }
                return;
            }
            // POOR, Long.MIN_VALUE and an empty target list are placeholders until the forced
            // refresh below reads the hive's block entity and scans the area.
            bloodHiveTargetCaches.put(normalizedPos, new BloodHiveTargetCache(blockId, BloodType.POOR, Long.MIN_VALUE, List.of(), null));
            queueBloodHiveTargetRefresh(normalizedPos, true);
            return;
        }
        // A farming post replaces any work post entry at the same position; an existing entry with
        // the same block id is left as it is, with its lists and claims.
        if (type == WorkPostType.FARMING_POST) {
            WorkPostCache removedWorkPost = workPostCaches.remove(normalizedPos);
            if (removedWorkPost != null) {
                queuedWorkPostRefreshes.remove(normalizedPos);
                queuedWoodcutterPostScans.remove(normalizedPos);
            }
            FarmingPostCache existingFarmingPost = farmingPostCaches.get(normalizedPos);
            if (existingFarmingPost != null && existingFarmingPost.blockId().equals(blockId)) {
                return;
            }
            farmingPostCaches.put(normalizedPos, new FarmingPostCache(blockId, Long.MIN_VALUE, List.of(), List.of(), List.of()));
            queueFarmingPostRefresh(normalizedPos, true);
            return;
        }
        // Woodcutter and fishing posts replace any farming post entry here. An entry of the same
        // type is kept untouched, so re-registering does not reset its trees or claims.
        FarmingPostCache removedFarmingPost = farmingPostCaches.remove(normalizedPos);
        if (removedFarmingPost != null) {
            queuedFarmingPostRefreshes.remove(normalizedPos);
            queuedFarmingPostScans.remove(normalizedPos);
        }
        WorkPostCache existing = workPostCaches.get(normalizedPos);
        if (existing != null && existing.type() == type) {
            return;
        }

        workPostCaches.put(normalizedPos, new WorkPostCache(type, blockId, Long.MIN_VALUE, new ArrayList<>(),
                new ArrayList<>(), new HashMap<>(), new HashMap<>()));
        queueWorkPostRefresh(normalizedPos, true);
        // The first drop-collection scan runs 100 ticks later; refreshWorkPostNow asks for one as
        // well, and the queued set keeps it to a single pending scan.
        if (type == WorkPostType.WOODCUTTER_POST) {
            queueWoodcutterPostScan(normalizedPos, WOODCUTTER_POST_SCAN_INTERVAL_TICKS);
        }
    }

    /**
     * Roots come back in the cached tree order, which is by method_10262 against the post, then y,
     * x and z. The map lookup uses the argument as given, while keys are the method_10062 form
     * stored at registration.
     */
    public List<class_2338> getWoodcutterTreeRoots(class_2338 workPostPos) {
        WorkPostCache cache = workPostCaches.get(workPostPos);
        if (cache == null) {
            return List.of();
        }
        if (cache.type() != WorkPostType.WOODCUTTER_POST) {
            return List.of();
        }
        return cache.cachedTrees().stream().map(WoodcutterTreeCache::treeRoot).toList();
    }

    /**
     * Returns the cached list itself, filled by the last refresh, without re-checking the world.
     */
    public List<class_2338> getFishingWaterBlocks(class_2338 workPostPos) {
        WorkPostCache cache = workPostCaches.get(workPostPos);
        if (cache != null && cache.type() == WorkPostType.FISHING_POST) {
            return cache.cachedFishingWaterBlocks();
        }
        return List.of();
    }

    /**
     * Re-reads each cached position and keeps those still holding class_2246.field_10382, then
     * picks one with method_43048 on the supplied random. Returns null when the post is unknown,
     * not a fishing post, or none of its cached positions still qualify.
     */
    @Nullable
    public class_2338 pickRandomFishingWaterBlock(class_2338 workPostPos, class_5819 random) {
        WorkPostCache cache = workPostCaches.get(workPostPos);
        if (cache != null && cache.type() == WorkPostType.FISHING_POST) {
            List<class_2338> validWaterBlocks = new ArrayList<>();
            for (class_2338 waterBlockPos : cache.cachedFishingWaterBlocks()) {
                if (world.method_8320(waterBlockPos).method_27852(class_2246.field_10382)) {
                    validWaterBlocks.add(waterBlockPos);
                }
            }
            if (validWaterBlocks.isEmpty()) {
                return null;
            }
            return validWaterBlocks.get(random.method_43048(validWaterBlocks.size()));
        }
        return null;
    }

    /**
     * These three getters return copies made by FarmingPostCache, so callers cannot change the
     * cache through them.
     */
    public List<class_2338> getFarmingFarmlandBlocks(class_2338 workPostPos) {
        FarmingPostCache cache = farmingPostCaches.get(workPostPos);
        if (cache == null) {
            return List.of();
        }
        return cache.cachedFarmlandBlocks();
    }

    public List<class_2338> getFarmingEmptyFarmlandBlocks(class_2338 workPostPos) {
        FarmingPostCache cache = farmingPostCaches.get(workPostPos);
        if (cache == null) {
            return List.of();
        }
        return cache.emptyFarmlandBlocks();
    }

    public List<class_2338> getFarmingHarvestBlocks(class_2338 workPostPos) {
        FarmingPostCache cache = farmingPostCaches.get(workPostPos);
        if (cache == null) {
            return List.of();
        }
        return cache.matureCropBlocks();
    }

    /**
     * Looks for a task but records no claim, so two callers can receive the same block.
     */
    public Optional<FarmingTask> requestFarmingTask(class_2338 workPostPos) {
        FarmingPostCache cache = farmingPostCaches.get(workPostPos);
        if (cache == null) {
            return Optional.empty();
        }
        return cache.requestFarmingTask();
    }

    /**
     * Leases the task to workerId for up to 600 ticks; a worker that already holds a live claim
     * gets that same task back, with its lease renewed.
     */
    public Optional<FarmingTask> claimFarmingTask(class_2338 workPostPos, UUID workerId) {
        FarmingPostCache cache = farmingPostCaches.get(workPostPos);
        if (cache == null) {
            return Optional.empty();
        }
        return cache.claimFarmingTask(workerId, world.method_8510());
    }

    /**
     * Applies the task's effect to the cached lists only if workerId still holds a claim for
     * exactly this task; otherwise nothing changes.
     */
    public void completeFarmingTask(class_2338 workPostPos, FarmingTask task, UUID workerId) {
        FarmingPostCache cache = farmingPostCaches.get(workPostPos);
        if (cache == null) {
            return;
        }
        cache.completeFarmingTask(task, workerId, world.method_8510(), world);
    }

    public void releaseFarmingTask(class_2338 workPostPos, FarmingTask task, UUID workerId) {
        FarmingPostCache cache = farmingPostCaches.get(workPostPos);
        if (cache == null) {
            return;
        }
        cache.releaseFarmingTask(task, workerId);
    }

    /**
     * Renews the lease and returns true, or returns false when the worker no longer holds a claim
     * for this task, for example after it expired.
     */
    public boolean touchFarmingTask(class_2338 workPostPos, FarmingTask task, UUID workerId) {
        FarmingPostCache cache = farmingPostCaches.get(workPostPos);
        if (cache == null) {
            return false;
        }
        return cache.touchFarmingTask(task, workerId, world.method_8510());
    }

    /**
     * Unlike claimWoodcutterTask, the request path removes the block from the tree's queue at once
     * and records no claim, so the block is never handed out again until a refresh rebuilds the
     * tree.
     */
    public Optional<WoodcutterTask> requestWoodcutterTask(class_2338 workPostPos) {
        return requestWoodcutterTask(workPostPos, null);
    }

    public Optional<WoodcutterTask> requestWoodcutterTask(class_2338 workPostPos, class_2338 preferredTreeRoot) {
        WorkPostCache cache = workPostCaches.get(workPostPos);
        if (cache == null || cache.type() != WorkPostType.WOODCUTTER_POST) {
            return Optional.empty();
        }
        return cache.requestWoodcutterTask(preferredTreeRoot);
    }

    /**
     * Leases a block without removing it from the tree; the block leaves the tree only when
     * completeWoodcutterTask is called by the claiming worker.
     */
    public Optional<WoodcutterTask> claimWoodcutterTask(class_2338 workPostPos, @Nullable class_2338 preferredTreeRoot, UUID workerId) {
        WorkPostCache cache = workPostCaches.get(workPostPos);
        if (cache == null || cache.type() != WorkPostType.WOODCUTTER_POST) {
            return Optional.empty();
        }
        return cache.claimWoodcutterTask(preferredTreeRoot, workerId, world.method_8510());
    }

    public void completeWoodcutterTask(class_2338 workPostPos, WoodcutterTask task, UUID workerId) {
        WorkPostCache cache = workPostCaches.get(workPostPos);
        if (cache == null || cache.type() != WorkPostType.WOODCUTTER_POST) {
            return;
        }
        cache.completeWoodcutterTask(task, workerId);
    }

    public void releaseWoodcutterTask(class_2338 workPostPos, WoodcutterTask task, UUID workerId) {
        WorkPostCache cache = workPostCaches.get(workPostPos);
        if (cache == null || cache.type() != WorkPostType.WOODCUTTER_POST) {
            return;
        }
        cache.releaseWoodcutterTask(task, workerId);
    }

    /**
     * Returns false when the worker's claim is gone or is for a different task, which is how an
     * expired lease shows up to a caller.
     */
    public boolean touchWoodcutterTask(class_2338 workPostPos, WoodcutterTask task, UUID workerId) {
        WorkPostCache cache = workPostCaches.get(workPostPos);
        if (cache == null || cache.type() != WorkPostType.WOODCUTTER_POST) {
            return false;
        }
        return cache.touchWoodcutterTask(task, workerId, world.method_8510());
    }

    /**
     * Takes only positions whose state is in the class_3481.field_15475 tag, the same tag
     * isLogBlock uses, and adds the grown tree to every woodcutter post whose area contains that
     * position.
     */
    public void registerGrownWoodcutterTree(class_2338 grownPos) {
        if (grownPos == null) {
            return;
        }
        class_2680 grownState = world.method_8320(grownPos);
        if (!grownState.method_26164(class_3481.field_15475)) {
            return;
        }

        // Matching posts are collected before any update, so the overload that writes
        // workPostCaches never runs while that map is being iterated.
        List<class_2338> matchingPosts = new ArrayList<>();
        for (Map.Entry<class_2338, WorkPostCache> entry : workPostCaches.entrySet()) {
            if (entry.getValue().type() != WorkPostType.WOODCUTTER_POST) {
                continue;
            }
            class_2338 workPostPos = entry.getKey();
            class_2338 areaMin = workPostPos.method_10069(-15, 0, -15);
            class_2338 areaMax = workPostPos.method_10069(15, WOODCUTTER_SCAN_HEIGHT, 15);
            if (isWithinArea(grownPos, areaMin, areaMax)) {
                matchingPosts.add(workPostPos);
            }
        }

        for (class_2338 workPostPos : matchingPosts) {
            registerGrownWoodcutterTree(workPostPos, grownPos, grownState);
        }
    }

    /**
     * Accepts only a class_2302 block for which method_9825 is true, standing on a
     * class_2246.field_10362 block, and adds it to every farming post whose area contains the crop
     * position.
     */
    public void registerGrownFarmingCrop(class_2338 grownPos) {
        if (grownPos == null) {
            return;
        }
        class_2680 grownState = world.method_8320(grownPos);
        if (!(grownState.method_26204() instanceof class_2302 crop) || !crop.method_9825(grownState)) {
            return;
        }
        class_2338 farmlandPos = grownPos.method_10074();
        if (!world.method_8320(farmlandPos).method_27852(class_2246.field_10362)) {
            return;
        }

        List<class_2338> matchingPosts = new ArrayList<>();
        for (Map.Entry<class_2338, FarmingPostCache> entry : farmingPostCaches.entrySet()) {
            if (isWithinFarmingPostArea(entry.getKey(), grownPos)) {
                matchingPosts.add(entry.getKey());
            }
        }

        for (class_2338 workPostPos : matchingPosts) {
            registerGrownFarmingCrop(workPostPos, grownPos, grownState);
        }
    }

    /**
     * Sum of the three map sizes, counted separately per map.
     */
    public int getRegisteredWorkPostCount() {
        return workPostCaches.size() + farmingPostCaches.size() + bloodHiveTargetCaches.size();
    }

    /**
     * The count column is tree count for woodcutter posts and cached water count for other work
     * posts, farmland plus mature crops for farming posts, and remaining targets for blood hives.
     * Sorting by x, y, z and then block id gives a stable listing across calls.
     */
    public List<WorkPostDebugEntry> getWorkPostDebugEntries() {
        List<WorkPostDebugEntry> entries = new ArrayList<>();
        for (Map.Entry<class_2338, WorkPostCache> entry : workPostCaches.entrySet()) {
            class_2338 pos = entry.getKey();
            WorkPostCache cache = entry.getValue();
            entries.add(new WorkPostDebugEntry(
                    pos.method_10062(),
                    cache.blockId(),
                    cache.type().name().toLowerCase(Locale.ROOT),
                    cache.type() == WorkPostType.WOODCUTTER_POST
                            ? cache.cachedTrees().size()
                            : cache.cachedFishingWaterBlocks().size()
            ));
        }
        for (Map.Entry<class_2338, FarmingPostCache> entry : farmingPostCaches.entrySet()) {
            class_2338 pos = entry.getKey();
            FarmingPostCache cache = entry.getValue();
            entries.add(new WorkPostDebugEntry(
                    pos.method_10062(),
                    cache.blockId(),
                    WorkPostType.FARMING_POST.name().toLowerCase(Locale.ROOT),
                    cache.cachedFarmlandBlocks().size() + cache.matureCropBlocks().size()
            ));
        }
        for (Map.Entry<class_2338, BloodHiveTargetCache> entry : bloodHiveTargetCaches.entrySet()) {
            class_2338 pos = entry.getKey();
            BloodHiveTargetCache cache = entry.getValue();
            entries.add(new WorkPostDebugEntry(
                    pos.method_10062(),
                    cache.blockId(),
                    WorkPostType.BLOOD_HIVE.name().toLowerCase(Locale.ROOT),
                    cache.targetIds().size()
            ));
        }
        entries.sort(Comparator.comparingInt((WorkPostDebugEntry debugEntry) -> debugEntry.pos().method_10263())
                .thenComparingInt(debugEntry -> debugEntry.pos().method_10264())
                .thenComparingInt(debugEntry -> debugEntry.pos().method_10260())
                .thenComparing(debugEntry -> debugEntry.blockId().toString()));
        return List.copyOf(entries);
    }

    /**
     * Runs up to maxTasks tasks from the head, oldest first. Cancelled tasks are dropped without
     * counting toward maxTasks; a task that throws a RuntimeException is logged and still counts.
     * Returns 0 without touching the deque when maxTasks is 0 or less or world.method_8608() is
     * true.
     */
    public int runLowPriorityTasks(int maxTasks) {
        if (world.method_8608() || maxTasks <= 0) {
            return 0;
        }

        int processed = 0;
        while (processed < maxTasks && !lowPriorityTasks.isEmpty()) {
            LowPriorityTask task = lowPriorityTasks.removeFirst();
            if (cancelledLowPriorityTaskIds.remove(task.taskId())) {
                continue;
            }

            try {
                task.action().run();
            } catch (RuntimeException exception) {
                Bonecraft.LOGGER.error("[Bonecraft] Low priority event task '{}' failed.", task.debugName(), exception);
            }
            processed++;
        }
        return processed;
    }

    /**
     * The copy is sorted because iterating a PriorityQueue yields heap order, not execute order;
     * cancelled events that are still queued are included.
     */
    public List<ScheduledWorldEvent> getQueuedEvents() {
        List<ScheduledWorldEvent> events = new ArrayList<>(eventQueue);
        events.sort(EVENT_ORDER);
        return List.copyOf(events);
    }

    /**
     * Runs the head event even if it is not due yet, skipping cancelled ones; empty when nothing
     * live is queued.
     */
    public Optional<ScheduledWorldEvent> triggerNextQueuedEvent() {
        return processNextQueuedEvent(true);
    }

    /**
     * Pops the head, discards it if cancelled and tries the next one, and runs the first live
     * event. Without triggerImmediately it stops as soon as the head's execute tick is after the
     * current method_8510 tick, so at most one live event runs per call.
     */
    private Optional<ScheduledWorldEvent> processNextQueuedEvent(boolean triggerImmediately) {
        if (world.method_8608()) {
            return Optional.empty();
        }

        long currentTick = world.method_8510();
        while (!eventQueue.isEmpty()) {
            ScheduledWorldEvent event = eventQueue.peek();
            if (event == null) {
                return Optional.empty();
            }
            if (!triggerImmediately && event.executeAtTick() > currentTick) {
                return Optional.empty();
            }

            eventQueue.poll();
            if (cancelledEventIds.remove(event.eventId())) {
                continue;
            }

            handleQueuedEvent(event);
            return Optional.of(event);
        }

        return Optional.empty();
    }

    /**
     * Counts from the current time of day to one tick past the next day boundary. At clock 30000
     * the time of day is 6000, so the delay is 24000 - 6000 + 1 = 18001 and the meal falls at
     * 48001; at time of day 0 it is 24001.
     */
    public long getNextMealDelayTicks() {
        long dayTime = Math.floorMod(world.method_8532(), DAY_LENGTH);
        if (dayTime <= MEAL_WINDOW_START) {
            return (MEAL_WINDOW_START - dayTime) + 1L;
        }
        return (DAY_LENGTH - dayTime) + MEAL_WINDOW_START + 1L;
    }

    /**
     * Order matters: the backwards-jump repair must run before processDayCycleEvents checks isDue,
     * or a point that was pushed to a later day would stay there after the clock moved back.
     */
    public void tick() {
        if (world.method_8608()) {
            return;
        }

        handleTimeCommandJump();
        scheduleWorkPostRefreshesIfNeeded();
        processDayCycleEvents();
        // Drains every due event. Each queue path places new events at least one tick ahead, so
        // events queued by handlers are left for later ticks and the loop ends.
        while (processNextQueuedEvent(false).isPresent()) {
        }
        runLowPriorityTasks(DEFAULT_LOW_PRIORITY_TASK_BATCH_SIZE);
    }

    /**
     * Works on a sorted copy so bedtime and wake-up due on the same tick fire in time-of-day
     * order, and so handlers cannot disturb the iteration.
     */
    private void processDayCycleEvents() {
        long currentDay = Math.floorDiv(world.method_8532(), DAY_LENGTH);
        long currentTimeOfDay = Math.floorMod(world.method_8532(), DAY_LENGTH);

        List<DayCycleEvent> queuedEvents = new ArrayList<>(dayCycleQueue);
        queuedEvents.sort(DAY_CYCLE_ORDER);

        for (DayCycleEvent event : queuedEvents) {
            if (!event.isDue(currentDay, currentTimeOfDay)) {
                continue;
            }

            handleDayCycleEvent(event);
            // A point that was due several days ago fires only once and moves to tomorrow. Bedtime
            // due on day 3 that is seen on day 5 at time 14000 fires once and is set to day 6.
            event.setNextTriggerDay(currentDay + 1L);
        }

        lastTimeOfDay = world.method_8532();
    }

    private void handleDayCycleEvent(DayCycleEvent event) {
        switch (event.type()) {
            case BEDTIME -> handleBedtimeEvent();
            case WAKE_UP -> handleWakeUpEvent();
        }
    }

    private void handleBedtimeEvent() {
        for (AcolyteEntity acolyte : getLoadedAcolytes()) {
            acolyte.prepareForSleep();
        }
    }

    private void handleWakeUpEvent() {
        for (AcolyteEntity acolyte : getLoadedAcolytes()) {
            acolyte.bonecraft$getMinionManager().sleep().wakeUp();
        }
    }

    /**
     * Searches a box of ±30,000,000 on x and z and ±512 on y, keeping AcolyteEntity instances that
     * pass method_5805; results depend on what the world's entity query covers.
     */
    private List<AcolyteEntity> getLoadedAcolytes() {
        return world.method_8390(AcolyteEntity.class, new class_238(-30_000_000.0, -512.0, -30_000_000.0,
                30_000_000.0, 512.0, 30_000_000.0), class_1297::method_5805);
    }

    /**
     * Dispatches on the event's concrete type; an event of any other type is polled and returned
     * without further effect.
     */
    private void handleQueuedEvent(ScheduledWorldEvent event) {
        if (event instanceof DisasterEvent disasterEvent) {
            handleDisasterEvent(disasterEvent);
            return;
        }
        if (event instanceof MinionMealEvent mealEvent) {
            handleMinionMealEvent(mealEvent);
            return;
        }
        if (event instanceof WoodcutterPostScanEvent woodcutterPostScanEvent) {
            handleWoodcutterPostScanEvent(woodcutterPostScanEvent);
            return;
        }
        if (event instanceof FarmingPostScanEvent farmingPostScanEvent) {
            handleFarmingPostScanEvent(farmingPostScanEvent);
            return;
        }
        if (event instanceof BloodHiveTargetScanEvent bloodHiveTargetScanEvent) {
            handleBloodHiveTargetScanEvent(bloodHiveTargetScanEvent);
        }
    }

    /**
     * Events for another world key are dropped. A mob that is not found, is not a DisasterMob, or
     * fails method_5805 goes to the replacement-spawn path instead.
     */
    private void handleDisasterEvent(DisasterEvent event) {
        if (!world.method_27983().equals(event.worldKey())) {
            return;
        }

        class_1297 entity = world.method_14190(event.mobUuid());
        if (!(entity instanceof DisasterMob disasterMob) || !entity.method_5805()) {
            handleMissingDisasterMob(event);
            return;
        }

        handleActiveDisasterMob(event, entity, disasterMob);
    }

    /**
     * Logs and acts on the nearest valid cached target around the mob's current position; only a
     * GhoulEntity on a WILD_GHOUL event starts tree cutting. A new check is always scheduled,
     * whether or not a target was found.
     */
    private void handleActiveDisasterMob(DisasterEvent event, class_1297 entity, DisasterMob disasterMob) {
        class_2338 currentPos = entity.method_24515();
        lookupTarget(event.type(), currentPos).ifPresentOrElse(target -> {
            Bonecraft.LOGGER.info("[Bonecraft] Disaster target selected for {} at {}", event.type(), target.pos());
            if (entity instanceof GhoulEntity ghoul && event.type() == DisasterType.WILD_GHOUL) {
                ghoul.beginDisasterTreeCutting(world, target.pos());
            }
        }, () -> {
        });

        // The running event has already left the queue. Clearing its id first stops
        // scheduleDisasterEvent from passing that id to cancelEvent, where no queued entry would
        // ever consume it.
        disasterMob.bonecraft$setScheduledDisasterEventId(null);
        scheduleDisasterEvent(entity, event.type(), currentPos, getNextDelayTicks(event.type()));
    }

    /**
     * A loaded minion in this world is handled directly; otherwise the event falls back to the
     * tracker record, so meals continue while the minion is not loaded.
     */
    private void handleMinionMealEvent(MinionMealEvent event) {
        if (!world.method_27983().equals(event.worldKey())) {
            return;
        }

        class_1297 entity = world.method_14190(event.minionUuid());
        if (entity instanceof MinionEntity minion && entity.method_5805()) {
            // Cleared for the same reason as in handleActiveDisasterMob: the id belongs to the
            // event now running, which is no longer in the queue.
            minion.bonecraft$getMinionManager().meals().setScheduledMealEventId(null);
            boolean startedMealEvent = minion.bonecraft$beginMealEvent();
            if (startedMealEvent) {
                scheduleMinionMealEvent(minion, DAY_LENGTH);
            } else {
                // When the meal could not start, the next try is at wake time if the sleep tracker
                // reports a positive wait, otherwise one tick past the next day boundary.
                long wakeDelayTicks = minion.bonecraft$getMinionManager().sleep().getTicksUntilWake(world);
                scheduleMinionMealEvent(minion, wakeDelayTicks > 0L ? wakeDelayTicks : getNextMealDelayTicks());
            }
            return;
        }

        // No tracker record means nothing more is known about the minion, and no further meal
        // event is queued for it.
        BonecraftMinionTracker.TrackedMinion trackedMinion = BonecraftMinionTracker.find(event.minionUuid(), world.method_8503());
        if (trackedMinion == null) {
            return;
        }

        // Hunger falls by 18 when a favourite food was taken from the assigned chest and rises by
        // 12 otherwise, bounded to 0..100. From 50 it becomes 32 or 62; from 95 without food it
        // becomes 100.
        int updatedHunger = trackedMinion.hunger();
        class_3218 chestWorld = trackedMinion.assignedChestWorldKey() == null ? null : world.method_8503().method_3847(trackedMinion.assignedChestWorldKey());
        if (chestWorld != null && trackedMinion.assignedChestPos() != null) {
            class_1263 inventory = getAssignedChestInventory(chestWorld, trackedMinion.assignedChestPos());
            if (inventory != null && consumeFavoriteFood(inventory, trackedMinion.favoriteFoodIds())) {
                updatedHunger = Math.max(0, updatedHunger - 18);
            } else {
                updatedHunger = Math.min(100, updatedHunger + 12);
            }
        } else {
            updatedHunger = Math.min(100, updatedHunger + 12);
        }

        int mealHunger = updatedHunger;
        // The new id is written into the tracker record and used for the queued event, so the
        // record points at the event that will run next.
        UUID nextEventId = UUID.randomUUID();
        BonecraftMinionTracker.updateTrackedMinion(world.method_8503(), trackedMinion.ownerUuid(), trackedMinion.minionUuid(), current ->
                current.withMealState(mealHunger, nextEventId, trackedMinion.assignedChestPos(), trackedMinion.assignedChestWorldKey(),
                        trackedMinion.assignedCoffinPos(), trackedMinion.assignedCoffinWorldKey(), trackedMinion.favoriteFoodIds()));
        // This path queues the event directly, using the record's own world key and a delay that
        // getNextMealDelayTicks keeps at two ticks or more.
        queueEvent(new MinionMealEvent(nextEventId, trackedMinion.minionUuid(), trackedMinion.worldKey(), world.method_8510() + getNextMealDelayTicks()));
    }

    /**
     * Needs a player found near the last known position; with none found, or when method_47821
     * returns null, no entity is spawned.
     */
    private void handleMissingDisasterMob(DisasterEvent event) {
        class_1299<?> entityType = event.entityType();
        class_2338 spawnPos = findReplacementSpawnPos(event.lastKnownPos());
        if (spawnPos == null) {
            return;
        }

        class_1297 spawnedEntity = entityType.method_47821(world, spawnPos, class_3730.field_16467);
        if (spawnedEntity == null) {
            return;
        }
    }

    /**
     * Searches with method_18459 centred on the middle of the origin block with 128.0 as its
     * range, and returns the found player's position offset by 2 on x and z; null when it finds
     * none.
     */
    private class_2338 findReplacementSpawnPos(class_2338 origin) {
        class_1657 player = world.method_18459(origin.method_10263() + 0.5, origin.method_10264() + 0.5, origin.method_10260() + 0.5, 128.0, false);
        if (player == null) {
            return null;
        }
        return player.method_24515().method_10069(2, 0, 2);
    }

    /**
     * A radius of 16 makes findNearbyCachedTarget check the 3 x 3 block of chunks around the
     * position.
     */
    public Optional<DisasterTarget> lookupTarget(DisasterType type, class_2338 aroundPos) {
        return findNearbyCachedTarget(type, aroundPos, 16);
    }

    /**
     * These three public entry points all force a refresh, even of a fresh cache; the first two
     * defer it to a low-priority task, the third runs it at once.
     */
    public void refreshChunkTargets(class_1923 chunkPos) {
        queueChunkTargetRefresh(chunkPos);
    }

    public UUID queueChunkTargetRefresh(class_1923 chunkPos) {
        return queueChunkTargetRefresh(chunkPos, true);
    }

    public void refreshChunkTargetsNow(class_1923 chunkPos) {
        refreshChunkTargetsNow(chunkPos, true);
    }

    /**
     * May return an empty list while the chunk's first refresh or a refresh of a stale cache is
     * still queued; any list it returns is an immutable copy.
     */
    public List<DisasterTarget> getCachedTargets(class_1923 chunkPos) {
        ChunkTargetCache cache = getOrBuildChunkCache(chunkPos);
        return cache == null ? List.of() : List.copyOf(cache.targets());
    }

    /**
     * Delay between checks for a mob: 600 plus the result of method_43048(1801) on the world's
     * method_8409 source.
     */
    private long getNextDelayTicks(DisasterType type) {
        return switch (type) {
            case WILD_GHOUL -> 600L + world.method_8409().method_43048(1801);
        };
    }

    private ChunkTargetCache getOrBuildChunkCache(class_1923 chunkPos) {
        return getOrBuildChunkCache(chunkPos, false);
    }

    /**
     * Returns a usable cache or null. For a chunk that method_8393 rejects, it returns whatever is
     * stored, stale or null, and queues nothing. A missing cache queues a forced refresh, and a
     * stale or forced one queues a refresh; both return null so callers skip the chunk this time.
     */
    private ChunkTargetCache getOrBuildChunkCache(class_1923 chunkPos, boolean forceRefresh) {
        long chunkKey = chunkPos.method_8324();
        ChunkTargetCache cache = targetCaches.get(chunkKey);
        long currentTick = world.method_8510();
        if (!world.method_8393(chunkPos.field_9181, chunkPos.field_9180)) {
            return cache;
        }
        if (cache == null) {
            queueChunkTargetRefresh(chunkPos, true);
            return null;
        }
        if (!forceRefresh && !cache.isStale(currentTick)) {
            return cache;
        }
        queueChunkTargetRefresh(chunkPos, forceRefresh);
        return null;
    }

    /**
     * Returns null for a chunk that method_8393 rejects or when a refresh is already pending for
     * it; otherwise returns the low-priority task id.
     */
    private UUID queueChunkTargetRefresh(class_1923 chunkPos, boolean forceRefresh) {
        long chunkKey = chunkPos.method_8324();
        if (!world.method_8393(chunkPos.field_9181, chunkPos.field_9180)) {
            return null;
        }
        if (!queuedTargetRefreshChunks.add(chunkKey)) {
            return null;
        }
        return addLowPriorityTask("refresh disaster targets " + chunkPos, () -> {
            try {
                refreshChunkTargetsNow(chunkPos, forceRefresh);
            } finally {
                queuedTargetRefreshChunks.remove(chunkKey);
            }
        });
    }

    /**
     * Re-checks the chunk and, unless forced, staleness again, because the cache may have been
     * rebuilt between queueing and running. A cache made here replaces the old one as a whole.
     */
    private void refreshChunkTargetsNow(class_1923 chunkPos, boolean forceRefresh) {
        long chunkKey = chunkPos.method_8324();
        long currentTick = world.method_8510();
        ChunkTargetCache existingCache = targetCaches.get(chunkKey);
        if (!world.method_8393(chunkPos.field_9181, chunkPos.field_9180)) {
            return;
        }
        if (!forceRefresh && existingCache != null && !existingCache.isStale(currentTick)) {
            return;
        }
        ChunkTargetCache refreshedCache = new ChunkTargetCache(chunkKey, currentTick, collectTargetsForChunk(chunkPos));
        targetCaches.put(chunkKey, refreshedCache);
    }

    /**
     * Runs once per method_8532 day, queueing a non-forced refresh for every woodcutter and
     * fishing post refreshed on an earlier day; farming posts and blood hives follow their own
     * scan events instead.
     */
    private void scheduleWorkPostRefreshesIfNeeded() {
        long currentDay = Math.floorDiv(world.method_8532(), DAY_LENGTH);
        if (currentDay == lastWorkPostScanDay) {
            return;
        }
        lastWorkPostScanDay = currentDay;
        for (Map.Entry<class_2338, WorkPostCache> entry : workPostCaches.entrySet()) {
            class_2338 workPostPos = entry.getKey();
            WorkPostCache cache = entry.getValue();
            if (cache.refreshedAtDay() < currentDay) {
                queueWorkPostRefresh(workPostPos, false);
            }
        }
    }

    /**
     * Returns null when a refresh for this post is already pending; the finally block frees the
     * position even when the refresh throws.
     */
    private UUID queueWorkPostRefresh(class_2338 workPostPos, boolean forceRefresh) {
        class_2338 normalizedPos = workPostPos.method_10062();
        if (!queuedWorkPostRefreshes.add(normalizedPos)) {
            return null;
        }
        return addLowPriorityTask("refresh work post " + normalizedPos.method_23854(), () -> {
            try {
                refreshWorkPostNow(normalizedPos, forceRefresh);
            } finally {
                queuedWorkPostRefreshes.remove(normalizedPos);
            }
        });
    }

    /**
     * Drops the post when the block at its position no longer maps to the cached type. Unless
     * forced, a post already refreshed today is skipped.
     */
    private void refreshWorkPostNow(class_2338 workPostPos, boolean forceRefresh) {
        WorkPostCache existingCache = workPostCaches.get(workPostPos);
        if (existingCache == null) {
            return;
        }
        class_2680 blockState = world.method_8320(workPostPos);
        WorkPostType type = WorkPostType.fromBlockState(blockState);
        if (type == null || type != existingCache.type()) {
            workPostCaches.remove(workPostPos);
            queuedWoodcutterPostScans.remove(workPostPos);
            return;
        }

        long currentDay = Math.floorDiv(world.method_8532(), DAY_LENGTH);
        if (!forceRefresh && existingCache.refreshedAtDay() >= currentDay) {
            return;
        }

        List<WoodcutterTreeCache> treeCaches = switch (type) {
            case WOODCUTTER_POST -> collectWoodcutterTrees(workPostPos);
            case FARMING_POST -> List.of();
            case FISHING_POST -> List.of();
            case BLOOD_HIVE -> List.of();
        };
        List<class_2338> fishingWaterBlocks = switch (type) {
            case WOODCUTTER_POST -> List.of();
            case FARMING_POST -> List.of();
            case FISHING_POST -> collectFishingWaterBlocks(workPostPos);
            case BLOOD_HIVE -> List.of();
        };
        // Trees and water positions are rebuilt from the world, discarding request and completion
        // progress, while the two claim maps are handed to the new record unchanged.
        workPostCaches.put(workPostPos, new WorkPostCache(type, existingCache.blockId(), currentDay,
                treeCaches, fishingWaterBlocks, existingCache.claimsByWorker(), existingCache.claimsByBlock()));
        if (type == WorkPostType.WOODCUTTER_POST) {
            queueWoodcutterPostScan(workPostPos, WOODCUTTER_POST_SCAN_INTERVAL_TICKS);
        }
    }

    /**
     * Drops the farming post when its block is gone. Otherwise it either rescans now or, when the
     * last scan is too recent and the call is not forced, only queues a scan for the remaining
     * time.
     */
    private void refreshFarmingPostNow(class_2338 workPostPos, boolean forceRefresh) {
        FarmingPostCache existingCache = farmingPostCaches.get(workPostPos);
        if (existingCache == null) {
            return;
        }

        class_2680 blockState = world.method_8320(workPostPos);
        WorkPostType type = WorkPostType.fromBlockState(blockState);
        if (type == null || type != WorkPostType.FARMING_POST) {
            farmingPostCaches.remove(workPostPos);
            queuedFarmingPostRefreshes.remove(workPostPos);
            queuedFarmingPostScans.remove(workPostPos);
            return;
        }

        long currentTick = world.method_8510();
        if (!forceRefresh && currentTick - existingCache.refreshedAtTick() < FARMING_POST_SCAN_INTERVAL_TICKS) {
            // Refreshed at tick 1000 and called at 1250, the remaining wait is 600 - 250 = 350
            // ticks.
            queueFarmingPostScan(workPostPos, FARMING_POST_SCAN_INTERVAL_TICKS - (currentTick - existingCache.refreshedAtTick()));
            return;
        }

        // The fresh scan replaces only the three lists; the existing cache object and its claims
        // stay in the map.
        FarmingPostCache refreshedCache = collectFarmingBlocks(workPostPos);
        existingCache.refreshFrom(refreshedCache, currentTick);
        queueFarmingPostScan(workPostPos, FARMING_POST_SCAN_INTERVAL_TICKS);
    }

    /**
     * Walks the cached target ids in order, dropping each one that does not resolve to a
     * class_1309 passing method_5805. With ids [a (gone), b, c], b is returned and [c] stays
     * cached. When none qualifies the list is emptied and the result is empty.
     */
    public Optional<class_1309> claimBloodHiveTarget(class_2338 hivePos) {
        if (hivePos == null) {
            return Optional.empty();
        }
        class_2338 normalizedPos = hivePos.method_10062();
        BloodHiveTargetCache cache = bloodHiveTargetCaches.get(normalizedPos);
        if (cache == null) {
            return Optional.empty();
        }

        List<UUID> remainingTargetIds = new ArrayList<>(cache.targetIds());
        while (!remainingTargetIds.isEmpty()) {
            UUID targetId = remainingTargetIds.remove(0);
            class_1297 targetEntity = world.method_14190(targetId);
            if (targetEntity instanceof class_1309 livingTarget && livingTarget.method_5805()) {
                bloodHiveTargetCaches.put(normalizedPos, cache.withTargets(cache.bloodType(), cache.refreshedAtTick(), remainingTargetIds));
                return Optional.of(livingTarget);
            }
        }

        bloodHiveTargetCaches.put(normalizedPos, cache.withTargets(cache.bloodType(), cache.refreshedAtTick(), List.of()));
        return Optional.empty();
    }

    /**
     * Refresh and scan form a loop: each finished refresh schedules a scan 600 ticks later, and
     * that scan queues the next refresh.
     */
    private UUID queueBloodHiveTargetRefresh(class_2338 hivePos, boolean forceRefresh) {
        class_2338 normalizedPos = hivePos.method_10062();
        if (!queuedBloodHiveTargetRefreshes.add(normalizedPos)) {
            return null;
        }
        return addLowPriorityTask("refresh blood hive targets " + normalizedPos.method_23854(), () -> {
            try {
                refreshBloodHiveTargetsNow(normalizedPos, forceRefresh);
            } finally {
                queuedBloodHiveTargetRefreshes.remove(normalizedPos);
                // Scheduling sits in finally so a failing refresh does not end the loop. When the
                // refresh removed the hive, scheduleBloodHiveTargetScan finds no cache and the
                // loop stops.
                scheduleBloodHiveTargetScan(normalizedPos, BLOOD_HIVE_TARGET_SCAN_INTERVAL_TICKS);
            }
        });
    }

    /**
     * Cancels the scan event recorded on the cache before storing the new id, so each hive has at
     * most one scan event that will still run.
     */
    private UUID scheduleBloodHiveTargetScan(class_2338 hivePos, long delayTicks) {
        BloodHiveTargetCache cache = bloodHiveTargetCaches.get(hivePos);
        if (cache == null) {
            return null;
        }
        cancelPreviousEvent(cache.scheduledScanEventId());
        BloodHiveTargetScanEvent event = queueEvent(new BloodHiveTargetScanEvent(UUID.randomUUID(), hivePos, world.method_27983(),
                getExecuteAtTick(delayTicks)));
        bloodHiveTargetCaches.put(hivePos, cache.withScheduledScanEventId(event.eventId()));
        return event.eventId();
    }

    private void handleBloodHiveTargetScanEvent(BloodHiveTargetScanEvent event) {
        if (!world.method_27983().equals(event.worldKey())) {
            return;
        }
        BloodHiveTargetCache cache = bloodHiveTargetCaches.get(event.hivePos());
        // An event whose id no longer matches the cache's recorded scan was replaced by a later
        // schedule and is ignored.
        if (cache == null || !event.eventId().equals(cache.scheduledScanEventId())) {
            return;
        }
        // The id is cleared before the refresh is queued, so registerWorkPost sees no scan pending
        // while the refresh runs.
        bloodHiveTargetCaches.put(event.hivePos(), cache.withScheduledScanEventId(null));
        queueBloodHiveTargetRefresh(event.hivePos(), false);
    }

    /**
     * Drops the hive when its block no longer maps to BLOOD_HIVE. Otherwise it re-reads the
     * selected blood type and stores the scanned targets' UUIDs in the order
     * BloodHiveArea.scanTargets returned them.
     */
    private void refreshBloodHiveTargetsNow(class_2338 hivePos, boolean forceRefresh) {
        BloodHiveTargetCache existingCache = bloodHiveTargetCaches.get(hivePos);
        if (existingCache == null) {
            return;
        }

        class_2680 blockState = world.method_8320(hivePos);
        WorkPostType type = WorkPostType.fromBlockState(blockState);
        if (type != WorkPostType.BLOOD_HIVE) {
            bloodHiveTargetCaches.remove(hivePos);
            queuedBloodHiveTargetRefreshes.remove(hivePos);
            return;
        }

        BloodType selectedType = getSelectedBloodType(hivePos);
        List<class_1309> targets = BloodHiveArea.scanTargets(world, hivePos, selectedType);
        List<UUID> targetIds = targets.stream().map(class_1297::method_5667).toList();
        bloodHiveTargetCaches.put(hivePos, existingCache.withTargets(selectedType, world.method_8510(), targetIds));
    }

    /**
     * Falls back to POOR when the position holds no BloodHiveBlockEntity.
     */
    private BloodType getSelectedBloodType(class_2338 hivePos) {
        class_2586 blockEntity = world.method_8321(hivePos);
        if (blockEntity instanceof BloodHiveBlockEntity bloodHiveBlockEntity) {
            return bloodHiveBlockEntity.getSelectedBloodType();
        }
        return BloodType.POOR;
    }

    /**
     * Scans every position of the post's area for logs and floods each unvisited one into a tree.
     * The flood follows connected logs past the area's edge, so one tree is built once even when
     * several of its logs lie inside the area.
     */
    private List<WoodcutterTreeCache> collectWoodcutterTrees(class_2338 workPostPos) {
        class_2338 areaMin = workPostPos.method_10069(-15, 0, -15);
        class_2338 areaMax = workPostPos.method_10069(15, WOODCUTTER_SCAN_HEIGHT, 15);
        Set<class_2338> visited = new HashSet<>();
        List<WoodcutterTreeCache> treeCaches = new ArrayList<>();

        for (int x = areaMin.method_10263(); x <= areaMax.method_10263(); x++) {
            for (int y = areaMin.method_10264(); y <= areaMax.method_10264(); y++) {
                for (int z = areaMin.method_10260(); z <= areaMax.method_10260(); z++) {
                    class_2338 candidate = new class_2338(x, y, z);
                    // Logs already taken by an earlier flood are skipped, so each tree is built
                    // only once per scan.
                    if (!isLogBlock(candidate) || visited.contains(candidate)) {
                        continue;
                    }

                    class_2680 startState = world.method_8320(candidate);
                    List<class_2338> connectedLogs = collectConnectedLogs(candidate, startState, visited);
                    if (connectedLogs.isEmpty()) {
                        continue;
                    }
                    // The candidate itself becomes the root when selectWoodcutterTreeRoot finds no
                    // candidate.
                    class_2338 treeRoot = selectWoodcutterTreeRoot(connectedLogs).orElse(candidate);
                    treeCaches.add(buildWoodcutterTreeCache(treeRoot, connectedLogs));
                }
            }
        }

        // Nearest roots come first by method_10262 against the post, with y, x and z breaking ties
        // so equal distances always sort the same way.
        treeCaches.sort(Comparator.<WoodcutterTreeCache>comparingDouble(cache -> cache.treeRoot().method_10262(workPostPos))
                .thenComparingInt(cache -> cache.treeRoot().method_10264())
                .thenComparingInt(cache -> cache.treeRoot().method_10263())
                .thenComparingInt(cache -> cache.treeRoot().method_10260()));
        return treeCaches;
    }

    /**
     * Walks method_25996 around the post and keeps positions holding class_2246.field_10382 whose
     * method_10084 neighbour does not, taking the first five in that walk's order.
     */
    private List<class_2338> collectFishingWaterBlocks(class_2338 workPostPos) {
        class_2338 areaMin = workPostPos.method_10069(-7, -2, -7);
        class_2338 areaMax = workPostPos.method_10069(8, 1, 8);
        List<class_2338> waterBlocks = new ArrayList<>();
        for (class_2338 candidate : class_2338.method_25996(workPostPos, 7, 2, 7)) {
            // Also bounded by the fixed box from (-7, -2, -7) to (8, 1, 8) around the post; only
            // positions inside both this box and the walk are considered.
            if (!isWithinArea(candidate, areaMin, areaMax)) {
                continue;
            }
            if (!world.method_8320(candidate).method_27852(class_2246.field_10382)) {
                continue;
            }
            if (world.method_8320(candidate.method_10084()).method_27852(class_2246.field_10382)) {
                continue;
            }
            waterBlocks.add(candidate.method_10062());
            if (waterBlocks.size() >= FISHING_WATER_CACHE_LIMIT) {
                break;
            }
        }
        return List.copyOf(waterBlocks);
    }

    /**
     * Scans the 15 x 3 x 15 farming area for class_2246.field_10362 blocks. Each one is listed as
     * farmland, and also as empty when its method_10084 neighbour passes method_26215, while a
     * class_2302 neighbour passing method_9825 is listed by the neighbour's own position as a
     * mature crop.
     */
    private FarmingPostCache collectFarmingBlocks(class_2338 workPostPos) {
        class_2338 areaMin = getFarmingAreaMin(workPostPos);
        class_2338 areaMax = getFarmingAreaMax(workPostPos);
        List<class_2338> farmlandBlocks = new ArrayList<>();
        List<class_2338> emptyFarmlandBlocks = new ArrayList<>();
        List<class_2338> matureCropBlocks = new ArrayList<>();

        for (int x = areaMin.method_10263(); x <= areaMax.method_10263(); x++) {
            for (int y = areaMin.method_10264(); y <= areaMax.method_10264(); y++) {
                for (int z = areaMin.method_10260(); z <= areaMax.method_10260(); z++) {
                    class_2338 farmlandPos = new class_2338(x, y, z);
                    if (!world.method_8320(farmlandPos).method_27852(class_2246.field_10362)) {
                        continue;
                    }
                    farmlandBlocks.add(farmlandPos.method_10062());

                    class_2338 cropPos = farmlandPos.method_10084();
                    class_2680 cropState = world.method_8320(cropPos);
                    if (cropState.method_26215()) {
                        emptyFarmlandBlocks.add(farmlandPos.method_10062());
                        continue;
                    }
                    if (!(cropState.method_26204() instanceof class_2302 crop) || !crop.method_9825(cropState)) {
                        continue;
                    }
                    matureCropBlocks.add(cropPos.method_10062());
                }
            }
        }

        farmlandBlocks.sort(farmingBlockComparator(workPostPos));
        emptyFarmlandBlocks.sort(farmingBlockComparator(workPostPos));
        matureCropBlocks.sort(farmingBlockComparator(workPostPos));
        // The null block id is fine here: this cache only carries lists into refreshFrom and never
        // enters the map.
        return new FarmingPostCache(null, world.method_8510(), List.copyOf(farmlandBlocks),
                List.copyOf(emptyFarmlandBlocks), List.copyOf(matureCropBlocks));
    }

    /**
     * Adds the tree grown at grownPos to one woodcutter post, unless the post is gone, not a
     * woodcutter post, or its area does not contain the position.
     */
    private void registerGrownWoodcutterTree(class_2338 workPostPos, class_2338 grownPos, class_2680 grownState) {
        WorkPostCache existingCache = workPostCaches.get(workPostPos);
        if (existingCache == null || existingCache.type() != WorkPostType.WOODCUTTER_POST) {
            return;
        }
        class_2338 areaMin = workPostPos.method_10069(-15, 0, -15);
        class_2338 areaMax = workPostPos.method_10069(15, WOODCUTTER_SCAN_HEIGHT, 15);
        if (!isWithinArea(grownPos, areaMin, areaMax)) {
            return;
        }

        Set<class_2338> visited = new HashSet<>();
        List<class_2338> connectedLogs = collectConnectedLogs(grownPos, grownState, visited);
        if (connectedLogs.isEmpty()) {
            return;
        }

        class_2338 treeRoot = selectWoodcutterTreeRoot(connectedLogs).orElse(grownPos);
        List<WoodcutterTreeCache> cachedTrees = new ArrayList<>(existingCache.cachedTrees());
        // Duplicates are detected by root only; a tree whose root is already cached leaves the
        // cache unchanged.
        if (cachedTrees.stream().anyMatch(tree -> tree.treeRoot().equals(treeRoot))) {
            return;
        }

        cachedTrees.add(buildWoodcutterTreeCache(treeRoot, connectedLogs));
        cachedTrees.sort(Comparator.<WoodcutterTreeCache>comparingDouble(cache -> cache.treeRoot().method_10262(workPostPos))
                .thenComparingInt(cache -> cache.treeRoot().method_10264())
                .thenComparingInt(cache -> cache.treeRoot().method_10263())
                .thenComparingInt(cache -> cache.treeRoot().method_10260()));

        // A new record is stored, but the claim maps are the same instances, so leases held by
        // workers survive the update.
        workPostCaches.put(workPostPos, new WorkPostCache(existingCache.type(), existingCache.blockId(),
                existingCache.refreshedAtDay(), new ArrayList<>(cachedTrees),
                existingCache.cachedFishingWaterBlocks(), existingCache.claimsByWorker(), existingCache.claimsByBlock()));
    }

    /**
     * Repeats the crop and farmland checks so this overload holds even when called on its own,
     * then adds the farmland and crop to the post's lists.
     */
    private void registerGrownFarmingCrop(class_2338 workPostPos, class_2338 grownPos, class_2680 grownState) {
        if (!(grownState.method_26204() instanceof class_2302 crop) || !crop.method_9825(grownState)) {
            return;
        }
        class_2338 farmlandPos = grownPos.method_10074();
        if (!world.method_8320(farmlandPos).method_27852(class_2246.field_10362)) {
            return;
        }

        FarmingPostCache existingCache = farmingPostCaches.get(workPostPos);
        if (existingCache == null) {
            return;
        }
        existingCache.addGrownCrop(farmlandPos.method_10062(), grownPos.method_10062());
    }

    /**
     * Returns null for a position that is not a woodcutter post or already has a scan pending; the
     * marker is cleared when the scan event is handled.
     */
    private UUID queueWoodcutterPostScan(class_2338 workPostPos, long delayTicks) {
        class_2338 normalizedPos = workPostPos.method_10062();
        WorkPostCache cache = workPostCaches.get(normalizedPos);
        if (cache == null || cache.type() != WorkPostType.WOODCUTTER_POST) {
            return null;
        }
        if (!queuedWoodcutterPostScans.add(normalizedPos)) {
            return null;
        }
        return queueEvent(new WoodcutterPostScanEvent(UUID.randomUUID(), normalizedPos, world.method_27983(),
                getExecuteAtTick(delayTicks))).eventId();
    }

    /**
     * Returns null when the post is unknown or a refresh is already pending; the refresh runs as a
     * forced or non-forced low-priority task, as the caller chose.
     */
    private UUID queueFarmingPostRefresh(class_2338 workPostPos, boolean forceRefresh) {
        class_2338 normalizedPos = workPostPos.method_10062();
        FarmingPostCache cache = farmingPostCaches.get(normalizedPos);
        if (cache == null) {
            return null;
        }
        if (!queuedFarmingPostRefreshes.add(normalizedPos)) {
            return null;
        }
        return addLowPriorityTask("refresh farming post " + normalizedPos.method_23854(), () -> {
            try {
                refreshFarmingPostNow(normalizedPos, forceRefresh);
            } finally {
                queuedFarmingPostRefreshes.remove(normalizedPos);
            }
        });
    }

    /**
     * Returns null when the post is unknown or already has a scan pending, which keeps each
     * farming post to one pending scan event.
     */
    private UUID queueFarmingPostScan(class_2338 workPostPos, long delayTicks) {
        class_2338 normalizedPos = workPostPos.method_10062();
        FarmingPostCache cache = farmingPostCaches.get(normalizedPos);
        if (cache == null) {
            return null;
        }
        if (!queuedFarmingPostScans.add(normalizedPos)) {
            return null;
        }
        return queueEvent(new FarmingPostScanEvent(UUID.randomUUID(), normalizedPos, world.method_27983(),
                getExecuteAtTick(delayTicks))).eventId();
    }

    private void handleWoodcutterPostScanEvent(WoodcutterPostScanEvent event) {
        class_2338 workPostPos = event.workPostPos();
        // The marker is cleared before any check, so a scan that ends early for a missing post or
        // another world does not block later scans.
        queuedWoodcutterPostScans.remove(workPostPos);
        if (!world.method_27983().equals(event.worldKey())) {
            return;
        }
        WorkPostCache cache = workPostCaches.get(workPostPos);
        if (cache == null || cache.type() != WorkPostType.WOODCUTTER_POST) {
            return;
        }
        // After handing out drops the scan queues itself again, repeating every 100 ticks while
        // the post stays a woodcutter post.
        collectWoodcutterPostDrops(workPostPos);
        queueWoodcutterPostScan(workPostPos, WOODCUTTER_POST_SCAN_INTERVAL_TICKS);
    }

    /**
     * Calls refreshFarmingPostNow directly, not through the low-priority deque; that method queues
     * the next scan itself.
     */
    private void handleFarmingPostScanEvent(FarmingPostScanEvent event) {
        class_2338 workPostPos = event.workPostPos();
        queuedFarmingPostScans.remove(workPostPos);
        if (!world.method_27983().equals(event.worldKey())) {
            return;
        }
        if (!farmingPostCaches.containsKey(workPostPos)) {
            return;
        }
        refreshFarmingPostNow(workPostPos, false);
    }

    /**
     * Offers each loose stack in WoodcutterPostArea.previewBox to the assigned workers, nearest to
     * the item first. With no assigned workers nothing is touched.
     */
    private void collectWoodcutterPostDrops(class_2338 workPostPos) {
        class_238 searchBox = WoodcutterPostArea.previewBox(workPostPos);
        List<MinionEntity> workers = getAssignedWoodcutters(workPostPos);
        if (workers.isEmpty()) {
            return;
        }

        for (class_1542 itemEntity : world.method_8390(class_1542.class, searchBox, entity -> entity.method_5805())) {
            class_1799 stack = itemEntity.method_6983();
            if (stack.method_7960()) {
                continue;
            }

            // Works on a copy so the original count can be compared afterwards to decide whether
            // the item entity changed.
            class_1799 remaining = stack.method_7972();
            List<MinionEntity> workersByDistance = new ArrayList<>(workers);
            workersByDistance.sort(Comparator.comparingDouble(worker -> workerEntityDistanceSquared(worker, itemEntity)));
            for (MinionEntity worker : workersByDistance) {
                if (remaining.method_7960()) {
                    break;
                }
                remaining = worker.insertIntoPocket(remaining);
            }

            // A fully taken stack removes the item entity with method_31472; a partly taken one
            // sets the remainder through method_6979; an untouched one is left as is.
            if (remaining.method_7960()) {
                itemEntity.method_31472();
            } else if (remaining.method_7947() != stack.method_7947()) {
                itemEntity.method_6979(remaining);
            }
        }
    }

    /**
     * Keeps live minions in a woodcutter state whose assigned work place is this position in this
     * world, searching the same world-wide box as getLoadedAcolytes, nearest to the post first.
     */
    private List<MinionEntity> getAssignedWoodcutters(class_2338 workPostPos) {
        class_238 searchBox = new class_238(-30_000_000.0, -512.0, -30_000_000.0, 30_000_000.0, 512.0, 30_000_000.0);
        List<MinionEntity> workers = new ArrayList<>();
        for (class_1297 entity : world.method_8390(class_1297.class, searchBox, class_1297::method_5805)) {
            if (!(entity instanceof MinionEntity minion)) {
                continue;
            }
            if (!minion.getStatus().isWoodcutterState()
                    || !minion.hasAssignedWorkPlace()
                    || !workPostPos.equals(minion.getAssignedWorkPlacePos())
                    || !world.method_27983().equals(minion.getAssignedWorkPlaceWorldKey())) {
                continue;
            }
            workers.add(minion);
        }
        workers.sort(Comparator.comparingDouble(worker -> ((class_1297) worker).method_24515().method_10262(workPostPos)));
        return workers;
    }

    private double workerEntityDistanceSquared(MinionEntity worker, class_1542 itemEntity) {
        return ((class_1297) worker).method_5858(itemEntity);
    }

    /**
     * Splits a tree into logs whose method_10074 neighbour is another log of the tree and the
     * rest, the lowest layer. Both lists sort by y descending, then x and z, so logs at y 66 and
     * 65 come before 64 in a single column.
     */
    private WoodcutterTreeCache buildWoodcutterTreeCache(class_2338 treeRoot, List<class_2338> connectedLogs) {
        Set<class_2338> connectedLogSet = new HashSet<>(connectedLogs);
        List<class_2338> aboveGroundLogs = connectedLogs.stream()
                .filter(pos -> connectedLogSet.contains(pos.method_10074()))
                .sorted(Comparator.<class_2338>comparingInt(pos -> pos.method_10264()).reversed()
                        .thenComparingInt(class_2382::method_10263)
                        .thenComparingInt(class_2382::method_10260))
                .map(class_2338::method_10062)
                .toList();
        List<class_2338> lowestLayerLogs = connectedLogs.stream()
                .filter(pos -> !connectedLogSet.contains(pos.method_10074()))
                .sorted(Comparator.<class_2338>comparingInt(pos -> pos.method_10264()).reversed()
                        .thenComparingInt(class_2382::method_10263)
                        .thenComparingInt(class_2382::method_10260))
                .map(class_2338::method_10062)
                .toList();
        return new WoodcutterTreeCache(
                treeRoot.method_10062(),
                new ArrayDeque<>(aboveGroundLogs),
                new ArrayDeque<>(lowestLayerLogs)
        );
    }

    /**
     * Roots are logs whose method_10074 neighbour is not in the tree. Among those with a
     * method_26212 block at that neighbour, the longest unbroken log column wins, then higher y, x
     * and z; if none has such ground, the same ordering runs over all roots.
     */
    private Optional<class_2338> selectWoodcutterTreeRoot(List<class_2338> connectedLogs) {
        if (connectedLogs.isEmpty()) {
            return Optional.empty();
        }
        Set<class_2338> connectedLogSet = new HashSet<>(connectedLogs);
        List<class_2338> rootCandidates = connectedLogs.stream()
                .filter(pos -> !connectedLogSet.contains(pos.method_10074()))
                .toList();

        Optional<class_2338> supportedRoot = rootCandidates.stream()
                .filter(this::hasSuitableGroundBelow)
                .max(Comparator.<class_2338>comparingInt(pos -> countVerticalLogChainHeight(pos, connectedLogSet))
                        .thenComparingInt(pos -> pos.method_10264())
                        .thenComparingInt(class_2382::method_10263)
                        .thenComparingInt(class_2382::method_10260));
        if (supportedRoot.isPresent()) {
            return supportedRoot;
        }

        return rootCandidates.stream()
                .max(Comparator.<class_2338>comparingInt(pos -> countVerticalLogChainHeight(pos, connectedLogSet))
                        .thenComparingInt(pos -> pos.method_10264())
                        .thenComparingInt(class_2382::method_10263)
                        .thenComparingInt(class_2382::method_10260));
    }

    private boolean hasSuitableGroundBelow(class_2338 pos) {
        class_2338 groundPos = pos.method_10074();
        class_2680 groundState = world.method_8320(groundPos);
        return groundState.method_26212(world, groundPos);
    }

    /**
     * Counts logs along method_10084 from the start until one is missing from the set; a column of
     * logs at y 64, 65 and 66 starting at 64 gives 3.
     */
    private int countVerticalLogChainHeight(class_2338 startPos, Set<class_2338> connectedLogSet) {
        int height = 0;
        class_2338 current = startPos;
        while (connectedLogSet.contains(current)) {
            height++;
            current = current.method_10084();
        }
        return height;
    }

    /**
     * Breadth-first flood over all 26 neighbours, following only logs of the start block; it has
     * no area bound, and it also marks every log it reaches in the caller's visited set.
     */
    private List<class_2338> collectConnectedLogs(class_2338 startPos, class_2680 startState, Set<class_2338> visited) {
        List<class_2338> connectedLogs = new ArrayList<>();
        ArrayDeque<class_2338> queue = new ArrayDeque<>();
        queue.add(startPos.method_10062());

        while (!queue.isEmpty()) {
            class_2338 current = queue.removeFirst();
            if (!isMatchingLogBlock(current, startState)) {
                continue;
            }
            // Only matching logs are marked visited, so a log of another kind stays free for its
            // own tree's flood.
            if (!visited.add(current)) {
                continue;
            }

            connectedLogs.add(current.method_10062());
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        if (dx == 0 && dy == 0 && dz == 0) {
                            continue;
                        }
                        queue.add(current.method_10069(dx, dy, dz));
                    }
                }
            }
        }

        return connectedLogs;
    }

    /**
     * Bounds are inclusive on every axis, so both min and max corners count as inside.
     */
    private boolean isWithinArea(class_2338 pos, class_2338 min, class_2338 max) {
        return pos.method_10263() >= min.method_10263() && pos.method_10263() <= max.method_10263()
                && pos.method_10264() >= min.method_10264() && pos.method_10264() <= max.method_10264()
                && pos.method_10260() >= min.method_10260() && pos.method_10260() <= max.method_10260();
    }

    private boolean isWithinFarmingPostArea(class_2338 workPostPos, class_2338 pos) {
        return isWithinArea(pos, getFarmingAreaMin(workPostPos), getFarmingAreaMax(workPostPos));
    }

    /**
     * With halfHeight 1 the farming area runs from (-7, -1, -7) to (7, 1, 7) around the post, 15 x
     * 3 x 15 = 675 positions.
     */
    private class_2338 getFarmingAreaMin(class_2338 workPostPos) {
        int halfHeight = 1;
        return workPostPos.method_10069(-7, -halfHeight, -7);
    }

    private class_2338 getFarmingAreaMax(class_2338 workPostPos) {
        int halfHeight = 1;
        return workPostPos.method_10069(7, halfHeight, 7);
    }

    /**
     * Same ordering as the tree sort: by method_10262 against the post, with y, x and z as tie
     * breakers.
     */
    private Comparator<class_2338> farmingBlockComparator(class_2338 workPostPos) {
        return Comparator.<class_2338>comparingDouble(pos -> pos.method_10262(workPostPos))
                .thenComparingInt(pos -> pos.method_10264())
                .thenComparingInt(class_2382::method_10263)
                .thenComparingInt(class_2382::method_10260);
    }

    private boolean isLogBlock(class_2338 pos) {
        return world.method_8320(pos).method_26164(class_3481.field_15475);
    }

    /**
     * Requires the same block as the flood's start, not just membership in the tag.
     */
    private boolean isMatchingLogBlock(class_2338 pos, class_2680 startState) {
        class_2680 state = world.method_8320(pos);
        return state.method_26164(class_3481.field_15475) && state.method_27852(startState.method_26204());
    }

    /**
     * For each of the chunk's 16 x 16 columns, reads from the method_8624 height down at most 12
     * more blocks, never below method_31607, so up to 13 positions per column.
     */
    private List<DisasterTarget> collectTargetsForChunk(class_1923 chunkPos) {
        List<DisasterTarget> targets = new ArrayList<>();
        for (int x = chunkPos.method_8326(); x < chunkPos.method_8326() + 16; x++) {
            for (int z = chunkPos.method_8328(); z < chunkPos.method_8328() + 16; z++) {
                int topY = world.method_8624(class_2902.class_2903.field_13202, x, z);
                int minY = Math.max(world.method_31607(), topY - 12);
                for (int y = topY; y >= minY; y--) {
                    class_2338 pos = new class_2338(x, y, z);
                    class_2680 state = world.method_8320(pos);
                    DisasterTarget target = toTarget(state, pos);
                    if (target != null) {
                        targets.add(target);
                    }
                }
            }
        }
        return targets;
    }

    /**
     * Checks every chunk within chunkRadius of the centre chunk; radius 16 gives 16 >> 4 = 1, a 3
     * x 3 grid. The smallest method_10262 value wins, and chunks with no usable cache are skipped,
     * so a result may come from a partial set.
     */
    private Optional<DisasterTarget> findNearbyCachedTarget(DisasterType type, class_2338 aroundPos, int radius) {
        class_1923 center = new class_1923(aroundPos);
        int chunkRadius = Math.max(1, radius >> 4);
        DisasterTarget bestTarget = null;
        double bestDistance = Double.MAX_VALUE;

        for (int dx = -chunkRadius; dx <= chunkRadius; dx++) {
            for (int dz = -chunkRadius; dz <= chunkRadius; dz++) {
                class_1923 chunkPos = new class_1923(center.field_9181 + dx, center.field_9180 + dz);
                if (!world.method_8393(chunkPos.field_9181, chunkPos.field_9180)) {
                    continue;
                }

                ChunkTargetCache cache = getOrBuildChunkCache(chunkPos);
                if (cache == null) {
                    continue;
                }
                for (DisasterTarget target : cache.targets()) {
                    if (!isValidTarget(type, target)) {
                        continue;
                    }
                    double distance = target.pos().method_10262(aroundPos);
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        bestTarget = target;
                    }
                }
            }
        }

        return Optional.ofNullable(bestTarget);
    }

    /**
     * The cache can be up to 600 ticks old, so the kind is checked against the block at the
     * position now.
     */
    private boolean isValidTarget(DisasterType type, DisasterTarget target) {
        if (!type.getTargetKinds().contains(target.kind())) {
            return false;
        }
        class_2680 currentState = world.method_8320(target.pos());
        return target.kind().matches(currentState);
    }

    /**
     * The checks run in order, so a position matching several gives FARMLAND first, then LOG, then
     * WATER; anything else yields null.
     */
    private DisasterTarget toTarget(class_2680 state, class_2338 pos) {
        if (state.method_27852(class_2246.field_10362)) {
            return new DisasterTarget(DisasterTargetKind.FARMLAND, pos);
        }
        if (state.method_26164(class_3481.field_15475)) {
            return new DisasterTarget(DisasterTargetKind.LOG, pos);
        }
        if (state.method_26227().method_15767(class_3486.field_15517)) {
            return new DisasterTarget(DisasterTargetKind.WATER, pos);
        }
        return null;
    }

    /**
     * Tries method_17458 for a class_2281 block first, then falls back to a block entity that is a
     * class_1263; returns null when neither yields an inventory.
     */
    private class_1263 getAssignedChestInventory(class_3218 chestWorld, class_2338 chestPos) {
        class_2680 blockState = chestWorld.method_8320(chestPos);
        if (blockState.method_26204() instanceof class_2281 chestBlock) {
            class_1263 inventory = class_2281.method_17458(chestBlock, blockState, chestWorld, chestPos, false);
            if (inventory != null) {
                return inventory;
            }
        }

        class_2586 blockEntity = chestWorld.method_8321(chestPos);
        return blockEntity instanceof class_1263 inventory ? inventory : null;
    }

    /**
     * Goes through the ids in list order and takes one item from the first slot matching the
     * earliest id found, so at most one item is removed per call, and method_5431 is called only
     * after a removal.
     */
    private boolean consumeFavoriteFood(class_1263 inventory, List<class_2960> foodIds) {
        for (class_2960 foodId : foodIds) {
            class_1792 favoriteFood = (class_1792) class_7923.field_41178.method_10223(foodId);
            for (int slot = 0; slot < inventory.method_5439(); slot++) {
                class_1799 stack = inventory.method_5438(slot);
                if (stack.method_31574(favoriteFood)) {
                    class_1799 removed = inventory.method_5434(slot, 1);
                    if (!removed.method_7960()) {
                        inventory.method_5431();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private record LowPriorityTask(UUID taskId, String debugName, Runnable action) {
    }

    private record ChunkTargetCache(long chunkKey, long refreshedAtTick, List<DisasterTarget> targets) {
        /**
         * Refreshed at tick 1000, this is false at 1600 and true at 1601.
         */
        private boolean isStale(long currentTick) {
            return currentTick - refreshedAtTick > TARGET_CACHE_MAX_AGE_TICKS;
        }
    }

    /**
     * Woodcutter and fishing post state. Record fields hold mutable lists and maps that these
     * methods change in place, and both claim maps index the same leases, one by worker and one by
     * block.
     */
    private record WorkPostCache(WorkPostType type, class_2960 blockId, long refreshedAtDay,
                                 List<WoodcutterTreeCache> cachedTrees, List<class_2338> cachedFishingWaterBlocks,
                                 Map<UUID, WoodcutterClaim> claimsByWorker,
                                 Map<class_2338, WoodcutterClaim> claimsByBlock) {
        /**
         * Tries the preferred tree first, then each tree in cached order, removing the handed-out
         * block from its tree's queue.
         */
        private Optional<WoodcutterTask> requestWoodcutterTask(class_2338 preferredTreeRoot) {
            if (cachedTrees.isEmpty()) {
                return Optional.empty();
            }

            if (preferredTreeRoot != null) {
                WoodcutterTask preferredTask = requestFromMatchingTree(preferredTreeRoot);
                if (preferredTask != null) {
                    return Optional.of(preferredTask);
                }
            }

            for (int index = 0; index < cachedTrees.size(); index++) {
                WoodcutterTask task = cachedTrees.get(index).pollNextTask();
                if (task != null) {
                    removeExhaustedTrees();
                    return Optional.of(task);
                }
            }
            removeExhaustedTrees();
            return Optional.empty();
        }

        /**
         * Expired leases are swept first. A live lease is renewed and its task returned again;
         * otherwise a free block from the preferred tree, or the first tree in cached order with
         * one, is leased to the worker.
         */
        private Optional<WoodcutterTask> claimWoodcutterTask(@Nullable class_2338 preferredTreeRoot, UUID workerId, long currentTick) {
            cleanupExpiredClaims(currentTick);
            WoodcutterClaim existingClaim = claimsByWorker.get(workerId);
            if (existingClaim != null) {
                if (!isExpired(existingClaim, currentTick)) {
                    touchClaim(existingClaim, currentTick);
                    return Optional.of(existingClaim.task());
                }
                releaseClaim(existingClaim);
            }

            if (preferredTreeRoot != null) {
                WoodcutterTask preferredTask = claimFromMatchingTree(preferredTreeRoot);
                if (preferredTask != null) {
                    return Optional.of(registerClaim(preferredTask, workerId, currentTick));
                }
            }

            for (int index = 0; index < cachedTrees.size(); index++) {
                WoodcutterTask task = cachedTrees.get(index).claimNextTask(claimsByBlock);
                if (task != null) {
                    return Optional.of(registerClaim(task, workerId, currentTick));
                }
            }
            removeExhaustedTrees();
            return Optional.empty();
        }

        /**
         * Only the worker holding this exact task can complete it; the block then leaves its tree,
         * and a tree left empty with no other claims is dropped.
         */
        private void completeWoodcutterTask(WoodcutterTask task, UUID workerId) {
            WoodcutterClaim claim = claimsByWorker.get(workerId);
            if (claim == null || !claim.task().equals(task)) {
                return;
            }

            claimsByWorker.remove(workerId);
            claimsByBlock.remove(task.blockPos());
            for (WoodcutterTreeCache tree : cachedTrees) {
                if (tree.treeRoot().equals(task.treeRoot())) {
                    tree.completeTask(task.blockPos());
                    break;
                }
            }
            removeExhaustedTrees();
        }

        /**
         * Frees the lease without changing the tree, so the block can be claimed again.
         */
        private void releaseWoodcutterTask(WoodcutterTask task, UUID workerId) {
            WoodcutterClaim claim = claimsByWorker.get(workerId);
            if (claim == null || !claim.task().equals(task)) {
                return;
            }

            claimsByWorker.remove(workerId);
            claimsByBlock.remove(task.blockPos());
        }

        /**
         * Replaces both map entries with a claim stamped at currentTick, restarting the 600-tick
         * lease.
         */
        private boolean touchWoodcutterTask(WoodcutterTask task, UUID workerId, long currentTick) {
            WoodcutterClaim claim = claimsByWorker.get(workerId);
            if (claim == null || !claim.task().equals(task)) {
                return false;
            }
            claimsByWorker.put(workerId, new WoodcutterClaim(task, currentTick));
            claimsByBlock.put(task.blockPos(), new WoodcutterClaim(task, currentTick));
            return true;
        }

        /**
         * Returns null when no tree has that root or the tree has no unclaimed block, letting the
         * caller fall back to the other trees.
         */
        @Nullable
        private WoodcutterTask claimFromMatchingTree(class_2338 preferredTreeRoot) {
            for (int index = 0; index < cachedTrees.size(); index++) {
                WoodcutterTreeCache tree = cachedTrees.get(index);
                if (tree.treeRoot().equals(preferredTreeRoot)) {
                    WoodcutterTask task = tree.claimNextTask(claimsByBlock);
                    if (task != null) {
                        return task;
                    }
                }
            }
            return null;
        }

        /**
         * Returns the poll result of the first tree with that root, which may be null when that
         * tree is empty.
         */
        private WoodcutterTask requestFromMatchingTree(class_2338 preferredTreeRoot) {
            for (int index = 0; index < cachedTrees.size(); index++) {
                WoodcutterTreeCache tree = cachedTrees.get(index);
                if (tree.treeRoot().equals(preferredTreeRoot)) {
                    WoodcutterTask task = tree.pollNextTask();
                    removeExhaustedTrees();
                    return task;
                }
            }
            return null;
        }

        /**
         * Exhausted trees are kept while any lease still points at them, so completing that lease
         * still finds its tree.
         */
        private void removeExhaustedTrees() {
            cachedTrees.removeIf(tree -> tree.isExhausted() && !hasActiveClaimForTree(tree.treeRoot()));
        }

        private boolean hasActiveClaimForTree(class_2338 treeRoot) {
            for (WoodcutterClaim claim : claimsByWorker.values()) {
                if (claim.task().treeRoot().equals(treeRoot)) {
                    return true;
                }
            }
            for (WoodcutterClaim claim : claimsByBlock.values()) {
                if (claim.task().treeRoot().equals(treeRoot)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Claimed at tick 100, a lease is still live at 700 and expired from 701.
         */
        private boolean isExpired(WoodcutterClaim claim, long currentTick) {
            return currentTick - claim.claimedAtTick() > WOODCUTTER_TASK_LEASE_TICKS;
        }

        /**
         * Expired ids are gathered first because the worker map cannot be changed while its
         * entries are iterated.
         */
        private void cleanupExpiredClaims(long currentTick) {
            List<UUID> expiredWorkers = new ArrayList<>();
            for (Map.Entry<UUID, WoodcutterClaim> entry : claimsByWorker.entrySet()) {
                if (isExpired(entry.getValue(), currentTick)) {
                    expiredWorkers.add(entry.getKey());
                }
            }
            for (UUID workerId : expiredWorkers) {
                WoodcutterClaim claim = claimsByWorker.remove(workerId);
                if (claim != null) {
                    claimsByBlock.remove(claim.task().blockPos());
                }
            }
            removeExhaustedTrees();
        }

        /**
         * Removes every worker entry holding this task, not just one, along with the block entry.
         */
        private void releaseClaim(WoodcutterClaim claim) {
            claimsByWorker.values().removeIf(existing -> existing.task().equals(claim.task()));
            claimsByBlock.remove(claim.task().blockPos());
        }

        private WoodcutterTask registerClaim(WoodcutterTask task, UUID workerId, long currentTick) {
            WoodcutterClaim claim = new WoodcutterClaim(task, currentTick);
            claimsByWorker.put(workerId, claim);
            claimsByBlock.put(task.blockPos(), claim);
            return task;
        }

        /**
         * Renews only the first worker entry holding the task; the block entry is replaced with
         * the same renewed claim.
         */
        private void touchClaim(WoodcutterClaim claim, long currentTick) {
            WoodcutterClaim renewed = new WoodcutterClaim(claim.task(), currentTick);
            for (Map.Entry<UUID, WoodcutterClaim> entry : claimsByWorker.entrySet()) {
                if (entry.getValue().task().equals(claim.task())) {
                    entry.setValue(renewed);
                    break;
                }
            }
            claimsByBlock.put(claim.task().blockPos(), renewed);
        }
    }

    /**
     * Farming post state, kept as a mutable class so a refresh can replace its lists while the
     * claims held by workers stay in place.
     */
    private static final class FarmingPostCache {
        private final class_2960 blockId;
        private long refreshedAtTick;
        private List<class_2338> cachedFarmlandBlocks;
        private List<class_2338> emptyFarmlandBlocks;
        private List<class_2338> matureCropBlocks;
        private final Map<UUID, FarmingClaim> claimsByWorker = new HashMap<>();
        private final Map<class_2338, FarmingClaim> claimsByBlock = new HashMap<>();

        private FarmingPostCache(class_2960 blockId, long refreshedAtTick, List<class_2338> cachedFarmlandBlocks,
                                 List<class_2338> emptyFarmlandBlocks, List<class_2338> matureCropBlocks) {
            this.blockId = blockId;
            this.refreshedAtTick = refreshedAtTick;
            this.cachedFarmlandBlocks = new ArrayList<>(cachedFarmlandBlocks);
            this.emptyFarmlandBlocks = new ArrayList<>(emptyFarmlandBlocks);
            this.matureCropBlocks = new ArrayList<>(matureCropBlocks);
        }

        private class_2960 blockId() {
            return blockId;
        }

        private long refreshedAtTick() {
            return refreshedAtTick;
        }

        /**
         * Each getter returns an immutable copy, so later changes to the cache are not seen
         * through lists callers already hold.
         */
        private List<class_2338> cachedFarmlandBlocks() {
            return List.copyOf(cachedFarmlandBlocks);
        }

        private List<class_2338> emptyFarmlandBlocks() {
            return List.copyOf(emptyFarmlandBlocks);
        }

        private List<class_2338> matureCropBlocks() {
            return List.copyOf(matureCropBlocks);
        }

        /**
         * Replaces all three lists and the refresh tick but leaves both claim maps as they are.
         */
        private void refreshFrom(FarmingPostCache refreshedCache, long currentTick) {
            this.refreshedAtTick = currentTick;
            this.cachedFarmlandBlocks = new ArrayList<>(refreshedCache.cachedFarmlandBlocks);
            this.emptyFarmlandBlocks = new ArrayList<>(refreshedCache.emptyFarmlandBlocks);
            this.matureCropBlocks = new ArrayList<>(refreshedCache.matureCropBlocks);
        }

        /**
         * Grown crops are appended without re-sorting, so they come after the distance-ordered
         * entries until the next full scan.
         */
        private void addGrownCrop(class_2338 farmlandPos, class_2338 cropPos) {
            if (!cachedFarmlandBlocks.contains(farmlandPos)) {
                cachedFarmlandBlocks.add(farmlandPos);
            }
            emptyFarmlandBlocks.removeIf(pos -> pos.equals(farmlandPos));
            if (!matureCropBlocks.contains(cropPos)) {
                matureCropBlocks.add(cropPos);
            }
        }

        private Optional<FarmingTask> requestFarmingTask() {
            return Optional.ofNullable(findAvailableTask());
        }

        /**
         * Same leasing order as the woodcutter version, minus preferred trees: sweep expired
         * leases, return a live lease again, otherwise lease the first unclaimed task.
         */
        private Optional<FarmingTask> claimFarmingTask(UUID workerId, long currentTick) {
            cleanupExpiredClaims(currentTick);
            FarmingClaim existingClaim = claimsByWorker.get(workerId);
            if (existingClaim != null) {
                if (!isExpired(existingClaim, currentTick)) {
                    touchClaim(existingClaim, currentTick);
                    return Optional.of(existingClaim.task());
                }
                releaseClaim(existingClaim);
            }

            FarmingTask task = findAvailableTask();
            if (task == null) {
                return Optional.empty();
            }
            registerClaim(task, workerId, currentTick);
            return Optional.of(task);
        }

        /**
         * A harvest removes the crop from the mature list and lists its farmland as empty once the
         * crop position passes method_26215. A planting removes the farmland from the empty list.
         * Either way refreshedAtTick moves to now, which delays the next full rescan.
         */
        private void completeFarmingTask(FarmingTask task, UUID workerId, long currentTick, class_3218 world) {
            FarmingClaim claim = claimsByWorker.get(workerId);
            if (claim == null || !claim.task().equals(task)) {
                return;
            }

            claimsByWorker.remove(workerId);
            claimsByBlock.remove(task.blockPos());
            if (task.harvestTask()) {
                matureCropBlocks.removeIf(pos -> pos.equals(task.cropPos()));
                class_2680 cropState = world.method_8320(task.cropPos());
                if (cropState.method_26215() && !emptyFarmlandBlocks.contains(task.farmlandPos())) {
                    emptyFarmlandBlocks.add(task.farmlandPos().method_10062());
                }
            } else {
                emptyFarmlandBlocks.removeIf(pos -> pos.equals(task.farmlandPos()));
            }
            this.refreshedAtTick = currentTick;
        }

        private void releaseFarmingTask(FarmingTask task, UUID workerId) {
            FarmingClaim claim = claimsByWorker.get(workerId);
            if (claim == null || !claim.task().equals(task)) {
                return;
            }
            releaseClaim(claim);
        }

        private boolean touchFarmingTask(FarmingTask task, UUID workerId, long currentTick) {
            FarmingClaim claim = claimsByWorker.get(workerId);
            if (claim == null || !claim.task().equals(task)) {
                return false;
            }
            FarmingClaim renewed = new FarmingClaim(task, currentTick);
            claimsByWorker.put(workerId, renewed);
            claimsByBlock.put(task.blockPos(), renewed);
            return true;
        }

        /**
         * Harvests always come before plantings; within each list the stored order decides.
         */
        @Nullable
        private FarmingTask findAvailableTask() {
            FarmingTask harvestTask = findAvailableTaskInQueue(matureCropBlocks, true);
            if (harvestTask != null) {
                return harvestTask;
            }
            return findAvailableTaskInQueue(emptyFarmlandBlocks, false);
        }

        @Nullable
        private FarmingTask findAvailableTaskInQueue(List<class_2338> queue, boolean harvestTask) {
            for (class_2338 blockPos : queue) {
                FarmingTask task = toTask(blockPos, harvestTask);
                if (!claimsByBlock.containsKey(task.blockPos())) {
                    return task;
                }
            }
            return null;
        }

        /**
         * A harvest task carries the crop position and its method_10074 neighbour as farmland; a
         * planting task carries the farmland and its method_10084 neighbour as crop position.
         */
        private FarmingTask toTask(class_2338 blockPos, boolean harvestTask) {
            if (harvestTask) {
                return new FarmingTask(blockPos.method_10074(), blockPos.method_10062(), true);
            }
            return new FarmingTask(blockPos.method_10062(), blockPos.method_10084(), false);
        }

        private void registerClaim(FarmingTask task, UUID workerId, long currentTick) {
            FarmingClaim claim = new FarmingClaim(task, currentTick);
            claimsByWorker.put(workerId, claim);
            claimsByBlock.put(task.blockPos(), claim);
        }

        /**
         * Reuses the 600-tick farming scan interval as the lease length.
         */
        private boolean isExpired(FarmingClaim claim, long currentTick) {
            return currentTick - claim.claimedAtTick() > FARMING_POST_SCAN_INTERVAL_TICKS;
        }

        private void cleanupExpiredClaims(long currentTick) {
            List<UUID> expiredWorkers = new ArrayList<>();
            for (Map.Entry<UUID, FarmingClaim> entry : claimsByWorker.entrySet()) {
                if (isExpired(entry.getValue(), currentTick)) {
                    expiredWorkers.add(entry.getKey());
                }
            }
            for (UUID workerId : expiredWorkers) {
                FarmingClaim claim = claimsByWorker.remove(workerId);
                if (claim != null) {
                    claimsByBlock.remove(claim.task().blockPos());
                }
            }
        }

        private void releaseClaim(FarmingClaim claim) {
            claimsByWorker.values().removeIf(existing -> existing.task().equals(claim.task()));
            claimsByBlock.remove(claim.task().blockPos());
        }

        private void touchClaim(FarmingClaim claim, long currentTick) {
            FarmingClaim renewed = new FarmingClaim(claim.task(), currentTick);
            for (Map.Entry<UUID, FarmingClaim> entry : claimsByWorker.entrySet()) {
                if (entry.getValue().task().equals(claim.task())) {
                    entry.setValue(renewed);
                    break;
                }
            }
            claimsByBlock.put(claim.task().blockPos(), renewed);
        }
    }

    /**
     * The position a task is claimed by: the crop position for harvests, the farmland for
     * plantings.
     */
    public record FarmingTask(class_2338 farmlandPos, class_2338 cropPos, boolean harvestTask) {
        public class_2338 blockPos() {
            return harvestTask ? cropPos : farmlandPos;
        }
    }

    private record FarmingClaim(FarmingTask task, long claimedAtTick) {
    }

    public record WorkPostDebugEntry(class_2338 pos, class_2960 blockId, String typeName, int cachedTaskCount) {
    }

    /**
     * Immutable; every change goes through a with-method and a put back into the map, and
     * withTargets stores an immutable copy of the ids.
     */
    private record BloodHiveTargetCache(class_2960 blockId, BloodType bloodType, long refreshedAtTick, List<UUID> targetIds,
                                        @Nullable UUID scheduledScanEventId) {
        private BloodHiveTargetCache withTargets(BloodType bloodType, long refreshedAtTick, List<UUID> targetIds) {
            return new BloodHiveTargetCache(blockId, bloodType, refreshedAtTick, List.copyOf(targetIds), scheduledScanEventId);
        }

        private BloodHiveTargetCache withScheduledScanEventId(@Nullable UUID eventId) {
            return new BloodHiveTargetCache(blockId, bloodType, refreshedAtTick, targetIds, eventId);
        }

        @Override
        @Nullable
        public UUID scheduledScanEventId() {
            return scheduledScanEventId;
        }
    }

    /**
     * lowestLayer is true for blocks from the tree's lowest-layer list.
     */
    public record WoodcutterTask(class_2338 treeRoot, class_2338 blockPos, boolean lowestLayer) {
    }

    private record FarmingPostScanEvent(UUID eventId, class_2338 workPostPos, class_5321<class_1937> worldKey, long executeAtTick)
            implements ScheduledWorldEvent {
    }

    public record DayCycleDebugEntry(String typeName, long timeOfDay, long executeAtTick) {
    }

    private enum DayCycleType {
        BEDTIME,
        WAKE_UP
    }

    /**
     * One recurring day-cycle point: a fixed time of day plus the day number on which it may next
     * fire.
     */
    private static final class DayCycleEvent {
        private final DayCycleType type;
        private final long timeOfDay;
        private long nextTriggerDay;

        private DayCycleEvent(DayCycleType type, long timeOfDay, long nextTriggerDay) {
            this.type = type;
            this.timeOfDay = timeOfDay;
            this.nextTriggerDay = nextTriggerDay;
        }

        private DayCycleType type() {
            return type;
        }

        private long timeOfDay() {
            return timeOfDay;
        }

        /**
         * Due once the day has reached nextTriggerDay and the time of day has reached the point.
         * With next day 5, day 5 at time 500 is not due for a 1000 point, while day 6 at time 2000
         * is.
         */
        private boolean isDue(long currentDay, long currentTimeOfDay) {
            return currentDay >= nextTriggerDay && currentTimeOfDay >= timeOfDay;
        }

        private void setNextTriggerDay(long nextTriggerDay) {
            this.nextTriggerDay = nextTriggerDay;
        }
    }

    /**
     * A tree's remaining blocks in cutting order: the upper logs, highest first, then the lowest
     * layer.
     */
    private record WoodcutterTreeCache(class_2338 treeRoot, ArrayDeque<class_2338> aboveGroundBlocks,
                                       ArrayDeque<class_2338> lowestLayerBlocks) {
        /**
         * Leaves the block in the queue; it is removed later by completeTask.
         */
        private WoodcutterTask claimNextTask(Map<class_2338, WoodcutterClaim> claimsByBlock) {
            class_2338 nextBlock = findClaimableTask(claimsByBlock);
            if (nextBlock == null) {
                return null;
            }
            return new WoodcutterTask(treeRoot, nextBlock, lowestLayerBlocks.contains(nextBlock));
        }

        /**
         * Takes the block out of the queue as it hands it out, and gives null when the tree is
         * empty.
         */
        private WoodcutterTask pollNextTask() {
            class_2338 nextBlock = aboveGroundBlocks.pollFirst();
            if (nextBlock != null) {
                return new WoodcutterTask(treeRoot, nextBlock, false);
            }
            nextBlock = lowestLayerBlocks.pollFirst();
            if (nextBlock != null) {
                return new WoodcutterTask(treeRoot, nextBlock, true);
            }
            return null;
        }

        private boolean isExhausted() {
            return aboveGroundBlocks.isEmpty() && lowestLayerBlocks.isEmpty();
        }

        /**
         * Tries the upper list first and falls back to the lowest layer; a block in neither list
         * changes nothing.
         */
        private void completeTask(class_2338 blockPos) {
            if (aboveGroundBlocks.removeFirstOccurrence(blockPos)) {
                return;
            }
            lowestLayerBlocks.removeFirstOccurrence(blockPos);
        }

        @Nullable
        private class_2338 findClaimableTask(Map<class_2338, WoodcutterClaim> claimsByBlock) {
            for (class_2338 blockPos : aboveGroundBlocks) {
                if (!claimsByBlock.containsKey(blockPos)) {
                    return blockPos;
                }
            }
            for (class_2338 blockPos : lowestLayerBlocks) {
                if (!claimsByBlock.containsKey(blockPos)) {
                    return blockPos;
                }
            }
            return null;
        }
    }

    private record WoodcutterClaim(WoodcutterTask task, long claimedAtTick) {
    }

    /**
     * Each type is bound to the registry id of one mod block, resolved through
     * class_7923.field_41175.method_10221 when the enum is initialized.
     */
    private enum WorkPostType {
        WOODCUTTER_POST(class_7923.field_41175.method_10221(ModBlocks.WOODCUTTER_POST)),
        FARMING_POST(class_7923.field_41175.method_10221(ModBlocks.FARMING_POST)),
        FISHING_POST(class_7923.field_41175.method_10221(ModBlocks.FISHING_POST)),
        BLOOD_HIVE(class_7923.field_41175.method_10221(ModBlocks.BLOOD_HIVE));

        private final class_2960 blockId;

        WorkPostType(class_2960 blockId) {
            this.blockId = blockId;
        }

        /**
         * Linear match on the block id; null for blocks that are not work posts.
         */
        private static WorkPostType fromBlockId(class_2960 blockId) {
            for (WorkPostType type : values()) {
                if (type.blockId.equals(blockId)) {
                    return type;
                }
            }
            return null;
        }

        /**
         * Maps the state's block to its registry id and matches that, so any state of a post block
         * gives the same type.
         */
        private static WorkPostType fromBlockState(class_2680 state) {
            return fromBlockId(class_7923.field_41175.method_10221(state.method_26204()));
        }
    }
}
