/*
 * Builds the container menu that shows a minion's pocket items and allowed equipment slots next to
 * the player's main inventory and hotbar, and lets items be moved between them. The server
 * instance wraps the live minion, so every slot read and write goes straight to its pocket list
 * and equipped stacks. The client instance is built from the opening data written by
 * writeScreenOpeningData and uses plain stack lists of the same sizes. Slots are always added in
 * one fixed order: pocket, then equipment in canonical order, then 27 main-inventory slots, then 9
 * hotbar slots. The index fields and the shift-click logic depend on that layout, so server and
 * client must produce identical slot lists.
 */
package net.bratadex.bonecraft.minion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.class_1262;
import net.minecraft.class_1263;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1738;
import net.minecraft.class_1799;
import net.minecraft.class_2371;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.bratadex.bonecraft.entity.MinionEntity;
import net.bratadex.bonecraft.platform.MenuData;
import net.bratadex.bonecraft.registry.ModScreenHandlers;

public class MinionInventoryScreenHandler extends class_1703 {
    /**
     * The pocket grid has 9 cells. addMinionSlots creates only the cells whose index is below
     * pocketSlotCount, so a smaller pocket leaves the trailing cells out.
     */
    private static final int POCKET_COLUMNS = 3;
    private static final int POCKET_ROWS = 3;
    private static final int PLAYER_INV_COLUMNS = 9;
    private static final int PLAYER_INV_ROWS = 3;
    private static final int PLAYER_INVENTORY_START_X = 16;
    private static final int PLAYER_INVENTORY_START_Y = 154;
    private static final int POCKET_START_X = 16;
    private static final int POCKET_START_Y = 38;
    private static final int EQUIPMENT_ARMOR_X = 150;
    private static final int EQUIPMENT_ARMOR_Y = 38;
    private static final int EQUIPMENT_HAND_X = 188;
    private static final int EQUIPMENT_MAINHAND_Y = 60;
    private static final int EQUIPMENT_OFFHAND_Y = 84;
    /**
     * Pixel distance between neighbouring slot positions, used by the pocket grid and by both
     * player inventory rows.
     */
    private static final int SLOT_STEP = 18;
    /**
     * Canonical equipment order: the four armor-column slots from top to bottom, then the
     * main-hand-column slot, then the off-hand slot. orderEquipmentSlots sorts by position in this
     * list on both sides, so equipment index i means the same slot on server and client.
     */
    private static final List<class_1304> EQUIPMENT_SLOT_ORDER = List.of(
            class_1304.field_6169,
            class_1304.field_6174,
            class_1304.field_6172,
            class_1304.field_6166,
            class_1304.field_6173,
            class_1304.field_6171
    );

    private final UUID ownerUuid;
    private final UUID minionUuid;
    private final class_2960 minionTypeId;
    /**
     * Number of pocket slots, which is also the menu index where the equipment slots begin.
     */
    private final int pocketSlotCount;
    /**
     * Immutable list in canonical order. Position i is index i of the equipment inventory and menu
     * slot pocketSlotCount + i.
     */
    private final List<class_1304> allowedEquipmentSlots;
    /**
     * Null on the client. A non-null value selects the server-backed inventories and enables the
     * entity-based preferred-slot lookup.
     */
    private final MinionEntity serverMinion;
    private final class_1263 pocketInventory;
    private final class_1263 equipmentInventory;
    /**
     * Exclusive end of the minion slots: pocketSlotCount plus the equipment count. For example, 9
     * pocket slots and 6 equipment slots give 15.
     */
    private final int minionInventoryEndIndex;
    /**
     * Player slots follow the minion slots directly, so this equals minionInventoryEndIndex. With
     * the example above the 36 player slots occupy indices 15 to 50.
     */
    private final int playerInventoryStartIndex;

    /**
     * Client constructor. Java evaluates arguments left to right, so the fields are read in
     * exactly the order writeScreenOpeningData writes them: owner UUID, minion UUID, type id
     * string, pocket size, then the equipment list. Changing either side without the other breaks
     * decoding. The null minion selects the client-side inventories.
     */
    public MinionInventoryScreenHandler(int syncId, class_1661 playerInventory, MenuData buf) {
        this(syncId, playerInventory, buf.readUUID(), buf.readUUID(),
                class_2960.method_12829(buf.readUtf()), buf.readVarInt(),
                readAllowedEquipmentSlots(buf.buffer()), null);
    }

