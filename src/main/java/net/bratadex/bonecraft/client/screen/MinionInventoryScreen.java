/*
 * Draws a minion inventory screen out of colour fills plus one 18x18 slot cell cut from the
 * vanilla chest texture: a 3x3 pocket grid, up to six equipment slots, and the player's 3x9 grid
 * with hotbar. renderBg lays down the panel, three section frames and every slot cell, and
 * renderLabels then writes the headings on top. Which equipment slots appear depends entirely on
 * the menu's getAllowedEquipmentSlots list. The menu slot backing an equipment cell is found at
 * the pocket slot count plus that slot's position in the list, so the handler must order its slots
 * the same way. Only the background cells are drawn here, while item positions come from the
 * menu's own slots, so the two sets of coordinates have to agree.
 */
package net.bratadex.bonecraft.client.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.bratadex.bonecraft.minion.MinionInventoryScreenHandler;

public class MinionInventoryScreen extends AbstractContainerScreen<MinionInventoryScreenHandler> {
    /**
     * Only the 18x18 region at u=7, v=17 of this texture is used, as the background for every slot
     * cell.
     */
    private static final ResourceLocation GENERIC_54_TEXTURE =
        ResourceLocation.fromNamespaceAndPath("minecraft", "textures/gui/container/generic_54.png");

    /**
     * Assigned to imageWidth and imageHeight in the constructor, so super.init centres a 248x236
     * panel when it computes leftPos and topPos.
     */
    private static final int PANEL_WIDTH = 248;
    private static final int PANEL_HEIGHT = 236;
    /**
     * The pocket grid starts at (16,38) inside the panel with cells 18 pixels apart, so the last
     * cell of the 3x3 grid sits at (16+2*18, 38+2*18) = (52,74).
     */
    private static final int POCKET_START_X = 16;
    private static final int POCKET_START_Y = 38;
    private static final int POCKET_COLUMNS = 3;
    private static final int POCKET_ROWS = 3;
    private static final int SLOT_SIZE = 18;

    /**
     * EQUIPMENT_FRAME_X and EQUIPMENT_FRAME_Y place the equipment heading and the no-armour
     * notice. renderBg draws the frame itself from literal numbers, so moving the frame means
     * editing both places.
     */
    private static final int EQUIPMENT_FRAME_X = 128;
    private static final int EQUIPMENT_FRAME_Y = 20;
    private static final int EQUIPMENT_FRAME_WIDTH = 102;
    private static final int EQUIPMENT_FRAME_HEIGHT = 110;
    /**
     * Armour pieces share the x=150 column and the hands share x=188. Chest also reuses
     * EQUIPMENT_MAINHAND_Y (60) in getEquipmentSlotY, so changing that constant moves the chest
     * cell too.
     */
    private static final int EQUIPMENT_ARMOR_X = 150;
    private static final int EQUIPMENT_ARMOR_Y = 38;
    private static final int EQUIPMENT_HAND_X = 188;
    private static final int EQUIPMENT_MAINHAND_Y = 60;
    private static final int EQUIPMENT_OFFHAND_Y = 84;

    /**
     * Serves both as the y of the player inventory heading and as the base of the player grid,
     * which starts 12 pixels lower at 154.
     */
    private static final int PLAYER_INVENTORY_Y = 142;

    public MinionInventoryScreen(MinionInventoryScreenHandler handler, Inventory inventory, Component title) {
        super(handler, inventory, title);
        // These are set before init runs, so the superclass centring uses the custom panel size
        // rather than the default one.
        this.imageWidth = PANEL_WIDTH;
        this.imageHeight = PANEL_HEIGHT;
        this.inventoryLabelY = PLAYER_INVENTORY_Y;
    }

