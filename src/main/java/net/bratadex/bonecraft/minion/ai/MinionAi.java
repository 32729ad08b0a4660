/*
 * Builds combat and fleeing behaviours for mobs, with extra limits when the mob is a MinionEntity.
 * canEngageTarget is the shared filter: every goal built here runs its target test through it, so
 * a passive minion only fights targets it is allowed to. The public factories wrap three private
 * classes: a melee goal with an optional reach bonus, a goal that mixes melee and ranged attacks
 * and keeps a cooldown and shot counter between ticks, and a flee goal that runs between two
 * health ratios. Each stateful goal resets its counters or flag in method_6269, and method_6270
 * stops navigation so the mob does not keep walking after the goal ends.
 */
package net.bratadex.bonecraft.minion.ai;

import java.util.EnumSet;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1314;
import net.minecraft.class_1352;
import net.minecraft.class_1366;
import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.bratadex.bonecraft.entity.MinionEntity;
import net.bratadex.bonecraft.minion.job.FollowerBehaviour;

import org.jetbrains.annotations.Nullable;

public final class MinionAi {
	private static final double MIN_DIRECTION_LENGTH_SQUARED = 0.001;
	/**
	 * Compared against squared distances, so a follower counts as far from its owner once the
	 * distance is beyond 30 (30 × 30 = 900).
	 */
	private static final double FOLLOWER_SAFE_DISTANCE_SQUARED = 30.0 * 30.0;

	private MinionAi() {
	}

	/**
	 * Passive minions only fight back against their own attacker or, while following their owner,
	 * against whoever the owner fights; other minions of the same owner are never engaged.
	 */
	public static boolean canEngageTarget(class_1308 mob, class_1309 target) {
		if (!(mob instanceof MinionEntity minion) || !minion.isPassive()) {
			// Mobs that are not minions, and minions that are not passive, may engage any target.
			return true;
		}
		// Minions of the same owner are never engaged, not even when they hit this minion.
		if (target instanceof MinionEntity attackerMinion
				&& minion.method_35057() instanceof class_1657 minionOwner
				&& attackerMinion.isOwner(minionOwner)) {
			return false;
		}
		// Otherwise a passive minion may strike back at whatever method_6065 returns for itself.
		if (target.equals(mob.method_6065())) {
			return true;
		}
		// Follower branch: a passive follower joins in against the owner's own method_6065 or
		// method_6052 result, but never against a minion of that same owner.
		if (mob instanceof MinionEntity targetMinionOwner
				&& targetMinionOwner.getActiveJob() instanceof FollowerBehaviour
				&& targetMinionOwner.method_35057() instanceof class_1657 owner) {
			if (target instanceof MinionEntity targetMinion && targetMinion.isOwner(owner)) {
				return false;
			}
			return target.equals(owner.method_6065()) || target.equals(owner.method_6052());
		}
		// A passive minion that is not following and was not hit by this target ignores it.
		return false;
	}

	public static class_1352 melee(class_1314 mob, double speed, boolean pauseWhenIdle, double reachBonus) {
		// The reach bonus is always on in this overload.
		return melee(mob, speed, pauseWhenIdle, reachBonus, () -> true);
	}

	public static class_1352 melee(class_1314 mob, double speed, boolean pauseWhenIdle, double reachBonus,
			BooleanSupplier reachBonusEnabled) {
		// reachBonusEnabled is asked again on every reach test, so the bonus can switch on and off
		// while the goal runs.
		return new WeaponMeleeAttackGoal(mob, speed, pauseWhenIdle, reachBonus, reachBonusEnabled,
				target -> canEngageTarget(mob, target));
	}

	public static class_1352 melee(class_1314 mob, double speed, boolean pauseWhenIdle, double reachBonus,
			Predicate<class_1309> canAttack) {
		// The caller's predicate only runs for targets that canEngageTarget already allows,
		// because && short-circuits.
		return new WeaponMeleeAttackGoal(mob, speed, pauseWhenIdle, reachBonus, () -> true,
				target -> canEngageTarget(mob, target) && canAttack.test(target));
	}

