package unnamed;

/**
 * Thin worm animation: moves like the worm (PanelAnimator); the painter draws it thinner.
 */
public class ThinWormAnimation extends PanelAnimator {
    public ThinWormAnimation(AnimationRegistry.Listener listener) {
        super(listener);
    }
}
