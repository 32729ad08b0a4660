/*
 * Handles the necromancer staff's two uses: clicking a minion and clicking a block. On a minion,
 * sneaking binds an unowned minion, unbinds one the player owns, or reports a foreign owner.
 * Without sneaking, an owned minion opens a command menu through MinionCommandScreenFactory. On a
 * block, method_7884 tries chest, bed, coffin and workplace assignment in that order. Each step
 * looks, within a search box sized 64.0 on each axis, for an owned minion flagged as waiting for
 * that kind of assignment and stores the position on it. Outcomes are reported to the player as
 * translated chat messages.
 */
package net.bratadex.bonecraft.item;

import java.util.Comparator;

import net.minecraft.class_1263;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_2244;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.bratadex.bonecraft.block.CoffinBlock;
import net.bratadex.bonecraft.block.entity.CoffinBlockEntity;
import net.bratadex.bonecraft.entity.AcolyteEntity;
import net.bratadex.bonecraft.entity.BloodBatEntity;
import net.bratadex.bonecraft.entity.MinionEntity;
import net.bratadex.bonecraft.entity.MinionStatus;
import net.bratadex.bonecraft.entity.RisenDrownedEntity;
import net.bratadex.bonecraft.entity.RisenGhoulEntity;
import net.bratadex.bonecraft.entity.RisenSkeletonEntity;
import net.bratadex.bonecraft.entity.RisenZombieEntity;
import net.bratadex.bonecraft.minion.BedAssignmentHelper;
import net.bratadex.bonecraft.minion.CoffinAssignmentHelper;
import net.bratadex.bonecraft.minion.MinionInventoryScreenHandler;
import net.bratadex.bonecraft.minion.WorkPlaceAssignmentHelper;
import net.bratadex.bonecraft.minion.command.MinionCommandScreenHandler;
import net.bratadex.bonecraft.platform.MenuFactory;
import net.bratadex.bonecraft.registry.ModBlocks;

public class NecromancerStaffItem extends class_1792 {
    public NecromancerStaffItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1269 method_7847(class_1799 stack, class_1657 player, class_1309 entity, class_1268 hand) {
        // All entity-use logic lives in the static method, so it can run without an item instance.
        return handleMinionInteraction(player, entity);
    }

    public static class_1269 handleMinionInteraction(class_1657 player, class_1309 entity) {
        // A non-minion target gives field_5811 and sends no message.
        if (!(entity instanceof MinionEntity minion)) {
            return class_1269.field_5811;
        }
        // This returns before any ownership change, so binding, unbinding and every message happen
        // only when field_9236 is not set.
        if (player.method_37908().field_9236) {
            return class_1269.field_5812;
        }

        // Sneaking toggles ownership binding
        if (player.method_5715()) {
            // Repeated sneaking toggles the binding. The first sneak binds an unowned minion, the
            // second unbinds it because the player is now owner, and the third binds it again.
            if (!minion.hasOwner()) {
                minion.bindTo(player);
                player.method_7353(boundMessage(minion), false);
                return class_1269.field_21466;
            }
            if (minion.isOwner(player)) {
                minion.clearOwner();
                player.method_7353(unboundMessage(minion), false);
                return class_1269.field_21466;
            }
            // Another player's minion is left unchanged, but the click still counts as handled
            // with field_21466.
            player.method_7353(foreignMessage(minion), false);
            return class_1269.field_21466;
        }

        // Without sneaking, an unowned minion only shows a hint and never opens the menu.
        if (!minion.hasOwner()) {
            player.method_7353(unboundHintMessage(minion), false);
            return class_1269.field_21466;
        }
        if (!minion.isOwner(player)) {
            player.method_7353(foreignMessage(minion), false);
            return class_1269.field_21466;
        }

        // Only a class_3222 player gets the command menu. Any other player falls to field_5812 and
        // nothing opens.
        if (player instanceof class_3222 serverPlayer) {
            serverPlayer.method_17355(new MinionCommandScreenFactory(minion));
            return class_1269.field_21466;
        }
        return class_1269.field_5812;
    }

