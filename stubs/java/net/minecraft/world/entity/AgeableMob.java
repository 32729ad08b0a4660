// Stand-in for Minecraft's AgeableMob: Minecraft can't be had here.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Age runs from negative (baby) up to zero and from positive down to zero, flipping the baby flag
 * where it crosses zero. Unlike Minecraft, ageUp does not switch to forcedAge on reaching zero,
 * and a change of the baby flag does not refresh the dimensions.
 */
public abstract class AgeableMob extends PathfinderMob {
    private static final EntityDataAccessor<Boolean> DATA_BABY_ID = SynchedEntityData.defineId(AgeableMob.class, EntityDataSerializers.BOOLEAN);
    public static final int BABY_START_AGE = -24000;

    protected int age;
    protected int forcedAge;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    @Nullable
    public abstract AgeableMob getBreedOffspring(ServerLevel level, AgeableMob otherParent);

    /** The breed-offspring method under its intermediary name, which the mapping table keeps: it calls getBreedOffspring. */
    @Nullable
    public AgeableMob method_5613(ServerLevel level, AgeableMob otherParent) {
        return this.getBreedOffspring(level, otherParent);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_BABY_ID, false);
    }

    public boolean canBreed() {
        return false;
    }

    public int getAge() {
        return this.age;
    }

    public void setAge(int age) {
        int old = this.getAge();
        this.age = age;
        if ((old < 0 && age >= 0) || (old >= 0 && age < 0)) {
            this.entityData.set(DATA_BABY_ID, age < 0);
            this.ageBoundaryReached();
        }
    }

    public void ageUp(int amount) {
        int newAge = this.getAge() + amount * 20;
        if (newAge > 0) {
            newAge = 0;
        }
        this.setAge(newAge);
    }

    protected void ageBoundaryReached() {
    }

    @Override
    public boolean isBaby() {
        return this.getAge() < 0;
    }

    @Override
    public void setBaby(boolean baby) {
        this.setAge(baby ? BABY_START_AGE : 0);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (this.isAlive()) {
            int current = this.getAge();
            if (current < 0) {
                this.setAge(current + 1);
            } else if (current > 0) {
                this.setAge(current - 1);
            }
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("Age", this.getAge());
        tag.putInt("ForcedAge", this.forcedAge);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        this.setAge(tag.getInt("Age"));
        this.forcedAge = tag.getInt("ForcedAge");
    }
}
