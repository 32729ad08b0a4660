/*
 * Gives every creeper a synced, saved long holding the game time of its last astral cat gunpowder
 * reward. It also makes Creeper implement AstralCatGunpowderRewardState, so other code can read
 * and write that time through the interface. The value lives only in the entity's synced data, and
 * the two NBT hooks copy it to and from saves. A creeper that never had the value written reports
 * -200.
 */
package net.bratadex.bonecraft.mixin;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.monster.Creeper;
import net.bratadex.bonecraft.entity.AstralCatGunpowderRewardState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Creeper.class)
public abstract class CreeperEntityMixin implements AstralCatGunpowderRewardState {
    /**
     * NBT key; renaming it makes existing saves fall back to the -200 default.
     */
    @Unique
    private static final String LAST_ASTRAL_CAT_GUNPOWDER_REWARD_TIME_KEY =
            "LastAstralCatGunpowderRewardTime";
    @Unique
    private static final EntityDataAccessor<Long> LAST_ASTRAL_CAT_GUNPOWDER_REWARD_TIME =
            SynchedEntityData.defineId(Creeper.class, EntityDataSerializers.LONG);

    /**
     * TAIL injection defines the extra entry after Creeper's own entries.
     */
    @Inject(method = "defineSynchedData", at = @At("TAIL"))
    private void bonecraft$initDataTracker(SynchedEntityData.Builder builder, CallbackInfo ci) {
        builder.define(LAST_ASTRAL_CAT_GUNPOWDER_REWARD_TIME, -200L);
    }

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void bonecraft$writeCustomDataToNbt(CompoundTag nbt, CallbackInfo ci) {
        nbt.putLong(LAST_ASTRAL_CAT_GUNPOWDER_REWARD_TIME_KEY, bonecraft$getLastAstralCatGunpowderRewardTime());
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void bonecraft$readCustomDataFromNbt(CompoundTag nbt, CallbackInfo ci) {
        // A save without the key leaves the -200 default from defineSynchedData in place.
        if (nbt.contains(LAST_ASTRAL_CAT_GUNPOWDER_REWARD_TIME_KEY)) {
            bonecraft$setLastAstralCatGunpowderRewardTime(nbt.getLong(LAST_ASTRAL_CAT_GUNPOWDER_REWARD_TIME_KEY));
        }
    }

    @Override
    public long bonecraft$getLastAstralCatGunpowderRewardTime() {
        // The double cast is needed because the mixin class is not a Creeper at compile time; at
        // runtime this is the creeper itself.
        return ((Creeper) (Object) this).getEntityData().get(LAST_ASTRAL_CAT_GUNPOWDER_REWARD_TIME);
    }

    @Override
    public void bonecraft$setLastAstralCatGunpowderRewardTime(long gameTime) {
        ((Creeper) (Object) this).getEntityData().set(LAST_ASTRAL_CAT_GUNPOWDER_REWARD_TIME, gameTime);
    }
}
