/*
 * Registers two villager workstation point-of-interest types, a profession bound to each, and a
 * trade list for each profession at levels 1 to 5. Two POI paths exist, one through the Fabric
 * helper and one writing straight into the built-in registry; both fill the same static fields and
 * return early once those fields are set. Professions match their workstation by resource key, so
 * either POI path works with them. registerTrades reads the profession fields, so it has to run
 * after registerProfessions has filled them, which is the order register() uses.
 */
package net.bratadex.bonecraft.registry;

import com.google.common.collect.ImmutableSet;

import net.fabricmc.fabric.api.object.builder.v1.trade.TradeOfferHelper;
import net.fabricmc.fabric.api.object.builder.v1.world.poi.PointOfInterestHelper;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.ItemLike;

/**
 * Points of interest, professions, and the trade table for the two custom
 * Bonecraft villagers: the Blood Thrall and the Occultist.
 */
public final class ModVillagers {
    /**
     * These keys use the same ids as the POI registrations, so holders created by either
     * registration path compare equal to them.
     */
    public static final ResourceKey<PoiType> BLOOD_TITHE_POI_KEY =
            ResourceKey.create(Registries.POINT_OF_INTEREST_TYPE, id("blood_tithe"));
    public static final ResourceKey<PoiType> OCCULT_CAULDRON_POI_KEY =
            ResourceKey.create(Registries.POINT_OF_INTEREST_TYPE, id("occult_cauldron"));

    /**
     * Null until a POI registration method runs; its null check is the guard for both POI methods.
     */
    public static PoiType BLOOD_TITHE_POI;
    public static PoiType OCCULT_CAULDRON_POI;

    /**
     * Null until registerProfessions runs; registerTrades passes these to the trade helper.
     */
    public static VillagerProfession BLOOD_THRALL;
    public static VillagerProfession OCCULTIST;

    /**
     * Trades leave no field to null-check, so this flag guards repeat calls instead.
     */
    private static boolean tradesRegistered;

    private ModVillagers() {
    }

    /**
     * Fabric helper path: each POI gets one ticket and a search distance of 1, built from that
     * block's states.
     */
    public static void registerPois() {
        // Both fields are assigned together, so checking only the first one covers both.
        if (BLOOD_TITHE_POI != null) return;
        BLOOD_TITHE_POI = PointOfInterestHelper.register(id("blood_tithe"), 1, 1, ModBlocks.BLOOD_TITHE);
        OCCULT_CAULDRON_POI = PointOfInterestHelper.register(id("occult_cauldron"), 1, 1, ModBlocks.OCCULT_CAULDRON);
    }

    /**
     * Builds each PoiType by hand from every possible state of its block, so the block counts as a
     * workstation in any state; ticket count and valid range are 1, matching the Fabric path.
     */
    public static void registerPoisForNeoForge() {
        if (BLOOD_TITHE_POI != null) return;
        BLOOD_TITHE_POI = Registry.register(
                BuiltInRegistries.POINT_OF_INTEREST_TYPE,
                id("blood_tithe"),
                new PoiType(ImmutableSet.copyOf(ModBlocks.BLOOD_TITHE.getStateDefinition().getPossibleStates()), 1, 1)
        );
        OCCULT_CAULDRON_POI = Registry.register(
                BuiltInRegistries.POINT_OF_INTEREST_TYPE,
                id("occult_cauldron"),
                new PoiType(ImmutableSet.copyOf(ModBlocks.OCCULT_CAULDRON.getStateDefinition().getPossibleStates()), 1, 1)
        );
    }

    /**
     * Each profession uses its key predicate for both the held and the acquirable job site, asks
     * for no items, lists its workstation block as a secondary POI, and plays the cleric work
     * sound.
     */
    public static void registerProfessions() {
        if (BLOOD_THRALL != null) return;
        BLOOD_THRALL = Registry.register(
                BuiltInRegistries.VILLAGER_PROFESSION,
                id("blood_thrall"),
                new VillagerProfession(
                        "blood_thrall",
                        ModVillagers::matchesBloodTithePoi,
                        ModVillagers::matchesBloodTithePoi,
                        ImmutableSet.of(),
                        ImmutableSet.of(ModBlocks.BLOOD_TITHE),
                        SoundEvents.VILLAGER_WORK_CLERIC
                )
        );
        OCCULTIST = Registry.register(
                BuiltInRegistries.VILLAGER_PROFESSION,
                id("occultist"),
                new VillagerProfession(
                        "occultist",
                        ModVillagers::matchesOccultCauldronPoi,
                        ModVillagers::matchesOccultCauldronPoi,
                        ImmutableSet.of(),
                        ImmutableSet.of(ModBlocks.OCCULT_CAULDRON),
                        SoundEvents.VILLAGER_WORK_CLERIC
                )
        );
    }

