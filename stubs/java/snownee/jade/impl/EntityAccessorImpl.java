// Stand-in for Jade's EntityAccessorImpl: Jade can't be had here.
package snownee.jade.impl;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import snownee.jade.api.EntityAccessor;

public class EntityAccessorImpl implements EntityAccessor {
    private final Level level;
    private final Player player;
    private final EntityHitResult hit;

    public EntityAccessorImpl(Level level, Player player, EntityHitResult hit) {
        this.level = level;
        this.player = player;
        this.hit = hit;
    }

    @Override
    public Level getLevel() {
        return level;
    }

    @Override
    public Player getPlayer() {
        return player;
    }

    @Override
    public EntityHitResult getHitResult() {
        return hit;
    }

    @Override
    public Entity getEntity() {
        return hit.getEntity();
    }
}
