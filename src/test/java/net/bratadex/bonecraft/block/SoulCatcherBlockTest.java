/*
 * Tests place two soul catchers three blocks apart, open the near one's nine-slot menu, and kill
 * mobs beside it to see which catcher receives a soul and which mobs give none. A separate test
 * has a moonhound kill a zombie and counts the soul placed in the moonhound's own pocket.
 */
package net.bratadex.bonecraft.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.bratadex.bonecraft.TestHost;
import net.bratadex.bonecraft.TestHost.TestPlayer;
import net.bratadex.bonecraft.block.entity.SoulCatcherBlockEntity;
import net.bratadex.bonecraft.entity.MoonhoundEntity;
import net.bratadex.bonecraft.registry.ModBlocks;
import net.bratadex.bonecraft.registry.ModEntities;
import net.bratadex.bonecraft.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

/** The soul catcher's menu, the souls of mobs dying near it, and the moonhound's soul reward. */
class SoulCatcherBlockTest {
    /**
     * NEAR and FAR lie three blocks apart on x; a death at NEAR.east() is one block from NEAR and
     * two from FAR, so NEAR is the nearest catcher.
     */
    private static final BlockPos NEAR = new BlockPos(0, 64, 0);
    private static final BlockPos FAR = new BlockPos(3, 64, 0);

    private static ServerLevel levelWithCatchers() {
        ServerLevel level = TestHost.server().overworld();
        level.setBlockAndUpdate(NEAR, ModBlocks.SOUL_CATCHER.defaultBlockState());
        level.setBlockAndUpdate(FAR, ModBlocks.SOUL_CATCHER.defaultBlockState());
        return level;
    }

    @Test
    void itOpensANineSlotMenuOfItsContents() {
        ServerLevel level = levelWithCatchers();
        TestPlayer player = TestHost.player(level.getServer(), NEAR.north(2));
        TestHost.useItemOn(player, ItemStack.EMPTY, NEAR);

        // The menu is the standard one-row, nine-slot chest type.
        assertSame(MenuType.GENERIC_9x1, player.containerMenu.getType());
        // Nine slots of the catcher, then the player's inventory.
        assertSame(level.getBlockEntity(NEAR), player.containerMenu.getSlot(8).container);
        assertSame(player.getInventory(), player.containerMenu.getSlot(9).container);
    }

    @Test
    void aListedMobDyingNearbyLeavesItsSoulInTheNearestCatcher() {
        ServerLevel level = levelWithCatchers();
        SoulCatcherBlockEntity near = (SoulCatcherBlockEntity) level.getBlockEntity(NEAR);

        // A villager's death puts a common soul into the near catcher's first slot and leaves the
        // far one empty.
        EntityType.VILLAGER.spawn(level, NEAR.east(), MobSpawnType.COMMAND).kill();
        assertTrue(near.getItem(0).is(ModItems.COMMON_SOUL));
        assertTrue(((SoulCatcherBlockEntity) level.getBlockEntity(FAR)).isEmpty());

        // The harmless mistake: a mob the catcher doesn't list (a zombie) leaves no soul.
        EntityType.ZOMBIE.spawn(level, NEAR.east(), MobSpawnType.COMMAND).kill();
        // After the zombie's death the near catcher still holds exactly one soul, with its second
        // slot empty.
        assertEquals(1, near.countItem(ModItems.COMMON_SOUL));
        assertTrue(near.getItem(1).isEmpty());
    }

    @Test
    void aMobKilledByAMoonhoundRewardsTheMoonhoundsPocket() {
        ServerLevel level = TestHost.server().overworld();
        // The moonhound stands one block from the zombie.
        MoonhoundEntity moonhound = ModEntities.MOONHOUND.spawn(level, new BlockPos(0, 64, 0), MobSpawnType.COMMAND);
        Zombie zombie = EntityType.ZOMBIE.spawn(level, new BlockPos(1, 64, 0), MobSpawnType.COMMAND);

        // A mob-attack damage source names the moonhound as the attacker, and 1000 damage kills
        // the zombie in one hit.
        zombie.hurt(level.damageSources().mobAttack(moonhound), 1000.0F);

        assertTrue(zombie.isDeadOrDying());
        // The kill rewards the moonhound with one petty soul in its pocket.
        assertEquals(1, moonhound.countPocketItem(ModItems.PETTY_SOUL));
    }
}
