// Stand-in for Minecraft's EntityCollisionContext: Minecraft can't be had here.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

public class EntityCollisionContext implements CollisionContext {
    static final CollisionContext EMPTY = new EntityCollisionContext(null);
    private final Entity entity;

    protected EntityCollisionContext(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() { return this.entity; }

    @Override
    public boolean isDescending() { return this.entity != null && this.entity.isShiftKeyDown(); }

    @Override
    public boolean isAbove(VoxelShape shape, BlockPos pos, boolean canAscend) {
        if (this.entity == null || shape.isEmpty()) return false;
        return this.entity.getY() > pos.getY() + shape.max(net.minecraft.core.Direction.Axis.Y) - 1.0E-5;
    }
}