    /**
     * No ownership check is made here. The return value only says whether the player was a
     * class_3222 and the screen request was sent.
     */
    public static boolean openMinionInventoryScreen(class_1657 player, MinionEntity minion) {
        if (player instanceof class_3222 serverPlayer) {
            serverPlayer.method_17355(new MinionInventoryScreenFactory(minion));
            return true;
        }
        return false;
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        // The method acts only when field_9236 is not set, and only for a class_3222 player.
        if (context.method_8045().field_9236) {
            return class_1269.field_5812;
        }
        class_1657 player = context.method_8036();
        if (!(player instanceof class_3222 serverPlayer)) {
            return class_1269.field_5811;
        }
        class_2338 targetPos = context.method_8037();
        // The chest step runs only when a chest-waiting minion exists. If one exists but the block
        // has no class_1263 entity, the invalid-chest message is sent and the chain moves on to
        // the bed check.
        if (hasPendingChestAssignment(serverPlayer, targetPos) && assignChestToPendingMinion(serverPlayer, targetPos)) {
            return class_1269.field_21466;
        }
        // The bed and coffin steps are gated by block type alone. Clicking a bed with no waiting
        // acolyte sends the no_pending message and then falls through to the later steps.
        if (context.method_8045().method_8320(targetPos).method_26204() instanceof class_2244
                && assignBedToPendingAcolyte(serverPlayer, targetPos)) {
            return class_1269.field_21466;
        }
        if (context.method_8045().method_8320(targetPos).method_26204() instanceof CoffinBlock
                && assignCoffinToPendingMinion(serverPlayer, targetPos)) {
            return class_1269.field_21466;
        }
        // The workplace step is gated by hasPendingWorkPlaceAssignment, which applies the same
        // blood-hive eligibility rule used in the assignment itself.
        if (hasPendingWorkPlaceAssignment(serverPlayer, targetPos) && assignWorkPlaceToPendingMinion(serverPlayer, targetPos)) {
            return class_1269.field_21466;
        }
        // field_5811 means no step succeeded. Messages from failed steps may already have been
        // sent.
        return class_1269.field_5811;
    }

    /**
     * This ghoul entry adds no checks of its own. Any owned minion waiting for a chest can be
     * chosen.
     */
    public static boolean assignChestToPendingGhoul(class_1657 player, class_2338 pos) {
        return assignChestToPendingMinion(player, pos);
    }

    /**
     * The block check is repeated here because this public method can be reached without going
     * through method_7884.
     */
    public static boolean assignBedToPendingAcolyte(class_1657 player, class_2338 pos) {
        if (!(player.method_37908() instanceof class_3218 world)) {
            return false;
        }
        if (!(world.method_8320(pos).method_26204() instanceof class_2244)) {
            player.method_7353(class_2561.method_43471("message.bonecraft.acolyte.bed.invalid"), false);
            return false;
        }

        // With several owned acolytes waiting, whichever the search list yields first gets the
        // bed. The box is centred on the clicked block, not on the resolved sleep position.
        AcolyteEntity acolyte = world.method_8390(
            AcolyteEntity.class,
            class_238.method_30048(class_243.method_24953(pos), 64.0D, 64.0D, 64.0D),
            candidate -> candidate.isOwner(player) && candidate.isAwaitingBedAssignment()
        ).stream().findFirst().orElse(null);
        if (acolyte == null) {
            player.method_7353(class_2561.method_43471("message.bonecraft.acolyte.bed.no_pending"), false);
            return false;
        }

        // A bed block that the helper cannot resolve to a sleep position is reported as invalid,
        // even though the type check passed.
        class_2338 bedSleepPos = BedAssignmentHelper.resolveBedSleepPos(world, pos);
        if (bedSleepPos == null) {
            player.method_7353(class_2561.method_43471("message.bonecraft.acolyte.bed.invalid"), false);
            return false;
        }
        // When the bed is unavailable, a villager's claim gets its own message and every other
        // claim gets already_claimed.
        if (!BedAssignmentHelper.isBedAvailableForAcolyte(world, bedSleepPos, acolyte)) {
            if (BedAssignmentHelper.isBedClaimedByVillager(world, bedSleepPos)) {
                player.method_7353(class_2561.method_43471("message.bonecraft.acolyte.bed.villager_claimed"), false);
            } else {
                player.method_7353(class_2561.method_43471("message.bonecraft.acolyte.bed.already_claimed"), false);
            }
            return false;
        }

        acolyte.assignBed(world, bedSleepPos);
        player.method_7353(class_2561.method_43471("message.bonecraft.acolyte.bed.assigned"), false);
        return true;
    }

