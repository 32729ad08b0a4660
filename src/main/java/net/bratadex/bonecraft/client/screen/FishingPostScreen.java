/*
 * Client-side screen that shows a fixed, scrollable table of fishing loot, one row per entry with
 * an item icon, a "category: item" label and a percentage. The rows are built once into a static
 * list from literal chances in this class. Each frame the background pass draws the panel and list
 * frame, then drawLootEntries clamps the scroll offset, limits drawing to the list interior, draws
 * only rows that overlap it, and adds a scrollbar when the rows are taller than the list.
 * Mouse-wheel input over the list changes listScroll, the only mutable state, and both the wheel
 * handler and the draw pass clamp it with clampScroll.
 */
package net.bratadex.bonecraft.client.screen;

import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1844;
import net.minecraft.class_1847;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;
import net.minecraft.class_9334;
import net.bratadex.bonecraft.screen.FishingPostScreenHandler;

@Environment(EnvType.CLIENT)
public class FishingPostScreen extends class_465<FishingPostScreenHandler> {
    private static final int PANEL_WIDTH = 260;
    private static final int PANEL_HEIGHT = 228;
    private static final int CONTENT_X = 12;
    private static final int CONTENT_Y = 18;
    private static final int LIST_X = 12;
    private static final int LIST_Y = 52;
    private static final int LIST_WIDTH = 236;
    private static final int LIST_HEIGHT = 156;
    /**
     * With the 23 rows in LOOT_ENTRIES this gives a content height of 460 pixels against a
     * 156-pixel list, so the list always scrolls.
     */
    private static final int LIST_ROW_HEIGHT = 20;
    private static final int LIST_ROW_PADDING = 2;
    private static final int LIST_ROW_TEXT_X = 22;
    /**
     * Despite the name, it is used both as the text's vertical offset inside a row and as the
     * right inset of the percentage text.
     */
    private static final int LIST_ROW_CHANCE_X_OFFSET = 6;
    private static final int SCROLLBAR_WIDTH = 4;
    /**
     * One wheel notch (amount 1.0) moves the list by 12 pixels; a positive amount lowers
     * listScroll, moving the view toward the first row.
     */
    private static final int SCROLL_STEP = 12;
    private static final String CATEGORY_FISH_KEY = "screen.bonecraft.fishing_post.category.fish";
    private static final String CATEGORY_JUNK_KEY = "screen.bonecraft.fishing_post.category.junk";
    private static final String CATEGORY_TREASURE_KEY = "screen.bonecraft.fishing_post.category.treasure";
    /**
     * Shared by every instance; its order is the display order and also sets the alternating row
     * shading, which is keyed to the list index.
     */
    private static final List<LootEntry> LOOT_ENTRIES = buildLootEntries();
    /**
     * Pixel offset of the list content, where 0 shows the first row at the top; the valid range is
     * 0 to content height minus list height, i.e. 0..304 for the current 23 rows.
     */
    private int listScroll;

    public FishingPostScreen(FishingPostScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        this.field_2792 = PANEL_WIDTH;
        this.field_2779 = PANEL_HEIGHT;
    }

    /**
     * Draw order matters: super draws the backdrop first, then method_2380 last so its output sits
     * above everything else.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        this.method_2380(context, mouseX, mouseY);
    }

    /**
     * Panel-wide coordinates come from field_2776 and field_2800 as the panel origin. The list
     * frame is drawn before the rows so the rows sit over its interior fill.
     */
    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        int left = this.field_2776;
        int top = this.field_2800;
        int right = left + this.field_2792;
        int bottom = top + this.field_2779;

