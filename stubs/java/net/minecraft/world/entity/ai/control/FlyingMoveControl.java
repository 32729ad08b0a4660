// Stand-in for Minecraft's FlyingMoveControl: Minecraft can't be had here.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Flies the mob in a straight step toward the wanted position. */
public class FlyingMoveControl extends MoveControl {
    private final int maxTurn;
    private final boolean hoversInPlace;

    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
        this.maxTurn = maxTurn;
        this.hoversInPlace = hoversInPlace;
    }

    @Override
    public void tick() {
        if (this.operation == MoveControl.Operation.MOVE_TO) {
            this.operation = MoveControl.Operation.WAIT;
            this.mob.setNoGravity(true);
            double dx = this.wantedX - this.mob.getX();
            double dy = this.wantedY - this.mob.getY();
            double dz = this.wantedZ - this.mob.getZ();
            double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
            // This stub tests the plain distance against this threshold, whereas Minecraft's
            // FlyingMoveControl tests the squared distance.
            if (distance < 2.5000003E-7F) {
                this.mob.setYya(0.0F);
                this.mob.setZza(0.0F);
                return;
            }
            double horizontal = Math.sqrt(dx * dx + dz * dz);
            double base = this.mob.onGround() ? this.mob.getAttributeValue(Attributes.MOVEMENT_SPEED)
                    : (this.mob.getAttributes().hasAttribute(Attributes.FLYING_SPEED) ? this.mob.getAttributeValue(Attributes.FLYING_SPEED)
                    : this.mob.getAttributeValue(Attributes.MOVEMENT_SPEED));
            // This stub caps the speed at the remaining distance, which Minecraft's control does
            // not do.
            double speed = Math.min(this.speedModifier * base, distance);
            if (horizontal > 1.0E-5) {
                // This stub sets the yaw at once and never reads maxTurn, whereas Minecraft turns
                // the yaw by at most 90 degrees a tick and the pitch by at most maxTurn.
                float yaw = (float) (Mth.atan2(dz, dx) * 180.0F / (float) Math.PI) - 90.0F;
                this.mob.setYRot(yaw);
                this.mob.setYBodyRot(yaw);
            }
            this.mob.setSpeed((float) speed);
            this.mob.setZza((float) (speed * horizontal / distance));
            this.mob.setYya((float) (speed * dy / distance));
            this.mob.setXxa(0.0F);
        } else {
            if (!this.hoversInPlace) {
                this.mob.setNoGravity(false);
            }
            this.mob.setYya(0.0F);
            this.mob.setZza(0.0F);
            this.mob.setXxa(0.0F);
        }
    }
}
