/*
 * An undead-minion cat that holds an owner, a job (follow, guard or unemployed), hunger and a meal
 * schedule, and mirrors its status to clients. On the server, each tick binds a queued owner once
 * that player is found, falls back to the unemployed job when there is no owner, records a job
 * anchor, runs the current job and copies the status ordinal into SYNCED_STATUS. Clients read
 * status from that tracked value instead. bindTo and clearOwner keep BonecraftMinionTracker
 * registration in step with ownership. Saving and loading persist the job status name, the anchor
 * coordinates and the MinionManager state.
 */
package net.bratadex.bonecraft.entity;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1266;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1315;
import net.minecraft.class_1352;
import net.minecraft.class_1451;
import net.minecraft.class_1657;
import net.minecraft.class_1767;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_2960;
import net.minecraft.class_3730;
import net.minecraft.class_5132;
import net.minecraft.class_5425;
import net.minecraft.class_6880;
import net.minecraft.class_7375;
import net.minecraft.class_7924;
import net.bratadex.bonecraft.Bonecraft;
import net.bratadex.bonecraft.item.NecromancerStaffItem;
import net.bratadex.bonecraft.minion.BonecraftMinionTracker;
import net.bratadex.bonecraft.minion.MinionManager;
import net.bratadex.bonecraft.minion.ai.MinionAi;
import net.bratadex.bonecraft.minion.job.FollowerBehaviour;
import net.bratadex.bonecraft.minion.job.GuardBehaviour;
import net.bratadex.bonecraft.minion.job.JobBehaviour;
import net.bratadex.bonecraft.minion.job.UnemployedBehaviour;
import net.bratadex.bonecraft.registry.ModItems;

import org.jetbrains.annotations.Nullable;

public class AstralCatEntity extends class_1451 implements MinionEntity, TameableEntity {
    private static final class_2960 TEXTURE = class_2960.method_60655("bonecraft", "textures/entity/astral_cat.png");
    /**
     * Returned as-is by getFavoriteFoods. List.of makes it unmodifiable, so callers cannot alter
     * the shared list.
     */
    private static final List<class_1792> FAVORITE_FOODS = List.of(
            class_1802.field_8429,
            class_1802.field_8209,
            class_1802.field_8846,
            class_1802.field_8324,
            class_1802.field_8276
    );

