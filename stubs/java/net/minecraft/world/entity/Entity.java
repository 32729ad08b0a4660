// Stand-in for Minecraft's Entity: Minecraft can't be had here.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.Nameable;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Minimal entity core: position, rotation, bounding box and motion, block collision and stepping
 * in move, fire and void checks in baseTick, removal marking, and NBT save and load. It has no
 * passengers, vehicles or portals, and keeps flags such as silent, no-gravity and glowing in plain
 * fields.
 */
public abstract class Entity implements SyncedDataHolder, Nameable {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private Level level;
    protected UUID uuid = UUID.randomUUID();
    protected String stringUUID = this.uuid.toString();
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;

    private Vec3 position = Vec3.ZERO;
    private BlockPos blockPosition = BlockPos.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private EntityDimensions dimensions;
    private float eyeHeight;
    private float yRot;
    private float xRot;
    public float yRotO;
    public float xRotO;
    public double xo;
    public double yo;
    public double zo;
    private boolean onGround;
    public boolean horizontalCollision;
    public boolean verticalCollision;
    public boolean hurtMarked;
    public boolean noPhysics;
    public float fallDistance;
    public int tickCount;
    private int remainingFireTicks;
    public int invulnerableTime;
    @Nullable
    private Entity.RemovalReason removalReason;
    @Nullable
    private Component customName;
    private boolean customNameVisible;
    private boolean silent;
    private boolean noGravity;
    private boolean invulnerable;
    private boolean shiftKeyDown;
    private boolean glowing;
    private Pose pose = Pose.STANDING;
    private final Set<String> tags = new HashSet<>();

    /**
     * Builds the synced data from the subclasses alone; Minecraft's constructor first defines the
     * entity's own shared flags, air supply, custom name and similar entries, which here are plain
     * fields that no client sees.
     */
    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        this.eyeHeight = this.dimensions.eyeHeight();
        this.setPos(0.0, 0.0, 0.0);
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        this.defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    public SynchedEntityData getEntityData() {
        return this.entityData;
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {
    }

    // ---- identity ----

    public EntityType<?> getType() {
        return this.type;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return this.uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
        this.stringUUID = uuid.toString();
    }

    public String getStringUUID() {
        return this.stringUUID;
    }

    public Level level() {
        return this.level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    @Nullable
    public MinecraftServer getServer() {
        return this.level.getServer();
    }

    public RegistryAccess registryAccess() {
        return this.level.registryAccess();
    }

    public DamageSources damageSources() {
        return this.level.damageSources();
    }

    public RandomSource getRandom() {
        return this.random;
    }

    public Set<String> getTags() {
        return this.tags;
    }

    public boolean addTag(String tag) {
        return this.tags.add(tag);
    }

    public boolean removeTag(String tag) {
        return this.tags.remove(tag);
    }

    // ---- position & movement ----

    public final double getX() {
        return this.position.x;
    }

    public double getX(double scale) {
        return this.position.x + this.getBbWidth() * scale;
    }

    public final double getY() {
        return this.position.y;
    }

    public double getY(double scale) {
        return this.position.y + this.getBbHeight() * scale;
    }

    public final double getZ() {
        return this.position.z;
    }

    public double getZ(double scale) {
        return this.position.z + this.getBbWidth() * scale;
    }

    public final double getEyeY() {
        return this.position.y + this.eyeHeight;
    }

    public final float getEyeHeight() {
        return this.eyeHeight;
    }

    public final Vec3 getEyePosition() {
        return new Vec3(this.getX(), this.getEyeY(), this.getZ());
    }

    public final Vec3 position() {
        return this.position;
    }

    public BlockPos blockPosition() {
        return this.blockPosition;
    }

    public BlockPos getOnPos() {
        return BlockPos.containing(this.position.x, this.position.y - 0.2F, this.position.z);
    }

    public BlockState getBlockStateOn() {
        return this.level.getBlockState(this.getOnPos());
    }

    public BlockState getInBlockState() {
        return this.level.getBlockState(this.blockPosition());
    }

    public final void setPosRaw(double x, double y, double z) {
        if (this.position.x != x || this.position.y != y || this.position.z != z) {
            this.position = new Vec3(x, y, z);
            this.blockPosition = BlockPos.containing(x, y, z);
        }
    }

    public void setPos(double x, double y, double z) {
        this.setPosRaw(x, y, z);
        this.setBoundingBox(this.makeBoundingBox());
    }

    public final void setPos(Vec3 pos) {
        this.setPos(pos.x, pos.y, pos.z);
    }

    public void absMoveTo(double x, double y, double z, float yRot, float xRot) {
        this.setPos(x, y, z);
        this.setYRot(yRot % 360.0F);
        this.setXRot(Mth.clamp(xRot, -90.0F, 90.0F) % 360.0F);
        this.yRotO = this.getYRot();
        this.xRotO = this.getXRot();
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        this.setPosRaw(x, y, z);
        this.xo = x;
        this.yo = y;
        this.zo = z;
        this.setYRot(yRot);
        this.setXRot(xRot);
        this.yRotO = yRot;
        this.xRotO = xRot;
        this.setBoundingBox(this.makeBoundingBox());
    }

    public void moveTo(BlockPos pos, float yRot, float xRot) {
        this.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, xRot);
    }

    public void moveTo(Vec3 pos) {
        this.moveTo(pos.x, pos.y, pos.z);
    }

    public void moveTo(double x, double y, double z) {
        this.moveTo(x, y, z, this.getYRot(), this.getXRot());
    }

    public void teleportTo(double x, double y, double z) {
        if (this.level instanceof ServerLevel) {
            this.moveTo(x, y, z, this.getYRot(), this.getXRot());
        }
    }

    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<RelativeMovement> relative, float yRot, float xRot) {
        float newYRot = Mth.clamp(yRot, -90.0F, 90.0F);
        if (level == this.level) {
            this.moveTo(x, y, z, yRot, newYRot);
            this.setYHeadRot(yRot);
            return true;
        }
        Entity moved = this.changeDimension(level);
        if (moved == null) {
            return false;
        }
        moved.moveTo(x, y, z, yRot, newYRot);
        moved.setYHeadRot(yRot);
        return true;
    }

