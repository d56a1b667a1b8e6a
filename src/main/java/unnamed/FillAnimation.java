/*
 * Reuses ScaleAnimation and replaces its scale properties with a ring thickness that runs between
 * strokeWidth and radius.
 */
package unnamed;

import android.animation.IntEvaluator;
import android.animation.PropertyValuesHolder;

/**
 * Fill animation: the ring of the dot taking the selection thickens from the stroke width until
 * the dot is filled; the dot giving it up thins back to a ring. The radius values carry the ring
 * thickness.
 */
public class FillAnimation extends ScaleAnimation {
    /**
     * Read by createScaleValuesHolder, so it must be set before the values are built.
     */
    public int strokeWidth;

    public FillAnimation(AnimationRegistry.Listener listener) {
        super(listener);
    }

    public FillAnimation with(int unselectedColor, int selectedColor, int radius, int strokeWidth) {
        // Stored first so it is in place if the parent's with builds the value holders.
        this.strokeWidth = strokeWidth;
        // A scale factor of 1 is passed, because thickness rather than scale carries the effect.
        with(unselectedColor, selectedColor, radius, 1f);
        return this;
    }

    @Override
    public PropertyValuesHolder createScaleValuesHolder(boolean reverse) {
        String name = reverse ? "ANIMATION_SCALE_REVERSE" : "ANIMATION_SCALE";
        // With radius 18 and stroke width 3, the forward thickness runs from 3 to 18 and the
        // reverse from 18 to 3.
        PropertyValuesHolder holder = reverse
                ? PropertyValuesHolder.ofInt(name, radius, strokeWidth)
                : PropertyValuesHolder.ofInt(name, strokeWidth, radius);
        holder.setEvaluator(new IntEvaluator());
        return holder;
    }
}
