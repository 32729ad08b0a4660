/*
 * Manages a minion's nine-slot pocket and how items move between it, the worn equipment, dropped
 * items nearby and an assigned chest inventory. Incoming stacks go through insertIntoPocket, which
 * fills the pocket, tries to wear what does not fit, and then rescans the pocket to swap in any
 * armor that scores higher than what is worn. Favourite foods, listed by the minion, get their own
 * handling: they can be eaten from a chest or from the pocket, and one stack is held back when the
 * pocket is emptied into a chest. The pocket list is the shared state, and it is saved and
 * restored as one NBT compound.
 */
package net.bratadex.bonecraft.minion;

import net.minecraft.class_1262;
import net.minecraft.class_1263;
import net.minecraft.class_1304;
import net.minecraft.class_1542;
import net.minecraft.class_1738;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_3218;

public final class MinionInventoryManager {
    /**
     * Key under which the pocket compound is written and read.
     */
    private static final String POCKET_INVENTORY_KEY = "PocketInventory";
    private static final int DEFAULT_POCKET_INVENTORY_SIZE = 9;

    private final MinionManager manager;
    /**
     * The list has a fixed length of nine, and empty slots hold the empty stack rather than null,
     * which every loop below relies on.
     */
    private final class_2371<class_1799> pocketInventory = class_2371.method_10213(DEFAULT_POCKET_INVENTORY_SIZE, class_1799.field_8037);

    public MinionInventoryManager(MinionManager manager) {
        this.manager = manager;
    }

    public class_2371<class_1799> getPocketInventory() {
        // The live list is returned, so callers that write into it change the pocket directly.
        return this.pocketInventory;
    }

    public boolean hasPocketItems() {
        for (class_1799 stack : this.pocketInventory) {
            if (!stack.method_7960()) {
                return true;
            }
        }

        return false;
    }

    public void clearPocketInventory() {
        // Slots are reset, not removed, to keep the list at its fixed size.
        for (int slot = 0; slot < this.pocketInventory.size(); slot++) {
            this.pocketInventory.set(slot, class_1799.field_8037);
        }
    }

    public void writeToNbt(class_2487 nbt) {
        class_2487 inventoryNbt = new class_2487();
        class_1262.method_5426(inventoryNbt, this.pocketInventory, this.manager.entity().method_56673());
        nbt.method_10566(POCKET_INVENTORY_KEY, inventoryNbt);
    }

    public void readFromNbt(class_2487 nbt) {
        // Clearing first means a missing or wrong-typed key loads as an empty pocket instead of
        // keeping old items.
        this.clearPocketInventory();
        // 10 is the NBT compound tag type
        if (!nbt.method_10573(POCKET_INVENTORY_KEY, 10)) {
            return;
        }

        class_1262.method_5429(nbt.method_10562(POCKET_INVENTORY_KEY), this.pocketInventory, this.manager.entity().method_56673());
    }

    public boolean consumeFavoriteFood(class_1263 inventory) {
        // Foods are tried in the minion's list order, and every slot is scanned for each one, so
        // the first-listed food found anywhere is eaten before a later one. Exactly one item is
        // removed.
        for (class_1792 favoriteFood : this.manager.minion().getFavoriteFoods()) {
            for (int slot = 0; slot < inventory.method_5439(); slot++) {
                class_1799 stack = inventory.method_5438(slot);
                if (!stack.method_31574(favoriteFood)) {
                    continue;
                }

                // A removal that yields nothing moves on to the next slot rather than failing.
                class_1799 removed = inventory.method_5434(slot, 1);
                if (removed.method_7960()) {
                    continue;
                }

                // Marking the inventory dirty records that its contents changed so it can be
                // saved.
                inventory.method_5431();
                return true;
            }
        }

        return false;
    }

    public boolean hasFavoriteFoodInPocket() {
        for (class_1799 stack : this.pocketInventory) {
            if (this.isFavoriteFood(stack)) {
                return true;
            }
        }

        return false;
    }

    public int countOccupiedPocketSlots() {
        int occupiedSlots = 0;

        for (class_1799 stack : this.pocketInventory) {
            if (!stack.method_7960()) {
                occupiedSlots++;
            }
        }

        return occupiedSlots;
    }

