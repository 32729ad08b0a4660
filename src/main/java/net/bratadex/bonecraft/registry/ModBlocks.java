/*
 * Creates the mod's blocks and the items that place them, registers each under the bonecraft
 * namespace, and publishes them as public static fields. registerBlocks fills the block fields and
 * registerItems then wraps those fields in items, so it must run second; register runs both in
 * that order. Each registration method checks one field first and returns early if it is set, so
 * repeated calls register nothing twice. debugBlockItems scans the item registry afterwards to
 * catch block items whose block came out null.
 */
package net.bratadex.bonecraft.registry;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1798;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_7923;
import net.bratadex.bonecraft.Bonecraft;
import net.bratadex.bonecraft.block.BloodCauldronBlock;
import net.bratadex.bonecraft.block.BloodHiveBlock;
import net.bratadex.bonecraft.block.CoffinBlock;
import net.bratadex.bonecraft.block.FarmingPostBlock;
import net.bratadex.bonecraft.block.FishingPostBlock;
import net.bratadex.bonecraft.block.ManaPlantCropBlock;
import net.bratadex.bonecraft.block.RitualAltarBlock;
import net.bratadex.bonecraft.block.SanguineVineCropBlock;
import net.bratadex.bonecraft.block.SoulCatcherBlock;
import net.bratadex.bonecraft.block.WoodcutterPostBlock;
import net.bratadex.bonecraft.item.CoffinBlockItem;

/** The mod's block and item constants and registration.
 *
 * <p>Callers must invoke {@link #registerBlocks()} and {@link #registerItems()} (or
 * {@link #register()}); reading any block/item before registration yields {@code null}.
 */
public final class ModBlocks {
    /**
     * Block fields hold the value the registry call returned, and they stay null until
     * registerBlocks runs.
     */
    public static class_2248 WOODCUTTER_POST;

    public static class_2248 FARMING_POST;

    public static class_2248 FISHING_POST;

    public static class_2248 MANASTONE;

    public static class_2248 RITUAL_ALTAR;

    public static class_2248 SOUL_CATCHER;

    public static class_2248 BLOOD_TITHE;

    public static class_2248 OCCULT_CAULDRON;

    public static class_2248 BLOOD_CAULDRON;

    public static class_2248 BLOOD_HIVE;

    public static class_2248 COFFIN;

    public static class_2248 SANGUINE_VINE;

    public static class_2248 MANA_PLANT;

    /**
     * registerItems fills the item fields. Each one wraps the same-named block field as it reads
     * at that moment.
     */
    public static class_1747 RITUAL_ALTAR_ITEM;

    public static class_1747 WOODCUTTER_POST_ITEM;

    public static class_1747 FARMING_POST_ITEM;

    public static class_1747 FISHING_POST_ITEM;

    public static class_1747 MANASTONE_ITEM;

    public static class_1747 SOUL_CATCHER_ITEM;

    public static class_1747 BLOOD_TITHE_ITEM;

    public static class_1747 OCCULT_CAULDRON_ITEM;

    public static class_1747 BLOOD_CAULDRON_ITEM;

    public static class_1747 BLOOD_HIVE_ITEM;

    /**
     * The coffin's item is a CoffinBlockItem rather than a plain class_1747, so this field keeps
     * the narrower type.
     */
    public static CoffinBlockItem COFFIN_ITEM;

    /**
     * Both seed fields are typed class_1792 and hold class_1798 instances, whose ids differ from
     * their crop block's id.
     */
    public static class_1792 SANGUINE_VINE_SEEDS;

    public static class_1792 MANA_SEEDS;

    private ModBlocks() {}

    /** Registers the mod's blocks under the {@code bonecraft} namespace; must be called before
     * {@link #registerItems()} and before any block reads.
     */
    public static void registerBlocks() {
        // WOODCUTTER_POST is assigned first below, so once it is set the method treats the whole
        // block set as registered and returns.
        if (WOODCUTTER_POST != null)
            return;
        // The three posts and the coffin each build their own settings object from the same chain,
        // so editing one line changes only that block.
        WOODCUTTER_POST = registerBlock("woodcutter_post", new WoodcutterPostBlock(class_4970.class_2251.method_9630(class_2246.field_10161).method_9632(2.0f).method_22488()));
        FARMING_POST = registerBlock("farming_post", new FarmingPostBlock(class_4970.class_2251.method_9630(class_2246.field_10161).method_9632(2.0f).method_22488()));
        FISHING_POST = registerBlock("fishing_post", new FishingPostBlock(class_4970.class_2251.method_9630(class_2246.field_10161).method_9632(2.0f).method_22488()));
        // Manastone, the blood tithe and the occult cauldron are plain class_2248 instances: they
        // get no custom behaviour, only their settings.
        MANASTONE = registerBlock("manastone", new class_2248(class_4970.class_2251.method_9630(class_2246.field_10445)));
        RITUAL_ALTAR = registerBlock("ritual_altar", new RitualAltarBlock(class_4970.class_2251.method_9630(class_2246.field_10485).method_31710(class_3620.field_33532).method_9632(2.5f).method_22488()));
        // The lambda ignores the state and returns 6, so this setting is the same for every state
        // of the soul catcher.
        SOUL_CATCHER = registerBlock("soul_catcher", new SoulCatcherBlock(class_4970.class_2251.method_9630(class_2246.field_10485).method_31710(class_3620.field_16014).method_9631(state ->
            6
        ).method_9632(2.0f).method_22488()));
        BLOOD_TITHE = registerBlock("blood_tithe", new class_2248(class_4970.class_2251.method_9630(class_2246.field_16328).method_31710(class_3620.field_16012).method_9632(2.5f).method_22488()));
        OCCULT_CAULDRON = registerBlock("occult_cauldron", new class_2248(class_4970.class_2251.method_9630(class_2246.field_10593).method_31710(class_3620.field_16014).method_9632(2.0f).method_22488()));
        BLOOD_CAULDRON = registerBlock("blood_cauldron", new BloodCauldronBlock(class_4970.class_2251.method_9630(class_2246.field_10593).method_31710(class_3620.field_16012).method_9632(2.0f).method_22488()));
        // The hive adds only a strength value to its base and omits the trailing method_22488 call
        // that the other custom blocks chain.
        BLOOD_HIVE = registerBlock("blood_hive", new BloodHiveBlock(class_4970.class_2251.method_9630(class_2246.field_20422).method_9632(0.6f)));
        COFFIN = registerBlock("coffin", new CoffinBlock(class_4970.class_2251.method_9630(class_2246.field_10161).method_9632(2.0f).method_22488()));
        // Both crops take their settings unchanged from the same base block.
        SANGUINE_VINE = registerBlock("sanguine_vine", new SanguineVineCropBlock(class_4970.class_2251.method_9630(class_2246.field_10293)));
        MANA_PLANT = registerBlock("mana_plant", new ManaPlantCropBlock(class_4970.class_2251.method_9630(class_2246.field_10293)));
    }

