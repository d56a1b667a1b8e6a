/*
 * A single callback carrying the loaded list of hot items.
 */
package unnamed;

import java.util.ArrayList;

/** HotAnimeLoadTask's result, delivered on the main thread. */
public interface HotAnimeCallback {
    void onLoaded(ArrayList<AppHotItem> items);
}
