// Stand-in for Minecraft's Wolf: Minecraft can't be had here.
package net.minecraft.world.entity.animal;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class Wolf extends TamableAnimal {
    private static final EntityDataAccessor<Integer> DATA_COLLAR_COLOR = SynchedEntityData.defineId(Wolf.class, EntityDataSerializers.INT);
    /** The pale wolf, Minecraft's default variant; the only one the stand-in has. */
    private static final WolfVariant PALE = new WolfVariant(
            ResourceLocation.withDefaultNamespace("textures/entity/wolf/wolf.png"),
            ResourceLocation.withDefaultNamespace("textures/entity/wolf/wolf_tame.png"),
            ResourceLocation.withDefaultNamespace("textures/entity/wolf/wolf_angry.png"));

    /**
     * One fixed holder outside any registry here, unlike Minecraft, where the variant is synced
     * entity data picked from a registry by biome at spawn.
     */
    private Holder<WolfVariant> variant = Holder.direct(PALE);

    public Wolf(EntityType<? extends Wolf> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(1, new FloatGoal(this));
        this.goalSelector.addGoal(5, new MeleeAttackGoal(this, 1.0, true));
        this.goalSelector.addGoal(10, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(10, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(7, new NearestAttackableTargetGoal<>(this, AbstractSkeleton.class, false));
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MOVEMENT_SPEED, 0.3F)
                .add(Attributes.MAX_HEALTH, 8.0)
                .add(Attributes.ATTACK_DAMAGE, 4.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_COLLAR_COLOR, DyeColor.RED.getId());
    }

    public Holder<WolfVariant> getVariant() {
        return this.variant;
    }

    public void setVariant(Holder<WolfVariant> variant) {
        this.variant = variant;
    }

    public DyeColor getCollarColor() {
        return DyeColor.byId(this.entityData.get(DATA_COLLAR_COLOR));
    }

    private void setCollarColor(DyeColor color) {
        this.entityData.set(DATA_COLLAR_COLOR, color.getId());
    }

    public float getTailAngle() {
        // There is no angry case here, unlike Minecraft, where an angry wolf gets a fixed raised
        // angle before the tame check.
        if (this.isTame()) {
            return (0.55F - (this.getMaxHealth() - this.getHealth()) / this.getMaxHealth() * 0.4F) * (float) Math.PI;
        }
        return (float) Math.PI / 5.0F;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        // Saves only the collar colour beyond the superclass, unlike Minecraft's Wolf, which also
        // saves its variant and anger.
        compound.putByte("CollarColor", (byte) this.getCollarColor().getId());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        if (compound.contains("CollarColor", 99)) {
            this.setCollarColor(DyeColor.byId(compound.getInt("CollarColor")));
        }
    }

    @Override
    public boolean isFood(ItemStack stack) {
        // Only these five raw items count here, unlike Minecraft, where any meat, cooked meat
        // included, is wolf food.
        return stack.is(Items.BEEF) || stack.is(Items.CHICKEN) || stack.is(Items.MUTTON)
                || stack.is(Items.PORKCHOP) || stack.is(Items.ROTTEN_FLESH);
    }

    /**
     * AgeableMob's breed-offspring method under its intermediary name (the mapping table keeps method_5613,
     * which clashes with this class's covariant getBreedOffspring under Mojang names): it calls getBreedOffspring.
     */
    @Nullable
    public AgeableMob method_5613(ServerLevel level, AgeableMob otherParent) {
        return this.getBreedOffspring(level, otherParent);
    }

    @Nullable
    @Override
    public Wolf getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
        Wolf pup = EntityType.WOLF.create(level);
        // The pup keeps the pale variant here, unlike Minecraft, which gives it one parent's
        // variant.
        if (pup != null && this.getOwnerUUID() != null) {
            pup.setOwnerUUID(this.getOwnerUUID());
            pup.setTame(true, true);
        }
        return pup;
    }
}
