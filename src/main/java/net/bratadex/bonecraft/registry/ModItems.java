/*
 * Creates and registers the mod's items under the bonecraft namespace. register runs once and
 * fills each public field with the object the registry returns. The three buckets take the still
 * fluids from ModFluids, so ModFluids.prepare or registerFluids must run before this, or each
 * bucket is built with a null fluid.
 */
package net.bratadex.bonecraft.registry;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.bratadex.bonecraft.item.BonecraftGrimoireItem;
import net.bratadex.bonecraft.item.CreativeShadowBoltItem;
import net.bratadex.bonecraft.item.NecromancerStaffItem;
import net.bratadex.bonecraft.minion.MinionListItem;

public final class ModItems {
    /**
     * All fields are null until register runs.
     */
    public static Item POOR_BLOOD_BOTTLE;
    public static Item POOR_BLOOD_BUCKET;
    public static Item COMMON_BLOOD_BOTTLE;
    public static Item COMMON_BLOOD_BUCKET;
    public static Item RICH_BLOOD_BOTTLE;
    public static Item RICH_BLOOD_BUCKET;
    public static Item BLOOD_BERRY;
    public static Item MANA_FRUIT;
    public static Item PETTY_SOUL;
    public static Item COMMON_SOUL;
    public static Item GRAND_SOUL;
    public static Item BONE_SHARD;
    public static Item BONECRAFT_GRIMOIRE;
    public static Item NECROMANCER_STAFF;
    public static Item CREATIVE_SHADOW_BOLT;
    public static Item MINION_LIST;

    private ModItems() {
    }

    public static void register() {
        // The first field set below doubles as the done flag, so repeated calls register nothing
        // twice.
        if (POOR_BLOOD_BOTTLE != null) {
            return;
        }

        // Bottles, fruits, souls and the bone shard are plain items with default properties and no
        // behavior of their own.
        POOR_BLOOD_BOTTLE = register("poor_blood_bottle", new Item(new Item.Properties()));
        // Buckets stack to 1 and place their grade's still fluid. That fluid and its flowing pair
        // in turn read this field back through a supplier.
        POOR_BLOOD_BUCKET = register("poor_blood_bucket", new BucketItem(ModFluids.POOR_BLOOD_STILL, new Item.Properties().stacksTo(1)));
        COMMON_BLOOD_BOTTLE = register("common_blood_bottle", new Item(new Item.Properties()));
        COMMON_BLOOD_BUCKET = register("common_blood_bucket", new BucketItem(ModFluids.COMMON_BLOOD_STILL, new Item.Properties().stacksTo(1)));
        RICH_BLOOD_BOTTLE = register("rich_blood_bottle", new Item(new Item.Properties()));
        RICH_BLOOD_BUCKET = register("rich_blood_bucket", new BucketItem(ModFluids.RICH_BLOOD_STILL, new Item.Properties().stacksTo(1)));
        BLOOD_BERRY = register("blood_berry", new Item(new Item.Properties()));
        MANA_FRUIT = register("mana_fruit", new Item(new Item.Properties()));
        PETTY_SOUL = register("petty_soul", new Item(new Item.Properties()));
        COMMON_SOUL = register("common_soul", new Item(new Item.Properties()));
        GRAND_SOUL = register("grand_soul", new Item(new Item.Properties()));
        BONE_SHARD = register("bone_shard", new Item(new Item.Properties()));
        // The grimoire, staff, shadow bolt and minion list use their own item classes and stack to
        // 1.
        BONECRAFT_GRIMOIRE = register("bonecraft_grimoire", new BonecraftGrimoireItem(new Item.Properties().stacksTo(1)));
        NECROMANCER_STAFF = register("necromancer_staff", new NecromancerStaffItem(new Item.Properties().stacksTo(1)));
        CREATIVE_SHADOW_BOLT = register("creative_shadow_bolt", new CreativeShadowBoltItem(new Item.Properties().stacksTo(1)));
        MINION_LIST = register("minion_list", new MinionListItem(new Item.Properties().stacksTo(1)));
    }

    /**
     * Returns the registered item so register can store it in its field.
     */
    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, id(name), item);
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("bonecraft", path);
    }
}
