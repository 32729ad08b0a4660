package net.bratadex.bonecraft.util;

/**
 * Clamps villager corruption to the 0–100 percent scale shown in the UI.
 */
public final class VillagerCorruptionDisplay {
    public static final int MAX_CORRUPTION = 100;

    private VillagerCorruptionDisplay() {
    }

    /**
     * Out-of-range values are pinned to the ends: -5 gives 0, 140 gives 100, 37 stays 37.
     */
    public static int clamp(int corruption) {
        return Math.max(0, Math.min(MAX_CORRUPTION, corruption));
    }

    public static String textFor(int corruption) {
        return clamp(corruption) + "%";
    }
}