	public static class_1352 hybridCombat(
			class_1314 mob,
			double speed,
			double meleeRange,
			double rangedRange,
			int meleeCooldown,
			int rangedCooldownMin,
			int rangedCooldownMax,
			BooleanSupplier rangedAvailable,
			RangedAttack rangedAttack,
			@Nullable RangedMovement rangedMovement,
			BooleanSupplier enabled
	) {
		return new HybridCombatGoal(mob, speed, meleeRange, rangedRange, meleeCooldown, rangedCooldownMin,
				rangedCooldownMax, rangedAvailable, rangedAttack, rangedMovement, enabled);
	}

	public static class_1352 fleeWhenHurt(class_1314 mob, double startHealthRatio, double endHealthRatio, double speed) {
		return fleeWhenHurt(mob, startHealthRatio, endHealthRatio, speed, null);
	}

	public static class_1352 fleeWhenHurt(class_1314 mob, double startHealthRatio, double endHealthRatio, double speed,
			@Nullable Consumer<class_1309> fleeAttack) {
		return new LowHealthFleeGoal(mob, startHealthRatio, endHealthRatio, speed, 10.0, fleeAttack);
	}

	@FunctionalInterface
	public interface RangedAttack {
		void attack(class_1309 target);
	}

	@FunctionalInterface
	public interface RangedMovement {
		void move(class_1309 target, int ticksSinceLastShot);
	}

	private static final class WeaponMeleeAttackGoal extends class_1366 {
		private final double reachBonus;
		private final BooleanSupplier reachBonusEnabled;
		private final Predicate<class_1309> canAttack;

		private WeaponMeleeAttackGoal(class_1314 mob, double speed, boolean pauseWhenIdle, double reachBonus,
				BooleanSupplier reachBonusEnabled, Predicate<class_1309> canAttack) {
			super(mob, speed, pauseWhenIdle);
			this.reachBonus = reachBonus;
			this.reachBonusEnabled = reachBonusEnabled;
			this.canAttack = canAttack;
		}

		@Override
		public boolean method_6264() {
			// Start and continue use the same test, so the goal drops a target as soon as it dies
			// or the filter stops allowing it.
			class_1309 target = this.field_6503.method_5968();
			return target != null && target.method_5805() && this.canAttack.test(target);
		}

		@Override
		public boolean method_6266() {
			class_1309 target = this.field_6503.method_5968();
			return target != null && target.method_5805() && this.canAttack.test(target);
		}

		@Override
		protected boolean method_53715(class_1309 target) {
			// Minecraft asks this before each hit, so the reach is tested here against getAttackReachSqr.
			return this.method_28347() && this.field_6503.method_5858(target) <= getAttackReachSqr(target)
					&& this.field_6503.method_6057(target);
		}

		protected double getAttackReachSqr(class_1309 target) {
			// Base reach as a squared distance. Example: a mob with method_17681 of 0.6 gives (0.6
			// × 2)² = 1.44, and a target with 0.6 raises it to 2.04.
			double maxAttackDistance = this.field_6503.method_17681() * 2.0F * this.field_6503.method_17681() * 2.0F;
			maxAttackDistance += (double) target.method_17681();
			if (!this.reachBonusEnabled.getAsBoolean()) {
				return maxAttackDistance;
			}
			// The bonus is added to the linear reach and then squared again. Continuing the
			// example, sqrt(2.04) ≈ 1.43, plus a bonus of 1.0 gives 2.43, so the squared reach is
			// about 5.9.
			double baseReach = Math.sqrt(maxAttackDistance);
			double boostedReach = baseReach + this.reachBonus;
			return boostedReach * boostedReach;
		}
	}

	private static final class HybridCombatGoal extends class_1352 {
		private final class_1314 mob;
		private final double speed;
		private final double meleeRangeSquared;
		private final double rangedRangeSquared;
		private final double meleeRange;
		private final double rangedRange;
		private final int meleeCooldown;
		private final int rangedCooldownMin;
		private final int rangedCooldownMax;
		private final BooleanSupplier rangedAvailable;
		private final RangedAttack rangedAttack;
		private final RangedMovement rangedMovement;
		private final BooleanSupplier enabled;
		/**
		 * Ticks left before the next attack; melee and ranged attacks share this counter.
		 */
		private int cooldownTicks;
		/**
		 * Passed to rangedMovement so a caller can vary its movement with the time since the last
		 * shot.
		 */
		private int ticksSinceLastShot;

