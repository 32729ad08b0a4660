/*
 * Tests plant the sanguine vine and mana plant from their seeds and wait for random ticks to age
 * them. They also pour rich blood from a bucket onto stone and onto a floor, then count how far it
 * flows. Finally they break vines at two ages and compare what drops. The age helper reads a
 * crop's AGE, and dropsAt lists the item types lying within one block of a position.
 */
package net.bratadex.bonecraft.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.bratadex.bonecraft.TestHost;
import net.bratadex.bonecraft.TestHost.TestPlayer;
import net.bratadex.bonecraft.registry.ModBlocks;
import net.bratadex.bonecraft.registry.ModFluids;
import net.bratadex.bonecraft.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** The sanguine vine and mana plant grown from their seeds, and blood poured from a bucket. */
class CropBlocksTest {
    /**
     * The two crop spots sit one block apart along x.
     */
    private static final BlockPos VINE = new BlockPos(0, 64, 0);
    private static final BlockPos MANA = new BlockPos(1, 64, 0);

    @Test
    void seedsPlantCropsThatGrowByAge() {
        MinecraftServer server = TestHost.server();
        ServerLevel level = server.overworld();
        level.setBlockAndUpdate(VINE.below(), Blocks.FARMLAND.defaultBlockState());
        level.setBlockAndUpdate(MANA.below(), Blocks.FARMLAND.defaultBlockState());
        // Stone east of the mana farmland gives the seeds a block they must refuse.
        level.setBlockAndUpdate(MANA.below().east(), Blocks.STONE.defaultBlockState());
        TestPlayer player = TestHost.player(server, VINE.north(2));

        TestHost.useItemOn(player, new ItemStack(ModBlocks.SANGUINE_VINE_SEEDS), VINE.below());
        TestHost.useItemOn(player, new ItemStack(ModBlocks.MANA_SEEDS), MANA.below());
        // Freshly planted crops are exactly the default state, so they start at age 0.
        assertSame(ModBlocks.SANGUINE_VINE.defaultBlockState(), level.getBlockState(VINE));
        assertSame(ModBlocks.MANA_PLANT.defaultBlockState(), level.getBlockState(MANA));

        // The harmless mistake: seeds on stone are not planted.
        assertEquals(InteractionResult.FAIL, TestHost.useItemOn(player, new ItemStack(ModBlocks.MANA_SEEDS), MANA.below().east()));
        // The failed use leaves the block above the stone empty.
        assertTrue(level.getBlockState(MANA.east()).isAir());

        // Crops grow on random ticks: a few per 4096 ticks, each growing the age with a chance.
        assertTrue(TestHost.tickUntil(server, 400_000, () -> age(level, VINE) > 0 && age(level, MANA) > 0));
    }

    /**
     * Reads the shared crop AGE property that both plants use.
     */
    private static int age(ServerLevel level, BlockPos pos) {
        return level.getBlockState(pos).getValue(CropBlock.AGE);
    }

    @Test
    void aBloodBucketPoursBloodFluid() {
        ServerLevel level = TestHost.server().overworld();
        level.setBlockAndUpdate(VINE.below(), Blocks.STONE.defaultBlockState());
        TestPlayer player = TestHost.player(level.getServer(), VINE.north());
        // Looking 60 degrees down from one block north makes the bucket's use hit the stone under
        // VINE, so the blood lands at VINE.
        player.setXRot(60.0F);

        // The bucket is used in the air rather than on a block, and becomes an empty bucket.
        TestHost.useItem(player, new ItemStack(ModItems.RICH_BLOOD_BUCKET));

        assertSame(ModFluids.RICH_BLOOD_STILL, level.getFluidState(VINE).getType());
        assertTrue(player.getMainHandItem().is(Items.BUCKET));
    }

    @Test
    void pouredBloodSpreadsOverAFloorAsFarAsItsDropOffLets() {
        MinecraftServer server = TestHost.server();
        ServerLevel level = server.overworld();
        // Gives the poured blood a floor around VINE to spread over.
        TestHost.floor(level, VINE, 9);
        TestPlayer player = TestHost.player(server, VINE.north());
        player.setXRot(60.0F);

        TestHost.useItem(player, new ItemStack(ModItems.RICH_BLOOD_BUCKET));
        // The condition is never true, so this simply runs all 200 ticks and lets the flow settle.
        TestHost.tickUntil(server, 200, () -> false);

        // Blood loses one level a block: seven blocks out it is one level high, the eighth stays dry.
        assertSame(ModFluids.RICH_BLOOD_FLOWING, level.getFluidState(VINE.east(7)).getType());
        assertEquals(1, level.getFluidState(VINE.east(7)).getAmount());
        assertTrue(level.getBlockState(VINE.east(8)).isAir());
    }

    @Test
    void aBrokenSanguineVineDropsItsBerryOnlyWhenRipe() {
        ServerLevel level = TestHost.server().overworld();
        BlockPos unripe = VINE.east(3);
        // One vine at its maximum age and one a step short, three blocks apart so their drops fall
        // in separate one-block boxes.
        level.setBlockAndUpdate(VINE, ModBlocks.SANGUINE_VINE.defaultBlockState().setValue(CropBlock.AGE, CropBlock.MAX_AGE));
        level.setBlockAndUpdate(unripe, ModBlocks.SANGUINE_VINE.defaultBlockState().setValue(CropBlock.AGE, CropBlock.MAX_AGE - 1));

        // Breaks with drops and no breaking entity.
        level.destroyBlock(VINE, true, null);
        level.destroyBlock(unripe, true, null);

        List<Item> ripe = dropsAt(level, VINE);
        // The ripe vine gives exactly two drop entities, a berry and seeds, while the unripe one
        // gives seeds only.
        assertEquals(2, ripe.size());
        assertTrue(ripe.containsAll(List.of(ModItems.BLOOD_BERRY, ModBlocks.SANGUINE_VINE_SEEDS)));
        assertEquals(List.of(ModBlocks.SANGUINE_VINE_SEEDS), dropsAt(level, unripe));
    }

    /**
     * Maps each item entity in a 1×1×1 box centred on the block to its item type, so stack sizes
     * are not compared.
     */
    private static List<Item> dropsAt(ServerLevel level, BlockPos pos) {
        return level.getEntitiesOfClass(ItemEntity.class, AABB.ofSize(Vec3.atCenterOf(pos), 1.0, 1.0, 1.0)).stream()
                .map(drop -> drop.getItem().getItem()).toList();
    }
}
