package net.bratadex.bonecraft.minion.job;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1314;
import net.minecraft.class_1352;
import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.bratadex.bonecraft.entity.MinionEntity;
import net.bratadex.bonecraft.entity.MinionStatus;

import org.jetbrains.annotations.Nullable;

/**
 * The "follow the owner" behaviour. The minion keeps close to its owner and
 * fights whoever attacks it or the owner, or whatever the owner is attacking.
 */
public final class FollowerBehaviour extends JobBehaviour {
    /**
     * Following starts beyond 3 blocks, compared squared as 9.
     */
    private static final double MOVE_DISTANCE_SQUARED = 3.0D * 3.0D;

    /**
     * Following stops inside 2.5 blocks (6.25 squared). Between 2.5 and 3 blocks the minion holds
     * position, so it does not jitter at a single threshold.
     */
    private static final double STOP_DISTANCE_SQUARED = 2.5D * 2.5D;

    private static final double MOVE_SPEED = 1.1D;


    private static final double COMBAT_DISTANCE_SQUARED = 2.5D * 2.5D;

    public FollowerBehaviour(class_1314 entity) {
        super(entity,
                class_1352.class_4134.field_18405, class_1352.class_4134.field_18406);
    }

    @Override
    public void performTask(@Nullable class_2338 taskBlock, @Nullable class_1297 visualTarget) {
        if (visualTarget instanceof class_1657 owner) {
            // A legal combat target takes precedence over following.
            class_1309 combatTarget = getCombatTarget(owner);
            if (combatTarget != null) {
                engageCombatTarget(combatTarget);
                return;
            }

            // Not in combat: clear any stale target.
            entity.method_5980(null);

            // This is a squared distance, compared against the squared constants above.
            double distance = entity.method_5858(owner);
            if (distance > MOVE_DISTANCE_SQUARED) {
                entity.method_5988().method_6226(owner, 10.0F, entity.method_20240());
                entity.method_5942().method_6335(owner, MOVE_SPEED);
            } else if (distance < STOP_DISTANCE_SQUARED) {
                entity.method_5942().method_6340();
            } else {
                // In the dead-band: hold position, keep eyes on owner.
                entity.method_5988().method_6226(owner, 10.0F, entity.method_20240());
            }
        } else {
            // No owner to follow: stand still and drop any target.
            entity.method_5942().method_6340();
            entity.method_5980(null);
        }
    }

    private void engageCombatTarget(class_1309 combatTarget) {
        entity.method_5980(combatTarget);
        entity.method_5988().method_6226(combatTarget, 10.0F, entity.method_20240());

        double distance = entity.method_5858(combatTarget);
        // The minion closes to 2.5 blocks of its target and then stops moving.
        if (distance > COMBAT_DISTANCE_SQUARED) {
            entity.method_5942().method_6335(combatTarget, MOVE_SPEED);
        } else {
            entity.method_5942().method_6340();
        }
    }

    /**
     * Finds a combat target that this follower may engage.
     *
     * <p>The minion's own attacker comes first, then whoever attacked the owner,
     * then whatever the owner is attacking. The owner and minions owned by the
     * owner are never chosen.</p>
     */
    private @Nullable class_1309 getCombatTarget(class_1657 owner) {
        class_1309 defendTarget = getSelfDefenseTarget(owner);
        if (defendTarget != null) {
            return defendTarget;
        }

        class_1309 ownerAttacker = getCombatTarget(owner.method_6065(), owner);
        if (ownerAttacker != null) {
            return ownerAttacker;
        }

        return getCombatTarget(owner.method_6052(), owner);
    }

    private @Nullable class_1309 getSelfDefenseTarget(class_1657 owner) {
        return getCombatTarget(entity.method_6065(), owner);
    }

    /**
     * Rejects a null candidate, one failing the method_5805 check, the minion itself, the owner,
     * and minions whose isOwner accepts this owner. With a null owner only the first three checks
     * apply.
     */
    private @Nullable class_1309 getCombatTarget(@Nullable class_1309 candidate, @Nullable class_1657 owner) {
        if (candidate == null
                || !candidate.method_5805()
                || candidate.equals(entity)) {
            return null;
        }

        if (owner != null && owner.equals(candidate)) {
            return null;
        }

        if (owner != null
                && candidate instanceof MinionEntity other
                && other.isOwner(owner)) {
            return null;
        }

        return candidate;
    }

    @Override
    public MinionStatus getStatus() {
        return MinionStatus.FOLLOWING;
    }

    @Override
    @Nullable
    protected class_1297 getTaskEntity() {
        // The owner is the task entity only when this entity is a MinionEntity.
        return entity instanceof MinionEntity minion ? minion.method_35057() : null;
    }
}
