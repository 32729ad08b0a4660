/*
 * Bundles one minion's per-concern managers for needs, chest, inventory, meals, sleep and orders,
 * and gives them shared access to the entity and its MinionEntity view. Every sub-manager except
 * orders receives this manager and reaches its siblings through these accessors. writeToNbt and
 * readFromNbt pass one compound to all six in the same order, so their keys share a single
 * namespace.
 */
package net.bratadex.bonecraft.minion;

import net.minecraft.class_1314;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.bratadex.bonecraft.entity.MinionEntity;

public final class MinionManager {
    private final class_1314 entity;
    private final MinionEntity minion;
    private final MinionNeedsManager needs;
    private final MinionChestManager chest;
    private final MinionInventoryManager inventory;
    private final MinionMealManager meals;
    private final SleepManager sleep;
    private final MinionOrdersManager orders;

    public MinionManager(class_1314 entity, MinionEntity minion) {
        this.entity = entity;
        this.minion = minion;
        // Each sub-manager receives this while the fields assigned after it are still null, so
        // their constructors must not reach siblings that are built later.
        this.needs = new MinionNeedsManager(this);
        this.chest = new MinionChestManager(this);
        this.inventory = new MinionInventoryManager(this);
        this.meals = new MinionMealManager(this);
        this.sleep = new SleepManager(this);
        this.orders = new MinionOrdersManager();
    }

    public class_1314 entity() {
        return this.entity;
    }

    public MinionEntity minion() {
        return this.minion;
    }

    public MinionNeedsManager needs() {
        return this.needs;
    }

    public MinionChestManager chest() {
        return this.chest;
    }

    public MinionInventoryManager inventory() {
        return this.inventory;
    }

    public MinionMealManager meals() {
        return this.meals;
    }

    public SleepManager sleep() {
        return this.sleep;
    }

    public MinionOrdersManager orders() {
        return this.orders;
    }

    public void syncMealStateToTracker() {
        // Syncs only in a server world; anywhere else the call does nothing.
        if (this.entity.method_37908() instanceof class_3218 serverWorld) {
            BonecraftMinionTracker.updateMealState(serverWorld, this.minion);
        }
    }

    /**
     * Adding a sub-manager means adding it to both writeToNbt and readFromNbt, keeping the same
     * order.
     */
    public void writeToNbt(class_2487 nbt) {
        this.needs.writeToNbt(nbt);
        this.chest.writeToNbt(nbt);
        this.inventory.writeToNbt(nbt);
        this.meals.writeToNbt(nbt);
        this.sleep.writeToNbt(nbt);
        this.orders.writeToNbt(nbt);
    }

    public void readFromNbt(class_2487 nbt) {
        this.needs.readFromNbt(nbt);
        this.chest.readFromNbt(nbt);
        this.inventory.readFromNbt(nbt);
        this.meals.readFromNbt(nbt);
        this.sleep.readFromNbt(nbt);
        this.orders.readFromNbt(nbt);
    }

    public void applyMealStateFromTracker() {
        this.minion.applyMealStateFromTracker();
    }
}
