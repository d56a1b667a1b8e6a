/*
 * Fetches one page of movie listings for a year from several remote sites on a background thread,
 * and parses each listing element into a Movie. Only the background loaders write to the task's
 * loaded list. The caller's list is changed once, in onPostExecute on the main thread: a first
 * page replaces its contents and a later page extends them. The listener hears start, progress and
 * finish in that order.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jsoup.nodes.Element;

/**
 * Reads several sources in an order chosen by AppConfig.animeSource into its own list, which fills the
 * shared items list on the main thread when it ends. Every movie found triggers a progress update.
 */
public class ListFetchTask extends AsyncTask<String, Void, Boolean> {
    /**
     * This is the caller's own list, not a copy. This class changes it only in onPostExecute.
     */
    public List<Movie> items;
    /**
     * Keeps background results apart from the caller's list, so that list is not changed off the
     * main thread while loaders run.
     */
    public List<Movie> loaded = new ArrayList<>();
    public ListProgressListener listener;
    /**
     * Any value below 2 counts as the first page: its results are shuffled and replace the old
     * items, and only then does loadAnimeList fetch.
     */
    public int page;
    /**
     * Concatenated into every URL, and parsed as an integer by loadReleases.
     */
    public String year;

    public ListFetchTask(Activity activity, List<Movie> items, ListProgressListener listener,
                         int page, String year) {
        this.items = items;
        this.listener = listener;
        this.page = page;
        this.year = year;
    }

    /**
     * Always returns true however many sources failed. The String arguments are not read.
     */
    @Override
    public Boolean doInBackground(String... strings) {
        // Each loader catches its own exceptions, so a failing source does not stop the ones after
        // it. A animeSource with no case here loads nothing.
        switch (AppConfig.animeSource) {
            case AVG:
                loadAnimeList();
                loadByYear();
                loadReleases();
                break;

            case ATVN:
                loadSearchResults();
                loadAnimeList();
                loadReleases();
                loadLatest();
                break;

            case AVS:
                loadLatest();
                loadAnimeList();
                loadReleases();
                break;

            case AH:
                loadReleases();
                loadLatest();
                loadAnimeList();
                break;

            case AMET:
                loadByYear();
                loadAnimeList();
                loadReleases();
                break;
        }

        // Only the first page is shuffled, so items appended from later pages keep the order in
        // which the sources were fetched.
        if (page < 2)
            Collections.shuffle(loaded);

        return true;
    }

    /**
     * For year "2020" and page 3 the path ends in "danh-sach/phim-nam-2020/trang-3.html" after the
     * AMET host.
     */
    public final void loadByYear() {
        try {
            ArrayList<Element> elements = MovieParser.selectMovieList(
                    RemoteConfigValues.getHostAmet() + "danh-sach/phim-nam-" + year + "/trang-" + page + ".html",
                    AppConfig.userAgentHeaders,
                    null);

            // A null element list or a null parsed movie is skipped without an error.
            if (elements != null) {
                for (Element element : elements) {
                    Movie movie = MovieParser.parseMovie(element);
                    if (movie != null) {

                        loaded.add(movie);
                        // Only queues a call to onProgressUpdate on the main thread. No count or
                        // movie is passed along.
                        publishProgress();
                    }
                }
            }
        } catch (Exception e) {
            // Movies added before the failure stay in loaded, and the next source in the switch
            // still runs.
            AppUtils.logError("ERROR: " + e.toString());
        }
    }

    public final void loadLatest() {
        try {
            // For year "2019" and page 2 the path is
            // "/danh-sach/all/latest/all/all/2019/trang-2.html" after the AVS host.
            ArrayList<Element> elements = LatestListParser.fetchFilmItems(
                    RemoteConfigValues.getHostAvs() +
                            "/danh-sach/all/latest/all/all/" + year + "/trang-" + page + ".html",
                    AppConfig.userAgentHeaders,
                    null);

            if (elements != null) {
                for (Element element : elements) {
                    Movie movie = LatestListParser.parseFilm(element);
                    if (movie != null) {
                        loaded.add(movie);
                        publishProgress();
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logError("ERROR: " + e.toString());
        }
    }

    public final void loadAnimeList() {
        try {
            // Uses neither page nor year, so only the first page fetches it.
            if (page > 1)
                return;
            ArrayList<Element> elements = AnimePageScraper.fetchFilmItems(
                    RemoteConfigValues.getHostVg() +
                            "/anime",
                    AppConfig.userAgentHeaders,
                    null);

            if (elements != null) {
                for (Element element : elements) {
                    Movie movie = AnimePageScraper.parseFilm(element);
                    if (movie != null) {
                        loaded.add(movie);
                        publishProgress();
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logError("ERROR: " + e.toString());
        }
    }

    public final void loadSearchResults() {
        try {
            // Year and page travel as query parameters, for example "?nam=2018&page=1".
            ArrayList<Element> elements = AtvnScraper.fetchFilmItems(
                    RemoteConfigValues.getHostAtvn() + "/tim-kiem-nang-cao.html?nam=" + year +
                            "&page=" + page,
                    AppConfig.userAgentHeaders,
                    null);

            if (elements != null) {
                for (Element element : elements) {
                    Movie movie = AtvnScraper.parseFilm(element);
                    if (movie != null) {
                        loaded.add(movie);
                        publishProgress();
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logError("ERROR: " + e.toString());
        }
    }

    @Override
    public void onPreExecute() {
        // Runs on the main thread before doInBackground, so onLoadStarted always comes before any
        // onProgress.
        super.onPreExecute();
        listener.onLoadStarted();
    }

    @Override
    public void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
        listener.onProgress();
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // For page 1 the list is cleared and refilled. For page 3 with 20 new movies, those 20 are
        // appended after the existing items.
        if (page < 2) {
            items.clear();
        }
        items.addAll(loaded);
        listener.onFinished();
    }

    public final void loadReleases() {
        try {
            // Years before 2012 are grouped under one release page
            String release = year;
            // "2010" becomes "-2012", while "2015" stays "2015". A non-numeric year throws
            // NumberFormatException, which the catch below logs, skipping only this source.
            if (Integer.valueOf(year) < 2012)
                release = "-2012";
            ArrayList<Element> elements = PageListParser.fetchElements(
                    RemoteConfigValues.getHostAh() + "/phim-phat-hanh/" + release + "?page=" + page,
                    AppConfig.requestHeaders,
                    null);

            if (elements != null) {
                for (Element element : elements) {
                    Movie movie = PageListParser.parseMovie(element);
                    if (movie != null) {

                        loaded.add(movie);
                        publishProgress();
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logError("ERROR: " + e.toString());
        }
    }

}
