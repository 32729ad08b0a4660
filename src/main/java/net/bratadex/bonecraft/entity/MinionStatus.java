/*
 * Lists every status a minion can report and turns stored forms back into a status.
 * fromStoredValue accepts a constant name in any letter case or a message key; fromOrdinal accepts
 * a declaration index. Any null, blank, unknown or out-of-range input becomes STAYING.
 */
package net.bratadex.bonecraft.entity;

import java.util.Locale;

public enum MinionStatus {
    SLEEPING,
    WAITING_FOR_BED,
    WAITING_FOR_COFFIN,
    EATING,
    FOLLOWING,
    STAYING,
    BLOOD_GATHERING,
    FISHING,
    FARMING,
    GUARDING,
    WOODCUTTING,
    WAITING_FOR_CHEST,
    WAITING_FOR_TOOL,
    WANDERING,
    STORING_ITEMS;

    /**
     * First tries the constant name uppercased with Locale.ROOT, so "fishing" gives FISHING. Only
     * when that fails does it try exact message keys, where both the woodcutting and woodcutter
     * keys map to WOODCUTTING.
     */
    public static MinionStatus fromStoredValue(String rawValue) {
        if (rawValue == null || rawValue.isBlank()) {
            return STAYING;
        }

        try {
            return MinionStatus.valueOf(rawValue.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ignored) {
            // Fall through to translation-key values.
        }

        return switch (rawValue) {
            case "message.bonecraft.minion.mode.sleeping" -> SLEEPING;
            case "message.bonecraft.minion.mode.waiting_for_bed" -> WAITING_FOR_BED;
            case "message.bonecraft.minion.mode.waiting_for_coffin" -> WAITING_FOR_COFFIN;
            case "message.bonecraft.minion.mode.eating" -> EATING;
            case "message.bonecraft.minion.mode.follow" -> FOLLOWING;
            case "message.bonecraft.minion.mode.stay" -> STAYING;
            case "message.bonecraft.minion.mode.blood_gathering" -> BLOOD_GATHERING;
            case "message.bonecraft.minion.mode.fishing" -> FISHING;
            case "message.bonecraft.minion.mode.farming" -> FARMING;
            case "message.bonecraft.minion.mode.guard" -> GUARDING;
            case "message.bonecraft.minion.mode.woodcutting", "message.bonecraft.minion.mode.woodcutter" -> WOODCUTTING;
            case "message.bonecraft.minion.mode.waiting_for_chest" -> WAITING_FOR_CHEST;
            case "message.bonecraft.minion.mode.waiting_for_tool" -> WAITING_FOR_TOOL;
            case "message.bonecraft.minion.mode.wandering" -> WANDERING;
            case "message.bonecraft.minion.mode.storing_items" -> STORING_ITEMS;
            default -> STAYING;
        };
    }

    /**
     * Decodes by declaration order, so inserting or reordering constants changes what stored
     * ordinals mean. Of the 15 constants, 14 gives STORING_ITEMS, while 15 or -1 gives STAYING.
     */
    public static MinionStatus fromOrdinal(int ordinal) {
        MinionStatus[] values = values();
        if (ordinal < 0 || ordinal >= values.length) {
            return STAYING;
        }
        return values[ordinal];
    }

    /**
     * Groups WOODCUTTING with the four states reached while woodcutting: waiting for a chest or
     * tool, wandering and storing items.
     */
    public boolean isWoodcutterState() {
        return this == WOODCUTTING
                || this == WAITING_FOR_CHEST
                || this == WAITING_FOR_TOOL
                || this == WANDERING
                || this == STORING_ITEMS;
    }
}
