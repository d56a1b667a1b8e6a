package unnamed;

/**
 * Thin worm animation: moves like the worm (PanelAnimator); the painter draws it thinner.
 */
public class ChannelHandler extends PanelAnimator {
    public ChannelHandler(HandlerRegistry.Listener listener) {
        super(listener);
    }
}
