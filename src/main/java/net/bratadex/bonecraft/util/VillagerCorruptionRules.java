/*
 * Gives the corruption gained from a trade by villager profession: 9 for ModVillagers.BLOOD_THRALL
 * and ModVillagers.OCCULTIST, and 0 for every other.
 */
package net.bratadex.bonecraft.util;

import net.minecraft.class_3852;
import net.bratadex.bonecraft.registry.ModVillagers;

import org.jetbrains.annotations.NotNull;

public final class VillagerCorruptionRules {

    public static final int BLOOD_THRALL_TRADE_CORRUPTION = 9;

    public static final int OCCULTIST_TRADE_CORRUPTION = 9;

    private VillagerCorruptionRules() {
    }

    /**
     * Professions are matched with equals against the two registered ones; any other profession,
     * rather than failing, simply adds 0.
     */
    public static int tradeCorruptionGain(@NotNull class_3852 profession) {
        if (profession.equals(ModVillagers.BLOOD_THRALL)) {
            return BLOOD_THRALL_TRADE_CORRUPTION;
        }

        if (profession.equals(ModVillagers.OCCULTIST)) {
            return OCCULTIST_TRADE_CORRUPTION;
        }

        return 0;
    }
}