    @Nullable
    protected Entity changeDimension(ServerLevel destination) {
        if (this.isRemoved()) {
            return null;
        }
        CompoundTag data = new CompoundTag();
        this.saveWithoutId(data);
        Entity copy = this.getType().create(destination);
        if (copy == null) {
            return null;
        }
        copy.load(data);
        this.setRemoved(Entity.RemovalReason.CHANGED_DIMENSION);
        destination.addDuringTeleport(copy);
        return copy;
    }

    public Vec3 getDeltaMovement() {
        return this.deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public void setDeltaMovement(double x, double y, double z) {
        this.setDeltaMovement(new Vec3(x, y, z));
    }

    public void addDeltaMovement(Vec3 delta) {
        this.setDeltaMovement(this.getDeltaMovement().add(delta));
    }

    public void push(double x, double y, double z) {
        this.setDeltaMovement(this.getDeltaMovement().add(x, y, z));
    }

    /**
     * Moves by the given offset in one straight step, the bounding box stopped by the collision boxes of the blocks
     * in its way as in Minecraft (up or down first, then along x, then z). On the ground, a walking entity climbs a
     * rise of up to one block whole: the stand-in has no path whose jumps would take it up.
     */
    public void move(MoverType type, Vec3 movement) {
        if (this.noPhysics) {
            this.setPos(this.getX() + movement.x, this.getY() + movement.y, this.getZ() + movement.z);
            return;
        }
        AABB box = this.getBoundingBox();
        Vec3 moved = this.collide(box, movement);
        boolean landing = movement.y < 0.0 && moved.y != movement.y;
        if ((moved.x != movement.x || moved.z != movement.z) && this.maxUpStep() > 0.0F && (this.onGround() || landing)) {
            // The probe rises a fixed 1.0, so any positive maxUpStep climbs a whole block;
            // Minecraft caps the rise at maxUpStep.
            Vec3 up = this.collide(box, new Vec3(movement.x, 1.0, movement.z));
            Vec3 stepped = up.add(this.collide(box.move(up.x, up.y, up.z), new Vec3(0.0, -up.y, 0.0)));
            if (stepped.horizontalDistanceSqr() > moved.horizontalDistanceSqr()) {
                moved = stepped;
            }
        }
        this.horizontalCollision = moved.x != movement.x || moved.z != movement.z;
        this.verticalCollision = moved.y != movement.y;
        AABB after = box.move(moved.x, moved.y, moved.z);
        boolean landed = movement.y <= 0.0 && this.collide(after, new Vec3(0.0, -1.0E-4, 0.0)).y > -1.0E-4;
        this.setPos(this.getX() + moved.x, this.getY() + moved.y, this.getZ() + moved.z);
        this.setOnGround(landed);
        BlockPos on = this.getOnPos();
        this.checkFallDamage(moved.y, landed, this.level.getBlockState(on), on);
        Vec3 motion = this.deltaMovement;
        this.deltaMovement = new Vec3(moved.x != movement.x ? 0.0 : motion.x, this.verticalCollision ? 0.0 : motion.y,
                moved.z != movement.z ? 0.0 : motion.z);
    }

    /** How far box gets by movement: up or down first, then along x, then z, each stopped by the first block box ahead. */
    private Vec3 collide(AABB box, Vec3 movement) {
        // Only block shapes are gathered; Minecraft also stops movement at the world border and at
        // entities that can be collided with, such as boats.
        List<AABB> walls = new java.util.ArrayList<>();
        AABB reach = box.expandTowards(movement);
        for (int x = Mth.floor(reach.minX); x <= Mth.floor(reach.maxX); x++) {
            for (int y = Mth.floor(reach.minY); y <= Mth.floor(reach.maxY); y++) {
                for (int z = Mth.floor(reach.minZ); z <= Mth.floor(reach.maxZ); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = this.level.getBlockState(pos);
                    if (!state.isAir()) {
                        for (AABB shape : state.getCollisionShape(this.level, pos).toAabbs()) {
                            walls.add(shape.move(pos));
                        }
                    }
                }
            }
        }
        double dy = movement.y;
        for (AABB w : walls) {
            if (overlaps(w.minX, w.maxX, box.minX, box.maxX) && overlaps(w.minZ, w.maxZ, box.minZ, box.maxZ)) {
                dy = clip(dy, box.minY, box.maxY, w.minY, w.maxY);
            }
        }
        box = box.move(0.0, dy, 0.0);
        double dx = movement.x;
        for (AABB w : walls) {
            if (overlaps(w.minY, w.maxY, box.minY, box.maxY) && overlaps(w.minZ, w.maxZ, box.minZ, box.maxZ)) {
                dx = clip(dx, box.minX, box.maxX, w.minX, w.maxX);
            }
        }
        box = box.move(dx, 0.0, 0.0);
        double dz = movement.z;
        for (AABB w : walls) {
            if (overlaps(w.minX, w.maxX, box.minX, box.maxX) && overlaps(w.minY, w.maxY, box.minY, box.maxY)) {
                dz = clip(dz, box.minZ, box.maxZ, w.minZ, w.maxZ);
            }
        }
        return new Vec3(dx, dy, dz);
    }

    private static boolean overlaps(double wallMin, double wallMax, double boxMin, double boxMax) {
        return wallMin < boxMax - 1.0E-7 && wallMax > boxMin + 1.0E-7;
    }

    /** The part of d a box side can go before meeting the wall ahead of it (a wall it is already in does not stop it). */
    private static double clip(double d, double boxMin, double boxMax, double wallMin, double wallMax) {
        if (d > 0.0 && wallMin >= boxMax - 1.0E-7) {
            return Math.max(0.0, Math.min(d, wallMin - boxMax));
        }
        if (d < 0.0 && wallMax <= boxMin + 1.0E-7) {
            return Math.min(0.0, Math.max(d, wallMax - boxMin));
        }
        return d;
    }

    protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {
        if (onGround) {
            if (this.fallDistance > 0.0F) {
                // Damage goes straight to causeFallDamage; Minecraft routes it through the
                // landed-on block's fallOn, so blocks that change fall damage, such as hay bales
                // or slime, have no effect here.
                this.causeFallDamage(this.fallDistance, 1.0F, this.damageSources().fall());
            }
            this.resetFallDistance();
        } else if (y < 0.0) {
            this.fallDistance -= (float) y;
        }
    }

    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    public void resetFallDistance() {
        this.fallDistance = 0.0F;
    }

    public float maxUpStep() {
        return 0.0F;
    }

    public boolean onGround() {
        return this.onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public float getViewXRot(float partialTick) {
        return partialTick == 1.0F ? this.getXRot() : Mth.lerp(partialTick, this.xRotO, this.getXRot());
    }

    public float getViewYRot(float partialTick) {
        return partialTick == 1.0F ? this.getYRot() : Mth.lerp(partialTick, this.yRotO, this.getYRot());
    }

    public final Vec3 getPosition(float partialTick) {
        return new Vec3(Mth.lerp(partialTick, this.xo, this.getX()), Mth.lerp(partialTick, this.yo, this.getY()),
            Mth.lerp(partialTick, this.zo, this.getZ()));
    }

    public float getYRot() {
        return this.yRot;
    }

    public void setYRot(float yRot) {
        if (Float.isFinite(yRot)) {
            this.yRot = yRot;
        }
    }

    public float getXRot() {
        return this.xRot;
    }

    public void setXRot(float xRot) {
        if (Float.isFinite(xRot)) {
            this.xRot = xRot;
        }
    }

    public float getYHeadRot() {
        return 0.0F;
    }

    public void setYHeadRot(float yHeadRot) {
    }

    public void setYBodyRot(float yBodyRot) {
    }

    public Direction getDirection() {
        return Direction.fromYRot(this.getYRot());
    }

    public final Vec3 getViewVector(float partialTick) {
        // Ignores partialTick and uses the current rotation; Minecraft interpolates from the
        // previous tick's rotation.
        return Vec3.directionFromRotation(this.getXRot(), this.getYRot());
    }

    public Vec3 getLookAngle() {
        return this.getViewVector(1.0F);
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = this.getX() - x;
        double dy = this.getY() - y;
        double dz = this.getZ() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Entity entity) {
        return this.distanceToSqr(entity.position());
    }

    public double distanceToSqr(Vec3 pos) {
        return this.distanceToSqr(pos.x, pos.y, pos.z);
    }

    public float distanceTo(Entity entity) {
        return (float) Math.sqrt(this.distanceToSqr(entity));
    }

    public boolean closerThan(Entity entity, double distance) {
        return this.distanceToSqr(entity) < distance * distance;
    }

    // ---- size ----

    public final AABB getBoundingBox() {
        return this.bb;
    }

    public final void setBoundingBox(AABB bb) {
        this.bb = bb;
    }

    protected AABB makeBoundingBox() {
        return this.dimensions.makeBoundingBox(this.position);
    }

    public EntityDimensions getDimensions(Pose pose) {
        return this.type.getDimensions();
    }

    public void refreshDimensions() {
        // Always uses the standing pose; Minecraft sizes the entity for its current pose.
        this.dimensions = this.getDimensions(Pose.STANDING);
        this.eyeHeight = this.dimensions.eyeHeight();
        this.setBoundingBox(this.makeBoundingBox());
    }

    public final float getBbWidth() {
        return this.dimensions.width();
    }

    public final float getBbHeight() {
        return this.dimensions.height();
    }

    // ---- ticking ----

    public void tick() {
        this.baseTick();
    }

    public void baseTick() {
        this.xo = this.getX();
        this.yo = this.getY();
        this.zo = this.getZ();
        this.yRotO = this.getYRot();
        this.xRotO = this.getXRot();
        if (this.invulnerableTime > 0) {
            this.invulnerableTime--;
        }
        if (this.isInWater()) {
            this.clearFire();
        }
        // Lava neither ignites nor hurts here; Minecraft's base tick also applies lava damage and
        // halves the fall distance while in lava.
        if (!this.level.isClientSide && this.remainingFireTicks > 0) {
            if (this.fireImmune()) {
                this.setRemainingFireTicks(this.remainingFireTicks - 4);
                if (this.remainingFireTicks < 0) {
                    this.clearFire();
                }
            } else {
                if (this.remainingFireTicks % 20 == 0) {
                    this.hurt(this.damageSources().onFire(), 1.0F);
                }
                this.setRemainingFireTicks(this.remainingFireTicks - 1);
            }
        }
        if (this.getY() < this.level.getMinBuildHeight() - 64) {
            this.onBelowWorld();
        }
    }

    protected void onBelowWorld() {
        this.discard();
    }

    // ---- fire, water ----

    public boolean fireImmune() {
        return this.type.fireImmune();
    }

    protected int getFireImmuneTicks() {
        return 1;
    }

    public int getRemainingFireTicks() {
        return this.remainingFireTicks;
    }

    public void setRemainingFireTicks(int ticks) {
        this.remainingFireTicks = ticks;
    }

    public boolean isOnFire() {
        return !this.fireImmune() && this.remainingFireTicks > 0;
    }

    public void clearFire() {
        this.setRemainingFireTicks(0);
    }

    public final void igniteForSeconds(float seconds) {
        this.igniteForTicks(Mth.floor(seconds * 20.0F));
    }

    public void igniteForTicks(int ticks) {
        if (this.remainingFireTicks < ticks) {
            this.setRemainingFireTicks(ticks);
        }
    }

    public boolean isInWater() {
        // Checks only the fluid at the block position; Minecraft uses a flag updated each tick
        // from the fluid height over the whole bounding box.
        return this.level.getFluidState(this.blockPosition()).is(FluidTags.WATER);
    }

    public boolean isInLava() {
        return this.level.getFluidState(this.blockPosition()).is(FluidTags.LAVA);
    }

    public boolean isUnderWater() {
        return this.level.getFluidState(BlockPos.containing(this.getX(), this.getEyeY(), this.getZ())).is(FluidTags.WATER);
    }

    public boolean isInWaterOrRain() {
        return this.isInWater() || this.isInRain();
    }

    public boolean isInWaterRainOrBubble() {
        // Bubble columns are not checked, so this equals isInWaterOrRain, unlike Minecraft.
        return this.isInWater() || this.isInRain();
    }

    protected boolean isInRain() {
        BlockPos pos = this.blockPosition();
        return this.level.isRainingAt(pos) || this.level.isRainingAt(BlockPos.containing(pos.getX(), this.getBoundingBox().maxY, pos.getZ()));
    }

    // ---- damage & removal ----

    public boolean hurt(DamageSource source, float amount) {
        if (this.isInvulnerableTo(source)) {
            return false;
        }
        this.markHurt();
        return false;
    }

    protected void markHurt() {
        this.hurtMarked = true;
    }

    public boolean isInvulnerableTo(DamageSource source) {
        // Minecraft lets damage through invulnerability by a damage-type tag rather than these two
        // types, and also makes fire-immune entities immune to fire damage and fall-immune types
        // immune to falls, which this check omits.
        return this.isRemoved() || (this.invulnerable && !source.isCreativePlayer()
                && !source.is(net.minecraft.world.damagesource.DamageTypes.GENERIC_KILL)
                && !source.is(net.minecraft.world.damagesource.DamageTypes.FELL_OUT_OF_WORLD));
    }

    public boolean isInvulnerable() {
        return this.invulnerable;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public void kill() {
        this.remove(Entity.RemovalReason.KILLED);
    }

    public boolean killedEntity(ServerLevel level, LivingEntity entity) {
        return true;
    }

    public boolean isAlive() {
        return !this.isRemoved();
    }

    public final boolean isRemoved() {
        return this.removalReason != null;
    }

    @Nullable
    public Entity.RemovalReason getRemovalReason() {
        return this.removalReason;
    }

    public void remove(Entity.RemovalReason reason) {
        this.setRemoved(reason);
    }

    public final void discard() {
        this.remove(Entity.RemovalReason.DISCARDED);
    }

    public void setRemoved(Entity.RemovalReason reason) {
        // Only records the first reason; Minecraft also stops riding and tells the level's
        // callback of the removal.
        if (this.removalReason == null) {
            this.removalReason = reason;
        }
    }

    public void onClientRemoval() {
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isPickable() {
        return false;
    }

    public boolean isAttackable() {
        return true;
    }

    public boolean canBeCollidedWith() {
        return false;
    }

    public boolean isAlliedTo(Entity other) {
        // Always false; Minecraft compares scoreboard teams.
        return false;
    }

    // ---- flags ----

    public boolean isSilent() {
        return this.silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public boolean isNoGravity() {
        return this.noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean isShiftKeyDown() {
        return this.shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean isCrouching() {
        // Reads the shift flag; Minecraft tests for the crouching pose instead.
        return this.shiftKeyDown;
    }

    public boolean isCurrentlyGlowing() {
        return this.glowing;
    }

    public void setGlowingTag(boolean glowing) {
        this.glowing = glowing;
    }

    public Pose getPose() {
        return this.pose;
    }

    public void setPose(Pose pose) {
        this.pose = pose;
    }

    public boolean hasPose(Pose pose) {
        return this.pose == pose;
    }

    // ---- names ----

    @Override
    public Component getName() {
        Component custom = this.getCustomName();
        return custom != null ? custom : this.getTypeName();
    }

    protected Component getTypeName() {
        return this.type.getDescription();
    }

    @Override
    public Component getDisplayName() {
        return this.getName();
    }

    @Nullable
    @Override
    public Component getCustomName() {
        return this.customName;
    }

    @Override
    public boolean hasCustomName() {
        return this.customName != null;
    }

    public void setCustomName(@Nullable Component name) {
        this.customName = name;
    }

    public void setCustomNameVisible(boolean visible) {
        this.customNameVisible = visible;
    }

    public boolean isCustomNameVisible() {
        return this.customNameVisible;
    }

    public String getScoreboardName() {
        return this.stringUUID;
    }

    @Override
    public String toString() {
        return String.format(java.util.Locale.ROOT, "%s['%s'/%d, x=%.2f, y=%.2f, z=%.2f]", this.getClass().getSimpleName(),
                this.getName().getString(), this.id, this.getX(), this.getY(), this.getZ());
    }

    // ---- interaction ----

    /** Called each tick for a player whose box (grown by 1, 0.5, 1) touches this entity. */
    public void playerTouch(Player player) {
    }

    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public void handleEntityEvent(byte id) {
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (!this.isSilent()) {
            this.level.playSound(null, this.getX(), this.getY(), this.getZ(), sound, this.getSoundSource(), volume, pitch);
        }
    }

    public void playSound(SoundEvent sound) {
        this.playSound(sound, 1.0F, 1.0F);
    }

    public net.minecraft.sounds.SoundSource getSoundSource() {
        return net.minecraft.sounds.SoundSource.NEUTRAL;
    }

    @Nullable
    public ItemEntity spawnAtLocation(ItemLike item) {
        return this.spawnAtLocation(item, 0);
    }

    @Nullable
    public ItemEntity spawnAtLocation(ItemLike item, int yOffset) {
        return this.spawnAtLocation(new ItemStack(item), (float) yOffset);
    }

    @Nullable
    public ItemEntity spawnAtLocation(ItemStack stack) {
        return this.spawnAtLocation(stack, 0.0F);
    }

    @Nullable
    public ItemEntity spawnAtLocation(ItemStack stack, float yOffset) {
        if (stack.isEmpty() || this.level.isClientSide) {
            return null;
        }
        ItemEntity item = new ItemEntity(this.level, this.getX(), this.getY() + yOffset, this.getZ(), stack);
        item.setDefaultPickUpDelay();
        this.level.addFreshEntity(item);
        return item;
    }

    public <T extends Entity> List<T> nearby(Class<T> clazz, double range, Predicate<? super T> predicate) {
        return this.level.getEntitiesOfClass(clazz, this.getBoundingBox().inflate(range), predicate);
    }

    // ---- persistence ----

    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Minecraft also writes air supply, portal cooldown and passengers; those keys are neither
        // written nor read here.
        tag.put("Pos", this.newDoubleList(this.getX(), this.getY(), this.getZ()));
        Vec3 motion = this.getDeltaMovement();
        tag.put("Motion", this.newDoubleList(motion.x, motion.y, motion.z));
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.valueOf(this.getYRot()));
        rotation.add(FloatTag.valueOf(this.getXRot()));
        tag.put("Rotation", rotation);
        tag.putFloat("FallDistance", this.fallDistance);
        tag.putShort("Fire", (short) this.remainingFireTicks);
        tag.putBoolean("OnGround", this.onGround());
        tag.putBoolean("Invulnerable", this.invulnerable);
        tag.putUUID("UUID", this.getUUID());
        if (this.customName != null) {
            // Stored as plain text; Minecraft stores the name as JSON text, so styling is lost
            // here and a name saved by Minecraft loads as its raw JSON string.
            tag.putString("CustomName", this.customName.getString());
        }
        if (this.customNameVisible) {
            tag.putBoolean("CustomNameVisible", true);
        }
        if (this.silent) {
            tag.putBoolean("Silent", true);
        }
        if (this.noGravity) {
            tag.putBoolean("NoGravity", true);
        }
        if (this.glowing) {
            tag.putBoolean("Glowing", true);
        }
        if (!this.tags.isEmpty()) {
            ListTag tagList = new ListTag();
            for (String t : this.tags) {
                tagList.add(StringTag.valueOf(t));
            }
            tag.put("Tags", tagList);
        }
        this.addAdditionalSaveData(tag);
        return tag;
    }

    public boolean save(CompoundTag tag) {
        if (this.isRemoved() && this.removalReason != null && !this.removalReason.shouldSave()) {
            return false;
        }
        String id = this.getEncodeId();
        if (id == null) {
            return false;
        }
        tag.putString("id", id);
        this.saveWithoutId(tag);
        return true;
    }

    @Nullable
    protected final String getEncodeId() {
        EntityType<?> t = this.getType();
        return t.canSerialize() ? EntityType.getKey(t).toString() : null;
    }

    public void load(CompoundTag tag) {
        ListTag pos = tag.getList("Pos", Tag.TAG_DOUBLE);
        ListTag motion = tag.getList("Motion", Tag.TAG_DOUBLE);
        ListTag rotation = tag.getList("Rotation", Tag.TAG_FLOAT);
        if (motion.size() == 3) {
            double mx = motion.getDouble(0);
            double my = motion.getDouble(1);
            double mz = motion.getDouble(2);
            this.setDeltaMovement(Math.abs(mx) > 10.0 ? 0.0 : mx, Math.abs(my) > 10.0 ? 0.0 : my, Math.abs(mz) > 10.0 ? 0.0 : mz);
        }
        if (pos.size() == 3) {
            double x = pos.getDouble(0);
            double y = pos.getDouble(1);
            double z = pos.getDouble(2);
            this.setPosRaw(Mth.clamp(x, -3.0E7, 3.0E7), Mth.clamp(y, -2.0E7, 2.0E7), Mth.clamp(z, -3.0E7, 3.0E7));
            this.xo = this.getX();
            this.yo = this.getY();
            this.zo = this.getZ();
        }
        if (rotation.size() == 2) {
            this.setYRot(rotation.getFloat(0));
            this.setXRot(rotation.getFloat(1));
            this.yRotO = this.getYRot();
            this.xRotO = this.getXRot();
            this.setYHeadRot(this.getYRot());
            this.setYBodyRot(this.getYRot());
        }
        this.fallDistance = tag.getFloat("FallDistance");
        this.remainingFireTicks = tag.getShort("Fire");
        this.onGround = tag.getBoolean("OnGround");
        this.invulnerable = tag.getBoolean("Invulnerable");
        if (tag.hasUUID("UUID")) {
            this.setUUID(tag.getUUID("UUID"));
        }
        if (tag.contains("CustomName", Tag.TAG_STRING)) {
            this.customName = Component.literal(tag.getString("CustomName"));
        }
        this.customNameVisible = tag.getBoolean("CustomNameVisible");
        this.silent = tag.getBoolean("Silent");
        this.noGravity = tag.getBoolean("NoGravity");
        this.glowing = tag.getBoolean("Glowing");
        if (tag.contains("Tags", Tag.TAG_LIST)) {
            this.tags.clear();
            ListTag tagList = tag.getList("Tags", Tag.TAG_STRING);
            for (int i = 0; i < tagList.size(); i++) {
                this.tags.add(tagList.getString(i));
            }
        }
        this.setBoundingBox(this.makeBoundingBox());
        this.readAdditionalSaveData(tag);
    }

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    protected ListTag newDoubleList(double... values) {
        ListTag list = new ListTag();
        for (double v : values) {
            list.add(DoubleTag.valueOf(v));
        }
        return list;
    }

    public enum RemovalReason {
        KILLED(true, false),
        DISCARDED(true, false),
        UNLOADED_TO_CHUNK(false, true),
        UNLOADED_WITH_PLAYER(false, false),
        /**
         * Counts as destroyed here; Minecraft gives CHANGED_DIMENSION neither destroy nor save.
         */
        CHANGED_DIMENSION(true, false);

        private final boolean destroy;
        private final boolean save;

        RemovalReason(boolean destroy, boolean save) {
            this.destroy = destroy;
            this.save = save;
        }

        public boolean shouldDestroy() {
            return this.destroy;
        }

        public boolean shouldSave() {
            return this.save;
        }
    }
}
