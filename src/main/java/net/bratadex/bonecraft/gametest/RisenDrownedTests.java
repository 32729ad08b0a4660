/*
 * Runs one game test that places a chest, a fishing post and another block
 * (class_2246.field_10382) beside the post. It then spawns a Risen Drowned with one item in its
 * main hand and a second item in pocket slot 0, binds it to a mock player and flags it as waiting
 * for a work place. The staff's pending-assignment call links the post to the zombie. A check at
 * 20 ticks expects fishing status, the pocket item in the main hand and a bobber nearby. A check
 * at 180 ticks expects the original hand item back and the rod still in the pocket.
 */
package net.bratadex.bonecraft.gametest;

import java.util.List;

import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3730;
import net.minecraft.class_4516;
import net.minecraft.class_6302;
import net.minecraft.class_7923;
import net.minecraft.entity.projectile.MinionFishingBobberEntity;
import net.bratadex.bonecraft.entity.MinionStatus;
import net.bratadex.bonecraft.entity.RisenDrownedEntity;
import net.bratadex.bonecraft.item.NecromancerStaffItem;
import net.bratadex.bonecraft.registry.ModBlocks;
import net.bratadex.bonecraft.registry.ModEntities;

public class RisenDrownedTests extends BonecraftGameTestSupport {
    /**
     * The 260 annotation value leaves room for the 180-tick check below, which runs inside the
     * first callback.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty", method_35932 = 260)
    public void risenDrownedCanAssignFishingPostAndFish(class_4516 context) {
        class_2338 chestPos = context.method_36052(new class_2338(4, 1, 6));
        class_2338 fishingPostPos = context.method_36052(new class_2338(6, 1, 6));
        context.method_35943().method_8501(chestPos, class_2246.field_10034.method_9564());
        context.method_35943().method_8501(fishingPostPos, ModBlocks.FISHING_POST.method_9564());
        // The block placed beside the post is the point the bobber search below is centred on.
        context.method_35943().method_8501(fishingPostPos.method_10078(), class_2246.field_10382.method_9564());

        RisenDrownedEntity zombie = ModEntities.RISEN_DROWNED.method_47821(context.method_35943(), context.method_36052(GHOUL_POS), class_3730.field_16465);
        // Spawning can return null, so the test fails here with a clear message rather than with a
        // NullPointerException in the setup calls.
        if (zombie == null) {
            throw new AssertionError("Expected a Risen Drowned to spawn before fishing assignment");
        }

        // Pocket slot 0 gets the item later expected in the main hand while fishing, and the main
        // hand starts with a different item, so the checks can tell a swap apart from a restore.
        zombie.getPocketInventory().set(0, new class_1799(class_1802.field_8378));
        zombie.method_5673(class_1304.field_6173, new class_1799(class_1802.field_8371));

        // assignWorkPlaceToPendingGhoul is given only the owner and the post position, so the
        // zombie is bound to this owner and flagged as awaiting a work place before that call; the
        // chest and FOLLOWING status finish its setup.
        class_1657 owner = context.method_46228(net.minecraft.class_1934.field_9220);
        zombie.bindTo(owner);
        zombie.assignChest(context.method_35943(), chestPos);
        zombie.setStatus(MinionStatus.FOLLOWING);
        zombie.setAwaitingWorkPlaceAssignment(true);

        context.method_36018(() -> {
            if (!NecromancerStaffItem.assignWorkPlaceToPendingGhoul(owner, fishingPostPos)) {
                throw new AssertionError("Expected the fishing post to be assignable");
            }
            // The stored block id must equal the registry id of the fishing post block itself, not
            // just any work place.
            if (!class_7923.field_41175.method_10221(ModBlocks.FISHING_POST).equals(zombie.getAssignedWorkPlaceBlockId())) {
                throw new AssertionError("Expected the Risen Drowned to remember the fishing post block type");
            }
            if (!fishingPostPos.equals(zombie.getJobAnchorPos())) {
                throw new AssertionError("Expected the fishing post anchor to be set when the work place is assigned");
            }

            // After 20 more ticks the status, the swapped main-hand item and the presence of at
            // least one bobber are all checked together.
            context.method_35951(20L, () -> {
                if (zombie.getJobStatus() != MinionStatus.FISHING) {
                    throw new AssertionError("Expected the Risen Drowned to report fishing status after assignment");
                }
                if (!zombie.method_6118(class_1304.field_6173).method_31574(class_1802.field_8378)) {
                    throw new AssertionError("Expected the Risen Drowned to equip a fishing rod while fishing");
                }

                // The box is built from the centre of the block beside the post with 8.0 on each
                // axis, and the predicate accepts every bobber found in it.
                List<MinionFishingBobberEntity> bobbers = context.method_35943().method_8390(
                    MinionFishingBobberEntity.class,
                    class_238.method_30048(class_243.method_24953(fishingPostPos.method_10078()), 8.0D, 8.0D, 8.0D),
                    minionFishingBobberEntity -> true
                );
                if (bobbers.isEmpty()) {
                    throw new AssertionError("Expected the fishing bobber to exist after the fishing job started");
                }
            });

            // At 180 ticks the hand item from setup must be back and slot 0 must still hold the
            // rod, so the rod is lent to the hand rather than used up or moved.
            context.method_35951(180L, () -> {
                if (!zombie.method_6118(class_1304.field_6173).method_31574(class_1802.field_8371)) {
                    throw new AssertionError("Expected the Risen Drowned to restore the previous main-hand item");
                }
                if (!zombie.getPocketInventory().get(0).method_31574(class_1802.field_8378)) {
                    throw new AssertionError("Expected the Risen Drowned to keep the fishing rod in the pocket inventory");
                }
                // Reaching this line after both later checks have passed marks the test as
                // successful.
                context.method_36036();
            });
        });
    }
}