    public boolean consumeFavoriteFoodFromPocket() {
        for (int slot = 0; slot < this.pocketInventory.size(); slot++) {
            class_1799 stack = this.pocketInventory.get(slot);
            if (!this.isFavoriteFood(stack)) {
                continue;
            }

            // The slot's stack is shrunk in place; setting it again puts the shared empty stack
            // into an emptied slot.
            stack.method_7934(1);
            if (stack.method_7960()) {
                this.pocketInventory.set(slot, class_1799.field_8037);
            } else {
                this.pocketInventory.set(slot, stack);
            }
            return true;
        }

        return false;
    }

    /**
     * Walks the pocket in slot order, leaves the first favourite-food stack it meets in place, and
     * pushes everything else into the inventory, overwriting each slot with what did not fit.
     * Example: 5 apples in slot 0, 20 cobblestone in slot 1 and 10 apples in slot 2 with apples as
     * a favourite; slot 0 stays, while the cobblestone and the second apple stack go to the chest.
     */
    public boolean transferPocketInventoryKeepingOneFavoriteFoodStack(class_1263 inventory) {
        boolean movedAnything = false;
        boolean keptFavoriteFoodStack = false;

        for (int slot = 0; slot < this.pocketInventory.size(); slot++) {
            class_1799 stack = this.pocketInventory.get(slot);
            if (stack.method_7960()) {
                continue;
            }

            if (this.isFavoriteFood(stack) && !keptFavoriteFoodStack) {
                keptFavoriteFoodStack = true;
                continue;
            }

            class_1799 remainder = this.insertIntoInventory(inventory, stack);
            // Progress is judged by count, so a stack that fit only in part still counts as moved.
            if (remainder.method_7947() != stack.method_7947()) {
                movedAnything = true;
            }

            this.pocketInventory.set(slot, remainder);
        }

        if (!keptFavoriteFoodStack) {
            // With no food held back, the pocket is refilled from the inventory with at most one
            // full stack of favourite food.
            movedAnything |= this.ensureFavoriteFoodReserve(inventory);
        }

        return movedAnything;
    }

    public boolean ensureFavoriteFoodReserve(class_1263 inventory) {
        if (this.hasFavoriteFoodInPocket()) {
            return true;
        }

        for (class_1792 favoriteFood : this.manager.minion().getFavoriteFoods()) {
            for (int slot = 0; slot < inventory.method_5439(); slot++) {
                class_1799 stack = inventory.method_5438(slot);
                if (!stack.method_31574(favoriteFood)) {
                    continue;
                }

                // Takes the lesser of the slot's count and the item's max stack size; for example,
                // a slot of 40 of an item that stacks to 64 gives all 40.
                class_1799 extracted = inventory.method_5434(slot, Math.min(stack.method_7947(), stack.method_7914()));
                if (extracted.method_7960()) {
                    continue;
                }

                class_1799 remainder = this.insertIntoPocket(extracted);
                if (!remainder.method_7960()) {
                    // Return whatever did not fit back to the chest
                    this.insertIntoInventory(inventory, remainder);
                    // False here means the extracted amount did not fully fit; the part that did
                    // fit stays in the pocket.
                    return false;
                }

                inventory.method_5431();
                return true;
            }
        }

        return false;
    }

    public class_1799 insertIntoPocket(class_1799 stack) {
        if (stack.method_7960()) {
            return class_1799.field_8037;
        }

        // Pocket storage is tried before equipping, so armor that finds room is stored first and
        // only worn later by autoEquipFromPocket.
        class_1799 remaining = this.insertIntoPocketStorage(stack);
        if (!remaining.method_7960()) {
            remaining = this.equipFromStack(remaining);
        }

        // The rescan runs even when everything fit, which is what moves a better piece that was
        // just stored onto the body.
        this.autoEquipFromPocket();
        return remaining;
    }

