/*
 * Client screen for a woodcutter post handler that draws no slots of its own, only a framed panel
 * with the screen title and three translated hint lines. The constructor fixes the panel size,
 * method_2389 paints the frame behind everything, method_2388 writes the text, and method_25394
 * runs method_2380 after the base render.
 */
package net.bratadex.bonecraft.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;
import net.bratadex.bonecraft.screen.WoodcutterPostScreenHandler;

@Environment(EnvType.CLIENT)
public class WoodcutterPostScreen extends class_465<WoodcutterPostScreenHandler> {
    private static final int PANEL_WIDTH = 224;
    private static final int PANEL_HEIGHT = 104;
    private static final int CONTENT_X = 12;
    private static final int CONTENT_HINT_Y = 22;
    private static final int LINE_GAP = 10;

    public WoodcutterPostScreen(WoodcutterPostScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        // These two fields are the panel width and height. method_2389 adds them to field_2776 and
        // field_2800 to find the right and bottom edges, so the frame is 224 by 104.
        this.field_2792 = PANEL_WIDTH;
        this.field_2779 = PANEL_HEIGHT;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        this.method_2380(context, mouseX, mouseY);
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        int left = this.field_2776;
        int top = this.field_2800;
        int right = left + this.field_2792;
        int bottom = top + this.field_2779;

        // The gradient fills the whole panel first. The four one-pixel strips then go on top: the
        // lighter colour along the top and left, the darker one along the bottom and right.
        context.method_25296(left, top, right, bottom, 0xFF161419, 0xFF242129);
        context.method_25294(left, top, right, top + 1, 0xFF6B5D70);
        context.method_25294(left, bottom - 1, right, bottom, 0xFF08070A);
        context.method_25294(left, top, left + 1, bottom, 0xFF6B5D70);
        context.method_25294(right - 1, top, right, bottom, 0xFF08070A);
    }

    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        // Unlike the frame, these positions carry no field_2776 or field_2800 offset, so they are
        // measured from the panel corner. The title sits at y 8 and the hint lines at y 22, 32 and
        // 42.
        context.method_27535(this.field_22793, this.field_22785, CONTENT_X, 8, 0xF4E8D5);
        context.method_27535(this.field_22793, class_2561.method_43471("screen.bonecraft.woodcutter_post.hint.line_1"),
                CONTENT_X, CONTENT_HINT_Y, 0xA89A93);
        context.method_27535(this.field_22793, class_2561.method_43471("screen.bonecraft.woodcutter_post.hint.line_2"),
                CONTENT_X, CONTENT_HINT_Y + 10, 0xA89A93);
        context.method_27535(this.field_22793, class_2561.method_43471("screen.bonecraft.woodcutter_post.hint.line_3"),
                CONTENT_X, CONTENT_HINT_Y + 20, 0xA89A93);
    }
}
