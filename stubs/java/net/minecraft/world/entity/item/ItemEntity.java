// Stand-in for Minecraft's ItemEntity: Minecraft can't be had here.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/**
 * Unlike Minecraft's item, this one does not float in water or lava and never merges with nearby
 * items of the same kind.
 */
public class ItemEntity extends Entity {
    private static final EntityDataAccessor<ItemStack> DATA_ITEM = SynchedEntityData.defineId(ItemEntity.class, EntityDataSerializers.ITEM_STACK);
    private static final int LIFETIME = 6000;
    private static final int INFINITE_PICKUP_DELAY = 32767;

    private int age;
    private int pickupDelay;
    private int health = 5;
    @Nullable
    private UUID thrower;
    @Nullable
    private Entity cachedThrower;

    public ItemEntity(EntityType<? extends ItemEntity> entityType, Level level) {
        super(entityType, level);
        this.setYRot(this.random.nextFloat() * 360.0F);
    }

    public ItemEntity(Level level, double posX, double posY, double posZ, ItemStack itemStack) {
        this(level, posX, posY, posZ, itemStack, level.random.nextDouble() * 0.2 - 0.1, 0.2, level.random.nextDouble() * 0.2 - 0.1);
    }

    public ItemEntity(Level level, double posX, double posY, double posZ, ItemStack itemStack, double deltaX, double deltaY,
            double deltaZ) {
        this(EntityType.ITEM, level);
        this.setPos(posX, posY, posZ);
        this.setDeltaMovement(deltaX, deltaY, deltaZ);
        this.setItem(itemStack);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_ITEM, ItemStack.EMPTY);
    }

    public ItemStack getItem() {
        return this.entityData.get(DATA_ITEM);
    }

    public void setItem(ItemStack stack) {
        this.entityData.set(DATA_ITEM, stack);
    }

    @Override
    public void tick() {
        if (this.getItem().isEmpty()) {
            this.discard();
            return;
        }
        super.tick();
        if (this.pickupDelay > 0 && this.pickupDelay != INFINITE_PICKUP_DELAY) {
            this.pickupDelay--;
        }
        if (!this.isNoGravity()) {
            this.setDeltaMovement(this.getDeltaMovement().add(0.0, -0.04, 0.0));
        }
        this.move(MoverType.SELF, this.getDeltaMovement());
        // Ground friction is fixed at 0.6 here, whereas Minecraft's item takes the friction of the
        // block below, so it slides further on ice.
        float friction = this.onGround() ? 0.98F * 0.6F : 0.98F;
        Vec3 motion = this.getDeltaMovement().multiply(friction, 0.98, friction);
        if (this.onGround() && motion.y < 0.0) {
            motion = new Vec3(motion.x, motion.y * -0.5, motion.z);
        }
        this.setDeltaMovement(motion);
        if (this.age != -32768) {
            this.age++;
        }
        if (!this.level().isClientSide && this.age >= LIFETIME) {
            this.discard();
        }
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Minecraft's item also ignores explosion damage to a nether star and fire damage to
        // fire-resistant items, and changes no health on the client; this stub has none of those
        // checks.
        if (this.isInvulnerableTo(source)) {
            return false;
        }
        this.health = (int) (this.health - amount);
        if (this.health <= 0) {
            this.discard();
        }
        return true;
    }

    @Override
    public void playerTouch(Player player) {
        // Minecraft's item also checks its pickup target, awards a stat and plays the pickup
        // animation; this stub does none of these.
        if (this.level().isClientSide || this.pickupDelay > 0) {
            return;
        }
        ItemStack stack = this.getItem();
        ItemStack carried = stack.copy();
        player.getInventory().add(carried);
        if (carried.isEmpty()) {
            this.discard();
        } else if (carried.getCount() != stack.getCount()) {
            this.setItem(carried);
        }
    }

    public void setPickUpDelay(int pickupDelay) {
        this.pickupDelay = pickupDelay;
    }

    public void setDefaultPickUpDelay() {
        this.pickupDelay = 10;
    }

    public void setThrower(Entity thrower) {
        this.thrower = thrower.getUUID();
        this.cachedThrower = thrower;
    }

    @Nullable
    public Entity getOwner() {
        if (this.cachedThrower != null && !this.cachedThrower.isRemoved()) {
            return this.cachedThrower;
        }
        if (this.thrower != null && this.level() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
            this.cachedThrower = serverLevel.getEntity(this.thrower);
            return this.cachedThrower;
        }
        return null;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag compound) {
        compound.putShort("Health", (short) this.health);
        compound.putShort("Age", (short) this.age);
        compound.putShort("PickupDelay", (short) this.pickupDelay);
        if (this.thrower != null) {
            compound.putUUID("Thrower", this.thrower);
        }
        if (!this.getItem().isEmpty()) {
            compound.put("Item", this.getItem().save(this.registryAccess()));
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag compound) {
        this.health = compound.getShort("Health");
        this.age = compound.getShort("Age");
        if (compound.contains("PickupDelay")) {
            this.pickupDelay = compound.getShort("PickupDelay");
        }
        if (compound.hasUUID("Thrower")) {
            this.thrower = compound.getUUID("Thrower");
            this.cachedThrower = null;
        }
        if (compound.contains("Item", 10)) {
            this.setItem(ItemStack.parse(this.registryAccess(), compound.getCompound("Item")).orElse(ItemStack.EMPTY));
        } else {
            this.setItem(ItemStack.EMPTY);
        }
        if (this.getItem().isEmpty()) {
            this.discard();
        }
    }
}