    /**
     * Both values are tracked integers with defaults set in method_5693: hunger 0 and the STAYING
     * ordinal. SYNCED_STATUS holds an ordinal, so reordering MinionStatus constants changes what
     * clients decode.
     */
    private static final class_2940<Integer> HUNGER = class_2945.method_12791(AstralCatEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> SYNCED_STATUS = class_2945.method_12791(AstralCatEntity.class, class_2943.field_13327);

    /**
     * Owns the needs, meals and NBT state. setHunger writes its hunger value first, and the
     * tracked HUNGER value only mirrors it.
     */
    private final MinionManager minionManager = new MinionManager(this, this);
    /**
     * Fixed instances compared by identity in jobForStatus, tick, setActiveJob and
     * performCurrentJobInternal. A job is treated as following, guarding or unemployed only if it
     * is one of these exact objects.
     */
    private final JobBehaviour followerBehaviour = new FollowerBehaviour(this);
    private final JobBehaviour guardBehaviour = new GuardBehaviour(this);
    private final JobBehaviour unemployedBehaviour = new UnemployedBehaviour(this);

    /**
     * Set by queueOwner and cleared in the tick once the player is found online, just before
     * bindTo runs.
     */
    private UUID pendingOwnerUuid;
    /**
     * Stays null until the cat becomes unemployed or a guard without an anchor, or until an anchor
     * is loaded or set. Non-follower jobs receive it through getJobAnchorOrCurrentPos.
     */
    private class_2338 jobAnchorPos;
    private JobBehaviour activeJob;
    /**
     * When non-null, runs instead of activeJob in performCurrentJobInternal; clearOwner resets it
     * to null.
     */
    private JobBehaviour overrideJob;

    public AstralCatEntity(class_1299<? extends class_1451> entityType, class_1937 world) {
        super(entityType, world);
        Bonecraft.LOGGER.info("Spawned entity type: {}", this.method_5864());
        this.field_6194 = 0;
        // Starting unemployed means activeJob is never null, even before the first tick or load.
        this.activeJob = this.unemployedBehaviour;
    }

    public static class_5132.class_5133 createAstralCatAttributes() {
        return class_1451.method_26881();
    }

    @Override
    protected void method_5959() {
        super.method_5959();
        // Added after the inherited goals are registered, so these two join them rather than
        // replacing them; the flee goal has priority 1 and the stay goal 5.
        this.field_6201.method_6277(1, MinionAi.fleeWhenHurt(this, 0.3D, 0.9D, 1.2D));
        this.field_6201.method_6277(5, new StayStillGoal());
    }

    @Override
    public MinionManager bonecraft$getMinionManager() {
        return this.minionManager;
    }

    @Override
    public java.util.EnumSet<class_1304> getAllowedEquipmentSlots() {
        return java.util.EnumSet.noneOf(class_1304.class);
    }

    public class_2960 getResourceLocation() {
        return TEXTURE;
    }

    @Override
    public class_1315 method_5943(class_5425 world, class_1266 difficulty, class_3730 spawnReason,
            class_1315 entityData) {
        class_2487 entityNbt = null;
        class_1315 initializedData = super.method_5943(world, difficulty, spawnReason, entityData);
        // Scheduled after the inherited initialization. The tick repeats this call, so a cat that
        // skipped this path still gets a meal event.
        this.bonecraft$ensureMealEventScheduled(world);
        return initializedData;
    }

    @Override
    public boolean method_5974(double distanceSquared) {
        // Answers false for every squared distance passed in.
        return false;
    }

    @Override
    public boolean method_18397(class_1799 stack) {
        class_1304 slot = method_32326(stack);
        // Short-circuits on a null slot, so canUseEquipmentSlot never sees null. The inherited
        // check runs only when both own checks pass.
        return slot != null && canUseEquipmentSlot(slot) && super.method_18397(stack);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(HUNGER, 0);
        builder.method_56912(SYNCED_STATUS, MinionStatus.STAYING.ordinal());
    }

    public class_1657 getOwner() {
        // The follower job gets this value as its target in performCurrentJobInternal.
        return (class_1657) super.method_35057();
    }

    @Override
    public java.util.UUID method_6139() {
        return super.method_6139();
    }

    @Override
    public void method_6174(java.util.UUID ownerUuid) {
        super.method_6174(ownerUuid);
    }

    @Override
    public void bindTo(class_1657 player) {
        // Read before the owner is overwritten, because it is needed later to remove the old
        // owner's tracker entry.
        java.util.UUID previousOwner = this.method_6139();
        this.method_6170(player);
        this.method_6174(player.method_5667());
        this.method_6173(true, true);
        this.method_24346(false);
        this.method_47842((class_6880<class_7375>) this.method_56673().method_46762(class_7924.field_41259)
                .method_46747(class_7375.field_38717));
        ((net.bratadex.bonecraft.mixin.CatCollarAccessor) this).bonecraft$setCollarColor(class_1767.field_7951);
        // A freshly bound cat follows its new owner.
        this.setStatus(MinionStatus.FOLLOWING);
        // Unregisters only on the server when a different player owned the cat. Rebinding to the
        // same player keeps the existing registration.
        if (!this.method_37908().field_9236 && previousOwner != null && !previousOwner.equals(player.method_5667())
                && this.method_37908() instanceof net.minecraft.class_3218 serverWorld) {
            BonecraftMinionTracker.unregister(serverWorld, previousOwner, this.method_5667());
        }
        // Registers only if the server world resolves this UUID to this very object, so an
        // instance not yet added to the world is left out.
        if (!this.method_37908().field_9236 && this.method_37908() instanceof net.minecraft.class_3218 serverWorld
                && serverWorld.method_14190(this.method_5667()) == this) {
            BonecraftMinionTracker.register(serverWorld, player.method_5667(), this);
        }
        this.syncStatusToTracker();
    }

    @Override
    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        // Holding the necromancer staff hands the whole interaction to the staff item.
        if (player.method_5998(hand).method_31574(ModItems.NECROMANCER_STAFF)) {
            return NecromancerStaffItem.handleMinionInteraction(player, this);
        }

        // Any other item gets one of two fixed results chosen by the side, and nothing else
        // happens here.
        return player.method_37908().field_9236 ? class_1269.field_5812 : class_1269.field_21466;
    }

    @Override
    public void clearOwner() {
        // Must run before method_6174(null) clears the owner UUID, since unregistering needs that
        // UUID.
        if (!this.method_37908().field_9236 && this.method_6139() != null
                && this.method_37908() instanceof net.minecraft.class_3218 serverWorld) {
            BonecraftMinionTracker.unregister(serverWorld, this.method_6139(), this.method_5667());
        }
        this.method_6174(null);
        this.method_6173(false, true);
        this.method_24346(false);
        // An ownerless cat goes back to STAYING, loses any override job and forgets its assigned
        // chest.
        this.setStatus(MinionStatus.STAYING);
        this.setOverrideJob(null);
        this.clearAssignedChest();
        this.syncStatusToTracker();
    }

    /**
     * Only stores the UUID. Binding waits for a server tick in which the player is online.
     */
    public void queueOwner(class_1657 player) {
        this.pendingOwnerUuid = player.method_5667();
    }

