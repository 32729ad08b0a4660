/*
 * Exposes Cat's setCollarColor method, so other code can cast a Cat to this interface and set its
 * collar dye color.
 */
package net.bratadex.bonecraft.mixin;

import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.item.DyeColor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Cat.class)
public interface CatCollarAccessor {
    @Invoker("setCollarColor")
    void bonecraft$setCollarColor(DyeColor color);
}