    /**
     * Any block entity that is a class_1263 is accepted. It is checked before the search, so an
     * invalid target never looks up minions.
     */
    public static boolean assignChestToPendingMinion(class_1657 player, class_2338 pos) {
        if (!(player.method_37908() instanceof class_3218 world)) {
            return false;
        }
        class_2586 blockEntity = world.method_8321(pos);
        if (!(blockEntity instanceof class_1263)) {
            player.method_7353(class_2561.method_43471("message.bonecraft.minion.chest.invalid"), false);
            return false;
        }

        // The predicate already limits results to MinionEntity. The filter and cast on the stream
        // only narrow the result type.
        MinionEntity minion = world.method_8390(
            class_1297.class,
            class_238.method_30048(class_243.method_24953(pos), 64.0D, 64.0D, 64.0D),
            candidate -> candidate instanceof MinionEntity minionCandidate
                && minionCandidate.isOwner(player)
                && minionCandidate.isAwaitingChestAssignment()
        ).stream().filter(candidate -> candidate instanceof MinionEntity).map(candidate -> (MinionEntity) candidate).findFirst().orElse(null);
        if (minion == null) {
            player.method_7353(class_2561.method_43471("message.bonecraft.minion.chest.no_pending"), false);
            return false;
        }

        minion.assignChest(world, pos);
        player.method_7353(class_2561.method_43471("message.bonecraft.minion.chest.assigned"), false);
        return true;
    }

    /**
     * Runs the same search as assignChestToPendingMinion but only tests whether a match exists.
     * This keeps method_7884 from sending chest messages when no minion is waiting for a chest.
     */
    private static boolean hasPendingChestAssignment(class_1657 player, class_2338 pos) {
        if (!(player.method_37908() instanceof class_3218 world)) {
            return false;
        }
        return world.method_8390(
            class_1297.class,
            class_238.method_30048(class_243.method_24953(pos), 64.0D, 64.0D, 64.0D),
            candidate -> candidate instanceof MinionEntity minionCandidate
                && minionCandidate.isOwner(player)
                && minionCandidate.isAwaitingChestAssignment()
        ).stream().findFirst().isPresent();
    }

    /**
     * The ghoul and acolyte workplace entries, like the coffin entry below, forward unchanged.
     * Type limits come from the shared method.
     */
    public static boolean assignWorkPlaceToPendingGhoul(class_1657 player, class_2338 pos) {
        return assignWorkPlaceToPendingMinion(player, pos);
    }

    public static boolean assignWorkPlaceToPendingAcolyte(class_1657 player, class_2338 pos) {
        return assignWorkPlaceToPendingMinion(player, pos);
    }

    public static boolean assignCoffinToPendingGhoul(class_1657 player, class_2338 pos) {
        return assignCoffinToPendingMinion(player, pos);
    }

