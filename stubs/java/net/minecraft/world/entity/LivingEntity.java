// Stand-in for Minecraft's LivingEntity: Minecraft can't be had here.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID = SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.FLOAT);

    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new HashMap<>();
    protected Brain<?> brain = new Brain<>();
    public float yBodyRot;
    public float yBodyRotO;
    public float yHeadRot;
    public float yHeadRotO;
    public int hurtTime;
    public int hurtDuration;
    public int deathTime;
    public boolean swinging;
    public InteractionHand swingingArm = InteractionHand.MAIN_HAND;
    public int swingTime;
    public float xxa;
    public float yya;
    public float zza;
    protected boolean jumping;
    private float speed;
    protected boolean dead;
    protected float lastHurt;
    @Nullable
    protected Player lastHurtByPlayer;
    protected int lastHurtByPlayerTime;
    @Nullable
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    @Nullable
    private LivingEntity lastHurtMob;
    private int lastHurtMobTimestamp;
    @Nullable
    private BlockPos sleepingPos;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        this.setHealth(this.getMaxHealth());
        this.yHeadRot = this.getYRot();
        this.yBodyRot = this.getYRot();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH)
                .add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR)
                .add(Attributes.ARMOR_TOUGHNESS)
                .add(Attributes.MAX_ABSORPTION)
                .add(Attributes.STEP_HEIGHT)
                .add(Attributes.SCALE)
                .add(Attributes.GRAVITY)
                .add(Attributes.SAFE_FALL_DISTANCE)
                .add(Attributes.FALL_DAMAGE_MULTIPLIER)
                .add(Attributes.JUMP_STRENGTH);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // Only health is synced here and the sleeping position stays a plain field; Minecraft also
        // syncs the sleeping position and other living-entity state.
        builder.define(DATA_HEALTH_ID, 1.0F);
    }

    // ---- attributes ----

    public AttributeMap getAttributes() {
        return this.attributes;
    }

    @Nullable
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return this.attributes.getInstance(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return this.attributes.getValue(attribute);
    }

    public double getAttributeBaseValue(Holder<Attribute> attribute) {
        return this.attributes.getBaseValue(attribute);
    }

    // ---- health ----

    public float getHealth() {
        return this.entityData.get(DATA_HEALTH_ID);
    }

    public void setHealth(float health) {
        this.entityData.set(DATA_HEALTH_ID, Mth.clamp(health, 0.0F, this.getMaxHealth()));
    }

    public final float getMaxHealth() {
        return (float) this.getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float amount) {
        float health = this.getHealth();
        if (health > 0.0F) {
            this.setHealth(health + amount);
        }
    }

    public boolean isDeadOrDying() {
        return this.getHealth() <= 0.0F;
    }

    @Override
    public boolean isPickable() {
        return !this.isRemoved();
    }

    @Override
    public boolean isAlive() {
        return !this.isRemoved() && this.getHealth() > 0.0F;
    }

    public boolean isBaby() {
        return false;
    }

    /** The ARMOR attribute plus the defense of the armor pieces worn (their item attribute modifiers in Minecraft). */
    public int getArmorValue() {
        double armor = this.getAttributes().hasAttribute(Attributes.ARMOR) ? this.getAttributeValue(Attributes.ARMOR) : 0.0;
        for (ItemStack stack : this.getArmorSlots()) {
            if (stack.getItem() instanceof ArmorItem item) {
                armor += item.getDefense();
            }
        }
        return Mth.floor(armor);
    }

    /**
     * Toughness here adds each worn ArmorItem's own toughness to the attribute; in Minecraft worn
     * armor raises the attribute through item attribute modifiers.
     */
    protected float getArmorToughness() {
        double toughness = this.getAttributes().hasAttribute(Attributes.ARMOR_TOUGHNESS) ? this.getAttributeValue(Attributes.ARMOR_TOUGHNESS) : 0.0;
        for (ItemStack stack : this.getArmorSlots()) {
            if (stack.getItem() instanceof ArmorItem item) {
                toughness += item.getToughness();
            }
        }
        return (float) toughness;
    }

    // ---- damage & death ----

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Unlike Minecraft, this applies no knockback, no shield blocking and no Fire Resistance
        // immunity to fire damage.
        if (this.isInvulnerableTo(source)) {
            return false;
        }
        if (this.level().isClientSide) {
            return false;
        }
        if (this.isDeadOrDying()) {
            return false;
        }
        if (this.isSleeping()) {
            this.stopSleeping();
        }
        boolean fullHit = true;
        if (this.invulnerableTime > 10) {
            if (amount <= this.lastHurt) {
                return false;
            }
            this.actuallyHurt(source, amount - this.lastHurt);
            this.lastHurt = amount;
            fullHit = false;
        } else {
            this.lastHurt = amount;
            this.invulnerableTime = 20;
            this.actuallyHurt(source, amount);
            this.hurtDuration = 10;
            this.hurtTime = this.hurtDuration;
        }
        Entity attacker = source.getEntity();
        if (attacker instanceof LivingEntity livingAttacker) {
            this.setLastHurtByMob(livingAttacker);
        }
        if (attacker instanceof Player player) {
            this.lastHurtByPlayerTime = 100;
            this.lastHurtByPlayer = player;
        }
        if (fullHit) {
            this.level().broadcastEntityEvent(this, (byte) 2);
            this.markHurt();
        }
        if (this.isDeadOrDying()) {
            this.die(source);
        }
        return true;
    }

    /**
     * Only armor lowers damage here; Minecraft also lowers it for the Resistance effect and
     * protective enchantments and takes it from absorption before health.
     */
    protected void actuallyHurt(DamageSource source, float amount) {
        if (this.isInvulnerableTo(source)) {
            return;
        }
        float armor = this.getArmorValue();
        if (armor > 0.0F && !bypassesArmor(source)) {
            float toughness = this.getArmorToughness();
            float f = 2.0F + toughness / 4.0F;
            float effective = Mth.clamp(armor - amount / f, armor * 0.2F, 20.0F);
            amount = amount * (1.0F - effective / 25.0F);
        }
        if (amount != 0.0F) {
            this.setHealth(this.getHealth() - amount);
        }
    }

    /** The damage types of Minecraft's bypasses_armor tag that exist here. */
    private static boolean bypassesArmor(DamageSource source) {
        for (net.minecraft.resources.ResourceKey<net.minecraft.world.damagesource.DamageType> key : java.util.List.of(
                DamageTypes.ON_FIRE, DamageTypes.IN_WALL, DamageTypes.DROWN, DamageTypes.GENERIC, DamageTypes.WITHER,
                DamageTypes.STARVE, DamageTypes.FALL, DamageTypes.MAGIC, DamageTypes.INDIRECT_MAGIC,
                DamageTypes.FELL_OUT_OF_WORLD, DamageTypes.GENERIC_KILL)) {
            if (source.is(key)) {
                return true;
            }
        }
        return false;
    }

    public void die(DamageSource source) {
        if (this.isRemoved() || this.dead) {
            return;
        }
        Entity killer = source.getEntity();
        LivingEntity credit = this.getKillCredit();
        this.dead = true;
        if (this.level() instanceof ServerLevel serverLevel) {
            if (killer != null) {
                killer.killedEntity(serverLevel, this);
            }
            this.dropAllDeathLoot(serverLevel, source);
        }
        if (credit != null) {
            credit.awardKillScore(this, 0, source);
        }
        this.level().broadcastEntityEvent(this, (byte) 3);
        this.setPose(Pose.DYING);
    }

    public void awardKillScore(Entity killed, int score, DamageSource source) {
    }

    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        // Only dropCustomDeathLoot runs here; Minecraft also drops the loot table and experience
        // orbs.
        boolean recentlyHit = this.lastHurtByPlayerTime > 0;
        this.dropCustomDeathLoot(level, source, recentlyHit);
    }

    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
    }

    @Nullable
    public LivingEntity getKillCredit() {
        if (this.lastHurtByPlayer != null) {
            return this.lastHurtByPlayer;
        }
        return this.lastHurtByMob;
    }

    protected void tickDeath() {
        this.deathTime++;
        if (this.deathTime >= 20 && !this.level().isClientSide() && !this.isRemoved()) {
            this.level().broadcastEntityEvent(this, (byte) 60);
            this.remove(Entity.RemovalReason.KILLED);
        }
    }

    @Override
    public void kill() {
        this.hurt(this.damageSources().genericKill(), Float.MAX_VALUE);
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        int damage = this.calculateFallDamage(fallDistance, multiplier);
        if (damage > 0) {
            this.hurt(source, (float) damage);
            return true;
        }
        return false;
    }

    protected int calculateFallDamage(float fallDistance, float multiplier) {
        // Missing attributes fall back to 3 blocks and a multiplier of 1; Minecraft also returns
        // zero for entity types tagged as immune to fall damage.
        double safe = this.getAttributes().hasAttribute(Attributes.SAFE_FALL_DISTANCE) ? this.getAttributeValue(Attributes.SAFE_FALL_DISTANCE) : 3.0;
        double mult = this.getAttributes().hasAttribute(Attributes.FALL_DAMAGE_MULTIPLIER) ? this.getAttributeValue(Attributes.FALL_DAMAGE_MULTIPLIER) : 1.0;
        return Mth.ceil((fallDistance - safe) * multiplier * mult);
    }

    public boolean canAttack(LivingEntity target) {
        return target.canBeSeenAsEnemy();
    }

    public boolean canBeSeenAsEnemy() {
        return !this.isInvulnerable() && this.canBeSeenByAnyone();
    }

    public boolean canBeSeenByAnyone() {
        return !this.isSpectator() && this.isAlive();
    }

    public boolean doHurtTarget(Entity target) {
        this.setLastHurtMob(target);
        return false;
    }

    // ---- combat memory ----

    @Nullable
    public LivingEntity getLastHurtByMob() {
        return this.lastHurtByMob;
    }

    public int getLastHurtByMobTimestamp() {
        return this.lastHurtByMobTimestamp;
    }

    public void setLastHurtByMob(@Nullable LivingEntity mob) {
        this.lastHurtByMob = mob;
        this.lastHurtByMobTimestamp = this.tickCount;
    }

    public void setLastHurtByPlayer(@Nullable Player player) {
        this.lastHurtByPlayer = player;
        this.lastHurtByPlayerTime = this.tickCount;
    }

    @Nullable
    public LivingEntity getLastHurtMob() {
        return this.lastHurtMob;
    }

    public int getLastHurtMobTimestamp() {
        return this.lastHurtMobTimestamp;
    }

    public void setLastHurtMob(Entity entity) {
        if (entity instanceof LivingEntity living) {
            this.lastHurtMob = living;
        } else {
            this.lastHurtMob = null;
        }
        this.lastHurtMobTimestamp = this.tickCount;
    }

    // ---- effects ----

    public boolean addEffect(MobEffectInstance effect) {
        return this.addEffect(effect, null);
    }

    /**
     * Effects here only sit in the map: Minecraft also applies an effect's attribute modifiers
     * when it is added and takes them off when it ends or is removed.
     */
    public boolean addEffect(MobEffectInstance effect, @Nullable Entity source) {
        if (!this.canBeAffected(effect)) {
            return false;
        }
        MobEffectInstance existing = this.activeEffects.get(effect.getEffect());
        if (existing == null) {
            this.activeEffects.put(effect.getEffect(), effect);
            return true;
        }
        return existing.update(effect);
    }

    public void forceAddEffect(MobEffectInstance effect, @Nullable Entity source) {
        this.activeEffects.put(effect.getEffect(), effect);
    }

    /**
     * Always true here; Minecraft refuses some effects to entity types in certain tags.
     */
    public boolean canBeAffected(MobEffectInstance effect) {
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return this.activeEffects.containsKey(effect);
    }

    @Nullable
    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return this.activeEffects.get(effect);
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return this.activeEffects.remove(effect) != null;
    }

    public boolean removeAllEffects() {
        boolean any = !this.activeEffects.isEmpty();
        this.activeEffects.clear();
        return any;
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return this.activeEffects.values();
    }

    public Map<Holder<MobEffect>, MobEffectInstance> getActiveEffectsMap() {
        return this.activeEffects;
    }

    protected void tickEffects() {
        Iterator<Map.Entry<Holder<MobEffect>, MobEffectInstance>> it = this.activeEffects.entrySet().iterator();
        while (it.hasNext()) {
            MobEffectInstance instance = it.next().getValue();
            if (!instance.tick(this)) {
                it.remove();
            }
        }
    }

    // ---- equipment ----

    public abstract Iterable<ItemStack> getArmorSlots();

    public abstract ItemStack getItemBySlot(EquipmentSlot slot);

    public abstract void setItemSlot(EquipmentSlot slot, ItemStack stack);

    public abstract HumanoidArm getMainArm();

    public boolean hasItemInSlot(EquipmentSlot slot) {
        return !this.getItemBySlot(slot).isEmpty();
    }

    public ItemStack getMainHandItem() {
        return this.getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return this.getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        if (hand == InteractionHand.MAIN_HAND) {
            return this.getItemBySlot(EquipmentSlot.MAINHAND);
        }
        if (hand == InteractionHand.OFF_HAND) {
            return this.getItemBySlot(EquipmentSlot.OFFHAND);
        }
        throw new IllegalArgumentException("Invalid hand " + hand);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            this.setItemSlot(EquipmentSlot.MAINHAND, stack);
        } else {
            if (hand != InteractionHand.OFF_HAND) {
                throw new IllegalArgumentException("Invalid hand " + hand);
            }
            this.setItemSlot(EquipmentSlot.OFFHAND, stack);
        }
    }

    public boolean isHolding(net.minecraft.world.item.Item item) {
        return this.getMainHandItem().is(item) || this.getOffhandItem().is(item);
    }

    /**
     * Any item that is not an ArmorItem, a shield included, maps to MAINHAND here; Minecraft puts
     * a shield in OFFHAND.
     */
    public EquipmentSlot getEquipmentSlotForItem(ItemStack stack) {
        if (stack.getItem() instanceof ArmorItem armor) {
            return armor.getEquipmentSlot();
        }
        return EquipmentSlot.MAINHAND;
    }

    public boolean canTakeItem(ItemStack stack) {
        return false;
    }

    public static EquipmentSlot getSlotForHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    public void swing(InteractionHand hand) {
        this.swing(hand, false);
    }

    /**
     * updateSelf is ignored and nothing is broadcast; Minecraft also restarts a swing that is past
     * half its duration.
     */
    public void swing(InteractionHand hand, boolean updateSelf) {
        if (!this.swinging || this.swingTime < 0) {
            this.swingTime = -1;
            this.swinging = true;
            this.swingingArm = hand;
        }
    }

    protected void updateSwingTime() {
        if (this.swinging) {
            this.swingTime++;
            // A swing always lasts 6 ticks here; in Minecraft Haste shortens it and Mining Fatigue
            // lengthens it.
            if (this.swingTime >= 6) {
                this.swingTime = 0;
                this.swinging = false;
            }
        } else {
            this.swingTime = 0;
        }
    }

    // ---- brain ----

    public Brain<?> getBrain() {
        return this.brain;
    }

    // ---- sleeping ----

    public Optional<BlockPos> getSleepingPos() {
        return Optional.ofNullable(this.sleepingPos);
    }

    public void setSleepingPos(BlockPos pos) {
        this.sleepingPos = pos;
    }

    public void clearSleepingPos() {
        this.sleepingPos = null;
    }

    public boolean isSleeping() {
        return this.getSleepingPos().isPresent();
    }

    public void startSleeping(BlockPos pos) {
        BlockState state = this.level().getBlockState(pos);
        if (state.getBlock() instanceof BedBlock) {
            this.level().setBlock(pos, state.setValue(BedBlock.OCCUPIED, true), 3);
        }
        this.setPose(Pose.SLEEPING);
        this.setPos(pos.getX() + 0.5, pos.getY() + 0.6875, pos.getZ() + 0.5);
        this.setSleepingPos(pos);
        this.setDeltaMovement(Vec3.ZERO);
    }

    public void stopSleeping() {
        this.getSleepingPos().ifPresent(pos -> {
            BlockState state = this.level().getBlockState(pos);
            if (state.getBlock() instanceof BedBlock) {
                this.level().setBlock(pos, state.setValue(BedBlock.OCCUPIED, false), 3);
            }
            // The sleeper always rises to 0.7875 above the bed block's base here; Minecraft first
            // looks for a free spot beside the bed to stand up on.
            this.setPos(pos.getX() + 0.5, pos.getY() + 0.6875 + 0.1, pos.getZ() + 0.5);
        });
        this.setPose(Pose.STANDING);
        this.clearSleepingPos();
    }

    // ---- senses ----

    public boolean hasLineOfSight(Entity entity) {
        if (entity.level() != this.level()) {
            return false;
        }
        Vec3 from = new Vec3(this.getX(), this.getEyeY(), this.getZ());
        Vec3 to = new Vec3(entity.getX(), entity.getEyeY(), entity.getZ());
        if (to.distanceTo(from) > 128.0) {
            return false;
        }
        return this.level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
    }

    // ---- rotation ----

    @Override
    public float getYHeadRot() {
        return this.yHeadRot;
    }

    @Override
    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    @Override
    public void setYBodyRot(float yBodyRot) {
        this.yBodyRot = yBodyRot;
    }

    public float getVisualRotationYInDegrees() {
        return this.yBodyRot;
    }

    // ---- movement ----

    public float getSpeed() {
        return this.speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public float maxUpStep() {
        return this.getAttributes().hasAttribute(Attributes.STEP_HEIGHT) ? (float) this.getAttributeValue(Attributes.STEP_HEIGHT) : 0.6F;
    }

    public void setJumping(boolean jumping) {
        this.jumping = jumping;
    }

    public void setZza(float zza) {
        this.zza = zza;
    }

    public void setXxa(float xxa) {
        this.xxa = xxa;
    }

    public void setYya(float yya) {
        this.yya = yya;
    }

    protected float getJumpPower() {
        return (float) (this.getAttributes().hasAttribute(Attributes.JUMP_STRENGTH) ? this.getAttributeValue(Attributes.JUMP_STRENGTH) : 0.42);
    }

    public void jumpFromGround() {
        Vec3 motion = this.getDeltaMovement();
        // Minecraft also skips a near-zero jump power and adds a forward push while sprinting;
        // this does neither.
        this.setDeltaMovement(motion.x, Math.max(this.getJumpPower(), motion.y), motion.z);
    }

    protected double getEffectiveGravity() {
        double gravity = this.getAttributes().hasAttribute(Attributes.GRAVITY) ? this.getAttributeValue(Attributes.GRAVITY) : 0.08;
        boolean falling = this.getDeltaMovement().y <= 0.0;
        return falling && this.hasEffect(MobEffects.SLOW_FALLING) ? Math.min(gravity, 0.01) : gravity;
    }

    protected boolean isImmobile() {
        return this.isDeadOrDying() || this.isSleeping();
    }

    // ---- ticking ----

    @Override
    public void baseTick() {
        // No air supply, drowning or suffocation in walls is handled here, which Minecraft's
        // LivingEntity tick does.
        super.baseTick();
        if (this.hurtTime > 0) {
            this.hurtTime--;
        }
        if (this.isDeadOrDying() && this.level().isClientSide == false) {
            this.tickDeath();
        }
        if (this.lastHurtByPlayerTime > 0) {
            this.lastHurtByPlayerTime--;
        } else {
            this.lastHurtByPlayer = null;
        }
        if (this.lastHurtMob != null && !this.lastHurtMob.isAlive()) {
            this.lastHurtMob = null;
        }
        if (this.lastHurtByMob != null) {
            if (!this.lastHurtByMob.isAlive()) {
                this.setLastHurtByMob(null);
            } else if (this.tickCount - this.lastHurtByMobTimestamp > 100) {
                this.setLastHurtByMob(null);
            }
        }
        this.tickEffects();
        this.yHeadRotO = this.yHeadRot;
        this.yBodyRotO = this.yBodyRot;
    }

    @Override
    public void tick() {
        super.tick();
        if (!this.isRemoved()) {
            this.aiStep();
        }
        this.updateSwingTime();
    }

    public void aiStep() {
        this.xxa *= 0.98F;
        this.zza *= 0.98F;
        if (this.isImmobile()) {
            this.jumping = false;
            this.xxa = 0.0F;
            this.zza = 0.0F;
            this.yya = 0.0F;
        } else if (!this.level().isClientSide) {
            this.serverAiStep();
        }
        // There is no jump delay here, so an entity with jumping set jumps on every tick it is on
        // the ground; Minecraft waits 10 ticks between jumps.
        if (this.jumping) {
            if (this.isInWater() || this.isInLava()) {
                this.setDeltaMovement(this.getDeltaMovement().add(0.0, 0.04, 0.0));
            } else if (this.onGround()) {
                this.jumpFromGround();
            }
        }
        if (!this.isSleeping()) {
            this.travel(new Vec3(this.xxa, this.yya, this.zza));
        }
    }

    protected void serverAiStep() {
    }

    /** Straight movement: the input is a step along the body's facing, plus the current motion and gravity. */
    public void travel(Vec3 input) {
        // Unlike Minecraft, the input is not scaled by getSpeed or MOVEMENT_SPEED, and ground
        // friction ignores the block underfoot, ice included.
        double rad = this.getYRot() * (Math.PI / 180.0);
        double sin = Math.sin(rad);
        double cos = Math.cos(rad);
        Vec3 step = new Vec3(input.x * cos - input.z * sin, input.y, input.z * cos + input.x * sin);
        Vec3 motion = this.getDeltaMovement();
        Vec3 total = step.add(motion);
        if (total.lengthSqr() > 1.0E-7 || !this.isNoGravity()) {
            this.move(MoverType.SELF, total);
        }
        motion = this.getDeltaMovement();
        double y = motion.y;
        boolean inWater = this.isInWater();
        if (!this.isNoGravity() && !this.onGround()) {
            // Water holds a body up: it sinks slowly, so FloatGoal's strokes lift it to the surface.
            y -= inWater ? this.getEffectiveGravity() / 16.0 : this.getEffectiveGravity();
        }
        float friction = this.onGround() ? 0.546F : 0.91F;
        if (inWater) {
            friction = 0.8F;
            y *= 0.8F;
        } else {
            y *= 0.98F;
        }
        this.setDeltaMovement(motion.x * friction, y, motion.z * friction);
        if (input.z != 0.0 || input.x != 0.0) {
            this.yBodyRot = this.getYRot();
        }
    }

    // ---- persistence ----

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", this.getHealth());
        tag.putShort("HurtTime", (short) this.hurtTime);
        tag.putInt("HurtByTimestamp", this.lastHurtByMobTimestamp);
        tag.putShort("DeathTime", (short) this.deathTime);
        tag.put("attributes", this.getAttributes().save());
        if (!this.activeEffects.isEmpty()) {
            ListTag effects = new ListTag();
            for (MobEffectInstance instance : this.activeEffects.values()) {
                effects.add(instance.save());
            }
            tag.put("active_effects", effects);
        }
        this.getSleepingPos().ifPresent(pos -> {
            tag.putInt("SleepingX", pos.getX());
            tag.putInt("SleepingY", pos.getY());
            tag.putInt("SleepingZ", pos.getZ());
        });
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("attributes", Tag.TAG_LIST)) {
            this.getAttributes().load(tag.getList("attributes", Tag.TAG_COMPOUND));
        }
        if (tag.contains("active_effects", Tag.TAG_LIST)) {
            ListTag effects = tag.getList("active_effects", Tag.TAG_COMPOUND);
            for (int i = 0; i < effects.size(); i++) {
                MobEffectInstance instance = MobEffectInstance.load(effects.getCompound(i));
                if (instance != null) {
                    this.activeEffects.put(instance.getEffect(), instance);
                }
            }
        }
        if (tag.contains("Health", Tag.TAG_ANY_NUMERIC)) {
            this.setHealth(tag.getFloat("Health"));
        }
        this.hurtTime = tag.getShort("HurtTime");
        this.deathTime = tag.getShort("DeathTime");
        this.lastHurtByMobTimestamp = tag.getInt("HurtByTimestamp");
        if (tag.contains("SleepingX", Tag.TAG_ANY_NUMERIC) && tag.contains("SleepingY", Tag.TAG_ANY_NUMERIC) && tag.contains("SleepingZ", Tag.TAG_ANY_NUMERIC)) {
            BlockPos pos = new BlockPos(tag.getInt("SleepingX"), tag.getInt("SleepingY"), tag.getInt("SleepingZ"));
            this.setSleepingPos(pos);
            this.setPose(Pose.SLEEPING);
        }
    }
}
