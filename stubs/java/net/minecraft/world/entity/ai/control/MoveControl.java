// Stand-in for Minecraft's MoveControl: Minecraft can't be had here.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Walks the mob in a straight step toward the wanted position. */
public class MoveControl implements Control {
    protected final Mob mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected double speedModifier;
    protected float strafeForwards;
    protected float strafeRight;
    protected MoveControl.Operation operation = MoveControl.Operation.WAIT;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    public boolean hasWanted() {
        return this.operation == MoveControl.Operation.MOVE_TO;
    }

    public double getSpeedModifier() {
        return this.speedModifier;
    }

    public void setWantedPosition(double x, double y, double z, double speed) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.speedModifier = speed;
        if (this.operation != MoveControl.Operation.JUMPING) {
            this.operation = MoveControl.Operation.MOVE_TO;
        }
    }

    public void strafe(float forwards, float right) {
        this.operation = MoveControl.Operation.STRAFE;
        this.strafeForwards = forwards;
        this.strafeRight = right;
        this.speedModifier = 0.25;
    }

    protected float movementSpeed() {
        return (float) (this.speedModifier * this.mob.getAttributeValue(Attributes.MOVEMENT_SPEED));
    }

    public void tick() {
        if (this.operation == MoveControl.Operation.STRAFE) {
            // Minecraft also checks that this strafe step lands on walkable ground and otherwise
            // moves straight forward; this stub strafes without that check.
            float speed = this.movementSpeed();
            float forwards = this.strafeForwards;
            float right = this.strafeRight;
            float length = Mth.sqrt(forwards * forwards + right * right);
            if (length < 1.0F) {
                length = 1.0F;
            }
            this.mob.setSpeed(speed);
            this.mob.setZza(forwards / length * speed);
            this.mob.setXxa(right / length * speed);
            this.operation = MoveControl.Operation.WAIT;
        } else if (this.operation == MoveControl.Operation.MOVE_TO) {
            this.operation = MoveControl.Operation.WAIT;
            double dx = this.wantedX - this.mob.getX();
            double dz = this.wantedZ - this.mob.getZ();
            double dy = this.wantedY - this.mob.getY();
            double horizontal = Math.sqrt(dx * dx + dz * dz);
            if (horizontal * horizontal + dy * dy < 2.5000003E-7F) {
                this.mob.setZza(0.0F);
                return;
            }
            float yaw = (float) (Mth.atan2(dz, dx) * 180.0F / (float) Math.PI) - 90.0F;
            // Minecraft turns the mob at most 90 degrees per tick toward this yaw and uses the
            // full movement speed; this stub sets yaw and body yaw at once and caps speed at the
            // remaining horizontal distance.
            this.mob.setYRot(yaw);
            this.mob.setYBodyRot(yaw);
            float speed = (float) Math.min(this.movementSpeed(), horizontal);
            this.mob.setSpeed(speed);
            this.mob.setZza(speed);
            this.mob.setXxa(0.0F);
            if (dy > this.mob.maxUpStep() && horizontal < Math.max(1.0F, this.mob.getBbWidth())) {
                this.mob.getJumpControl().jump();
                this.operation = MoveControl.Operation.JUMPING;
            }
        } else if (this.operation == MoveControl.Operation.JUMPING) {
            this.mob.setZza(this.movementSpeed());
            if (this.mob.onGround()) {
                this.operation = MoveControl.Operation.WAIT;
            }
        } else {
            this.mob.setZza(0.0F);
            this.mob.setXxa(0.0F);
        }
    }

    public double getWantedX() {
        return this.wantedX;
    }

    public double getWantedY() {
        return this.wantedY;
    }

    public double getWantedZ() {
        return this.wantedZ;
    }

    protected enum Operation {
        WAIT,
        MOVE_TO,
        STRAFE,
        JUMPING
    }
}
