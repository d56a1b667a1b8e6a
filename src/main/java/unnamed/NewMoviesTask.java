/*
 * Queries three sources in turn on a worker thread, each inside its own try, so one failing source
 * still leaves the titles from the others. Parsed titles go into the loaded buffer through add,
 * which drops nulls and calls publishProgress, so updateAdapter runs once per title while items is
 * still untouched. onPostExecute then merges the buffer into items: page 1 replaces them, later
 * pages append.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;

import org.jsoup.nodes.Element;

/**
 * Fills the shared list, in place, with one page of the "new" lists the home grid samples (AH's updated
 * films, AVG's latest episodes, AMET's new films). Page 1 starts a fresh, shuffled list; later pages append.
 */
public class NewMoviesTask extends AsyncTask<Void, Void, Void> {
    public ArrayList<Movie> items;
    /** What doInBackground found, off the main thread; onPostExecute hands it to items. */
    public ArrayList<Movie> loaded = new ArrayList<>();
    public LoadingView view;
    public int page;

    public NewMoviesTask(Context context, ArrayList<Movie> items, LoadingView view, int page) {
        this.items = items;
        this.view = view;
        this.page = page;
    }

    @Override
    public Void doInBackground(Void... voids) {
        try {
            // Each source splices the page number into its own URL form: page 2 gives "?page=2"
            // for AH and AVG, and "trang-2.html" for AMET.
            for (Element e : PageListParser.fetchElements(RemoteConfigValues.getHostAh() + "/phim-moi-cap-nhap?page=" + page, AppConfig.requestHeaders, null)) {
                add(PageListParser.parseMovie(e));
            }
        } catch (Exception e) {
            AppUtils.logError("ERROR: " + e.toString());
        }
        try {
            for (Element e : AnimePageScraper.selectMovieList(RemoteConfigValues.getHostVg() + "/tap-moi-nhat?page=" + page, AppConfig.userAgentHeaders, null)) {
                add(AnimePageScraper.parseMovie(e));
            }
        } catch (Exception e) {
            AppUtils.logError("ERROR: " + e.toString());
        }
        try {
            // No slash is added before "danh-sach", so the AMET host value must end with one.
            for (Element e : MovieParser.selectMovieList(RemoteConfigValues.getHostAmet() + "danh-sach/phim-moi/trang-" + page + ".html", AppConfig.userAgentHeaders, null)) {
                add(MovieParser.parseMovie(e));
            }
        } catch (Exception e) {
            AppUtils.logError("ERROR: " + e.toString());
        }
        // Shuffling mixes the three sources on the first page; later pages keep source order, AH
        // first, then AVG, then AMET.
        if (page < 2) {
            Collections.shuffle(loaded);
        }
        return null;
    }

    public final void add(Movie movie) {
        // Parsers return null for unusable items; skipping them keeps nulls out of the list and
        // out of the progress count.
        if (movie != null) {
            loaded.add(movie);
            publishProgress();
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        view.showLoading();
    }

    @Override
    public void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
        view.updateAdapter();
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (page < 2) {
            items.clear();
        }
        items.addAll(loaded);
        view.onLoadFinished();
    }
}
