// Stand-in for Minecraft's Ingredient: Minecraft can't be had here.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/**
 * Minecraft's Ingredient also has codecs for recipe data and the network; this stub has none.
 */
public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of(), null);

    private final List<ItemStack> stacks;
    private final TagKey<Item> tag;

    private Ingredient(List<ItemStack> stacks, TagKey<Item> tag) {
        this.stacks = stacks;
        this.tag = tag;
    }

    public static Ingredient of() {
        return EMPTY;
    }

    public static Ingredient of(ItemLike... items) {
        return of(Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new));
    }

    public static Ingredient of(ItemStack... stacks) {
        List<ItemStack> list = new ArrayList<>();
        for (ItemStack stack : stacks) {
            if (!stack.isEmpty()) {
                list.add(stack);
            }
        }
        return list.isEmpty() ? EMPTY : new Ingredient(List.copyOf(list), null);
    }

    public static Ingredient of(TagKey<Item> tag) {
        return new Ingredient(List.of(), tag);
    }

    public ItemStack[] getItems() {
        if (this.tag == null) {
            return this.stacks.toArray(ItemStack[]::new);
        }
        List<ItemStack> items = new ArrayList<>();
        for (Holder<Item> holder : BuiltInRegistries.ITEM.getTagOrEmpty(this.tag)) {
            items.add(new ItemStack(holder));
        }
        return items.toArray(ItemStack[]::new);
    }

    @Override
    public boolean test(ItemStack stack) {
        if (stack == null) {
            return false;
        }
        if (this.isEmpty()) {
            return stack.isEmpty();
        }
        for (ItemStack candidate : this.getItems()) {
            if (candidate.is(stack.getItem())) {
                return true;
            }
        }
        return false;
    }

    public boolean isEmpty() {
        return this.tag == null && this.stacks.isEmpty();
    }
}