    public static boolean assignCoffinToPendingMinion(class_1657 player, class_2338 pos) {
        if (!(player.method_37908() instanceof class_3218 world)) {
            return false;
        }

        // The sleep position is resolved first, and both later searches are centred on it rather
        // than on the clicked block.
        class_2338 coffinSleepPos = CoffinAssignmentHelper.resolveCoffinSleepPos(world, pos);
        if (coffinSleepPos == null) {
            player.method_7353(class_2561.method_43471("message.bonecraft.minion.coffin.invalid"), false);
            return false;
        }

        // Only the four Risen types can take a coffin. Other minions waiting for a coffin are
        // ignored.
        MinionEntity minion = world.method_8390(
            class_1297.class,
            class_238.method_30048(class_243.method_24953(coffinSleepPos), 64.0D, 64.0D, 64.0D),
            candidate -> candidate instanceof MinionEntity minionCandidate
                && (minionCandidate instanceof RisenGhoulEntity
                || minionCandidate instanceof RisenDrownedEntity
                || minionCandidate instanceof RisenSkeletonEntity
                || minionCandidate instanceof RisenZombieEntity)
                && minionCandidate.isOwner(player)
                && minionCandidate.isAwaitingCoffinAssignment()
        ).stream().filter(candidate -> candidate instanceof MinionEntity).map(candidate -> (MinionEntity) candidate).findFirst().orElse(null);
        if (minion == null) {
            player.method_7353(class_2561.method_43471("message.bonecraft.minion.coffin.no_pending"), false);
            return false;
        }

        // A coffin counts as taken if its block entity reports occupied, or if another Risen
        // minion in the box already holds this sleep position in this world. A minion holding the
        // same position under a different world key does not block it.
        boolean occupied = world.method_8321(coffinSleepPos) instanceof CoffinBlockEntity coffinBlockEntity
                && coffinBlockEntity.isOccupied();
        boolean claimed = world.method_8390(
            class_1297.class,
            class_238.method_30048(class_243.method_24953(coffinSleepPos), 64.0D, 64.0D, 64.0D),
            candidate -> candidate instanceof MinionEntity minionCandidate
                && (minionCandidate instanceof RisenGhoulEntity
                || minionCandidate instanceof RisenDrownedEntity
                || minionCandidate instanceof RisenSkeletonEntity
                || minionCandidate instanceof RisenZombieEntity)
                && candidate != minion
                && minionCandidate.hasAssignedCoffin()
                && coffinSleepPos.equals(minionCandidate.getAssignedCoffinPos())
                && world.method_27983().equals(minionCandidate.getAssignedCoffinWorldKey())
        ).stream().findFirst().isPresent();
        if (occupied || claimed) {
            player.method_7353(class_2561.method_43471("message.bonecraft.minion.coffin.already_claimed"), false);
            return false;
        }

        minion.assignCoffin(world, coffinSleepPos);
        // The waiting flag is cleared here explicitly after the coffin is stored.
        minion.setAwaitingCoffinAssignment(false);
        // Drowned, zombie and skeleton get their own message. The remaining Risen type, ghoul,
        // takes the final branch.
        player.method_7353(
            class_2561.method_43471(minion instanceof RisenDrownedEntity
                ? "message.bonecraft.drowned.coffin.assigned"
                : minion instanceof RisenZombieEntity
                    ? "message.bonecraft.zombie.coffin.assigned"
                    : minion instanceof RisenSkeletonEntity
                        ? "message.bonecraft.skeleton.coffin.assigned"
                        : "message.bonecraft.ghoul.coffin.assigned"),
            false
        );
        return true;
    }

