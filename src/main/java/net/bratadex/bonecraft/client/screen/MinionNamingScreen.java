/*
 * Shows a small dialog where the player types a name for the minion identified by a UUID, either
 * as a first name or as a rename. Text goes into one edit box, and the confirm button is enabled
 * only while MinionNaming.normalize followed by isValid accepts the text. That check reruns on
 * every edit and every tick. Pressing Enter or the confirm button calls confirmName, which sends
 * the normalized name through MinionNamingClientNetworking and closes the screen. init, render and
 * renderBackground each recompute the same centred layout from the screen size.
 */
package net.bratadex.bonecraft.client.screen;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.bratadex.bonecraft.minion.MinionNaming;
import net.bratadex.bonecraft.minion.MinionNamingClientNetworking;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public class MinionNamingScreen extends Screen {
    private static final int PANEL_WIDTH = 230;
    private static final int FIELD_HEIGHT = 20;
    private static final int BUTTON_HEIGHT = 20;
    private final UUID minionUuid;
    private final @Nullable Component subtitle;
    private final String initialName;
    private final boolean renameMode;
    /**
     * Set to 12 when a subtitle is shown, so the hint, field and buttons all move down one text
     * line while the panel grows by the same amount.
     */
    private final int layoutExtra;
    private EditBox nameField;
    private Button confirmButton;

    /**
     * Opens in plain naming mode with no subtitle and an empty field.
     */
    public MinionNamingScreen(UUID minionUuid, Component title) {
        this(minionUuid, title, null, "", false);
    }

    public MinionNamingScreen(UUID minionUuid, Component title, @Nullable Component subtitle,
                              String initialName, boolean renameMode) {
        super(title);
        this.minionUuid = minionUuid;
        this.subtitle = subtitle;
        // A null initial name becomes an empty string, so setValue in init never receives null.
        this.initialName = initialName == null ? "" : initialName;
        this.renameMode = renameMode;
        this.layoutExtra = subtitle == null ? 0 : 12;
    }

    @Override
    protected void init() {
        super.init();

        // Centres the panel. For example, on a screen 480 wide, left = (480-230)/2 = 125, and the
        // panel is 110 tall, or 122 with a subtitle.
        int left = (this.width - PANEL_WIDTH) / 2;
        int panelHeight = 110 + this.layoutExtra;
        int top = (this.height - panelHeight) / 2;

        // The field is 206 wide, leaving 12 pixels on each side, and setMaxLength stops typing
        // after 16 characters.
        int fieldWidth = PANEL_WIDTH - 24;
        this.nameField = new EditBox(this.font, left + 12, top + 40 + this.layoutExtra, fieldWidth, FIELD_HEIGHT, Component.empty());
        this.nameField.setMaxLength(16);
        this.nameField.setBordered(true);
        // The responder reruns validation after every text change. It needs confirmButton to
        // exist, which is why setValue is called only after the buttons are built, at the end of
        // init.
        this.nameField.setResponder(value -> this.updateConfirmState());
        this.nameField.setFocused(true);
        this.addRenderableWidget(this.nameField);

        // Each button is (206-6)/2 = 100 wide. Confirm starts at left+12 and cancel at left+118,
        // leaving a 6-pixel gap. The label depends on whether this is a rename.
        this.confirmButton = this.addRenderableWidget(Button.builder(
                Component.translatable(this.renameMode
                        ? "screen.bonecraft.minion_naming.rename"
                        : "screen.bonecraft.minion_naming.confirm"), button -> this.confirmName())
            .bounds(left + 12, top + 68 + this.layoutExtra, (fieldWidth - 6) / 2, BUTTON_HEIGHT)
            .build());

        // Cancel closes the screen without sending anything to the server.
        this.addRenderableWidget(Button.builder(Component.translatable("screen.bonecraft.minion_naming.cancel"), button -> this.onClose())
            .bounds(left + 18 + (fieldWidth - 6) / 2, top + 68 + this.layoutExtra, (fieldWidth - 6) / 2, BUTTON_HEIGHT)
            .build());

        // setValue triggers the responder, and the explicit update after it makes sure the confirm
        // state matches the initial name.
        this.nameField.setValue(this.initialName);
        this.updateConfirmState();
    }

    @Override
    public void removed() {
        super.removed();
    }

    @Override
    public void tick() {
        super.tick();
        // Revalidating every tick keeps the button in step even when the text changes without the
        // responder firing.
        this.updateConfirmState();
    }

    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float delta) {
        // super.render draws the panel background and the widgets first, so the text below is
        // painted over them.
        super.render(context, mouseX, mouseY, delta);

        int panelHeight = 110 + this.layoutExtra;
        int top = (this.height - panelHeight) / 2;
        context.drawCenteredString(this.font, this.title, this.width / 2, top + 14, 0xF4E8D5);

        if (this.subtitle != null) {
            context.drawCenteredString(this.font, this.subtitle, this.width / 2, top + 26, 0xC8B9AF);
        }

        // With a subtitle, the hint sits at top+38 and the field at top+52. Without one, the hint
        // takes the subtitle's spot at top+26.
        context.drawCenteredString(this.font,
            Component.translatable("screen.bonecraft.minion_naming.hint", 3, 16)
                .withStyle(ChatFormatting.DARK_GRAY),
            this.width / 2,
            top + 26 + this.layoutExtra,
            0xA89A93);
    }

    /**
     * Replaces the default screen background with just the bordered panel, so nothing outside the
     * panel is painted here.
     */
    @Override
    public void renderBackground(GuiGraphics context, int mouseX, int mouseY, float delta) {
        int left = (this.width - PANEL_WIDTH) / 2;
        int panelHeight = 110 + this.layoutExtra;
        int top = (this.height - panelHeight) / 2;

        context.fillGradient(left, top, left + PANEL_WIDTH, top + panelHeight, 0xFF171114, 0xFF261C20);
        context.fill(left, top, left + PANEL_WIDTH, top + 1, 0xFF4A383D);
        context.fill(left, top + panelHeight - 1, left + PANEL_WIDTH, top + panelHeight, 0xFF0D0A0B);
        context.fill(left, top, left + 1, top + panelHeight, 0xFF4A383D);
        context.fill(left + PANEL_WIDTH - 1, top, left + PANEL_WIDTH, top + panelHeight, 0xFF4A383D);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Both Enter keys go through confirmName and report the key as handled, even when the name
        // is invalid and nothing is sent.
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            this.confirmName();
            return true;
        }

        // The field gets other keys first. Only keys it does not consume reach the default
        // handling, such as Escape closing the screen.
        return this.nameField.keyPressed(keyCode, scanCode, modifiers) || super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char chr, int modifiers) {
        return this.nameField.charTyped(chr, modifiers) || super.charTyped(chr, modifiers);
    }

    private void updateConfirmState() {
        // Normalizing before validating means the button's state reflects exactly the string that
        // would be sent.
        String name = MinionNaming.normalize(this.nameField.getValue());
        this.confirmButton.active = MinionNaming.isValid(name);
    }

    private void confirmName() {
        String name = MinionNaming.normalize(this.nameField.getValue());
        // Validation is repeated here because Enter bypasses the button's active flag. Without a
        // client player the screen just stays open.
        if (!MinionNaming.isValid(name) || this.minecraft == null || this.minecraft.player == null) {
            return;
        }

        MinionNamingClientNetworking.submitName(this.minionUuid, name);
        this.onClose();
    }
}
