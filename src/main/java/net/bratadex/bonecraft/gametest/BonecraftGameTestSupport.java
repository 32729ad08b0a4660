package net.bratadex.bonecraft.gametest;

import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3610;
import net.minecraft.class_4516;
import net.bratadex.bonecraft.ritual.ModRituals;
import net.bratadex.bonecraft.ritual.RitualDefinition;
import net.bratadex.bonecraft.ritual.RitualIngredient;

/**
 * Shared positions and setup for the game tests. Positions are relative to the empty test
 * structure (convert them with absolutePos before any world call). Each fill method adds exactly one
 * ritual's ingredients (as listed in ModRituals) to the player's inventory.
 */
public abstract class BonecraftGameTestSupport {
    /** Where single mobs are spawned. */
    protected static final class_2338 GHOUL_POS = new class_2338(1, 1, 1);
    /** The altar; ritual minions appear one block east of it. */
    protected static final class_2338 RITUAL_ALTAR_POS = new class_2338(1, 1, 3);
    /** The coffin's foot; placed facing south, its head is one block south. */
    protected static final class_2338 COFFIN_POS = new class_2338(5, 1, 1);
    protected static final class_2338 SOUL_CATCHER_POS = new class_2338(3, 1, 1);
    /** The workstations stand one block west of the villagers the conversion tests spawn. */
    protected static final class_2338 BLOOD_TITHE_POS = new class_2338(7, 1, 1);
    protected static final class_2338 OCCULT_CAULDRON_POS = new class_2338(10, 1, 1);
    /** Where assertEmptyBucketReturn pours, on a stone floor below it. */
    private static final class_2338 BUCKET_POS = new class_2338(1, 1, 12);

    protected static void fillRisenGhoulIngredients(class_1657 player) {
        fillIngredients(player, ModRituals.RISEN_GHOUL);
    }

    protected static void fillRisenDrownedIngredients(class_1657 player) {
        fillIngredients(player, ModRituals.RISEN_DROWNED);
    }

    protected static void fillAstralCatIngredients(class_1657 player) {
        fillIngredients(player, ModRituals.ASTRAL_CAT);
    }

    protected static void fillMoonhoundIngredients(class_1657 player) {
        fillIngredients(player, ModRituals.MOONHOUND);
    }

    protected static void fillRisenZombieIngredients(class_1657 player) {
        fillIngredients(player, ModRituals.RISEN_ZOMBIE);
    }

    protected static void fillRisenSkeletonIngredients(class_1657 player) {
        fillIngredients(player, ModRituals.RISEN_SKELETON);
    }

    protected static void fillBloodBatIngredients(class_1657 player) {
        fillIngredients(player, ModRituals.BLOOD_BAT);
    }

    /** Gives the player each of the ritual's ingredients in the amount the ritual asks for. */
    private static void fillIngredients(class_1657 player, RitualDefinition ritual) {
        for (RitualIngredient ingredient : ritual.ingredients()) {
            give(player, ingredient.displayStack());
        }
    }

    /**
     * A survival player standing on a stone floor and looking straight down uses the bucket: its
     * fluid's source must fill the cell above the floor, and the use must hand back an empty bucket.
     */
    protected static void assertEmptyBucketReturn(class_4516 helper, class_1792 bucket) {
        class_3218 level = helper.method_35943();
        class_2338 pos = helper.method_36052(BUCKET_POS);
        level.method_8501(pos.method_10074(), class_2246.field_10340.method_9564());
        level.method_8501(pos, class_2246.field_10124.method_9564());

        class_1657 player = helper.method_46228(class_1934.field_9215);
        player.method_5808(pos.method_10263() + 0.5D, pos.method_10264(), pos.method_10260() + 0.5D, 0.0F, 90.0F);
        class_1799 stack = new class_1799(bucket);
        player.method_6122(class_1268.field_5808, stack);
        class_1799 returned = stack.method_7913(level, player, class_1268.field_5808).method_5466();

        class_3610 placed = level.method_8316(pos);
        if (!placed.method_15771() || placed.method_15772().method_15774() != bucket) {
            throw new AssertionError("Expected " + bucket + " to place its fluid source at " + pos);
        }
        if (!returned.method_31574(class_1802.field_8550)) {
            throw new AssertionError("Expected " + bucket + " to hand back an empty bucket, got " + returned);
        }
    }

    private static void give(class_1657 player, class_1799 stack) {
        if (!player.method_31548().method_7394(stack)) {
            throw new AssertionError("Expected room in the player's inventory for " + stack);
        }
    }
}
