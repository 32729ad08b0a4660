// Stand-in for GeckoLib's GeoBlockEntity: GeckoLib can't be had here.
package software.bernie.geckolib.animatable;

import net.minecraft.world.level.block.entity.BlockEntity;

import software.bernie.geckolib.animation.AnimatableManager;

public interface GeoBlockEntity extends GeoAnimatable {
    /**
     * Triggers locally on any side; GeckoLib syncs server-side triggers to clients.
     */
    default void triggerAnim(String controllerName, String animName) {
        AnimatableManager<?> manager = this.getAnimatableInstanceCache().getManagerForId(0);
        manager.tryTriggerAnimation(controllerName, animName);
    }

    @Override
    default double getTick(Object blockEntity) {
        BlockEntity be = (BlockEntity) blockEntity;
        return be.getLevel() == null ? 0 : be.getLevel().getGameTime();
    }
}
