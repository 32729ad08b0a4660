/*
 * Covers the staff's interactions with minions and with the blocks they are assigned to. Sneak-use
 * on a minion toggles binding. Plain use opens the command menu for the owner and refuses
 * strangers. Sneak-use on a coffin, farming post or bed completes an assignment that a bound
 * minion is waiting for. Each test sets the awaiting flag by hand in place of the command menu,
 * clicks with the staff, and then reads the minion's assigned position and flags. Refusals are
 * checked both through the message key sent to the player and through the minion's state staying
 * unchanged.
 */
package net.bratadex.bonecraft.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.bratadex.bonecraft.TestHost;
import net.bratadex.bonecraft.TestHost.TestPlayer;
import net.bratadex.bonecraft.block.CoffinBlock;
import net.bratadex.bonecraft.block.entity.CoffinBlockEntity;
import net.bratadex.bonecraft.entity.AcolyteEntity;
import net.bratadex.bonecraft.entity.MinionEntity;
import net.bratadex.bonecraft.entity.RisenGhoulEntity;
import net.bratadex.bonecraft.entity.RisenZombieEntity;
import net.bratadex.bonecraft.registry.ModBlocks;
import net.bratadex.bonecraft.registry.ModEntities;
import net.bratadex.bonecraft.registry.ModItems;
import net.bratadex.bonecraft.registry.ModScreenHandlers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BedPart;

/** The necromancer staff binds and commands minions and finishes their pending assignments. */
class NecromancerStaffItemTest {
    /**
     * Shared origin; minions from zombieNear spawn one block east of it.
     */
    private static final BlockPos AT = new BlockPos(0, 64, 0);

    /**
     * Spawns in the player's own level, one block east of AT, within reach of a player created at
     * AT.
     */
    private static RisenZombieEntity zombieNear(TestPlayer player) {
        return ModEntities.RISEN_ZOMBIE.spawn(player.serverLevel(), AT.east(), MobSpawnType.COMMAND);
    }