    /**
     * Server constructor. Sizes and slots come from the live minion, and the equipment set is
     * sorted into canonical order. The owner UUID here is the opening player's UUID, while the
     * client's copy comes from the owner value written in the opening data.
     */
    public MinionInventoryScreenHandler(int syncId, class_1661 playerInventory,
            class_1657 player, MinionEntity minion) {
        this(syncId, playerInventory, player.method_5667(), ((class_1297) minion).method_5667(),
                minion.getEntityTypeId(), minion.getPocketInventory().size(),
                orderEquipmentSlots(minion.getAllowedEquipmentSlots()), minion);
    }

    private MinionInventoryScreenHandler(int syncId, class_1661 playerInventory, UUID ownerUuid,
            UUID minionUuid, class_2960 minionTypeId, int pocketSlotCount,
            List<class_1304> allowedEquipmentSlots, MinionEntity serverMinion) {
        super(ModScreenHandlers.MINION_INVENTORY, syncId);
        this.ownerUuid = ownerUuid;
        this.minionUuid = minionUuid;
        this.minionTypeId = minionTypeId;
        this.pocketSlotCount = pocketSlotCount;
        // The server constructor passes in a freshly sorted list and the client constructor passes
        // in a freshly parsed one. Copying both into an immutable list keeps the slot mapping
        // fixed for the menu's lifetime.
        this.allowedEquipmentSlots = List.copyOf(allowedEquipmentSlots);
        this.serverMinion = serverMinion;
        this.pocketInventory = serverMinion == null
                ? new ClientPocketInventory(pocketSlotCount)
                : new ServerPocketInventory(serverMinion);
        this.equipmentInventory = serverMinion == null
                ? new ClientEquipmentInventory(this.allowedEquipmentSlots)
                : new ServerEquipmentInventory(serverMinion, this.allowedEquipmentSlots);

        // Minion slots must be added before player slots so they get the low indices the two index
        // fields assume. This call also has to come after the inventory and list assignments,
        // because EquipmentSlotEntry reads allowedEquipmentSlots in its constructor.
        this.addMinionSlots();
        this.addPlayerInventory(playerInventory);
        this.minionInventoryEndIndex = this.pocketSlotCount + this.allowedEquipmentSlots.size();
        this.playerInventoryStartIndex = this.minionInventoryEndIndex;
    }

    /**
     * Writes the opening data in the order the client constructor reads it. requireNonNull runs
     * before anything is written, so a minion without an owner throws and leaves the buffer
     * untouched. The equipment set is sorted here with the same comparator the server constructor
     * uses, so the client's slot indices match.
     */
    public static void writeScreenOpeningData(class_2540 buf, MinionEntity minion) {
        buf.method_10797(Objects.requireNonNull(minion.method_6139(), "Minion owner is required"));
        buf.method_10797(((class_1297) minion).method_5667());
        buf.method_10814(minion.getEntityTypeId().toString());
        buf.method_10804(minion.getPocketInventory().size());
        writeAllowedEquipmentSlots(buf, orderEquipmentSlots(minion.getAllowedEquipmentSlots()));
    }

    public UUID getOwnerUUID() {
        return this.ownerUuid;
    }

    public UUID getMinionUuid() {
        return this.minionUuid;
    }

    public class_2960 getMinionTypeId() {
        return this.minionTypeId;
    }

    public int getPocketSlotCount() {
        return this.pocketSlotCount;
    }

    public List<class_1304> getAllowedEquipmentSlots() {
        return this.allowedEquipmentSlots;
    }

    public boolean hasAllowedEquipmentSlots() {
        return !this.allowedEquipmentSlots.isEmpty();
    }

    public int getEquipmentSlotCount() {
        return this.allowedEquipmentSlots.size();
    }

    public int getMinionInventoryEndIndex() {
        return this.minionInventoryEndIndex;
    }

