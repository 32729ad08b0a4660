// Stand-in for Minecraft's Inventory: Minecraft can't be had here.
package net.minecraft.world.entity.player;

import java.util.List;

import com.google.common.collect.ImmutableList;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Nameable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Unlike Minecraft, nothing here ticks held items or counts down pop times, and armor damage and
 * block break speed are absent.
 */
public class Inventory implements Container, Nameable {
    public static final int INVENTORY_SIZE = 36;
    private static final int SELECTION_SIZE = 9;
    public static final int SLOT_OFFHAND = 40;
    public static final int NOT_FOUND_INDEX = -1;

    public final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<NonNullList<ItemStack>> compartments = ImmutableList.of(this.items, this.armor, this.offhand);
    public int selected;
    public final Player player;
    private int timesChanged;

    public Inventory(Player player) {
        this.player = player;
    }

    public ItemStack getSelected() {
        return isHotbarSlot(this.selected) ? this.items.get(this.selected) : ItemStack.EMPTY;
    }

    public static int getSelectionSize() {
        return SELECTION_SIZE;
    }

    public static boolean isHotbarSlot(int slot) {
        return slot >= 0 && slot < SELECTION_SIZE;
    }

    private boolean hasRemainingSpaceForItem(ItemStack destination, ItemStack origin) {
        return !destination.isEmpty() && ItemStack.isSameItemSameComponents(destination, origin) && destination.isStackable()
                && destination.getCount() < this.getMaxStackSize(destination);
    }

