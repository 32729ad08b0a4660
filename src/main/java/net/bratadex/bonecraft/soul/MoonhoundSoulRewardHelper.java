/*
 * Puts a soul item into the pocket of a MoonhoundEntity that is credited with a kill.
 * tryRewardMoonhoundSoul first requires the victim's world to be a class_3218 and the damage
 * source's method_5529 result to be a MoonhoundEntity. It then asks getReward for an item and
 * count based on the victim's type, and reports whether the pocket accepted any of it.
 */
package net.bratadex.bonecraft.soul;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1528;
import net.minecraft.class_1547;
import net.minecraft.class_1639;
import net.minecraft.class_1642;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3218;
import net.bratadex.bonecraft.entity.MoonhoundEntity;
import net.bratadex.bonecraft.registry.ModItems;

import org.jetbrains.annotations.Nullable;

public final class MoonhoundSoulRewardHelper {

    private MoonhoundSoulRewardHelper() {
    }

    public static boolean tryRewardMoonhoundSoul(class_1309 victim, class_1282 damageSource) {
        if (!(victim.method_37908() instanceof class_3218)) {
            return false;
        }

        // Only a source whose method_5529 result is a moonhound counts; any other result,
        // including null, fails the instanceof check and returns false.
        if (damageSource.method_5529() instanceof MoonhoundEntity moonhound) {
            SoulReward reward = getReward(victim);

            if (reward == null) {
                return false;
            }

            class_1799 rewardStack = new class_1799(reward.item(), reward.count());
            class_1799 remainder = moonhound.insertIntoPocket(rewardStack);

            // Partial inserts count as success. For example, offering 3 with a remainder of 1
            // returns true, while a full pocket that hands back all 3 returns false.
            return remainder.method_7947() != rewardStack.method_7947();
        }

        return false;
    }

    @Nullable
    private static SoulReward getReward(class_1309 victim) {
        // The checks run in this order and the first match wins, so a victim matching several
        // types gets the earliest reward; an unmatched victim yields null and no reward.
        if (victim instanceof class_1528) {
            return new SoulReward(ModItems.GRAND_SOUL, 3);
        }

        if (victim instanceof class_1639) {
            return new SoulReward(ModItems.GRAND_SOUL, 1);
        }

        if (victim instanceof class_1547) {
            return new SoulReward(ModItems.COMMON_SOUL, 1);
        }

        if (victim instanceof class_1642) {
            return new SoulReward(ModItems.PETTY_SOUL, 1);
        }

        return null;
    }

    private record SoulReward(class_1792 item, int count) {
    }
}
