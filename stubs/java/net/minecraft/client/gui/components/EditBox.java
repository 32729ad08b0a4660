// Stand-in for Minecraft's EditBox: Minecraft can't be had here. A one-line text field: it keeps its
// value (at most maxLength characters, only values its filter accepts), a cursor and a selection,
// takes typed characters and editing keys while focused, and tells its responder of every change.
package net.minecraft.client.gui.components;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.util.StringUtil;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;
    private boolean canLoseFocus = true;
    private boolean isEditable = true;
    private int cursorPos;
    private int highlightPos;
    private Consumer<String> responder;
    private Predicate<String> filter = Objects::nonNull;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setFilter(Predicate<String> filter) {
        this.filter = filter;
    }

    public void setValue(String text) {
        if (this.filter.test(text)) {
            this.value = text.length() > this.maxLength ? text.substring(0, this.maxLength) : text;
            moveCursorToEnd(false);
            setHighlightPos(this.cursorPos);
            onValueChange(text);
        }
    }

    public String getValue() {
        return value;
    }

    public String getHighlighted() {
        int start = Math.min(this.cursorPos, this.highlightPos);
        int end = Math.max(this.cursorPos, this.highlightPos);
        return this.value.substring(start, end);
    }

    /** Replaces the selection (or inserts at the cursor) with the allowed characters of the text. */
    public void insertText(String textToWrite) {
        int start = Math.min(this.cursorPos, this.highlightPos);
        int end = Math.max(this.cursorPos, this.highlightPos);
        int room = this.maxLength - this.value.length() - (start - end);
        if (room <= 0) {
            return;
        }
        String text = StringUtil.filterText(textToWrite);
        int length = text.length();
        if (room < length) {
            if (Character.isHighSurrogate(text.charAt(room - 1))) {
                room--;
            }
            text = text.substring(0, room);
            length = room;
        }
        String newValue = new StringBuilder(this.value).replace(start, end, text).toString();
        if (this.filter.test(newValue)) {
            this.value = newValue;
            setCursorPosition(start + length);
            setHighlightPos(this.cursorPos);
            onValueChange(this.value);
        }
    }

    private void onValueChange(String newText) {
        if (this.responder != null) {
            this.responder.accept(newText);
        }
    }

    /** Deletes count characters from the cursor (backwards when negative), or the selection. */
    public void deleteChars(int count) {
        deleteCharsToPos(getCursorPos(count));
    }

    public void deleteCharsToPos(int position) {
        if (this.value.isEmpty()) {
            return;
        }
        if (this.highlightPos != this.cursorPos) {
            insertText("");
            return;
        }
        int start = Math.min(position, this.cursorPos);
        int end = Math.max(position, this.cursorPos);
        if (start != end) {
            String newValue = new StringBuilder(this.value).delete(start, end).toString();
            if (this.filter.test(newValue)) {
                this.value = newValue;
                moveCursorTo(start, false);
                onValueChange(this.value);
            }
        }
    }

    private int getCursorPos(int delta) {
        int position = this.cursorPos;
        int step = delta < 0 ? -1 : 1;
        for (int moved = 0; moved < Math.abs(delta); moved++) {
            position = Mth.clamp(position + step, 0, this.value.length());
            if (position > 0 && position < this.value.length() && Character.isLowSurrogate(this.value.charAt(position))) {
                position = Mth.clamp(position + step, 0, this.value.length());
            }
        }
        return position;
    }

    public void moveCursor(int delta, boolean select) {
        moveCursorTo(getCursorPos(delta), select);
    }

    public void moveCursorTo(int position, boolean select) {
        setCursorPosition(position);
        if (!select) {
            setHighlightPos(this.cursorPos);
        }
    }

    public void setCursorPosition(int position) {
        this.cursorPos = Mth.clamp(position, 0, this.value.length());
    }

    public void moveCursorToStart(boolean select) {
        moveCursorTo(0, select);
    }

    public void moveCursorToEnd(boolean select) {
        moveCursorTo(this.value.length(), select);
    }

    public int getCursorPosition() {
        return cursorPos;
    }

    public void setHighlightPos(int position) {
        this.highlightPos = Mth.clamp(position, 0, this.value.length());
    }

    /**
     * Only Backspace, Delete, the arrow keys, Home and End are handled in this stub, and none of
     * them look at Ctrl. Minecraft's EditBox also handles select-all, copy, cut and paste, and
     * uses Ctrl to move or delete a whole word.
     */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) {
            return false;
        }
        boolean shift = (modifiers & GLFW.GLFW_MOD_SHIFT) != 0;
        switch (keyCode) {
            case GLFW.GLFW_KEY_BACKSPACE:
                if (this.isEditable) {
                    deleteChars(-1);
                }
                return true;
            case GLFW.GLFW_KEY_DELETE:
                if (this.isEditable) {
                    deleteChars(1);
                }
                return true;
            case GLFW.GLFW_KEY_RIGHT:
                moveCursor(1, shift);
                return true;
            case GLFW.GLFW_KEY_LEFT:
                moveCursor(-1, shift);
                return true;
            case GLFW.GLFW_KEY_HOME:
                moveCursorToStart(shift);
                return true;
            case GLFW.GLFW_KEY_END:
                moveCursorToEnd(shift);
                return true;
            default:
                return false;
        }
    }

    public boolean canConsumeInput() {
        return isVisible() && isFocused() && isEditable();
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!canConsumeInput()) {
            return false;
        }
        if (StringUtil.isAllowedChatCharacter(codePoint)) {
            if (this.isEditable) {
                insertText(Character.toString(codePoint));
            }
            return true;
        }
        return false;
    }

    /** A click puts the cursor at the character under the mouse. */
    @Override
    public void onClick(double mouseX, double mouseY) {
        // This stub has no scroll offset, so the cursor position is measured from the start of the
        // value. Minecraft's EditBox measures it from the first character shown in a scrolled
        // field.
        int offset = Mth.floor(mouseX) - getX() - (this.bordered ? 4 : 0);
        String shown = this.font.plainSubstrByWidth(this.value, offset);
        moveCursorTo(shown.length(), false);
    }

    /**
     * Draws nothing in this stub, unlike Minecraft's EditBox, which draws its border, its text and
     * its cursor.
     */
    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public void setFocused(boolean focused) {
        if (this.canLoseFocus || focused) {
            super.setFocused(focused);
        }
    }

    public void setMaxLength(int length) {
        this.maxLength = length;
        if (this.value.length() > length) {
            this.value = this.value.substring(0, length);
            onValueChange(this.value);
        }
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    public boolean isBordered() {
        return bordered;
    }

    public void setCanLoseFocus(boolean canLoseFocus) {
        this.canLoseFocus = canLoseFocus;
    }

    public void setEditable(boolean enabled) {
        this.isEditable = enabled;
    }

    private boolean isEditable() {
        return isEditable;
    }

    public boolean isVisible() {
        return this.visible;
    }
}
