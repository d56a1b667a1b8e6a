/*
 * Keeps all of ScaleAnimation's colour handling, frame reporting and seeking, and overrides only
 * the radius holders. with(), the update listener and setStartValue therefore behave as in the
 * parent, while both size tracks run the opposite way.
 */
package unnamed;

import android.animation.IntEvaluator;
import android.animation.PropertyValuesHolder;

/**
 * Scale-down animation: like the scale animation, but the dot taking the selection shrinks from
 * radius to radius * scaleFactor and the dot giving it up grows back.
 */
public class ScaleDownAnimation extends ScaleAnimation {
    public ScaleDownAnimation(AnimationRegistry.Listener listener) {
        super(listener);
    }

    @Override
    public PropertyValuesHolder createScaleValuesHolder(boolean reverse) {
        final int startValue;
        final int endValue;
        final String propertyName;
        // Reverse swaps the two ends. For example, radius 10 and scaleFactor 1.5 animate 15 to 10
        // instead of 10 to 15.
        if (reverse) {
            // The int cast drops the fraction, so a factor of 1.25 on radius 10 gives 12.
            startValue = (int) (radius * scaleFactor);
            endValue = radius;
            propertyName = "ANIMATION_SCALE_REVERSE";
        } else {
            startValue = radius;
            endValue = (int) (radius * scaleFactor);
            propertyName = "ANIMATION_SCALE";
        }
        // Uses the same property names as the parent, so the parent's update listener reads these
        // values unchanged.
        final PropertyValuesHolder holder = PropertyValuesHolder.ofInt(propertyName, startValue, endValue);
        holder.setEvaluator(new IntEvaluator());
        return holder;
    }


}
