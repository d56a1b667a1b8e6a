// Stand-in for the PageIndicatorView library's view (not served on Maven Central): a row of dots, one
// per page, the selected one highlighted. The tree holds the library's internals (unnamed.IndicatorController
// and what it drives: attributes, measuring, drawing, animations); this view only hands them its calls.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import unnamed.IndicatorConfig;
import unnamed.IndicatorController;

public class PageIndicatorView extends View implements IndicatorController.OnChangeListener {
    private final IndicatorController manager;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        manager = new IndicatorController(this);
        manager.getDrawController().initAttributes(context, attrs);
    }

    public void setCount(int count) {
        IndicatorConfig config = manager.getConfig();
        if (count >= 0 && config.getCount() != count) {
            config.setCount(count);
            if (config.getSelectedPosition() >= count) {
                select(config, Math.max(0, count - 1));
            }
            requestLayout();
            invalidate();
        }
    }

    public void setSelection(int position) {
        IndicatorConfig config = manager.getConfig();
        position = Math.max(0, Math.min(position, config.getCount() - 1));
        if (position == config.getSelectedPosition()) return;
        config.setLastPosition(config.getSelectedPosition());
        select(config, position);
        // The library animates the move to the newly selected dot. This stub resets the animator
        // and redraws, so the highlight jumps to the new dot at once.
        manager.getAnimator().reset();
        invalidate();
    }

    private static void select(IndicatorConfig config, int position) {
        config.setSelectedPosition(position);
        config.setNextPosition(position);
        config.setPreviousPosition(position);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Pair<Integer, Integer> size = manager.getDrawController().measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(size.first, size.second);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        manager.getDrawController().draw(canvas);
    }

    @Override
    public void onChanged() {
        invalidate();
    }
}
