// Stand-in for Minecraft's ProjectileUtil: Minecraft can't be had here.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    /** What the projectile would hit moving by its current motion this tick: an entity first, else a block. */
    public static HitResult getHitResultOnMoveVector(Entity projectile, Predicate<Entity> filter) {
        Vec3 motion = projectile.getDeltaMovement();
        Level level = projectile.level();
        Vec3 from = projectile.position();
        Vec3 to = from.add(motion);
        HitResult hit = level.clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
        if (hit.getType() != HitResult.Type.MISS) {
            to = hit.getLocation();
        }
        EntityHitResult entityHit = getEntityHitResult(level, projectile, from, to,
                projectile.getBoundingBox().expandTowards(motion).inflate(1.0), filter);
        return entityHit != null ? entityHit : hit;
    }

    @Nullable
    public static EntityHitResult getEntityHitResult(Level level, Entity projectile, Vec3 startVec, Vec3 endVec,
            AABB boundingBox, Predicate<Entity> filter) {
        double best = Double.MAX_VALUE;
        Entity hitEntity = null;
        Vec3 hitLocation = null;
        for (Entity candidate : level.getEntities(projectile, boundingBox, filter)) {
            AABB box = candidate.getBoundingBox().inflate(0.3);
            Optional<Vec3> clip = box.contains(startVec) ? Optional.of(startVec) : box.clip(startVec, endVec);
            if (clip.isPresent()) {
                double distance = startVec.distanceToSqr(clip.get());
                if (distance < best) {
                    best = distance;
                    hitEntity = candidate;
                    hitLocation = clip.get();
                }
            }
        }
        return hitEntity == null ? null : new EntityHitResult(hitEntity, hitLocation);
    }
}
