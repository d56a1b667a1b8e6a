/*
 * Chip adapter over AnimeItem entries. NamedChipAdapter renders each chip from nameOf, and a tap
 * is forwarded with the item and its index to a SeasonSelectListener.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Seasons (AVG) or playlists (AZIG). The selected one is highlighted; a tap goes to the listener.
 */
public class SeasonAdapter extends NamedChipAdapter<AnimeItem> {
    public SeasonSelectListener listener;

    public SeasonAdapter(Activity activity, ArrayList<AnimeItem> items, SeasonSelectListener listener) {
        super(items);
        this.listener = listener;
    }

    /**
     * Sets the inherited selected index as given; nothing in this method redraws the list.
     */
    public void setSelectedSeason(int position) {
        selected = position;
    }

    @Override
    protected String nameOf(AnimeItem item) {
        return item.getName();
    }

    @Override
    protected void onChipClick(AnimeItem item, int position) {
        // listener is never null-checked, so it must be set before the first tap.
        listener.onSeasonSelected(item, position);
    }
}
