// Stand-in for Minecraft's FishingHook: Minecraft can't be had here.
package net.minecraft.world.entity.projectile;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class FishingHook extends Projectile {
    public FishingHook(EntityType<? extends FishingHook> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    /** A hook whose player is gone, dead or more than 32 blocks away is removed; otherwise it sinks and drifts. */
    @Override
    public void tick() {
        super.tick();
        if (!(this.getOwner() instanceof Player owner) || !owner.isAlive() || this.distanceToSqr(owner) > 1024.0) {
            if (!this.level().isClientSide) {
                this.discard();
            }
            return;
        }
        if (!this.isNoGravity()) {
            this.setDeltaMovement(this.getDeltaMovement().add(0.0, -0.03, 0.0));
        }
        this.move(MoverType.SELF, this.getDeltaMovement());
        this.setDeltaMovement(this.getDeltaMovement().scale(0.92));
    }
}