    public void autoEquipFromPocket() {
        boolean changed;
        // Repeat until no pocket item is an upgrade over the worn equipment
        do {
            changed = false;

            for (int pocketSlot = 0; pocketSlot < this.pocketInventory.size(); pocketSlot++) {
                class_1799 pocketStack = this.pocketInventory.get(pocketSlot);
                if (pocketStack.method_7960()) {
                    continue;
                }

                class_1304 equipmentSlot = this.manager.entity().method_32326(pocketStack);
                // Items with no equipment slot, or with a slot the minion cannot use, are passed
                // over.
                if (equipmentSlot == null || !this.manager.minion().canUseEquipmentSlot(equipmentSlot)) {
                    continue;
                }

                class_1799 currentStack = this.manager.entity().method_6118(equipmentSlot);
                if (!currentStack.method_7960() && !this.shouldReplaceEquipment(pocketStack, currentStack, equipmentSlot)) {
                    continue;
                }

                // The worn piece must fit into the pocket first; if it cannot, the swap is skipped
                // so that the worn item is not lost.
                if (!currentStack.method_7960()) {
                    class_1799 remainder = this.insertIntoPocketStorage(currentStack.method_7972());
                    if (!remainder.method_7960()) {
                        continue;
                    }
                }

                // Only one item is worn; the rest of the pocket stack stays in its slot.
                class_1799 equippedStack = pocketStack.method_46651(1);
                this.manager.entity().method_5673(equipmentSlot, equippedStack);
                pocketStack.method_7934(1);
                if (pocketStack.method_7960()) {
                    this.pocketInventory.set(pocketSlot, class_1799.field_8037);
                } else {
                    this.pocketInventory.set(pocketSlot, pocketStack);
                }

                changed = true;
            }
        } while (changed);
    }

    public boolean shouldReplaceEquipment(class_1799 candidate, class_1799 current, class_1304 slot) {
        if (candidate.method_7960()) {
            return false;
        }
        if (current.method_7960()) {
            return true;
        }

        // Ties keep the current piece, because the score must be strictly higher.
        return this.getEquipmentScore(candidate, slot) > this.getEquipmentScore(current, slot);
    }

    public class_1799 insertIntoInventory(class_2371<class_1799> inventory, class_1799 stack) {
        // Works on a copy, so the caller's stack is left untouched and the return value is
        // whatever did not fit.
        class_1799 remaining = stack.method_7972();

        // Two passes: matching partial stacks are topped up first, and only then do empty slots
        // take the rest. Example: 50 items, a slot holding 60 with max 64, and an empty slot; 4
        // merge into the 60 and 46 fill the empty slot.
        for (int slot = 0; slot < inventory.size() && !remaining.method_7960(); slot++) {
            class_1799 slotStack = inventory.get(slot);
            if (slotStack.method_7960() || !class_1799.method_31577(slotStack, remaining)) {
                continue;
            }

            int space = slotStack.method_7914() - slotStack.method_7947();
            if (space <= 0) {
                continue;
            }

            int moveCount = Math.min(remaining.method_7947(), space);
            slotStack.method_7933(moveCount);
            remaining.method_7934(moveCount);
            inventory.set(slot, slotStack);
        }

        for (int slot = 0; slot < inventory.size() && !remaining.method_7960(); slot++) {
            class_1799 slotStack = inventory.get(slot);
            if (!slotStack.method_7960()) {
                continue;
            }

            int moveCount = Math.min(remaining.method_7947(), remaining.method_7914());
            inventory.set(slot, remaining.method_46651(moveCount));
            remaining.method_7934(moveCount);
        }

        return remaining;
    }

    public class_1799 insertIntoInventory(class_1263 inventory, class_1799 stack) {
        class_1799 remaining = stack.method_7972();

        // Unlike the list version, one pass handles empty slots and merges in slot order. The
        // per-slot limit is the lower of the inventory's own limit and the item's max stack size.
        for (int slot = 0; slot < inventory.method_5439() && !remaining.method_7960(); slot++) {
            class_1799 slotStack = inventory.method_5438(slot);
            if (slotStack.method_7960()) {
                int moveCount = Math.min(remaining.method_7947(), Math.min(inventory.method_5444(), remaining.method_7914()));
                inventory.method_5447(slot, remaining.method_46651(moveCount));
                remaining.method_7934(moveCount);
                continue;
            }

            if (!class_1799.method_31577(slotStack, remaining)) {
                continue;
            }

            int space = Math.min(inventory.method_5444(), slotStack.method_7914()) - slotStack.method_7947();
            if (space <= 0) {
                continue;
            }

            int moveCount = Math.min(remaining.method_7947(), space);
            slotStack.method_7933(moveCount);
            remaining.method_7934(moveCount);
            inventory.method_5447(slot, slotStack);
        }

        // The inventory is marked dirty even when nothing moved.
        inventory.method_5431();
        return remaining;
    }

