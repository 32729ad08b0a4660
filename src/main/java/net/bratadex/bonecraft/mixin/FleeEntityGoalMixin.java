/*
 * Injects at the tail of method_6269 in class_1338 and hands the two shadowed fields, the final
 * class_1314 and the generic entity, to AstralCatGunpowderRewardHelper.tryRewardGunpowder.
 */
package net.bratadex.bonecraft.mixin;

import net.minecraft.class_1309;
import net.minecraft.class_1314;
import net.minecraft.class_1338;
import net.bratadex.bonecraft.util.AstralCatGunpowderRewardHelper;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1338.class)
public abstract class FleeEntityGoalMixin<T extends class_1309> {
    @Shadow @Final protected class_1314 field_6391;
    @Shadow protected T field_6390;

    @Inject(method = "method_6269", at = @At("TAIL"))
    private void bonecraft$start(CallbackInfo ci) {
        // Runs after the original method body, so both fields hold whatever values that body set.
        AstralCatGunpowderRewardHelper.tryRewardGunpowder(this.field_6391, this.field_6390);
    }
}
