// Stand-in for the LoopingViewPager library (not served on Maven Central): a ViewPager that, over the
// tree's LoopPagerAdapter, wraps from the last slide to the first and back, scrolls on by itself every
// few seconds, and tells an indicator which real slide shows. Only the members the app calls.
package com.asksira.loopingviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import unnamed.LoopPagerAdapter;

public class LoopingViewPager extends ViewPager {
    /**
     * This stub reads none of the library's XML attributes for auto-scrolling. It always scrolls
     * on every 5000 ms unless paused, whereas the library takes whether and how often to scroll
     * from its autoScroll and scrollInterval attributes.
     */
    private static final long SCROLL_INTERVAL = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IndicatorPageChangeListener indicatorListener;
    private boolean paused;

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter == null || adapter.getCount() < 2) return;
            wrap();
            int next = getCurrentItem() + 1;
            setCurrentItem(next < adapter.getCount() ? next : 0, true);
            handler.postDelayed(this, SCROLL_INTERVAL);
        }
    };

    public LoopingViewPager(Context context) {
        this(context, null);
    }

    public LoopingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (indicatorListener != null) {
                    indicatorListener.onIndicatorProgress(realPosition(position), positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (indicatorListener != null) {
                    indicatorListener.onIndicatorPageChange(realPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE) wrap();
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (isLooping()) setCurrentItem(1, false);
        restart();
    }

    /** The number of real slides, for the indicator's dots. */
    public int getIndicatorCount() {
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof LoopPagerAdapter) return ((LoopPagerAdapter<?>) adapter).getRealCount();
        return adapter == null ? 0 : adapter.getCount();
    }

    public void setIndicatorPageChangeListener(IndicatorPageChangeListener listener) {
        indicatorListener = listener;
    }

    public void pauseAutoScroll() {
        paused = true;
        handler.removeCallbacks(autoScroll);
    }

    public void resumeAutoScroll() {
        paused = false;
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }

    private void restart() {
        handler.removeCallbacks(autoScroll);
        if (!paused) handler.postDelayed(autoScroll, SCROLL_INTERVAL);
    }

    private boolean isLooping() {
        PagerAdapter adapter = getAdapter();
        return adapter instanceof LoopPagerAdapter && ((LoopPagerAdapter<?>) adapter).infinite
                && ((LoopPagerAdapter<?>) adapter).canLoop;
    }

    /** On the extra page at either end, jumps to the real slide it copies. */
    private void wrap() {
        if (!isLooping()) return;
        int count = getAdapter().getCount();
        if (getCurrentItem() == 0) setCurrentItem(count - 2, false);
        else if (getCurrentItem() == count - 1) setCurrentItem(1, false);
    }

    private int realPosition(int position) {
        PagerAdapter adapter = getAdapter();
        return isLooping() ? ((LoopPagerAdapter<?>) adapter).getRealPosition(position) : position;
    }

    public interface IndicatorPageChangeListener {
        void onIndicatorProgress(int newIndicatorPosition, float positionOffset);

        void onIndicatorPageChange(int newIndicatorPosition);
    }
}
