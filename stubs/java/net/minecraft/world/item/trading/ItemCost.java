// Stand-in for Minecraft's ItemCost: Minecraft can't be had here.
package net.minecraft.world.item.trading;

import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/**
 * Minecraft's ItemCost also holds a component predicate, absent here.
 */
public record ItemCost(Holder<Item> item, int count, ItemStack itemStack) {
    public ItemCost(ItemLike item) {
        this(item, 1);
    }

    public ItemCost(ItemLike item, int count) {
        this(item.asItem().builtInRegistryHolder(), count);
    }

    public ItemCost(Holder<Item> item, int count) {
        this(item, count, new ItemStack(item, count));
    }
}
