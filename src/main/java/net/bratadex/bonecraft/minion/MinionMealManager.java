/*
 * Runs a minion's meal. beginMealEvent gives up if the sleep manager says the minion should be
 * sleeping; otherwise it marks the meal active, installs EatingBehaviour as an override job unless
 * the minion is following, and runs handleMealRoutine. The routine eats from the pocket when it
 * can, otherwise walks to the assigned chest, restocks there and eats, and on each failure path
 * raises hunger and warns the owner. Every path that ends the meal calls finishMealEvent, which
 * clears the chest visit, the override job and the active flag, while out-of-range calls return
 * and leave the meal open. Only the scheduled event id is saved.
 */
package net.bratadex.bonecraft.minion;

import java.util.UUID;

import net.minecraft.class_1263;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1314;
import net.minecraft.class_1408;
import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_5425;
import net.bratadex.bonecraft.entity.MinionEntity;
import net.bratadex.bonecraft.entity.MinionStatus;
import net.bratadex.bonecraft.event.EventSystem;
import net.bratadex.bonecraft.minion.job.EatingBehaviour;

public final class MinionMealManager {
    private static final long MEAL_DELAY_TICKS = 24000L;
    /**
     * A missed meal adds 12 hunger and a meal removes 18, so one meal more than cancels one miss.
     */
    private static final int HUNGER_PER_MISSED_MEAL = 12;
    private static final int HUNGER_PER_MEAL = 18;
    private static final int EAT_REGENERATION_TICKS = 80;
    /**
     * Squared so it can be compared with method_5707 without a square root; the limit is 2 blocks.
     */
    private static final double CHEST_ARRIVAL_DISTANCE_SQUARED = 2.0 * 2.0;

    private final MinionManager manager;
    private final EatingBehaviour eatingBehaviour;
    private UUID scheduledMealEventId;
    private boolean mealEventActive;

    public MinionMealManager(MinionManager manager) {
        this.manager = manager;
        this.eatingBehaviour = new EatingBehaviour(this);
    }

    public UUID getScheduledMealEventId() {
        return this.scheduledMealEventId;
    }

    /**
     * Setting the id also pushes meal state to the tracker through the manager.
     */
    public void setScheduledMealEventId(UUID scheduledMealEventId) {
        this.scheduledMealEventId = scheduledMealEventId;
        this.manager.syncMealStateToTracker();
    }

    public boolean isMealEventActive() {
        return this.mealEventActive;
    }

    public void setMealEventActive(boolean mealEventActive) {
        this.mealEventActive = mealEventActive;
    }

    public class_1314 entity() {
        return this.manager.entity();
    }

    public MinionEntity minion() {
        return this.manager.minion();
    }

    public EatingBehaviour eatingBehaviour() {
        return this.eatingBehaviour;
    }

    public void ensureScheduled(class_5425 world) {
        class_1297 entity = this.manager.entity();
        // Returns on the client, or when the world is not a server world.
        if (entity.method_37908().field_9236 || !(world instanceof class_3218 serverWorld)) return;

        EventSystem eventSystem = EventSystem.get(serverWorld);
        // Schedules only when there is no id or the event is no longer queued, so repeated calls
        // do not stack events.
        if (this.scheduledMealEventId == null || !eventSystem.hasQueuedEvent(this.scheduledMealEventId)) {
            eventSystem.scheduleMinionMealEvent(
                this.manager.minion(),
                MEAL_DELAY_TICKS
            );
        }
    }

    public void cancelScheduledMealEvent(class_3218 world) {
        // Returns when there is no id, so repeated cancels are harmless.
        if (this.scheduledMealEventId == null) return;

        EventSystem eventSystem = EventSystem.get(world);
        eventSystem.cancelEvent(this.scheduledMealEventId);
        this.scheduledMealEventId = null;
    }

    public void rescheduleForNextDay(class_3218 world) {
        EventSystem.get(world).scheduleMinionMealEvent(
            this.manager.minion(),
            MEAL_DELAY_TICKS
        );
    }

    public boolean beginMealEvent() {
        class_3218 mealWorld = this.manager.entity().method_37908() instanceof class_3218 serverWorld ? serverWorld : null;
        // A meal that falls in sleep time ends at once and reports false.
        if (mealWorld != null && this.manager.sleep().shouldBeSleeping(mealWorld)) {
            finishMealEvent();
            return false;
        }

        this.mealEventActive = true;
        // A following minion keeps its current job and can only eat from its pocket, through the
        // following branch below.
        if (this.manager.minion().getStatus() != MinionStatus.FOLLOWING) {
            this.manager.minion().setOverrideJob(this.eatingBehaviour);
        }
        this.handleMealRoutine();
        return true;
    }

