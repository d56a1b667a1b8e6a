/*
 * Declares the callbacks a title list calls on its host when a row is tapped.
 */
package unnamed;

import android.view.View;

/**
 * Receives a click on a title in a list: with the view that shows it, or, for lists whose rows play on a click, alone.
 */
public interface ItemClickListener {

    void onItemClick(Movie movie, View view);

    void onItemClick(Movie movie);
}
