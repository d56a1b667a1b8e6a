/*
 * Loads one page of movie listings on an AsyncTask worker thread and appends them to a list owned
 * by the caller. Each fetch method builds a page URL, parses the returned elements, adds every
 * non-null Movie and publishes progress, and catches its own exceptions so a failing source does
 * not stop the next one. The listener hears onLoadStarted on the main thread first, then one
 * onProgress per added item, then onFinished.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;

import org.jsoup.nodes.Element;

/**
 * Fills the shared results list from one or more listing sources chosen by AppConfig.animeSource,
 * reporting progress after each item is added.
 */
public class LoadListingTask extends AsyncTask<String, Void, Boolean> {
    /**
     * The caller's list, changed in place; onProgress and onFinished see the items added here.
     */
    public ArrayList<Movie> results;
    public ListProgressListener callback;
    /**
     * Page number put into every URL; a value of 1 or lower also clears the list first and
     * shuffles it at the end.
     */
    public int page;
    /**
     * Base address for fetchUrlListing and the text that fetchReleaseListing searches for a year.
     */
    public String url;
    /**
     * Index into AppConfig.seasonPaths, used only by fetchSourceListing.
     */
    public int sourceIndex;

    public LoadListingTask(Context context, ArrayList<Movie> results, ListProgressListener callback, int page, String url, int sourceIndex) {
        this.results = results;
        this.callback = callback;
        this.page = page;
        this.url = url;
        this.sourceIndex = sourceIndex;
    }

    @Override
    public Boolean doInBackground(String... strings) {
        // The first page replaces earlier results; later pages append, so page 2 adds to what page
        // 1 left.
        if (page < 2) {
            results.clear();
        }
        switch (AppConfig.animeSource) {
            case AVG:
            case AMET: {
                fetchYearListing();
                fetchReleaseListing();
                break;
            }
            case AH: {
                fetchReleaseListing();
                break;
            }
            case AVS: {
                fetchSourceListing();
                break;
            }
            case ATVN: {
                fetchUrlListing();
                break;
            }
            // Any other source runs all four fetches in this order, mixing items from several
            // hosts into one list.
            default: {
                fetchReleaseListing();
                fetchYearListing();
                fetchUrlListing();
                fetchSourceListing();
                break;
            }
        }
        // Only the first page is shuffled, so later pages keep fetch order and never move items
        // already in the list.
        if (page < 2) {
            Collections.shuffle(results);
        }
        return true;
    }

    public final void fetchYearListing() {
        try {
            // The path is fixed and ignores url; page 3 gives a path ending in trang-3.html.
            ArrayList<Element> elements = MovieParser.selectMovieList(RemoteConfigValues.getHostAmet() + "danh-sach/phim-nam-2019/trang-" + page + ".html",
                    AppConfig.userAgentHeaders, null);
            if (elements != null) {
                for (Element e : elements) {
                    Movie item = MovieParser.parseMovie(e);
                    if (item != null) {
                        results.add(item);
                        publishProgress();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    public final void fetchUrlListing() {
        try {
            // For a url U and page 2 the request goes to U?page=2.
            ArrayList<Element> elements = AtvnScraper.fetchFilmItems(url + "?page=" + page, AppConfig.userAgentHeaders, null);
            if (elements != null) {
                for (Element e : elements) {
                    Movie item = AtvnScraper.parseFilm(e);
                    if (item != null) {
                        results.add(item);
                        publishProgress();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    public final void fetchSourceListing() {
        try {
            // A sourceIndex outside seasonPaths throws here and is caught below, so nothing is
            // added.
            ArrayList<Element> elements = AvsListParser.fetchElements(RemoteConfigValues.getHostAvs() + AppConfig.seasonPaths[sourceIndex] + "trang-" + page + ".html",
                    AppConfig.userAgentHeaders, null);
            if (elements != null) {
                for (Element e : elements) {
                    Movie item = AvsListParser.parseMovie(e);
                    if (item != null) {
                        results.add(item);
                        publishProgress();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Runs on the main thread before doInBackground starts clearing or adding.
        callback.onLoadStarted();
    }

    @Override
    public void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
        // Runs on the main thread once for each publishProgress call, which is once per added
        // item.
        callback.onProgress();
    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // Receives the true that doInBackground always returns; a cancelled task does not reach
        // this method.
        callback.onFinished();
    }

    public final void fetchReleaseListing() {
        try {
            // Release year taken from the url, 2019 when none of the listed years appears
            int year = 2019;
            // Years are checked newest first, so a url containing both 2018 and 2019 selects 2019.
            if (url.contains("2019")) {
                year = 2019;
            } else if (url.contains("2018")) {
                year = 2018;
            } else if (url.contains("2017")) {
                year = 2017;
            } else if (url.contains("2016")) {
                year = 2016;
            } else if (url.contains("2015")) {
                year = 2015;
            } else if (url.contains("2014")) {
                year = 2014;
            } else if (url.contains("2013")) {
                year = 2013;
            } else if (url.contains("2012")) {
                year = 2012;
            } else if (url.contains("2011")) {
                year = 2011;
            } else if (url.contains("2010")) {
                year = 2010;
            }
            // Uses requestHeaders rather than userAgentHeaders; a url containing 2016 with page 2
            // requests /phim-phat-hanh/2016?page=2 on the configured host.
            ArrayList<Element> elements = PageListParser.fetchElements(RemoteConfigValues.getHostAh() + "/phim-phat-hanh/" + year + "?page=" + page,
                    AppConfig.requestHeaders, null);
            if (elements != null) {
                for (Element e : elements) {
                    Movie item = PageListParser.parseMovie(e);
                    if (item != null) {
                        results.add(item);
                        publishProgress();
                    }
                }
            }
        } catch (Exception e) {

        }
    }
}
