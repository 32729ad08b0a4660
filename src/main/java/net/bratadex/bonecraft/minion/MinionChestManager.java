/*
 * Holds one minion's link to a storage chest: the assigned position and world key, plus flags for
 * waiting on an assignment and for being on the way there. The owning MinionManager supplies the
 * entity, which is used to reach the server and look up the world. Assigning or clearing a chest
 * reports the change to BonecraftMinionTracker's meal state. The link is saved through writeToNbt
 * and readFromNbt, and the chest is turned into an inventory again each time one is asked for.
 */
package net.bratadex.bonecraft.minion;

import net.minecraft.class_1263;
import net.minecraft.class_1937;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

public final class MinionChestManager {
    private final MinionManager manager;

    private boolean awaitingChestAssignment;
    private boolean visitingAssignedChest;
    private class_2338 assignedChestPos;
    private class_5321<class_1937> assignedChestWorldKey;

    public MinionChestManager(MinionManager manager) {
        this.manager = manager;
    }

    public boolean isAwaitingChestAssignment() {
        return this.awaitingChestAssignment;
    }

    public void setAwaitingChestAssignment(boolean awaitingChestAssignment) {
        this.awaitingChestAssignment = awaitingChestAssignment;
    }

    public boolean isVisitingAssignedChest() {
        return this.visitingAssignedChest;
    }

    public void setVisitingAssignedChest(boolean visitingAssignedChest) {
        this.visitingAssignedChest = visitingAssignedChest;
    }

    public class_2338 getAssignedChestPos() {
        return this.assignedChestPos;
    }

    public class_5321<class_1937> getAssignedChestWorldKey() {
        return this.assignedChestWorldKey;
    }

    public void assignChest(class_3218 world, class_2338 pos) {
        // An immutable copy is kept, so a mutable position that the caller goes on reusing cannot
        // move the assignment afterwards.
        this.assignedChestPos = pos.method_10062();
        this.assignedChestWorldKey = world.method_27983();
        // Receiving a chest ends the wait for one; the visiting flag is left as it was.
        this.awaitingChestAssignment = false;
        this.syncTracker();
    }

    public void clearAssignedChest() {
        this.assignedChestPos = null;
        this.assignedChestWorldKey = null;
        this.awaitingChestAssignment = false;
        // Clearing also stops any visit in progress, since there is no chest left to walk to.
        this.visitingAssignedChest = false;
        this.syncTracker();
    }

    public class_3218 getAssignedChestWorld() {
        if (this.assignedChestWorldKey == null) {
            return null;
        }

        // The world is reached through the entity's current world: that world itself if its key
        // matches, otherwise the server's world for the stored key, which may be null. Off the
        // server side the result is always null.
        if (this.manager.entity().method_37908() instanceof class_3218 serverWorld) {
            if (serverWorld.method_27983().equals(this.assignedChestWorldKey)) {
                return serverWorld;
            }

            return serverWorld.method_8503().method_3847(this.assignedChestWorldKey);
        }

        return null;
    }

    public class_1263 getAssignedChestInventory(class_3218 world) {
        if (this.assignedChestPos == null) {
            return null;
        }

        class_2680 blockState = world.method_8320(this.assignedChestPos);
        if (blockState.method_26204() instanceof class_2281 chestBlock) {
            // A chest block is asked for its inventory through the chest block's own helper, which
            // can join a double chest into one inventory. A null answer falls through to the plain
            // block entity below.
            class_1263 inventory = class_2281.method_17458(chestBlock, blockState, world, this.assignedChestPos, false);
            if (inventory != null) {
                return inventory;
            }
        }

        class_2586 blockEntity = world.method_8321(this.assignedChestPos);
        // Any block entity that is an inventory is accepted, so another container block at the
        // position also works; anything else gives null.
        return blockEntity instanceof class_1263 inventory ? inventory : null;
    }

    private void syncTracker() {
        // Only server worlds notify the tracker, so changes made elsewhere are not reported.
        if (this.manager.entity().method_37908() instanceof class_3218 serverWorld) {
            BonecraftMinionTracker.updateMealState(serverWorld, this.manager.minion());
        }
    }

    public void writeToNbt(class_2487 nbt) {
        // The visiting flag is not saved, and readFromNbt resets it, so a reload never resumes a
        // trip to the chest.
        nbt.method_10556("AwaitingChestAssignment", this.awaitingChestAssignment);
        if (this.assignedChestPos != null) {
            nbt.method_10569("AssignedChestX", this.assignedChestPos.method_10263());
            nbt.method_10569("AssignedChestY", this.assignedChestPos.method_10264());
            nbt.method_10569("AssignedChestZ", this.assignedChestPos.method_10260());
        }
        if (this.assignedChestWorldKey != null) {
            nbt.method_10582("AssignedChestWorld", this.assignedChestWorldKey.method_29177().toString());
        }
    }

    public void readFromNbt(class_2487 nbt) {
        this.awaitingChestAssignment = nbt.method_10577("AwaitingChestAssignment");
        this.visitingAssignedChest = false;
        // All three coordinates must be present; a partial set is read as no assignment.
        if (nbt.method_10545("AssignedChestX") && nbt.method_10545("AssignedChestY") && nbt.method_10545("AssignedChestZ")) {
            this.assignedChestPos = new class_2338(
                nbt.method_10550("AssignedChestX"),
                nbt.method_10550("AssignedChestY"),
                nbt.method_10550("AssignedChestZ")
            );
        } else {
            this.assignedChestPos = null;
        }

        if (nbt.method_10545("AssignedChestWorld")) {
            // A world string that fails to parse leaves the key null instead of throwing, and
            // getAssignedChestWorld then returns null.
            class_2960 worldId = class_2960.method_12829(nbt.method_10558("AssignedChestWorld"));
            this.assignedChestWorldKey = worldId == null ? null : class_5321.method_29179(class_7924.field_41223, worldId);
        } else {
            this.assignedChestWorldKey = null;
        }
    }
}
