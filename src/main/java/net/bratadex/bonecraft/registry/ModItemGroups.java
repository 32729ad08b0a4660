/*
 * Registers one creative tab that holds the mod's blocks, items and spawn eggs. register builds
 * the tab once, using the field as its guard. The icon and the contents are lambdas the tab calls
 * later. They read the static fields of ModItems, ModBlocks and ModEntities at that time, so those
 * fields must be assigned by then.
 */
package net.bratadex.bonecraft.registry;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.bratadex.bonecraft.block.CoffinBlock;
import net.bratadex.bonecraft.block.CoffinVariant;

public final class ModItemGroups {
    /**
     * Null until register runs, and register uses it as its done flag.
     */
    public static CreativeModeTab BONECRAFT_GROUP;

    private ModItemGroups() {
    }

    public static void register() {
        if (BONECRAFT_GROUP != null) {
            return;
        }
        // The title is a translation key resolved from the language files. The icon supplier
        // builds a stack of the necromancer staff when the tab asks for its icon.
        BONECRAFT_GROUP = Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, id("bonecraft"), FabricItemGroup.builder()
                .icon(() -> new ItemStack(ModItems.NECROMANCER_STAFF))
                .title(Component.translatable("itemGroup.bonecraft"))
                .displayItems((displayContext, entries) -> {
                    // Entries appear in the tab in the order they are accepted here: work posts,
                    // coffins, manastone and seeds, blood bottles and buckets, fruits, souls, the
                    // shard, books and tools, spawn eggs, the staff, then the altar, cauldron and
                    // hive blocks.
                    entries.accept(ModBlocks.WOODCUTTER_POST_ITEM);
                    entries.accept(ModBlocks.FARMING_POST_ITEM);
                    entries.accept(ModBlocks.FISHING_POST_ITEM);
                    CoffinBlock coffinBlock = (CoffinBlock) ModBlocks.COFFIN;
                    // Coffins go in as stacks made per variant rather than as one item, so the tab
                    // lists ten coffins, one for each variant from oak to warped.
                    entries.accept(CoffinBlock.createStack(CoffinVariant.OAK));
                    entries.accept(CoffinBlock.createStack(CoffinVariant.SPRUCE));
                    entries.accept(CoffinBlock.createStack(CoffinVariant.BIRCH));
                    entries.accept(CoffinBlock.createStack(CoffinVariant.ACACIA));
                    entries.accept(CoffinBlock.createStack(CoffinVariant.JUNGLE));
                    entries.accept(CoffinBlock.createStack(CoffinVariant.DARK_OAK));
                    entries.accept(CoffinBlock.createStack(CoffinVariant.MANGROVE));
                    entries.accept(CoffinBlock.createStack(CoffinVariant.CHERRY));
                    entries.accept(CoffinBlock.createStack(CoffinVariant.CRIMSON));
                    entries.accept(CoffinBlock.createStack(CoffinVariant.WARPED));
                    entries.accept(ModBlocks.MANASTONE_ITEM);
                    entries.accept(ModBlocks.SANGUINE_VINE_SEEDS);
                    entries.accept(ModBlocks.MANA_SEEDS);
                    // Each blood grade lists its bottle before its bucket, from poor to rich.
                    entries.accept(ModItems.POOR_BLOOD_BOTTLE);
                    entries.accept(ModItems.POOR_BLOOD_BUCKET);
                    entries.accept(ModItems.COMMON_BLOOD_BOTTLE);
                    entries.accept(ModItems.COMMON_BLOOD_BUCKET);
                    entries.accept(ModItems.RICH_BLOOD_BOTTLE);
                    entries.accept(ModItems.RICH_BLOOD_BUCKET);
                    entries.accept(ModItems.BLOOD_BERRY);
                    entries.accept(ModItems.MANA_FRUIT);
                    entries.accept(ModItems.PETTY_SOUL);
                    entries.accept(ModItems.COMMON_SOUL);
                    entries.accept(ModItems.GRAND_SOUL);
                    entries.accept(ModItems.BONE_SHARD);
                    entries.accept(ModItems.BONECRAFT_GRIMOIRE);
                    entries.accept(ModItems.CREATIVE_SHADOW_BOLT);
                    entries.accept(ModItems.MINION_LIST);
                    // Spawn eggs come from ModEntities, not ModItems, so that class must have
                    // assigned them before the tab is filled.
                    entries.accept(ModEntities.ACOLYTE_SPAWN_EGG);
                    entries.accept(ModEntities.GHOUL_SPAWN_EGG);
                    entries.accept(ModEntities.RISEN_GHOUL_SPAWN_EGG);
                    entries.accept(ModEntities.RISEN_DROWNED_SPAWN_EGG);
                    entries.accept(ModEntities.MOONHOUND_SPAWN_EGG);
                    entries.accept(ModEntities.ASTRAL_CAT_SPAWN_EGG);
                    entries.accept(ModEntities.RISEN_ZOMBIE_SPAWN_EGG);
                    entries.accept(ModEntities.RISEN_SKELETON_SPAWN_EGG);
                    entries.accept(ModEntities.BLOOD_BAT_SPAWN_EGG);
                    entries.accept(ModItems.NECROMANCER_STAFF);
                    entries.accept(ModBlocks.RITUAL_ALTAR_ITEM);
                    entries.accept(ModBlocks.SOUL_CATCHER_ITEM);
                    entries.accept(ModBlocks.BLOOD_TITHE_ITEM);
                    entries.accept(ModBlocks.OCCULT_CAULDRON_ITEM);
                    entries.accept(ModBlocks.BLOOD_CAULDRON_ITEM);
                    entries.accept(ModBlocks.BLOOD_HIVE_ITEM);
                })
                .build());
    }

    /**
     * Uses the same namespace as the other registries, so the tab's id is bonecraft:bonecraft.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("bonecraft", path);
    }
}
