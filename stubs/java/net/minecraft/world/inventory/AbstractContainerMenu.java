// Stand-in for Minecraft's AbstractContainerMenu: Minecraft can't be had here.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import net.minecraft.core.NonNullList;
import net.minecraft.util.Mth;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public static final int SLOT_CLICKED_OUTSIDE = -999;
    public static final int QUICKCRAFT_TYPE_CHARITABLE = 0;
    public static final int QUICKCRAFT_TYPE_GREEDY = 1;
    public static final int QUICKCRAFT_TYPE_CLONE = 2;
    public static final int QUICKCRAFT_HEADER_START = 0;
    public static final int QUICKCRAFT_HEADER_CONTINUE = 1;
    public static final int QUICKCRAFT_HEADER_END = 2;
    public static final int CARRIED_SLOT_SIZE = Integer.MAX_VALUE;

    private final NonNullList<ItemStack> lastSlots = NonNullList.create();
    public final NonNullList<Slot> slots = NonNullList.create();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;
    private final NonNullList<ItemStack> remoteSlots = NonNullList.create();
    private final List<Integer> remoteDataSlots = new ArrayList<>();
    private ItemStack remoteCarried = ItemStack.EMPTY;
    private int stateId;
    private final MenuType<?> menuType;
    public final int containerId;
    private int quickcraftType = -1;
    private int quickcraftStatus;
    private final Set<Slot> quickcraftSlots = new LinkedHashSet<>();
    private ContainerSynchronizer synchronizer;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (this.menuType == null) {
            throw new UnsupportedOperationException("Unable to construct this menu by type");
        }
        return this.menuType;
    }

    protected static void checkContainerSize(Container container, int minSize) {
        int size = container.getContainerSize();
        if (size < minSize) {
            throw new IllegalArgumentException("Container size " + size + " is smaller than expected " + minSize);
        }
    }

    protected Slot addSlot(Slot slot) {
        slot.index = this.slots.size();
        this.slots.add(slot);
        this.lastSlots.add(ItemStack.EMPTY);
        this.remoteSlots.add(ItemStack.EMPTY);
        return slot;
    }

    protected DataSlot addDataSlot(DataSlot dataSlot) {
        this.dataSlots.add(dataSlot);
        this.remoteDataSlots.add(0);
        return dataSlot;
    }

    protected void addDataSlots(ContainerData data) {
        for (int i = 0; i < data.getCount(); i++) {
            this.addDataSlot(DataSlot.forContainer(data, i));
        }
    }

    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
        this.sendAllDataToRemote();
    }

    public void sendAllDataToRemote() {
        for (int i = 0; i < this.slots.size(); i++) {
            this.remoteSlots.set(i, this.slots.get(i).getItem().copy());
        }
        this.remoteCarried = this.getCarried().copy();
        int[] data = new int[this.dataSlots.size()];
        for (int i = 0; i < this.dataSlots.size(); i++) {
            data[i] = this.dataSlots.get(i).get();
            this.remoteDataSlots.set(i, data[i]);
        }
        if (this.synchronizer != null) {
            this.synchronizer.sendInitialData(this, this.remoteSlots, this.remoteCarried, data);
        }
    }

    public NonNullList<ItemStack> getItems() {
        NonNullList<ItemStack> items = NonNullList.create();
        for (Slot slot : this.slots) {
            items.add(slot.getItem());
        }
        return items;
    }

    /**
     * No slot or data listeners are told of changes here, unlike Minecraft, where every added
     * ContainerListener is called when a slot or data value changes.
     */
    public void broadcastChanges() {
        for (int i = 0; i < this.slots.size(); i++) {
            ItemStack current = this.slots.get(i).getItem();
            if (!ItemStack.matches(this.lastSlots.get(i), current)) {
                this.lastSlots.set(i, current.copy());
            }
            if (!ItemStack.matches(this.remoteSlots.get(i), current)) {
                ItemStack copy = current.copy();
                this.remoteSlots.set(i, copy);
                if (this.synchronizer != null) {
                    this.synchronizer.sendSlotChange(this, i, copy);
                }
            }
        }
        if (!ItemStack.matches(this.getCarried(), this.remoteCarried)) {
            this.remoteCarried = this.getCarried().copy();
            if (this.synchronizer != null) {
                this.synchronizer.sendCarriedChange(this, this.remoteCarried);
            }
        }
        for (int i = 0; i < this.dataSlots.size(); i++) {
            DataSlot dataSlot = this.dataSlots.get(i);
            int value = dataSlot.get();
            dataSlot.checkAndClearUpdateFlag();
            if (this.remoteDataSlots.get(i) != value) {
                this.remoteDataSlots.set(i, value);
                if (this.synchronizer != null) {
                    this.synchronizer.sendDataChange(this, i, value);
                }
            }
        }
    }

    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    public Slot getSlot(int index) {
        return this.slots.get(index);
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    /**
     * Unlike Minecraft, which turns an exception thrown during a click into a crash report, this
     * stub calls doClick directly.
     */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        this.doClick(slotId, button, clickType, player);
    }

    private void doClick(int slotId, int button, ClickType clickType, Player player) {
        Inventory inventory = player.getInventory();
        if (clickType == ClickType.QUICK_CRAFT) {
            this.doQuickCraft(slotId, button, player);
        } else if (this.quickcraftStatus != 0) {
            this.resetQuickCraft();
        } else if ((clickType == ClickType.PICKUP || clickType == ClickType.QUICK_MOVE) && (button == 0 || button == 1)) {
            ClickAction action = button == 0 ? ClickAction.PRIMARY : ClickAction.SECONDARY;
            if (slotId == SLOT_CLICKED_OUTSIDE) {
                if (!this.getCarried().isEmpty()) {
                    if (action == ClickAction.PRIMARY) {
                        player.drop(this.getCarried(), true);
                        this.setCarried(ItemStack.EMPTY);
                    } else {
                        player.drop(this.getCarried().split(1), true);
                    }
                }
            } else if (clickType == ClickType.QUICK_MOVE) {
                if (slotId < 0) {
                    return;
                }
                Slot slot = this.slots.get(slotId);
                if (!slot.mayPickup(player)) {
                    return;
                }
                ItemStack moved = this.quickMoveStack(player, slotId);
                while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) {
                    moved = this.quickMoveStack(player, slotId);
                }
            } else {
                if (slotId < 0) {
                    return;
                }
                Slot slot = this.slots.get(slotId);
                ItemStack slotStack = slot.getItem();
                ItemStack carriedStack = this.getCarried();
                // Unlike Minecraft, this stub does not first let the carried or slot item handle
                // the click itself, so bundles get no special click behaviour.
                if (slotStack.isEmpty()) {
                    if (!carriedStack.isEmpty()) {
                        int amount = action == ClickAction.PRIMARY ? carriedStack.getCount() : 1;
                        this.setCarried(slot.safeInsert(carriedStack, amount));
                    }
                } else if (slot.mayPickup(player)) {
                    if (carriedStack.isEmpty()) {
                        int amount = action == ClickAction.PRIMARY ? slotStack.getCount() : (slotStack.getCount() + 1) / 2;
                        Optional<ItemStack> taken = slot.tryRemove(amount, Integer.MAX_VALUE, player);
                        taken.ifPresent(stack -> {
                            this.setCarried(stack);
                            slot.onTake(player, stack);
                        });
                    } else if (slot.mayPlace(carriedStack)) {
                        if (ItemStack.isSameItemSameComponents(slotStack, carriedStack)) {
                            int amount = action == ClickAction.PRIMARY ? carriedStack.getCount() : 1;
                            this.setCarried(slot.safeInsert(carriedStack, amount));
                        } else if (carriedStack.getCount() <= slot.getMaxStackSize(carriedStack)) {
                            this.setCarried(slotStack);
                            slot.setByPlayer(carriedStack);
                        }
                    } else if (ItemStack.isSameItemSameComponents(slotStack, carriedStack)) {
                        Optional<ItemStack> taken = slot.tryRemove(slotStack.getCount(), carriedStack.getMaxStackSize() - carriedStack.getCount(), player);
                        taken.ifPresent(stack -> {
                            carriedStack.grow(stack.getCount());
                            slot.onTake(player, stack);
                        });
                    }
                }
                slot.setChanged();
            }
        } else if (clickType == ClickType.SWAP && (button >= 0 && button < 9 || button == 40)) {
            ItemStack inventoryStack = inventory.getItem(button);
            Slot slot = this.slots.get(slotId);
            ItemStack slotStack = slot.getItem();
            if (!inventoryStack.isEmpty() || !slotStack.isEmpty()) {
                if (inventoryStack.isEmpty()) {
                    if (slot.mayPickup(player)) {
                        inventory.setItem(button, slotStack);
                        slot.onSwapCraft(slotStack.getCount());
                        slot.setByPlayer(ItemStack.EMPTY);
                        slot.onTake(player, slotStack);
                    }
                } else if (slotStack.isEmpty()) {
                    if (slot.mayPlace(inventoryStack)) {
                        int max = slot.getMaxStackSize(inventoryStack);
                        if (inventoryStack.getCount() > max) {
                            slot.setByPlayer(inventoryStack.split(max));
                        } else {
                            inventory.setItem(button, ItemStack.EMPTY);
                            slot.setByPlayer(inventoryStack);
                        }
                    }
                } else if (slot.mayPickup(player) && slot.mayPlace(inventoryStack)) {
                    int max = slot.getMaxStackSize(inventoryStack);
                    if (inventoryStack.getCount() > max) {
                        slot.setByPlayer(inventoryStack.split(max));
                        slot.onTake(player, slotStack);
                        if (!inventory.add(slotStack)) {
                            player.drop(slotStack, true);
                        }
                    } else {
                        inventory.setItem(button, slotStack);
                        slot.setByPlayer(inventoryStack);
                        slot.onTake(player, slotStack);
                    }
                }
            }
        } else if (clickType == ClickType.CLONE && player.hasInfiniteMaterials() && this.getCarried().isEmpty() && slotId >= 0) {
            Slot slot = this.slots.get(slotId);
            if (slot.hasItem()) {
                ItemStack stack = slot.getItem();
                this.setCarried(stack.copyWithCount(stack.getMaxStackSize()));
            }
        } else if (clickType == ClickType.THROW && this.getCarried().isEmpty() && slotId >= 0) {
            Slot slot = this.slots.get(slotId);
            int amount = button == 0 ? 1 : slot.getItem().getCount();
            ItemStack thrown = slot.safeTake(amount, Integer.MAX_VALUE, player);
            player.drop(thrown, true);
        } else if (clickType == ClickType.PICKUP_ALL && slotId >= 0) {
            Slot clicked = this.slots.get(slotId);
            ItemStack carriedStack = this.getCarried();
            if (!carriedStack.isEmpty() && (!clicked.hasItem() || !clicked.mayPickup(player))) {
                int start = button == 0 ? 0 : this.slots.size() - 1;
                int step = button == 0 ? 1 : -1;
                for (int pass = 0; pass < 2; pass++) {
                    for (int i = start; i >= 0 && i < this.slots.size() && carriedStack.getCount() < carriedStack.getMaxStackSize(); i += step) {
                        Slot slot = this.slots.get(i);
                        if (slot.hasItem() && canItemQuickReplace(slot, carriedStack, true) && slot.mayPickup(player) && this.canTakeItemForPickAll(carriedStack, slot)) {
                            ItemStack stack = slot.getItem();
                            if (pass != 0 || stack.getCount() != stack.getMaxStackSize()) {
                                ItemStack taken = slot.safeTake(stack.getCount(), carriedStack.getMaxStackSize() - carriedStack.getCount(), player);
                                carriedStack.grow(taken.getCount());
                            }
                        }
                    }
                }
            }
        }
    }

    private void doQuickCraft(int slotId, int button, Player player) {
        int previousStatus = this.quickcraftStatus;
        this.quickcraftStatus = getQuickcraftHeader(button);
        if ((previousStatus != QUICKCRAFT_HEADER_CONTINUE || this.quickcraftStatus != QUICKCRAFT_HEADER_END) && previousStatus != this.quickcraftStatus) {
            this.resetQuickCraft();
        } else if (this.getCarried().isEmpty()) {
            this.resetQuickCraft();
        } else if (this.quickcraftStatus == QUICKCRAFT_HEADER_START) {
            this.quickcraftType = getQuickcraftType(button);
            if (isValidQuickcraftType(this.quickcraftType, player)) {
                this.quickcraftStatus = QUICKCRAFT_HEADER_CONTINUE;
                this.quickcraftSlots.clear();
            } else {
                this.resetQuickCraft();
            }
        } else if (this.quickcraftStatus == QUICKCRAFT_HEADER_CONTINUE) {
            if (slotId < 0 || slotId >= this.slots.size()) {
                return;
            }
            Slot slot = this.slots.get(slotId);
            ItemStack carriedStack = this.getCarried();
            if (canItemQuickReplace(slot, carriedStack, true) && slot.mayPlace(carriedStack)
                    && (this.quickcraftType == QUICKCRAFT_TYPE_CLONE || carriedStack.getCount() > this.quickcraftSlots.size())
                    && this.canDragTo(slot)) {
                this.quickcraftSlots.add(slot);
            }
        } else if (this.quickcraftStatus == QUICKCRAFT_HEADER_END) {
            if (!this.quickcraftSlots.isEmpty()) {
                if (this.quickcraftSlots.size() == 1) {
                    int index = this.quickcraftSlots.iterator().next().index;
                    int type = this.quickcraftType;
                    this.resetQuickCraft();
                    this.doClick(index, type, ClickType.PICKUP, player);
                    return;
                }
                ItemStack template = this.getCarried().copy();
                if (template.isEmpty()) {
                    this.resetQuickCraft();
                    return;
                }
                int remaining = this.getCarried().getCount();
                for (Slot slot : this.quickcraftSlots) {
                    ItemStack carriedStack = this.getCarried();
                    if (slot != null && canItemQuickReplace(slot, carriedStack, true) && slot.mayPlace(carriedStack)
                            && (this.quickcraftType == QUICKCRAFT_TYPE_CLONE || carriedStack.getCount() >= this.quickcraftSlots.size())
                            && this.canDragTo(slot)) {
                        int existing = slot.hasItem() ? slot.getItem().getCount() : 0;
                        int max = Math.min(template.getMaxStackSize(), slot.getMaxStackSize(template));
                        int newCount = Math.min(getQuickCraftPlaceCount(this.quickcraftSlots, this.quickcraftType, template) + existing, max);
                        remaining -= newCount - existing;
                        slot.setByPlayer(template.copyWithCount(newCount));
                    }
                }
                template.setCount(remaining);
                this.setCarried(template);
            }
            this.resetQuickCraft();
        } else {
            this.resetQuickCraft();
        }
    }

    public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) {
        return true;
    }

    /**
     * This runs on both sides and never checks for a dead or disconnected player, unlike
     * Minecraft, which only drops the carried stack in that case and otherwise puts it back in the
     * inventory.
     */
    public void removed(Player player) {
        ItemStack carriedStack = this.getCarried();
        if (!carriedStack.isEmpty()) {
            if (!player.getInventory().add(carriedStack)) {
                player.drop(carriedStack, false);
            }
            this.setCarried(ItemStack.EMPTY);
        }
    }

    /**
     * Unlike Minecraft, which drops the contents when the player is dead or disconnected and puts
     * them back in the inventory otherwise, this stub has no such check.
     */
    protected void clearContainer(Player player, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack stack = container.removeItemNoUpdate(i);
            if (!stack.isEmpty() && !player.getInventory().add(stack)) {
                player.drop(stack, false);
            }
        }
    }

    public void setItem(int slotId, int stateId, ItemStack stack) {
        this.getSlot(slotId).set(stack);
        this.stateId = stateId;
    }

    public void setData(int id, int value) {
        this.dataSlots.get(id).set(value);
    }

    public abstract boolean stillValid(Player player);

    protected boolean moveItemStackTo(ItemStack stack, int startIndex, int endIndex, boolean reverseDirection) {
        boolean moved = false;
        int i = reverseDirection ? endIndex - 1 : startIndex;
        if (stack.isStackable()) {
            while (!stack.isEmpty() && (reverseDirection ? i >= startIndex : i < endIndex)) {
                Slot slot = this.slots.get(i);
                ItemStack target = slot.getItem();
                if (!target.isEmpty() && ItemStack.isSameItemSameComponents(stack, target)) {
                    int total = target.getCount() + stack.getCount();
                    int max = slot.getMaxStackSize(target);
                    if (total <= max) {
                        stack.setCount(0);
                        target.setCount(total);
                        slot.setChanged();
                        moved = true;
                    } else if (target.getCount() < max) {
                        stack.shrink(max - target.getCount());
                        target.setCount(max);
                        slot.setChanged();
                        moved = true;
                    }
                }
                i += reverseDirection ? -1 : 1;
            }
        }
        if (!stack.isEmpty()) {
            i = reverseDirection ? endIndex - 1 : startIndex;
            while (reverseDirection ? i >= startIndex : i < endIndex) {
                Slot slot = this.slots.get(i);
                ItemStack target = slot.getItem();
                if (target.isEmpty() && slot.mayPlace(stack)) {
                    int max = slot.getMaxStackSize(stack);
                    slot.setByPlayer(stack.split(Math.min(stack.getCount(), max)));
                    slot.setChanged();
                    moved = true;
                    break;
                }
                i += reverseDirection ? -1 : 1;
            }
        }
        return moved;
    }

    public static int getQuickcraftType(int eventData) {
        return eventData >> 2 & 3;
    }

    public static int getQuickcraftHeader(int eventData) {
        return eventData & 3;
    }

    public static boolean isValidQuickcraftType(int type, Player player) {
        return type == QUICKCRAFT_TYPE_CHARITABLE || type == QUICKCRAFT_TYPE_GREEDY || type == QUICKCRAFT_TYPE_CLONE && player.hasInfiniteMaterials();
    }

    protected void resetQuickCraft() {
        this.quickcraftStatus = 0;
        this.quickcraftSlots.clear();
    }

    public static boolean canItemQuickReplace(Slot slot, ItemStack stack, boolean stackSizeMatters) {
        boolean empty = slot == null || !slot.hasItem();
        if (!empty && ItemStack.isSameItemSameComponents(stack, slot.getItem())) {
            return slot.getItem().getCount() + (stackSizeMatters ? 0 : stack.getCount()) <= stack.getMaxStackSize();
        }
        return empty;
    }

    public static int getQuickCraftPlaceCount(Set<Slot> slots, int type, ItemStack stack) {
        return switch (type) {
            case QUICKCRAFT_TYPE_CHARITABLE -> Mth.floor((float) stack.getCount() / (float) slots.size());
            case QUICKCRAFT_TYPE_GREEDY -> 1;
            case QUICKCRAFT_TYPE_CLONE -> stack.getMaxStackSize();
            default -> stack.getCount();
        };
    }

    public boolean canDragTo(Slot slot) {
        return true;
    }

    public void setCarried(ItemStack stack) {
        this.carried = stack;
    }

    public ItemStack getCarried() {
        return this.carried;
    }

    public int getStateId() {
        return this.stateId;
    }

    public int incrementStateId() {
        this.stateId = this.stateId + 1 & 32767;
        return this.stateId;
    }
}
