/*
 * Receives the tapped season item together with its adapter index.
 */
package unnamed;

/**
 * SeasonAdapter's tap on a season.
 */
public interface SeasonSelectListener {
    void onSeasonSelected(AnimeItem season, int position);
}
