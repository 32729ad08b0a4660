// Stand-in for Minecraft's AbstractArrow: Minecraft can't be had here.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractArrow extends Projectile {
    private static final int DESPAWN_TICKS = 1200;

    public AbstractArrow.Pickup pickup = AbstractArrow.Pickup.DISALLOWED;
    protected boolean inGround;
    private int life;
    private double baseDamage = 2.0;
    private ItemStack pickupItemStack = this.getDefaultPickupItem();

    protected AbstractArrow(EntityType<? extends AbstractArrow> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Unlike Minecraft, which keeps the weapon stack on the arrow, this stub ignores
     * firedFromWeapon.
     */
    protected AbstractArrow(EntityType<? extends AbstractArrow> entityType, double x, double y, double z, Level level,
            ItemStack pickupItemStack, @Nullable ItemStack firedFromWeapon) {
        this(entityType, level);
        this.pickupItemStack = pickupItemStack.copy();
        this.setPos(x, y, z);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> entityType, LivingEntity owner, Level level,
            ItemStack pickupItemStack, @Nullable ItemStack firedFromWeapon) {
        this(entityType, owner.getX(), owner.getEyeY() - 0.1, owner.getZ(), level, pickupItemStack, firedFromWeapon);
        this.setOwner(owner);
        if (owner instanceof Player) {
            this.pickup = AbstractArrow.Pickup.ALLOWED;
        }
    }

    protected abstract ItemStack getDefaultPickupItem();

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public ItemStack getPickupItem() {
        return this.pickupItemStack.copy();
    }

    @Override
    public void tick() {
        super.tick();
        if (this.inGround) {
            if (!this.level().isClientSide && ++this.life >= DESPAWN_TICKS) {
                this.discard();
            }
            return;
        }
        Vec3 motion = this.getDeltaMovement();
        HitResult hit = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
        if (hit.getType() != HitResult.Type.MISS && !this.level().isClientSide) {
            this.onHit(hit);
        }
        if (this.isRemoved() || this.inGround) {
            return;
        }
        motion = this.getDeltaMovement();
        this.setPos(this.getX() + motion.x, this.getY() + motion.y, this.getZ() + motion.z);
        motion = motion.scale(0.99);
        if (!this.isNoGravity()) {
            motion = motion.add(0.0, -0.05, 0.0);
        }
        this.setDeltaMovement(motion);
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        Entity target = result.getEntity();
        // Damage here is only speed times base damage, rounded up, with no critical bonus,
        // piercing or fire as in Minecraft.
        int damage = Mth.ceil(Mth.clamp(this.getDeltaMovement().length() * this.baseDamage, 0.0, Integer.MAX_VALUE));
        Entity owner = this.getOwner();
        DamageSource source = this.damageSources().arrow(this, owner != null ? owner : this);
        if (target.hurt(source, (float) damage)) {
            if (target instanceof LivingEntity living) {
                this.doPostHurtEffects(living);
            }
            this.discard();
        } else {
            this.setDeltaMovement(this.getDeltaMovement().scale(-0.1));
        }
    }

    protected void doPostHurtEffects(LivingEntity target) {
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        Vec3 location = result.getLocation();
        Vec3 back = this.getDeltaMovement().normalize().scale(0.05);
        this.setPos(location.x - back.x, location.y - back.y, location.z - back.z);
        this.setDeltaMovement(Vec3.ZERO);
        this.inGround = true;
    }

    @Override
    public void playerTouch(Player player) {
        if (!this.level().isClientSide && this.inGround && this.tryPickup(player)) {
            this.discard();
        }
    }

    protected boolean tryPickup(Player player) {
        return switch (this.pickup) {
            case ALLOWED -> player.getInventory().add(this.getPickupItem());
            case CREATIVE_ONLY -> player.getAbilities().instabuild;
            default -> false;
        };
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        compound.putShort("life", (short) this.life);
        compound.putBoolean("inGround", this.inGround);
        compound.putByte("pickup", (byte) this.pickup.ordinal());
        compound.putDouble("damage", this.baseDamage);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        this.life = compound.getShort("life");
        this.inGround = compound.getBoolean("inGround");
        this.pickup = AbstractArrow.Pickup.byOrdinal(compound.getByte("pickup"));
        if (compound.contains("damage", 99)) {
            this.baseDamage = compound.getDouble("damage");
        }
    }

    public enum Pickup {
        DISALLOWED,
        ALLOWED,
        CREATIVE_ONLY;

        public static AbstractArrow.Pickup byOrdinal(int ordinal) {
            if (ordinal < 0 || ordinal >= values().length) {
                ordinal = 0;
            }
            return values()[ordinal];
        }
    }
}
