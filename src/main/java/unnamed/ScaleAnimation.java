/*
 * Drives one inherited ValueAnimator that carries four tracks: two colours and two radii. with()
 * loads fresh start and end values into that animator. The update listener copies each frame into
 * one reused ScaleAnimationValue and passes it to the listener. setStartValue seeks by a fraction
 * of the duration for frames driven by a swipe.
 */
package unnamed;

import android.animation.ArgbEvaluator;
import android.animation.IntEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Scale animation: the dot taking the selection grows from radius * scaleFactor to radius and
 * turns to the selected colour; the dot giving it up does the reverse.
 */
public class ScaleAnimation extends BaseAnimation<ValueAnimator> {
    public int radius;
    public float scaleFactor;
    public int unselectedColor;
    public int selectedColor;
    public ScaleAnimationValue value = new ScaleAnimationValue();

    public ScaleAnimation(AnimationRegistry.Listener listener) {
        super(listener);
    }

    public ScaleAnimation with(int unselectedColor, int selectedColor, int radius, float scaleFactor) {
        // Does nothing until the inherited animator exists, yet still returns this so call chains
        // keep working; in that case the fields keep their old values.
        if (animator != null) {
            this.unselectedColor = unselectedColor;
            this.selectedColor = selectedColor;
            this.radius = radius;
            this.scaleFactor = scaleFactor;
            // ArgbEvaluator blends each channel separately; without it, ofInt would interpolate
            // the packed colour int as a plain number and produce wrong colours.
            PropertyValuesHolder color = PropertyValuesHolder.ofInt("ANIMATION_COLOR", unselectedColor, selectedColor);
            color.setEvaluator(new ArgbEvaluator());
            PropertyValuesHolder reverseColor = PropertyValuesHolder.ofInt("ANIMATION_COLOR_REVERSE", selectedColor, unselectedColor);
            reverseColor.setEvaluator(new ArgbEvaluator());
            // These property names must match the keys read in the update listener; on a mismatch
            // getAnimatedValue returns null and the int cast fails.
            animator.setValues(color, reverseColor, createScaleValuesHolder(false), createScaleValuesHolder(true));
        }
        return this;
    }

    public PropertyValuesHolder createScaleValuesHolder(boolean reverse) {
        // The cast truncates: radius 9 with factor 1.5 gives 13, not 13.5.
        int small = (int) (radius * scaleFactor);
        String name = reverse ? "ANIMATION_SCALE_REVERSE" : "ANIMATION_SCALE";
        PropertyValuesHolder holder = reverse
                ? PropertyValuesHolder.ofInt(name, radius, small)
                : PropertyValuesHolder.ofInt(name, small, radius);
        holder.setEvaluator(new IntEvaluator());
        return holder;
    }

    @Override
    public ValueAnimator createAnimator() {
        ValueAnimator animator = new ValueAnimator();
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // One shared value object is overwritten every frame, so a listener must copy any
                // field it wants to keep after onResult.
                value.color = (int) animation.getAnimatedValue("ANIMATION_COLOR");
                value.reverseColor = (int) animation.getAnimatedValue("ANIMATION_COLOR_REVERSE");
                value.radius = (int) animation.getAnimatedValue("ANIMATION_SCALE");
                value.reverseRadius = (int) animation.getAnimatedValue("ANIMATION_SCALE_REVERSE");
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
            // Converts a fraction to play time: progress 0.25 with a 300 ms duration seeks to 75
            // ms. The getValues check skips seeking before with() has set any properties.
            animator.setCurrentPlayTime((long) (value * duration));
        }
        return this;
    }
}
