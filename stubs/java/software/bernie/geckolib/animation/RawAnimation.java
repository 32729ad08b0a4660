// Stand-in for GeckoLib's RawAnimation: GeckoLib can't be had here.
package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds stages only with thenPlay, thenLoop, thenPlayAndHold and then; GeckoLib's RawAnimation
 * also offers waits and repeat counts, which this stub lacks.
 */
public final class RawAnimation {
    private final List<Stage> animationList = new ArrayList<>();

    private RawAnimation() {
    }

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation thenPlay(String animationName) {
        return this.then(animationName, LoopType.PLAY_ONCE);
    }

    public RawAnimation thenLoop(String animationName) {
        return this.then(animationName, LoopType.LOOP);
    }

    public RawAnimation thenPlayAndHold(String animation) {
        return this.then(animation, LoopType.HOLD_ON_LAST_FRAME);
    }

    public RawAnimation then(String animationName, LoopType loopType) {
        this.animationList.add(new Stage(animationName, loopType));
        return this;
    }

    public List<Stage> getAnimationStages() {
        return this.animationList;
    }

    public enum LoopType {
        PLAY_ONCE,
        HOLD_ON_LAST_FRAME,
        LOOP
    }

    public record Stage(String animationName, LoopType loopType) {
    }

    @Override
    public String toString() {
        return "RawAnimation" + this.animationList;
    }
}
