/*
 * Spawns vanilla and mod mobs on a floor around a shared origin and ticks the server until
 * mixin-driven behaviour shows: undead picking targets, villagers fleeing a risen minion, and a
 * creeper paying gunpowder to an astral cat. Each wait runs through tickUntil with a tick budget,
 * so behaviour that never appears fails when the budget runs out instead of hanging. Mobs are
 * placed along the x axis, so the spawn offsets set their distances from each other.
 */
package net.bratadex.bonecraft.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.bratadex.bonecraft.TestHost;
import net.bratadex.bonecraft.entity.AcolyteEntity;
import net.bratadex.bonecraft.entity.AstralCatEntity;
import net.bratadex.bonecraft.entity.MoonhoundEntity;
import net.bratadex.bonecraft.registry.ModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** The mixins that give vanilla mobs their targets, fears and the creeper's gunpowder. */
class MobMixinsTest {
    private static final BlockPos ORIGIN = new BlockPos(0, 64, 0);

    private static <T extends Entity> T spawn(ServerLevel level, EntityType<T> type, int x) {
        // Spawns with the command reason at ORIGIN shifted x blocks east, so a negative x goes
        // west.
        return type.spawn(level, ORIGIN.east(x), MobSpawnType.COMMAND);
    }

    @Test
    void undeadTargetAcolytesFirstThenMoonhoundsAndTheWitherMoonhounds() {
        MinecraftServer server = TestHost.server();
        ServerLevel level = server.overworld();
        TestHost.floor(level, ORIGIN, 12);
        Mob skeleton = spawn(level, EntityType.SKELETON, 0);
        Mob zombie = spawn(level, EntityType.ZOMBIE, 1);
        // The wither stands one block west of the skeleton and five blocks from the moonhound at x
        // 4.
        Mob wither = spawn(level, EntityType.WITHER, -1);
        // The fight may kill the two before their targets are checked; only the targets are under test.
        skeleton.setInvulnerable(true);
        zombie.setInvulnerable(true);
        AcolyteEntity acolyte = spawn(level, ModEntities.ACOLYTE, 5);
        MoonhoundEntity moonhound = spawn(level, ModEntities.MOONHOUND, 4);
        // A target found by the moonhound goal first gives way to the acolyte goal's, which ranks higher.
        assertTrue(TestHost.tickUntil(server, 200, () -> skeleton.getTarget() == acolyte && zombie.getTarget() == acolyte
                && wither.getTarget() == moonhound));

        // With the acolyte gone, both undead must fall back to the moonhound within another 200
        // ticks.
        acolyte.discard();
        assertTrue(TestHost.tickUntil(server, 200, () -> skeleton.getTarget() == moonhound && zombie.getTarget() == moonhound));
    }

    @Test
    void villagersFleeARisenMinionWithinEightBlocks() {
        MinecraftServer server = TestHost.server();
        ServerLevel level = server.overworld();
        TestHost.floor(level, ORIGIN, 30);
        Villager near = spawn(level, EntityType.VILLAGER, 0);
        Villager far = spawn(level, EntityType.VILLAGER, 20);
        spawn(level, ModEntities.RISEN_ZOMBIE, 5);
        // The near villager spawns at x 0.5, five blocks from the minion, and must flee west past
        // x -1 within 40 ticks.
        assertTrue(TestHost.tickUntil(server, 40, () -> near.getX() < -1.0));
        // The far villager spawns at the centre of block 20, x 20.5, fifteen blocks from the
        // minion and outside the eight-block range, so it must not have moved at all.
        assertEquals(20.5, far.getX(), 1.0E-6);
    }

    @Test
    void aCreeperFleeingAnAstralCatGivesItGunpowderOncePerCooldown() {
        MinecraftServer server = TestHost.server();
        ServerLevel level = server.overworld();
        TestHost.floor(level, ORIGIN, 30);
        AstralCatEntity cat = spawn(level, ModEntities.ASTRAL_CAT, 0);
        Creeper creeper = spawn(level, EntityType.CREEPER, 3);
        // The creeper spawns three blocks east of the cat and must flee and pay within 20 ticks.
        assertTrue(TestHost.tickUntil(server, 20, () -> gunpowder(cat) > 0));
        int given = gunpowder(cat);

        // The harmless mistake: fleeing the cat again within the cooldown gives nothing more.
        creeper.getNavigation().stop();
        // The creeper is stopped and put back three blocks from the cat so that it flees again;
        // passing x 4 shows the second flight happened.
        creeper.moveTo(ORIGIN.east(3), 0.0F, 0.0F);
        assertTrue(TestHost.tickUntil(server, 20, () -> creeper.getX() > 4.0));
        // The count is unchanged because the second flight fell inside the cooldown.
        assertEquals(given, gunpowder(cat));
    }

    private static int gunpowder(AstralCatEntity cat) {
        // Sums gunpowder over every pocket stack, so a payment spread across slots still counts in
        // full.
        return cat.getPocketInventory().stream().filter(s -> s.is(Items.GUNPOWDER)).mapToInt(ItemStack::getCount).sum();
    }
}
