package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class DropDrawer extends PaintSettings {

    public DropDrawer(Paint paint, IndicatorConfig config) {
        super(paint, config);

    }

    public void drawIndicator(Canvas canvas, AnimationValue value, int x, int y) {
        // Any other AnimationValue is ignored and nothing is drawn.
        if (!(value instanceof ProgressCounter)) {
            return;
        }
        ProgressCounter progressCounter = (ProgressCounter) value;
        int unselectedColor = config.getUnselectedColor();
        int selectorColor = config.getSelectedColor();
        float radius = config.getRadius();
        paint.setColor(unselectedColor);
        canvas.drawCircle(x, y, radius, paint);
        // The shared paint is left set to the selected color when this method returns.
        paint.setColor(selectorColor);
        // The selected circle takes its centre and radius from the counter, not from x and
        // y. The two orientations swap which counter value is used as x and which as y.
        if (config.getOrientation() == Orientation.HORIZONTAL) {
            canvas.drawCircle(progressCounter.getTotal(), progressCounter.getCurrent(), progressCounter.getMax(), paint);
        } else {
            canvas.drawCircle(progressCounter.getCurrent(), progressCounter.getTotal(), progressCounter.getMax(), paint);
        }
    }
}
