/*
 * Decides whether a ghoul can take a coffin. Any position on a coffin, or directly beside one, is
 * first mapped to one block of that coffin. The coffin then counts as free only if no nearby ghoul
 * claims that block and its block entity is not occupied. Both public checks normalize their input
 * through the same resolver, so a claim stored on either half of a coffin, or on a block beside
 * it, matches the same coffin.
 */
package net.bratadex.bonecraft.minion;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2742;
import net.minecraft.class_3218;
import net.bratadex.bonecraft.block.CoffinBlock;
import net.bratadex.bonecraft.block.entity.CoffinBlockEntity;
import net.bratadex.bonecraft.entity.GhoulEntity;

import org.jetbrains.annotations.Nullable;

public final class CoffinAssignmentHelper {
    /**
     * Half-width of the ghoul search around a coffin. The box handed to the entity query is twice
     * this on each axis, so it reaches 16 blocks either way from the coffin block's centre.
     */
    private static final double SEARCH_RADIUS = 16.0D;

    private CoffinAssignmentHelper() {
    }

    public static boolean isCoffinAvailableForGhoul(class_3218 world, class_2338 coffinPos, @Nullable GhoulEntity ignoreGhoul) {
        // A position with no coffin on it or beside it counts as unavailable rather than free.
        class_2338 normalizedCoffinPos = resolveCoffinSleepPos(world, coffinPos);
        if (normalizedCoffinPos == null) {
            return false;
        }

        return !isCoffinClaimedByAnyGhoul(world, normalizedCoffinPos, ignoreGhoul) && !isCoffinOccupied(world, normalizedCoffinPos);
    }

    public static boolean isCoffinClaimedByAnyGhoul(class_3218 world, class_2338 coffinPos, @Nullable GhoulEntity ignoreGhoul) {
        class_2338 normalizedCoffinPos = resolveCoffinSleepPos(world, coffinPos);
        // Unlike the availability check, a position with no coffin reports "not claimed".
        if (normalizedCoffinPos == null) {
            return false;
        }

        // Ghouls outside the box are not seen. Each ghoul's stored position is normalized too, and
        // its stored world key must equal this world's, so the same coordinates in another
        // dimension do not count. ignoreGhoul lets a caller leave itself out.
        return world.method_8390(
            GhoulEntity.class,
            class_238.method_30048(class_243.method_24953(normalizedCoffinPos), SEARCH_RADIUS * 2.0D, SEARCH_RADIUS * 2.0D, SEARCH_RADIUS * 2.0D),
            ghoul -> ghoul != ignoreGhoul
                && ghoul.hasAssignedCoffin()
                && normalizedCoffinPos.equals(resolveCoffinSleepPos(world, ghoul.getAssignedCoffinPos()))
                && world.method_27983().equals(ghoul.getAssignedCoffinWorldKey())
        ).stream().findFirst().isPresent();
    }

    public static class_2338 resolveCoffinSleepPos(class_3218 world, class_2338 pos) {
        return normalizeCoffinPos(world, pos);
    }

    private static boolean isCoffinOccupied(class_3218 world, class_2338 coffinPos) {
        // Only the block entity at the normalized position is read, so occupancy has to be
        // recorded there.
        return world.method_8321(coffinPos) instanceof CoffinBlockEntity coffinBlockEntity && coffinBlockEntity.isOccupied();
    }

    @Nullable
    private static class_2338 normalizeCoffinPos(class_3218 world, @Nullable class_2338 pos) {
        if (pos == null) {
            return null;
        }

        class_2680 state = world.method_8320(pos);
        if (!(state.method_26204() instanceof CoffinBlock)) {
            // Fall back to a coffin block directly next to the given position
            for (class_2350 direction : class_2350.values()) {
                class_2338 candidate = pos.method_10093(direction);
                class_2680 candidateState = world.method_8320(candidate);
                if (candidateState.method_26204() instanceof CoffinBlock) {
                    return coffinFootPos(candidate, candidateState);
                }
            }

            return null;
        }

        return coffinFootPos(pos, state);
    }

    private static class_2338 coffinFootPos(class_2338 pos, class_2680 state) {
        // For the part compared here, the position steps one block against FACING, so both halves
        // of a coffin resolve to the same block.
        if (state.method_11654(CoffinBlock.PART) == class_2742.field_12560) {
            return pos.method_10093(state.method_11654(CoffinBlock.FACING).method_10153());
        }

        return pos;
    }
}
