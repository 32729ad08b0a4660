/*
 * Lets other code set an arrow's pickup rule by casting an AbstractArrow to this interface and
 * writing its pickup field.
 */
package net.bratadex.bonecraft.mixin;

import net.minecraft.world.entity.projectile.AbstractArrow;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractArrow.class)
public interface PersistentProjectileEntityAccessor {
    @Accessor("pickup")
    void bonecraft$setPickupType(AbstractArrow.Pickup pickup);
}
