// Stand-in for Minecraft's ReloadableServerRegistries: Minecraft can't be had here.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public class ReloadableServerRegistries {
    /** The server's data-driven loot tables by key: the vanilla fishing tables (VanillaFishingLoot). */
    public static class Holder {
        private final Map<ResourceKey<LootTable>, LootTable> lootTables = new HashMap<>();

        public Holder() {
            new net.minecraft.data.loot.packs.VanillaFishingLoot().generate(this.lootTables::put);
        }

        public LootTable getLootTable(ResourceKey<LootTable> key) {
            return lootTables.getOrDefault(key, LootTable.EMPTY);
        }
    }
}
