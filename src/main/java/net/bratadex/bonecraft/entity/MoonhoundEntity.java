/*
 * Tamable minion entity that runs one of three job behaviours and exposes its status, hunger and
 * ownership to the rest of the mod. On the server, method_5773 falls back to the unemployed job
 * when there is no owner, anchors idle or guarding hounds at their block, and then calls
 * performCurrentJob. Status and hunger reach the client through the SYNCED_STATUS and HUNGER data
 * tracker entries, which the server rewrites after job changes and hunger updates. bindTo,
 * clearOwner and method_5650 keep BonecraftMinionTracker registration in step with the owner UUID.
 * The minionManager holds needs and meal state, and NBT stores the job name, the anchor and the
 * manager data.
 */
package net.bratadex.bonecraft.entity;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1266;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1296;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1315;
import net.minecraft.class_1352;
import net.minecraft.class_1400;
import net.minecraft.class_1493;
import net.minecraft.class_1528;
import net.minecraft.class_1547;
import net.minecraft.class_1642;
import net.minecraft.class_1657;
import net.minecraft.class_1767;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1924;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3483;
import net.minecraft.class_3730;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5425;
import net.minecraft.class_6880;
import net.bratadex.bonecraft.Bonecraft;
import net.bratadex.bonecraft.item.NecromancerStaffItem;
import net.bratadex.bonecraft.minion.BonecraftMinionTracker;
import net.bratadex.bonecraft.minion.MinionManager;
import net.bratadex.bonecraft.minion.ai.MinionAi;
import net.bratadex.bonecraft.minion.job.FollowerBehaviour;
import net.bratadex.bonecraft.minion.job.GuardBehaviour;
import net.bratadex.bonecraft.minion.job.JobBehaviour;
import net.bratadex.bonecraft.minion.job.UnemployedBehaviour;
import net.bratadex.bonecraft.mixin.WolfCollarAccessor;
import net.bratadex.bonecraft.registry.ModItems;

import org.jetbrains.annotations.Nullable;

public class MoonhoundEntity extends class_1493 implements MinionEntity, TameableEntity {
	/**
	 * Length of the effect that method_6121 applies after a hit on a tagged target: 100 ticks,
	 * which is 5 seconds at 20 ticks per second.
	 */
	private static final int UNDEAD_WEAKNESS_DURATION_TICKS = 100;
	/**
	 * getFavoriteFoods returns this list directly, and List.of makes it immutable, so callers
	 * cannot change it.
	 */
	private static final List<class_1792> FAVORITE_FOODS = List.of(
			class_1802.field_8511,
			class_1802.field_8606,
			class_1802.field_8726,
			class_1802.field_8046,
			class_1802.field_8748,
			class_1802.field_8389
	);
	/**
	 * SYNCED_STATUS holds a MinionStatus ordinal and HUNGER mirrors the manager's hunger value, so
	 * the client can read both without the job fields that only the server updates.
	 */
	private static final class_2940<Integer> HUNGER = class_2945.method_12791(MoonhoundEntity.class, class_2943.field_13327);
	private static final class_2940<Integer> SYNCED_STATUS = class_2945.method_12791(MoonhoundEntity.class, class_2943.field_13327);

	private final MinionManager minionManager = new MinionManager(this, this);
	/**
	 * jobForStatus maps statuses onto these three instances, and method_5773 and setActiveJob test
	 * the active job by identity against them.
	 */
	private final JobBehaviour followerBehaviour = new FollowerBehaviour(this);
	private final JobBehaviour guardBehaviour = new GuardBehaviour(this);
	private final JobBehaviour unemployedBehaviour = new UnemployedBehaviour(this);

	/**
	 * Null means no anchor. It is persisted as JobAnchorX/Y/Z and filled from the current block
	 * when the active job is unemployed or guard and no anchor exists yet.
	 */
	private class_2338 jobAnchorPos;
	private JobBehaviour activeJob;
	private JobBehaviour overrideJob;

	public MoonhoundEntity(class_1299<? extends class_1493> entityType, class_1937 world) {
		super(entityType, world);
		Bonecraft.LOGGER.info("Spawned entity type: {}", this.method_5864());
		this.field_6194 = 0;
		// Assigned directly rather than through setActiveJob, so the constructor triggers no
		// tracker sync and captures no anchor.
		this.activeJob = this.unemployedBehaviour;
	}

