// Stand-in for Minecraft's SimpleContainer: Minecraft can't be had here.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final int size;
    private final NonNullList<ItemStack> items;

    public SimpleContainer(int size) {
        this.size = size;
        this.items = NonNullList.withSize(size, ItemStack.EMPTY);
    }

    public SimpleContainer(ItemStack... stacks) {
        this.size = stacks.length;
        this.items = NonNullList.of(ItemStack.EMPTY, stacks);
    }

    public NonNullList<ItemStack> getItems() {
        return this.items;
    }

    @Override
    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < this.items.size() ? this.items.get(slot) : ItemStack.EMPTY;
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack removed = ContainerHelper.removeItem(this.items, slot, amount);
        if (!removed.isEmpty()) {
            this.setChanged();
        }
        return removed;
    }

    public ItemStack addItem(ItemStack stack) {
        if (stack.isEmpty()) {
            return ItemStack.EMPTY;
        }
        ItemStack remaining = stack.copy();
        this.moveItemToOccupiedSlotsWithSameType(remaining);
        if (remaining.isEmpty()) {
            return ItemStack.EMPTY;
        }
        this.moveItemToEmptySlots(remaining);
        return remaining.isEmpty() ? ItemStack.EMPTY : remaining;
    }

    public boolean canAddItem(ItemStack stack) {
        for (ItemStack existing : this.items) {
            if (existing.isEmpty() || ItemStack.isSameItemSameComponents(existing, stack) && existing.getCount() < existing.getMaxStackSize()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = this.items.get(slot);
        if (stack.isEmpty()) {
            return ItemStack.EMPTY;
        }
        this.items.set(slot, ItemStack.EMPTY);
        return stack;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        this.items.set(slot, stack);
        stack.limitSize(this.getMaxStackSize(stack));
        this.setChanged();
    }

    @Override
    public int getContainerSize() {
        return this.size;
    }

    @Override
    public boolean isEmpty() {
        for (ItemStack stack : this.items) {
            if (!stack.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Does nothing in this stub. Minecraft's SimpleContainer passes itself to each registered
     * listener here. So removeItem, setItem, addItem and clearContent change slots without
     * notifying anyone.
     */
    @Override
    public void setChanged() {
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    @Override
    public void clearContent() {
        this.items.clear();
        this.setChanged();
    }

    private void moveItemToEmptySlots(ItemStack stack) {
        for (int i = 0; i < this.size; i++) {
            if (this.getItem(i).isEmpty()) {
                this.setItem(i, stack.copyAndClear());
                return;
            }
        }
    }

    private void moveItemToOccupiedSlotsWithSameType(ItemStack stack) {
        for (int i = 0; i < this.size; i++) {
            ItemStack existing = this.getItem(i);
            if (ItemStack.isSameItemSameComponents(existing, stack)) {
                int room = Math.min(this.getMaxStackSize(existing), existing.getMaxStackSize()) - existing.getCount();
                int moved = Math.min(stack.getCount(), room);
                if (moved > 0) {
                    existing.grow(moved);
                    stack.shrink(moved);
                    this.setChanged();
                }
                if (stack.isEmpty()) {
                    return;
                }
            }
        }
    }

    /**
     * Lists every slot, empty ones included. Minecraft's SimpleContainer lists only the non-empty
     * stacks.
     */
    @Override
    public String toString() {
        return this.items.toString();
    }
}