        context.method_25296(left, top, right, bottom, 0xFF15171C, 0xFF222630);
        // One-pixel lines along each outer edge, then a second line just inside the top and left
        // edges.
        context.method_25294(left, top, right, top + 1, 0xFF667985);
        context.method_25294(left, bottom - 1, right, bottom, 0xFF08090B);
        context.method_25294(left, top, left + 1, bottom, 0xFF667985);
        context.method_25294(right - 1, top, right, bottom, 0xFF08090B);
        context.method_25294(left + 1, top + 1, right - 1, top + 2, 0xFF2E3942);
        context.method_25294(left + 1, top + 2, left + 2, bottom - 1, 0xFF2E3942);
        this.drawListFrame(context, left + LIST_X, top + LIST_Y, LIST_WIDTH, LIST_HEIGHT);
        this.drawLootEntries(context, left, top);
    }

    /**
     * Coordinates here are relative to the panel origin, unlike the background pass, which adds
     * left and top itself; the header at y 36 sits just above the list, which starts at LIST_Y 52.
     */
    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        context.method_27535(this.field_22793, this.field_22785, CONTENT_X, 8, 0xF4E8D5);
        context.method_27535(
                this.field_22793,
                class_2561.method_43471("screen.bonecraft.fishing_post.hint"),
                CONTENT_X,
                18,
                0xA89A93
        );
        context.method_27535(
                this.field_22793,
                class_2561.method_43471("screen.bonecraft.fishing_post.loot_header"),
                CONTENT_X,
                36,
                0xD8CDBA
        );
    }

    /**
     * Wheel input is consumed only while the pointer is over the list; elsewhere it goes to super.
     * Example: at listScroll 0, amount -1 gives 0 + 12 = 12, while amount +1 gives -12, which
     * clamps back to 0.
     */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double amount) {
        if (this.isMouseOverList(mouseX, mouseY)) {
            this.listScroll = clampScroll(this.listScroll - (int) (amount * SCROLL_STEP), LOOT_ENTRIES.size() * LIST_ROW_HEIGHT, LIST_HEIGHT);
            return true;
        }

        return super.method_25401(mouseX, mouseY, horizontalAmount, amount);
    }

    private void drawLootEntries(class_332 context, int left, int top) {
        int totalHeight = LOOT_ENTRIES.size() * LIST_ROW_HEIGHT;
        // Clamping again here keeps the row and scrollbar math in range however listScroll was
        // last set.
        this.listScroll = clampScroll(this.listScroll, totalHeight, LIST_HEIGHT);

        int listLeft = left + LIST_X;
        int listTop = top + LIST_Y;
        // The 1 skips the frame's top border line; row i then starts at contentTop + 20 * i, so at
        // scroll 0 the first row begins one pixel below the frame top.
        int contentTop = listTop + 1 - this.listScroll;
        // The region is the list interior, inset one pixel on the top, left and bottom and seven
        // on the right (ending at listLeft + 229). That leaves the scrollbar track, which starts
        // at listLeft + 231, outside it. The matching method_44380 after the loop must run before
        // drawScrollbar.
        context.method_44379(listLeft + 1, listTop + 1, listLeft + LIST_WIDTH - 7, listTop + LIST_HEIGHT - 1);

        for (int index = 0; index < LOOT_ENTRIES.size(); index++) {
            LootEntry entry = LOOT_ENTRIES.get(index);
            int rowY = contentTop + index * LIST_ROW_HEIGHT;
            // Skip rows that lie entirely outside the visible list area
            if (rowY + LIST_ROW_HEIGHT <= listTop + 1 || rowY >= listTop + LIST_HEIGHT - 1) {
                continue;
            }

            // Rows are 226 pixels wide starting two pixels in, so they end at listLeft + 228,
            // inside the right edge of the region above.
            int rowX = listLeft + 2;
            int rowWidth = LIST_WIDTH - 10;
            // Shading follows the row's index in the list, not its position on screen, so
            // scrolling keeps each row's shade.
            int rowColor = index % 2 == 0 ? 0x2716181D : 0x331A1D22;
            context.method_25294(rowX, rowY, rowX + rowWidth, rowY + LIST_ROW_HEIGHT - 1, rowColor);
            context.method_51427(entry.stack(), rowX + 1, rowY + 2);
            context.method_27535(this.field_22793, entry.label(), rowX + LIST_ROW_TEXT_X, rowY + LIST_ROW_CHANCE_X_OFFSET, 0xE7DDD0);

            // Locale.ROOT keeps a dot as the decimal separator on every client locale; 51.00
            // becomes "51.00%" and 0.09 becomes "0.09%".
            String chanceText = String.format(Locale.ROOT, "%.2f%%", entry.chancePercent());
            int chanceWidth = this.field_22793.method_1727(chanceText);
            // Right-aligned by subtracting the measured text width, so every percentage ends six
            // pixels before the row's right edge.
            context.method_27535(
                    this.field_22793,
                    class_2561.method_43470(chanceText),
                    rowX + rowWidth - LIST_ROW_CHANCE_X_OFFSET - chanceWidth,
                    rowY + LIST_ROW_CHANCE_X_OFFSET,
                    0xB9D0C8
            );
        }

        context.method_44380();
        this.drawScrollbar(context, listLeft, listTop, totalHeight);
    }

    private void drawScrollbar(class_332 context, int listLeft, int listTop, int totalHeight) {
        // No scrollbar when all rows fit; this also keeps maxScroll below positive whenever the
        // thumb is drawn.
        if (totalHeight <= LIST_HEIGHT) {
            return;
        }

        int trackX = listLeft + LIST_WIDTH - SCROLLBAR_WIDTH - 1;
        int trackY = listTop + 1;
        int trackHeight = LIST_HEIGHT - 2;
        context.method_25294(trackX, trackY, trackX + SCROLLBAR_WIDTH, trackY + trackHeight, 0xFF2E343A);

        // For 460 pixels of content: 156 * 156 / 460 = 52.9, truncated to 52. The floor of 12
        // keeps the thumb visible for very long lists.
        int thumbHeight = Math.max(12, (int) ((double) LIST_HEIGHT * LIST_HEIGHT / Math.max(totalHeight, LIST_HEIGHT)));
        int maxScroll = totalHeight - LIST_HEIGHT;
        int thumbTravel = trackHeight - thumbHeight;
        // The thumb moves linearly over trackHeight - thumbHeight = 154 - 52 = 102 pixels. At
        // listScroll 304 (the maximum) it sits 102 pixels down; at 152 it sits 51 down.
        // Math.max(1, ...) only guards the division.
        int thumbY = trackY + (int) ((double) this.listScroll * thumbTravel / Math.max(1, maxScroll));
        context.method_25294(trackX, thumbY, trackX + SCROLLBAR_WIDTH, thumbY + thumbHeight, 0xFF90A4AE);
    }

    /**
     * Half-open bounds covering the whole list frame, including the scrollbar track, so the wheel
     * works over the scrollbar too.
     */
    private boolean isMouseOverList(double mouseX, double mouseY) {
        int left = this.field_2776 + LIST_X;
        int top = this.field_2800 + LIST_Y;
        return mouseX >= left && mouseX < left + LIST_WIDTH && mouseY >= top && mouseY < top + LIST_HEIGHT;
    }

    /**
     * The upper bound never goes below 0, so content shorter than the view pins scroll at 0. With
     * 460 and 156, the range is 0..304 and an input of 400 becomes 304.
     */
    private static int clampScroll(int scroll, int contentHeight, int viewHeight) {
        return Math.max(0, Math.min(scroll, Math.max(0, contentHeight - viewHeight)));
    }

    /**
     * One-pixel border lines on each side, then an interior fill inset by one pixel so it does not
     * cover the border.
     */
    private void drawListFrame(class_332 context, int x, int y, int width, int height) {
        context.method_25294(x, y, x + width, y + 1, 0xFF52656F);
        context.method_25294(x, y + height - 1, x + width, y + height, 0xFF08090B);
        context.method_25294(x, y, x + 1, y + height, 0xFF52656F);
        context.method_25294(x + width - 1, y, x + width, y + height, 0xFF08090B);
        context.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, 0x4A0F1318);
    }

    /**
     * Chances are fixed literals. The fish rows sum to 85.00, the junk rows to 10.00 and the
     * treasure rows to 4.98. The fishing rod appears twice, under junk and under treasure. The
     * water bottle and enchanted book rows pass fixed English text to method_43470, while the
     * others pass key strings to method_43471.
     */
    private static List<LootEntry> buildLootEntries() {
        return List.of(
                row(CATEGORY_FISH_KEY, new class_1799(class_1802.field_8429), class_2561.method_43471("item.minecraft.cod"), 51.00D),
                row(CATEGORY_FISH_KEY, new class_1799(class_1802.field_8209), class_2561.method_43471("item.minecraft.salmon"), 21.25D),
                row(CATEGORY_FISH_KEY, new class_1799(class_1802.field_8846), class_2561.method_43471("item.minecraft.tropical_fish"), 1.70D),
                row(CATEGORY_FISH_KEY, new class_1799(class_1802.field_8323), class_2561.method_43471("item.minecraft.pufferfish"), 11.05D),

                row(CATEGORY_JUNK_KEY, new class_1799(class_1802.field_17524), class_2561.method_43471("item.minecraft.lily_pad"), 1.55D),
                row(CATEGORY_JUNK_KEY, new class_1799(class_1802.field_8370), class_2561.method_43471("item.minecraft.leather_boots"), 0.91D),
                row(CATEGORY_JUNK_KEY, new class_1799(class_1802.field_8745), class_2561.method_43471("item.minecraft.leather"), 0.91D),
                row(CATEGORY_JUNK_KEY, new class_1799(class_1802.field_8606), class_2561.method_43471("item.minecraft.bone"), 0.91D),
                row(CATEGORY_JUNK_KEY, waterBottle(), class_2561.method_43470("Water Bottle"), 0.91D),
                row(CATEGORY_JUNK_KEY, new class_1799(class_1802.field_8276), class_2561.method_43471("item.minecraft.string"), 0.45D),
                row(CATEGORY_JUNK_KEY, new class_1799(class_1802.field_8378), class_2561.method_43471("item.minecraft.fishing_rod"), 0.18D),
                row(CATEGORY_JUNK_KEY, new class_1799(class_1802.field_8428), class_2561.method_43471("item.minecraft.bowl"), 0.91D),
                row(CATEGORY_JUNK_KEY, new class_1799(class_1802.field_8600), class_2561.method_43471("item.minecraft.stick"), 0.45D),
                row(CATEGORY_JUNK_KEY, new class_1799(class_1802.field_8794), class_2561.method_43471("item.minecraft.ink_sac"), 0.09D),
                row(CATEGORY_JUNK_KEY, new class_1799(class_1802.field_8366), class_2561.method_43471("item.minecraft.tripwire_hook"), 0.91D),
                row(CATEGORY_JUNK_KEY, new class_1799(class_1802.field_8511), class_2561.method_43471("item.minecraft.rotten_flesh"), 0.91D),
                row(CATEGORY_JUNK_KEY, new class_1799(class_1802.field_8648), class_2561.method_43471("item.minecraft.bamboo"), 0.91D),

                row(CATEGORY_TREASURE_KEY, new class_1799(class_1802.field_8448), class_2561.method_43471("item.minecraft.name_tag"), 0.83D),
                row(CATEGORY_TREASURE_KEY, new class_1799(class_1802.field_8175), class_2561.method_43471("item.minecraft.saddle"), 0.83D),
                row(CATEGORY_TREASURE_KEY, new class_1799(class_1802.field_8102), class_2561.method_43471("item.minecraft.bow"), 0.83D),
                row(CATEGORY_TREASURE_KEY, new class_1799(class_1802.field_8378), class_2561.method_43471("item.minecraft.fishing_rod"), 0.83D),
                row(CATEGORY_TREASURE_KEY, new class_1799(class_1802.field_8529), class_2561.method_43470("Enchanted Book"), 0.83D),
                row(CATEGORY_TREASURE_KEY, new class_1799(class_1802.field_8864), class_2561.method_43471("item.minecraft.nautilus_shell"), 0.83D)
        );
    }

    /**
     * Builds the label by appending the literal ": " and the item label to the category key text,
     * e.g. the fish key text, then ": ", then the cod key text.
     */
    private static LootEntry row(String categoryKey, class_1799 stack, class_2561 itemLabel, double chancePercent) {
        class_2561 label = class_2561.method_43471(categoryKey).method_10852(class_2561.method_43470(": ")).method_10852(itemLabel);
        return new LootEntry(label, stack.method_7972(), chancePercent);
    }

    /**
     * Kept as a helper because this stack needs a component set after it is constructed, which a
     * single constructor expression inside the List.of call cannot do.
     */
    private static class_1799 waterBottle() {
        class_1799 stack = new class_1799(class_1802.field_8574);
        stack.method_57379(class_9334.field_49651, new class_1844(class_1847.field_8991));
        return stack;
    }

    /**
     * chancePercent is already a percentage, so 51.0 means 51 percent and is printed without
     * scaling.
     */
    @Environment(EnvType.CLIENT)
    private record LootEntry(class_2561 label, class_1799 stack, double chancePercent) {
    }
}