    public void handleMealRoutine() {
        // Prefers the chest's world and falls back to the minion's own server world; with neither,
        // the meal ends.
        class_3218 mealWorld = this.manager.chest().getAssignedChestWorld();
        if (mealWorld == null && this.manager.entity().method_37908() instanceof class_3218 serverWorld) {
            mealWorld = serverWorld;
        }
        if (mealWorld == null) {
            finishMealEvent();
            return;
        }

        // Pocket food comes first, so a minion with food never walks to the chest.
        if (this.consumeFoodFromPocket()) {
            finishMealEvent();
            return;
        }

        class_2338 assignedChestPos = this.manager.chest().getAssignedChestPos();
        // No chest position or world key counts as a missed meal.
        if (assignedChestPos == null || this.manager.chest().getAssignedChestWorldKey() == null) {
            this.manager.needs().increaseHunger(HUNGER_PER_MISSED_MEAL);
            this.sendWarning("message.bonecraft.minion.no_assigned_chest_warning");
            finishMealEvent();
            return;
        }

        // A following minion never walks to the chest, so without pocket food the meal is missed.
        if (this.manager.minion().getStatus() == MinionStatus.FOLLOWING) {
            if (this.consumeFoodFromPocket()) {
                finishMealEvent();
                return;
            }

            this.manager.needs().increaseHunger(HUNGER_PER_MISSED_MEAL);
            this.sendWarning("message.bonecraft.minion.no_food_warning");
            finishMealEvent();
            return;
        }

        // Set before the chest lookup; every ending path below clears it through finishMealEvent.
        this.manager.chest().setVisitingAssignedChest(true);
        class_1263 inventory = this.manager.chest().getAssignedChestInventory(mealWorld);
        if (inventory == null) {
            this.sendWarning("message.bonecraft.minion.missing_chest_warning");
            this.manager.needs().increaseHunger(HUNGER_PER_MISSED_MEAL);
            finishMealEvent();
            return;
        }

        class_243 chestTarget = class_243.method_24955(assignedChestPos.method_10084());
        // Out of range, the minion paths toward the block above the chest and returns without
        // finishing, so the meal stays active for a later call.
        if (this.manager.entity().method_5707(chestTarget) > CHEST_ARRIVAL_DISTANCE_SQUARED) {
            class_1408 navigation = this.manager.entity().method_5942();
            navigation.method_6337(chestTarget.field_1352, chestTarget.field_1351, chestTarget.field_1350, 1.0D);
            return;
        }

        // Eating needs both a successful restock from the chest and a pocket item to eat.
        if (this.manager.inventory().ensureFavoriteFoodReserve(inventory) && this.manager.inventory().consumeFavoriteFoodFromPocket()) {
            this.manager.needs().decreaseHunger(HUNGER_PER_MEAL);
            this.applyMealRecovery();
        } else {
            this.manager.needs().increaseHunger(HUNGER_PER_MISSED_MEAL);
            this.sendWarning("message.bonecraft.minion.no_food_warning");
        }
        // Stops any leftover pathing before the meal ends.
        this.manager.entity().method_5942().method_6340();
        finishMealEvent();
    }

    private void finishMealEvent() {
        this.manager.chest().setVisitingAssignedChest(false);
        this.manager.minion().setOverrideJob(null);
        this.mealEventActive = false;
    }

    private boolean consumeFoodFromPocket() {
        if (!this.manager.inventory().consumeFavoriteFoodFromPocket()) {
            return false;
        }
        this.manager.needs().decreaseHunger(HUNGER_PER_MEAL);
        this.applyMealRecovery();
        return true;
    }

    private void applyMealRecovery() {
        class_1309 livingEntity = (class_1309) this.manager.minion();
        // Gives nothing at full health.
        if (livingEntity.method_6032() >= livingEntity.method_6063()) {
            return;
        }
        // Applies an 80-tick effect at amplifier 0.
        livingEntity.method_6092(new class_1293(class_1294.field_5924, EAT_REGENERATION_TICKS, 0));
    }

    private void sendWarning(String translationKey) {
        // The warning is dropped when the minion's owner is not a player.
        class_1657 owner = this.manager.minion().method_35057() instanceof class_1657 player ? player : null;
        if (owner != null) {
            class_1297 minionEntity = (class_1297) this.manager.minion();
            // The message is prefixed with "[<minion name>] ".
            owner.method_7353(
                class_2561.method_43470("[" + minionEntity.method_5477().getString() + "] ")
                    .method_10852(class_2561.method_43471(translationKey)),
                false
            );
        }
    }

    public void writeToNbt(class_2487 nbt) {
        // Written only when set; a missing key reads back as null.
        if (this.scheduledMealEventId != null) {
            nbt.method_25927("ScheduledMealEvent", this.scheduledMealEventId);
        }
    }

    public void readFromNbt(class_2487 nbt) {
        this.scheduledMealEventId = nbt.method_25928("ScheduledMealEvent") ? nbt.method_25926("ScheduledMealEvent") : null;
        // The active flag is not saved, so a meal in progress does not resume after loading.
        this.mealEventActive = false;
    }
}
