package unnamed;

/**
 * PlaylistAdapter2's tap on a season.
 */
public interface OnEpisodeEndListener {
    void onSeasonSelected(AnimeItem season, int position);
}
