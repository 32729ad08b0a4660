// Stand-in for GeckoLib's AnimatableManager: GeckoLib can't be had here.
package software.bernie.geckolib.animation;

import java.util.LinkedHashMap;
import java.util.Map;

import software.bernie.geckolib.animatable.GeoAnimatable;

import org.jetbrains.annotations.Nullable;

public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<T>> animationControllers;

    @SuppressWarnings("unchecked")
    public AnimatableManager(GeoAnimatable animatable) {
        ControllerRegistrar registrar = new ControllerRegistrar();
        animatable.registerControllers(registrar);
        Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();
        for (AnimationController<? extends GeoAnimatable> controller : registrar.controllers.values()) {
            controllers.put(controller.getName(), (AnimationController<T>) controller);
        }
        this.animationControllers = controllers;
    }

    public Map<String, AnimationController<T>> getAnimationControllers() {
        return this.animationControllers;
    }

    @Nullable
    public AnimationController<T> getController(String name) {
        return this.animationControllers.get(name);
    }

    /**
     * A null controller name triggers nothing here; GeckoLib instead tries each controller until
     * one has the animation.
     */
    public void tryTriggerAnimation(String controllerName, String animName) {
        AnimationController<T> controller = this.animationControllers.get(controllerName);
        if (controller != null) {
            controller.tryTriggerAnimation(animName);
        }
    }

    public void stopTriggeredAnimation(String controllerName, String animName) {
        AnimationController<T> controller = this.animationControllers.get(controllerName);
        if (controller != null) {
            controller.stopTriggeredAnimation();
        }
    }

    public static final class ControllerRegistrar {
        private final Map<String, AnimationController<? extends GeoAnimatable>> controllers = new LinkedHashMap<>();

        public ControllerRegistrar add(AnimationController<? extends GeoAnimatable> controller) {
            this.controllers.put(controller.getName(), controller);
            return this;
        }

        @SafeVarargs
        public final ControllerRegistrar add(AnimationController<? extends GeoAnimatable>... controllers) {
            for (AnimationController<? extends GeoAnimatable> controller : controllers) {
                this.add(controller);
            }
            return this;
        }

        public ControllerRegistrar remove(String name) {
            this.controllers.remove(name);
            return this;
        }
    }
}