    /** Registers the mod's block items and crop seed items for the blocks registered by
     * {@link #registerBlocks()}. Call after blocks are registered.
     */
    public static void registerItems() {
        // RITUAL_ALTAR_ITEM is the first item assigned, so its presence marks this method as
        // already run.
        if (RITUAL_ALTAR_ITEM != null)
            return;
        // Item ids repeat the block ids. Blocks and items go into separate registries, so the
        // shared names do not clash.
        RITUAL_ALTAR_ITEM = class_2378.method_10230(class_7923.field_41178, id("ritual_altar"), new class_1747(RITUAL_ALTAR, new class_1792.class_1793()));
        WOODCUTTER_POST_ITEM = class_2378.method_10230(class_7923.field_41178, id("woodcutter_post"), new class_1747(WOODCUTTER_POST, new class_1792.class_1793()));
        FARMING_POST_ITEM = class_2378.method_10230(class_7923.field_41178, id("farming_post"), new class_1747(FARMING_POST, new class_1792.class_1793()));
        FISHING_POST_ITEM = class_2378.method_10230(class_7923.field_41178, id("fishing_post"), new class_1747(FISHING_POST, new class_1792.class_1793()));
        MANASTONE_ITEM = class_2378.method_10230(class_7923.field_41178, id("manastone"), new class_1747(MANASTONE, new class_1792.class_1793()));
        SOUL_CATCHER_ITEM = class_2378.method_10230(class_7923.field_41178, id("soul_catcher"), new class_1747(SOUL_CATCHER, new class_1792.class_1793()));
        BLOOD_TITHE_ITEM = class_2378.method_10230(class_7923.field_41178, id("blood_tithe"), new class_1747(BLOOD_TITHE, new class_1792.class_1793()));
        OCCULT_CAULDRON_ITEM = class_2378.method_10230(class_7923.field_41178, id("occult_cauldron"), new class_1747(OCCULT_CAULDRON, new class_1792.class_1793()));
        BLOOD_CAULDRON_ITEM = class_2378.method_10230(class_7923.field_41178, id("blood_cauldron"), new class_1747(BLOOD_CAULDRON, new class_1792.class_1793()));
        BLOOD_HIVE_ITEM = class_2378.method_10230(class_7923.field_41178, id("blood_hive"), new class_1747(BLOOD_HIVE, new class_1792.class_1793()));
        COFFIN_ITEM = class_2378.method_10230(class_7923.field_41178, id("coffin"), new CoffinBlockItem(COFFIN, new class_1792.class_1793()));
        // Seeds use their own ids, sanguine_vine_seeds and mana_seeds, rather than the crop block
        // names. Both wrap crop blocks created by registerBlocks.
        SANGUINE_VINE_SEEDS = class_2378.method_10230(class_7923.field_41178, id("sanguine_vine_seeds"), new class_1798(SANGUINE_VINE, new class_1792.class_1793()));
        MANA_SEEDS = class_2378.method_10230(class_7923.field_41178, id("mana_seeds"), new class_1798(MANA_PLANT, new class_1792.class_1793()));
    }

    /** Debug aid: logs a warning for any registered block item whose block is null.
     */
    public static void debugBlockItems() {
        // Iterates every item in the item registry, not only the ones registered here.
        for (class_1792 item : class_7923.field_41178) {
            class_1747 blockItem;
            // The assignment inside the condition casts once and reuses the result. The registry
            // key lookup in the log call runs only when warnings are enabled.
            if (item instanceof class_1747 && (blockItem = (class_1747) item).method_7711() == null && Bonecraft.LOGGER.isWarnEnabled())
                Bonecraft.LOGGER.warn("NULL BLOCKITEM: {}", class_7923.field_41178.method_10221(item));
        }
    }

    /** Convenience entry point that registers all blocks then items in one call.
     */
    public static void register() {
        // Blocks must come first, because registerItems reads the block fields while it builds
        // each item.
        registerBlocks();
        registerItems();
    }

    /**
     * Returns the block it was given once the block is registered, so callers can create, register
     * and assign in one expression.
     */
    private static class_2248 registerBlock(String name, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, id(name), block);
    }

    private static class_2960 id(String path) {
        return class_2960.method_60655("bonecraft", path);
    }
}
