// Stand-in for Minecraft's Blocks: Minecraft can't be had here. Only the vanilla blocks the project
// and its tests name; several that have their own class in Minecraft are plain blocks here.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;

/**
 * Registers each block under its vanilla name as the static fields initialise. Entries built as a
 * plain Block take a properties chain but none of the block states or logic that their Minecraft
 * classes add.
 */
public class Blocks {
    public static final Block AIR = register("air", new AirBlock(BlockBehaviour.Properties.of().replaceable().noCollission().air()));
    public static final Block STONE = register("stone", new Block(BlockBehaviour.Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(1.5F, 6.0F)));
    /**
     * As a plain Block, grass has no SNOWY property and none of Minecraft's spreading.
     */
    public static final Block GRASS_BLOCK = register("grass_block", new Block(BlockBehaviour.Properties.of().mapColor(MapColor.GRASS).randomTicks().strength(0.6F)));
    public static final Block DIRT = register("dirt", new Block(BlockBehaviour.Properties.of().mapColor(MapColor.DIRT).strength(0.5F)));
    public static final Block COBBLESTONE = register("cobblestone", new Block(BlockBehaviour.Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(2.0F, 6.0F)));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).strength(2.0F, 3.0F).ignitedByLava()));
    public static final Block OAK_SAPLING = register("oak_sapling", new SaplingBlock(TreeGrower.OAK, sapling()));
    public static final Block SPRUCE_SAPLING = register("spruce_sapling", new SaplingBlock(TreeGrower.SPRUCE, sapling()));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, BlockBehaviour.Properties.of().mapColor(MapColor.WATER).replaceable().noCollission().strength(100.0F).pushReaction(PushReaction.DESTROY).liquid()));
    /**
     * Logs here have no AXIS property and one map colour, while Minecraft's are
     * RotatedPillarBlocks with separate top and side colours.
     */
    public static final Block OAK_LOG = register("oak_log", new Block(log(MapColor.WOOD)));
    public static final Block SPRUCE_LOG = register("spruce_log", new Block(log(MapColor.PODZOL)));
    /**
     * Leaves lack DISTANCE, PERSISTENT and WATERLOGGED, so nothing here tracks decay.
     */
    public static final Block OAK_LEAVES = register("oak_leaves", new Block(leaves()));
    public static final Block SPRUCE_LEAVES = register("spruce_leaves", new Block(leaves()));
    public static final Block WHITE_BED = register("white_bed", new BedBlock(DyeColor.WHITE, BlockBehaviour.Properties.of().mapColor(MapColor.WOOL).strength(0.2F).noOcclusion().ignitedByLava().pushReaction(PushReaction.DESTROY)));
    public static final Block CHEST = register("chest", new ChestBlock(BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).strength(2.5F).ignitedByLava(), () -> BlockEntityType.CHEST));
    /**
     * Farmland has no MOISTURE property and none of Minecraft's drying or trampling back to dirt.
     */
    public static final Block FARMLAND = register("farmland", new Block(BlockBehaviour.Properties.of().mapColor(MapColor.DIRT).randomTicks().strength(0.6F)));
    public static final Block WHEAT = register("wheat", new CropBlock(crop()));
    public static final Block OAK_DOOR = register("oak_door", new DoorBlock(BlockSetType.OAK, BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).strength(3.0F).noOcclusion().ignitedByLava().pushReaction(PushReaction.DESTROY)));
    public static final Block CARROTS = register("carrots", new CarrotBlock(crop()));
    public static final Block POTATOES = register("potatoes", new PotatoBlock(crop()));
    public static final Block BEETROOTS = register("beetroots", new BeetrootBlock(crop()));
    public static final Block ENCHANTING_TABLE = register("enchanting_table", new Block(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_RED).requiresCorrectToolForDrops().lightLevel(state -> 7).strength(5.0F, 1200.0F).isRedstoneConductor(Blocks::never)));
    public static final Block CAULDRON = register("cauldron", new Block(BlockBehaviour.Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(2.0F).noOcclusion().isRedstoneConductor(Blocks::never)));
    public static final Block BARREL = register("barrel", new Block(BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).strength(2.5F).ignitedByLava()));
    /**
     * Sand and gravel never fall here, while in Minecraft they are falling blocks.
     */
    public static final Block SAND = register("sand", new Block(BlockBehaviour.Properties.of().mapColor(MapColor.SAND).strength(0.5F)));
    public static final Block GRAVEL = register("gravel", new Block(BlockBehaviour.Properties.of().mapColor(MapColor.STONE).strength(0.6F)));
    public static final Block WITHER_ROSE = register("wither_rose", new Block(plant()));
    public static final Block BAMBOO = register("bamboo", new Block(BlockBehaviour.Properties.of().mapColor(MapColor.PLANT).randomTicks().strength(1.0F).noOcclusion().dynamicShape().ignitedByLava().pushReaction(PushReaction.DESTROY)));
    public static final Block PACKED_ICE = register("packed_ice", new Block(BlockBehaviour.Properties.of().mapColor(MapColor.ICE).friction(0.98F).strength(0.5F)));
    public static final Block BLUE_ICE = register("blue_ice", new Block(BlockBehaviour.Properties.of().mapColor(MapColor.ICE).strength(2.8F).friction(0.989F)));
    public static final Block KELP = register("kelp", new Block(plant().randomTicks()));
    public static final Block LILY_PAD = register("lily_pad", new Block(BlockBehaviour.Properties.of().mapColor(MapColor.PLANT).instabreak().noOcclusion().pushReaction(PushReaction.DESTROY)));
    public static final Block TRIPWIRE_HOOK = register("tripwire_hook", new Block(BlockBehaviour.Properties.of().noCollission().pushReaction(PushReaction.DESTROY)));
    public static final Block TRIPWIRE = register("tripwire", new Block(BlockBehaviour.Properties.of().noCollission().pushReaction(PushReaction.DESTROY)));
    public static final Block CANDLE = register("candle", new Block(BlockBehaviour.Properties.of().mapColor(MapColor.SAND).noOcclusion().strength(0.1F).pushReaction(PushReaction.DESTROY)));
    public static final Block NETHER_WART = register("nether_wart", new Block(plant().randomTicks()));
    public static final Block BEEHIVE = register("beehive", new Block(BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).strength(0.6F).ignitedByLava()));

    private static BlockBehaviour.Properties sapling() {
        return BlockBehaviour.Properties.of().mapColor(MapColor.PLANT).noCollission().randomTicks().instabreak().pushReaction(PushReaction.DESTROY);
    }

    private static BlockBehaviour.Properties log(MapColor color) {
        return BlockBehaviour.Properties.of().mapColor(color).strength(2.0F).ignitedByLava();
    }

    private static BlockBehaviour.Properties leaves() {
        return BlockBehaviour.Properties.of().mapColor(MapColor.PLANT).strength(0.2F).randomTicks().noOcclusion().ignitedByLava()
            .pushReaction(PushReaction.DESTROY).isRedstoneConductor(Blocks::never);
    }

    private static BlockBehaviour.Properties plant() {
        return BlockBehaviour.Properties.of().mapColor(MapColor.PLANT).noCollission().instabreak().pushReaction(PushReaction.DESTROY);
    }

    private static BlockBehaviour.Properties crop() {
        return BlockBehaviour.Properties.of().mapColor(MapColor.PLANT).noCollission().randomTicks().instabreak().pushReaction(PushReaction.DESTROY);
    }

    private static boolean never(BlockState state, BlockGetter level, BlockPos pos) {
        return false;
    }

    public static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, name, block);
    }
}
