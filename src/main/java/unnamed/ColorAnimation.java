/*
 * Drives the colour animation. with puts two ARGB-interpolated int properties on the animator, one
 * running start to end and one running end to start. The update listener from createAnimator
 * copies both into the shared ColorPairValues and passes it to the listener on every frame.
 */
package unnamed;

import android.animation.ArgbEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Colour animation: the first colour runs from the start colour to the end colour, the second
 * the other way.
 */
public class ColorAnimation extends BaseAnimation<ValueAnimator> {
    /**
     * One instance is reused for every frame, so listeners receive the same object with new values
     * each time.
     */
    public ColorPairValues value = new ColorPairValues();

    public ColorAnimation(AnimationRegistry.Listener listener) {
        super(listener);
    }

    public ColorAnimation with(int startColor, int endColor) {
        // When animator is null the colours are not stored, and with has no effect.
        if (animator != null) {
            PropertyValuesHolder first = PropertyValuesHolder.ofInt("ANIMATION_COLOR", startColor, endColor);
            // ArgbEvaluator blends each channel separately, rather than treating the packed colour
            // as a single number.
            first.setEvaluator(new ArgbEvaluator());
            PropertyValuesHolder second = PropertyValuesHolder.ofInt("ANIMATION_COLOR_REVERSE", endColor, startColor);
            second.setEvaluator(new ArgbEvaluator());
            animator.setValues(first, second);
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
                // These property names must match the ones set in with, or no animated value is
                // found under them.
                value.firstColor = (int) animation.getAnimatedValue("ANIMATION_COLOR");
                value.secondColor = (int) animation.getAnimatedValue("ANIMATION_COLOR_REVERSE");
                if (listener != null) {
                    listener.onResult(value);
                }
            }
        });
        return animator;
    }

    @Override
    public BaseAnimation setStartValue(float value) {
        // Seeking is skipped until with has given the animator its values.
        if (animator != null && animator.getValues() != null) {
            // value is a fraction of the duration: with a duration of 350, 0.5 seeks to play time
            // 175.
            animator.setCurrentPlayTime((long) (value * duration));
        }
        return this;
    }
}
