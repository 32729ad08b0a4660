/*
 * Tracks one minion's hunger as an int clamped to 0..MAX_HUNGER. Every change through setHunger is
 * pushed to the minion's data tracker and, on a server world, to the meal state in
 * BonecraftMinionTracker.
 */
package net.bratadex.bonecraft.minion;

import net.minecraft.class_2487;
import net.minecraft.class_3218;

public final class MinionNeedsManager {
    public static final int MAX_HUNGER = 100;

    private final MinionManager manager;
    private int hunger;

    public MinionNeedsManager(MinionManager manager) {
        this.manager = manager;
    }

    public int getHunger() {
        return hunger;
    }

    public void setHunger(int hunger) {
        // Clamps the value, for example 120 becomes 100 and -5 becomes 0, before either sync.
        this.hunger = Math.max(0, Math.min(MAX_HUNGER, hunger));
        manager.minion().bonecraft$syncHungerToDataTracker(this.hunger);
        syncTracker();
    }

    public void increaseHunger(int amount) {
        int previousHunger = this.hunger;
        // A negative amount lowers hunger and never fires the event. From 98, adding 5 clamps to
        // 100 and fires; from 100 it stays at 100 and does not.
        setHunger(this.hunger + amount);
        // Re-check the clamped result so events do not fire once at the maximum.
        if (this.hunger > previousHunger) {
            manager.minion().increasedHunger(this.hunger);
        }
    }

    public void decreaseHunger(int amount) {
        setHunger(this.hunger - amount);
    }

    private void syncTracker() {
        if (manager.entity().method_37908() instanceof class_3218 serverWorld) {
            BonecraftMinionTracker.updateMealState(serverWorld, manager.minion());
        }
    }

    public void writeToNbt(class_2487 nbt) {
        nbt.method_10569(MinionNbtKeys.HUNGER, hunger);
    }

    /**
     * Assigns the field directly, so a loaded value skips the clamp and both syncs in setHunger.
     */
    public void readFromNbt(class_2487 nbt) {
        hunger = nbt.method_10550(MinionNbtKeys.HUNGER);
    }
}
