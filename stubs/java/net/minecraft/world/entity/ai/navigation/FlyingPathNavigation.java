// Stand-in for Minecraft's FlyingPathNavigation: Minecraft can't be had here.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class FlyingPathNavigation extends PathNavigation {
    private boolean canOpenDoors;
    private boolean canPassDoors = true;

    public FlyingPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    @Override
    protected boolean reached(Vec3 target) {
        double reach = Math.max(this.maxDistanceToWaypoint, this.mob.getBbWidth() / 2.0F);
        return this.mob.position().distanceToSqr(target) < reach * reach;
    }

    public void setCanOpenDoors(boolean canOpenDoors) {
        // In this stub the flag is only stored and no movement reads it, while Minecraft passes it
        // to path finding.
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
}