    /**
     * The staff goes into the main hand, which is the hand every interaction in these tests uses.
     */
    private static TestPlayer playerWithStaff(ServerLevel level) {
        TestPlayer player = TestHost.player(level.getServer(), AT);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.NECROMANCER_STAFF));
        return player;
    }

    @Test
    void sneakUseBindsAnUnownedMinionAndUnbindsYourOwn() {
        TestPlayer player = playerWithStaff(TestHost.server().overworld());
        RisenZombieEntity zombie = zombieNear(player);
        // Sneaking selects the bind toggle rather than the command menu, so the same click
        // repeated unbinds.
        player.setShiftKeyDown(true);

        player.interactOn(zombie, InteractionHand.MAIN_HAND);
        assertTrue(zombie.isOwner(player));

        player.interactOn(zombie, InteractionHand.MAIN_HAND);
        assertFalse(zombie.hasOwner());
    }

    @Test
    void useOpensTheCommandMenuForTheOwnerOnly() {
        ServerLevel level = TestHost.server().overworld();
        TestPlayer owner = playerWithStaff(level);
        // Both players stand at AT and both hold the staff, so ownership is the only difference
        // between them.
        TestPlayer stranger = playerWithStaff(level);
        RisenZombieEntity zombie = zombieNear(owner);
        zombie.bindTo(owner);

        stranger.interactOn(zombie, InteractionHand.MAIN_HAND);
        // The stranger's open menu is still the inventory menu, so no command screen was opened
        // for them.
        assertSame(stranger.inventoryMenu, stranger.containerMenu);
        // startsWith tolerates further text after the key; the player's message list is printed on
        // failure.
        assertTrue(stranger.messages.get(0).startsWith("message.bonecraft.minion.foreign"), stranger.messages.toString());

        owner.interactOn(zombie, InteractionHand.MAIN_HAND);
        // The owner's open menu must be of the minion command type.
        assertSame(ModScreenHandlers.MINION_COMMANDS, owner.containerMenu.getType());
    }

    @Test
    void useOnACoffinFinishesThePendingAssignmentButNotOnAnOccupiedOne() {
        ServerLevel level = TestHost.server().overworld();
        TestPlayer player = playerWithStaff(level);
        BlockPos free = AT.south(3);
        // Three blocks east of the free coffin, so the two coffins cannot overlap.
        BlockPos occupied = AT.south(3).east(3);
        CoffinBlock.place(level, free, Direction.SOUTH);
        CoffinBlock.place(level, occupied, Direction.SOUTH);
        ((CoffinBlockEntity) level.getBlockEntity(occupied)).storeRisenZombie(zombieNear(player), 13000L);
        RisenZombieEntity zombie = zombieNear(player);
        zombie.bindTo(player);
        // Set directly, in place of the command menu step that would normally start the coffin
        // assignment.
        zombie.setAwaitingCoffinAssignment(true);
        // A click on a coffin with the staff is the staff's only while sneaking; otherwise the coffin takes it.
        player.setShiftKeyDown(true);
        // The same stack is reused for both clicks below.
        ItemStack staff = player.getMainHandItem();

        // The harmless mistake: a coffin that already holds a minion is refused.
        TestHost.useItemOn(player, staff, occupied);
        assertEquals("message.bonecraft.minion.coffin.already_claimed", player.messages.get(0));
        // The refused click leaves the zombie still waiting, so the next click can finish the
        // assignment.
        assertTrue(zombie.isAwaitingCoffinAssignment());
        assertFalse(zombie.hasAssignedCoffin());

        // The click lands on free.south(), yet the assigned position must be free, so the block
        // south of the placed position counts as the same coffin.
        TestHost.useItemOn(player, staff, free.south());
        assertEquals(free, zombie.getAssignedCoffinPos());
        assertFalse(zombie.isAwaitingCoffinAssignment());
    }

    @Test
    void useOnAFarmingPostTakesThePendingAcolyteAheadOfAnotherPendingMinion() {
        ServerLevel level = TestHost.server().overworld();
        TestPlayer player = playerWithStaff(level);
        BlockPos post = AT.south(3);
        level.setBlockAndUpdate(post, ModBlocks.FARMING_POST.defaultBlockState());
        // The ghoul and the acolyte spawn on opposite sides of AT.
        RisenGhoulEntity ghoul = ModEntities.RISEN_GHOUL.spawn(level, AT.east(), MobSpawnType.COMMAND);
        AcolyteEntity acolyte = ModEntities.ACOLYTE.spawn(level, AT.west(), MobSpawnType.COMMAND);
        // The ghoul comes first in the list, so a plain first-come choice would pick it.
        for (MinionEntity minion : List.of(ghoul, acolyte)) {
            minion.bindTo(player);
            minion.setAwaitingWorkPlaceAssignment(true);
        }
        player.setShiftKeyDown(true);

        // One click settles a single pending minion.
        TestHost.useItemOn(player, player.getMainHandItem(), post);
        // The acolyte wins the post even though the ghoul was made pending first.
        assertEquals(post, acolyte.getAssignedWorkPlacePos());
        // The ghoul keeps waiting, so the click settled only the acolyte.
        assertTrue(ghoul.isAwaitingWorkPlaceAssignment());
    }

    @Test
    void useOnABedIsRefusedWhileItsAcolyteIsAwayFromIt() {
        ServerLevel level = TestHost.server().overworld();
        TestPlayer player = playerWithStaff(level);
        BlockPos bed = AT.south(3);
        // A bed's default facing is north, so the head half goes one block north of the foot.
        level.setBlockAndUpdate(bed, Blocks.WHITE_BED.defaultBlockState().setValue(BedBlock.PART, BedPart.FOOT));
        level.setBlockAndUpdate(bed.north(), Blocks.WHITE_BED.defaultBlockState().setValue(BedBlock.PART, BedPart.HEAD));
        // Spawned 12 blocks east and never moved, so the bed's acolyte is away from its bed.
        AcolyteEntity owner = ModEntities.ACOLYTE.spawn(level, bed.east(12), MobSpawnType.COMMAND);
        owner.assignBed(level, bed);
        AcolyteEntity pending = ModEntities.ACOLYTE.spawn(level, AT.west(), MobSpawnType.COMMAND);
        pending.bindTo(player);
        pending.setAwaitingBedAssignment(true);

        // Called directly rather than through a click; false means the bed was not handed over.
        assertFalse(NecromancerStaffItem.assignBedToPendingAcolyte(player, bed));
        // The pending acolyte must not be given the bed.
        assertFalse(pending.hasAssignedBed());
    }
}