    @Override
    public void method_5773() {
        super.method_5773();

        // Bind the queued owner once that player is online on this server
        if (!this.method_37908().field_9236 && this.pendingOwnerUuid != null
                && this.method_37908() instanceof net.minecraft.class_3218 serverWorld) {
            // Looked up by UUID in the server's player list. This gives null while the player is
            // offline, so the lookup retries every tick.
            class_1657 playerEntity = serverWorld.method_8503().method_3760()
                    .method_14602(this.pendingOwnerUuid);
            if (playerEntity != null) {
                // Cleared before bindTo so a bind cannot repeat on later ticks.
                this.pendingOwnerUuid = null;
                this.bindTo(playerEntity);
            }
        }

        if (!this.method_37908().field_9236) {
            // Without an owner, no job other than unemployed may stay active.
            if (this.method_6139() == null && this.getActiveJob() != this.unemployedBehaviour) {
                this.setActiveJob(this.unemployedBehaviour);
            }
            // The first unemployed tick without an anchor pins it to the current block position.
            if (this.getActiveJob() == this.unemployedBehaviour && this.jobAnchorPos == null) {
                this.jobAnchorPos = this.method_24515().method_10062();
            }
            this.performCurrentJobInternal();
            this.syncStatusToTracker();
        }

        // Runs for any world that is a class_5425, so it is not limited to the server branch
        // above.
        if (this.method_37908() instanceof class_5425 serverWorldAccess) {
            this.bonecraft$ensureMealEventScheduled(serverWorldAccess);
        }
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        // Stores the status name rather than the job object; loading turns it back into a status
        // through setStatus.
        nbt.method_10582("ActiveJob", this.getJobStatus().name());

        // Coordinates are written only when an anchor exists; on load, a missing coordinate clears
        // the anchor.
        if (this.jobAnchorPos != null) {
            nbt.method_10569("JobAnchorX", this.jobAnchorPos.method_10263());
            nbt.method_10569("JobAnchorY", this.jobAnchorPos.method_10264());
            nbt.method_10569("JobAnchorZ", this.jobAnchorPos.method_10260());
        }
        this.minionManager.writeToNbt(nbt);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);

        if (nbt.method_10545("ActiveJob")) {
            // The stored name is decoded by MinionStatus.fromStoredValue, then applied through
            // setStatus.
            this.setStatus(MinionStatus.fromStoredValue(nbt.method_10558("ActiveJob")));
        }

        if (nbt.method_10545("JobAnchorX") && nbt.method_10545("JobAnchorY") && nbt.method_10545("JobAnchorZ")) {
            this.jobAnchorPos = new class_2338(
                    nbt.method_10550("JobAnchorX"),
                    nbt.method_10550("JobAnchorY"),
                    nbt.method_10550("JobAnchorZ"));
        } else {
            // Loading NBT that has no anchor also clears any anchor set earlier on this instance.
            this.jobAnchorPos = null;
        }

