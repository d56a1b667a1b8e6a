/*
 * Owns one IndicatorConfig and gives it to the drawer and the attribute loader when they are
 * built. measure passes the current config field to the measurer on every call. Each other method
 * forwards to a single helper: touches, values and drawing go to the drawer, and attributes go to
 * the loader.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;

/**
 * Measures and draws the indicator's dots, and turns taps on them into page selections.
 */
public class DrawController {

    /**
     * Declared first because fields are initialised in declaration order, which lets drawer and
     * attrLoader below receive this instance instead of null.
     */
    public IndicatorConfig config = new IndicatorConfig();
    /**
     * drawer and attrLoader get this same config when built. Assigning a new config later does
     * not reach them.
     */
    public IndicatorDrawer drawer = new IndicatorDrawer(config);
    /**
     * Holds no config; measure supplies one on each call.
     */
    public LayoutMeasurer measurer = new LayoutMeasurer();
    public AttributeLoader attrLoader = new AttributeLoader(config);

    public IndicatorConfig getConfig() {
        // A config rebuilt here is used by measure but is not shared with drawer or
        // attrLoader.
        if (config == null) {
            config = new IndicatorConfig();
        }

        return config;
    }

    /**
     * The drawer reports taps on dots to this listener.
     */
    public void setGestureListener(IndicatorDrawer.OnPageSelectListener listener) {
        drawer.setListener(listener);
    }

    public void handleTouch(MotionEvent event) {
        drawer.handleTouch(event);
    }

    public void setValue(AnimationValue value) {
        drawer.setCurrentValue(value);
    }

    public void draw(Canvas canvas) {
        drawer.drawAll(canvas);
    }

    public Pair<Integer, Integer> measure(int widthMeasureSpec, int heightMeasureSpec) {
        return measurer.measure(config, widthMeasureSpec, heightMeasureSpec);
    }

    public void initAttributes(Context context, AttributeSet attrs) {
        attrLoader.loadAttributes(context, attrs);
    }
}
