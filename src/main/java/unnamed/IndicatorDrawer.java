/*
 * Draws a row of page-indicator items and maps taps back to page indices. drawAll asks
 * PagerLayoutMath for each item's coordinates, and drawItem moves the painter there and draws
 * either the animated form chosen by the config's animation type or a static item. Lifting a
 * finger leads to selectAt, which reports the hit index to the listener. Every draw reads the
 * shared config and the last stored AnimationValue.
 */
package unnamed;

import android.graphics.Canvas;
import android.view.MotionEvent;

public class IndicatorDrawer {

    public IndicatorPainter painter;
    public IndicatorConfig config;
    public AnimationValue currentValue;
    public OnPageSelectListener listener;

    public IndicatorDrawer(IndicatorConfig config) {
        this.config = config;
        this.painter = new IndicatorPainter(config);
    }

    public void setCurrentValue(AnimationValue value) {
        this.currentValue = value;
    }

    public final void drawIndicator(Canvas canvas) {
        AnimationType type = config.getAnimationType();

        // Each animation type goes to its own painter method with the stored value. NONE ignores
        // the value and draws a static item marked as selected.
        switch (type) {
            case NONE:
                painter.drawStatic(canvas, true);
                break;
            case COLOR:
                painter.drawColor(canvas, currentValue);
                break;
            case SCALE:
                painter.drawScale(canvas, currentValue);
                break;
            case WORM:
                painter.drawWorm(canvas, currentValue);
                break;
            case SLIDE:
                painter.drawSlide(canvas, currentValue);
                break;
            case FILL:
                painter.drawFill(canvas, currentValue);
                break;
            case THIN_WORM:
                painter.drawThinWorm(canvas, currentValue);
                break;
            case DROP:
                painter.drawDrop(canvas, currentValue);
                break;
            case SWAP:
                painter.drawSwap(canvas, currentValue);
                break;
            case SCALE_DOWN:
                painter.drawScaleDown(canvas, currentValue);
                break;
        }
    }

    public void setListener(OnPageSelectListener listener) {
        this.listener = listener;
    }

    public void handleTouch(MotionEvent event) {
        if (event == null) {
            return;
        }

        // Only ACTION_UP selects a page; any other action is ignored.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            selectAt(event.getX(), event.getY());
        }
    }

    public final void selectAt(float touchX, float touchY) {
        if (listener != null) {
            int index = PagerLayoutMath.getItemIndexAt(config, touchX, touchY);

            // A negative index is never passed to the listener.
            if (index >= 0) {
                listener.onPageSelected(index);
            }
        }
    }

    public void drawAll(Canvas canvas) {
        int count = config.getCount();

        for (int i = 0; i < count; i++) {
            int x = PagerLayoutMath.getXCoordinate(config, i);
            int y = PagerLayoutMath.getYCoordinate(config, i);

            drawItem(canvas, i, x, y);
        }
    }

    public final void drawItem(Canvas canvas, int index, int x, int y) {
        boolean rtl = config.isRtl();
        int selectedPosition = config.getSelectedPosition();

        int previousPosition = config.getPreviousPosition();
        int nextPosition = config.getNextPosition();

        // An item counts as selected when it is the selected position, or also the previous
        // position in RTL and the next position otherwise. For example, with selected 2, previous
        // 1 and next 3, index 3 is selected in LTR and index 1 in RTL.
        boolean selectedRtl = rtl && (index == selectedPosition || index == previousPosition);
        boolean selectedDefault = !rtl && (index == selectedPosition || index == nextPosition);
        boolean selected = selectedRtl | selectedDefault;

        painter.updatePosition(index, x, y);

        // Before any value has been stored, even a selected item gets a static draw with selected
        // set to true.
        if (currentValue != null && (selected)) {
            drawIndicator(canvas);
        } else {
            painter.drawStatic(canvas, selected);
        }
    }

    public interface OnPageSelectListener {
        void onPageSelected(int position);
    }
}
