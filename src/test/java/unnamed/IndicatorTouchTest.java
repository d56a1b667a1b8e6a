/*
 * Drives the page indicator's DrawController with taps and checks which dot, if any, reports a
 * selection. The config is set first and measured with no size limit, so the row's geometry comes
 * only from count, radius, padding and stroke.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndicatorTouchTest {

    @Test
    public void tapSelectsTheDotUnderTheFingerAndMissesOutsideTheRow() {
        // IndicatorController is built with null and used only to reach its DrawController.
        DrawController drawController = new IndicatorController(null).getDrawController();
        IndicatorConfig config = drawController.getConfig();
        config.setCount(3);
        config.setRadius(6);
        config.setPadding(8);
        config.setStrokeWidth(2);
        // An UNSPECIFIED spec sets no bound, so the measured size follows from the config alone.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        drawController.measure(unspecified, unspecified);
        final List<Integer> selected = new ArrayList<>();
        drawController.setGestureListener(new IndicatorDrawer.OnPageSelectListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });

        // Dot 1 is centred at 29 (7 + 6 + 8 + 6 + 2); its slot runs 17..38.
        drawController.handleTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 29, 10, 0));
        // x = 70 lies to the right of the three-dot row, so no dot is selected.
        drawController.handleTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 70, 10, 0));
        // y = 40 is below the measured height of 20 asserted below, so this tap misses even though
        // x = 29 is over dot 1.
        drawController.handleTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 29, 40, 0));

        assertEquals(1, selected.size());
        assertEquals(1, (int) selected.get(0));
        assertEquals(20, config.getHeight());
    }
}
