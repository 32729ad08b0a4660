/*
 * Tests the work post blocks on a running test server. A helper places a post at one fixed
 * position, puts a player two blocks north and uses the post with an empty hand, so the server
 * opens the post's menu for that player. The farming test drives slot 0 of that menu with cursor
 * clicks and reads the filter back from the block entity. The menu test checks each post's menu
 * type and the position its client-side menu receives. The break test destroys a post with drops
 * and looks for the dropped item.
 */
package net.bratadex.bonecraft.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.bratadex.bonecraft.TestHost;
import net.bratadex.bonecraft.TestHost.TestPlayer;
import net.bratadex.bonecraft.block.entity.FarmingPostBlockEntity;
import net.bratadex.bonecraft.registry.ModBlocks;
import net.bratadex.bonecraft.registry.ModScreenHandlers;
import net.bratadex.bonecraft.screen.FishingPostScreenHandler;
import net.bratadex.bonecraft.screen.WoodcutterPostScreenHandler;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** The farming post's seed filter and the menus of the fishing and woodcutter posts. */
class WorkPostBlocksTest {
    /**
     * Every test reuses this position in the one server overworld, so each places its own block
     * here with setBlockAndUpdate before using it.
     */
    private static final BlockPos POS = new BlockPos(0, 64, 0);

    private static TestPlayer playerAtOpenPost(net.minecraft.world.level.block.Block post) {
        ServerLevel level = TestHost.server().overworld();
        level.setBlockAndUpdate(POS, post.defaultBlockState());
        TestPlayer player = TestHost.player(level.getServer(), POS.north(2));
        // Using the block with an empty hand opens the post's menu, which the player's
        // containerMenu then holds for the caller.
        TestHost.useItemOn(player, ItemStack.EMPTY, POS);
        return player;
    }

    @Test
    void aSeedOnTheCursorSetsTheFilterAndNothingComesOut() {
        TestPlayer player = playerAtOpenPost(ModBlocks.FARMING_POST);
        AbstractContainerMenu menu = player.containerMenu;
        FarmingPostBlockEntity post = (FarmingPostBlockEntity) player.level().getBlockEntity(POS);
        assertSame(ModScreenHandlers.FARMING_POST, menu.getType());

        // Clicking slot 0 while carrying 5 seeds copies a single seed into the filter: the slot
        // ends at count 1 while the cursor still holds all 5, so setting the filter costs the
        // player nothing.
        menu.setCarried(new ItemStack(ModBlocks.MANA_SEEDS, 5));
        menu.clicked(0, 0, ClickType.PICKUP, player);
        assertTrue(post.getItem(0).is(ModBlocks.MANA_SEEDS));
        assertEquals(1, post.getItem(0).getCount());
        assertEquals(5, menu.getCarried().getCount());

        // The harmless mistake: something that is no seed, put on the slot, leaves the filter as it was.
        menu.setCarried(new ItemStack(Items.DIRT));
        menu.clicked(0, 0, ClickType.PICKUP, player);
        assertTrue(post.getItem(0).is(ModBlocks.MANA_SEEDS));

        // With an empty cursor, both a pickup click and a shift-click on the filter slot must
        // leave the filter in place and give the player no seed, so the inventory count stays 0.
        menu.setCarried(ItemStack.EMPTY);
        menu.clicked(0, 0, ClickType.PICKUP, player);
        menu.clicked(0, 0, ClickType.QUICK_MOVE, player);
        assertTrue(menu.getCarried().isEmpty());
        assertEquals(0, player.getInventory().countItem(ModBlocks.MANA_SEEDS));
        assertTrue(post.getItem(0).is(ModBlocks.MANA_SEEDS));
    }

    @Test
    void fishingAndWoodcutterPostMenusOpenWithTheirPosition() {
        TestPlayer fisher = playerAtOpenPost(ModBlocks.FISHING_POST);
        assertSame(ModScreenHandlers.FISHING_POST, fisher.containerMenu.getType());
        assertEquals(POS, ((FishingPostScreenHandler) TestHost.clientMenu(fisher)).getPos());

        TestPlayer woodcutter = playerAtOpenPost(ModBlocks.WOODCUTTER_POST);
        assertSame(ModScreenHandlers.WOODCUTTER_POST, woodcutter.containerMenu.getType());
        assertEquals(POS, ((WoodcutterPostScreenHandler) TestHost.clientMenu(woodcutter)).getPos());
    }

    @Test
    void aBrokenWorkPostDropsItsItem() {
        ServerLevel level = TestHost.server().overworld();
        level.setBlockAndUpdate(POS, ModBlocks.WOODCUTTER_POST.defaultBlockState());

        // Passing true asks for the block's drops to spawn as item entities; no entity is named as
        // the breaker.
        level.destroyBlock(POS, true, null);

        // Searches a 1x1x1 box centred on the block for item entities; exactly one must be there,
        // holding the post's own item.
        List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, AABB.ofSize(Vec3.atCenterOf(POS), 1.0, 1.0, 1.0));
        assertEquals(1, drops.size());
        assertTrue(drops.get(0).getItem().is(ModBlocks.WOODCUTTER_POST_ITEM));
    }
}
