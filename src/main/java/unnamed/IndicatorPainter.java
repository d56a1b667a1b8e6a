/*
 * Draws one dot with the renderer of the active animation. Callers set the dot's index and centre
 * with updatePosition and then call a draw method, which reads that stored state. One anti-aliased
 * fill Paint is shared with every sub-drawer built on the same config, so each draw sets its
 * colour before drawing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Draws one dot of the indicator, either plain or with the current animation frame, at the
 * position set by updatePosition.
 */
public class IndicatorPainter {
    public IndicatorConfig config;
    /**
     * Shared with all four sub-drawers, so whichever draws last leaves its colour on it.
     */
    public Paint paint = new Paint();
    public DotIndicatorDrawer dotDrawer;
    public ColorDrawer colorDrawer;
    public ScaleDrawer scaleDrawer;
    public DropDrawer dropDrawer;
    /**
     * Reused by every worm call so no rectangle is allocated per frame.
     */
    public RectF rect = new RectF();
    /**
     * Stay as last set until the next updatePosition.
     */
    public int position, x, y;

    public IndicatorPainter(IndicatorConfig config) {
        this.config = config;
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        dotDrawer = new DotIndicatorDrawer(paint, config);
        colorDrawer = new ColorDrawer(paint, config);
        scaleDrawer = new ScaleDrawer(paint, config);
        dropDrawer = new DropDrawer(paint, config);
    }

    public void updatePosition(int position, int x, int y) {
        this.position = position;
        this.x = x;
        this.y = y;
    }

    public boolean horizontal() {
        return config.getOrientation() == Orientation.HORIZONTAL;
    }

    public void drawStatic(Canvas canvas, boolean selected) {
        dotDrawer.drawDot(canvas, position, selected, x, y);
    }

    public void drawColor(Canvas canvas, AnimationValue value) {
        colorDrawer.drawIndicator(canvas, value, position, x, y);
    }

    public void drawScale(Canvas canvas, AnimationValue value) {
        scaleDrawer.draw(canvas, value, position, x, y);
    }

    /**
     * Makes the same ScaleDrawer call as drawScale, so both give the same output for the same
     * value.
     */
    public void drawScaleDown(Canvas canvas, AnimationValue value) {
        scaleDrawer.draw(canvas, value, position, x, y);
    }

    public void drawFill(Canvas canvas, AnimationValue value) {
        // Values of any other type draw nothing.
        if (!(value instanceof ScaleAnimationValue)) {
            return;
        }
        ScaleAnimationValue fill = (ScaleAnimationValue) value;
        // With interactiveAnimation off and selected position 2, dot 2 takes the forward thickness
        // and colour, and every other dot takes the reverse ones.
        boolean taking = position == (config.isInteractiveAnimation() ? config.getScrollPosition() : config.getSelectedPosition());
        int thickness = taking ? fill.getRadius() : fill.getReverseRadius();
        // A copy is used so that the STROKE style and width do not stay on the shared fill paint.
        Paint ring = new Paint(paint);
        ring.setStyle(Paint.Style.STROKE);
        ring.setColor(taking ? fill.getColor() : fill.getReverseColor());
        ring.setStrokeWidth(thickness);
        // The circle is inset by half the thickness so the ring's outer edge stays at the radius.
        // With radius 18 and thickness 3 the circle radius is 16.5; with thickness 18 it is 9, and
        // the ring fills the dot.
        canvas.drawCircle(x, y, config.getRadius() - thickness / 2f, ring);
    }

    public void drawSlide(Canvas canvas, AnimationValue value) {
        if (!(value instanceof MutableIntValue)) {
            return;
        }
        // Main-axis position of the selected circle.
        int coordinate = ((MutableIntValue) value).getValue();
        paint.setColor(config.getUnselectedColor());
        canvas.drawCircle(x, y, config.getRadius(), paint);
        paint.setColor(config.getSelectedColor());
        // The selected circle moves only along the main axis and keeps this dot's cross
        // coordinate.
        canvas.drawCircle(horizontal() ? coordinate : x, horizontal() ? y : coordinate, config.getRadius(), paint);
    }

    public void drawWorm(Canvas canvas, AnimationValue value) {
        drawWorm(canvas, value, config.getRadius());
    }

    public void drawThinWorm(Canvas canvas, AnimationValue value) {
        // Integer half of the radius: 18 gives 9 and 5 gives 2.
        drawWorm(canvas, value, config.getRadius() / 2);
    }

    /**
     * Draws the unselected dot, then a rounded bar from first to second along the main axis that
     * is twice halfThickness across. Horizontal with first 40, second 100, y 30 and halfThickness
     * 18 gives the bar (40, 12, 100, 48).
     */
    public final void drawWorm(Canvas canvas, AnimationValue value, int halfThickness) {
        if (!(value instanceof IntPairValues)) {
            return;
        }
        IntPairValues worm = (IntPairValues) value;
        int radius = config.getRadius();
        paint.setColor(config.getUnselectedColor());
        canvas.drawCircle(x, y, radius, paint);
        if (horizontal()) {
            rect.set(worm.getFirst(), y - halfThickness, worm.getSecond(), y + halfThickness);
        } else {
            rect.set(x - halfThickness, worm.getFirst(), x + halfThickness, worm.getSecond());
        }
        paint.setColor(config.getSelectedColor());
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    public void drawDrop(Canvas canvas, AnimationValue value) {
        // Passes this dot's stored centre; the drop value decides where the selected circle goes.
        dropDrawer.drawIndicator(canvas, value, x, y);
    }

    public void drawSwap(Canvas canvas, AnimationValue value) {
        if (!(value instanceof IntPairValues)) {
            return;
        }
        IntPairValues swap = (IntPairValues) value;
        int radius = config.getRadius();
        paint.setColor(config.getUnselectedColor());
        // The unselected circle goes to second and the selected one to first. The selected one is
        // drawn last so it stays on top where they overlap.
        canvas.drawCircle(horizontal() ? swap.getSecond() : x, horizontal() ? y : swap.getSecond(), radius, paint);
        paint.setColor(config.getSelectedColor());
        canvas.drawCircle(horizontal() ? swap.getFirst() : x, horizontal() ? y : swap.getFirst(), radius, paint);
    }
}
