package unnamed;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Seasons (AVG) or playlists (AZIG). The selected one is highlighted; a tap goes to the listener.
 */
public class PlaylistAdapter2 extends NamedChipAdapter<AnimeItem> {
    public OnEpisodeEndListener listener;

    public PlaylistAdapter2(Activity activity, ArrayList<AnimeItem> items, OnEpisodeEndListener listener) {
        super(items);
        this.listener = listener;
    }

    public void setSelectedSeason(int position) {
        selected = position;
    }

    @Override
    protected String nameOf(AnimeItem item) {
        return item.getName();
    }

    @Override
    protected void onChipClick(AnimeItem item, int position) {
        listener.onSeasonSelected(item, position);
    }
}