    public int getPlayerInventoryStartIndex() {
        return this.playerInventoryStartIndex;
    }

    /**
     * Indices outside 0 to pocketSlotCount - 1 return the empty stack instead of throwing. Valid
     * indices read the menu slot with the same number, because pocket slots come first.
     */
    public class_1799 getPocketStack(int slot) {
        if (slot < 0 || slot >= this.pocketSlotCount) {
            return class_1799.field_8037;
        }
        return this.method_7611(slot).method_7677();
    }

    /**
     * Finds the slot's position in the allowed list and offsets it by the pocket size. For
     * example, with 9 pocket slots the second allowed slot is menu slot 10. A slot that is not
     * allowed gives the empty stack.
     */
    public class_1799 getEquipmentStack(class_1304 slot) {
        int slotIndex = this.allowedEquipmentSlots.indexOf(slot);
        if (slotIndex < 0) {
            return class_1799.field_8037;
        }
        return this.method_7611(this.pocketSlotCount + slotIndex).method_7677();
    }

    /**
     * Shift-click transfer. A stack in a minion slot goes into the player range. A stack in a
     * player slot first tries the equipment range, if some allowed slot accepts it, and any
     * remainder goes to the pocket. It returns the empty stack when nothing moved, otherwise a
     * copy of the stack as it was before the move.
     */
    @Override
    public class_1799 method_7601(class_1657 player, int slotIndex) {
        class_1735 slot = this.method_7611(slotIndex);
        if (!slot.method_7681()) {
            return class_1799.field_8037;
        }
        class_1799 stack = slot.method_7677();
        // Insertion shrinks the stack in place, so this copy is what the later count comparison
        // and the return value use.
        class_1799 original = stack.method_7972();

        if (slotIndex < this.minionInventoryEndIndex) {
            // The reverse flag fills player slots from the highest index down. Because the hotbar
            // is added last, the hotbar is filled before the main inventory.
            if (!this.method_7616(stack, this.playerInventoryStartIndex, this.field_7761.size(), true)) {
                return class_1799.field_8037;
            }
        } else {
            boolean moved = false;
            // This check only decides whether to try the equipment range. Each equipment slot
            // still applies its own acceptance rule and its one-item limit during insertion.
            if (this.canUseEquipmentSlot(stack)) {
                moved = this.method_7616(stack, this.pocketSlotCount, this.minionInventoryEndIndex, false);
            }
            if (!stack.method_7960()) {
                // Using |= means a partial move into equipment still counts as success even if the
                // pocket accepts nothing.
                moved |= this.method_7616(stack, 0, this.pocketSlotCount, false);
            }
            if (!moved) {
                return class_1799.field_8037;
            }
        }

        // An emptied stack is replaced with the canonical empty stack. A partially moved stack
        // stays in the slot, which is only marked as changed.
        if (stack.method_7960()) {
            slot.method_53512(class_1799.field_8037);
        } else {
            slot.method_7668();
        }
        // An unchanged count means the inserts moved nothing. Returning the empty stack then stops
        // the shift-click without calling the slot's take handler.
        if (stack.method_7947() == original.method_7947()) {
            return class_1799.field_8037;
        }
        slot.method_7667(player, stack);
        return original;
    }

    /**
     * Requires the player to be the recorded owner and the minion to be resolvable. On the server
     * instance the minion must also still be alive. When the player's world is not a server world,
     * getMinion returns null and this is false.
     */
    @Override
    public boolean method_7597(class_1657 player) {
        return player.method_5667().equals(this.ownerUuid) && this.getMinion(player) != null;
    }

    /**
     * Every menu button id is rejected.
     */
    @Override
    public boolean method_7604(class_1657 player, int id) {
        return false;
    }

