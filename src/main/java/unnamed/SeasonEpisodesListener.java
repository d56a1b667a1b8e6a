/*
 * The hooks carry no data, so whatever loadEpisodes produces must be kept by the implementer.
 */
package unnamed;

/**
 * LoadSeasonEpisodesTask: showEpisodeLoading and onEpisodesLoaded on the main thread, loadEpisodes
 * on a worker.
 */
public interface SeasonEpisodesListener {
    void showEpisodeLoading();
    void loadEpisodes();
    void onEpisodesLoaded();
}
