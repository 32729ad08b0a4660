/*
 * Builds three blood fluids, each as a still and flowing pair, and their liquid blocks, then
 * registers them under the bonecraft namespace. prepare creates the fluid objects, registerFluids
 * registers them once, and registerBlocks creates and registers the blocks from the still fluids.
 * Each fluid holds suppliers that read these static fields later, so prepare can build the fluids
 * before the buckets in ModItems and the blocks here exist. register runs the fluids first, then
 * the blocks.
 */
package net.bratadex.bonecraft.registry;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.MapColor;
import net.bratadex.bonecraft.block.BloodFluidBlock;
import net.bratadex.bonecraft.platform.BloodFluidFactory;

public final class ModFluids {
    /**
     * Filled by prepare; null before it.
     */
    public static FlowingFluid POOR_BLOOD_STILL;
    public static FlowingFluid POOR_BLOOD_FLOWING;
    public static FlowingFluid COMMON_BLOOD_STILL;
    public static FlowingFluid COMMON_BLOOD_FLOWING;
    public static FlowingFluid RICH_BLOOD_STILL;
    public static FlowingFluid RICH_BLOOD_FLOWING;

    public static Block POOR_BLOOD_BLOCK;
    public static Block COMMON_BLOOD_BLOCK;
    public static Block RICH_BLOOD_BLOCK;

    /**
     * Set after all six fluids are registered, so a second registerFluids call returns early.
     */
    private static boolean fluidsRegistered;

    private ModFluids() {
    }

    public static void prepare() {
        // A non-null still fluid means prepare already ran, and returning keeps later calls from
        // replacing objects that may already be registered.
        if (POOR_BLOOD_STILL != null) {
            return;
        }

        // Each lambda reads its field when it is called, not now. The flowing supplier sees
        // POOR_BLOOD_FLOWING once the next line assigns it. The block supplier calls
        // defaultBlockState on POOR_BLOOD_BLOCK, which is only usable after registerBlocks assigns
        // it.
        POOR_BLOOD_STILL = BloodFluidFactory.createStill(() -> POOR_BLOOD_FLOWING, () -> POOR_BLOOD_STILL, () -> ModItems.POOR_BLOOD_BUCKET, () -> POOR_BLOOD_BLOCK.defaultBlockState());
        POOR_BLOOD_FLOWING = BloodFluidFactory.createFlowing(() -> POOR_BLOOD_FLOWING, () -> POOR_BLOOD_STILL, () -> ModItems.POOR_BLOOD_BUCKET, () -> POOR_BLOOD_BLOCK.defaultBlockState());
        COMMON_BLOOD_STILL = BloodFluidFactory.createStill(() -> COMMON_BLOOD_FLOWING, () -> COMMON_BLOOD_STILL, () -> ModItems.COMMON_BLOOD_BUCKET, () -> COMMON_BLOOD_BLOCK.defaultBlockState());
        COMMON_BLOOD_FLOWING = BloodFluidFactory.createFlowing(() -> COMMON_BLOOD_FLOWING, () -> COMMON_BLOOD_STILL, () -> ModItems.COMMON_BLOOD_BUCKET, () -> COMMON_BLOOD_BLOCK.defaultBlockState());
        RICH_BLOOD_STILL = BloodFluidFactory.createStill(() -> RICH_BLOOD_FLOWING, () -> RICH_BLOOD_STILL, () -> ModItems.RICH_BLOOD_BUCKET, () -> RICH_BLOOD_BLOCK.defaultBlockState());
        RICH_BLOOD_FLOWING = BloodFluidFactory.createFlowing(() -> RICH_BLOOD_FLOWING, () -> RICH_BLOOD_STILL, () -> ModItems.RICH_BLOOD_BUCKET, () -> RICH_BLOOD_BLOCK.defaultBlockState());
    }

    public static void registerFluids() {
        prepare();
        if (fluidsRegistered) {
            return;
        }

        registerFluid("poor_blood", POOR_BLOOD_STILL);
        registerFluid("flowing_poor_blood", POOR_BLOOD_FLOWING);
        registerFluid("common_blood", COMMON_BLOOD_STILL);
        registerFluid("flowing_common_blood", COMMON_BLOOD_FLOWING);
        registerFluid("rich_blood", RICH_BLOOD_STILL);
        registerFluid("flowing_rich_blood", RICH_BLOOD_FLOWING);
        fluidsRegistered = true;
    }

    public static void registerBlocks() {
        prepare();
        // Checks only the first block field because all three are assigned together below.
        if (POOR_BLOOD_BLOCK != null) {
            return;
        }

        // Each block copies water's properties, then sets its own map color and a strength of 100.
        // Its id matches the still fluid's path, for example poor_blood, but in the block
        // registry.
        POOR_BLOOD_BLOCK = Registry.register(BuiltInRegistries.BLOCK, id("poor_blood"), new BloodFluidBlock(POOR_BLOOD_STILL, BlockBehaviour.Properties.ofFullCopy(Blocks.WATER).mapColor(MapColor.NETHER).strength(100.0F)));
        COMMON_BLOOD_BLOCK = Registry.register(BuiltInRegistries.BLOCK, id("common_blood"), new BloodFluidBlock(COMMON_BLOOD_STILL, BlockBehaviour.Properties.ofFullCopy(Blocks.WATER).mapColor(MapColor.COLOR_RED).strength(100.0F)));
        RICH_BLOOD_BLOCK = Registry.register(BuiltInRegistries.BLOCK, id("rich_blood"), new BloodFluidBlock(RICH_BLOOD_STILL, BlockBehaviour.Properties.ofFullCopy(Blocks.WATER).mapColor(MapColor.CRIMSON_HYPHAE).strength(100.0F)));
    }

    public static void register() {
        registerFluids();
        registerBlocks();
    }

    private static FlowingFluid registerFluid(String name, FlowingFluid fluid) {
        return Registry.register(BuiltInRegistries.FLUID, id(name), fluid);
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("bonecraft", path);
    }
}