    /**
     * Pocket slots are laid out row by row, with index row * 3 + column. For example, row 1,
     * column 2 is pocket index 5 at x 52, y 56. Equipment slot i is backed by equipment inventory
     * index i and positioned by its slot type.
     */
    private void addMinionSlots() {
        for (int row = 0; row < POCKET_ROWS; ++row) {
            for (int column = 0; column < POCKET_COLUMNS; ++column) {
                int slot = row * POCKET_COLUMNS + column;
                if (slot < this.pocketSlotCount) {
                    this.method_7621(new PocketSlot(this.pocketInventory, slot,
                            POCKET_START_X + column * SLOT_STEP, POCKET_START_Y + row * SLOT_STEP));
                }
            }
        }

        for (int index = 0; index < this.allowedEquipmentSlots.size(); ++index) {
            class_1304 equipmentSlot = this.allowedEquipmentSlots.get(index);
            this.method_7621(new EquipmentSlotEntry(this.equipmentInventory, index,
                    this.getEquipmentSlotX(equipmentSlot), this.getEquipmentSlotY(equipmentSlot)));
        }
    }

    /**
     * The four armor-column slots share one x and the two hand slots share another. Any other enum
     * value falls back to the armor column.
     */
    private int getEquipmentSlotX(class_1304 slot) {
        return switch (slot) {
            case field_6166, field_6172, field_6174, field_6169 -> EQUIPMENT_ARMOR_X;
            case field_6173, field_6171 -> EQUIPMENT_HAND_X;
            default -> EQUIPMENT_ARMOR_X;
        };
    }

    /**
     * The armor-column slots stack from top to bottom in canonical order, the hand slots get their
     * own two rows, and any other value falls back to the top armor row.
     */
    private int getEquipmentSlotY(class_1304 slot) {
        return switch (slot) {
            case field_6169 -> EQUIPMENT_ARMOR_Y;
            case field_6174 -> 60;
            case field_6172 -> 82;
            case field_6166 -> 104;
            case field_6173 -> EQUIPMENT_MAINHAND_Y;
            case field_6171 -> EQUIPMENT_OFFHAND_Y;
            default -> EQUIPMENT_ARMOR_Y;
        };
    }

    /**
     * Main inventory slots use player inventory indices 9 to 35, filled row by row with column +
     * row * 9 + 9. For example, row 2, column 0 is index 27. The hotbar, indices 0 to 8, is added
     * afterwards as one row at a fixed y.
     */
    private void addPlayerInventory(class_1661 playerInventory) {
        for (int row = 0; row < PLAYER_INV_ROWS; ++row) {
            for (int column = 0; column < PLAYER_INV_COLUMNS; ++column) {
                this.method_7621(new class_1735(playerInventory, column + row * 9 + 9,
                        PLAYER_INVENTORY_START_X + column * SLOT_STEP,
                        PLAYER_INVENTORY_START_Y + row * SLOT_STEP));
            }
        }
        for (int column = 0; column < PLAYER_INV_COLUMNS; ++column) {
            this.method_7621(new class_1735(playerInventory, column,
                    PLAYER_INVENTORY_START_X + column * SLOT_STEP, 212));
        }
    }

    /**
     * Decides whether a shift-clicked stack may try the equipment range. It first tries the
     * stack's preferred slot. If that fails, it falls back to the main-hand-column slot. An empty
     * stack is never accepted.
     */
    private boolean canUseEquipmentSlot(class_1799 stack) {
        if (stack.method_7960()) {
            return false;
        }

        class_1304 preferredSlot = this.getPreferredEquipmentSlot(stack);
        if (preferredSlot != null && this.allowedEquipmentSlots.contains(preferredSlot)
                && this.canUseEquipmentSlot(preferredSlot, stack)) {
            return true;
        }
        return this.allowedEquipmentSlots.contains(class_1304.field_6173)
                && this.canUseEquipmentSlot(class_1304.field_6173, stack);
    }

    /**
     * A slot must be in the allowed list. An armor item fits only the slot its armor type names,
     * so it is refused by both hand slots. Any non-armor stack fits either hand slot and none of
     * the others.
     */
    private boolean canUseEquipmentSlot(class_1304 slot, class_1799 stack) {
        if (stack.method_7960()) {
            return false;
        }
        if (!this.allowedEquipmentSlots.contains(slot)) {
            return false;
        }
        if (stack.method_7909() instanceof class_1738 armorItem) {
            return armorItem.method_7685() == slot;
        }
        if (slot == class_1304.field_6173) {
            return true;
        }
        return slot == class_1304.field_6171;
    }

