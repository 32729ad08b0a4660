/*
 * Pairs a class_1856 matcher and a required amount with a display item. Checking and removing that
 * amount are delegated to InventoryHelper.
 */
package net.bratadex.bonecraft.ritual;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.bratadex.bonecraft.util.InventoryHelper;

import org.jetbrains.annotations.NotNull;

public record RitualIngredient(@NotNull net.minecraft.class_1856 ingredient, @NotNull class_1799 displayStack, int amount) {

    /**
     * Takes the display stack first and reorders the arguments into the record's component order.
     */
    public static RitualIngredient of(@NotNull class_1799 displayStack, @NotNull net.minecraft.class_1856 ingredient, int amount) {
        return new RitualIngredient(ingredient, displayStack.method_7972(), amount);
    }

    public boolean has(class_1657 player) {
        return InventoryHelper.has(player, ingredient, amount);
    }

    public boolean consume(class_1657 player) {
        return InventoryHelper.consume(player, ingredient, amount);
    }

    @Override
    @NotNull
    public class_1799 displayStack() {
        // Applies amount through method_7939 to the result of method_7972 on the stored field,
        // rather than returning the field itself.
        class_1799 stack = displayStack.method_7972();
        stack.method_7939(amount);
        return stack;
    }

    @Override
    @NotNull
    public net.minecraft.class_1856 ingredient() {
        return ingredient;
    }
}
