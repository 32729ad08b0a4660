/*
 * Shows the owner's tracked minions six to a page, with a summon button beside each name and
 * previous and next buttons below, all read from the handler's entry list. method_25426 clamps the
 * page, builds the buttons and then sets their state; changePage and bonecraft$refreshEntries
 * rerun updateButtonState, so the buttons follow the current page and entries. A summon press
 * turns its row and the page into an absolute entry index and sends it through method_2900 with
 * the handler's field_7763. That index is the one the handler's method_7604 reads after
 * subtracting SUMMON_BUTTON_BASE, which is 0.
 */
package net.bratadex.bonecraft.minion;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;

@Environment(EnvType.CLIENT)
public class MinionListScreen extends class_465<MinionListScreenHandler> {
    private static final class_2960 TEXTURE = class_2960.method_60655("bonecraft", "textures/gui/minion_codex.png");
    private static final int TEXTURE_WIDTH = 260;
    private static final int TEXTURE_HEIGHT = 195;
    private static final int GUI_WIDTH = 260;
    private static final int GUI_HEIGHT = 195;
    /**
     * PAGE_SIZE sets both the number of row buttons and the entries per page. Rows sit ROW_GAP
     * apart from ROW_Y, so the last row (row 5) lands at 43 + 5 * 24 = 163, just above the
     * navigation buttons at NAV_Y 171.
     */
    private static final int PAGE_SIZE = 6;
    private static final int ROW_Y = 43;
    private static final int ROW_GAP = 24;
    private static final int NAME_X = 55;
    private static final int BUTTON_X = 160;
    private static final int BUTTON_WIDTH = 64;
    private static final int BUTTON_HEIGHT = 18;
    private static final int PREV_X = 38;
    private static final int NEXT_X = 158;
    private static final int PAGE_TEXT_X = 65;
    private static final int NAV_Y = 171;

    private int page;
    /**
     * One button per row slot, created once per method_25426 call and then only shown, hidden,
     * enabled or disabled by updateButtonState, never rebuilt when the page changes.
     */
    private final class_4185[] summonButtons = new class_4185[PAGE_SIZE];
    private class_4185 previousPageButton;
    private class_4185 nextPageButton;

    /**
     * Centres by subtracting half the measured width from centerX, so a 40-pixel-wide text at
     * centerX 64 starts at x 44.
     */
    private void drawCenteredTextNoShadow(class_332 context, class_2561 text, int centerX, int y, int color) {
        int textWidth = this.field_22793.method_27525(text);
        context.method_51439(this.field_22793, text, centerX - textWidth / 2, y, color, false);
    }

    public MinionListScreen(MinionListScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        // method_2389 draws the background at exactly this size.
        this.field_2792 = GUI_WIDTH;
        this.field_2779 = GUI_HEIGHT;
        this.field_25267 = 0;
        this.field_25268 = 0;
        this.field_25270 = 10000;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Keeps a page number held over from an earlier init within range. maxPageCount is at
        // least 1, so the bound is never below 0.
        this.page = Math.min(this.page, this.maxPageCount() - 1);
        // The buttons must exist before updateButtonState, which dereferences every array slot and
        // both navigation fields.
        this.createButtons();
        this.updateButtonState();
    }

