/*
 * Decides which seed items a farming minion may be set to plant and which crop block each one
 * places. Any missing, empty or unsupported stack is replaced by a default seed.
 */
package net.bratadex.bonecraft.minion.job;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.bratadex.bonecraft.registry.ModBlocks;

public final class FarmingSeedSettings {

    private FarmingSeedSettings() {
    }

    public static class_1799 defaultSeedStack() {
        return new class_1799(class_1802.field_8317);
    }

    public static class_1792 defaultSeedItem() {
        return class_1802.field_8317;
    }

    /**
     * A null, empty or unsupported stack gives a fresh default stack. A valid stack comes back as
     * a copy with a count of 1.
     */
    public static class_1799 sanitize(class_1799 stack) {
        if (stack == null || stack.method_7960() || !isSupportedSeed(stack.method_7909()))
            return defaultSeedStack();
        return stack.method_46651(1);
    }

    public static boolean isSupportedSeed(class_1792 item) {
        return item == class_1802.field_8317
                || item == class_1802.field_8309
                || item == class_1802.field_8179
                || item == class_1802.field_8567
                || item == ModBlocks.SANGUINE_VINE_SEEDS
                || item == ModBlocks.MANA_SEEDS;
    }

    /**
     * Maps the same six items that isSupportedSeed accepts to their crop blocks and returns null
     * for anything else, so the two lists must be changed together.
     */
    public static class_2248 resolveCropBlock(class_1792 item) {
        if (item == class_1802.field_8317) return class_2246.field_10293;
        if (item == class_1802.field_8309) return class_2246.field_10341;
        if (item == class_1802.field_8179) return class_2246.field_10609;
        if (item == class_1802.field_8567) return class_2246.field_10247;
        if (item == ModBlocks.SANGUINE_VINE_SEEDS) return ModBlocks.SANGUINE_VINE;
        if (item == ModBlocks.MANA_SEEDS) return ModBlocks.MANA_PLANT;
        return null;
    }
}
