/*
 * Tests drive the blood hive through player use and its menu. An empty hand, or a bottle of blood
 * other than the chosen one, opens the menu, whose cycle button steps the hive's selected blood
 * type. Bottles and buckets of the chosen blood fill the hive, and empty bottles and buckets drain
 * it. Results are read from the block entity (selected type, amount) and from the block state's
 * LEVEL and BLOOD_TYPE properties.
 */
package net.bratadex.bonecraft.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.bratadex.bonecraft.TestHost;
import net.bratadex.bonecraft.TestHost.TestPlayer;
import net.bratadex.bonecraft.block.entity.BloodHiveBlockEntity;
import net.bratadex.bonecraft.registry.ModBlocks;
import net.bratadex.bonecraft.registry.ModItems;
import net.bratadex.bonecraft.registry.ModScreenHandlers;
import net.bratadex.bonecraft.screen.BloodHiveScreenHandler;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** The blood hive, its menu and its blood choice, filled and drained by bottles and buckets. */
class BloodHiveBlockTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);

    /**
     * Places a fresh hive and returns a player standing one block north of it, ready to use items
     * on it.
     */
    private static TestPlayer playerAtHive() {
        ServerLevel level = TestHost.server().overworld();
        level.setBlockAndUpdate(POS, ModBlocks.BLOOD_HIVE.defaultBlockState());
        return TestHost.player(level.getServer(), POS.north());
    }

    @Test
    void itsMenuCarriesThePositionAndButtonZeroCyclesTheBlood() {
        TestPlayer player = playerAtHive();
        // An empty-handed use opens the hive's menu on the server.
        TestHost.useItemOn(player, ItemStack.EMPTY, POS);

        assertSame(ModScreenHandlers.BLOOD_HIVE, player.containerMenu.getType());
        // The client-side menu from TestHost must carry the hive's block position.
        assertEquals(POS, ((BloodHiveScreenHandler) TestHost.clientMenu(player)).getPos());

        BloodHiveBlockEntity hive = (BloodHiveBlockEntity) player.level().getBlockEntity(POS);
        assertEquals(BloodType.POOR, hive.getSelectedBloodType());
        // Starting from POOR, three presses step through COMMON, RICH and back to POOR, and each
        // press reports success.
        for (BloodType expected : new BloodType[] {BloodType.COMMON, BloodType.RICH, BloodType.POOR}) {
            assertTrue(player.containerMenu.clickMenuButton(player, BloodHiveScreenHandler.CYCLE_BUTTON_ID));
            assertEquals(expected, hive.getSelectedBloodType());
        }
    }

    @Test
    void bottlesAndBucketsOfTheChosenBloodFillAndDrainIt() {
        TestPlayer player = playerAtHive();
        BloodHiveBlockEntity hive = (BloodHiveBlockEntity) player.level().getBlockEntity(POS);
        // Chooses common blood on the block entity directly, without going through the menu.
        hive.setSelectedBloodType(BloodType.COMMON);

        // The harmless mistake: a bottle of another blood than the chosen one is not poured in; the menu opens instead.
        TestHost.useItemOn(player, new ItemStack(ModItems.POOR_BLOOD_BOTTLE), POS);
        assertEquals(0L, hive.getBloodAmount());
        assertSame(ModScreenHandlers.BLOOD_HIVE, player.containerMenu.getType());
        assertTrue(player.getMainHandItem().is(ModItems.POOR_BLOOD_BOTTLE));
        // Closes the menu the mismatched bottle opened before the next uses.
        player.closeContainer();

        TestHost.useItemOn(player, new ItemStack(ModItems.COMMON_BLOOD_BOTTLE), POS);
        // One bottle of the chosen blood gives level 1, and the block state takes on that blood
        // type.
        assertEquals(1, player.level().getBlockState(POS).getValue(BloodHiveBlock.LEVEL));
        assertEquals(BloodType.COMMON, player.level().getBlockState(POS).getValue(BloodHiveBlock.BLOOD_TYPE));
        assertTrue(player.getMainHandItem().is(Items.GLASS_BOTTLE));

        // The glass bottle left in hand draws that one level back out, emptying the hive and
        // refilling the bottle.
        TestHost.useItemOn(player, player.getMainHandItem(), POS);
        assertEquals(0L, hive.getBloodAmount());
        assertTrue(player.getMainHandItem().is(ModItems.COMMON_BLOOD_BOTTLE));

        TestHost.useItemOn(player, new ItemStack(ModItems.COMMON_BLOOD_BUCKET), POS);
        // A bucket fills the hive to level 3, as it does the cauldron.
        assertEquals(3, player.level().getBlockState(POS).getValue(BloodHiveBlock.LEVEL));
        TestHost.useItemOn(player, player.getMainHandItem(), POS);
        assertTrue(player.getMainHandItem().is(ModItems.COMMON_BLOOD_BUCKET));
        // Draining it with the empty bucket resets the state's blood type to NONE and leaves no
        // stored amount.
        assertEquals(BloodType.NONE, player.level().getBlockState(POS).getValue(BloodHiveBlock.BLOOD_TYPE));
        assertFalse(hive.getBloodAmount() > 0L);
    }
}
