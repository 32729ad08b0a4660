// Stand-in for Minecraft's RestrictSunGoal: Minecraft can't be had here.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;

public class RestrictSunGoal extends Goal {
    private final PathfinderMob mob;

    public RestrictSunGoal(PathfinderMob mob) {
        this.mob = mob;
    }

    @Override
    public boolean canUse() {
        return this.mob.level().isDay() && this.mob.getItemBySlot(EquipmentSlot.HEAD).isEmpty() && GoalUtils.hasGroundPathNavigation(this.mob);
    }

    @Override
    public void start() {
        // Navigation that is not ground navigation is skipped here, while Minecraft casts it and
        // would throw.
        if (this.mob.getNavigation() instanceof GroundPathNavigation navigation) {
            navigation.setAvoidSun(true);
        }
    }

    @Override
    public void stop() {
        if (GoalUtils.hasGroundPathNavigation(this.mob) && this.mob.getNavigation() instanceof GroundPathNavigation navigation) {
            navigation.setAvoidSun(false);
        }
    }
}
