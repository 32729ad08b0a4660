package net.bratadex.bonecraft.minion.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.bratadex.bonecraft.TestHost;
import net.bratadex.bonecraft.entity.MinionStatus;
import net.bratadex.bonecraft.entity.RisenGhoulEntity;
import net.bratadex.bonecraft.registry.ModEntities;
import net.bratadex.bonecraft.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

/** The owner walks a minion's command tree with the staff and runs its leaves. */
class MinionCommandMenuTest {
    private static final int ORDER = 0;
    private static final int MANAGE = 1;

    @Test
    void ownerWalksTheTreeAndLeavesRunTheirActions() {
        MinionServer s = new MinionServer();
        RisenGhoulEntity ghoul = s.ghoul;

        // Sneaking with the staff binds the ghoul, which then follows.
        s.player.setShiftKeyDown(true);
        s.player.interactOn(ghoul, InteractionHand.MAIN_HAND);
        s.player.setShiftKeyDown(false);
        assertTrue(ghoul.isOwner(s.player));

        MinionCommandScreenHandler menu = s.openMenu();
        TestHost.clickButton(s.player, ORDER);
        assertEquals("order", menu.getCurrentNode().id());
        TestHost.clickButton(s.player, MinionCommandScreenHandler.BACK_BUTTON_ID);
        assertEquals("root", menu.getCurrentNode().id());
        TestHost.clickButton(s.player, MANAGE);
        assertEquals("manage", menu.getCurrentNode().id());
        TestHost.clickButton(s.player, MinionCommandScreenHandler.ROOT_BUTTON_ID);
        assertFalse(menu.canGoBack());
        // Mistake: a button with no node at the root does nothing.
        TestHost.clickButton(s.player, 7);
        assertEquals("root", menu.getCurrentNode().id());
        assertSame(menu, s.player.containerMenu);

        // Order > be passive, then order > fight till the bitter end: each leaf closes the menu.
        s.runLeaf(ORDER, 2);
        assertTrue(ghoul.isPassive());
        s.runLeaf(ORDER, 3);
        assertFalse(ghoul.isFleeAllowed());

        // Order > back to work: stays, anchored where it stands.
        s.runLeaf(ORDER, 1);
        assertEquals(MinionStatus.STAYING, ghoul.getStatus());
        assertEquals(ghoul.blockPosition(), ghoul.getJobAnchorPos());
        s.runLeaf(ORDER, 0);
        assertEquals(MinionStatus.FOLLOWING, ghoul.getStatus());

        // Manage > assign chest, then the staff on a chest finishes the assignment.
        s.runLeaf(MANAGE, 0);
        assertTrue(ghoul.isAwaitingChestAssignment());
        BlockPos chest = new BlockPos(3, 64, 3);
        s.level.setBlockAndUpdate(chest, Blocks.CHEST.defaultBlockState());
        // Sneaking, so the staff is used on the chest rather than opening it.
        s.player.setShiftKeyDown(true);
        TestHost.useItemOn(s.player, new ItemStack(ModItems.NECROMANCER_STAFF), chest);
        assertEquals(chest, ghoul.getAssignedChestPos());
        assertFalse(ghoul.isAwaitingChestAssignment());
    }

    /** A night-time level (a risen ghoul is awake) with a player holding the staff next to a ghoul. */
    private static final class MinionServer {
        final MinecraftServer server = TestHost.server();
        final ServerLevel level = server.overworld();
        final TestHost.TestPlayer player;
        final RisenGhoulEntity ghoul;

        MinionServer() {
            level.setDayTime(18000);
            TestHost.floor(level, new BlockPos(0, 64, 0), 8);
            player = TestHost.player(server, new BlockPos(0, 64, 0));
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.NECROMANCER_STAFF));
            ghoul = ModEntities.RISEN_GHOUL.spawn(level, new BlockPos(1, 64, 0), MobSpawnType.SPAWN_EGG);
        }

        MinionCommandScreenHandler openMenu() {
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.NECROMANCER_STAFF));
            player.interactOn(ghoul, InteractionHand.MAIN_HAND);
            return (MinionCommandScreenHandler) player.containerMenu;
        }

        void runLeaf(int... path) {
            openMenu();
            for (int button : path) {
                TestHost.clickButton(player, button);
            }
            assertSame(player.inventoryMenu, player.containerMenu);
        }
    }
}
