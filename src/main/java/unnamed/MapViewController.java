package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;

public class MapViewController {

    public IndicatorConfig layer = new IndicatorConfig();
    /**
     * touchHandler and attrLoader get this same layer when built. Assigning a new layer later does
     * not reach them.
     */
    public IndicatorDrawer touchHandler = new IndicatorDrawer(layer);
    public LayoutMeasurer measureHelper = new LayoutMeasurer();
    public AttributeLoader attrLoader = new AttributeLoader(layer);

    public IndicatorConfig getLayer() {
        // A layer rebuilt here is used by measure but is not shared with touchHandler or
        // attrLoader.
        if (layer == null) {
            layer = new IndicatorConfig();
        }

        return layer;
    }

    public void setGestureListener(IndicatorDrawer.OnPageSelectListener listener) {
        touchHandler.setListener(listener);
    }

    public void handleTouch(MotionEvent event) {
        touchHandler.handleTouch(event);
    }

    public void setDataSource(AnimationValue source) {
        touchHandler.setCurrentValue(source);
    }

    public void drawOverlay(Canvas canvas) {
        touchHandler.drawAll(canvas);
    }

    public Pair<Integer, Integer> measure(int widthMeasureSpec, int heightMeasureSpec) {
        return measureHelper.measure(layer, widthMeasureSpec, heightMeasureSpec);
    }

    public void initAttributes(Context context, AttributeSet attrs) {
        attrLoader.loadAttributes(context, attrs);
    }
}