    /**
     * Argument order: ItemsForEmeralds takes (item, emerald cost, item count, max uses, xp);
     * EmeraldForItems takes (item, item count paid for one emerald, max uses, xp).
     */
    public static void registerTrades() {
        if (tradesRegistered) return;
        tradesRegistered = true;

        // The Blood Thrall sells blood and buys bottles, ice and blood berries.
        TradeOfferHelper.registerVillagerOffers(BLOOD_THRALL, 1, factories -> {
            // For example, one poor blood bottle costs one emerald, can be traded 12 times before
            // a restock, and gives the villager 2 xp.
            factories.add(new VillagerTrades.ItemsForEmeralds(ModItems.POOR_BLOOD_BOTTLE, 1, 1, 12, 2));
            // Six glass bottles buy one emerald.
            factories.add(new VillagerTrades.EmeraldForItems(Items.GLASS_BOTTLE, 6, 12, 2));
        });
        TradeOfferHelper.registerVillagerOffers(BLOOD_THRALL, 2, factories -> {
            factories.add(new VillagerTrades.EmeraldForItems(Items.PACKED_ICE, 21, 12, 6));
            factories.add(new VillagerTrades.ItemsForEmeralds(ModItems.COMMON_BLOOD_BOTTLE, 3, 1, 12, 2));
            factories.add(new VillagerTrades.EmeraldForItems(ModItems.BLOOD_BERRY, 18, 12, 2));
        });
        TradeOfferHelper.registerVillagerOffers(BLOOD_THRALL, 3, factories -> {
            factories.add(new VillagerTrades.ItemsForEmeralds(ModBlocks.BLOOD_CAULDRON_ITEM, 4, 1, 12, 6));
            // Only two blue ice are needed per emerald, compared with 21 packed ice at level 2.
            factories.add(new VillagerTrades.EmeraldForItems(Items.BLUE_ICE, 2, 12, 2));
        });
        TradeOfferHelper.registerVillagerOffers(BLOOD_THRALL, 4, factories -> {
            factories.add(new VillagerTrades.ItemsForEmeralds(ModItems.COMMON_BLOOD_BUCKET, 10, 1, 12, 10));
        });
        TradeOfferHelper.registerVillagerOffers(BLOOD_THRALL, 5, factories -> {
            factories.add(new VillagerTrades.ItemsForEmeralds(ModItems.RICH_BLOOD_BOTTLE, 10, 1, 12, 10));
        });

        // The Occultist buys occult reagents and sells ritual tools and potions.
        TradeOfferHelper.registerVillagerOffers(OCCULTIST, 1, factories -> {
            // The villager gets either 12 bones or 12 rotten flesh for one emerald, chosen when
            // the offer is generated.
            factories.add(randomBuyForOneEmerald(Items.BONE, Items.ROTTEN_FLESH, 12, 12, 2));
            factories.add(new VillagerTrades.ItemsForEmeralds(Items.CANDLE, 1, 1, 12, 2));
        });
        TradeOfferHelper.registerVillagerOffers(OCCULTIST, 2, factories -> {
            factories.add(new VillagerTrades.EmeraldForItems(Items.SPIDER_EYE, 8, 12, 2));
            factories.add(new VillagerTrades.ItemsForEmeralds(ModBlocks.RITUAL_ALTAR_ITEM, 2, 1, 12, 6));
            factories.add(randomBuyForOneEmerald(Items.GLOW_INK_SAC, Items.AMETHYST_SHARD, 4, 12, 2));
        });
        TradeOfferHelper.registerVillagerOffers(OCCULTIST, 3, factories -> {
            factories.add(new VillagerTrades.ItemsForEmeralds(ModItems.NECROMANCER_STAFF, 3, 1, 12, 10));
            factories.add(new VillagerTrades.EmeraldForItems(Items.GLASS_BOTTLE, 6, 12, 2));
            factories.add(new VillagerTrades.ItemsForEmeralds(Items.SUSPICIOUS_STEW, 2, 1, 12, 6));
        });
        TradeOfferHelper.registerVillagerOffers(OCCULTIST, 4, factories -> {
            factories.add(new VillagerTrades.EmeraldForItems(Items.NETHER_WART, 16, 12, 6));
            factories.add(new VillagerTrades.ItemsForEmeralds(ModBlocks.SOUL_CATCHER_ITEM, 4, 1, 12, 10));
            // The villager buys either 3 ghast tears or 3 phantom membranes for one emerald.
            factories.add(randomBuyForOneEmerald(Items.GHAST_TEAR, Items.PHANTOM_MEMBRANE, 3, 12, 6));
        });
        TradeOfferHelper.registerVillagerOffers(OCCULTIST, 5, factories -> {
            factories.add(new VillagerTrades.EmeraldForItems(Items.WITHER_ROSE, 1, 12, 10));
            // Sells one weakness potion for 3 emeralds, up to 12 times, giving 30 xp.
            factories.add(sellPotion(3, Potions.WEAKNESS, 12, 30));
            // Sells one potion for 7 emeralds, picked from invisibility, fire resistance and night
            // vision.
            factories.add(randomPotionSell(7, 12, 30, Potions.INVISIBILITY, Potions.FIRE_RESISTANCE, Potions.NIGHT_VISION));
        });
    }

