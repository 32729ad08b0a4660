/*
 * Puts gunpowder into the pocket of an AstralCatEntity that a class_1548 mob targets, limited by a
 * cooldown kept per mob. tryRewardGunpowder returns early unless the mob is a class_1548 whose
 * world's field_9236 is false, the target is an AstralCatEntity, and the mob implements
 * AstralCatGunpowderRewardState. That interface holds the last reward time, which is updated only
 * when the pocket takes something.
 */
package net.bratadex.bonecraft.util;

import net.minecraft.class_1309;
import net.minecraft.class_1314;
import net.minecraft.class_1548;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.bratadex.bonecraft.entity.AstralCatEntity;
import net.bratadex.bonecraft.entity.AstralCatGunpowderRewardState;

public final class AstralCatGunpowderRewardHelper {

    /**
     * 10 * 20 = 200 ticks, which is ten seconds at the game's 20 ticks per second.
     */
    public static final int GUNPOWDER_REWARD_COOLDOWN_TICKS = 10 * 20;

    private AstralCatGunpowderRewardHelper() {
    }

    public static void tryRewardGunpowder(class_1314 mob, class_1309 targetEntity) {
        if (!(mob instanceof class_1548 creeper)) {
            return;
        }

        if (creeper.method_37908().field_9236) {
            return;
        }

        if (!(targetEntity instanceof AstralCatEntity astralCat)) {
            return;
        }

        if (!(creeper instanceof AstralCatGunpowderRewardState rewardState)) {
            return;
        }

        long currentGameTime = creeper.method_37908().method_8510();
        long lastRewardTime = rewardState.bonecraft$getLastAstralCatGunpowderRewardTime();
        // For example, with a reward stored at 1000, a call at 1150 gives 150 < 200 and is
        // skipped, while a call at 1200 gives 200 and proceeds.
        if (currentGameTime - lastRewardTime < GUNPOWDER_REWARD_COOLDOWN_TICKS) {
            return;
        }

        int rewardCount = 1 + creeper.method_59922().method_43048(3);
        class_1799 rewardStack = new class_1799(class_1802.field_8054, rewardCount);
        class_1799 remainder = astralCat.insertIntoPocket(rewardStack);
        // The cooldown starts on a partial insert too, since offering 3 and getting 1 back passes
        // 1 < 3. A full pocket returns every item, leaves the time unchanged, and lets the next
        // call retry at once.
        if (remainder.method_7947() < rewardCount) {
            rewardState.bonecraft$setLastAstralCatGunpowderRewardTime(currentGameTime);
        }
    }
}
