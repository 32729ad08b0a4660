package net.bratadex.bonecraft.compat.jade;

import net.bratadex.bonecraft.entity.MinionStatus;

/**
 * Pure mapping from {@link MinionStatus} to the lang-file translation key shown
 * in Jade's gaze tooltip for a Minion's current behavior mode. Free of
 * Jade/Minecraft classes.
 */
public final class MinionStatusText {

    private MinionStatusText() {}

    /** Translation key for the given status; never {@code null} (a null status falls back to STAYING). */
    public static String statusTranslationKey(MinionStatus status) {
        // A null status shares STAYING's key.
        if (status == null) return "message.bonecraft.minion.mode.stay";
        // No default branch, so every MinionStatus needs a case; a new status fails to compile
        // until one is added here.
        return switch (status) {
            case SLEEPING -> "message.bonecraft.minion.mode.sleeping";
            case WAITING_FOR_BED -> "message.bonecraft.minion.mode.waiting_for_bed";
            case WAITING_FOR_COFFIN -> "message.bonecraft.minion.mode.waiting_for_coffin";
            case EATING -> "message.bonecraft.minion.mode.eating";
            // Key suffixes do not always match constant names (FOLLOWING uses follow, STAYING uses
            // stay, GUARDING uses guard), so lang entries must follow these strings.
            case FOLLOWING -> "message.bonecraft.minion.mode.follow";
            case STAYING -> "message.bonecraft.minion.mode.stay";
            case BLOOD_GATHERING -> "message.bonecraft.minion.mode.blood_gathering";
            case FISHING -> "message.bonecraft.minion.mode.fishing";
            case FARMING -> "message.bonecraft.minion.mode.farming";
            case GUARDING -> "message.bonecraft.minion.mode.guard";
            case WOODCUTTING -> "message.bonecraft.minion.mode.woodcutting";
            case WAITING_FOR_CHEST -> "message.bonecraft.minion.mode.waiting_for_chest";
            case WAITING_FOR_TOOL -> "message.bonecraft.minion.mode.waiting_for_tool";
            case WANDERING -> "message.bonecraft.minion.mode.wandering";
            case STORING_ITEMS -> "message.bonecraft.minion.mode.storing_items";
        };
    }
}
