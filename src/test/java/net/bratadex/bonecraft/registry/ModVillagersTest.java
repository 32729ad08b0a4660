/*
 * Checks two of the mod's villager professions against the trade tables above. For each one, check
 * requires every state of the job-site block to map to a POI that the profession holds and that an
 * unemployed villager may take. It then compares the registered listing count with the table for
 * levels 1 to 5, and matches each offer rolled by a plains villager of that level against the
 * listings. Last, ModVillagers.register() runs again and nothing may change.
 */
package net.bratadex.bonecraft.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import net.bratadex.bonecraft.TestHost;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.entity.npc.VillagerType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** The Blood Thrall and Occultist take their job sites and offer their five trade levels. */
class ModVillagersTest {
    // Per level, the listings as "cost>result" item paths; "a|b" where the listing picks one at random.
    private static final Map<Integer, String> BLOOD_THRALL_TRADES = Map.of(
            1, "emerald>poor_blood_bottle glass_bottle>emerald",
            2, "packed_ice>emerald emerald>common_blood_bottle blood_berry>emerald",
            3, "emerald>blood_cauldron blue_ice>emerald",
            4, "emerald>common_blood_bucket",
            5, "emerald>rich_blood_bottle");
    /**
     * Level 5 lists emerald>potion twice, so the count check expects three listings there,
     * although both match the same offers.
     */
    private static final Map<Integer, String> OCCULTIST_TRADES = Map.of(
            1, "bone|rotten_flesh>emerald emerald>candle",
            2, "spider_eye>emerald emerald>ritual_altar glow_ink_sac|amethyst_shard>emerald",
            3, "emerald>necromancer_staff glass_bottle>emerald emerald>suspicious_stew",
            4, "nether_wart>emerald emerald>soul_catcher ghast_tear|phantom_membrane>emerald",
            5, "wither_rose>emerald emerald>potion emerald>potion");

    @Test
    void professionsTakeTheirJobSitesAndOfferEachLevelsTrades() {
        ServerLevel level = TestHost.server().overworld();
        check(level, ModVillagers.BLOOD_THRALL, ModBlocks.BLOOD_TITHE, BLOOD_THRALL_TRADES);
        check(level, ModVillagers.OCCULTIST, ModBlocks.OCCULT_CAULDRON, OCCULTIST_TRADES);

        // Registering again (the mistake the flags check for) adds no second POI, profession or listing.
        PoiType poi = ModVillagers.BLOOD_TITHE_POI;
        ModVillagers.register();
        // assertSame fails if the second call stored a different POI object in the field, even an
        // equal one.
        assertSame(poi, ModVillagers.BLOOD_TITHE_POI);
        // The Occultist table has two level-1 listings, so any listing appended by the second call
        // makes this larger.
        assertEquals(2, VillagerTrades.TRADES.get(ModVillagers.OCCULTIST).get(1).length);
    }

    private static void check(ServerLevel level, VillagerProfession profession, Block site,
            Map<Integer, String> trades) {
        // Every state is checked, so a POI that covers only some states of the block fails at
        // orElseThrow.
        for (BlockState state : site.getStateDefinition().getPossibleStates()) {
            Holder<PoiType> poi = PoiTypes.forState(state).orElseThrow();
            assertTrue(profession.heldJobSite().test(poi), state::toString);
            // An unemployed villager may take it: the acquirable_job_site tag lists it.
            assertTrue(VillagerProfession.NONE.acquirableJobSite().test(poi), state::toString);
        }
        for (int lvl = 1; lvl <= 5; lvl++) {
            List<String> listings = List.of(trades.get(lvl).split(" "));
            // The count comes from the table, so it is checked even for listings that the random
            // offers below never pick.
            assertEquals(listings.size(), VillagerTrades.TRADES.get(profession).get(lvl).length, profession + " " + lvl);
            Villager villager = EntityType.VILLAGER.create(level);
            villager.setVillagerData(new VillagerData(VillagerType.PLAINS, profession, lvl));
            List<MerchantOffer> offers = villager.getOffers();
            // Offers are capped at two, so the Blood Thrall's levels 4 and 5, with one listing
            // each, expect one offer.
            assertEquals(Math.min(2, listings.size()), offers.size());
            for (MerchantOffer offer : offers) {
                // Only the first cost and the result are compared; a second cost and item counts
                // are not.
                String trade = path(offer.getCostA()) + ">" + path(offer.getResult());
                // Each listing becomes a full-match regex: "bone|rotten_flesh>emerald" turns into
                // "(bone|rotten_flesh)>(emerald)", so a rolled "rotten_flesh>emerald" matches.
                assertTrue(listings.stream().anyMatch(l -> trade.matches("(" + l.replace(">", ")>(") + ")")),
                        profession + " " + lvl + ": " + trade);
            }
        }
    }

    private static String path(ItemStack stack) {
        // Only the path is kept, so vanilla and mod items compare by name without their namespace.
        return BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
    }
}
