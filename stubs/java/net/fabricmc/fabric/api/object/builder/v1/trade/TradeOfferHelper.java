// Stand-in for Fabric API's TradeOfferHelper: Fabric API can't be had here.
package net.fabricmc.fabric.api.object.builder.v1.trade;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;

public final class TradeOfferHelper {
    private TradeOfferHelper() {
    }

    /** Appends the listings the consumer adds to the profession's trades at that level. */
    public static void registerVillagerOffers(VillagerProfession profession, int level,
            Consumer<List<VillagerTrades.ItemListing>> factories) {
        Objects.requireNonNull(profession, "VillagerProfession may not be null.");
        List<VillagerTrades.ItemListing> added = new ArrayList<>();
        factories.accept(added);
        VillagerTrades.ItemListing[] existing = VillagerTrades.TRADES
                .computeIfAbsent(profession, key -> new HashMap<>())
                .getOrDefault(level, new VillagerTrades.ItemListing[0]);
        List<VillagerTrades.ItemListing> all = new ArrayList<>(Arrays.asList(existing));
        all.addAll(added);
        VillagerTrades.TRADES.get(profession).put(level, all.toArray(new VillagerTrades.ItemListing[0]));
    }
}