    private static boolean assignWorkPlaceToPendingMinion(class_1657 player, class_2338 pos) {
        if (!(player.method_37908() instanceof class_3218 world)) {
            return false;
        }

        // Both flags are read once, before the search. bloodHive drives eligibility in the
        // predicate and farmingPost drives the ordering.
        boolean bloodHive = world.method_8320(pos).method_27852(ModBlocks.BLOOD_HIVE);
        boolean farmingPost = world.method_8320(pos).method_27852(ModBlocks.FARMING_POST);
        // An unsupported block is rejected before any minion is looked up.
        if (!WorkPlaceAssignmentHelper.isSupportedWorkPlace(world.method_8320(pos))) {
            player.method_7353(class_2561.method_43471("message.bonecraft.minion.workplace.invalid"), false);
            return false;
        }

        // The comparator key is a Boolean, and false sorts before true. On a farming post acolytes
        // map to false, so an acolyte wins. Elsewhere every key is false, so min keeps the first
        // minion found.
        MinionEntity minion = world.method_8390(
            class_1297.class,
            class_238.method_30048(class_243.method_24953(pos), 64.0D, 64.0D, 64.0D),
            candidate -> candidate instanceof MinionEntity minionCandidate
                && minionCandidate.isOwner(player)
                && minionCandidate.isAwaitingWorkPlaceAssignment()
                && isEligibleForWorkPlaceAssignment(minionCandidate, bloodHive)
        ).stream().filter(candidate -> candidate instanceof MinionEntity).map(candidate -> (MinionEntity) candidate)
                // On a farming post a pending acolyte is taken ahead of any other pending minion.
                .min(Comparator.comparing(candidate -> farmingPost && !(candidate instanceof AcolyteEntity)))
                .orElse(null);
        if (minion == null) {
            player.method_7353(class_2561.method_43471("message.bonecraft.minion.workplace.no_pending"), false);
            return false;
        }

        class_2960 blockId = WorkPlaceAssignmentHelper.getSupportedWorkPlaceBlockId(world.method_8320(pos));
        // A block can pass isSupportedWorkPlace yet have no id here. That case is also reported as
        // invalid, and nothing is assigned.
        if (blockId == null) {
            player.method_7353(class_2561.method_43471("message.bonecraft.minion.workplace.invalid"), false);
            return false;
        }
        // Blood hives and blood bats must pair in both directions. A hive needs a bat, and a bat
        // may go nowhere but a hive.
        if (world.method_8320(pos).method_27852(ModBlocks.BLOOD_HIVE) && !(minion instanceof BloodBatEntity)) {
            player.method_7353(class_2561.method_43471("message.bonecraft.minion.workplace.invalid"), false);
            return false;
        }
        if (minion instanceof BloodBatEntity && !world.method_8320(pos).method_27852(ModBlocks.BLOOD_HIVE)) {
            player.method_7353(class_2561.method_43471("message.bonecraft.minion.workplace.invalid"), false);
            return false;
        }
        // Farming posts accept only acolytes. The check runs on the minion already chosen by the
        // search, which is another minion only when no acolyte is pending.
        if (world.method_8320(pos).method_27852(ModBlocks.FARMING_POST) && !(minion instanceof AcolyteEntity)) {
            player.method_7353(class_2561.method_43471("message.bonecraft.minion.workplace.invalid"), false);
            return false;
        }

        // The block state is re-read for each check after assignment. A fishing post also becomes
        // the minion's job anchor.
        minion.assignWorkPlace(world, pos, blockId);
        if (world.method_8320(pos).method_27852(ModBlocks.FISHING_POST)) {
            minion.setJobAnchorPos(pos);
        }
        // Woodcutter posts set WOODCUTTING, while farming and fishing posts set STAYING. Any other
        // supported workplace leaves the status unchanged.
        if (world.method_8320(pos).method_27852(ModBlocks.WOODCUTTER_POST)) {
            minion.setStatus(MinionStatus.WOODCUTTING);
        } else if (world.method_8320(pos).method_27852(ModBlocks.FARMING_POST)) {
            minion.setStatus(MinionStatus.STAYING);
        } else if (world.method_8320(pos).method_27852(ModBlocks.FISHING_POST)) {
            minion.setStatus(MinionStatus.STAYING);
        }
        player.method_7353(workplaceAssignedMessage(minion), false);
        return true;
    }

    /**
     * Applies only the blood-hive rule, not the farming-post one. A lone non-acolyte waiting near
     * a farming post passes this gate and is then refused with the invalid message.
     */
    private static boolean hasPendingWorkPlaceAssignment(class_1657 player, class_2338 pos) {
        if (!(player.method_37908() instanceof class_3218 world)) {
            return false;
        }

        boolean bloodHive = world.method_8320(pos).method_27852(ModBlocks.BLOOD_HIVE);
        return world.method_8390(
            class_1297.class,
            class_238.method_30048(class_243.method_24953(pos), 64.0D, 64.0D, 64.0D),
            candidate -> candidate instanceof MinionEntity minionCandidate
                && minionCandidate.isOwner(player)
                && minionCandidate.isAwaitingWorkPlaceAssignment()
                && isEligibleForWorkPlaceAssignment(minionCandidate, bloodHive)
        ).stream().findFirst().isPresent();
    }

