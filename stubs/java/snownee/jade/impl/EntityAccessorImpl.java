// Stand-in for Jade's EntityAccessorImpl: Jade can't be had here.
package snownee.jade.impl;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import snownee.jade.api.EntityAccessor;

/**
 * Keeps only the level and entity; Jade's accessor also returns the hit.
 */
public class EntityAccessorImpl implements EntityAccessor {
    private final Level level;
    private final Entity entity;

    public EntityAccessorImpl(Level level, EntityHitResult hit) {
        this.level = level;
        this.entity = hit.getEntity();
    }

    @Override
    public Level getLevel() {
        return level;
    }

    @Override
    public Entity getEntity() {
        return entity;
    }
}
