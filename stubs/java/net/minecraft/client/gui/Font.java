// Stand-in for Minecraft's Font: Minecraft can't be had here. There are no glyphs: every character
// is 6 pixels wide (Minecraft's usual advance) and lines are 9 pixels high. Splitting wraps at word
// boundaries, and breaks a word that is wider than the line by characters.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    private static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    public int width(String text) {
        // A section-sign formatting code counts as two characters here, while Minecraft's width
        // skips formatting codes.
        return text == null ? 0 : text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        int[] count = {0};
        text.accept((position, style, codePoint) -> {
            count[0]++;
            return true;
        });
        return count[0] * CHAR_WIDTH;
    }

    /** The longest start of the text that is at most maxWidth wide. */
    public String plainSubstrByWidth(String text, int maxWidth) {
        int fitting = Math.max(0, maxWidth / CHAR_WIDTH);
        int length = text.codePointCount(0, text.length());
        return fitting >= length ? text : text.substring(0, text.offsetByCodePoints(0, fitting));
    }

    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        // Every line gets only the outer component's style, whereas Minecraft keeps each part's
        // own style on the split lines.
        Style style = text instanceof net.minecraft.network.chat.Component component ? component.getStyle() : Style.EMPTY;
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String line : splitLines(text.getString(), maxWidth)) {
            lines.add(FormattedCharSequence.forward(line, style));
        }
        return lines;
    }

    private List<String> splitLines(String text, int maxWidth) {
        int maxChars = Math.max(1, maxWidth / CHAR_WIDTH);
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ", -1)) {
                int lineLength = line.codePointCount(0, line.length());
                int wordLength = word.codePointCount(0, word.length());
                if (lineLength > 0 && lineLength + 1 + wordLength <= maxChars) {
                    line.append(' ').append(word);
                    continue;
                }
                if (lineLength > 0) {
                    lines.add(line.toString());
                    line.setLength(0);
                }
                while (word.codePointCount(0, word.length()) > maxChars) {
                    int cut = word.offsetByCodePoints(0, maxChars);
                    lines.add(word.substring(0, cut));
                    word = word.substring(cut);
                }
                line.append(word);
            }
            lines.add(line.toString());
        }
        return lines;
    }
}
