// Stand-in for Minecraft's EnchantmentHelper: Minecraft can't be had here.
package net.minecraft.world.item.enchantment;

import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public class EnchantmentHelper {
    public static int getItemEnchantmentLevel(Holder<Enchantment> enchantment, ItemStack stack) {
        return stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).getLevel(enchantment);
    }

    /** Luck of the Sea adds its level to the fishing luck. */
    public static int getFishingLuckBonus(ServerLevel level, ItemStack stack, Entity entity) {
        int bonus = 0;
        for (Map.Entry<Holder<Enchantment>, Integer> entry : stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).entrySet()) {
            if (entry.getKey().is(Enchantments.LUCK_OF_THE_SEA)) {
                bonus += entry.getValue();
            }
        }
        return bonus;
    }
}
