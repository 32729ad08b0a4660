/*
 * Counts and removes items in a player's inventory, matching stacks either by item or by
 * ingredient. Each public overload wraps its argument in a StackMatcher and delegates to the
 * private count or consume, which scan slots in index order; has just compares the count with the
 * required amount.
 */
package net.bratadex.bonecraft.util;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1856;

import org.jetbrains.annotations.NotNull;

public final class InventoryHelper {
    @FunctionalInterface
    private interface StackMatcher {
        boolean test(class_1799 stack);
    }

    private InventoryHelper() {
    }

    public static boolean has(@NotNull class_1657 player, @NotNull class_1792 item, int amount) {
        return count(player, item) >= amount;
    }

    public static int count(@NotNull class_1657 player, @NotNull class_1792 item) {
        return count(player, stack -> stack.method_31574(item));
    }

    public static boolean consume(@NotNull class_1657 player, @NotNull class_1792 item, int amount) {
        return consume(player, stack -> stack.method_31574(item), amount);
    }

    public static boolean has(@NotNull class_1657 player, @NotNull class_1856 ingredient, int amount) {
        return count(player, ingredient) >= amount;
    }

    public static int count(@NotNull class_1657 player, @NotNull class_1856 ingredient) {
        return count(player, ingredient::method_8093);
    }

    public static boolean consume(@NotNull class_1657 player, @NotNull class_1856 ingredient, int amount) {
        return consume(player, ingredient::method_8093, amount);
    }

    private static int count(class_1657 player, StackMatcher matcher) {
        int total = 0;
        class_1661 inventory = player.method_31548();
        // Sums the sizes of all matching stacks across every slot the inventory reports.
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            class_1799 stack = inventory.method_5438(slot);
            if (matcher.test(stack)) {
                total += stack.method_7947();
            }
        }
        return total;
    }

    private static boolean consume(class_1657 player, StackMatcher matcher, int amount) {
        // Creative players never lose items
        if (player.method_31549().field_7477) {
            return true;
        }
        // Checks the total first, so either the full amount is removed or nothing is; needing 5
        // with only 3 returns false untouched.
        if (count(player, matcher) < amount) {
            return false;
        }
        // An amount of zero or less removes nothing and still returns true.
        int remaining = amount;
        class_1661 inventory = player.method_31548();
        // Takes from earlier slots first and stops once remaining reaches zero; amount 5 over
        // stacks of 3 and 4 removes 3, then 2, leaving 2.
        for (int slot = 0; slot < inventory.method_5439() && remaining > 0; slot++) {
            class_1799 stack = inventory.method_5438(slot);
            if (matcher.test(stack)) {
                int removed = Math.min(stack.method_7947(), remaining);
                stack.method_7934(removed);
                remaining -= removed;
                // A stack shrunk to empty is replaced in its slot by the shared empty stack.
                if (stack.method_7960()) {
                    inventory.method_5447(slot, class_1799.field_8037);
                }
            }
        }
        return true;
    }
}
