/*
 * A single static helper that reads the pixel width from the context's display metrics.
 */
package unnamed;

import android.content.Context;

public class DisplayUtils {
    /**
     * Width of the screen in pixels, in the current orientation.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
