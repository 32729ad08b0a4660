// Stand-in for Minecraft's Style: Minecraft can't be had here.
package net.minecraft.network.chat;

import java.util.Objects;

import net.minecraft.ChatFormatting;

/**
 * Keeps only a color and the five on/off formats, with the color held as a ChatFormatting;
 * Minecraft's Style uses a TextColor and also carries click and hover events, insertion text and a
 * font, none of which exist in this stub.
 */
public final class Style {
    public static final Style EMPTY = new Style(null, null, null, null, null, null);

    private final ChatFormatting color;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean underlined;
    private final Boolean strikethrough;
    private final Boolean obfuscated;

    private Style(ChatFormatting color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough, Boolean obfuscated) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
    }

    public Style applyFormat(ChatFormatting format) {
        switch (format) {
            case OBFUSCATED:
                return new Style(color, bold, italic, underlined, strikethrough, true);
            case BOLD:
                return new Style(color, true, italic, underlined, strikethrough, obfuscated);
            case STRIKETHROUGH:
                return new Style(color, bold, italic, underlined, true, obfuscated);
            case UNDERLINE:
                return new Style(color, bold, italic, true, strikethrough, obfuscated);
            case ITALIC:
                return new Style(color, bold, true, underlined, strikethrough, obfuscated);
            case RESET:
                return EMPTY;
            default:
                return new Style(format, bold, italic, underlined, strikethrough, obfuscated);
        }
    }

    public Style applyFormats(ChatFormatting... formats) {
        Style style = this;
        for (ChatFormatting format : formats) {
            style = style.applyFormat(format);
        }
        return style;
    }

    /** This style over {@code parent}: what this style leaves unset comes from the parent. */
    public Style applyTo(Style parent) {
        if (this == EMPTY) {
            return parent;
        }
        if (parent == EMPTY) {
            return this;
        }
        return new Style(color != null ? color : parent.color,
                bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic,
                underlined != null ? underlined : parent.underlined,
                strikethrough != null ? strikethrough : parent.strikethrough,
                obfuscated != null ? obfuscated : parent.obfuscated);
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof Style that && color == that.color && Objects.equals(bold, that.bold)
                && Objects.equals(italic, that.italic) && Objects.equals(underlined, that.underlined)
                && Objects.equals(strikethrough, that.strikethrough) && Objects.equals(obfuscated, that.obfuscated);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated);
    }
}