	public static class_5132.class_5133 createMoonhoundAttributes() {
		// Starts from the parent's attribute builder and overrides four attributes with fixed
		// values.
		return class_1493.method_26897()
				.method_26868(class_5134.field_23716, 24.0)
				.method_26868(class_5134.field_23719, 0.3)
				.method_26868(class_5134.field_23721, 4.0)
				.method_26868(class_5134.field_23717, 28.0);
	}

	@Override
	protected void method_5959() {
		// Goals are added after the parent's goals, and lower priority numbers take precedence, so
		// the flee goal at 1 outranks melee at 3 and StayStillGoal at 5.
		super.method_5959();
		this.field_6201.method_6277(1, MinionAi.fleeWhenHurt(this, 0.3, 0.9, 1.25));
		this.field_6201.method_6277(3, MinionAi.melee(this, 1.0, true, 0.0));
		this.field_6201.method_6277(5, new StayStillGoal());
		this.field_6185.method_6277(3, new class_1400<>(this, class_1642.class, true));
		this.field_6185.method_6277(4, new class_1400<>(this, class_1547.class, true));
		this.field_6185.method_6277(5, new class_1400<>(this, class_1528.class, true));
	}

	@Override
	public MinionManager bonecraft$getMinionManager() {
		return this.minionManager;
	}

	@Override
	public EnumSet<class_1304> getAllowedEquipmentSlots() {
		return EnumSet.noneOf(class_1304.class);
	}

	@Override
	public class_1315 method_5943(
			class_5425 world,
			class_1266 difficulty,
			class_3730 spawnReason,
			@Nullable class_1315 entityData
	) {
		class_2487 entityNbt = null;
		class_1315 initializedData = super.method_5943(world, difficulty, spawnReason, entityData);
		// method_5773 calls the same scheduling method on every tick, so hounds that skip this
		// spawn path are still covered.
		this.bonecraft$ensureMealEventScheduled(world);
		return initializedData;
	}

	public boolean method_5974(double distanceSquared) {
		return false;
	}

	@Override
	public boolean method_18397(class_1799 stack) {
		// The stack is accepted only when method_32326 yields a slot, canUseEquipmentSlot allows
		// that slot and the parent agrees; a null slot stops the check before the other two run.
		class_1304 slot = method_32326(stack);
		return slot != null && this.canUseEquipmentSlot(slot) && super.method_18397(stack);
	}

	@Override
	protected void method_5693(class_2945.class_9222 builder) {
		super.method_5693(builder);
		// Until the server writes a status, a client reads STAYING.
		builder.method_56912(HUNGER, 0);
		builder.method_56912(SYNCED_STATUS, MinionStatus.STAYING.ordinal());
	}

	@Override
	public void bindTo(class_1657 player) {
		// The old owner is read before reassignment so that its tracker entry can be removed
		// afterwards.
		UUID previousOwner = this.method_6139();
		this.method_6170(player);
		this.method_6174(player.method_5667());
		this.method_6173(true, true);
		this.method_24346(false);
		((WolfCollarAccessor) this).bonecraft$setCollarColor(class_1767.field_7964);
		this.setActiveJob(this.followerBehaviour);
		this.syncStatusToTracker();

		// Unregisters from the old owner only on the server and only when that owner differs from
		// the new player; rebinding to the same player keeps the entry.
		if (!this.method_37908().field_9236
				&& previousOwner != null
				&& !previousOwner.equals(player.method_5667())
				&& this.method_37908() instanceof class_3218 serverWorld) {
			BonecraftMinionTracker.unregister(serverWorld, previousOwner, this.method_5667());
		}

		// Registers only when looking up this entity's UUID in the server world returns this same
		// instance.
		if (!this.method_37908().field_9236
				&& this.method_37908() instanceof class_3218 serverWorld
				&& serverWorld.method_14190(this.method_5667()) == this) {
			BonecraftMinionTracker.register(serverWorld, player.method_5667(), this);
		}
	}

	public class_1269 method_5992(class_1657 player, class_1268 hand) {
		// Staff interactions are delegated. Every other item returns without calling the parent,
		// so the parent's interaction handling is never reached from here.
		if (player.method_5998(hand).method_31574(ModItems.NECROMANCER_STAFF)) {
			return NecromancerStaffItem.handleMinionInteraction(player, this);
		}
		return player.method_37908().field_9236 ? class_1269.field_5812 : class_1269.field_21466;
	}