        this.minionManager.readFromNbt(nbt);
        // Runs after readFromNbt, so meal state from the tracker is applied on top of the values
        // just loaded.
        this.minionManager.applyMealStateFromTracker();
    }

    @Override
    public JobBehaviour getActiveJob() {
        return this.activeJob;
    }

    @Override
    public void setActiveJob(JobBehaviour activeJob) {
        // Null maps to the unemployed job, which keeps activeJob non-null.
        this.activeJob = activeJob == null ? this.unemployedBehaviour : activeJob;
        this.method_24346(false);
        this.syncStatusToTracker();
        // Only unemployed and guard jobs need an anchor, and an existing one is kept. A cat
        // switched from unemployed to guard therefore guards the spot where it became unemployed.
        if ((this.activeJob == this.unemployedBehaviour || this.activeJob == this.guardBehaviour)
                && this.jobAnchorPos == null) {
            this.jobAnchorPos = this.method_24515().method_10062();
        }
    }

    @Override
    public JobBehaviour getOverrideJob() {
        return this.overrideJob;
    }

    @Override
    public void setOverrideJob(@Nullable JobBehaviour overrideJob) {
        this.overrideJob = overrideJob;
        this.syncStatusToTracker();
    }

    @Override
    public MinionStatus getStatus() {
        // Clients decode the ordinal the server put in SYNCED_STATUS. The server uses
        // MinionEntity's default logic.
        if (this.method_37908().field_9236) {
            return MinionStatus.fromOrdinal(this.field_6011.method_12789(SYNCED_STATUS));
        }
        return MinionEntity.super.getStatus();
    }

    @Override
    public int getHunger() {
        // Reads the tracked mirror, so the same value is available on both sides.
        return this.field_6011.method_12789(HUNGER);
    }

    @Override
    public void setHunger(int hunger) {
        // The tracker gets whatever the needs object reports after the set, not the raw argument.
        this.minionManager.needs().setHunger(hunger);
        // Guards against calls made before the data tracker exists.
        if (this.field_6011 != null) {
            this.field_6011.method_12778(HUNGER, this.minionManager.needs().getHunger());
        }
    }

    @Override
    public void bonecraft$syncHungerToDataTracker(int hunger) {
        if (this.field_6011 != null) {
            this.field_6011.method_12778(HUNGER, hunger);
        }
    }

    @Override
    public List<class_1792> getFavoriteFoods() {
        return FAVORITE_FOODS;
    }

    @Override
    public MinionType getMinionType() {
        return MinionType.SPIRIT;
    }

    @Override
    public boolean bonecraft$beginMealEvent() {
        return this.minionManager.meals().beginMealEvent();
    }

    @Override
    public class_2338 getJobAnchorPos() {
        return this.jobAnchorPos;
    }

    @Override
    public void setJobAnchorPos(class_2338 pos) {
        // Null clears the anchor.
        this.jobAnchorPos = pos == null ? null : pos.method_10062();
    }

    private void performCurrentJobInternal() {
        // An override job, when present, replaces the active job for this tick.
        JobBehaviour currentJob = this.overrideJob != null ? this.overrideJob : this.activeJob;
        if (currentJob == this.followerBehaviour) {
            // Only the follower receives the owner, and it gets no position. Every other job gets
            // the anchor, or the current position if there is none, and no owner.
            currentJob.performTask(null, this.getOwner());
        } else {
            currentJob.performTask(this.getJobAnchorOrCurrentPos(), null);
        }
    }

    // Mirrors the server-side status into the data tracker so clients can read it
    private void syncStatusToTracker() {
        if (this.method_37908().field_9236 || this.field_6011 == null) {
            return;
        }

        // Derived from MinionEntity's default status, never from the tracked value, so the server
        // cannot echo stale client data.
        int syncedStatus = MinionEntity.super.getStatus().ordinal();
        // Writes only on a change, so the per-tick call does not rewrite an unchanged value.
        if (this.field_6011.method_12789(SYNCED_STATUS) != syncedStatus) {
            this.field_6011.method_12778(SYNCED_STATUS, syncedStatus);
        }
    }

    @Override
    public JobBehaviour getJobForStatus(MinionStatus status) {
        return this.jobForStatus(status);
    }

    private JobBehaviour jobForStatus(MinionStatus status) {
        // FOLLOWING maps to the follower and GUARDING to the guard. STAYING and every other status
        // fall through to unemployed.
        if (status == MinionStatus.FOLLOWING)
            return this.followerBehaviour;
        if (status == MinionStatus.GUARDING)
            return this.guardBehaviour;
        return this.unemployedBehaviour;
    }

    @Override
    public void method_5650(class_1297.class_5529 reason) {
        // On the server, removal reasons for which method_31486 is true drop the cat from its
        // owner's tracker entry and cancel its scheduled meal.
        if (!this.method_37908().field_9236 && reason.method_31486()
                && this.method_37908() instanceof net.minecraft.class_3218 serverWorld) {
            if (this.method_6139() != null) {
                BonecraftMinionTracker.unregister(serverWorld, this.method_6139(), this.method_5667());
            }
            this.minionManager.meals().cancelScheduledMealEvent(serverWorld);
        }

        // Only the field_26998 reason also drops inventory and equipment. The inherited removal
        // runs after both steps.
        if (!this.method_37908().field_9236 && reason == class_1297.class_5529.field_26998
                && this.method_37908() instanceof net.minecraft.class_3218 serverWorld) {
            this.dropInventoryAndEquipment(serverWorld);
        }

        super.method_5650(reason);
    }

    // Keeps the cat from moving while its status is STAYING
    private final class StayStillGoal extends class_1352 {
        private StayStillGoal() {
            // Claims two control flags, so goals needing either flag cannot run alongside it.
            this.method_6265(java.util.EnumSet.of(class_1352.class_4134.field_18405,
                    class_1352.class_4134.field_18406));
        }

        @Override
        public boolean method_6264() {
            // Uses getStatus, which on clients reads the tracked ordinal, so the goal follows the
            // synced status.
            return AstralCatEntity.this.getStatus() == MinionStatus.STAYING;
        }

        @Override
        public boolean method_6266() {
            // Rechecks the status on every update and ends as soon as it is no longer STAYING.
            return this.method_6264();
        }

        @Override
        public boolean method_38846() {
            return true;
        }

        @Override
        public void method_6269() {
            AstralCatEntity.this.method_5942().method_6340();
        }

        @Override
        public void method_6268() {
            // Repeats the start call on each update, so the effect holds for as long as the goal
            // runs.
            AstralCatEntity.this.method_5942().method_6340();
        }
    }
}
