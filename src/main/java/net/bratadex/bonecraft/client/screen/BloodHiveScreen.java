/*
 * Draws the blood hive panel with three parts: a clickable selection slot showing the handler's
 * selected blood stack, a storage bar filled from the handler's progress value, and a wrapped list
 * of the mob types BloodDropSources gives for the selected blood type. The background pass works
 * in absolute coordinates offset by field_2776 and field_2800, while the foreground labels use
 * panel-relative ones such as HINT_X. A left click on the selection slot is sent as button id 0
 * and consumed before the parent sees it.
 */
package net.bratadex.bonecraft.client.screen;

import java.util.List;
import java.util.stream.Collectors;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_465;
import net.minecraft.class_5481;
import net.bratadex.bonecraft.blood.BloodDropSources;
import net.bratadex.bonecraft.screen.BloodHiveScreenHandler;

@Environment(EnvType.CLIENT)
public class BloodHiveScreen extends class_465<BloodHiveScreenHandler> {

    private static final class_2960 GENERIC_54_TEXTURE = class_2960.method_60655("minecraft", "textures/gui/container/generic_54.png");
    private static final int PANEL_WIDTH = 176;
    private static final int PANEL_HEIGHT = 146;
    private static final int SLOT_X = 79;
    private static final int SLOT_Y = 32;
    private static final int HINT_X = 8;
    private static final int HINT_Y = 18;
    private static final int STORAGE_LABEL_Y = 31;
    private static final int STORAGE_BAR_X = 8;
    private static final int STORAGE_BAR_Y = 42;
    private static final int STORAGE_BAR_WIDTH = 62;
    private static final int STORAGE_BAR_HEIGHT = 7;
    private static final int SELECTION_LABEL_Y = 54;
    private static final int SOURCES_LABEL_Y = 68;
    private static final int SOURCES_CONTENT_Y = 80;
    private static final int SOURCES_CONTENT_WIDTH = 160;
    private static final int SOURCES_LINE_HEIGHT = 9;