    // Blood hives accept only blood bats; every other workplace accepts everything but blood bats
    private static boolean isEligibleForWorkPlaceAssignment(MinionEntity minion, boolean bloodHive) {
        return bloodHive ? minion instanceof BloodBatEntity : !(minion instanceof BloodBatEntity);
    }

    /**
     * Checked in order: acolyte, blood bat, ghoul, then a generic message for every other minion
     * type.
     */
    private static class_2561 workplaceAssignedMessage(MinionEntity minion) {
        if (minion instanceof AcolyteEntity) {
            return class_2561.method_43471("message.bonecraft.acolyte.workplace.assigned");
        }
        if (minion instanceof BloodBatEntity) {
            return class_2561.method_43471("message.bonecraft.blood_bat.workplace.assigned");
        }
        if (minion instanceof RisenGhoulEntity) {
            return class_2561.method_43471("message.bonecraft.ghoul.workplace.assigned");
        }
        return class_2561.method_43471("message.bonecraft.minion.workplace.assigned");
    }

    /**
     * Each ownership message passes the minion's display name as its single argument.
     */
    private static class_2561 boundMessage(MinionEntity minion) {
        return class_2561.method_43469("message.bonecraft.minion.bound", minionName(minion));
    }

    private static class_2561 unboundMessage(MinionEntity minion) {
        return class_2561.method_43469("message.bonecraft.minion.unbound", minionName(minion));
    }

    private static class_2561 foreignMessage(MinionEntity minion) {
        return class_2561.method_43469("message.bonecraft.minion.foreign", minionName(minion));
    }

    private static class_2561 unboundHintMessage(MinionEntity minion) {
        return class_2561.method_43469("message.bonecraft.minion.unbound_hint", minionName(minion));
    }

    private static class_2561 minionName(MinionEntity minion) {
        return minion.getMinionDisplayName();
    }

    /**
     * Opens the command menu for one minion. createMenu casts the player to class_3222, and this
     * file opens it only for a class_3222.
     */
    private static final class MinionCommandScreenFactory implements MenuFactory {
        private final MinionEntity minion;

        private MinionCommandScreenFactory(MinionEntity minion) {
            this.minion = minion;
        }

        public class_2561 method_5476() {
            return class_2561.method_43471("screen.bonecraft.minion_commands.title");
        }

        public class_1703 createMenu(int syncId, class_1661 inventory, class_1657 player) {
            return new MinionCommandScreenHandler(syncId, inventory, (class_3222) player, minion);
        }

        /**
         * Writes the player's method_5667 value, then the minion's, then the type id as a string.
         * The reading side must consume them in this same order.
         */
        @Override
        public void writeScreenOpeningData(class_3222 player, class_2540 buf) {
            buf.method_10797(player.method_5667());
            buf.method_10797(((class_1297) minion).method_5667());
            buf.method_10814(minion.getEntityTypeId().toString());
        }
    }

    /**
     * Opens the minion's inventory menu. The title carries the minion's display name.
     */
    private static final class MinionInventoryScreenFactory implements MenuFactory {
        private final MinionEntity minion;

        private MinionInventoryScreenFactory(MinionEntity minion) {
            this.minion = minion;
        }

        public class_2561 method_5476() {
            return class_2561.method_43469("screen.bonecraft.minion_inventory.title", minion.getMinionDisplayName());
        }

        public class_1703 createMenu(int syncId, class_1661 inventory, class_1657 player) {
            return new MinionInventoryScreenHandler(syncId, inventory, (class_3222) player, minion);
        }

        @Override
        public void writeScreenOpeningData(class_3222 player, class_2540 buf) {
            // The opening-data layout is delegated to MinionInventoryScreenHandler, so the writing
            // and reading of this buffer are defined in one class.
            MinionInventoryScreenHandler.writeScreenOpeningData(buf, minion);
        }
    }
}