		private HybridCombatGoal(
				class_1314 mob,
				double speed,
				double meleeRange,
				double rangedRange,
				int meleeCooldown,
				int rangedCooldownMin,
				int rangedCooldownMax,
				BooleanSupplier rangedAvailable,
				RangedAttack rangedAttack,
				@Nullable RangedMovement rangedMovement,
				BooleanSupplier enabled
		) {
			this.mob = mob;
			this.speed = speed;
			this.meleeRange = meleeRange;
			this.rangedRange = rangedRange;
			this.meleeRangeSquared = meleeRange * meleeRange;
			this.rangedRangeSquared = rangedRange * rangedRange;
			this.meleeCooldown = meleeCooldown;
			this.rangedCooldownMin = rangedCooldownMin;
			this.rangedCooldownMax = rangedCooldownMax;
			this.rangedAvailable = rangedAvailable;
			this.rangedAttack = rangedAttack;
			this.rangedMovement = rangedMovement;
			this.enabled = enabled;
			this.method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
		}

		@Override
		public boolean method_6264() {
			// enabled is read every tick, so turning it off stops the goal at once.
			return this.enabled.getAsBoolean()
					&& canAttack(this.mob.method_5968())
					&& canEngageTarget(this.mob, this.mob.method_5968());
		}

		@Override
		public boolean method_6266() {
			return this.enabled.getAsBoolean()
					&& canAttack(this.mob.method_5968())
					&& canEngageTarget(this.mob, this.mob.method_5968());
		}

		@Override
		public void method_6269() {
			// Clearing both counters lets a new engagement attack on its first tick in range.
			this.cooldownTicks = 0;
			this.ticksSinceLastShot = 0;
		}

		@Override
		public void method_6270() {
			this.mob.method_5942().method_6340();
		}

		@Override
		public void method_6268() {
			class_1309 target = this.mob.method_5968();
			if (target == null) {
				return;
			}

			this.mob.method_5988().method_6226(target, 30.0F, 30.0F);
			double distanceSquared = this.mob.method_5858(target);
			boolean canAttackAtRange = this.rangedAvailable.getAsBoolean();
			// Beyond ranged range the goal only closes in; the counters are not touched, so a
			// pending cooldown waits until the target is back in range.
			if (distanceSquared > this.rangedRangeSquared) {
				this.mob.method_5942().method_6335(target, this.speed);
				return;
			}

			this.ticksSinceLastShot++;
			// While cooling down, a mob with a ranged attack and a movement callback lets that
			// callback move it; otherwise it walks until it is inside melee range.
			if (this.cooldownTicks > 0) {
				this.cooldownTicks--;
				if (canAttackAtRange && this.rangedMovement != null) {
					this.rangedMovement.move(target, this.ticksSinceLastShot);
				} else if (distanceSquared > this.meleeRangeSquared) {
					this.mob.method_5942().method_6335(target, this.speed);
				}
				return;
			}

			// With the cooldown at zero, a false method_6057 ends the tick, so the same check runs
			// again next tick.
			if (!this.mob.method_6057(target)) {
				return;
			}

			// When a ranged attack is available, nothing is swung inside melee range; the mob only
			// moves through rangedMovement, if one was given.
			if (canAttackAtRange && distanceSquared <= this.meleeRangeSquared) {
				if (this.rangedMovement != null) {
					this.rangedMovement.move(target, this.ticksSinceLastShot);
				}
				return;
			}
			if (distanceSquared <= this.meleeRangeSquared) {
				// The melee cooldown starts only when method_6121 reports success, so a failed
				// swing is retried next tick.
				if (this.mob.method_6121(target)) {
					this.cooldownTicks = this.meleeCooldown;
				}
				return;
			}

			// Without a ranged attack, a target between melee and ranged range is chased instead.
			if (!canAttackAtRange) {
				this.mob.method_5942().method_6335(target, this.speed);
				return;
			}
			this.rangedAttack.attack(target);
			this.cooldownTicks = rangedCooldown(distanceSquared);
			this.ticksSinceLastShot = 0;
		}

