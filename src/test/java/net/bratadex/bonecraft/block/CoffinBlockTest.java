/*
 * Tests place the coffin from its item onto stone and check both halves, its wood type and its
 * block entity. They also break one half, and store a risen zombie in it to be released when the
 * day time reaches the stored time. playerOnGround builds the stone under the coffin and stands a
 * player two blocks north of the foot, so the head lands south of the foot.
 */
package net.bratadex.bonecraft.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.bratadex.bonecraft.TestHost;
import net.bratadex.bonecraft.TestHost.TestPlayer;
import net.bratadex.bonecraft.block.entity.CoffinBlockEntity;
import net.bratadex.bonecraft.entity.RisenZombieEntity;
import net.bratadex.bonecraft.registry.ModBlocks;
import net.bratadex.bonecraft.registry.ModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** The coffin, placed and broken as two halves, and the minion it keeps until its wake-up time. */
class CoffinBlockTest {
    /**
     * The foot's position; stone always goes under it, and the head's position is derived from it.
     */
    private static final BlockPos FOOT = new BlockPos(0, 64, 0);
    // A player looking along +Z (yaw 0) places the head south of the foot.
    private static final BlockPos HEAD = FOOT.south();

    /**
     * Stone under the head is optional so that the failing placement can be tested; the player
     * stands two blocks north of the foot.
     */
    private static TestPlayer playerOnGround(boolean groundUnderHead) {
        ServerLevel level = TestHost.server().overworld();
        level.setBlockAndUpdate(FOOT.below(), Blocks.STONE.defaultBlockState());
        if (groundUnderHead) {
            level.setBlockAndUpdate(HEAD.below(), Blocks.STONE.defaultBlockState());
        }
        return TestHost.player(level.getServer(), FOOT.relative(Direction.NORTH, 2));
    }

    @Test
    void placingWritesBothHalvesOfTheItemsWood() {
        TestPlayer player = playerOnGround(true);
        // Aiming at the stone under the foot puts the foot above that stone and the head one block
        // south, both with the item's cherry wood.
        TestHost.useItemOn(player, CoffinBlock.createStack(CoffinVariant.CHERRY), FOOT.below());

        BlockState foot = player.level().getBlockState(FOOT);
        BlockState head = player.level().getBlockState(HEAD);
        assertEquals(BedPart.FOOT, foot.getValue(CoffinBlock.PART));
        assertEquals(BedPart.HEAD, head.getValue(CoffinBlock.PART));
        assertEquals(CoffinVariant.CHERRY, foot.getValue(CoffinBlock.TYPE));
        assertEquals(CoffinVariant.CHERRY, head.getValue(CoffinBlock.TYPE));
        // Only the foot half is checked for the coffin block entity.
        assertTrue(player.level().getBlockEntity(FOOT) instanceof CoffinBlockEntity);
        // The single coffin item is used up by the placement.
        assertTrue(player.getMainHandItem().isEmpty());
    }

    @Test
    void aCoffinWithoutGroundUnderItsHeadIsNotPlaced() {
        TestPlayer player = playerOnGround(false);

        // With air under the head the use returns FAIL, neither half is set, and the stack keeps
        // its one item.
        assertEquals(InteractionResult.FAIL, TestHost.useItemOn(player, CoffinBlock.createStack(CoffinVariant.OAK), FOOT.below()));
        assertTrue(player.level().getBlockState(FOOT).isAir());
        assertTrue(player.level().getBlockState(HEAD).isAir());
        assertEquals(1, player.getMainHandItem().getCount());
    }

    @Test
    void breakingOneHalfRemovesTheOtherAndDropsOneCoffin() {
        TestPlayer player = playerOnGround(true);
        ServerLevel level = player.serverLevel();
        TestHost.useItemOn(player, CoffinBlock.createStack(CoffinVariant.SPRUCE), FOOT.below());

        // Breaking the head half with drops enabled must also clear the foot.
        level.destroyBlock(HEAD, true, player);

        assertTrue(level.getBlockState(FOOT).isAir());
        assertTrue(level.getBlockState(HEAD).isAir());
        // A 6-block box around the foot covers both halves, so a drop from either half would be
        // counted.
        List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, AABB.ofSize(Vec3.atCenterOf(FOOT), 6.0, 6.0, 6.0));
        assertEquals(1, drops.size());
        assertTrue(drops.get(0).getItem().is(ModBlocks.COFFIN_ITEM));
        // The single drop keeps the spruce wood in its block-state component.
        assertEquals(CoffinVariant.SPRUCE, drops.get(0).getItem().get(DataComponents.BLOCK_STATE).get(CoffinBlock.TYPE));
    }

    @Test
    void aStoredMinionComesBackAtItsWakeUpTime() {
        MinecraftServer server = TestHost.server();
        ServerLevel level = server.overworld();
        // Places a coffin directly, without a player or an item.
        CoffinBlock.place(level, FOOT, Direction.SOUTH);
        RisenZombieEntity zombie = ModEntities.RISEN_ZOMBIE.spawn(level, FOOT.relative(Direction.EAST, 2), MobSpawnType.COMMAND);
        CoffinBlockEntity coffin = (CoffinBlockEntity) level.getBlockEntity(FOOT);
        // Storing succeeds with a wake-up day time of 13000 and takes the zombie out of the level.
        assertTrue(coffin.storeRisenZombie(zombie, 13000L));
        assertNull(level.getEntity(zombie.getUUID()));

        // Starting at 12990, each server tick advances the day time by one, so nine ticks reach
        // 12999, one short of the wake-up time.
        level.setDayTime(12990L);
        for (int tick = 0; tick < 9; tick++) {
            server.tickServer(() -> true);
        }
        assertTrue(coffin.isOccupied());

        // The tenth tick reaches 13000, and the coffin releases the zombie.
        server.tickServer(() -> true);
        assertFalse(coffin.isOccupied());
        assertNotNull(level.getEntity(zombie.getUUID()));
        // The zombie comes back with the same UUID, standing on the block above the foot.
        assertEquals(FOOT.above(), level.getEntity(zombie.getUUID()).blockPosition());
    }
}