	@Override
	public void clearOwner() {
		// The tracker entry must be removed before method_6174(null) erases the owner UUID it is
		// keyed on.
		if (!this.method_37908().field_9236
				&& this.method_6139() != null
				&& this.method_37908() instanceof class_3218 serverWorld) {
			BonecraftMinionTracker.unregister(serverWorld, this.method_6139(), this.method_5667());
		}
		this.method_6174(null);
		this.method_6173(false, true);
		this.method_24346(false);
		this.setActiveJob(this.unemployedBehaviour);
		this.setOverrideJob(null);
		this.clearAssignedChest();
		this.syncStatusToTracker();
	}

	@Override
	public boolean method_6121(class_1297 target) {
		boolean attacked = super.method_6121(target);
		// The effect is added only on the server, after the parent reports a successful hit, and
		// only to a living target whose type is in the tested tag, at amplifier 0.
		if (attacked
				&& !this.method_37908().field_9236
				&& target instanceof class_1309 livingTarget
				&& livingTarget.method_5864().method_20210(class_3483.field_46232)) {
			livingTarget.method_6092(new class_1293(class_1294.field_5911, UNDEAD_WEAKNESS_DURATION_TICKS, 0));
		}
		return attacked;
	}

	@Override
	public void method_5773() {
		super.method_5773();
		// Demotion runs first so that the anchor check sees the new unemployed job. An ownerless
		// follower is therefore anchored on the same tick.
		if (!this.method_37908().field_9236) {
			if (this.method_6139() == null && this.getActiveJob() != this.unemployedBehaviour) {
				this.setActiveJob(this.unemployedBehaviour);
			}
			if (this.getActiveJob() == this.unemployedBehaviour && this.jobAnchorPos == null) {
				this.jobAnchorPos = this.method_24515().method_10062();
			}
			this.performCurrentJob();
		}
		// This runs on either side whenever the world is a class_5425.
		if (this.method_37908() instanceof class_5425 serverWorldAccess) {
			this.bonecraft$ensureMealEventScheduled(serverWorldAccess);
		}
	}

