/*
 * Checks minion names by stripping surrounding whitespace, with null treated as empty, and accepts
 * a name only if its stripped length is within fixed bounds.
 */
package net.bratadex.bonecraft.minion;

import org.jetbrains.annotations.Nullable;

public final class MinionNaming {
    public static final int MIN_LENGTH = 3;
    public static final int MAX_LENGTH = 16;

    private MinionNaming() {
    }

    public static String normalize(@Nullable String rawName) {
        return rawName == null ? "" : rawName.strip();
    }

    public static boolean isValid(@Nullable String rawName) {
        String normalized = normalize(rawName);
        int length = normalized.length();
        // Both bounds are inclusive, so "  Bob  " strips to three characters and passes, while
        // null becomes empty and fails.
        return length >= MIN_LENGTH && length <= MAX_LENGTH;
    }
}
