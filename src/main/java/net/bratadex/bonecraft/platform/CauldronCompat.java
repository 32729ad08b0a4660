package net.bratadex.bonecraft.platform;

import net.minecraft.class_1269;
import net.minecraft.class_9062;

/**
 * Maps an action result to the matching item usage result; anything unmatched
 * passes on to the default block interaction.
 */
public final class CauldronCompat {
    private CauldronCompat() {}

    /**
     * Compares by identity, so null or any other value falls through to field_47731.
     */
    public static class_9062 adapt(class_1269 result) {
        if (result == class_1269.field_5812) {
            return class_9062.field_47728;
        }
        if (result == class_1269.field_21466) {
            return class_9062.field_47729;
        }
        if (result == class_1269.field_5814) {
            return class_9062.field_47733;
        }
        return class_9062.field_47731;
    }
}
