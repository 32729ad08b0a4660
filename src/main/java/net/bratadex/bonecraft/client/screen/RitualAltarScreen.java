/*
 * Shows a ritual altar screen: a left column with one button per ritual from ModRituals.all, and a
 * right pane with the menu's selected ritual. The right pane shows its wrapped description and its
 * ingredient list, each in its own clipped, scrollable box. Choosing a ritual or summoning is sent
 * as a container button click, with the ritual's index for a selection and 1000 for the summon.
 * The pane then shows whatever the handler's getSelectedRitual returns. The two scroll offsets are
 * reset on selection and clamped both when the wheel moves and again every frame during drawing.
 */
package net.bratadex.bonecraft.client.screen;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.bratadex.bonecraft.ritual.ModRituals;
import net.bratadex.bonecraft.ritual.RitualDefinition;
import net.bratadex.bonecraft.ritual.RitualIngredient;
import net.bratadex.bonecraft.screen.RitualAltarScreenHandler;

public class RitualAltarScreen extends AbstractContainerScreen<RitualAltarScreenHandler> {
    /**
     * Assigned to imageWidth and imageHeight in the constructor, so super.init centres a 300x210
     * panel.
     */
    private static final int PANEL_WIDTH = 300;
    private static final int PANEL_HEIGHT = 210;

    /**
     * Ritual buttons sit at x=12 and are 108 by 20. They are placed 24 apart, leaving a 4-pixel
     * gap between buttons.
     */
    private static final int LEFT_X = 12;
    private static final int BUTTON_WIDTH = 108;
    private static final int BUTTON_HEIGHT = 20;

    /**
     * A separator line at x=140 splits the panel. The right column runs from 152 to 288, leaving a
     * 12-pixel margin against the 300-wide panel.
     */
    private static final int SEPARATOR_X = 140;
    private static final int RIGHT_X = 152;
    private static final int RIGHT_WIDTH = 136;
    /**
     * Each ingredient row is ICON_SIZE+2 = 18 pixels tall.
     */
    private static final int ICON_SIZE = 16;
    private static final int ICON_TEXT_GAP = 4;
    private static final int SECTION_PADDING = 4;
    /**
     * The description box shows panel y 44..98 with 9-pixel lines, so six full lines are visible
     * at once.
     */
    private static final int DESCRIPTION_Y = 44;
    private static final int DESCRIPTION_HEIGHT = 54;
    private static final int DESCRIPTION_LINE_HEIGHT = 9;
    /**
     * The ingredient box shows panel y 118..174, which fits three 18-pixel rows plus part of a
     * fourth.
     */
    private static final int INGREDIENTS_HEADER_Y = 106;
    private static final int INGREDIENTS_Y = 118;
    private static final int INGREDIENTS_HEIGHT = 56;
    /**
     * A wheel notch of 1.0 moves the view 9 pixels, which is one description line.
     */
    private static final int SCROLL_STEP = 9;

    /**
     * These are pixel offsets from the top of each box's content, and 0 shows the first line.
     */
    private int descriptionScroll;
    private int ingredientScroll;

    public RitualAltarScreen(RitualAltarScreenHandler handler, Inventory inventory, Component title) {
        super(handler, inventory, title);
        this.imageWidth = PANEL_WIDTH;
        this.imageHeight = PANEL_HEIGHT;
    }

    @Override
    protected void init() {
        super.init();
        this.clearWidgets();

        List<RitualDefinition> rituals = ModRituals.all();
        int buttonX = this.leftPos + LEFT_X;
        int buttonY = this.topPos + 34;

        // Buttons stack downward from y=34, one per ritual in the order ModRituals.all returns
        // them. That list index is the id sent when a ritual is chosen.
        for (int index = 0; index < rituals.size(); index++) {
            RitualDefinition ritual = rituals.get(index);
            // The lambda needs an effectively final copy of the loop index, and each button keeps
            // its own copy.
            int ritualIndex = index;
            Button button = Button.builder(
                    ritual.displayName(),
                    pressed -> selectRitual(ritualIndex)
                )
                .bounds(buttonX, buttonY + index * 24, BUTTON_WIDTH, BUTTON_HEIGHT)
                .build();
            button.active = true;
            this.addRenderableWidget(button);
        }

        // Button id 1000 requests the summon; lower ids select a ritual by index
        this.addRenderableWidget(Button.builder(
                Component.translatable("screen.bonecraft.ritual_altar.summon_button"),
                pressed -> this.clickButton(1000)
            )
            .bounds(this.leftPos + RIGHT_X + RIGHT_WIDTH - BUTTON_WIDTH, this.topPos + this.imageHeight - 28, BUTTON_WIDTH, BUTTON_HEIGHT)
            .build());
    }

