/*
 * Exposes Wolf's setCollarColor method, so other code can cast a Wolf to this interface and set
 * its collar dye color.
 */
package net.bratadex.bonecraft.mixin;

import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.item.DyeColor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Wolf.class)
public interface WolfCollarAccessor {
    @Invoker("setCollarColor")
    void bonecraft$setCollarColor(DyeColor color);
}
