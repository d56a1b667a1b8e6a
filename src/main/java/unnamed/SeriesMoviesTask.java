/*
 * AsyncTask that fetches one list page from each of two sites into loaded off the main thread and
 * sends a progress tick for every parsed movie. On the main thread it then merges loaded into the
 * caller's items and signals the listener. Each site has its own try block, so a failure on one
 * keeps the other's results.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;

import org.jsoup.nodes.Element;

/**
 * Fills the shared list, in place, with one page of series (type 0, "phim-bo") or single films (type 1,
 * "phim-le") from the two sites of the shared theme, AMET and AVS. Page 1 starts a fresh, shuffled list.
 */
public class SeriesMoviesTask extends AsyncTask<Void, Void, Void> {
    public ArrayList<Movie> items;
    /** What doInBackground found, off the main thread; onPostExecute hands it to items. */
    public ArrayList<Movie> loaded = new ArrayList<>();
    public ListProgressListener listener;
    public int page;
    public String list;

    public SeriesMoviesTask(Context context, ArrayList<Movie> items, ListProgressListener listener, int page, int type) {
        this.items = items;
        this.listener = listener;
        this.page = page;
        // Any type other than 0 picks the single-film list.
        this.list = type == 0 ? "phim-bo" : "phim-le";
    }

    @Override
    public Void doInBackground(Void... voids) {
        try {
            // If this yields null, the loop throws and the catch logs it, so the second site is
            // still fetched.
            for (Element e : MovieParser.selectMovieList(RemoteConfigValues.getHostAmet() + "danh-sach/" + list + "/trang-" + page + ".html", AppConfig.userAgentHeaders, null)) {
                add(MovieParser.parseMovie(e));
            }
        } catch (Exception e) {
            AppUtils.logError("ERROR: " + e.toString());
        }
        try {
            for (Element e : AvsListParser.fetchElements(RemoteConfigValues.getHostAvs() + "/danh-sach/" + list + "/trang-" + page + ".html", AppConfig.userAgentHeaders, null)) {
                add(AvsListParser.parseMovie(e));
            }
        } catch (Exception e) {
            AppUtils.logError("ERROR: " + e.toString());
        }
        // page < 2 covers page 1 as well as 0 and negatives; later pages keep site order.
        if (page < 2) {
            Collections.shuffle(loaded);
        }
        return null;
    }

    /**
     * Drops the null results of failed parses.
     */
    public final void add(Movie movie) {
        if (movie != null) {
            loaded.add(movie);
            // Ticks only count progress; the movies reach items only in onPostExecute, so the
            // listener can't read them mid-load.
            publishProgress();
        }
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
        // Clearing on the main thread leaves items untouched during the load; page 1 replaces the
        // list and later pages append to it.
        if (page < 2) {
            items.clear();
        }
        items.addAll(loaded);
        listener.onFinished();
    }
}