    /**
     * For an armor item this is its own slot. For other stacks only the server instance asks the
     * living minion. On the client the result is null, so shift-click there relies on the
     * main-hand fallback.
     */
    private class_1304 getPreferredEquipmentSlot(class_1799 stack) {
        if (stack.method_7960()) {
            return null;
        }
        if (stack.method_7909() instanceof class_1738 armorItem) {
            return armorItem.method_7685();
        }
        return this.serverMinion == null ? null : ((class_1309) this.serverMinion).method_32326(stack);
    }

    /**
     * On the server instance the held minion is returned only while it is alive. Otherwise the
     * UUID is looked up first in the player's server world, then in every world of the server. A
     * found entity that is not a MinionEntity is skipped.
     */
    private MinionEntity getMinion(class_1657 player) {
        if (this.serverMinion != null) {
            return ((class_1297) this.serverMinion).method_5805() ? this.serverMinion : null;
        }
        if (!(player.method_37908() instanceof class_3218 serverWorld)) {
            return null;
        }
        class_1297 entity = serverWorld.method_14190(this.minionUuid);
        if (entity instanceof MinionEntity minion) {
            return minion;
        }
        for (class_3218 world : serverWorld.method_8503().method_3738()) {
            class_1297 candidate = world.method_14190(this.minionUuid);
            if (candidate instanceof MinionEntity candidateMinion) {
                return candidateMinion;
            }
        }
        return null;
    }

    /**
     * Reads a count followed by that many enum ordinals. Out-of-range ordinals are dropped, so the
     * result can be shorter than the count read.
     */
    private static List<class_1304> readAllowedEquipmentSlots(class_2540 buf) {
        int count = buf.method_10816();
        List<class_1304> slots = new ArrayList<>(count);
        class_1304[] values = class_1304.values();
        for (int index = 0; index < count; ++index) {
            int ordinal = buf.method_10816();
            if (ordinal >= 0 && ordinal < values.length) {
                slots.add(values[ordinal]);
            }
        }
        return slots;
    }

    /**
     * Copies the set and sorts it into canonical order. List.sort is stable, so slots with equal
     * keys keep their incoming order.
     */
    private static List<class_1304> orderEquipmentSlots(Collection<class_1304> equipmentSlots) {
        List<class_1304> slots = new ArrayList<>(equipmentSlots);
        slots.sort((left, right) -> Integer.compare(slotOrder(left), slotOrder(right)));
        return slots;
    }

    /**
     * Slots in EQUIPMENT_SLOT_ORDER use their position. Any other slot sorts after all of them by
     * enum ordinal. For example, ordinal 7 gives the key 6 + 7 = 13.
     */
    private static int slotOrder(class_1304 slot) {
        int index = EQUIPMENT_SLOT_ORDER.indexOf(slot);
        return index >= 0 ? index : EQUIPMENT_SLOT_ORDER.size() + slot.ordinal();
    }

    /**
     * Ordinals depend on the enum's declaration order, so both sides must share the same enum for
     * readAllowedEquipmentSlots to decode the same slots.
     */
    private static void writeAllowedEquipmentSlots(class_2540 buf, List<class_1304> equipmentSlots) {
        buf.method_10804(equipmentSlots.size());
        for (class_1304 slot : equipmentSlots) {
            buf.method_10804(slot.ordinal());
        }
    }

    /**
     * Pocket cell. Its override caps the count at 64, and it accepts any non-empty stack.
     */
    private final class PocketSlot extends class_1735 {
        private PocketSlot(class_1263 inventory, int index, int x, int y) {
            super(inventory, index, x, y);
        }

        @Override
        public int method_7675() {
            return 64;
        }

        @Override
        public boolean method_7680(class_1799 stack) {
            return !stack.method_7960();
        }
    }

    /**
     * Equipment cell. It holds at most one item and accepts only stacks that pass
     * canUseEquipmentSlot for its slot. The slot is looked up by index in the outer allowed list,
     * so the index must lie within that list.
     */
    private final class EquipmentSlotEntry extends class_1735 {
        private final class_1304 equipmentSlot;

