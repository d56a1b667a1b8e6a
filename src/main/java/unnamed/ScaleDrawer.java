/*
 * Draws one indicator dot per call for the scale animations. Each dot starts from the config's
 * radius and unselected colour, and the dots in the current transition take the forward or reverse
 * values of the latest ScaleAnimationValue instead. Which positions count depends on the
 * interactive flag that ProgressAnimator sets before building the animation.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class ScaleDrawer extends BaseDrawer {

    public ScaleDrawer(Paint paint, IndicatorConfig config) {
        super(paint, config);
    }

    /**
     * coordinateX and coordinateY are the dot's centre, as drawCircle expects.
     */
    public void draw(
            Canvas canvas,
            AnimationValue values,
            int position,
            int coordinateX,
            int coordinateY) {

        // Only a ScaleAnimationValue is drawn. Any other values object draws nothing for this
        // position.
        if (!(values instanceof ScaleAnimationValue)) {
            return;
        }
        ScaleAnimationValue value = (ScaleAnimationValue) values;

        // Float because drawCircle takes a float radius; the int radii from the value object widen
        // to it.
        float defaultRadius = config.getRadius();
        int defaultColor = config.getUnselectedColor();

        float radius = defaultRadius;
        int color = defaultColor;

        int scrollPosition = config.getScrollPosition();
        int selectedPosition = config.getSelectedPosition();
        int lastPosition = config.getLastPosition();

        // In interactive mode, the selected dot takes the forward radius and colour, and the
        // scroll dot takes the reverse ones. Otherwise, the scroll dot is forward and the last dot
        // is reverse. The first matching check wins, and every other dot keeps the config radius
        // and colour.
        if (config.isInteractiveAnimation()) {
            // Swiping from dot 2 towards dot 3: dot 2 gets radius, dot 3 gets reverseRadius, and
            // dot 0 keeps the config defaults.
            if (position == selectedPosition) {
                radius = value.getRadius();
                color = value.getColor();
            } else if (position == scrollPosition) {
                radius = value.getReverseRadius();
                color = value.getReverseColor();
            }
        } else {
            if (position == scrollPosition) {
                radius = value.getRadius();
                color = value.getColor();
            } else if (position == lastPosition) {
                radius = value.getReverseRadius();
                color = value.getReverseColor();
            }
        }

        // The paint is shared, so its colour is set afresh for every dot instead of carrying over
        // from the previous draw.
        paint.setColor(color);
        canvas.drawCircle(coordinateX, coordinateY, radius, paint);
    }

}
