package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class CircleIndicatorDrawer extends PaintSettings {

    public CircleIndicatorDrawer(Paint paint, IndicatorConfig config) {
        super(paint, config);

    }

    public void drawIndicator(Canvas canvas, AnimationValue indicators, int position, int cy) {
        // Any other AnimationValue is ignored and nothing is drawn.
        if (!(indicators instanceof ProgressCounter)) {
            return;
        }
        ProgressCounter progressCounter = (ProgressCounter) indicators;
        int unselectedColor = config.getUnselectedColor();
        int selectorColor = config.getSelectedColor();
        float radius = config.getRadius();
        paint.setColor(unselectedColor);
        canvas.drawCircle(position, cy, radius, paint);
        // The shared paint is left set to the selected color when this method returns.
        paint.setColor(selectorColor);
        // The selected circle takes its centre and radius from the counter, not from position and
        // cy. The two orientations swap which counter value is used as x and which as y.
        if (config.getOrientation() == Orientation.HORIZONTAL) {
            canvas.drawCircle(progressCounter.getTotal(), progressCounter.getCurrent(), progressCounter.getMax(), paint);
        } else {
            canvas.drawCircle(progressCounter.getCurrent(), progressCounter.getTotal(), progressCounter.getMax(), paint);
        }
    }
}
