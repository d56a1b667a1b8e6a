/*
 * Lazily builds and caches one animation object per kind of indicator movement, handing each the
 * listener held at the moment it is created. Each getter checks its public field, constructs the
 * animation only when that field is null, and returns the same instance on every later call, so
 * all callers share one object per kind. Nothing here starts, stops or configures an animation;
 * the registry only owns the instances.
 */
package unnamed;

/**
 * One animation per type, each created on first request and reused after that.
 */
public class AnimationRegistry {

    /**
     * Callback the animations are constructed with; the registry itself never calls it and only
     * passes it on.
     */
    public interface Listener {
        void onResult(AnimationValue result);
    }

    /**
     * Read only inside the getters, so a null listener goes unchanged into any animation built
     * while the field is null.
     */
    public Listener listener;

    /**
     * Animations capture the listener when they are created, so reassigning the field only affects
     * animations created later.
     */
    public AnimationRegistry(Listener listener) {
        this.listener = listener;
    }

    /**
     * Setting one of these public fields to null makes the next getter create a fresh animation.
     */
    public ColorAnimation color;

    /**
     * The first call builds the color animation and later calls return that same instance; every
     * getter below follows this null-check pattern.
     */
    public ColorAnimation getColor() {
        if (this.color == null) {
            this.color = new ColorAnimation(this.listener);
        }
        return this.color;
    }

    public FillAnimation fill;

    public FillAnimation getFill() {
        if (this.fill == null) {
            this.fill = new FillAnimation(this.listener);
        }
        return this.fill;
    }

    public ThinWormAnimation thinWorm;

    public ThinWormAnimation getThinWorm() {
        if (this.thinWorm == null) {
            this.thinWorm = new ThinWormAnimation(this.listener);
        }
        return this.thinWorm;
    }

    public ScaleAnimation scale;

    public ScaleAnimation getScale() {
        if (this.scale == null) {
            this.scale = new ScaleAnimation(this.listener);
        }
        return this.scale;
    }

    public ScaleDownAnimation scaleDown;

    public ScaleDownAnimation getScaleDown() {
        if (this.scaleDown == null) {
            this.scaleDown = new ScaleDownAnimation(this.listener);
        }
        return this.scaleDown;
    }

    public DropAnimation drop;

    public DropAnimation getDrop() {
        if (this.drop == null) {
            this.drop = new DropAnimation(this.listener);
        }
        return this.drop;
    }

    public SlideAnimation slide;

    public SlideAnimation getSlide() {
        if (this.slide == null) {
            this.slide = new SlideAnimation(this.listener);
        }
        return this.slide;
    }

    public SwapAnimation swap;

    public SwapAnimation getSwap() {
        if (this.swap == null) {
            this.swap = new SwapAnimation(this.listener);
        }
        return this.swap;
    }

    public WormAnimation worm;

    public WormAnimation getWorm() {
        if (this.worm == null) {
            this.worm = new WormAnimation(this.listener);
        }
        return this.worm;
    }
}
