/*
 * Decides whether a bed is free for an acolyte by first mapping any bed-related position to one
 * canonical bed block and then checking for claims. normalizeBedPos turns either half of a bed, or
 * a block next to one, into the same position, so later equality checks compare like with like.
 * Claims come from acolytes whose stored bed and world match, from the bed's occupied flag, and
 * from villagers whose home memory points at the bed. Entity searches only see entities inside a
 * box around the bed.
 */
package net.bratadex.bonecraft.minion;

import java.util.Optional;

import net.minecraft.class_1646;
import net.minecraft.class_2244;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2742;
import net.minecraft.class_3218;
import net.minecraft.class_4140;
import net.minecraft.class_4208;
import net.bratadex.bonecraft.entity.AcolyteEntity;

import org.jetbrains.annotations.Nullable;

public final class BedAssignmentHelper {
    /**
     * How far the search box reaches each way from a bed when looking for claimants.
     */
    private static final double SEARCH_RADIUS = 16.0;

    private BedAssignmentHelper() {
    }

    /**
     * Returns false when no bed is found at or beside bedPos. Otherwise the bed is available only
     * if neither another acolyte nor a villager claims it.
     */
    public static boolean isBedAvailableForAcolyte(class_3218 world, class_2338 bedPos, @Nullable AcolyteEntity ignoreAcolyte) {
        class_2338 normalizedBedPos = resolveBedSleepPos(world, bedPos);
        if (normalizedBedPos == null) {
            return false;
        }

        return !isBedClaimedByAnyAcolyte(world, normalizedBedPos, ignoreAcolyte)
            && !isBedClaimedByVillager(world, normalizedBedPos, ignoreAcolyte);
    }

    public static boolean isBedClaimedByAnyAcolyte(class_3218 world, class_2338 bedPos, @Nullable AcolyteEntity ignoreAcolyte) {
        class_2338 normalizedBedPos = normalizeBedPos(world, bedPos);
        if (normalizedBedPos == null) {
            return false;
        }

        // The box is SEARCH_RADIUS * 2 = 32 blocks along each axis. Each acolyte's stored position
        // is normalized too, so a claim on either half of the bed matches. The world key check
        // stops a bed at the same coordinates in another world from counting.
        return world.method_8390(
            AcolyteEntity.class,
            class_238.method_30048(class_243.method_24953(normalizedBedPos), SEARCH_RADIUS * 2.0, SEARCH_RADIUS * 2.0, SEARCH_RADIUS * 2.0),
            acolyte -> acolyte != ignoreAcolyte
                && acolyte.hasAssignedBed()
                && normalizedBedPos.equals(normalizeBedPos(world, acolyte.getAssignedBedPos()))
                && world.method_27983().equals(acolyte.getAssignedBedWorldKey())
        ).stream().findFirst().isPresent();
    }

    public static boolean isBedClaimedByVillager(class_3218 world, class_2338 bedPos) {
        // Passing no acolyte means any occupied bed counts as claimed.
        return isBedClaimedByVillager(world, bedPos, null);
    }

    public static boolean isBedClaimedByVillager(class_3218 world, class_2338 bedPos, @Nullable AcolyteEntity ignoreAcolyte) {
        class_2338 normalizedBedPos = normalizeBedPos(world, bedPos);
        if (normalizedBedPos == null) {
            return false;
        }
        // An occupied bed counts as claimed unless the sleeper is the ignored acolyte in its own assigned bed
        if (world.method_8320(normalizedBedPos).method_28498(class_2244.field_9968)
            && world.method_8320(normalizedBedPos).method_11654(class_2244.field_9968)
            && (ignoreAcolyte == null
                || !ignoreAcolyte.method_6113()
                || !ignoreAcolyte.hasAssignedBed()
                || !normalizedBedPos.equals(normalizeBedPos(world, ignoreAcolyte.getAssignedBedPos()))
                || !world.method_27983().equals(ignoreAcolyte.getAssignedBedWorldKey()))) {
            return true;
        }

        // Villager homes are compared as a world-plus-position pair built from this world and the
        // normalized bed.
        class_4208 claimedPos = class_4208.method_19443(world.method_27983(), normalizedBedPos);
        return world.method_8390(
            class_1646.class,
            class_238.method_30048(class_243.method_24953(normalizedBedPos), SEARCH_RADIUS * 2.0, SEARCH_RADIUS * 2.0, SEARCH_RADIUS * 2.0),
            villager -> villagerClaimsBed(world, villager, claimedPos)
        ).stream().findFirst().isPresent();
    }

    public static class_2338 resolveBedSleepPos(class_3218 world, class_2338 pos) {
        return normalizeBedPos(world, pos);
    }

    private static boolean villagerClaimsBed(class_3218 world, class_1646 villager, class_4208 claimedPos) {
        // A villager with no stored home, or whose home no longer resolves to a bed, gives an
        // empty Optional and makes no claim.
        Optional<class_4208> home = villager.method_18868().method_18904(class_4140.field_18438);
        return home
            .map(globalPos -> normalizeBedPos(world, globalPos.comp_2208()))
            .flatMap(normalizedPos -> Optional.ofNullable(normalizedPos).map(pos -> class_4208.method_19443(claimedPos.comp_2207(), pos)))
            .filter(claimedPos::equals)
            .isPresent();
    }

    @Nullable
    private static class_2338 normalizeBedPos(class_3218 world, @Nullable class_2338 pos) {
        if (pos == null) {
            return null;
        }

        // Not a bed block: look for a bed in any adjacent block
        if (!(world.method_8320(pos).method_26204() instanceof class_2244)) {
            // Directions are tried in enum order and the first neighbouring bed wins, so a block
            // touching two beds resolves to whichever comes first.
            for (class_2350 direction : class_2350.values()) {
                class_2338 candidate = pos.method_10093(direction);
                if (world.method_8320(candidate).method_26204() instanceof class_2244) {
                    return bedFootPos(candidate, world.method_8320(candidate));
                }
            }
            // A null result makes the public checks report the bed as unavailable or unclaimed.
            return null;
        }

        return bedFootPos(pos, world.method_8320(pos));
    }

    private static class_2338 bedFootPos(class_2338 pos, class_2680 state) {
        // For this part, the code steps one block against the bed's facing to reach the other
        // half, and the other part is returned as is. Both halves therefore give the same
        // position, and normalizing a result again leaves it unchanged.
        if (state.method_11654(class_2244.field_9967) == class_2742.field_12560) {
            return pos.method_10093(state.method_11654(class_2244.field_11177).method_10153());
        }
        return pos;
    }
}
