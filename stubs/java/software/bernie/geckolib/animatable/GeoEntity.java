// Stand-in for GeckoLib's GeoEntity: GeckoLib can't be had here.
package software.bernie.geckolib.animatable;

import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.animation.AnimatableManager;

public interface GeoEntity extends GeoAnimatable {
    /** Marks the named animation of the named controller as triggered (nothing is played here). */
    default void triggerAnim(String controllerName, String animName) {
        AnimatableManager<?> manager = this.getAnimatableInstanceCache().getManagerForId(((Entity) this).getId());
        manager.tryTriggerAnimation(controllerName, animName);
    }

    default void stopTriggeredAnim(String controllerName, String animName) {
        AnimatableManager<?> manager = this.getAnimatableInstanceCache().getManagerForId(((Entity) this).getId());
        manager.stopTriggeredAnimation(controllerName, animName);
    }

    @Override
    default double getTick(Object entity) {
        return ((Entity) entity).tickCount;
    }
}