    /**
     * Uses the Fabric POI helper; registerPoisForNeoForge is not called from here.
     */
    public static void register() {
        registerPois();
        registerProfessions();
        registerTrades();
    }

    /**
     * Compares by key, not by the PoiType object, so it does not depend on which method filled
     * BLOOD_TITHE_POI.
     */
    private static boolean matchesBloodTithePoi(Holder<PoiType> entry) {
        return entry.is(BLOOD_TITHE_POI_KEY);
    }

    private static boolean matchesOccultCauldronPoi(Holder<PoiType> entry) {
        return entry.is(OCCULT_CAULDRON_POI_KEY);
    }

    /**
     * All ids share the bonecraft namespace.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("bonecraft", path);
    }

    /**
     * Builds two buy-for-an-emerald listings with the same count, uses and xp, and lets
     * randomChoice pick one each time an offer is made.
     */
    private static VillagerTrades.ItemListing randomBuyForOneEmerald(
            ItemLike first,
            ItemLike second,
            int count,
            int maxUses,
            int experience
    ) {
        VillagerTrades.ItemListing firstFactory = new VillagerTrades.EmeraldForItems(first, count, maxUses, experience);
        VillagerTrades.ItemListing secondFactory = new VillagerTrades.EmeraldForItems(second, count, maxUses, experience);
        return randomChoice(firstFactory, secondFactory);
    }

    /**
     * The index comes from random.nextInt(potions.length), so at least one potion must be given.
     */
    private static VillagerTrades.ItemListing randomPotionSell(
            int emeraldCount,
            int maxUses,
            int experience,
            Holder<Potion>... potions
    ) {
        // The potion is chosen again each time an offer is generated, so two villagers at the same
        // level can sell different potions.
        return (entity, random) -> {
            Holder<Potion> potion = potions[random.nextInt(potions.length)];
            // Price multiplier 0.05, the same as in sellPotion.
            return new MerchantOffer(
                    new ItemCost(Items.EMERALD, emeraldCount),
                    PotionContents.createItemStack(Items.POTION, potion),
                    maxUses,
                    experience,
                    0.05F
            );
        };
    }

    /**
     * Same offer shape as randomPotionSell, but with one fixed potion.
     */
    private static VillagerTrades.ItemListing sellPotion(
            int emeraldCount,
            Holder<Potion> potion,
            int maxUses,
            int experience
    ) {
        return (entity, random) -> new MerchantOffer(
                new ItemCost(Items.EMERALD, emeraldCount),
                PotionContents.createItemStack(Items.POTION, potion),
                maxUses,
                experience,
                0.05F
        );
    }

    /**
     * Each pick is uniform over the factories and passes the same entity and random to the chosen
     * one; at least one factory must be given.
     */
    private static VillagerTrades.ItemListing randomChoice(VillagerTrades.ItemListing... factories) {
        return (entity, random) -> factories[random.nextInt(factories.length)].getOffer(entity, random);
    }
}