    /**
     * Only the button state needs refreshing here, because the labels are read from the handler's
     * entries again on every frame.
     */
    void bonecraft$refreshEntries() {
        this.updateButtonState();
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        // The 260 by 195 region is drawn from a texture of the same size, so the whole image maps
        // 1:1 onto the screen.
        context.method_25290(TEXTURE, this.field_2776, this.field_2800, 0.0F, 0.0F, this.field_2792, this.field_2779, TEXTURE_WIDTH, TEXTURE_HEIGHT);
    }

    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        this.drawCenteredTextNoShadow(context, class_2561.method_43471("screen.bonecraft.minion_list.title"), 64, 16, 0x2A170F);
        this.renderEntries(context);
        // The page label adds 1 to the zero-based page, so an empty list reads as page 1 of 1.
        this.drawCenteredTextNoShadow(
                context,
                class_2561.method_43469("screen.bonecraft.minion_list.page", this.page + 1, this.maxPageCount()),
                PAGE_TEXT_X,
                176,
                0x3A2116
        );
    }

    private void createButtons() {
        for (int row = 0; row < PAGE_SIZE; row++) {
            // Copy of the loop variable for the lambda, which can only capture an effectively
            // final value.
            int rowIndex = row;
            // Each button starts 2 pixels above its row's top, and the row text starts 3 pixels
            // below it, so the 18-pixel button brackets the name.
            class_4185 button = class_4185.method_46430(
                            class_2561.method_43471("screen.bonecraft.minion_list.summon_button"),
                            pressed -> this.summonEntry(rowIndex)
                    )
                    .method_46434(this.field_2776 + BUTTON_X, this.field_2800 + ROW_Y + row * ROW_GAP - 2, BUTTON_WIDTH, BUTTON_HEIGHT)
                    .method_46431();
            // method_37063 returns the widget it was given, which is kept for later toggling.
            this.summonButtons[row] = this.method_37063(button);
        }
        this.previousPageButton = this.method_37063(
                class_4185.method_46430(
                                class_2561.method_43471("screen.bonecraft.minion_list.previous"),
                                pressed -> this.changePage(-1)
                        )
                        .method_46434(this.field_2776 + PREV_X, this.field_2800 + NAV_Y, 58, BUTTON_HEIGHT)
                        .method_46431()
        );
        this.nextPageButton = this.method_37063(
                class_4185.method_46430(
                                class_2561.method_43471("screen.bonecraft.minion_list.next"),
                                pressed -> this.changePage(1)
                        )
                        .method_46434(this.field_2776 + NEXT_X, this.field_2800 + NAV_Y, 58, BUTTON_HEIGHT)
                        .method_46431()
        );
    }

    private void updateButtonState() {
        List<BonecraftMinionTracker.TrackedMinion> entries = this.field_2797.getEntries();
        int maxPage = this.maxPageCount();
        // Pulls the page back when the entries shrink: on page 1 with 7 entries, dropping to 6
        // gives maxPage 1, so page becomes 0.
        if (this.page >= maxPage) {
            this.page = Math.max(0, maxPage - 1);
        }

        for (int row = 0; row < PAGE_SIZE; row++) {
            // With page 1 and row 2 this is index 8, so the button shows only when there are at
            // least 9 entries.
            int entryIndex = this.page * PAGE_SIZE + row;
            boolean visible = entryIndex < entries.size();
            this.summonButtons[row].field_22764 = visible;
            this.summonButtons[row].field_22763 = visible;
        }

        // Navigation appears only when there is more than one page. Previous is enabled after the
        // first page and Next before the last.
        boolean pageable = entries.size() > PAGE_SIZE;
        this.previousPageButton.field_22764 = pageable;
        this.previousPageButton.field_22763 = pageable && this.page > 0;
        this.nextPageButton.field_22764 = pageable;
        this.nextPageButton.field_22763 = pageable && this.page < maxPage - 1;
    }

    private void renderEntries(class_332 context) {
        List<BonecraftMinionTracker.TrackedMinion> entries = this.field_2797.getEntries();
        // With no entries, only the empty message is drawn and no rows follow.
        if (entries.isEmpty()) {
            this.drawCenteredTextNoShadow(context, class_2561.method_43471("screen.bonecraft.minion_list.empty"), 66, 92, 0x4B2B1B);
            return;
        }

        int startIndex = this.page * PAGE_SIZE;
        for (int row = 0; row < PAGE_SIZE; row++) {
            int entryIndex = startIndex + row;
            if (entryIndex >= entries.size()) {
                break;
            }

            BonecraftMinionTracker.TrackedMinion minion = entries.get(entryIndex);
            // A null or blank display name falls back to the translation key
            // "entity.<namespace>.<path>" of the minion's type id.
            class_2561 name = minion.displayName() == null || minion.displayName().isBlank()
                    ? class_2561.method_43471("entity." + minion.entityTypeId().method_12836() + "." + minion.entityTypeId().method_12832())
                    : class_2561.method_43470(minion.displayName());
            int textY = ROW_Y + row * ROW_GAP + 3;

            context.method_51439(this.field_22793, name, NAME_X, textY, 0x2A170F, false);
        }
    }

    private void summonEntry(int rowIndex) {
        // Checks the index again because the entries may have shrunk since the button was last
        // made visible.
        int entryIndex = this.page * PAGE_SIZE + rowIndex;
        if (entryIndex >= this.field_2797.getEntries().size()) {
            return;
        }

        // Sends nothing if either reference is null.
        if (this.field_22787 != null && this.field_22787.field_1761 != null) {
            this.field_22787.field_1761.method_2900(this.field_2797.field_7763, 0 + entryIndex);
        }
    }

    private void changePage(int delta) {
        int maxPage = this.maxPageCount();
        // Clamps to the range 0 to maxPage - 1, so pressing Previous on page 0 stays on page 0.
        this.page = Math.max(0, Math.min(maxPage - 1, this.page + delta));
        this.updateButtonState();
    }

    private int maxPageCount() {
        int size = this.field_2797.getEntries().size();
        // Ceiling division: 13 entries give (13 + 5) / 6 = 3 pages, and 0 entries give 0, which is
        // raised to 1.
        return Math.max(1, (size + PAGE_SIZE - 1) / PAGE_SIZE);
    }
}
