/*
 * Chip adapter over SeriesInfo items. NamedChipAdapter renders each chip from nameOf, and a tap is
 * forwarded with the item and its index to a PlaylistSelectListener.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Playlists of up to 100 episodes. The selected one is highlighted; a tap goes to the listener.
 */
public class PlaylistAdapter extends NamedChipAdapter<SeriesInfo> {
    public PlaylistSelectListener listener;

    public PlaylistAdapter(Activity activity, ArrayList<SeriesInfo> items, PlaylistSelectListener listener) {
        super(items);
        this.listener = listener;
    }

    /**
     * Sets the inherited selected index as given; nothing in this method redraws the list.
     */
    public void setSelectedPlaylist(int position) {
        selected = position;
    }

    @Override
    protected String nameOf(SeriesInfo item) {
        return item.getName();
    }

    @Override
    protected void onChipClick(SeriesInfo item, int position) {
        // listener is never null-checked, so it must be set before the first tap.
        listener.onPlaylistSelected(item, position);
    }
}
