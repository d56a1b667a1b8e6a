/*
 * Chooses and drives one indicator animation from an IndicatorConfig. build maps the configured
 * animation type to an animation from the AnimationRegistry and configures it with colours, radius
 * and PagerLayoutMath offsets. start plays it over the configured duration, while setProgress
 * rebuilds it and seeks to a fraction without starting it. Both record the mode in the config's
 * interactive flag, which ScaleDrawer reads to decide which dots get the forward values and which
 * the reverse ones.
 */
package unnamed;

/**
 * Runs the animation the config's type asks for: start() moves the selection from lastPosition
 * to selectedPosition; setProgress() follows a swipe from selectedPosition towards scrollPosition.
 * Frames go to the listener.
 */
public class ProgressAnimator {
    public IndicatorConfig config;
    public AnimationRegistry registry;
    /**
     * The animation last built; every start or setProgress replaces it, and it is null when the
     * type matches no case.
     */
    public BaseAnimation running;

    public ProgressAnimator(IndicatorConfig config, AnimationRegistry.Listener listener) {
        this.config = config;
        this.registry = new AnimationRegistry(listener);
    }

    public void start() {
        config.setInteractiveAnimation(false);
        running = build(config.getLastPosition(), config.getSelectedPosition());
        if (running != null) {
            running.setDuration(config.getAnimationDuration());
            running.start();
        }
    }

    public void stop() {
        if (running != null) {
            running.cancel();
        }
    }

    public void setProgress(float progress) {
        config.setInteractiveAnimation(true);
        // Rebuilt on every progress change, so the target follows the current scroll position.
        running = build(config.getSelectedPosition(), config.getScrollPosition());
        if (running != null) {
            running.setDuration(config.getAnimationDuration());
            // Only seeks; nothing starts the animator here, so the swipe progress alone chooses
            // the frame shown.
            running.setStartValue(progress);
        }
    }

    public final BaseAnimation build(int fromPosition, int toPosition) {
        // from and to are the PagerLayoutMath offsets of the two positions; only SLIDE, WORM,
        // THIN_WORM, DROP and SWAP use them, while the colour, scale and fill types animate in
        // place.
        int from = PagerLayoutMath.getOffset(config, fromPosition);
        int to = PagerLayoutMath.getOffset(config, toPosition);
        int radius = config.getRadius();
        int selected = config.getSelectedColor();
        int unselected = config.getUnselectedColor();
        switch (config.getAnimationType()) {
            case COLOR:
                return registry.getColor().with(selected, unselected);
            case SCALE:
                return registry.getScale().with(unselected, selected, radius, config.getScaleFactor());
            case SCALE_DOWN:
                return registry.getScaleDown().with(unselected, selected, radius, config.getScaleFactor());
            case FILL:
                return registry.getFill().with(unselected, selected, radius, config.getStrokeWidth());
            case SLIDE:
                return registry.getSlide().setRange(from, to);
            case WORM:
                // The last argument is true when moving towards a larger offset: from 20 to 56
                // gives true, and 56 to 20 gives false.
                return registry.getWorm().animateTo(from, to, radius, to > from);
            case THIN_WORM:
                return registry.getThinWorm().animateTo(from, to, radius, to > from);
            case DROP:
                // DROP also needs the coordinate across the axis: a horizontal indicator passes
                // the target's y, and a vertical one passes its x.
                int center = config.getOrientation() == Orientation.HORIZONTAL
                        ? PagerLayoutMath.getYCoordinate(config, toPosition) : PagerLayoutMath.getXCoordinate(config, toPosition);
                return registry.getDrop().with(from, to, center, radius);
            case SWAP:
                return registry.getSwap().with(from, to);
            // Unknown types yield null, which both start and setProgress skip.
            default:
                return null;
        }
    }
}
