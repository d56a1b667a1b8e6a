/*
 * Draws one dot for the drop animation: first a plain unselected circle at the dot's own position,
 * then the selected circle placed and sized by the frame.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class DropDrawer extends BaseDrawer {

    public DropDrawer(Paint paint, IndicatorConfig config) {
        super(paint, config);

    }

    public void drawIndicator(Canvas canvas, AnimationValue value, int x, int y) {
        // Any other AnimationValue is ignored and nothing is drawn.
        if (!(value instanceof DropAnimationValue)) {
            return;
        }
        DropAnimationValue drop = (DropAnimationValue) value;
        int unselectedColor = config.getUnselectedColor();
        int selectedColor = config.getSelectedColor();
        float radius = config.getRadius();
        paint.setColor(unselectedColor);
        // The unselected circle is drawn first, so the selected circle is painted over it where
        // they overlap.
        canvas.drawCircle(x, y, radius, paint);
        // The shared paint is left set to the selected color when this method returns.
        paint.setColor(selectedColor);
        // The selected circle takes its centre and radius from the drop value, not from x and
        // y. The two orientations swap which coordinate is used as x and which as y.
        if (config.getOrientation() == Orientation.HORIZONTAL) {
            // Horizontal, with coordinate 150, cross 30 and radius 12, this draws a circle of
            // radius 12 centred at (150, 30).
            canvas.drawCircle(drop.getCoordinate(), drop.getCrossCoordinate(), drop.getRadius(), paint);
        } else {
            canvas.drawCircle(drop.getCrossCoordinate(), drop.getCoordinate(), drop.getRadius(), paint);
        }
    }
}