        private EquipmentSlotEntry(class_1263 inventory, int index, int x, int y) {
            super(inventory, index, x, y);
            this.equipmentSlot = allowedEquipmentSlots.get(index);
        }

        @Override
        public int method_7675() {
            return 1;
        }

        @Override
        public boolean method_7680(class_1799 stack) {
            return canUseEquipmentSlot(this.equipmentSlot, stack);
        }

        @Override
        public void method_53512(class_1799 stack) {
            super.method_53512(stack);
        }
    }

    /**
     * Client-side pocket: a fixed-size list prefilled with empty stacks. The setter stores the
     * given stack as is, and the mark-dirty override does nothing.
     */
    private static final class ClientPocketInventory implements class_1263 {
        private final class_2371<class_1799> stacks;

        private ClientPocketInventory(int size) {
            this.stacks = class_2371.method_10213(size, class_1799.field_8037);
        }

        @Override
        public int method_5439() {
            return this.stacks.size();
        }

        /**
         * Returns true only when every stack is empty, including when the list has zero size.
         */
        @Override
        public boolean method_5442() {
            for (class_1799 stack : this.stacks) {
                if (!stack.method_7960()) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public class_1799 method_5438(int slot) {
            return this.stacks.get(slot);
        }

        @Override
        public class_1799 method_5434(int slot, int amount) {
            return class_1262.method_5430(this.stacks, slot, amount);
        }

        @Override
        public class_1799 method_5441(int slot) {
            return class_1262.method_5428(this.stacks, slot);
        }

        @Override
        public void method_5447(int slot, class_1799 stack) {
            this.stacks.set(slot, stack);
        }

        @Override
        public void method_5431() {
        }

        @Override
        public boolean method_5443(class_1657 player) {
            return true;
        }

        @Override
        public void method_5448() {
            for (int index = 0; index < this.stacks.size(); ++index) {
                this.stacks.set(index, class_1799.field_8037);
            }
        }
    }

    /**
     * Client-side equipment: only the size of the slot list is used, to size a list prefilled with
     * empty stacks. Otherwise it behaves like the client pocket.
     */
    private static final class ClientEquipmentInventory implements class_1263 {
        private final class_2371<class_1799> stacks;

        private ClientEquipmentInventory(List<class_1304> allowedEquipmentSlots) {
            this.stacks = class_2371.method_10213(allowedEquipmentSlots.size(), class_1799.field_8037);
        }

        @Override
        public int method_5439() {
            return this.stacks.size();
        }

        @Override
        public boolean method_5442() {
            for (class_1799 stack : this.stacks) {
                if (!stack.method_7960()) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public class_1799 method_5438(int slot) {
            return this.stacks.get(slot);
        }

        @Override
        public class_1799 method_5434(int slot, int amount) {
            return class_1262.method_5430(this.stacks, slot, amount);
        }

        @Override
        public class_1799 method_5441(int slot) {
            return class_1262.method_5428(this.stacks, slot);
        }

        @Override
        public void method_5447(int slot, class_1799 stack) {
            this.stacks.set(slot, stack);
        }

        @Override
        public void method_5431() {
        }

        @Override
        public boolean method_5443(class_1657 player) {
            return true;
        }

        @Override
        public void method_5448() {
            for (int index = 0; index < this.stacks.size(); ++index) {
                this.stacks.set(index, class_1799.field_8037);
            }
        }
    }

    /**
     * Forwards every call to the minion's pocket list, so reads always reflect the entity's
     * current contents.
     */
    private static final class ServerPocketInventory implements class_1263 {
        private final MinionEntity minion;

        private ServerPocketInventory(MinionEntity minion) {
            this.minion = minion;
        }

        @Override
        public int method_5439() {
            return this.minion.getPocketInventory().size();
        }

        @Override
        public boolean method_5442() {
            return !this.minion.hasPocketItems();
        }

        @Override
        public class_1799 method_5438(int slot) {
            return this.minion.getPocketInventory().get(slot);
        }

        @Override
        public class_1799 method_5434(int slot, int amount) {
            class_1799 result = class_1262.method_5430(this.minion.getPocketInventory(), slot, amount);
            this.method_5431();
            return result;
        }

        @Override
        public class_1799 method_5441(int slot) {
            class_1799 result = class_1262.method_5428(this.minion.getPocketInventory(), slot);
            this.method_5431();
            return result;
        }

        @Override
        public void method_5447(int slot, class_1799 stack) {
            // Stores a copy, so the pocket does not share the caller's stack instance. After every
            // set it asks the minion's manager to run its auto-equip step.
            this.minion.getPocketInventory().set(slot, stack.method_7972());
            this.method_5431();
            this.minion.bonecraft$getMinionManager().inventory().autoEquipFromPocket();
        }

        @Override
        public void method_5431() {
        }

        @Override
        public boolean method_5443(class_1657 player) {
            return true;
        }

        @Override
        public void method_5448() {
            this.minion.clearPocketInventory();
        }
    }

    /**
     * Maps equipment inventory index i to allowedEquipmentSlots[i] and reads and writes that slot
     * directly on the living minion.
     */
    private static final class ServerEquipmentInventory implements class_1263 {
        private final class_1309 livingMinion;
        private final List<class_1304> allowedEquipmentSlots;

        private ServerEquipmentInventory(MinionEntity minion, List<class_1304> allowedEquipmentSlots) {
            this.livingMinion = (class_1309) minion;
            this.allowedEquipmentSlots = List.copyOf(allowedEquipmentSlots);
        }

        @Override
        public int method_5439() {
            return this.allowedEquipmentSlots.size();
        }

        @Override
        public boolean method_5442() {
            for (class_1304 slot : this.allowedEquipmentSlots) {
                if (!this.livingMinion.method_6118(slot).method_7960()) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public class_1799 method_5438(int slot) {
            class_1304 equipmentSlot = this.allowedEquipmentSlots.get(slot);
            return this.livingMinion.method_6118(equipmentSlot);
        }

        /**
         * An empty slot yields the empty stack. An amount at or above the count clears the slot
         * and returns the whole stack. Otherwise the split shrinks the current stack, which is
         * then equipped again. For example, 3 items with an amount of 1 returns 1 and leaves 2.
         */
        @Override
        public class_1799 method_5434(int slot, int amount) {
            class_1304 equipmentSlot = this.allowedEquipmentSlots.get(slot);
            class_1799 current = this.livingMinion.method_6118(equipmentSlot);
            if (current.method_7960()) {
                return class_1799.field_8037;
            }
            if (amount >= current.method_7947()) {
                this.livingMinion.method_5673(equipmentSlot, class_1799.field_8037);
                return current;
            }
            class_1799 result = current.method_7971(amount);
            this.livingMinion.method_5673(equipmentSlot, current);
            return result;
        }

        /**
         * Clears the slot and returns whatever it held, possibly the empty stack.
         */
        @Override
        public class_1799 method_5441(int slot) {
            class_1304 equipmentSlot = this.allowedEquipmentSlots.get(slot);
            class_1799 current = this.livingMinion.method_6118(equipmentSlot);
            this.livingMinion.method_5673(equipmentSlot, class_1799.field_8037);
            return current;
        }

        /**
         * Equips a copy with a count of 1, so a stack of 5 puts a single item in the slot. An
         * empty stack clears the slot.
         */
        @Override
        public void method_5447(int slot, class_1799 stack) {
            class_1304 equipmentSlot = this.allowedEquipmentSlots.get(slot);
            this.livingMinion.method_5673(equipmentSlot, stack.method_7960() ? class_1799.field_8037 : stack.method_46651(1));
        }

        @Override
        public void method_5431() {
        }

        @Override
        public boolean method_5443(class_1657 player) {
            return true;
        }

        /**
         * Clears only the allowed slots. Other equipment on the minion is left as it is.
         */
        @Override
        public void method_5448() {
            for (class_1304 slot : this.allowedEquipmentSlots) {
                this.livingMinion.method_5673(slot, class_1799.field_8037);
            }
        }
    }
}
