/*
 * Holds one ritual as a record of id, texts, icon, ingredients and summon action. summon consumes
 * every ingredient first and then runs the action, so items are already gone when the action
 * returns false. hasIngredients is a separate check that summon never calls.
 */
package net.bratadex.bonecraft.ritual;

import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;

public record RitualDefinition(
    class_2960 id,
    class_2561 displayName,
    class_2561 description,
    class_1799 icon,
    List<RitualIngredient> ingredients,
    RitualSummonAction summonAction
) {
    public RitualDefinition {
        // List.copyOf keeps later changes to the caller's list out of the record, and it throws
        // NullPointerException for a null list or element.
        ingredients = List.copyOf(ingredients);
    }

    public boolean hasIngredients(class_1657 player) {
        for (RitualIngredient ingredient : ingredients) {
            if (!ingredient.has(player)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Consumes ingredients in list order and stops at the first failure; any ingredients earlier
     * in the list have already been taken by then.
     */
    public boolean consumeIngredients(class_1657 player) {
        for (RitualIngredient ingredient : ingredients) {
            if (!ingredient.consume(player)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Simply delegates to summon, so both entry points consume ingredients before the action runs.
     */
    public boolean perform(class_3218 world, class_2338 pos, class_1657 player) {
        return summon(world, pos, player);
    }

    public boolean summon(class_3218 world, class_2338 pos, class_1657 player) {
        if (!consumeIngredients(player)) {
            return false;
        }
        return summonAction.summon(world, pos, player);
    }

    @FunctionalInterface
    public interface RitualSummonAction {
        boolean summon(class_3218 world, class_2338 pos, class_1657 player);
    }
}
