/*
 * Small static helpers that job ticks combine: an anchor falls back to the mob's own block, a
 * random wander block is drawn around that anchor, closeness is tested against the block's centre,
 * and moving turns the head and starts a path together.
 */
package net.bratadex.bonecraft.minion.job;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Shared helpers for job behaviours so each job can reuse the same simple movement/targeting logic.
 */
final class JobBehaviourSupport {

    private JobBehaviourSupport() {
    }

    static BlockPos resolveAnchor(PathfinderMob entity, @Nullable BlockPos anchor) {

        // A null anchor falls back to the block the mob is standing in.
        return anchor != null ? anchor : entity.blockPosition();

    }

    static void moveToward(PathfinderMob entity, Vec3 target, double speed) {

        entity.getLookControl().setLookAt(target.x, target.y, target.z, 10.0F, entity.getHeadRotSpeed());
        entity.getNavigation().moveTo(target.x, target.y, target.z, speed);

    }

    static BlockPos pickWanderTarget(PathfinderMob entity, BlockPos anchor, int radius) {

        // nextInt(2r + 1) - r spans -r to r inclusive; for r = 4 that is nextInt(9) - 4, giving -4
        // to 4. Height varies only by -1, 0 or +1.
        int xOffset = entity.getRandom().nextInt(radius * 2 + 1) - radius;
        int zOffset = entity.getRandom().nextInt(radius * 2 + 1) - radius;
        int yOffset = entity.getRandom().nextInt(3) - 1;
        return new BlockPos(anchor.getX() + xOffset, anchor.getY() + yOffset, anchor.getZ() + zOffset);

    }

    static boolean isNear(PathfinderMob entity, BlockPos target, double distanceSquared) {

        // Compares squared distances, so callers pass a squared radius: 1.5 means about 1.22
        // blocks.
        return entity.distanceToSqr(Vec3.atCenterOf(target)) <= distanceSquared;

    }

}
