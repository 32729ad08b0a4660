// Stand-in for Minecraft's TranslatableContents: Minecraft can't be had here.
package net.minecraft.network.chat.contents;

import java.util.Arrays;
import java.util.IllegalFormatException;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;

public class TranslatableContents implements ComponentContents {
    public static final Object[] NO_ARGS = new Object[0];

    private final String key;
    private final String fallback;
    private final Object[] args;

    public TranslatableContents(String key, String fallback, Object[] args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    /**
     * No language is loaded here: the text is the fallback (formatted with the arguments) if there is one, else the key
     * followed by the arguments' text in brackets.
     */
    @Override
    public <T> Optional<T> visit(FormattedText.ContentConsumer<T> consumer) {
        Object[] argTexts = Arrays.stream(args)
                .map(arg -> arg instanceof Component component ? component.getString() : String.valueOf(arg))
                .toArray();
        if (fallback != null) {
            try {
                // String.format accepts every Java conversion, while Minecraft's own parser takes
                // only %s, %n$s and %%.
                return consumer.accept(String.format(fallback, argTexts));
            } catch (IllegalFormatException exception) {
                return consumer.accept(fallback);
            }
        }
        if (args.length == 0) {
            return consumer.accept(key);
        }
        // Minecraft would show the bare key here, without the bracketed arguments.
        return consumer.accept(key + Arrays.stream(argTexts).map(String::valueOf).collect(Collectors.joining(", ", "[", "]")));
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof TranslatableContents that && key.equals(that.key)
                && Objects.equals(fallback, that.fallback) && Arrays.equals(args, that.args);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, fallback, Arrays.hashCode(args));
    }

    @Override
    public String toString() {
        return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
    }
}