    @Override
    protected void init() {
        super.init();
        // Removes any widgets added during super.init, because this screen interacts only through
        // its slots.
        clearWidgets();
    }

    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float delta) {
        super.render(context, mouseX, mouseY, delta);
        // Runs after super.render, so the hovered-item tooltip is drawn above the slots and
        // labels.
        this.renderTooltip(context, mouseX, mouseY);
    }

    /**
     * The coordinates here are absolute screen positions, so every offset is added to leftPos and
     * topPos. The frames are drawn before the slot cells so the cells sit over the frame fill.
     */
    @Override
    protected void renderBg(GuiGraphics context, float delta, int mouseX, int mouseY) {
        int left = this.leftPos;
        int top = this.topPos;
        int right = left + this.imageWidth;
        int bottom = top + this.imageHeight;

        drawPanel(context, left, top, right, bottom);
        // The pocket frame spans x 8..110 and the equipment frame x 128..230, both from y 20 to
        // 130. The player frame runs from y 136 to 234, two pixels short of the 236 panel bottom.
        drawSectionFrame(context, left + 8, top + 20, 102, 110);
        drawSectionFrame(context, left + 128, top + 20, 102, 110);
        drawSectionFrame(context, left + 8, top + 136, 222, 98);

        drawPocketSlots(context, left, top);
        drawEquipmentSlots(context, left, top);
        drawPlayerInventorySlots(context, left, top);
    }

    @Override
    protected void renderLabels(GuiGraphics context, int mouseX, int mouseY) {
        // Centres the title on x=124, half the panel width. Like the other text here, it is placed
        // relative to the panel.
        drawCentered(context, this.title, this.imageWidth / 2, 10, 0xF4E8D5);
        context.drawString(this.font, Component.translatable("screen.bonecraft.minion_inventory.pocket"), 16, 26, 0xD8CDBA, false);
        context.drawString(this.font, Component.translatable("screen.bonecraft.minion_inventory.equipment"), EQUIPMENT_FRAME_X + 12, 26, 0xD8CDBA, false);
        context.drawString(this.font, this.playerInventoryTitle, 16, PLAYER_INVENTORY_Y, 0xD8CDBA, false);

        // When the menu allows no equipment slots, no equipment cells are drawn, and this notice
        // fills the empty frame centred on (184,60).
        if (!this.menu.hasAllowedEquipmentSlots()) {
            drawCentered(context, Component.translatable("screen.bonecraft.minion_inventory.cant_wear_armor"),
                EQUIPMENT_FRAME_X + 56, EQUIPMENT_FRAME_Y + 40, 0xD0C7B7);
        }
    }

    /**
     * Draws a vertical gradient with light top and left edges and dark bottom and right edges. An
     * extra inner line one pixel inside the top and left edges gives the panel a bevel.
     */
    private void drawPanel(GuiGraphics context, int left, int top, int right, int bottom) {
        context.fillGradient(left, top, right, bottom, 0xFF161419, 0xFF242129);
        context.fill(left, top, right, top + 1, 0xFF6F616A);
        context.fill(left, bottom - 1, right, bottom, 0xFF08070A);
        context.fill(left, top, left + 1, bottom, 0xFF6F616A);
        context.fill(right - 1, top, right, bottom, 0xFF08070A);
        context.fill(left + 1, top + 1, right - 1, top + 2, 0xFF332C34);
        context.fill(left + 1, top + 2, left + 2, bottom - 1, 0xFF332C34);
    }

    private void drawPocketSlots(GuiGraphics context, int left, int top) {
        for (int row = 0; row < POCKET_ROWS; row++) {
            for (int column = 0; column < POCKET_COLUMNS; column++) {
                drawVanillaSlot(context, left + POCKET_START_X + column * SLOT_SIZE,
                    top + POCKET_START_Y + row * SLOT_SIZE);
            }
        }
    }

    /**
     * Each slot checks the allowed list on its own, so this fixed order only decides drawing
     * order, not which slots appear.
     */
    private void drawEquipmentSlots(GuiGraphics context, int left, int top) {
        drawEquipmentSlot(context, left, top, EquipmentSlot.HEAD);
        drawEquipmentSlot(context, left, top, EquipmentSlot.CHEST);
        drawEquipmentSlot(context, left, top, EquipmentSlot.LEGS);
        drawEquipmentSlot(context, left, top, EquipmentSlot.FEET);
        drawEquipmentSlot(context, left, top, EquipmentSlot.MAINHAND);
        drawEquipmentSlot(context, left, top, EquipmentSlot.OFFHAND);
    }

    private void drawEquipmentSlot(GuiGraphics context, int left, int top, EquipmentSlot equipmentSlot) {
        // A slot the minion may not use gets no cell and no ghost at all, which leaves a gap in
        // the layout rather than shifting the other cells.
        if (!this.menu.getAllowedEquipmentSlots().contains(equipmentSlot)) {
            return;
        }

        int slotX = left + getEquipmentSlotX(equipmentSlot);
        int slotY = top + getEquipmentSlotY(equipmentSlot);
        drawVanillaSlot(context, slotX, slotY);

        // This is the slot's position in the allowed list, not its enum ordinal. For example, if
        // only MAINHAND and OFFHAND are allowed, OFFHAND gets index 1 and is backed by menu slot
        // pocketSlotCount+1.
        int handlerIndex = this.menu.getAllowedEquipmentSlots().indexOf(equipmentSlot);
        if (shouldDrawEquipmentGhost(equipmentSlot, handlerIndex)) {
            drawGhostItem(context, getEquipmentIcon(equipmentSlot), slotX, slotY);
        }
    }

    private int getEquipmentSlotX(EquipmentSlot slot) {
        return switch (slot) {
            case HEAD, CHEST, LEGS, FEET -> EQUIPMENT_ARMOR_X;
            case MAINHAND, OFFHAND -> EQUIPMENT_HAND_X;
            // Any other enum value falls back to the armour column.
            default -> EQUIPMENT_ARMOR_X;
        };
    }

    private int getEquipmentSlotY(EquipmentSlot slot) {
        return switch (slot) {
            case HEAD -> EQUIPMENT_ARMOR_Y;
            case CHEST -> EQUIPMENT_MAINHAND_Y;
            // The armour cells step down by 22 pixels: 38, 60, 82 and 104. Chest shares y=60 with
            // the main hand but sits in the other column.
            case LEGS -> 82;
            case FEET -> 104;
            case MAINHAND -> EQUIPMENT_MAINHAND_Y;
            case OFFHAND -> EQUIPMENT_OFFHAND_Y;
            default -> EQUIPMENT_ARMOR_Y;
        };
    }

    private void drawPlayerInventorySlots(GuiGraphics context, int left, int top) {
        int inventoryX = left + POCKET_START_X;
        // The grid starts at (16,154), and its three rows cover y 154..208.
        int inventoryY = top + PLAYER_INVENTORY_Y + 12;

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                drawVanillaSlot(context, inventoryX + column * SLOT_SIZE, inventoryY + row * SLOT_SIZE);
            }
        }

        // 58 = 3*18 + 4, so the hotbar at y 212 is separated from the grid by a 4-pixel gap. Its
        // cells end at 230, inside the player frame.
        int hotbarY = inventoryY + 58;
        for (int column = 0; column < 9; column++) {
            drawVanillaSlot(context, inventoryX + column * SLOT_SIZE, hotbarY);
        }
    }

    /**
     * Returns true only for an allowed slot whose backing menu slot is currently empty, so the
     * ghost icon disappears as soon as an item is placed there.
     */
    private boolean shouldDrawEquipmentGhost(EquipmentSlot slot, int equipmentIndex) {
        if (!this.menu.hasAllowedEquipmentSlots()) {
            return false;
        }

        if (!this.menu.getAllowedEquipmentSlots().contains(slot)) {
            return false;
        }

        return this.menu.getSlot(this.menu.getPocketSlotCount() + equipmentIndex).getItem().isEmpty();
    }

    /**
     * A new stack is built on every call, which means once per frame for each empty allowed slot.
     * Any other enum value yields an empty stack.
     */
    private ItemStack getEquipmentIcon(EquipmentSlot slot) {
        return switch (slot) {
            case HEAD -> new ItemStack(Items.IRON_HELMET);
            case CHEST -> new ItemStack(Items.IRON_CHESTPLATE);
            case LEGS -> new ItemStack(Items.IRON_LEGGINGS);
            case FEET -> new ItemStack(Items.IRON_BOOTS);
            case MAINHAND -> new ItemStack(Items.IRON_SWORD);
            case OFFHAND -> new ItemStack(Items.SHIELD);
            default -> ItemStack.EMPTY;
        };
    }

    private void drawGhostItem(GuiGraphics context, ItemStack stack, int x, int y) {
        // The pose is pushed and translated 100 units forward so the ghost sits above the slot
        // cell. popPose then restores the pose for the rest of the background.
        context.pose().pushPose();
        context.pose().translate(0.0F, 0.0F, 100.0F);
        context.renderItem(stack, x + 1, y + 1);
        // Laid over the same 16x16 area after the item, this dark fill with alpha 0x99 dims the
        // icon so it reads as a placeholder rather than a real item.
        context.fill(x + 1, y + 1, x + 17, y + 17, 0x99161419);
        context.pose().popPose();
    }

    private void drawVanillaSlot(GuiGraphics context, int x, int y) {
        context.blit(GENERIC_54_TEXTURE, x, y, 7, 17, 18, 18);
    }

    /**
     * The top and left edges are light, the bottom and right are dark, and the inside gets a
     * mostly transparent fill (alpha 0x44).
     */
    private void drawSectionFrame(GuiGraphics context, int x, int y, int width, int height) {
        context.fill(x, y, x + width, y + 1, 0xFF4D414A);
        context.fill(x, y + height - 1, x + width, y + height, 0xFF09080A);
        context.fill(x, y, x + 1, y + height, 0xFF4D414A);
        context.fill(x + width - 1, y, x + width, y + height, 0xFF09080A);
        context.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0x44100C12);
    }

    private void drawCentered(GuiGraphics context, Component text, int centerX, int y, int color) {
        int width = this.font.width(text);
        // Integer division centres the text to within a pixel. For example, text 50 wide centred
        // on 124 starts at x=99.
        context.drawString(this.font, text, centerX - width / 2, y, color, false);
    }
}
