// Stand-in for Minecraft's LootPool: Minecraft can't be had here. Each roll picks one entry by weight,
// the weight of an entry being raised by quality times the luck of the parameters (never below 0).
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class LootPool {
    private final int minRolls;
    private final int maxRolls;
    private final List<Entry> entries;

    public LootPool(int minRolls, int maxRolls, List<Entry> entries) {
        this.minRolls = minRolls;
        this.maxRolls = maxRolls;
        this.entries = List.copyOf(entries);
    }

    public void addRandomItems(Consumer<ItemStack> output, LootParams params) {
        RandomSource random = params.getLevel().getRandom();
        int rolls = this.maxRolls > this.minRolls ? this.minRolls + random.nextInt(this.maxRolls - this.minRolls + 1) : this.minRolls;
        for (int i = 0; i < rolls; i++) {
            Entry chosen = this.pick(params.getLuck(), random);
            if (chosen != null) chosen.create(output, params, random);
        }
    }

    private Entry pick(float luck, RandomSource random) {
        List<Entry> usable = new ArrayList<>();
        int total = 0;
        for (Entry e : this.entries) {
            int w = e.getWeight(luck);
            if (w > 0) {
                usable.add(e);
                total += w;
            }
        }
        if (total == 0) return null;
        int r = random.nextInt(total);
        for (Entry e : usable) {
            r -= e.getWeight(luck);
            if (r < 0) return e;
        }
        return null;
    }

    public static Entry item(ItemLike item, int weight, int quality, int minCount, int maxCount) {
        return new Entry(weight, quality) {
            @Override
            void create(Consumer<ItemStack> output, LootParams params, RandomSource random) {
                int count = maxCount > minCount ? minCount + random.nextInt(maxCount - minCount + 1) : minCount;
                output.accept(new ItemStack(item, count));
            }
        };
    }

    public static Entry table(ResourceKey<LootTable> key, int weight, int quality) {
        return new Entry(weight, quality) {
            @Override
            void create(Consumer<ItemStack> output, LootParams params, RandomSource random) {
                params.getLevel().getServer().reloadableRegistries().getLootTable(key).getRandomItems(params, output);
            }
        };
    }

    public abstract static class Entry {
        private final int weight;
        private final int quality;

        Entry(int weight, int quality) {
            this.weight = weight;
            this.quality = quality;
        }

        public int getWeight(float luck) { return Math.max((int) Math.floor(this.weight + this.quality * luck), 0); }

        abstract void create(Consumer<ItemStack> output, LootParams params, RandomSource random);
    }
}