	@Override
	public void method_5652(class_2487 nbt) {
		super.method_5652(nbt);
		// The job is stored by enum name. The anchor is written only when one is set, and reading
		// requires all three keys.
		nbt.method_10582("ActiveJob", this.getJobStatus().name());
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
			this.setStatus(MinionStatus.fromStoredValue(nbt.method_10558("ActiveJob")));
		}
		// If any coordinate key is missing, the anchor counts as unset and any current anchor is
		// cleared.
		if (nbt.method_10545("JobAnchorX") && nbt.method_10545("JobAnchorY") && nbt.method_10545("JobAnchorZ")) {
			this.jobAnchorPos = new class_2338(
					nbt.method_10550("JobAnchorX"),
					nbt.method_10550("JobAnchorY"),
					nbt.method_10550("JobAnchorZ")
			);
		} else {
			this.jobAnchorPos = null;
		}
		this.minionManager.readFromNbt(nbt);
		// The manager's own NBT is read first, and the tracker's meal state is applied on top of
		// it.
		this.minionManager.applyMealStateFromTracker();
	}

	@Override
	public UUID method_6139() {
		return super.method_6139();
	}

	public class_1657 getOwner() {
		return (class_1657) super.method_35057();
	}

	@Override
	public void method_6174(UUID ownerUuid) {
		super.method_6174(ownerUuid);
	}

	@Override
	public JobBehaviour getActiveJob() {
		return this.activeJob;
	}

	@Override
	public void setActiveJob(JobBehaviour activeJob) {
		// A null job maps to unemployed. An existing anchor survives job changes: switching from
		// follower to guard with no anchor anchors at the current block, and later switches keep
		// that anchor.
		this.activeJob = activeJob == null ? this.unemployedBehaviour : activeJob;
		this.method_24346(false);
		this.syncStatusToTracker();
		if ((this.activeJob == this.unemployedBehaviour || this.activeJob == this.guardBehaviour) && this.jobAnchorPos == null) {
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
		// Resyncs the status after every override change, the same way job changes do.
		this.syncStatusToTracker();
	}

	@Override
	public MinionStatus getStatus() {
		// The client decodes the ordinal from SYNCED_STATUS because the job logic in method_5773
		// runs only on the server. The server computes the status from the interface default.
		if (this.method_37908().field_9236) {
			return MinionStatus.fromOrdinal(this.field_6011.method_12789(SYNCED_STATUS));
		}
		return MinionEntity.super.getStatus();
	}

	@Override
	public int getHunger() {
		return this.field_6011.method_12789(HUNGER);
	}

	@Override
	public void setHunger(int hunger) {
		// The manager holds the real value. The tracker receives the manager's value after it is
		// set, which is not necessarily the argument. The null check covers calls made before the
		// tracker exists.
		this.minionManager.needs().setHunger(hunger);
		if (this.field_6011 != null) {
			this.field_6011.method_12778(HUNGER, this.minionManager.needs().getHunger());
		}
	}

	@Override
	public void bonecraft$syncHungerToDataTracker(int hunger) {
		// Writes the value straight to the tracker without going through the manager.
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
		return MinionType.BEAST;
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
		// Passing null clears the anchor.
		this.jobAnchorPos = pos == null ? null : pos.method_10062();
	}

	@Override
	public JobBehaviour getJobForStatus(MinionStatus status) {
		return this.jobForStatus(status);
	}

	/**
	 * Any other status, STAYING among them, maps to the unemployed job.
	 */
	private JobBehaviour jobForStatus(MinionStatus status) {
		if (status == MinionStatus.FOLLOWING) {
			return this.followerBehaviour;
		}
		if (status == MinionStatus.GUARDING) {
			return this.guardBehaviour;
		}
		return this.unemployedBehaviour;
	}

	/**
	 * Stops navigation when the goal starts and again on every tick while the status reads
	 * STAYING. It claims two control flags, which keeps lower-priority goals that need those flags
	 * from running.
	 */
	private final class StayStillGoal extends class_1352 {
		private StayStillGoal() {
			this.method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
		}

		public boolean method_6264() {
			return MoonhoundEntity.this.getStatus() == MinionStatus.STAYING;
		}

		public boolean method_6266() {
			return this.method_6264();
		}

		public boolean method_38846() {
			return true;
		}

		public void method_6269() {
			MoonhoundEntity.this.method_5942().method_6340();
		}

		public void method_6268() {
			MoonhoundEntity.this.method_5942().method_6340();
		}
	}

	/**
	 * Only the server writes. It compares with the current value first so that an unchanged status
	 * does not produce a tracker update.
	 */
	private void syncStatusToTracker() {
		if (this.method_37908().field_9236 || this.field_6011 == null) {
			return;
		}
		int syncedStatus = MinionEntity.super.getStatus().ordinal();
		if (this.field_6011.method_12789(SYNCED_STATUS) != syncedStatus) {
			this.field_6011.method_12778(SYNCED_STATUS, syncedStatus);
		}
	}

	@Override
	public void method_5650(class_1297.class_5529 reason) {
		// For reasons where method_31486 is true, the server unregisters the hound from its owner
		// and cancels its scheduled meal event. The field_26998 reason additionally drops the
		// inventory. The parent removal runs last, so the entity is still intact during cleanup.
		if (!this.method_37908().field_9236 && reason.method_31486() && this.method_37908() instanceof class_3218 serverWorld) {
			if (this.method_6139() != null) {
				BonecraftMinionTracker.unregister(serverWorld, this.method_6139(), this.method_5667());
			}
			this.minionManager.meals().cancelScheduledMealEvent(serverWorld);
		}
		if (!this.method_37908().field_9236
				&& reason == class_1297.class_5529.field_26998
				&& this.method_37908() instanceof class_3218 serverWorld) {
			this.dropInventoryAndEquipment(serverWorld);
		}
		super.method_5650(reason);
	}

	public Object method_47827() {
		return super.method_58062();
	}

	public void method_47826(Object entry) {
		// Casts to class_6880, so any other argument type throws ClassCastException.
		super.method_58063((class_6880) entry);
	}

	@Override
	public class_1309 method_35057() {
		// Delegates to getOwner, so both methods return the same object.
		return this.getOwner();
	}

	public class_1924 method_48926() {
		return super.method_37908();
	}

	@Nullable
	public class_1296 method_5613(class_3218 world, class_1296 mate) {
		// Delegates creation of the offspring entity to the parent's method_6717.
		return super.method_6717(world, mate);
	}
}
