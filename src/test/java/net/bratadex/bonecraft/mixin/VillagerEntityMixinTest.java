/*
 * Checks the corruption value that villagers carry through the VillagerCorruption interface, which
 * the test reaches by casting a Villager. Fifty fresh villagers must start between 0 and 12. One
 * villager then trades as three professions, and its value must rise by the expected amount and
 * survive a save and load. An oversized stored value must display as 100%. The trade helper
 * switches the profession before each trade, so the offer it reports comes from that profession.
 */
package net.bratadex.bonecraft.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

import net.bratadex.bonecraft.TestHost;
import net.bratadex.bonecraft.entity.VillagerCorruption;
import net.bratadex.bonecraft.registry.ModVillagers;
import net.bratadex.bonecraft.util.VillagerCorruptionDisplay;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;

/** Villager corruption starts low, rises with blood and occult trades, and is saved. */
class VillagerEntityMixinTest {
    @Test
    void corruptionStartsLowRisesOnBloodAndOccultTradesAndIsSaved() {
        ServerLevel level = TestHost.server().overworld();
        // Fifty samples are taken because the starting value varies per villager, and each one
        // must fall in 0 to 12 inclusive.
        assertTrue(IntStream.range(0, 50).map(i -> corruption(EntityType.VILLAGER.create(level)).getCorruption())
                .allMatch(c -> c >= 0 && c <= 12));

        Villager villager = EntityType.VILLAGER.create(level);
        VillagerCorruption corruption = corruption(villager);
        int start = corruption.getCorruption();
        trade(villager, ModVillagers.BLOOD_THRALL);
        trade(villager, ModVillagers.OCCULTIST);
        trade(villager, VillagerProfession.NONE);
        // The three trades together must add exactly 18 to the starting value.
        assertEquals(start + 18, corruption.getCorruption());
        // textFor renders the number followed by a percent sign, so a start of 5 gives "23%".
        assertEquals((start + 18) + "%", VillagerCorruptionDisplay.textFor(corruption.getCorruption()));

        // The saved tag is reused below, once for a faithful load and once edited.
        CompoundTag saved = villager.saveWithoutId(new CompoundTag());
        Villager loaded = EntityType.VILLAGER.create(level);
        loaded.load(saved);
        assertEquals(start + 18, corruption(loaded).getCorruption());

        // The harmless mistake: a save holding more than the scale loads clamped to 100%.
        saved.putInt("Corruption", 140);
        loaded.load(saved);
        assertEquals("100%", VillagerCorruptionDisplay.textFor(corruption(loaded).getCorruption()));
    }

    /** A trade as the merchant menu's result slot completes it: the villager is told of the offer used. */
    private static void trade(Villager villager, VillagerProfession profession) {
        // Level 1 and the plains type stay fixed, so only the profession decides which offers
        // getOffers returns.
        villager.setVillagerData(new VillagerData(VillagerType.PLAINS, profession, 1));
        // An unemployed villager has no offers of its own.
        villager.notifyTrade(villager.getOffers().isEmpty()
                ? new MerchantOffer(new ItemCost(Items.EMERALD, 1), new ItemStack(Items.BREAD), 1, 1, 0.0F)
                : villager.getOffers().get(0));
    }

    private static VillagerCorruption corruption(Villager villager) {
        // The cast succeeds only because the mixin makes Villager implement VillagerCorruption;
        // otherwise it throws ClassCastException.
        return (VillagerCorruption) villager;
    }
}
