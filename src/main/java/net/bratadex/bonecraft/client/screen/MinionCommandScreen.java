/*
 * Client-side screen that presents minion command nodes as up to six buttons, plus back and root
 * buttons. Navigation state is kept in the handler (field_2797): every frame syncButtons reads the
 * current node and its children from it and relabels, shows or hides the buttons to match. Each
 * press sends an integer id through field_22787.field_1761.method_2900 together with
 * field_2797.field_7763, rather than changing anything locally. Child buttons send their slot
 * index 0 to 5, back sends 1000 and root sends 1001. method_25426 must run before any render,
 * because syncButtons reads the buttons it creates.
 */
package net.bratadex.bonecraft.client.screen;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;
import net.bratadex.bonecraft.minion.command.MinionCommandNode;
import net.bratadex.bonecraft.minion.command.MinionCommandScreenHandler;

@Environment(EnvType.CLIENT)
public class MinionCommandScreen extends class_465<MinionCommandScreenHandler> {
    private static final int PANEL_WIDTH = 248;
    private static final int PANEL_HEIGHT = 196;
    private static final int CONTENT_X = 14;
    private static final int BUTTON_WIDTH = 214;
    private static final int BUTTON_HEIGHT = 20;
    private static final int BUTTON_GAP = 4;
    /**
     * Children past the sixth get no button; the number of slots is fixed when the screen is set
     * up.
     */
    private static final int MAX_CHILD_BUTTONS = 6;

    private final class_4185[] childButtons = new class_4185[MAX_CHILD_BUTTONS];
    private class_4185 backButton;
    private class_4185 rootButton;

    public MinionCommandScreen(MinionCommandScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        this.field_2792 = PANEL_WIDTH;
        this.field_2779 = PANEL_HEIGHT;
        // Moves the default title out of view; a centered title is drawn in the foreground instead
        this.field_25270 = 10000;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        this.method_37067();

        // Slot i sits at top + 26 + 24 * i. The sixth slot spans top + 146 to top + 166, clear of
        // the back and root buttons at top + 170 (196 - 26).
        int buttonY = this.field_2800 + 26;
        for (int index = 0; index < MAX_CHILD_BUTTONS; index++) {
            // A final copy of the loop index for the lambda, so each button sends its own slot
            // number.
            final int childIndex = index;
            // Starts with an empty label; syncButtons fills in the real text.
            class_4185 button = class_4185.method_46430(class_2561.method_43470(""), pressed -> this.clickButton(childIndex))
                    .method_46434(this.field_2776 + CONTENT_X, buttonY + index * (BUTTON_HEIGHT + BUTTON_GAP), BUTTON_WIDTH, BUTTON_HEIGHT)
                    .method_46431();
            this.childButtons[index] = this.method_37063(button);
        }

        // Ids 1000 and 1001 lie outside the 0 to 5 range used by child buttons, so the three kinds
        // of press stay distinguishable.
        this.backButton = this.method_37063(class_4185.method_46430(
                        class_2561.method_43471("screen.bonecraft.minion_commands.back"),
                        pressed -> this.clickButton(1000)
                )
                .method_46434(this.field_2776 + CONTENT_X, this.field_2800 + PANEL_HEIGHT - 26, 64, 18)
                .method_46431());

        this.rootButton = this.method_37063(class_4185.method_46430(
                        class_2561.method_43471("screen.bonecraft.minion_commands.root"),
                        pressed -> this.clickButton(1001)
                )
                .method_46434(this.field_2776 + CONTENT_X + 72, this.field_2800 + PANEL_HEIGHT - 26, 64, 18)
                .method_46431());

        this.syncButtons();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Synced before super draws, so the labels and visibility shown in a frame match the
        // handler's state for that same frame.
        this.syncButtons();
        super.method_25394(context, mouseX, mouseY, delta);
        this.method_2380(context, mouseX, mouseY);
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        int left = this.field_2776;
        int top = this.field_2800;
        int right = left + this.field_2792;
        int bottom = top + this.field_2779;

        context.method_25296(left, top, right, bottom, 0xFF111012, 0xFF22181E);
        context.method_25294(left, top, right, top + 1, 0xFF514247);
        context.method_25294(left, bottom - 1, right, bottom, 0xFF090809);
        context.method_25294(left, top, left + 1, bottom, 0xFF514247);
        context.method_25294(right - 1, top, right, bottom, 0xFF514247);
    }

    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        this.drawCentered(context, class_2561.method_43471("screen.bonecraft.minion_commands.title"), this.field_2792 / 2, 10, 0xF4E8D5);
    }

    private void syncButtons() {
        // Slots with index below children.size() become visible and active with the child's label;
        // the rest are hidden and inactive, so an empty list hides all six.
        List<MinionCommandNode> children = this.field_2797.getCurrentChildren();
        MinionCommandNode currentNode = this.field_2797.getCurrentNode();

        for (int index = 0; index < MAX_CHILD_BUTTONS; index++) {
            class_4185 button = this.childButtons[index];
            boolean visible = index < children.size();
            button.field_22764 = visible;
            button.field_22763 = visible;

            if (visible) {
                MinionCommandNode child = children.get(index);
                button.method_25355(child.label(this.field_2797.isPassive(), this.field_2797.isFleeAllowed()));
            }
        }

        boolean canGoBack = this.field_2797.canGoBack();
        this.backButton.field_22764 = canGoBack;
        this.backButton.field_22763 = canGoBack;
        // Root stays visible whenever a current node exists but is active only when the handler
        // also reports that it can go back.
        this.rootButton.field_22764 = currentNode != null;
        this.rootButton.field_22763 = currentNode != null && this.field_2797.canGoBack();
    }

    /**
     * Integer halving of the width centers the text on centerX, rounding odd widths one pixel to
     * the left.
     */
    private void drawCentered(class_332 context, class_2561 text, int centerX, int y, int color) {
        int width = this.field_22793.method_27525(text);
        context.method_51439(this.field_22793, text, centerX - width / 2, y, color, false);
    }

    private void clickButton(int id) {
        // If either reference is null the press is dropped and nothing is sent.
        if (this.field_22787 == null || this.field_22787.field_1761 == null) {
            return;
        }

        this.field_22787.field_1761.method_2900(this.field_2797.field_7763, id);
    }
}
