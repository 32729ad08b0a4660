// Stand-in for Minecraft's ExperienceOrb: Minecraft can't be had here.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.level.Level;

public class ExperienceOrb extends Entity {
    private static final int LIFETIME = 6000;

    private int age;
    private int value;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> entityType, Level level) {
        super(entityType, level);
    }

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(EntityType.EXPERIENCE_ORB, level);
        this.setPos(x, y, z);
        this.setYRot((float) (this.random.nextDouble() * 360.0));
        this.setDeltaMovement((this.random.nextDouble() * 0.2 - 0.1) * 2.0, this.random.nextDouble() * 0.2 * 2.0,
                (this.random.nextDouble() * 0.2 - 0.1) * 2.0);
        this.value = value;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Here an orb only falls, slides and vanishes after 6000 ticks; Minecraft's also drifts toward
     * a nearby player, merges with other orbs and is picked up.
     */
    @Override
    public void tick() {
        super.tick();
        if (!this.isNoGravity()) {
            this.setDeltaMovement(this.getDeltaMovement().add(0.0, -0.03, 0.0));
        }
        this.move(MoverType.SELF, this.getDeltaMovement());
        this.setDeltaMovement(this.getDeltaMovement().scale(this.onGround() ? 0.6 * 0.98 : 0.98));
        if (++this.age >= LIFETIME) {
            this.discard();
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag compound) {
        compound.putShort("Age", (short) this.age);
        compound.putShort("Value", (short) this.value);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag compound) {
        this.age = compound.getShort("Age");
        this.value = compound.getShort("Value");
    }
}
