// Stand-in for Minecraft's Villager: Minecraft can't be had here.
package net.minecraft.world.entity.npc;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class Villager extends AbstractVillager implements VillagerDataHolder {
    private static final EntityDataAccessor<VillagerData> DATA_VILLAGER_DATA = SynchedEntityData.defineId(Villager.class, EntityDataSerializers.VILLAGER_DATA);

    private int villagerXp;
    @Nullable
    private Player lastTradedPlayer;
    private int updateMerchantTimer;
    private boolean increaseProfessionLevelOnUpdate;

    public Villager(EntityType<? extends Villager> entityType, Level level) {
        this(entityType, level, VillagerType.PLAINS);
    }

    public Villager(EntityType<? extends Villager> entityType, Level level, VillagerType villagerType) {
        super(entityType, level);
        this.setVillagerData(this.getVillagerData().setType(villagerType).setProfession(VillagerProfession.NONE));
    }

    @SuppressWarnings("unchecked")
    @Override
    public Brain<Villager> getBrain() {
        return (Brain<Villager>) super.getBrain();
    }

    /**
     * Rebuilds the brain's behaviours for the current profession, keeping its memories. The stand-in's
     * brain holds memories only (no behaviours run), so the brain is kept as it is.
     */
    public void refreshBrain(ServerLevel serverLevel) {
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes().add(Attributes.MOVEMENT_SPEED, 0.5);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_VILLAGER_DATA, new VillagerData(VillagerType.PLAINS, VillagerProfession.NONE, 1));
    }

    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        // Writes only the villager data and XP, unlike Minecraft, which also saves gossip, food
        // level and restock state.
        super.addAdditionalSaveData(compound);
        VillagerData data = this.getVillagerData();
        CompoundTag dataTag = new CompoundTag();
        dataTag.putString("type", BuiltInRegistries.VILLAGER_TYPE.getKey(data.getType()).toString());
        dataTag.putString("profession", BuiltInRegistries.VILLAGER_PROFESSION.getKey(data.getProfession()).toString());
        dataTag.putInt("level", data.getLevel());
        compound.put("VillagerData", dataTag);
        compound.putInt("Xp", this.villagerXp);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        if (compound.contains("VillagerData", 10)) {
            CompoundTag dataTag = compound.getCompound("VillagerData");
            VillagerData data = this.getVillagerData();
            ResourceLocation type = ResourceLocation.tryParse(dataTag.getString("type"));
            if (type != null && BuiltInRegistries.VILLAGER_TYPE.containsKey(type)) {
                data = data.setType(BuiltInRegistries.VILLAGER_TYPE.get(type));
            }
            ResourceLocation profession = ResourceLocation.tryParse(dataTag.getString("profession"));
            if (profession != null && BuiltInRegistries.VILLAGER_PROFESSION.containsKey(profession)) {
                data = data.setProfession(BuiltInRegistries.VILLAGER_PROFESSION.get(profession));
            }
            if (dataTag.contains("level", 99)) {
                data = data.setLevel(dataTag.getInt("level"));
            }
            this.setVillagerData(data);
        }
        if (compound.contains("Xp", 3)) {
            this.villagerXp = compound.getInt("Xp");
        }
    }

    @Override
    public VillagerData getVillagerData() {
        return this.entityData.get(DATA_VILLAGER_DATA);
    }

    @Override
    public void setVillagerData(VillagerData data) {
        VillagerData old = this.getVillagerData();
        if (old.getProfession() != data.getProfession()) {
            this.offers = null;
        }
        this.entityData.set(DATA_VILLAGER_DATA, data);
    }

    @Override
    protected void rewardTradeXp(MerchantOffer offer) {
        int orbXp = 3 + this.random.nextInt(4);
        this.villagerXp += offer.getXp();
        this.lastTradedPlayer = this.getTradingPlayer();
        if (this.shouldIncreaseLevel()) {
            this.updateMerchantTimer = 40;
            this.increaseProfessionLevelOnUpdate = true;
            orbXp += 5;
        }
        if (offer.shouldRewardExp()) {
            this.level().addFreshEntity(new ExperienceOrb(this.level(), this.getX(), this.getY() + 0.5, this.getZ(), orbXp));
        }
    }

    private boolean shouldIncreaseLevel() {
        int level = this.getVillagerData().getLevel();
        return VillagerData.canLevelUp(level) && this.villagerXp >= VillagerData.getMaxXpPerLevel(level);
    }

    private void increaseMerchantCareer() {
        this.setVillagerData(this.getVillagerData().setLevel(this.getVillagerData().getLevel() + 1));
        this.updateTrades();
    }

    @Override
    protected void customServerAiStep() {
        // Unlike Minecraft, the timer's end gives no regeneration effect, and no brain ticking
        // runs in this step.
        if (!this.isTrading() && this.updateMerchantTimer > 0) {
            this.updateMerchantTimer--;
            if (this.updateMerchantTimer <= 0 && this.increaseProfessionLevelOnUpdate) {
                this.increaseMerchantCareer();
                this.increaseProfessionLevelOnUpdate = false;
            }
        }
        super.customServerAiStep();
    }

    @Override
    protected void updateTrades() {
        VillagerData data = this.getVillagerData();
        Map<Integer, VillagerTrades.ItemListing[]> byLevel = VillagerTrades.TRADES.get(data.getProfession());
        if (byLevel != null) {
            VillagerTrades.ItemListing[] listings = byLevel.get(data.getLevel());
            if (listings != null) {
                this.addOffersFromItemListings(this.getOffers(), listings, 2);
            }
        }
    }

    @Nullable
    @Override
    public Villager getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
        // Always takes this parent's type, unlike Minecraft, which picks the biome's type, this
        // parent's or the other parent's at random and finalizes the spawn.
        return new Villager(EntityType.VILLAGER, level, this.getVillagerData().getType());
    }
}
