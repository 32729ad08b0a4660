// Stand-in for Minecraft's EntityGetter: Minecraft can't be had here.
package net.minecraft.world.level;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;
import org.jetbrains.annotations.Nullable;

public interface EntityGetter {
    List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate);

    <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> predicate);

    default <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
        return this.getEntities(EntityTypeTest.forClass(type), box, predicate);
    }

    default <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return this.getEntitiesOfClass(type, box, e -> !e.isSpectator());
    }

    default List<Entity> getEntities(@Nullable Entity except, AABB box) {
        return this.getEntities(except, box, e -> !e.isSpectator());
    }

    List<? extends Player> players();

    @Nullable
    default Player getNearestPlayer(double x, double y, double z, double distance, @Nullable Predicate<Entity> predicate) {
        Player best = null;
        double bestSqr = -1.0;
        for (Player p : this.players()) {
            if (predicate != null && !predicate.test(p)) continue;
            double d = p.distanceToSqr(x, y, z);
            if ((distance < 0.0 || d < distance * distance) && (bestSqr == -1.0 || d < bestSqr)) {
                bestSqr = d;
                best = p;
            }
        }
        return best;
    }

    @Nullable
    default Player getNearestPlayer(Entity entity, double distance) {
        return this.getNearestPlayer(entity.getX(), entity.getY(), entity.getZ(), distance, false);
    }

    /** excludeCreative: also skip creative players (spectators are always skipped). */
    @Nullable
    default Player getNearestPlayer(double x, double y, double z, double distance, boolean excludeCreative) {
        Predicate<Entity> predicate = excludeCreative
                ? e -> !e.isSpectator() && !(e instanceof Player p && p.isCreative())
                : e -> !e.isSpectator();
        return this.getNearestPlayer(x, y, z, distance, predicate);
    }

    @Nullable
    default Player getNearestPlayer(net.minecraft.world.entity.ai.targeting.TargetingConditions conditions,
            net.minecraft.world.entity.LivingEntity target, double x, double y, double z) {
        return this.getNearestEntity(this.players(), conditions, target, x, y, z);
    }

    @Nullable
    default <T extends net.minecraft.world.entity.LivingEntity> T getNearestEntity(List<? extends T> entities,
            net.minecraft.world.entity.ai.targeting.TargetingConditions conditions,
            @Nullable net.minecraft.world.entity.LivingEntity target, double x, double y, double z) {
        double best = -1.0;
        T nearest = null;
        for (T entity : entities) {
            if (conditions.test(target, entity)) {
                double d = entity.distanceToSqr(x, y, z);
                if (best == -1.0 || d < best) {
                    best = d;
                    nearest = entity;
                }
            }
        }
        return nearest;
    }

    @Nullable
    default Player getPlayerByUUID(UUID uuid) {
        for (Player p : this.players()) {
            if (uuid.equals(p.getUUID())) return p;
        }
        return null;
    }
}
