/*
 * Draws one circular indicator dot per call on a canvas, reading radius, colours, stroke width,
 * scale factor, selected position and animation type from the shared config. The paint given to
 * the base class draws most dots. The extra stroke paint draws outlined dots for unselected
 * positions in FILL mode.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class DotIndicatorDrawer extends BaseDrawer {
    public Paint strokePaint = new Paint();

    public DotIndicatorDrawer(Paint paint, IndicatorConfig config) {
        super(paint, config);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(config.getStrokeWidth());
    }

    public void drawDot(Canvas canvas, int position, boolean selected, int coordinateX, int coordinateY) {
        float radius = config.getRadius();
        int strokeWidth = config.getStrokeWidth();
        float scaleFactor = config.getScaleFactor();
        int selectedColor = config.getSelectedColor();
        int unselectedColor = config.getUnselectedColor();
        int selectedPosition = config.getSelectedPosition();
        AnimationType animationType = config.getAnimationType();

        // && binds tighter than ||, so SCALE resizes unselected dots and SCALE_DOWN resizes the
        // selected one. For example, radius 6 with factor 0.7 draws at 4.2.
        if (animationType == AnimationType.SCALE && !selected || animationType == AnimationType.SCALE_DOWN && selected) {
            radius *= scaleFactor;
        }

        // Colour follows the config's selected position, not the selected argument that decides
        // the radius, so the two can disagree.
        int color = (position == selectedPosition) ? selectedColor : unselectedColor;
        Paint paintToUse = this.paint;
        if (animationType == AnimationType.FILL && position != selectedPosition) {
            paintToUse = strokePaint;
            // The width is set again on every call because strokePaint is a public field whose
            // width can change after construction.
            paintToUse.setStrokeWidth(strokeWidth);
        }
        paintToUse.setColor(color);
        canvas.drawCircle(coordinateX, coordinateY, radius, paintToUse);

    }
}