		private int rangedCooldown(double distanceSquared) {
			double distance = Math.sqrt(distanceSquared);
			// Scales the cooldown linearly between the two ranges. Example: melee 3, ranged 15,
			// min 20, max 60, distance 9 gives ratio 0.5 and 20 + 0.5 × 40 = 40 ticks; distances
			// at or under melee range clamp to 20.
			double ratio = Math.max(0.0, Math.min(1.0, (distance - this.meleeRange) / (this.rangedRange - this.meleeRange)));
			return (int) Math.floor(this.rangedCooldownMin + ratio * (this.rangedCooldownMax - this.rangedCooldownMin));
		}

		private static boolean canAttack(@Nullable class_1309 target) {
			return target != null && target.method_5805();
		}
	}

	private static final class LowHealthFleeGoal extends class_1352 {
		private final class_1314 mob;
		private final double startHealthRatio;
		private final double endHealthRatio;
		private final double speed;
		private final double fleeDistance;
		private final Consumer<class_1309> fleeAttack;
		/**
		 * Set in method_6269 and cleared in method_6270; method_6266 also requires it, so only a
		 * running flee can continue.
		 */
		private boolean fleeing;

		private LowHealthFleeGoal(
				class_1314 mob,
				double startHealthRatio,
				double endHealthRatio,
				double speed,
				double fleeDistance,
				@Nullable Consumer<class_1309> fleeAttack
		) {
			this.mob = mob;
			this.startHealthRatio = startHealthRatio;
			this.endHealthRatio = endHealthRatio;
			this.speed = speed;
			this.fleeDistance = fleeDistance;
			this.fleeAttack = fleeAttack;
			this.method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
		}

		@Override
		public boolean method_6264() {
			// Starting and stopping use different ratios. Example: with method_6063 at 20, start
			// 0.3 and end 0.6, fleeing begins below 6 and lasts until the value rises above 12;
			// exactly 12 keeps it going.
			return this.isFleeAllowed() && this.isBelow(this.startHealthRatio);
		}

		@Override
		public boolean method_6266() {
			return this.isFleeAllowed() && this.fleeing && !this.isAbove(this.endHealthRatio);
		}

		@Override
		public void method_6269() {
			this.fleeing = true;
		}

		@Override
		public void method_6270() {
			this.fleeing = false;
			this.mob.method_5942().method_6340();
		}

		@Override
		public void method_6268() {
			tryEatFavoriteFood();

			class_1309 target = this.mob.method_5968();
			// The fallback always returns a point, so fleeTarget is never null past this step.
			class_243 fleeTarget = getSafeTarget();
			if (fleeTarget == null) {
				fleeTarget = getFallbackFleeTarget();
			}
			this.mob.method_5988().method_6230(fleeTarget.field_1352, fleeTarget.field_1351, fleeTarget.field_1350,
					30.0F, 30.0F);
			this.mob.method_5942().method_6337(fleeTarget.field_1352, fleeTarget.field_1351, fleeTarget.field_1350,
					this.speed);

			// The mob keeps facing a live target while fleeing, but fleeAttack only fires at
			// targets canEngageTarget allows. The look at the target is requested after the look
			// at the flee point.
			if (this.fleeAttack != null && target != null && target.method_5805()) {
				if (canEngageTarget(this.mob, target)) {
					this.fleeAttack.accept(target);
				}
				this.mob.method_5988().method_6226(target, 30.0F, 30.0F);
			}
		}

