/*
 * Draws the farming post panel: a title, two translated hint lines, a seed slot showing the
 * handler's seed stack or FarmingSeedSettings' default when that stack is empty, and frames for 27
 * player inventory slots plus 9 hotbar slots. The background pass paints the frames and the seed
 * item at absolute positions, and the foreground pass places labels in panel-relative coordinates.
 */
package net.bratadex.bonecraft.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_465;
import net.bratadex.bonecraft.minion.job.FarmingSeedSettings;
import net.bratadex.bonecraft.screen.FarmingPostScreenHandler;

@Environment(EnvType.CLIENT)
public class FarmingPostScreen extends class_465<FarmingPostScreenHandler> {

    private static final class_2960 GENERIC_54_TEXTURE = class_2960.method_60655("minecraft", "textures/gui/container/generic_54.png");
    private static final int PANEL_WIDTH = 176;
    private static final int PANEL_HEIGHT = 166;
    private static final int SEED_SLOT_X = 79;
    private static final int SEED_SLOT_Y = 50;
    private static final int SEED_LABEL_Y = 40;
    private static final int FARMING_HINT_X = 8;
    private static final int FARMING_HINT_LINE_1_Y = 18;
    private static final int FARMING_HINT_LINE_2_Y = 30;
    private static final int PLAYER_INVENTORY_TITLE_Y = 72;

    public FarmingPostScreen(FarmingPostScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        this.field_2792 = PANEL_WIDTH;
        this.field_2779 = PANEL_HEIGHT;
        // The same PLAYER_INVENTORY_TITLE_Y is also used where method_2388 draws field_29347
        // itself, so both stay at y 72.
        this.field_25270 = PLAYER_INVENTORY_TITLE_Y;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        // Unlike BloodHiveScreen, the default hover tooltip is drawn after the parent render in
        // every frame.
        method_2380(context, mouseX, mouseY);
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        int left = this.field_2776;
        int top = this.field_2800;
        int right = left + this.field_2792;
        int bottom = top + this.field_2779;
        // Uses the same bevel as BloodHiveScreen in a greyer palette: the gradient first, lighter
        // top and left edges, darker bottom and right edges, then the slot frames on top.
        context.method_25296(left, top, right, bottom, 0xFF17141A, 0xFF26202A);
        context.method_25294(left, top, right, top + 1, 0xFF6B5D70);
        context.method_25294(left, bottom - 1, right, bottom, 0xFF09080A);
        context.method_25294(left, top, left + 1, bottom, 0xFF6B5D70);
        context.method_25294(right - 1, top, right, bottom, 0xFF09080A);
        drawSeedSlot(context, left, top);
        drawPlayerInventorySlots(context, left, top);
    }

    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        context.method_27535(this.field_22793, this.field_22785, FARMING_HINT_X, 8, 0xF4E8D5);
        drawFarmingHint(context);
        context.method_27535(this.field_22793, this.field_29347, FARMING_HINT_X, PLAYER_INVENTORY_TITLE_Y, 0xD8CDBA);
        // The seed label starts 4 pixels left of the slot, at x 75, and 10 pixels above the slot's
        // y of 50.
        context.method_27535(this.field_22793, class_2561.method_43471("screen.bonecraft.farming_post.seed"), SEED_SLOT_X - 4, SEED_LABEL_Y, 0xD8CDBA);
    }

    private void drawFarmingHint(class_332 context) {
        context.method_27535(this.field_22793, class_2561.method_43471("screen.bonecraft.farming_post.hint.line_1"),
            FARMING_HINT_X, FARMING_HINT_LINE_1_Y, 0xA89A93);
        context.method_27535(this.field_22793, class_2561.method_43471("screen.bonecraft.farming_post.hint.line_2"),
            FARMING_HINT_X, FARMING_HINT_LINE_2_Y, 0xA89A93);
    }

    private void drawSeedSlot(class_332 context, int left, int top) {
        context.method_25302(GENERIC_54_TEXTURE, left + SEED_SLOT_X, top + SEED_SLOT_Y, 7, 17, 18, 18);
        class_1799 stack = this.field_2797.getSeedStack();
        // An empty stack is swapped for the default seed only for drawing. Only the item is drawn,
        // with no count overlay as BloodHiveScreen adds.
        if (stack.method_7960()) {
            stack = FarmingSeedSettings.defaultSeedStack();
        }
        context.method_51427(stack, left + SEED_SLOT_X + 1, top + SEED_SLOT_Y + 1);
    }

    private void drawPlayerInventorySlots(class_332 context, int left, int top) {
        int inventoryX = left + FARMING_HINT_X;
        // Frames start at panel y 84, 12 pixels below the inventory title at 72. Three rows of
        // nine at an 18-pixel pitch end at y 138.
        int inventoryY = top + 84;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                drawVanillaSlot(context, inventoryX + column * 18, inventoryY + row * 18);
            }
        }
        // The hotbar sits at 84 + 58 = 142, which leaves a 4-pixel gap below the main rows.
        int hotbarY = inventoryY + 58;
        for (int column = 0; column < 9; column++) {
            drawVanillaSlot(context, inventoryX + column * 18, hotbarY);
        }
    }

    private void drawVanillaSlot(class_332 context, int x, int y) {
        // Each frame reuses the same 18x18 crop at (7,17) of generic_54 as the seed slot.
        context.method_25302(GENERIC_54_TEXTURE, x, y, 7, 17, 18, 18);
    }
}
