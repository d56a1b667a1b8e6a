/*
 * Animates the selected indicator's position as a single int moving between two coordinates.
 * createAnimator builds a ValueAnimator with a fixed duration and an accelerate-decelerate curve,
 * and every frame of it goes to onValueChanged. onValueChanged reads the animated coordinate,
 * stores it in the shared coordinate holder and passes that holder to the listener. setRange
 * supplies the start and end once the animator exists, and seekFraction or setStartValue then move
 * the animation to a given fraction of its play time.
 */
package unnamed;

import android.animation.IntEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Slide animation: the selected dot's coordinate moves from one position to the next.
 */
public class SlideAnimation extends BaseAnimation<ValueAnimator> {

    /**
     * createAnimator sets this value as the animator's duration.
     */
    private static final long DEFAULT_DURATION = 350L;
    /**
     * -1 means no range has been set yet; setRange(-1, -1) at that point counts as unchanged and
     * sets no values.
     */
    public int fromCoordinate = -1;
    public int toCoordinate = -1;
    /**
     * One holder updated in place on every frame, so a listener that keeps the reference sees
     * later frames' values.
     */
    public MutableIntValue coordinate = new MutableIntValue();

    public SlideAnimation(AnimationRegistry.Listener listener) {
        super(listener);
    }

    public SlideAnimation setRange(int start, int end) {
        // Values are rebuilt only when the animator exists and the range differs; otherwise the
        // call does nothing.
        if (animator != null && isCoordinateChanged(start, end)) {
            // Both fields are written before buildValuesHolder runs, because it reads them to
            // build the new holder.
            this.fromCoordinate = start;
            this.toCoordinate = end;
            animator.setValues(buildValuesHolder());
        }
        return this;
    }

    public final PropertyValuesHolder buildValuesHolder() {
        // This property name must match the key read in onValueChanged.
        PropertyValuesHolder holder = PropertyValuesHolder.ofInt("ANIMATION_COORDINATE", fromCoordinate, toCoordinate);
        // IntEvaluator interpolates linearly between the two ints after the interpolator has
        // shaped the fraction, e.g. from 0 to 100 at an interpolated fraction of 0.25 gives 25.
        holder.setEvaluator(new IntEvaluator());
        return holder;
    }

    @Override
    public BaseAnimation setStartValue(float value) {
        seekFraction(value);
        return this;
    }

    @Override
    public ValueAnimator createAnimator() {
        ValueAnimator animator = new ValueAnimator();
        animator.setDuration(DEFAULT_DURATION);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                SlideAnimation.this.onValueChanged(animation);
            }
        });
        return animator;
    }

    public SlideAnimation seekFraction(float fraction) {
        if (animator != null) {
            // For example, fraction 0.5 with a 350 ms duration seeks to 175 ms.
            long playTime = (long) (fraction * this.duration);
            // Seeking is skipped until setRange has given the animator values.
            if (animator.getValues() != null && animator.getValues().length > 0) {
                animator.setCurrentPlayTime(playTime);
            }
        }
        return this;
    }

    public final void onValueChanged(ValueAnimator animation) {
        // The Object is unboxed from an Integer, so a missing property would give null and the
        // unboxing would throw.
        int resultValue = (int) animation.getAnimatedValue("ANIMATION_COORDINATE");
        // The same MutableIntValue instance is reused and handed to the listener on every frame.
        coordinate.setValue(resultValue);
        if (listener != null) {
            listener.onResult(coordinate);
        }
    }

    /**
     * For example, a stored range of (-1, -1) checked against (0, 48) returns true at the first
     * test, while (0, 48) checked against (0, 48) passes both tests and returns false.
     */
    public final boolean isCoordinateChanged(int from, int to) {
        if (fromCoordinate != from) {
            return true;
        }

        if (toCoordinate != to) {
            return true;
        }

        return false;
    }
}
