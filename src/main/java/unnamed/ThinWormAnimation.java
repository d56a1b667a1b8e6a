/*
 * Adds no behaviour of its own: every call reaches WormAnimation, with the listener passed
 * straight through.
 */
package unnamed;

/**
 * Thin worm animation: moves like the worm (WormAnimation); the painter draws it thinner.
 */
public class ThinWormAnimation extends WormAnimation {
    public ThinWormAnimation(AnimationRegistry.Listener listener) {
        super(listener);
    }
}
