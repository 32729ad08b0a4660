// Stand-in for GeckoLib's PlayState: GeckoLib can't be had here.
package software.bernie.geckolib.animation;

public enum PlayState {
    CONTINUE,
    STOP
}