		@Nullable
		private class_243 getSafeTarget() {
			if (!(this.mob instanceof MinionEntity minion)) {
				return null;
			}
			// A follower more than 30 from its owner runs back to the owner; a closer follower
			// falls through to the chest.
			if (minion.getActiveJob() instanceof FollowerBehaviour
					&& minion.method_35057() instanceof class_1657 player
					&& this.mob.method_5858(player) > FOLLOWER_SAFE_DISTANCE_SQUARED) {
				return player.method_19538();
			}
			if (!(this.mob.method_37908() instanceof class_3218 serverWorld)) {
				return null;
			}
			class_3218 chestWorld = minion.getAssignedChestWorld();
			class_2338 chestPos = minion.getAssignedChestPos();
			// The chest is used only when both chest world and position are set and the chest
			// world's key equals the mob's current world key.
			if (chestWorld == null || chestPos == null || !chestWorld.method_27983().equals(serverWorld.method_27983())) {
				return null;
			}
			// Built from chestPos.method_10084() rather than chestPos itself.
			return class_243.method_24955(chestPos.method_10084());
		}

		private class_243 getFallbackFleeTarget() {
			class_1309 threat = getThreat();
			if (threat != null) {
				class_243 away = this.mob.method_19538().method_1020(threat.method_19538());
				// When the mob and the threat are nearly at the same spot, the difference is too
				// short to normalize, so a random horizontal direction with parts in [-0.5, 0.5)
				// takes its place.
				if (away.method_1027() < MIN_DIRECTION_LENGTH_SQUARED) {
					away = new class_243(
							this.mob.method_59922().method_43058() - 0.5,
							0.0,
							this.mob.method_59922().method_43058() - 0.5
					);
				}
				// Normalizing and then scaling by fleeDistance (10 from the factory) puts the
				// point 10 away from the mob, directly opposite the threat.
				return this.mob.method_19538().method_1019(away.method_1029().method_1021(this.fleeDistance));
			}
			// With no threat, a random offset is picked using method_16436 with the pairs
			// ±fleeDistance on the two horizontal axes and ±1 on the vertical axis.
			return this.mob.method_19538().method_1031(
					class_3532.method_16436(this.mob.method_59922().method_43058(), -this.fleeDistance, this.fleeDistance),
					class_3532.method_16436(this.mob.method_59922().method_43058(), -1.0, 1.0),
					class_3532.method_16436(this.mob.method_59922().method_43058(), -this.fleeDistance, this.fleeDistance)
			);
		}

		private void tryEatFavoriteFood() {
			// While field_5924 is present the method returns early. The same effect is applied for
			// 80 ticks after each meal, so this spaces out the meals.
			if (!(this.mob instanceof MinionEntity minion)
					|| this.mob.method_6059(class_1294.field_5924)) {
				return;
			}
			// Takes the first non-empty pocket stack whose item is in the favourite foods and
			// shrinks it by one; nothing happens if there is none.
			minion.getPocketInventory().stream()
					.filter(stack -> !stack.method_7960() && minion.getFavoriteFoods().contains(stack.method_7909()))
					.findFirst()
					.ifPresent(stack -> {
						stack.method_7934(1);
						this.mob.method_6025(1.0F);
						this.mob.method_6092(new class_1293(class_1294.field_5924, 80, 0));
						this.mob.method_5783(class_3417.field_20614, 1.0F,
								0.9F + this.mob.method_59922().method_43057() * 0.2F);
					});
		}

		private boolean isAbove(double healthRatio) {
			return this.mob.method_6032() > this.mob.method_6063() * healthRatio;
		}

		private boolean isBelow(double healthRatio) {
			return this.mob.method_6032() < this.mob.method_6063() * healthRatio;
		}

		private boolean isFleeAllowed() {
			// Mobs that are not minions may always flee; minions ask isFleeAllowed every tick,
			// through both method_6264 and method_6266.
			return !(this.mob instanceof MinionEntity minion) || minion.isFleeAllowed();
		}

		@Nullable
		private class_1309 getThreat() {
			// The living target comes first, then the living method_6065 result; null sends the
			// mob to a random point instead.
			class_1309 target = this.mob.method_5968();
			if (target != null && target.method_5805()) {
				return target;
			}
			class_1309 attacker = this.mob.method_6065();
			return attacker != null && attacker.method_5805() ? attacker : null;
		}
	}
}
