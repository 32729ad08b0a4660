// Stand-in for Minecraft's VillagerTrades: Minecraft can't be had here.
package net.minecraft.world.entity.npc;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.ItemLike;
import org.jetbrains.annotations.Nullable;

/**
 * Both maps start empty and nothing here fills them, unlike Minecraft, which fills them with every
 * profession's listings and the wandering trader's two tiers when the class loads.
 */
public class VillagerTrades {
    /** Listings per profession and per villager level (1 to 5). */
    public static final Map<VillagerProfession, Map<Integer, ItemListing[]>> TRADES = new HashMap<>();
    /** Wandering trader listings: level 1 common offers, level 2 rare offers. */
    public static final Map<Integer, ItemListing[]> WANDERING_TRADER_TRADES = new HashMap<>();

    public interface ItemListing {
        @Nullable
        MerchantOffer getOffer(Entity trader, RandomSource random);
    }

    public static class EmeraldForItems implements ItemListing {
        private final ItemCost itemStack;
        private final int maxUses;
        private final int villagerXp;

        public EmeraldForItems(ItemLike item, int cost, int maxUses, int villagerXp) {
            this.itemStack = new ItemCost(item.asItem(), cost);
            this.maxUses = maxUses;
            this.villagerXp = villagerXp;
        }

        @Override
        public MerchantOffer getOffer(Entity trader, RandomSource random) {
            return new MerchantOffer(this.itemStack, new ItemStack(Items.EMERALD), this.maxUses, this.villagerXp, 0.05F);
        }
    }

    public static class ItemsForEmeralds implements ItemListing {
        private final ItemStack itemStack;
        private final int emeraldCost;
        private final int maxUses;
        private final int villagerXp;

        public ItemsForEmeralds(Item item, int emeraldCost, int numberOfItems, int maxUses, int villagerXp) {
            this.itemStack = new ItemStack(item, numberOfItems);
            this.emeraldCost = emeraldCost;
            this.maxUses = maxUses;
            this.villagerXp = villagerXp;
        }

        @Override
        public MerchantOffer getOffer(Entity trader, RandomSource random) {
            return new MerchantOffer(new ItemCost(Items.EMERALD, this.emeraldCost), this.itemStack.copy(), this.maxUses,
                    this.villagerXp, 0.05F);
        }
    }
}
