// Stand-in for Minecraft's VanillaFishingLoot (the vanilla data pack's fishing loot tables): Minecraft can't be had here.
// Weights and qualities are vanilla's; item functions (enchanting, damage, potion contents) and the
// biome/open-water conditions are not applied, and entries that only exist through them are left out.
package net.minecraft.data.loot.packs;

import java.util.List;
import java.util.function.BiConsumer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;

public class VanillaFishingLoot {
    public void generate(BiConsumer<ResourceKey<LootTable>, LootTable> output) {
        output.accept(BuiltInLootTables.FISHING, new LootTable(List.of(new LootPool(1, 1, List.of(
                LootPool.table(BuiltInLootTables.FISHING_JUNK, 10, -2),
                LootPool.table(BuiltInLootTables.FISHING_TREASURE, 5, 2),
                LootPool.table(BuiltInLootTables.FISHING_FISH, 85, -1))))));
        output.accept(BuiltInLootTables.FISHING_FISH, new LootTable(List.of(new LootPool(1, 1, List.of(
                LootPool.item(Items.COD, 60, 0, 1, 1),
                LootPool.item(Items.SALMON, 25, 0, 1, 1),
                LootPool.item(Items.TROPICAL_FISH, 2, 0, 1, 1),
                LootPool.item(Items.PUFFERFISH, 13, 0, 1, 1))))));
        // Vanilla's junk pool also has a water bottle (weight 10) and, in jungle biomes only,
        // bamboo (weight 10); without them these weights sum to 90.
        output.accept(BuiltInLootTables.FISHING_JUNK, new LootTable(List.of(new LootPool(1, 1, List.of(
                LootPool.item(Items.LILY_PAD, 17, 0, 1, 1),
                LootPool.item(Items.LEATHER_BOOTS, 10, 0, 1, 1),
                LootPool.item(Items.LEATHER, 10, 0, 1, 1),
                LootPool.item(Items.BONE, 10, 0, 1, 1),
                LootPool.item(Items.STRING, 5, 0, 1, 1),
                LootPool.item(Items.FISHING_ROD, 2, 0, 1, 1),
                LootPool.item(Items.BOWL, 10, 0, 1, 1),
                LootPool.item(Items.STICK, 5, 0, 1, 1),
                LootPool.item(Items.INK_SAC, 1, 0, 10, 10),
                LootPool.item(Items.TRIPWIRE_HOOK, 10, 0, 1, 1),
                LootPool.item(Items.ROTTEN_FLESH, 10, 0, 1, 1))))));
        // Vanilla's treasure pool also has an enchanted book of weight 1.
        output.accept(BuiltInLootTables.FISHING_TREASURE, new LootTable(List.of(new LootPool(1, 1, List.of(
                LootPool.item(Items.NAME_TAG, 1, 0, 1, 1),
                LootPool.item(Items.SADDLE, 1, 0, 1, 1),
                LootPool.item(Items.BOW, 1, 0, 1, 1),
                LootPool.item(Items.FISHING_ROD, 1, 0, 1, 1),
                LootPool.item(Items.NAUTILUS_SHELL, 1, 0, 1, 1))))));
    }
}
