// Stand-in for Minecraft's Items: Minecraft can't be had here.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;

/**
 * Registers far fewer items than Minecraft's Items, and several below are plain Item instances
 * where Minecraft uses a dedicated subclass, so their special use behaviour is absent.
 */
public class Items {
    public static final Item AIR = registerBlock(Blocks.AIR);
    public static final Item DIRT = registerBlock(Blocks.DIRT);
    public static final Item COBBLESTONE = registerBlock(Blocks.COBBLESTONE);
    public static final Item OAK_SAPLING = registerBlock(Blocks.OAK_SAPLING);
    public static final Item SPRUCE_SAPLING = registerBlock(Blocks.SPRUCE_SAPLING);
    public static final Item SAND = registerBlock(Blocks.SAND);
    public static final Item GRAVEL = registerBlock(Blocks.GRAVEL);
    public static final Item OAK_LOG = registerBlock(Blocks.OAK_LOG);
    public static final Item SPRUCE_LOG = registerBlock(Blocks.SPRUCE_LOG);
    public static final Item WITHER_ROSE = registerBlock(Blocks.WITHER_ROSE);
    public static final Item BAMBOO = registerBlock(Blocks.BAMBOO);
    public static final Item PACKED_ICE = registerBlock(Blocks.PACKED_ICE);
    public static final Item BLUE_ICE = registerBlock(Blocks.BLUE_ICE);
    public static final Item KELP = registerBlock(Blocks.KELP);
    public static final Item LILY_PAD = registerBlock(Blocks.LILY_PAD);
    public static final Item TRIPWIRE_HOOK = registerBlock(Blocks.TRIPWIRE_HOOK);
    public static final Item CANDLE = registerBlock(Blocks.CANDLE);
    /**
     * Minecraft registers this as SaddleItem.
     */
    public static final Item SADDLE = registerItem("saddle", new Item(new Item.Properties().stacksTo(1)));
    public static final Item COAL = registerItem("coal", new Item(new Item.Properties()));
    public static final Item AMETHYST_SHARD = registerItem("amethyst_shard", new Item(new Item.Properties()));
    /**
     * Minecraft also gives the iron sword, axe and hoe attack damage and speed attributes in their
     * properties; here they get only the tier's durability.
     */
    public static final Item IRON_SWORD = registerItem("iron_sword", new SwordItem(Tiers.IRON, new Item.Properties()));
    public static final Item IRON_AXE = registerItem("iron_axe", new AxeItem(Tiers.IRON, new Item.Properties()));
    public static final Item IRON_HOE = registerItem("iron_hoe", new HoeItem(Tiers.IRON, new Item.Properties()));
    public static final Item STICK = registerItem("stick", new Item(new Item.Properties()));
    public static final Item BOWL = registerItem("bowl", new Item(new Item.Properties()));
    public static final Item STRING = registerItem("string", new ItemNameBlockItem(Blocks.TRIPWIRE, new Item.Properties()));
    public static final Item GUNPOWDER = registerItem("gunpowder", new Item(new Item.Properties()));
    public static final Item WHEAT_SEEDS = registerItem("wheat_seeds", new ItemNameBlockItem(Blocks.WHEAT, new Item.Properties()));
    public static final Item WHEAT = registerItem("wheat", new Item(new Item.Properties()));
    /**
     * No food component here, unlike Minecraft, where bread and the raw meats, fish, carrot,
     * potato, beetroot, spider eye and rotten flesh are edible.
     */
    public static final Item BREAD = registerItem("bread", new Item(new Item.Properties()));
    public static final Item LEATHER_HELMET = registerItem("leather_helmet", armor(ArmorItem.Type.HELMET, true));
    public static final Item LEATHER_CHESTPLATE = registerItem("leather_chestplate", armor(ArmorItem.Type.CHESTPLATE, true));
    public static final Item LEATHER_BOOTS = registerItem("leather_boots", armor(ArmorItem.Type.BOOTS, true));
    public static final Item IRON_HELMET = registerItem("iron_helmet", armor(ArmorItem.Type.HELMET, false));
    public static final Item IRON_CHESTPLATE = registerItem("iron_chestplate", armor(ArmorItem.Type.CHESTPLATE, false));
    public static final Item IRON_LEGGINGS = registerItem("iron_leggings", armor(ArmorItem.Type.LEGGINGS, false));
    public static final Item IRON_BOOTS = registerItem("iron_boots", armor(ArmorItem.Type.BOOTS, false));
    public static final Item FLINT = registerItem("flint", new Item(new Item.Properties()));
    public static final Item PORKCHOP = registerItem("porkchop", new Item(new Item.Properties()));
    public static final Item BUCKET = registerItem("bucket", new BucketItem(Fluids.EMPTY, new Item.Properties().stacksTo(16)));
    public static final Item WATER_BUCKET = registerItem("water_bucket", new BucketItem(Fluids.WATER, new Item.Properties().craftRemainder(BUCKET).stacksTo(1)));
    public static final Item LEATHER = registerItem("leather", new Item(new Item.Properties()));
    public static final Item CLAY_BALL = registerItem("clay_ball", new Item(new Item.Properties()));
    public static final Item BOOK = registerItem("book", new Item(new Item.Properties()));
    /**
     * Minecraft uses FishingRodItem here.
     */
    public static final Item FISHING_ROD = registerItem("fishing_rod", new Item(new Item.Properties().durability(64)));
    public static final Item COD = registerItem("cod", new Item(new Item.Properties()));
    public static final Item SALMON = registerItem("salmon", new Item(new Item.Properties()));
    public static final Item TROPICAL_FISH = registerItem("tropical_fish", new Item(new Item.Properties()));
    public static final Item PUFFERFISH = registerItem("pufferfish", new Item(new Item.Properties()));
    public static final Item INK_SAC = registerItem("ink_sac", new Item(new Item.Properties()));
    public static final Item GLOW_INK_SAC = registerItem("glow_ink_sac", new Item(new Item.Properties()));
    public static final Item BONE_MEAL = registerItem("bone_meal", new BoneMealItem(new Item.Properties()));
    public static final Item BLACK_DYE = registerItem("black_dye", new Item(new Item.Properties()));
    public static final Item BONE = registerItem("bone", new Item(new Item.Properties()));
    public static final Item BEEF = registerItem("beef", new Item(new Item.Properties()));
    public static final Item CHICKEN = registerItem("chicken", new Item(new Item.Properties()));
    public static final Item ROTTEN_FLESH = registerItem("rotten_flesh", new Item(new Item.Properties()));
    public static final Item GHAST_TEAR = registerItem("ghast_tear", new Item(new Item.Properties()));
    public static final Item NETHER_WART = registerItem("nether_wart", new ItemNameBlockItem(Blocks.NETHER_WART, new Item.Properties()));
    /**
     * Minecraft uses PotionItem here and gives it an empty potion-contents component by default;
     * this stub gives neither.
     */
    public static final Item POTION = registerItem("potion", new Item(new Item.Properties().stacksTo(1)));
    public static final Item GLASS_BOTTLE = registerItem("glass_bottle", new Item(new Item.Properties()));
    public static final Item SPIDER_EYE = registerItem("spider_eye", new Item(new Item.Properties()));
    public static final Item EMERALD = registerItem("emerald", new Item(new Item.Properties()));
    public static final Item CARROT = registerItem("carrot", new ItemNameBlockItem(Blocks.CARROTS, new Item.Properties()));
    public static final Item POTATO = registerItem("potato", new ItemNameBlockItem(Blocks.POTATOES, new Item.Properties()));
    public static final Item PRISMARINE_SHARD = registerItem("prismarine_shard", new Item(new Item.Properties()));
    public static final Item NAME_TAG = registerItem("name_tag", new Item(new Item.Properties()));
    public static final Item MUTTON = registerItem("mutton", new Item(new Item.Properties()));
    public static final Item BEETROOT_SEEDS = registerItem("beetroot_seeds", new ItemNameBlockItem(Blocks.BEETROOTS, new Item.Properties()));
    public static final Item BEETROOT = registerItem("beetroot", new Item(new Item.Properties()));
    /**
     * Shield, trident and bow keep Minecraft's durabilities but are plain Items here, not
     * ShieldItem, TridentItem and BowItem.
     */
    public static final Item SHIELD = registerItem("shield", new Item(new Item.Properties().durability(336)));
    public static final Item TRIDENT = registerItem("trident", new Item(new Item.Properties().durability(250)));
    public static final Item PHANTOM_MEMBRANE = registerItem("phantom_membrane", new Item(new Item.Properties()));
    public static final Item NAUTILUS_SHELL = registerItem("nautilus_shell", new Item(new Item.Properties()));
    /**
     * Minecraft registers an edible SuspiciousStewItem here.
     */
    public static final Item SUSPICIOUS_STEW = registerItem("suspicious_stew", new Item(new Item.Properties().stacksTo(1)));
    public static final Item BOW = registerItem("bow", new Item(new Item.Properties().durability(384)));
    /**
     * Minecraft uses ArrowItem here.
     */
    public static final Item ARROW = registerItem("arrow", new Item(new Item.Properties()));

    private static ArmorItem armor(ArmorItem.Type type, boolean leather) {
        return new ArmorItem(leather ? ArmorMaterials.LEATHER : ArmorMaterials.IRON, type,
                new Item.Properties().durability(type.getDurability(leather ? 5 : 15)));
    }

    public static Item registerBlock(Block block) {
        return registerBlock(new BlockItem(block, new Item.Properties()));
    }

    public static Item registerBlock(BlockItem item) {
        return registerItem(BuiltInRegistries.BLOCK.getKey(item.getBlock()), item);
    }

    public static Item registerItem(String name, Item item) {
        return registerItem(ResourceLocation.withDefaultNamespace(name), item);
    }

    public static Item registerItem(ResourceLocation id, Item item) {
        if (item instanceof BlockItem blockItem) {
            blockItem.registerBlocks(Item.BY_BLOCK, item);
        }
        return Registry.register(BuiltInRegistries.ITEM, id, item);
    }
}