    private void selectRitual(int ritualIndex) {
        // Both scroll offsets go back to zero so a newly chosen ritual opens at the top of its
        // text and ingredient list.
        this.descriptionScroll = 0;
        this.ingredientScroll = 0;
        this.clickButton(ritualIndex);
    }

    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float delta) {
        // The tooltip is drawn last so it appears above the buttons and the panel text.
        super.render(context, mouseX, mouseY, delta);
        this.renderTooltip(context, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics context, float delta, int mouseX, int mouseY) {
        int left = this.leftPos;
        int top = this.topPos;
        int right = left + this.imageWidth;
        int bottom = top + this.imageHeight;

        // Unlike the section boxes, the outer panel uses the light border colour on the right edge
        // as well and only darkens the bottom edge.
        context.fillGradient(left, top, right, bottom, 0xFF141012, 0xFF20171B);
        context.fill(left, top, right, top + 1, 0xFF4A383D);
        context.fill(left, bottom - 1, right, bottom, 0xFF0B090B);
        context.fill(left, top, left + 1, bottom, 0xFF4A383D);
        context.fill(right - 1, top, right, bottom, 0xFF4A383D);
        context.fill(left + SEPARATOR_X, top + 8, left + SEPARATOR_X + 1, bottom - 8, 0xFF4A383D);
    }

    @Override
    protected void renderLabels(GuiGraphics context, int mouseX, int mouseY) {
        // Labels are drawn panel-relative, so these coordinates are offsets from leftPos and
        // topPos.
        context.drawString(this.font, this.title, 12, 10, 0xF4E8D5);
        context.drawString(this.font, Component.translatable("screen.bonecraft.ritual_altar.rituals"), LEFT_X, 22, 0xD0B9A8);

        RitualDefinition selected = ((RitualAltarScreenHandler) this.menu).getSelectedRitual();
        // Without a selected ritual, only this message appears and neither section box is drawn.
        if (selected == null) {
            context.drawString(this.font, Component.literal("No rituals are available."), RIGHT_X, 30, 0xD9B0A8);
            return;
        }

        context.drawString(this.font, selected.displayName(), RIGHT_X, 28, 0xF4E8D5);
        // The frame extends 4 pixels (SECTION_PADDING) around the clipped box, covering y 40..102
        // around the 44..98 viewport.
        this.drawSectionFrame(context, RIGHT_X, DESCRIPTION_Y - SECTION_PADDING, RIGHT_WIDTH, DESCRIPTION_HEIGHT + SECTION_PADDING * 2, 0xFF2A1D20);
        this.drawDescriptionSection(context, selected);
        context.drawString(this.font, Component.translatable("screen.bonecraft.ritual_altar.ingredients"), RIGHT_X, INGREDIENTS_HEADER_Y, 0xD0B9A8);
        // This frame covers y 114..178 around the 118..174 ingredient viewport.
        this.drawSectionFrame(context, RIGHT_X, INGREDIENTS_Y - SECTION_PADDING, RIGHT_WIDTH, INGREDIENTS_HEIGHT + SECTION_PADDING * 2, 0xFF26171B);
        this.drawIngredientSection(context, selected);
    }

    private List<FormattedCharSequence> wrapText(Component text, int width) {
        return this.font.split(text, width);
    }

    /**
     * The hit tests use the inner viewport, not the padded frame, with leftPos and topPos added
     * because the mouse position is absolute.
     */
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double amount) {
        RitualDefinition selected = ((RitualAltarScreenHandler) this.menu).getSelectedRitual();

        if (this.isMouseOverSection(mouseX, mouseY, this.leftPos + RIGHT_X, this.topPos + DESCRIPTION_Y, RIGHT_WIDTH, DESCRIPTION_HEIGHT)) {
            // The description is wrapped again here only to measure its height, using the same
            // width drawDescriptionSection uses, so both clamps agree.
            List<FormattedCharSequence> lines = this.wrapText(
                selected == null ? Component.literal("") : selected.description(),
                RIGHT_WIDTH - SECTION_PADDING * 2
            );
            // Subtracting the amount means scrolling up (a positive amount) moves toward the top.
            // The cast truncates, so a 0.5 notch moves 4 pixels.
            this.descriptionScroll = this.clampScroll(this.descriptionScroll - (int) (amount * SCROLL_STEP), lines.size() * DESCRIPTION_LINE_HEIGHT, DESCRIPTION_HEIGHT);
            return true;
        }

        if (this.isMouseOverSection(mouseX, mouseY, this.leftPos + RIGHT_X, this.topPos + INGREDIENTS_Y, RIGHT_WIDTH, INGREDIENTS_HEIGHT)) {
            // Each ingredient adds one 18-pixel row, and with no selection the height is 0, so the
            // clamp forces the offset to 0.
            int contentHeight = selected == null ? 0 : selected.ingredients().size() * (ICON_SIZE + 2);
            this.ingredientScroll = this.clampScroll(this.ingredientScroll - (int) (amount * SCROLL_STEP), contentHeight, INGREDIENTS_HEIGHT);
            return true;
        }

        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, amount);
    }

    private void drawDescriptionSection(GuiGraphics context, RitualDefinition selected) {
        int textWidth = RIGHT_WIDTH - SECTION_PADDING * 2;
        List<FormattedCharSequence> lines = this.wrapText(selected.description(), textWidth);
        int contentHeight = lines.size() * DESCRIPTION_LINE_HEIGHT;
        // The offset is clamped again every frame because the selected ritual can change without
        // any scrolling, which would otherwise leave the offset past the new content.
        this.descriptionScroll = this.clampScroll(this.descriptionScroll, contentHeight, DESCRIPTION_HEIGHT);
        // Content starts 4 pixels below the top of the viewport, so at scroll 0 the first line
        // sits at panel y 48.
        int contentY = DESCRIPTION_Y + SECTION_PADDING - this.descriptionScroll;

        // The scissor rectangle has leftPos and topPos added and spans only the viewport, not the
        // padded frame. Lines scrolled outside it are cut off.
        context.enableScissor(this.leftPos + RIGHT_X, this.topPos + DESCRIPTION_Y, this.leftPos + RIGHT_X + RIGHT_WIDTH, this.topPos + DESCRIPTION_Y + DESCRIPTION_HEIGHT);
        for (FormattedCharSequence line : lines) {
            context.drawString(this.font, line, RIGHT_X + SECTION_PADDING, contentY, 0xC9BDB6);
            contentY += DESCRIPTION_LINE_HEIGHT;
        }
        context.disableScissor();
    }

    private void drawIngredientSection(GuiGraphics context, RitualDefinition selected) {
        List<RitualIngredient> ingredients = selected.ingredients();
        int contentHeight = ingredients.size() * (ICON_SIZE + 2);
        this.ingredientScroll = this.clampScroll(this.ingredientScroll, contentHeight, INGREDIENTS_HEIGHT);
        int contentY = INGREDIENTS_Y + SECTION_PADDING - this.ingredientScroll;

        context.enableScissor(this.leftPos + RIGHT_X, this.topPos + INGREDIENTS_Y, this.leftPos + RIGHT_X + RIGHT_WIDTH, this.topPos + INGREDIENTS_Y + INGREDIENTS_HEIGHT);
        for (RitualIngredient ingredient : ingredients) {
            ItemStack stack = ingredient.displayStack();
            // Ownership is checked against the local player every frame, so the green and red
            // colours update as the inventory changes. Without a player, every row shows red.
            boolean hasIngredient = this.minecraft != null && this.minecraft.player != null && ingredient.has(this.minecraft.player);
            int color = hasIngredient ? 0x7ED67A : 0xE07C74;
            context.renderItem(stack, RIGHT_X + SECTION_PADDING, contentY);
            String name = stack.getHoverName().getString() + " x" + ingredient.amount();
            // Text starts at 152+4+16+4 = 176. That leaves 136 - 24 - 4 = 108 pixels, and longer
            // names are cut to fit 108 minus the width of "..." before the dots are appended.
            int textX = RIGHT_X + SECTION_PADDING + ICON_SIZE + ICON_TEXT_GAP;
            int maxTextWidth = RIGHT_WIDTH - (textX - RIGHT_X) - SECTION_PADDING;
            if (this.font.width(name) > maxTextWidth) {
                name = this.font.plainSubstrByWidth(name, maxTextWidth - this.font.width("...")) + "...";
            }
            // The +4 lowers the text so it sits beside the middle of the 16-pixel icon.
            context.drawString(this.font, name, textX, contentY + 4, color);
            contentY += ICON_SIZE + 2;
        }
        context.disableScissor();
    }

    /**
     * Fills the whole rectangle before drawing the edges. Only the bottom edge is dark; the other
     * three use the light border colour.
     */
    private void drawSectionFrame(GuiGraphics context, int x, int y, int width, int height, int fillColor) {
        int right = x + width;
        int bottom = y + height;
        context.fill(x, y, right, bottom, fillColor);
        context.fill(x, y, right, y + 1, 0xFF4A383D);
        context.fill(x, bottom - 1, right, bottom, 0xFF0B090B);
        context.fill(x, y, x + 1, bottom, 0xFF4A383D);
        context.fill(right - 1, y, right, bottom, 0xFF4A383D);
    }

    private boolean isMouseOverSection(double mouseX, double mouseY, int x, int y, int width, int height) {
        // The bounds are half-open, so the pixel just past the right or bottom edge does not count
        // as inside.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    private int clampScroll(int currentScroll, int contentHeight, int viewportHeight) {
        // The extra 2*SECTION_PADDING leaves room for the 4-pixel top inset plus 4 pixels below
        // the last line. For example, 8 description lines (72 pixels) in a 54 viewport give a max
        // scroll of 72-54+8 = 26. Short content clamps to 0.
        int maxScroll = Math.max(0, contentHeight - viewportHeight + SECTION_PADDING * 2);
        return Math.max(0, Math.min(currentScroll, maxScroll));
    }

    /**
     * Sends the click through the client game mode, which vanilla passes to the server menu's
     * clickMenuButton with this id. Without a game mode the click is dropped.
     */
    private void clickButton(int id) {
        if (this.minecraft == null || this.minecraft.gameMode == null) {
            return;
        }

        this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, id);
    }
}
