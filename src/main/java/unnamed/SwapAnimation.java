/*
 * Animates two coordinates that cross each other. with sets two int properties that run in
 * opposite directions on the animator. Each frame writes both into the shared IntPairValues and
 * passes it to the listener, and setStartValue seeks to a fraction of the duration. with has an
 * effect only once the animator exists.
 */
package unnamed;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Swap animation: the selected dot and its neighbour trade places. first = coordinate of the dot
 * carrying the selection, second = coordinate of the other dot.
 */
public class SwapAnimation extends BaseAnimation<ValueAnimator> {
    /**
     * One instance reused on every frame. first and second are both overwritten before the
     * listener call.
     */
    public IntPairValues value = new IntPairValues();

    public SwapAnimation(AnimationRegistry.Listener listener) {
        super(listener);
    }

    public SwapAnimation with(int fromCoordinate, int toCoordinate) {
        if (animator != null) {
            // For example, with(10, 50) gives first 10 and second 50 at the start and the reverse
            // at the end; halfway through the play time, with the symmetric curve, both are 30.
            animator.setValues(
                    PropertyValuesHolder.ofInt("ANIMATION_COORDINATE", fromCoordinate, toCoordinate),
                    PropertyValuesHolder.ofInt("ANIMATION_COORDINATE_REVERSE", toCoordinate, fromCoordinate));
        }
        return this;
    }

    @Override
    public ValueAnimator createAnimator() {
        ValueAnimator animator = new ValueAnimator();
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // These property names must match the ones given to the holders in with.
                value.setFirst((int) animation.getAnimatedValue("ANIMATION_COORDINATE"));
                value.setSecond((int) animation.getAnimatedValue("ANIMATION_COORDINATE_REVERSE"));
                if (listener != null) {
                    listener.onResult(value);
                }
            }
        });
        return animator;
    }

    @Override
    public BaseAnimation setStartValue(float value) {
        if (animator != null && animator.getValues() != null) {
            // For example, a value of 0.5 with a 350 ms duration seeks to 175 ms. Seeking waits
            // until with has given the animator values.
            animator.setCurrentPlayTime((long) (value * duration));
        }
        return this;
    }
}
