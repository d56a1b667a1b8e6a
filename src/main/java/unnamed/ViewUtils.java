/*
 * Static view helpers for tinting an image, animating a vertical shift, and switching visibility
 * between VISIBLE and GONE.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

public class ViewUtils {
    public static void setTint(ImageView imageView, int color) {
        imageView.setColorFilter(color);
    }
    public static void translateVertically(View view, float offset) {
        // translationY sets an absolute offset rather than adding to the current one, and the
        // animation takes 150 ms.
        view.animate()
            .translationY(offset)
            .setDuration(150)
            .start();
    }
    public static void showView(View v) {
        // Null views and INVISIBLE views are left unchanged. Only GONE becomes VISIBLE.
        if (v != null && v.getVisibility() == View.GONE) {
            v.setVisibility(View.VISIBLE);
        }
    }

    public static void hideView(View v) {
        // Only VISIBLE becomes GONE, so an INVISIBLE view stays as it is.
        if (v != null && v.getVisibility() == View.VISIBLE) {
            v.setVisibility(View.GONE);
        }
    }
}
