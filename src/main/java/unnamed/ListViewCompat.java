package unnamed;

import android.os.Build;
import android.view.View;
import android.widget.ListView;

/**
 * Utility class for adding ListView helper methods that work on all platforms.
 */
public final class ListViewCompat {

    /**
     * Equivalent to calling {@link ListView#canScrollList(int)}.
     */
    public static boolean canScrollInDirection(ListView listView, int direction) {
        // On API 19 and later the platform method answers directly; below that the answer is
        // worked out from the children currently laid out.
        if (Build.VERSION.SDK_INT >= 19) {
            return listView.canScrollList(direction);
        }

        final int childCount = listView.getChildCount();
        // With no children laid out there is nothing to measure, so both directions report false.
        if (childCount == 0) {
            return false;
        }

        final int firstPosition = listView.getFirstVisiblePosition();
        if (direction > 0) {
            // Are we at the end of the list?
            final int lastBottom = listView.getChildAt(childCount - 1).getBottom();
            // One past the last visible adapter position: first position 10 with 5 children gives
            // 15, so a count of 20 still has rows below.
            final int lastPosition = firstPosition + childCount;
            return lastPosition < listView.getCount()
                    || lastBottom > listView.getHeight() - listView.getListPaddingBottom();
        } else {
            // Are we at the start of the list?
            final int firstTop = listView.getChildAt(0).getTop();
            // Upward scrolling is possible while earlier rows exist or the first child sits above
            // the top padding.
            return firstPosition > 0 || firstTop < listView.getListPaddingTop();
        }
    }

    /**
     * Equivalent to calling {@link ListView#scrollListBy(int)}.
     */
    public static void scrollListByPixels(ListView listView, int pixels) {
        if (Build.VERSION.SDK_INT >= 19) {
            listView.scrollListBy(pixels);
        } else {
            final int firstPosition = listView.getFirstVisiblePosition();
            // Without a first visible row there is no anchor to scroll from, so the call does
            // nothing.
            if (firstPosition == ListView.INVALID_POSITION) {
                return;
            }

            final View firstView = listView.getChildAt(0);
            if (firstView == null) {
                return;
            }

            // Raising the first row's top by the pixel amount scrolls the content by that amount:
            // top -20 and pixels 30 give -50.
            final int newTop = firstView.getTop() - pixels;

            listView.setSelectionFromTop(firstPosition, newTop);
        }
    }
}