    private class_1799 insertIntoPocketStorage(class_1799 stack) {
        return this.insertIntoInventory(this.pocketInventory, stack);
    }

    /**
     * Handles what the pocket could not hold. It wears one item if the slot is usable and either
     * empty or worse, moving the old piece into the pocket first. It returns a copy with one item
     * fewer, or the input unchanged when nothing was worn.
     */
    private class_1799 equipFromStack(class_1799 stack) {
        if (stack.method_7960()) {
            return class_1799.field_8037;
        }

        class_1304 equipmentSlot = this.manager.entity().method_32326(stack);
        if (equipmentSlot == null || !this.manager.minion().canUseEquipmentSlot(equipmentSlot)) {
            return stack;
        }

        class_1799 currentStack = this.manager.entity().method_6118(equipmentSlot);
        if (!currentStack.method_7960() && !this.shouldReplaceEquipment(stack, currentStack, equipmentSlot)) {
            return stack;
        }

        if (!currentStack.method_7960()) {
            class_1799 remainder = this.insertIntoPocketStorage(currentStack.method_7972());
            if (!remainder.method_7960()) {
                return stack;
            }
        }

        class_1799 equippedStack = stack.method_46651(1);
        this.manager.entity().method_5673(equipmentSlot, equippedStack);

        class_1799 remaining = stack.method_7972();
        remaining.method_7934(1);
        return remaining.method_7960() ? class_1799.field_8037 : remaining;
    }

    private double getEquipmentScore(class_1799 stack, class_1304 slot) {
        // Items that are not armor, or armor for another slot, score 0, so any matching armor
        // beats them. Example: protection 3, toughness 2, max damage 200 with 50 damage taken
        // gives 300 + 20 + 150 = 470.
        if (!(stack.method_7909() instanceof class_1738 armorItem)) {
            return 0.0D;
        }

        if (armorItem.method_7685() != slot) {
            return 0.0D;
        }

        // Protection weighs most, then toughness, then remaining durability
        double score = armorItem.method_7687() * 100.0D;
        score += armorItem.method_26353() * 10.0D;
        if (stack.method_7963()) {
            score += Math.max(0, stack.method_7936() - stack.method_7919());
        }

        return score;
    }

    public void collectNearbyItemDrops(class_3218 world, class_2338 center) {
        // The box is 7 blocks wide on each axis around the block centre, so items up to 3.5 blocks
        // away are picked up.
        class_238 searchBox = class_238.method_30048(class_243.method_24953(center), 7.0D, 7.0D, 7.0D);
        for (class_1542 itemEntity : world.method_8390(class_1542.class, searchBox, entity -> true)) {
            class_1799 stack = itemEntity.method_6983();
            if (stack.method_7960()) {
                continue;
            }

            // insertIntoPocket works on copies, so the entity's own stack is untouched until the
            // entity is discarded or given the remainder. An unchanged count leaves the entity
            // alone.
            class_1799 remainder = this.insertIntoPocket(stack);
            if (remainder.method_7960()) {
                itemEntity.method_31472();
            } else if (remainder.method_7947() != stack.method_7947()) {
                itemEntity.method_6979(remainder);
            }
        }
    }

    public boolean isFavoriteFood(class_1799 stack) {
        // Matching is by item only, against the minion's favourite-food list.
        for (class_1792 favoriteFood : this.manager.minion().getFavoriteFoods()) {
            if (stack.method_31574(favoriteFood)) {
                return true;
            }
        }

        return false;
    }

    public void dropPocketInventory(class_3218 world) {
        for (int slot = 0; slot < this.pocketInventory.size(); slot++) {
            class_1799 stack = this.pocketInventory.get(slot);
            if (stack.method_7960()) {
                continue;
            }

            // Each stack is spawned as a copy at the minion's position and its slot emptied, so
            // the pocket ends up empty.
            world.method_8649(new class_1542(
                world,
                this.manager.entity().method_23317(),
                this.manager.entity().method_23318(),
                this.manager.entity().method_23321(),
                stack.method_7972()
            ));
            this.pocketInventory.set(slot, class_1799.field_8037);
        }
    }
}