    public int getFreeSlot() {
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i).isEmpty()) {
                return i;
            }
        }
        return NOT_FOUND_INDEX;
    }

    public int findSlotMatchingItem(ItemStack stack) {
        for (int i = 0; i < this.items.size(); i++) {
            if (!this.items.get(i).isEmpty() && ItemStack.isSameItemSameComponents(stack, this.items.get(i))) {
                return i;
            }
        }
        return NOT_FOUND_INDEX;
    }

    public int getSlotWithRemainingSpace(ItemStack stack) {
        if (this.hasRemainingSpaceForItem(this.getItem(this.selected), stack)) {
            return this.selected;
        }
        if (this.hasRemainingSpaceForItem(this.getItem(SLOT_OFFHAND), stack)) {
            return SLOT_OFFHAND;
        }
        for (int i = 0; i < this.items.size(); i++) {
            if (this.hasRemainingSpaceForItem(this.items.get(i), stack)) {
                return i;
            }
        }
        return NOT_FOUND_INDEX;
    }

    private int addResource(ItemStack stack) {
        int slot = this.getSlotWithRemainingSpace(stack);
        if (slot == NOT_FOUND_INDEX) {
            slot = this.getFreeSlot();
        }
        return slot == NOT_FOUND_INDEX ? stack.getCount() : this.addResource(slot, stack);
    }

    private int addResource(int slot, ItemStack stack) {
        int count = stack.getCount();
        ItemStack existing = this.getItem(slot);
        if (existing.isEmpty()) {
            existing = stack.copyWithCount(0);
            this.setItem(slot, existing);
        }
        int room = this.getMaxStackSize(existing) - existing.getCount();
        int moved = Math.min(count, room);
        if (moved == 0) {
            return count;
        }
        count -= moved;
        // Unlike Minecraft, the grown stack gets no pop time, so the pickup animation cue is not
        // set.
        existing.grow(moved);
        return count;
    }

    public boolean add(ItemStack stack) {
        return this.add(-1, stack);
    }

    public boolean add(int slot, ItemStack stack) {
        // Unlike Minecraft, an exception thrown while adding propagates as it is rather than being
        // wrapped in a crash report.
        if (stack.isEmpty()) {
            return false;
        }
        if (stack.isDamaged()) {
            if (slot == -1) {
                slot = this.getFreeSlot();
            }
            if (slot >= 0) {
                // Unlike Minecraft, the placed damaged stack gets no pop time.
                this.items.set(slot, stack.copyAndClear());
                return true;
            }
            if (this.player.getAbilities().instabuild) {
                stack.setCount(0);
                return true;
            }
            return false;
        }
        int remaining;
        do {
            remaining = stack.getCount();
            if (slot == -1) {
                stack.setCount(this.addResource(stack));
            } else {
                stack.setCount(this.addResource(slot, stack));
            }
        } while (!stack.isEmpty() && stack.getCount() < remaining);
        if (stack.getCount() == remaining && this.player.getAbilities().instabuild) {
            stack.setCount(0);
            return true;
        }
        return stack.getCount() < remaining;
    }

    public void placeItemBackInInventory(ItemStack stack) {
        while (!stack.isEmpty()) {
            int slot = this.getSlotWithRemainingSpace(stack);
            if (slot == NOT_FOUND_INDEX) {
                slot = this.getFreeSlot();
            }
            if (slot == NOT_FOUND_INDEX) {
                this.player.drop(stack, false);
                break;
            }
            int room = stack.getMaxStackSize() - this.getItem(slot).getCount();
            // Unlike Minecraft, no slot update packet is sent to a server player after each
            // placement.
            this.add(slot, stack.split(room));
        }
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        List<ItemStack> list = null;
        for (NonNullList<ItemStack> compartment : this.compartments) {
            if (slot < compartment.size()) {
                list = compartment;
                break;
            }
            slot -= compartment.size();
        }
        return list != null && !list.get(slot).isEmpty() ? ContainerHelper.removeItem(list, slot, amount) : ItemStack.EMPTY;
    }

    public void removeItem(ItemStack stack) {
        for (NonNullList<ItemStack> compartment : this.compartments) {
            for (int i = 0; i < compartment.size(); i++) {
                if (compartment.get(i) == stack) {
                    compartment.set(i, ItemStack.EMPTY);
                    break;
                }
            }
        }
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        NonNullList<ItemStack> list = null;
        for (NonNullList<ItemStack> compartment : this.compartments) {
            if (slot < compartment.size()) {
                list = compartment;
                break;
            }
            slot -= compartment.size();
        }
        if (list != null && !list.get(slot).isEmpty()) {
            ItemStack stack = list.get(slot);
            list.set(slot, ItemStack.EMPTY);
            return stack;
        }
        return ItemStack.EMPTY;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        NonNullList<ItemStack> list = null;
        for (NonNullList<ItemStack> compartment : this.compartments) {
            if (slot < compartment.size()) {
                list = compartment;
                break;
            }
            slot -= compartment.size();
        }
        if (list != null) {
            list.set(slot, stack);
        }
    }

    @Override
    public int getContainerSize() {
        return this.items.size() + this.armor.size() + this.offhand.size();
    }

    @Override
    public boolean isEmpty() {
        for (NonNullList<ItemStack> compartment : this.compartments) {
            for (ItemStack stack : compartment) {
                if (!stack.isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        for (NonNullList<ItemStack> compartment : this.compartments) {
            if (slot < compartment.size()) {
                return compartment.get(slot);
            }
            slot -= compartment.size();
        }
        return ItemStack.EMPTY;
    }

    public ItemStack getArmor(int slot) {
        return this.armor.get(slot);
    }

    public void dropAll() {
        for (List<ItemStack> compartment : this.compartments) {
            for (int i = 0; i < compartment.size(); i++) {
                ItemStack stack = compartment.get(i);
                if (!stack.isEmpty()) {
                    this.player.drop(stack, true, false);
                    compartment.set(i, ItemStack.EMPTY);
                }
            }
        }
    }

    @Override
    public void setChanged() {
        this.timesChanged++;
    }

    public int getTimesChanged() {
        return this.timesChanged;
    }

    @Override
    public boolean stillValid(Player player) {
        return player.canInteractWithEntity(this.player, 4.0);
    }

    public boolean contains(ItemStack stack) {
        for (List<ItemStack> compartment : this.compartments) {
            for (ItemStack item : compartment) {
                if (!item.isEmpty() && ItemStack.isSameItemSameComponents(item, stack)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean contains(Item item) {
        for (List<ItemStack> compartment : this.compartments) {
            for (ItemStack stack : compartment) {
                if (stack.is(item)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void replaceWith(Inventory other) {
        for (int i = 0; i < this.getContainerSize(); i++) {
            this.setItem(i, other.getItem(i));
        }
        this.selected = other.selected;
    }

    @Override
    public void clearContent() {
        for (List<ItemStack> compartment : this.compartments) {
            compartment.clear();
        }
    }

    public ListTag save(ListTag list) {
        for (int i = 0; i < this.items.size(); i++) {
            if (!this.items.get(i).isEmpty()) {
                CompoundTag tag = new CompoundTag();
                tag.putByte("Slot", (byte) i);
                list.add(this.items.get(i).save(this.player.registryAccess(), tag));
            }
        }
        for (int i = 0; i < this.armor.size(); i++) {
            if (!this.armor.get(i).isEmpty()) {
                CompoundTag tag = new CompoundTag();
                tag.putByte("Slot", (byte) (i + 100));
                list.add(this.armor.get(i).save(this.player.registryAccess(), tag));
            }
        }
        for (int i = 0; i < this.offhand.size(); i++) {
            if (!this.offhand.get(i).isEmpty()) {
                CompoundTag tag = new CompoundTag();
                tag.putByte("Slot", (byte) (i + 150));
                list.add(this.offhand.get(i).save(this.player.registryAccess(), tag));
            }
        }
        return list;
    }

    public void load(ListTag list) {
        this.items.clear();
        this.armor.clear();
        this.offhand.clear();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.getCompound(i);
            int slot = tag.getByte("Slot") & 255;
            ItemStack stack = ItemStack.parse(this.player.registryAccess(), tag).orElse(ItemStack.EMPTY);
            if (slot < this.items.size()) {
                this.items.set(slot, stack);
            } else if (slot >= 100 && slot < this.armor.size() + 100) {
                this.armor.set(slot - 100, stack);
            } else if (slot >= 150 && slot < this.offhand.size() + 150) {
                this.offhand.set(slot - 150, stack);
            }
        }
    }

    @Override
    public Component getName() {
        return Component.translatable("container.inventory");
    }
}
