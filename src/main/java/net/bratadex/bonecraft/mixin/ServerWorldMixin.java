/*
 * Advances the EventSystem returned for each server world by one step at the end of that world's
 * tick, so event logic runs once per world tick.
 */
package net.bratadex.bonecraft.mixin;

import java.util.function.BooleanSupplier;

import net.minecraft.server.level.ServerLevel;
import net.bratadex.bonecraft.event.EventSystem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerLevel.class)
public abstract class ServerWorldMixin {
    @Inject(method = "tick", at = @At("TAIL"))
    private void bonecraft$tickDisasterSystem(BooleanSupplier shouldKeepTicking, CallbackInfo ci) {
        EventSystem.get((ServerLevel) (Object) this).tick();
    }
}
