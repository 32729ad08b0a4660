// Stand-in for Minecraft's LootPool: Minecraft can't be had here. A pool rolls when its conditions hold; each roll
// picks one entry by weight among those whose conditions hold, the weight of an entry being raised by quality times
// the luck of the parameters (never below 0).
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class LootPool {
    private final int minRolls;
    private final int maxRolls;
    private final List<Entry> entries;
    private final List<Predicate<LootParams>> conditions;

    public LootPool(int minRolls, int maxRolls, List<Entry> entries) {
        this(minRolls, maxRolls, entries, List.of());
    }

    public LootPool(int minRolls, int maxRolls, List<Entry> entries, List<Predicate<LootParams>> conditions) {
        this.minRolls = minRolls;
        this.maxRolls = maxRolls;
        this.entries = List.copyOf(entries);
        this.conditions = List.copyOf(conditions);
    }

    public void addRandomItems(Consumer<ItemStack> output, LootParams params) {
        if (!this.conditions.stream().allMatch(condition -> condition.test(params))) return;
        RandomSource random = params.getLevel().getRandom();
        // Rolls here come only from the min-to-max range, while Minecraft adds bonus rolls scaled
        // by the luck of the context.
        int rolls = this.maxRolls > this.minRolls ? this.minRolls + random.nextInt(this.maxRolls - this.minRolls + 1) : this.minRolls;
        for (int i = 0; i < rolls; i++) {
            Entry chosen = this.pick(params, random);
            if (chosen != null) chosen.create(output, params, random);
        }
    }

    private Entry pick(LootParams params, RandomSource random) {
        float luck = params.getLuck();
        List<Entry> usable = new ArrayList<>();
        int total = 0;
        for (Entry e : this.entries) {
            int w = e.getWeight(luck);
            if (w > 0 && e.conditions.stream().allMatch(condition -> condition.test(params))) {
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
                // Calls into the nested table with no check for loops, so a table that reaches
                // itself recurses without end here, while Minecraft warns about the loop and
                // stops.
                params.getLevel().getServer().reloadableRegistries().getLootTable(key).getRandomItems(params, output);
            }
        };
    }

    public abstract static class Entry {
        private final int weight;
        private final int quality;
        private List<Predicate<LootParams>> conditions = List.of();

        Entry(int weight, int quality) {
            this.weight = weight;
            this.quality = quality;
        }

        /** The entry is picked only when these conditions hold. */
        public Entry when(List<Predicate<LootParams>> conditions) {
            this.conditions = List.copyOf(conditions);
            return this;
        }

        public int getWeight(float luck) { return Math.max((int) Math.floor(this.weight + this.quality * luck), 0); }

        abstract void create(Consumer<ItemStack> output, LootParams params, RandomSource random);
    }
}
