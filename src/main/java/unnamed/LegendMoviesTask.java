/*
 * Downloads a JSON array of titles from a remote-config URL on a worker thread and, on the main
 * thread, replaces the caller's list with them. doInBackground writes only to loaded, so
 * onProgress fires once per title while items is still unchanged. items changes once, in
 * onPostExecute.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills the shared list with the titles of a curated list named in remote config: ANIME_LEGEND, ANIME_TRAILER
 * or ANIME_USER_RECOMMEND by screen type. Each is a JSON array of {name, link, cover, type}, the slider
 * feed's shape; the type is the AnimeType name of the title's source.
 */
public class LegendMoviesTask extends AsyncTask<Void, Void, Void> {
    public ArrayList<Movie> items;
    /** What doInBackground found, off the main thread; onPostExecute hands it to items. */
    public ArrayList<Movie> loaded = new ArrayList<>();
    public ListProgressListener listener;
    public String url;

    public LegendMoviesTask(Context context, ArrayList<Movie> items, ListProgressListener listener, LegendScreenType type) {
        // USER, or any value other than LEGEND and TRAILER, selects the user-recommend URL.
        this(items, listener, type == LegendScreenType.LEGEND ? RemoteConfigValues.getAnimeLegend()
                : type == LegendScreenType.TRAILER ? RemoteConfigValues.getAnimeTrailer() : RemoteConfigValues.getAnimeUserRecommend());
    }

    public LegendMoviesTask(ArrayList<Movie> items, ListProgressListener listener, String url) {
        this.items = items;
        this.listener = listener;
        this.url = url;
    }

    @Override
    public Void doInBackground(Void... voids) {
        try {
            JSONArray array = new JSONArray(HttpClientManager.getInstance().getData(url, AppConfig.userAgentHeaders, null));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // name, link and type are required, because getString throws on a missing key and
                // that ends the loop; cover is optional and optString gives an empty string when
                // it is missing.
                Movie movie = new Movie(object.getString("name"), object.getString("link"), object.getString("type"));
                movie.setImage(object.optString("cover"));
                loaded.add(movie);
                publishProgress();
            }
        } catch (Exception e) {
            // Any error ends the loop, whether it comes from the download, the array parse or a
            // single entry; titles already read are kept and still delivered.
            AppUtils.logError("ERROR: " + e.toString());
        }
        return null;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        listener.onLoadStarted();
    }

    @Override
    public void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
        listener.onProgress();
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Clearing first makes each run replace the list instead of appending to it, so a run that
        // loads nothing leaves the list empty.
        items.clear();
        items.addAll(loaded);
        listener.onFinished();
    }
}