    public BloodHiveScreen(BloodHiveScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        this.field_2792 = PANEL_WIDTH;
        this.field_2779 = PANEL_HEIGHT;
        // FarmingPostScreen sets field_25270 to its inventory title y. Here 10000 lies far below
        // the 146-pixel panel, and this screen draws no player inventory.
        this.field_25270 = 10000;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        // Hovering the selection slot shows that stack's tooltip instead of the default hover
        // tooltip from method_2380, so the two never draw in the same frame.
        if (isInsideSelectionSlot(mouseX, mouseY)) {
            context.method_51446(this.field_22793, this.field_2797.getSelectedBloodStack(), mouseX, mouseY);
        } else {
            method_2380(context, mouseX, mouseY);
        }
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        int left = this.field_2776;
        int top = this.field_2800;
        int right = left + this.field_2792;
        int bottom = top + this.field_2779;
        // A vertical gradient fills the panel first, then 1-pixel edges are drawn over it. The top
        // and left edges use the lighter 0xFF755368 and the bottom and right use 0xFF09080A, which
        // gives a raised look. The slot and bar come last so they sit on top.
        context.method_25296(left, top, right, bottom, 0xFF181317, 0xFF281B22);
        context.method_25294(left, top, right, top + 1, 0xFF755368);
        context.method_25294(left, bottom - 1, right, bottom, 0xFF09080A);
        context.method_25294(left, top, left + 1, bottom, 0xFF755368);
        context.method_25294(right - 1, top, right, bottom, 0xFF09080A);
        drawSelectionSlot(context, left, top, mouseX, mouseY);
        drawStorageBar(context, left, top);
    }

    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        context.method_27535(this.field_22793, this.field_22785, HINT_X, 8, 0xF4E8D5);
        context.method_27535(this.field_22793, class_2561.method_43471("screen.bonecraft.blood_hive.hint"), HINT_X, HINT_Y, 0xA89A93);
        context.method_27535(this.field_22793, class_2561.method_43471("screen.bonecraft.blood_hive.storage"), HINT_X, STORAGE_LABEL_Y, 0xD8CDBA);
        context.method_27535(this.field_22793, class_2561.method_43469("screen.bonecraft.blood_hive.selection", selectedBloodLabel()), HINT_X, SELECTION_LABEL_Y, 0xD8CDBA);
        context.method_27535(this.field_22793, class_2561.method_43471("screen.bonecraft.blood_hive.sources"), HINT_X, SOURCES_LABEL_Y, 0xD8CDBA);
        drawSourceList(context);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only button 0 inside the 18x18 slot is intercepted. For example, with field_2776 at 100,
        // x from 179 up to but not including 197 hits. Any other click goes to the parent.
        if (isInsideSelectionSlot(mouseX, mouseY) && button == 0) {
            clickButton(0);
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    private void drawSelectionSlot(class_332 context, int left, int top, int mouseX, int mouseY) {
        int slotX = left + SLOT_X;
        int slotY = top + SLOT_Y;
        // Copies the 18x18 frame at (7,17) of the generic_54 texture. The item and its count
        // overlay are offset one pixel so they sit inside the frame, and the hover tint covers
        // only that inner 16x16 area.
        context.method_25302(GENERIC_54_TEXTURE, slotX, slotY, 7, 17, 18, 18);
        class_1799 stack = this.field_2797.getSelectedBloodStack();
        context.method_51427(stack, slotX + 1, slotY + 1);
        context.method_51431(this.field_22793, stack, slotX + 1, slotY + 1);
        if (isInsideSelectionSlot(mouseX, mouseY)) {
            context.method_25294(slotX + 1, slotY + 1, slotX + 17, slotY + 17, 0x40FFFFFF);
        }
    }

    private void drawStorageBar(class_332 context, int left, int top) {
        int barLeft = left + STORAGE_BAR_X;
        int barTop = top + STORAGE_BAR_Y;
        context.method_25294(barLeft, barTop, barLeft + STORAGE_BAR_WIDTH, barTop + STORAGE_BAR_HEIGHT, 0xFF09080A);
        // The handler is asked for a width out of 60, which is the bar's 62 pixels minus a 1-pixel
        // border on each side. The fill spans rows barTop+1 to barTop+6. For example, a result of
        // 30 fills from left+9 to left+39, and zero or less leaves only the dark frame.
        int fillWidth = this.field_2797.getBloodFillProgress(STORAGE_BAR_WIDTH - 2);
        if (fillWidth > 0) {
            context.method_25294(barLeft + 1, barTop + 1, barLeft + 1 + fillWidth, barTop + STORAGE_BAR_HEIGHT - 1, 0xFF8B1020);
        }
    }

    private class_2561 selectedBloodLabel() {
        // Builds the item translation key from the blood type's string. A type whose asString is X
        // gives item.bonecraft.X_blood_bottle.
        return class_2561.method_43471("item.bonecraft." + this.field_2797.getSelectedBloodType().asString() + "_blood_bottle");
    }

    private void drawSourceList(class_332 context) {
        String joinedNames = BloodDropSources.getMobTypes(this.field_2797.getSelectedBloodType()).stream()
            .map(type -> class_2561.method_43471(type.method_5882()).getString())
            .collect(Collectors.joining(", "));
        // The mob names are translated and joined with commas, then wrapped at 160 pixels. Each
        // wrapped line is drawn 9 pixels below the previous one, so three lines land at y 80, 89
        // and 98.
        List<class_5481> lines = this.field_22793.method_1728(class_2561.method_43470(joinedNames), SOURCES_CONTENT_WIDTH);
        int contentY = SOURCES_CONTENT_Y;
        for (class_5481 line : lines) {
            context.method_35720(this.field_22793, line, HINT_X, contentY, 0xA89A93);
            contentY += SOURCES_LINE_HEIGHT;
        }
    }

    private boolean isInsideSelectionSlot(double mouseX, double mouseY) {
        int slotLeft = this.field_2776 + SLOT_X;
        int slotTop = this.field_2800 + SLOT_Y;
        return mouseX >= slotLeft && mouseX < slotLeft + 18
            && mouseY >= slotTop && mouseY < slotTop + 18;
    }

    private void clickButton(int id) {
        // If field_22787 or its field_1761 is null, nothing is sent, yet method_25402 still
        // returns true. Otherwise the id goes to method_2900 together with the handler's
        // field_7763.
        if (this.field_22787 == null || this.field_22787.field_1761 == null) {
            return;
        }
        this.field_22787.field_1761.method_2900(this.field_2797.field_7763, id);
    }
}
