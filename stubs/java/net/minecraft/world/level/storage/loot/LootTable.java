// Stand-in for Minecraft's LootTable: Minecraft can't be had here. A table is a list of pools of weighted entries.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;

public class LootTable {
    public static final LootTable EMPTY = new LootTable(List.of());
    private final List<LootPool> pools;

    public LootTable(List<LootPool> pools) {
        this.pools = List.copyOf(pools);
    }

    public void getRandomItems(LootParams params, Consumer<ItemStack> output) {
        for (LootPool pool : this.pools) {
            pool.addRandomItems(output, params);
        }
    }

    public List<ItemStack> getRandomItems(LootParams params) {
        List<ItemStack> out = new ArrayList<>();
        this.getRandomItems(params, stack -> {
            if (!stack.isEmpty()) out.add(stack);
        });
        return out;
    }
}
