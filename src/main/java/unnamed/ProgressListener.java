/*
 * The two onLoadFinished overloads keep the grid's end, which carries no data, apart from the
 * slider's end, which carries its slides.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Callbacks of the Home tab's loads: HomeLoadTask (grid) calls onLoadStarted, onItemLoaded per title and
 * onLoadFinished(); ListLoadTask (slider) calls onLoadStarted and onLoadFinished with the slides.
 */
public interface ProgressListener {

    void onLoadStarted();

    void onItemLoaded();

    void onLoadFinished();

    void onLoadFinished(ArrayList<Movie> items);
}
