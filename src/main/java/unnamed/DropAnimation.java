/*
 * Animates the drop effect. with sets three int properties, and the update listener copies them
 * into one shared DropAnimationValue that is passed to the listener on every frame.
 */
package unnamed;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Drop animation: the selected dot lifts from its row, travels to the new position and drops back
 * in. The frame is a DropAnimationValue.
 */
public class DropAnimation extends BaseAnimation<ValueAnimator> {
    /**
     * Reused for every frame; listeners always get the same object.
     */
    public DropAnimationValue value = new DropAnimationValue();

    public DropAnimation(AnimationRegistry.Listener listener) {
        super(listener);
    }

    public DropAnimation with(int fromCoordinate, int toCoordinate, int center, int radius) {
        if (animator != null) {
            // with(100, 200, 50, 18) moves the coordinate from 100 to 200, the cross coordinate
            // from 50 to 18 and back to 50, and the radius from 18 to 12 and back to 18. The
            // integer division gives 12 from 18 * 2 / 3.
            animator.setValues(
                    PropertyValuesHolder.ofInt("ANIMATION_COORDINATE", fromCoordinate, toCoordinate),
                    PropertyValuesHolder.ofInt("ANIMATION_CROSS", center, radius, center),
                    PropertyValuesHolder.ofInt("ANIMATION_RADIUS", radius, radius * 2 / 3, radius));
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
                value.setCoordinate((int) animation.getAnimatedValue("ANIMATION_COORDINATE"));
                value.setCrossCoordinate((int) animation.getAnimatedValue("ANIMATION_CROSS"));
                value.setRadius((int) animation.getAnimatedValue("ANIMATION_RADIUS"));
                if (listener != null) {
                    listener.onResult(value);
                }
            }
        });
        return animator;
    }

    @Override
    public BaseAnimation setStartValue(float value) {
        // Seeking is skipped until with has set the values.
        if (animator != null && animator.getValues() != null) {
            // A fraction of 0.25 with a duration of 400 seeks to play time 100.
            animator.setCurrentPlayTime((long) (value * duration));
        }
        return this;
    }
}
