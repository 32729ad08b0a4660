/*
 * Adds a corruption score to villagers, kept in synced entity data and in saves. It also makes
 * Villager implement VillagerCorruption, so other code can read and change the score. A new
 * villager starts at a random 0 to 12, a save restores the stored value, and each completed trade
 * may add a profession-based gain. Values written through setCorruption are clamped by
 * VillagerCorruptionDisplay, while the starting value is defined directly.
 */
package net.bratadex.bonecraft.mixin;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.trading.MerchantOffer;
import net.bratadex.bonecraft.entity.VillagerCorruption;
import net.bratadex.bonecraft.util.VillagerCorruptionDisplay;
import net.bratadex.bonecraft.util.VillagerCorruptionRules;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Villager.class)
public abstract class VillagerEntityMixin implements VillagerCorruption {
    @Unique
    private static final String CORRUPTION_KEY = "Corruption";
    @Unique
    private static final EntityDataAccessor<Integer> CORRUPTION = 
        SynchedEntityData.defineId(Villager.class, EntityDataSerializers.INT);

    @Inject(method = "defineSynchedData", at = @At("TAIL"))
    private void bonecraft$initDataTracker(SynchedEntityData.Builder builder, CallbackInfo ci) {
        Villager villager = (Villager) (Object) this;
        // nextInt(13) yields 0 through 12 inclusive.
        builder.define(CORRUPTION, villager.getRandom().nextInt(13));
    }
    
    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void bonecraft$writeCustomDataToNbt(CompoundTag nbt, CallbackInfo ci) {
        nbt.putInt(CORRUPTION_KEY, getCorruption());
    }
    
    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void bonecraft$readCustomDataFromNbt(CompoundTag nbt, CallbackInfo ci) {
        // A save without the key keeps the random starting value.
        if (nbt.contains(CORRUPTION_KEY)) {
            setCorruption(nbt.getInt(CORRUPTION_KEY));
        }
    }

    @Inject(method = "rewardTradeXp", at = @At("TAIL"))
    private void bonecraft$afterUsing(MerchantOffer offer, CallbackInfo ci) {
        Villager villager = (Villager) (Object) this;
        VillagerProfession profession = villager.getVillagerData().getProfession();
        // Gains of zero or less are skipped, so a profession whose rule returns 0 never raises
        // corruption through trades.
        int corruptionGain = VillagerCorruptionRules.tradeCorruptionGain(profession);
        if (corruptionGain > 0) {
            increaseCorruption(corruptionGain);
        }
    }

    @Override
    public int getCorruption() {
        return ((Villager) (Object) this).getEntityData().get(CORRUPTION);
    }

    @Override
    public void setCorruption(int corruption) {
        // The clamp covers loaded values and increases alike, as long as they pass through this
        // setter.
        corruption = VillagerCorruptionDisplay.clamp(corruption);
        ((Villager) (Object) this).getEntityData().set(CORRUPTION, corruption);
    }
}
