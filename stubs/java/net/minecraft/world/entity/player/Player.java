// Stand-in for Minecraft's Player: Minecraft can't be had here.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    private final GameProfile gameProfile;
    protected int experienceLevel;
    protected int totalExperience;
    protected float experienceProgress;

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.setUUID(gameProfile.getId());
        this.gameProfile = gameProfile;
        this.inventoryMenu = new InventoryMenu(this.inventory, !level.isClientSide, this);
        this.containerMenu = this.inventoryMenu;
        this.moveTo(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5, yRot, 0.0F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes()
                .add(Attributes.ATTACK_DAMAGE, 1.0)
                .add(Attributes.MOVEMENT_SPEED, 0.1F)
                .add(Attributes.ATTACK_SPEED)
                .add(Attributes.LUCK)
                .add(Attributes.BLOCK_INTERACTION_RANGE, 4.5)
                .add(Attributes.ENTITY_INTERACTION_RANGE, 3.0);
    }

    public GameProfile getGameProfile() {
        return this.gameProfile;
    }

    public Inventory getInventory() {
        return this.inventory;
    }

    public Abilities getAbilities() {
        return this.abilities;
    }

    public boolean hasInfiniteMaterials() {
        return this.abilities.instabuild;
    }

    public double blockInteractionRange() {
        return this.getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE);
    }

    public boolean isSecondaryUseActive() {
        return this.isShiftKeyDown();
    }

    public abstract boolean isSpectator();

    public abstract boolean isCreative();

    @Override
    public Component getName() {
        return Component.literal(this.gameProfile.getName());
    }

    @Override
    public String getScoreboardName() {
        return this.gameProfile.getName();
    }

    public void displayClientMessage(Component message, boolean actionBar) {
    }

    public OptionalInt openMenu(@Nullable MenuProvider menuProvider) {
        return OptionalInt.empty();
    }

    public void closeContainer() {
        this.containerMenu = this.inventoryMenu;
    }

    protected void doCloseContainer() {
        this.containerMenu.removed(this);
        this.containerMenu = this.inventoryMenu;
    }

    public boolean canInteractWithEntity(Entity entity, double buffer) {
        if (entity.isRemoved()) {
            return false;
        }
        double range = this.getAttributeValue(Attributes.ENTITY_INTERACTION_RANGE) + buffer;
        AABB box = entity.getBoundingBox();
        double dx = Math.max(Math.max(box.minX - this.getX(), this.getX() - box.maxX), 0.0);
        double dy = Math.max(Math.max(box.minY - this.getEyeY(), this.getEyeY() - box.maxY), 0.0);
        double dz = Math.max(Math.max(box.minZ - this.getZ(), this.getZ() - box.maxZ), 0.0);
        return dx * dx + dy * dy + dz * dz < range * range;
    }

    public boolean canInteractWithBlock(BlockPos pos, double buffer) {
        double range = this.getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE) + buffer;
        return this.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) < range * range;
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (this.getHealth() > 0.0F && !this.isSpectator()) {
            for (Entity touched : this.level().getEntities(this, this.getBoundingBox().inflate(1.0, 0.5, 1.0))) {
                if (!touched.isRemoved()) {
                    touched.playerTouch(this);
                }
            }
        }
    }

    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        if (this.isSpectator()) {
            return InteractionResult.PASS;
        }
        // Fabric API fires UseEntityCallback before the entity's own interaction; a non-PASS result ends it.
        InteractionResult callbackResult = net.fabricmc.fabric.api.event.player.UseEntityCallback.EVENT.invoker()
                .interact(this, this.level(), hand, entity, null);
        if (callbackResult != InteractionResult.PASS) {
            return callbackResult;
        }
        ItemStack stack = this.getItemInHand(hand);
        ItemStack copy = stack.copy();
        InteractionResult result = entity.interact(this, hand);
        if (result.consumesAction()) {
            if (this.abilities.instabuild && stack == this.getItemInHand(hand) && stack.getCount() < copy.getCount()) {
                stack.setCount(copy.getCount());
            }
            return result;
        }
        if (!stack.isEmpty() && entity instanceof LivingEntity living) {
            if (this.abilities.instabuild) {
                stack = copy;
            }
            InteractionResult itemResult = stack.interactLivingEntity(this, living, hand);
            if (itemResult.consumesAction()) {
                if (stack.isEmpty() && !this.abilities.instabuild) {
                    this.setItemInHand(hand, ItemStack.EMPTY);
                }
                return itemResult;
            }
        }
        return InteractionResult.PASS;
    }

    @Nullable
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        return this.drop(stack, false, includeThrowerName);
    }

    @Nullable
    public ItemEntity drop(ItemStack stack, boolean throwRandomly, boolean includeThrowerName) {
        // The throwRandomly argument is ignored and the item is spawned with no motion, unlike
        // Minecraft, which throws the dropped item forward or in a random direction.
        if (stack.isEmpty()) {
            return null;
        }
        ItemEntity item = new ItemEntity(this.level(), this.getX(), this.getEyeY() - 0.3F, this.getZ(), stack);
        item.setPickUpDelay(40);
        if (includeThrowerName) {
            item.setThrower(this);
        }
        if (!this.level().isClientSide) {
            this.level().addFreshEntity(item);
        }
        return item;
    }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        // This stub skips the drowning, fall, fire and freeze damage game rule checks that
        // Minecraft's Player applies here.
        return super.isInvulnerableTo(source) || (this.abilities.invulnerable && !source.is(net.minecraft.world.damagesource.DamageTypes.GENERIC_KILL)
                && !source.is(net.minecraft.world.damagesource.DamageTypes.FELL_OUT_OF_WORLD));
    }

    @Override
    public boolean canBeSeenAsEnemy() {
        return !this.abilities.invulnerable && super.canBeSeenAsEnemy();
    }

    // ---- equipment ----

    @Override
    public Iterable<ItemStack> getArmorSlots() {
        return this.inventory.armor;
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> this.inventory.getSelected();
            case OFFHAND -> this.inventory.offhand.get(0);
            case FEET, LEGS, CHEST, HEAD -> this.inventory.armor.get(slot.getIndex());
            case BODY -> ItemStack.EMPTY;
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> this.inventory.setItem(this.inventory.selected, stack);
            case OFFHAND -> this.inventory.offhand.set(0, stack);
            case FEET, LEGS, CHEST, HEAD -> this.inventory.armor.set(slot.getIndex(), stack);
            case BODY -> {
            }
        }
    }

    @Override
    public HumanoidArm getMainArm() {
        return HumanoidArm.RIGHT;
    }

    // ---- ticking ----

    @Override
    public void tick() {
        super.tick();
        // Unlike Minecraft's Player, this stub does not track the player's main hand setting, so
        // the main arm is always right.
        if (!this.level().isClientSide && this.containerMenu != null && !this.containerMenu.stillValid(this)) {
            this.closeContainer();
            this.containerMenu = this.inventoryMenu;
        }
    }

    // ---- save ----

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.put("Inventory", this.inventory.save(new ListTag()));
        tag.putInt("SelectedItemSlot", this.inventory.selected);
        tag.putInt("XpLevel", this.experienceLevel);
        tag.putInt("XpTotal", this.totalExperience);
        tag.putFloat("XpP", this.experienceProgress);
        this.abilities.addSaveData(tag);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        this.setUUID(this.gameProfile.getId());
        this.inventory.load(tag.getList("Inventory", Tag.TAG_COMPOUND));
        this.inventory.selected = tag.getInt("SelectedItemSlot");
        this.experienceLevel = tag.getInt("XpLevel");
        this.totalExperience = tag.getInt("XpTotal");
        this.experienceProgress = tag.getFloat("XpP");
        this.abilities.loadSaveData(tag);
    }
}
