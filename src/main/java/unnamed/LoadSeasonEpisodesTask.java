/*
 * Runs a SeasonEpisodesListener through one load: showEpisodeLoading on the main thread,
 * loadEpisodes on a worker thread, then onEpisodesLoaded on the main thread. The task passes no
 * data between these calls, so loadEpisodes must keep its results where onEpisodesLoaded can read
 * them.
 */
package unnamed;

import android.os.AsyncTask;

public class LoadSeasonEpisodesTask extends AsyncTask<Void, Void, Void> {
    public SeasonEpisodesListener callback;

    public LoadSeasonEpisodesTask(SeasonEpisodesListener callback) {
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
        callback.showEpisodeLoading();
    }

    @Override
    public Void doInBackground(Void... voids) {
        callback.loadEpisodes();
        return null;
    }

    @Override
    public void onPostExecute(Void v) {
        callback.onEpisodesLoaded();
    }
}
