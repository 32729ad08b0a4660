/*
 * Tests drive the blood cauldron in the shared overworld from TestHost, with one cauldron at a
 * fixed spot. Each test acts on it in one way: a bottle or bucket used by a player, a mob killed
 * on it, or the Fabric fluid transfer API from the top side. It then reads the LEVEL property of
 * the block state through fill, or the block entity's blood type and amount. Taken together the
 * expectations tie the two views: 54000 units show as level 2, and 27000 units as level 1.
 */
package net.bratadex.bonecraft.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.bratadex.bonecraft.TestHost;
import net.bratadex.bonecraft.block.entity.BloodCauldronBlockEntity;
import net.bratadex.bonecraft.registry.ModBlocks;
import net.bratadex.bonecraft.registry.ModFluids;
import net.bratadex.bonecraft.registry.ModItems;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidStorage;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** The blood cauldron, filled and emptied by bottles, buckets, deaths on it and fluid transfer. */
class BloodCauldronBlockTest {
    /**
     * Every test in this class works on this one position, and players stand one block north of
     * it.
     */
    private static final BlockPos POS = new BlockPos(0, 64, 0);

    /**
     * Places the cauldron's default state, which the fluid-storage test expects to read as level 0
     * before anything is inserted.
     */
    private static ServerLevel levelWithCauldron() {
        ServerLevel level = TestHost.server().overworld();
        level.setBlockAndUpdate(POS, ModBlocks.BLOOD_CAULDRON.defaultBlockState());
        return level;
    }

    /**
     * Reads the visible fill level rather than the stored amount; by the later assertions one
     * level stands for 27000 units, so a full bucket reads 3.
     */
    private static int fill(ServerLevel level) {
        return level.getBlockState(POS).getValue(BloodCauldronBlock.LEVEL);
    }

    @Test
    void aBottleAddsALevelAndAnotherBloodIsRefused() {
        ServerLevel level = levelWithCauldron();
        ServerPlayer player = TestHost.player(level.getServer(), POS.north());

        // This first bottle sets the cauldron's blood to common, which is why the poor blood
        // bottle that follows is refused with PASS.
        assertEquals(InteractionResult.CONSUME, TestHost.useItemOn(player, new ItemStack(ModItems.COMMON_BLOOD_BOTTLE), POS));
        assertEquals(1, fill(level));
        assertTrue(player.getMainHandItem().is(Items.GLASS_BOTTLE));

        // The harmless mistake: poor blood poured into common blood is refused and the bottle kept.
        assertEquals(InteractionResult.PASS, TestHost.useItemOn(player, new ItemStack(ModItems.POOR_BLOOD_BOTTLE), POS));
        assertEquals(1, fill(level));
        assertTrue(player.getMainHandItem().is(ModItems.POOR_BLOOD_BOTTLE));
    }

    @Test
    void anEmptyHandGetsTheFillingHintAndAnUnlistedItemPasses() {
        ServerLevel level = levelWithCauldron();
        TestHost.TestPlayer player = TestHost.player(level.getServer(), POS.north());

        // An empty hand returns CONSUME and records exactly this one hint in the test player's
        // message list.
        assertEquals(InteractionResult.CONSUME, TestHost.useItemOn(player, ItemStack.EMPTY, POS));
        assertEquals(List.of("To fill the cauldron, unalive a creature on top of it."), player.messages);
        assertEquals(InteractionResult.PASS, TestHost.useItemOn(player, new ItemStack(Items.STICK), POS));
        // The stick passes without sending anything, so the list still holds only the single hint.
        assertEquals(1, player.messages.size());
    }

    @Test
    void aBucketFillsAnEmptyCauldronAndAnEmptyBucketTakesItBack() {
        ServerLevel level = levelWithCauldron();
        ServerPlayer player = TestHost.player(level.getServer(), POS.north());

        // A rich blood bucket fills the empty cauldron to the top level 3 and leaves an empty
        // bucket in hand.
        TestHost.useItemOn(player, new ItemStack(ModItems.RICH_BLOOD_BUCKET), POS);
        assertEquals(3, fill(level));
        assertTrue(player.getMainHandItem().is(Items.BUCKET));

        // Using that empty bucket takes all three levels back, and the rich blood bucket it yields
        // shows the blood type survived the round trip.
        TestHost.useItemOn(player, player.getMainHandItem(), POS);
        assertEquals(0, fill(level));
        assertTrue(player.getMainHandItem().is(ModItems.RICH_BLOOD_BUCKET));
    }

    @Test
    void aMobDyingInItAddsItsBlood() {
        ServerLevel level = levelWithCauldron();
        // A pig spawned on the cauldron and killed there adds 54000 units of poor blood, which
        // shows as level 2.
        EntityType.PIG.spawn(level, POS, MobSpawnType.COMMAND).kill();

        BloodCauldronBlockEntity cauldron = (BloodCauldronBlockEntity) level.getBlockEntity(POS);
        assertEquals(BloodType.POOR, cauldron.getBloodType());
        assertEquals(54000L, cauldron.getBloodAmount());
        assertEquals(2, fill(level));
    }

    @Test
    void fluidStorageChangesTheCauldronOnlyWhenItsTransactionCommits() {
        ServerLevel level = levelWithCauldron();
        FluidVariant rich = FluidVariant.of(ModFluids.RICH_BLOOD_STILL);

        try (Transaction aborted = Transaction.openOuter()) {
            // The storage reports all 54000 units accepted, but the transaction closes without
            // commit, so the insert is rolled back.
            assertEquals(54000L, FluidStorage.SIDED.find(level, POS, Direction.UP).insert(rich, 54000L, aborted));
        }
        // Level 0 here proves the aborted insert never reached the block state.
        assertEquals(0, fill(level));

        try (Transaction transaction = Transaction.openOuter()) {
            FluidStorage.SIDED.find(level, POS, Direction.UP).insert(rich, 54000L, transaction);
            // Only the committed insert moves the level, to 2 for 54000 units.
            transaction.commit();
        }
        assertEquals(2, fill(level));

        try (Transaction transaction = Transaction.openOuter()) {
            // Extracting 27000 units, half of what went in, drops the level from 2 to 1.
            assertEquals(27000L, FluidStorage.SIDED.find(level, POS, Direction.UP).extract(rich, 27000L, transaction));
            transaction.commit();
        }
        assertEquals(1, fill(level));
        // The remaining blood is still rich, so a partial extract keeps the type.
        assertEquals(BloodType.RICH, ((BloodCauldronBlockEntity) level.getBlockEntity(POS)).getBloodType());
    }
}
