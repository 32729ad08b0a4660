package net.bratadex.bonecraft.minion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.bratadex.bonecraft.TestHost;
import net.bratadex.bonecraft.entity.RisenGhoulEntity;
import net.bratadex.bonecraft.registry.ModEntities;
import net.bratadex.bonecraft.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** The owner fills a minion's pocket and equipment through its inventory menu. */
class MinionInventoryMenuTest {
    @Test
    void shiftClicksRouteToEquipmentThenPocketAndBack() {
        MinecraftServer server = TestHost.server();
        ServerLevel level = server.overworld();
        level.setDayTime(18000);
        TestHost.floor(level, new BlockPos(0, 64, 0), 4);
        TestHost.TestPlayer player = TestHost.player(server, new BlockPos(0, 64, 0));
        RisenGhoulEntity ghoul = ModEntities.RISEN_GHOUL.spawn(level, new BlockPos(1, 64, 0), MobSpawnType.SPAWN_EGG);
        ghoul.bindTo(player);
        player.getInventory().setItem(1, new ItemStack(Items.IRON_HELMET));
        player.getInventory().setItem(2, new ItemStack(Items.IRON_AXE));
        player.getInventory().setItem(3, new ItemStack(Items.ROTTEN_FLESH, 5));

        // Staff on the ghoul, then Manage > Inventory.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.NECROMANCER_STAFF));
        player.interactOn(ghoul, InteractionHand.MAIN_HAND);
        TestHost.clickButton(player, 1);
        TestHost.clickButton(player, 1);
        MinionInventoryScreenHandler menu = (MinionInventoryScreenHandler) player.containerMenu;
        // 9 pocket slots, then HEAD, CHEST, LEGS, FEET, MAINHAND, OFFHAND, then the player's 36.
        int hotbar = menu.getPlayerInventoryStartIndex() + 27;
        assertEquals(15, menu.getPlayerInventoryStartIndex());

        // From the player: armour to its slot, a tool to the main hand, other items to a free hand
        // slot (one item) and the rest to the pocket.
        TestHost.clickSlot(player, hotbar + 1, 0, ClickType.QUICK_MOVE);
        TestHost.clickSlot(player, hotbar + 2, 0, ClickType.QUICK_MOVE);
        TestHost.clickSlot(player, hotbar + 3, 0, ClickType.QUICK_MOVE);
        assertTrue(ghoul.getItemBySlot(EquipmentSlot.HEAD).is(Items.IRON_HELMET));
        assertTrue(ghoul.getItemBySlot(EquipmentSlot.MAINHAND).is(Items.IRON_AXE));
        assertEquals(1, ghoul.getItemBySlot(EquipmentSlot.OFFHAND).getCount());
        assertEquals(4, ghoul.countPocketItem(Items.ROTTEN_FLESH));

        // From the minion: back into the player's inventory (its last free slot first).
        TestHost.clickSlot(player, 9, 0, ClickType.QUICK_MOVE);
        assertTrue(ghoul.getItemBySlot(EquipmentSlot.HEAD).isEmpty());
        assertTrue(player.getInventory().getItem(8).is(Items.IRON_HELMET));

        // Mistake: a helmet put on the chest slot stays on the cursor.
        TestHost.clickSlot(player, hotbar + 8, 0, ClickType.PICKUP);
        TestHost.clickSlot(player, 10, 0, ClickType.PICKUP);
        assertTrue(menu.getCarried().is(Items.IRON_HELMET));
        assertTrue(ghoul.getItemBySlot(EquipmentSlot.CHEST).isEmpty());

        // The ghoul dies: the menu closes rather than leave the dead minion's items to be taken.
        ghoul.kill();
        server.tickServer(() -> true);
        assertSame(player.inventoryMenu, player.containerMenu);
    }
}
