/*
 * Tests the minion list item. Using it opens the list menu, whose entries are the player's tracked
 * minions, and clicking a row's button moves that minion to one block east of the player. In these
 * tests the first row answers button 0 and SUMMON_BUTTON_BASE, and with one entry button 1 lies
 * past the end, returns false and moves nothing. The second test shows that after a failed summon
 * for a discarded minion the server's rows are rebuilt, so row 0 then names the remaining zombie,
 * matching the refreshed screen.
 */
package net.bratadex.bonecraft.minion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.bratadex.bonecraft.TestHost;
import net.bratadex.bonecraft.TestHost.TestPlayer;
import net.bratadex.bonecraft.entity.RisenZombieEntity;
import net.bratadex.bonecraft.registry.ModEntities;
import net.bratadex.bonecraft.registry.ModItems;
import net.bratadex.bonecraft.registry.ModScreenHandlers;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;

/** The minion list shows the player's tracked minions and summons the chosen one. */
class MinionListItemTest {
    @Test
    void itListsThePlayersMinionsAndItsButtonSummonsTheChosenOne() {
        ServerLevel level = TestHost.server().overworld();
        TestPlayer player = TestHost.player(level.getServer(), new BlockPos(0, 64, 0));
        // Forty blocks from the player, so a successful summon shows up as a large move.
        RisenZombieEntity zombie = ModEntities.RISEN_ZOMBIE.spawn(level, new BlockPos(40, 64, 0), MobSpawnType.COMMAND);
        zombie.bindTo(player);

        TestHost.useItem(player, new ItemStack(ModItems.MINION_LIST));

        assertSame(ModScreenHandlers.MINION_LIST, player.containerMenu.getType());
        // The entries are read from TestHost.clientMenu, not from the server's containerMenu.
        List<BonecraftMinionTracker.TrackedMinion> listed = ((MinionListScreenHandler) TestHost.clientMenu(player)).getEntries();
        // Only UUIDs are compared, in list order; the bound zombie must be the sole entry.
        assertEquals(List.of(zombie.getUUID()), listed.stream().map(BonecraftMinionTracker.TrackedMinion::minionUuid).toList());

        // The harmless mistake: a button past the end of the list summons nothing.
        assertFalse(player.containerMenu.clickMenuButton(player, 1));
        // 40.5 is the centre of block x 40, where the zombie was spawned, so it has not moved.
        assertEquals(40.5, zombie.getX());

        assertTrue(player.containerMenu.clickMenuButton(player, MinionListScreenHandler.SUMMON_BUTTON_BASE));
        // A summon puts the minion one block east of the player, at the same height.
        assertEquals(player.position().add(1.0, 0.0, 0.0), zombie.position());
    }

    @Test
    void afterAFailedSummonTheServerRowsMatchTheRefreshedScreen() {
        ServerLevel level = TestHost.server().overworld();
        TestPlayer player = TestHost.player(level.getServer(), new BlockPos(0, 64, 0));
        RisenZombieEntity gone = ModEntities.RISEN_ZOMBIE.spawn(level, new BlockPos(40, 64, 0), MobSpawnType.COMMAND);
        // Four blocks apart, so each of the two zombies has its own spot.
        RisenZombieEntity zombie = ModEntities.RISEN_ZOMBIE.spawn(level, new BlockPos(40, 64, 4), MobSpawnType.COMMAND);
        gone.bindTo(player);
        zombie.bindTo(player);
        TestHost.useItem(player, new ItemStack(ModItems.MINION_LIST));
        // Discarded after the menu opened, so the server's rows still hold it in row 0.
        gone.discard();

        // Row 0 is the discarded zombie, so this summon fails.
        assertFalse(player.containerMenu.clickMenuButton(player, 0));
        // The screen now lists the zombie alone, in the first row.
        assertTrue(player.containerMenu.clickMenuButton(player, 0));
        // The remaining zombie was summoned from the same button id that failed a moment earlier.
        assertEquals(player.position().add(1.0, 0.0, 0.0), zombie.position());
    }
}
