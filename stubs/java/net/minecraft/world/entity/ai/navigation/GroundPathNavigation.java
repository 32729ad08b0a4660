// Stand-in for Minecraft's GroundPathNavigation: Minecraft can't be had here.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class GroundPathNavigation extends PathNavigation {
    private boolean avoidSun;
    private boolean canOpenDoors;
    private boolean canPassDoors = true;

    public GroundPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    /** No path leads a walker to a spot with nothing to stand on within a few blocks under it. */
    @Override
    protected boolean canMoveTo(double x, double y, double z) {
        BlockPos pos = BlockPos.containing(x, y, z);
        for (int down = 0; down <= 4; down++) {
            if (!this.level.getBlockState(pos.below(down)).isAir()) {
                return true;
            }
        }
        return false;
    }

    public void setAvoidSun(boolean avoidSun) {
        this.avoidSun = avoidSun;
    }

    public boolean isAvoidingSun() {
        return this.avoidSun;
    }

    public void setCanOpenDoors(boolean canOpenDoors) {
        this.canOpenDoors = canOpenDoors;
    }

    public boolean canOpenDoors() {
        return this.canOpenDoors;
    }

    public void setCanPassDoors(boolean canPassDoors) {
        this.canPassDoors = canPassDoors;
    }

    public boolean canPassDoors() {
        return this.canPassDoors;
    }

    public void setCanWalkOverFences(boolean canWalkOverFences) {
    }
}
