// Stand-in for Minecraft's Mob: Minecraft can't be had here.
package net.minecraft.world.entity;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/**
 * Imitates Minecraft's Mob with equipment slots and drop chances, a target, a home radius,
 * despawning, AI ticks through goal selectors and controls, and save and load of these; the
 * comments below mark where it does less than the real class.
 */
public abstract class Mob extends LivingEntity {
    public static final float DEFAULT_EQUIPMENT_DROP_CHANCE = 0.085F;
    private static final double DEFAULT_ATTACK_REACH = Math.sqrt(2.04F) - 0.6F;

    protected int xpReward;
    protected LookControl lookControl;
    protected MoveControl moveControl;
    protected JumpControl jumpControl;
    protected PathNavigation navigation;
    protected final GoalSelector goalSelector;
    protected final GoalSelector targetSelector;
    @Nullable
    private LivingEntity target;
    private final NonNullList<ItemStack> handItems = NonNullList.withSize(2, ItemStack.EMPTY);
    protected final float[] handDropChances = new float[2];
    private final NonNullList<ItemStack> armorItems = NonNullList.withSize(4, ItemStack.EMPTY);
    protected final float[] armorDropChances = new float[4];
    private ItemStack bodyArmorItem = ItemStack.EMPTY;
    protected float bodyArmorDropChance;
    private boolean canPickUpLoot;
    private boolean persistenceRequired;
    private boolean noAi;
    private boolean leftHanded;
    private boolean aggressive;
    private BlockPos restrictCenter = BlockPos.ZERO;
    private float restrictRadius = -1.0F;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.goalSelector = new GoalSelector();
        this.targetSelector = new GoalSelector();
        this.lookControl = new LookControl(this);
        this.moveControl = new MoveControl(this);
        this.jumpControl = new JumpControl(this);
        this.navigation = this.createNavigation(level);
        Arrays.fill(this.armorDropChances, DEFAULT_EQUIPMENT_DROP_CHANCE);
        Arrays.fill(this.handDropChances, DEFAULT_EQUIPMENT_DROP_CHANCE);
        this.bodyArmorDropChance = DEFAULT_EQUIPMENT_DROP_CHANCE;
        if (level != null && !level.isClientSide) {
            this.registerGoals();
        }
    }

    protected void registerGoals() {
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0).add(Attributes.ATTACK_KNOCKBACK);
    }

    protected PathNavigation createNavigation(Level level) {
        return new GroundPathNavigation(this, level);
    }

    // ---- controls ----

    public LookControl getLookControl() {
        return this.lookControl;
    }

    public MoveControl getMoveControl() {
        return this.moveControl;
    }

    public JumpControl getJumpControl() {
        return this.jumpControl;
    }

    public PathNavigation getNavigation() {
        return this.navigation;
    }

    public int getMaxHeadXRot() {
        return 40;
    }

    public int getMaxHeadYRot() {
        return 75;
    }

    public int getHeadRotSpeed() {
        return 10;
    }

    // ---- target ----

    @Nullable
    public LivingEntity getTarget() {
        return this.target;
    }

    public void setTarget(@Nullable LivingEntity target) {
        this.target = target;
    }

    public boolean isAggressive() {
        return this.aggressive;
    }

    public void setAggressive(boolean aggressive) {
        this.aggressive = aggressive;
    }

    @Override
    public boolean doHurtTarget(Entity target) {
        // Damage and knockback are the raw ATTACK_DAMAGE and ATTACK_KNOCKBACK attribute values;
        // unlike Minecraft, this stub adds no enchantment bonus to either.
        float damage = (float) this.getAttributeValue(Attributes.ATTACK_DAMAGE);
        DamageSource source = this.damageSources().mobAttack(this);
        boolean hurt = target.hurt(source, damage);
        if (hurt) {
            float knockback = this.getAttributes().hasAttribute(Attributes.ATTACK_KNOCKBACK) ? (float) this.getAttributeValue(Attributes.ATTACK_KNOCKBACK) : 0.0F;
            if (knockback > 0.0F && target instanceof LivingEntity living) {
                double rad = this.getYRot() * (Math.PI / 180.0);
                living.push(-Math.sin(rad) * knockback * 0.5, 0.1, Math.cos(rad) * knockback * 0.5);
                this.setDeltaMovement(this.getDeltaMovement().multiply(0.6, 1.0, 0.6));
            }
            this.setLastHurtMob(target);
        }
        return hurt;
    }

    public boolean isWithinMeleeAttackRange(LivingEntity target) {
        return this.getAttackBoundingBox().intersects(target.getBoundingBox());
    }

    protected AABB getAttackBoundingBox() {
        AABB box = this.getBoundingBox();
        return box.inflate(DEFAULT_ATTACK_REACH, 0.0, DEFAULT_ATTACK_REACH);
    }

    // ---- ai flags ----

    public void setNoAi(boolean noAi) {
        this.noAi = noAi;
    }

    public boolean isNoAi() {
        return this.noAi;
    }

    public void setLeftHanded(boolean leftHanded) {
        this.leftHanded = leftHanded;
    }

    public boolean isLeftHanded() {
        return this.leftHanded;
    }

    @Override
    public HumanoidArm getMainArm() {
        return this.isLeftHanded() ? HumanoidArm.LEFT : HumanoidArm.RIGHT;
    }

    public void setBaby(boolean baby) {
    }

    public boolean canPickUpLoot() {
        return this.canPickUpLoot;
    }

    public void setCanPickUpLoot(boolean canPickUpLoot) {
        this.canPickUpLoot = canPickUpLoot;
    }

    // ---- persistence ----

    public void setPersistenceRequired() {
        this.persistenceRequired = true;
    }

    public boolean isPersistenceRequired() {
        return this.persistenceRequired;
    }

    public boolean requiresCustomPersistence() {
        return false;
    }

    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return true;
    }

    public void checkDespawn() {
        // Only the far-distance removal is done here; unlike Minecraft, there is no removal on
        // peaceful difficulty and no random despawn of idle mobs. Example: a mob 129 blocks from
        // the nearest player gives 16641 > 128*128 = 16384 and is discarded, while with no player
        // at all it stays.
        if (this.isPersistenceRequired() || this.requiresCustomPersistence()) {
            return;
        }
        Player nearest = this.level().getNearestPlayer(this, -1.0);
        if (nearest != null) {
            double distance = nearest.distanceToSqr(this);
            int despawnDistance = this.getType().getCategory().getDespawnDistance();
            if (distance > (double) (despawnDistance * despawnDistance) && this.removeWhenFarAway(distance)) {
                this.discard();
            }
        }
    }

    // ---- restriction ----

    public boolean isWithinRestriction() {
        return this.isWithinRestriction(this.blockPosition());
    }

    public boolean isWithinRestriction(BlockPos pos) {
        return this.restrictRadius == -1.0F || this.restrictCenter.distSqr(pos) < (double) (this.restrictRadius * this.restrictRadius);
    }

    public void restrictTo(BlockPos pos, int radius) {
        this.restrictCenter = pos;
        this.restrictRadius = (float) radius;
    }

    public BlockPos getRestrictCenter() {
        return this.restrictCenter;
    }

    public float getRestrictRadius() {
        return this.restrictRadius;
    }

    public void clearRestriction() {
        this.restrictRadius = -1.0F;
    }

    public boolean hasRestriction() {
        return this.restrictRadius != -1.0F;
    }

    // ---- spawning & interaction ----

    @Nullable
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, @Nullable SpawnGroupData spawnGroupData) {
        // This stub only rolls left-handedness, at a 5% chance; Minecraft's Mob also adds a random
        // follow-range bonus here.
        this.setLeftHanded(this.getRandom().nextFloat() < 0.05F);
        return spawnGroupData;
    }

    @Override
    public final InteractionResult interact(Player player, InteractionHand hand) {
        // Unlike Minecraft, leads, name tags and spawn eggs get no handling of their own here; a
        // live mob goes straight to mobInteract.
        if (!this.isAlive()) {
            return InteractionResult.PASS;
        }
        return this.mobInteract(player, hand);
    }

    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    // ---- equipment ----

    public Iterable<ItemStack> getHandSlots() {
        return this.handItems;
    }

    @Override
    public Iterable<ItemStack> getArmorSlots() {
        return this.armorItems;
    }

    public ItemStack getBodyArmorItem() {
        return this.bodyArmorItem;
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot.getType()) {
            case HAND -> this.handItems.get(slot.getIndex());
            case HUMANOID_ARMOR -> this.armorItems.get(slot.getIndex());
            case ANIMAL_ARMOR -> this.bodyArmorItem;
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot.getType()) {
            case HAND -> this.handItems.set(slot.getIndex(), stack);
            case HUMANOID_ARMOR -> this.armorItems.set(slot.getIndex(), stack);
            case ANIMAL_ARMOR -> this.bodyArmorItem = stack;
        }
    }

    @Override
    public boolean canTakeItem(ItemStack stack) {
        EquipmentSlot slot = this.getEquipmentSlotForItem(stack);
        return this.getItemBySlot(slot).isEmpty() && this.canPickUpLoot();
    }

    public void setDropChance(EquipmentSlot slot, float chance) {
        switch (slot.getType()) {
            case HAND -> this.handDropChances[slot.getIndex()] = chance;
            case HUMANOID_ARMOR -> this.armorDropChances[slot.getIndex()] = chance;
            case ANIMAL_ARMOR -> this.bodyArmorDropChance = chance;
        }
    }

    public void setGuaranteedDrop(EquipmentSlot slot) {
        this.setDropChance(slot, 2.0F);
    }

    protected float getEquipmentDropChance(EquipmentSlot slot) {
        return switch (slot.getType()) {
            case HAND -> this.handDropChances[slot.getIndex()];
            case HUMANOID_ARMOR -> this.armorDropChances[slot.getIndex()];
            case ANIMAL_ARMOR -> this.bodyArmorDropChance;
        };
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, source, recentlyHit);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = this.getItemBySlot(slot);
            float chance = this.getEquipmentDropChance(slot);
            if (stack.isEmpty() || chance <= 0.0F) {
                continue;
            }
            boolean guaranteed = chance > 1.0F;
            // A chance above 1, as set by setGuaranteedDrop, drops without a recent hit, since
            // nextFloat is always below it; unlike Minecraft, a non-guaranteed drop here keeps its
            // full durability.
            if ((recentlyHit || guaranteed) && this.getRandom().nextFloat() < chance) {
                this.spawnAtLocation(stack);
                this.setItemSlot(slot, ItemStack.EMPTY);
            }
        }
    }

    // ---- ticking ----

    @Override
    protected final void serverAiStep() {
        this.checkDespawn();
        if (this.isNoAi()) {
            return;
        }
        if ((this.tickCount + this.getId()) % 2 != 0 && this.tickCount > 1) {
            this.targetSelector.tickRunningGoals(false);
            this.goalSelector.tickRunningGoals(false);
        } else {
            this.targetSelector.tick();
            this.goalSelector.tick();
        }
        this.navigation.tick();
        this.customServerAiStep();
        this.moveControl.tick();
        this.lookControl.tick();
        this.jumpControl.tick();
    }

    /** A daytime tick that sets sun-sensitive mobs on fire: under open sky, dry, with the random chance of full daylight. */
    protected boolean isSunBurnTick() {
        if (this.level().isDay() && !this.level().isClientSide) {
            net.minecraft.core.BlockPos eyes = net.minecraft.core.BlockPos.containing(this.getX(), this.getEyeY(), this.getZ());
            // Brightness here is 1 under open sky and 0 otherwise, unlike Minecraft, which uses
            // the light-dependent value and also returns false in powder snow; with open sky, each
            // daytime call burns when nextFloat*30 < 1.2, a 4% chance.
            float brightness = this.level().canSeeSky(eyes) ? 1.0F : 0.0F;
            return brightness > 0.5F && this.random.nextFloat() * 30.0F < (brightness - 0.4F) * 2.0F
                    && !this.isInWaterRainOrBubble();
        }
        return false;
    }

    protected void customServerAiStep() {
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (this.target != null && !this.target.isAlive()) {
            this.target = null;
        }
    }

    // ---- save ----

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("CanPickUpLoot", this.canPickUpLoot());
        tag.putBoolean("PersistenceRequired", this.persistenceRequired);
        ListTag armor = new ListTag();
        for (ItemStack stack : this.armorItems) {
            armor.add(stack.saveOptional(this.registryAccess()));
        }
        tag.put("ArmorItems", armor);
        ListTag armorChances = new ListTag();
        for (float chance : this.armorDropChances) {
            armorChances.add(FloatTag.valueOf(chance));
        }
        tag.put("ArmorDropChances", armorChances);
        ListTag hands = new ListTag();
        for (ItemStack stack : this.handItems) {
            hands.add(stack.saveOptional(this.registryAccess()));
        }
        tag.put("HandItems", hands);
        ListTag handChances = new ListTag();
        for (float chance : this.handDropChances) {
            handChances.add(FloatTag.valueOf(chance));
        }
        tag.put("HandDropChances", handChances);
        if (!this.bodyArmorItem.isEmpty()) {
            tag.put("body_armor_item", this.bodyArmorItem.save(this.registryAccess()));
            tag.putFloat("body_armor_drop_chance", this.bodyArmorDropChance);
        }
        tag.putBoolean("LeftHanded", this.isLeftHanded());
        if (this.isNoAi()) {
            tag.putBoolean("NoAI", true);
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("CanPickUpLoot", Tag.TAG_BYTE)) {
            this.setCanPickUpLoot(tag.getBoolean("CanPickUpLoot"));
        }
        this.persistenceRequired = tag.getBoolean("PersistenceRequired");
        if (tag.contains("ArmorItems", Tag.TAG_LIST)) {
            ListTag list = tag.getList("ArmorItems", Tag.TAG_COMPOUND);
            for (int i = 0; i < this.armorItems.size() && i < list.size(); i++) {
                this.armorItems.set(i, ItemStack.parseOptional(this.registryAccess(), list.getCompound(i)));
            }
        }
        if (tag.contains("ArmorDropChances", Tag.TAG_LIST)) {
            ListTag list = tag.getList("ArmorDropChances", Tag.TAG_FLOAT);
            for (int i = 0; i < list.size() && i < this.armorDropChances.length; i++) {
                this.armorDropChances[i] = list.getFloat(i);
            }
        }
        if (tag.contains("HandItems", Tag.TAG_LIST)) {
            ListTag list = tag.getList("HandItems", Tag.TAG_COMPOUND);
            for (int i = 0; i < this.handItems.size() && i < list.size(); i++) {
                this.handItems.set(i, ItemStack.parseOptional(this.registryAccess(), list.getCompound(i)));
            }
        }
        if (tag.contains("HandDropChances", Tag.TAG_LIST)) {
            ListTag list = tag.getList("HandDropChances", Tag.TAG_FLOAT);
            for (int i = 0; i < list.size() && i < this.handDropChances.length; i++) {
                this.handDropChances[i] = list.getFloat(i);
            }
        }
        if (tag.contains("body_armor_item", Tag.TAG_COMPOUND)) {
            this.bodyArmorItem = ItemStack.parseOptional(this.registryAccess(), tag.getCompound("body_armor_item"));
            this.bodyArmorDropChance = tag.getFloat("body_armor_drop_chance");
        }
        this.setLeftHanded(tag.getBoolean("LeftHanded"));
        this.setNoAi(tag.getBoolean("NoAI"));
    }
}
