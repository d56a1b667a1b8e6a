/*
 * Loads one page of a country's titles from two remote sources on a worker thread into a list the
 * caller owns. Each title added triggers publishProgress, so the listener's onProgress runs on the
 * main thread while the worker is still filling items. onLoadStarted runs before the work and
 * onFinished after it. A failure in either source is logged and skipped, so the second source is
 * still tried when the first one fails.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.nodes.Element;

/**
 * Fills the shared list, in place, with one page of the animation of the country at index: AMET's country page
 * (AppConfig.countryPaths) and AVG's films API filtered by country (AppConfig.countrySlugs). Page 1 starts a
 * fresh, shuffled list; later pages append.
 */
public class CountryMoviesTask extends AsyncTask<Void, Void, Void> {
    /**
     * The caller's list is changed in place and never copied.
     */
    public ArrayList<Movie> items;
    public ListProgressListener listener;
    public int page;
    /**
     * Must be a valid index into both countryPaths and countrySlugs. An out-of-range index throws
     * inside each try block and is logged.
     */
    public int index;

    public CountryMoviesTask(Context context, ArrayList<Movie> items, ListProgressListener listener, int page, int index) {
        this.items = items;
        this.listener = listener;
        this.page = page;
        this.index = index;
    }

    @Override
    public Void doInBackground(Void... voids) {
        // Any page below 2, including 0 or a negative page, clears the list.
        if (page < 2) {
            items.clear();
        }
        try {
            // For page 2 the path ends in "/trang-2.html".
            String url = RemoteConfigValues.getHostAmet() + AppConfig.countryPaths[index] + "/trang-" + page + ".html";
            for (Element e : MovieParser.selectMovieList(url, AppConfig.userAgentHeaders, null)) {
                Movie movie = MovieParser.parseMovie(e);
                // Entries the parser cannot turn into a Movie come back null and are skipped.
                if (movie != null) {
                    items.add(movie);
                    publishProgress();
                }
            }
        } catch (Exception e) {
            AppUtils.logError("ERROR: " + e.toString());
        }
        try {
            // 20 titles per page: page 3 asks for offset 40 and limit 20.
            String url = RemoteConfigValues.getHostVg() + "/api/v2/films?offset=" + (page - 1) * 20 + "&limit=20&country=" + AppConfig.countrySlugs[index];
            // A response without a "data" array throws JSONException, which the catch below logs.
            JSONArray list = new JSONObject(HttpClientManager.getInstance().getData(url, AppConfig.userAgentHeaders, null)).getJSONArray("data");
            for (int i = 0; i < list.length(); i++) {
                JSONObject film = list.getJSONObject(i);
                Movie movie = new Movie(film.getString("name"), RemoteConfigValues.getHostVg() + "/" + film.getString("slug"), AnimeType.AVG.name());
                movie.setImage(film.getString("thumbnail"));
                movie.setChapter(film.getString("time"));
                movie.setId(film.getString("id"));
                // A film missing any of the fields read above throws and ends the loop, but the
                // films added before it stay in the list.
                items.add(movie);
                publishProgress();
            }
        } catch (Exception e) {
            AppUtils.logError("ERROR: " + e.toString());
        }
        if (page < 2) {
            // Shuffling mixes the two sources on the first page only. Later pages are appended in
            // source order.
            Collections.shuffle(items);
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
        listener.onFinished();
    }
}
