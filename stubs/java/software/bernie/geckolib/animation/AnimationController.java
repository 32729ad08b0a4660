// Stand-in for GeckoLib's AnimationController: GeckoLib can't be had here.
package software.bernie.geckolib.animation;

import java.util.LinkedHashMap;
import java.util.Map;

import software.bernie.geckolib.animatable.GeoAnimatable;

import org.jetbrains.annotations.Nullable;

/** Keeps the controller's handler, triggerable animations and the animation last set; nothing animates. */
public class AnimationController<T extends GeoAnimatable> {
    protected final T animatable;
    protected final String name;
    protected final int transitionLength;
    protected final AnimationStateHandler<T> stateHandler;
    protected final Map<String, RawAnimation> triggerableAnimations = new LinkedHashMap<>();
    @Nullable
    protected RawAnimation currentRawAnimation;
    @Nullable
    protected RawAnimation triggeredAnimation;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionLength = transitionTickTime;
        this.stateHandler = animationHandler;
    }

    public AnimationController(T animatable, AnimationStateHandler<T> animationHandler) {
        this(animatable, "base_controller", 0, animationHandler);
    }

    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        this.triggerableAnimations.put(name, animation);
        return this;
    }

    public String getName() {
        return this.name;
    }

    public int getTransitionLength() {
        return this.transitionLength;
    }

    public AnimationStateHandler<T> getStateHandler() {
        return this.stateHandler;
    }

    public Map<String, RawAnimation> getTriggerableAnimations() {
        return this.triggerableAnimations;
    }

    public boolean tryTriggerAnimation(String animName) {
        RawAnimation anim = this.triggerableAnimations.get(animName);
        if (anim == null) {
            return false;
        }
        this.triggeredAnimation = anim;
        this.currentRawAnimation = anim;
        return true;
    }

    public void stopTriggeredAnimation() {
        this.triggeredAnimation = null;
    }

    @Nullable
    public RawAnimation getTriggeredAnimation() {
        return this.triggeredAnimation;
    }

    public void setAnimation(RawAnimation animation) {
        this.currentRawAnimation = animation;
    }

    @Nullable
    public RawAnimation getCurrentRawAnimation() {
        return this.currentRawAnimation;
    }

    /**
     * One render's step: a triggered animation plays ahead of the handler; otherwise the handler
     * chooses, and one that answers STOP leaves the controller with nothing playing.
     */
    public void process(AnimationState<T> state) {
        if (this.triggeredAnimation != null) {
            this.currentRawAnimation = this.triggeredAnimation;
        } else if (handleAnimationState(state) == PlayState.STOP) {
            this.currentRawAnimation = null;
        }
    }

    /** Runs the state handler once with the given state; what it asks to play is kept. */
    public PlayState handleAnimationState(AnimationState<T> state) {
        return this.stateHandler.handle(state.withController(this));
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
