// Stand-in for Minecraft's FormattedCharSequence: Minecraft can't be had here.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    FormattedCharSequence EMPTY = sink -> true;

    boolean accept(FormattedCharSink sink);

    /** The code points of the text in order, each with the given style. */
    static FormattedCharSequence forward(String text, Style style) {
        return text.isEmpty() ? EMPTY : sink -> {
            int position = 0;
            while (position < text.length()) {
                int codePoint = text.codePointAt(position);
                if (!sink.accept(position, style, codePoint)) {
                    return false;
                }
                position += Character.charCount(codePoint);
            }
            return true;
        };
    }
}
