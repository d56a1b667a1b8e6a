/*
 * Gathers one page of Movie entries for the genre slug at index position from scrapers and a JSON
 * API, which AppConfig.animeSource picks and orders. Only the background thread appends to loaded,
 * and it calls publishProgress after each item it adds. The listener therefore sees onLoadStarted,
 * then one onProgress per item, then onFinished. Each source catches its own exceptions, so a
 * failing source adds nothing and the sources after it still run.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.nodes.Element;

/**
 * Reads one page of titles for the genre at position, drawing on several sources, into its own
 * list, which fills the shared films list, in place, on the main thread when it ends.
 */
public class LoadFilmsTask extends AsyncTask<String, Void, Boolean> {

    /**
     * Receives onLoadStarted, one onProgress per added movie and onFinished, all on the main
     * thread.
     */
    public ListProgressListener listener;
    /**
     * Pages count from 1: the API offset is (page - 1) * 20, and a page below 2 is treated as a
     * first page, so it is shuffled and replaces films.
     */
    public int page;
    /**
     * Indexes AppConfig.genreSlugs. An index out of range throws inside each source's try block,
     * so it is caught and that source adds nothing.
     */
    public int position;
    /**
     * Belongs to the caller, and this task changes it only in onPostExecute.
     */
    public ArrayList<Movie> films;
    /**
     * The background work appends only here, so films is never changed off the main thread.
     */
    public ArrayList<Movie> loaded = new ArrayList<>();

    public LoadFilmsTask(Context context, ArrayList<Movie> films, ListProgressListener progressListener, int page, int position) {
        this.films = films;
        this.listener = progressListener;
        this.page = page;
        this.position = position;
    }

    @Override
    public Boolean doInBackground(String... params) {
        // animeSource decides which sources run and in what order. Order matters only for later
        // pages, since the first page is shuffled. Other modes add nothing.
        switch (AppConfig.animeSource) {
            case AMET:
                scrapeCategoryPage();
                fetchFromApi();
                scrapeTypePage();
                break;
            case AVG:
                fetchFromApi();
                scrapeCategoryPage();
                scrapeTypePage();
                break;
            case AVS:
                scrapeLoaiPage();
                fetchFromApi();
                scrapeCategoryPage();
                scrapeTypePage();
                break;
            case AH:
                scrapeTypePage();
                fetchFromApi();
                scrapeCategoryPage();
                break;
            case ATVN:
                scrapeGenrePage();
                fetchFromApi();
                scrapeCategoryPage();
                break;
            default:
                break;
        }
        // Pages 0 and 1 are both shuffled, which mixes the sources together. Later pages keep the
        // order in which the sources ran.
        if (page < 2) {
            Collections.shuffle(loaded);
        }
        return true;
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
    public void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        // A first page replaces whatever films held before. Later pages are appended after the
        // entries already there.
        if (page < 2) {
            films.clear();
        }
        films.addAll(loaded);
        listener.onFinished();
    }

    public final void scrapeCategoryPage() {
        try {
            // With slug s and page 3 the path ends in "the-loai/s/trang-3.html", placed directly
            // after the value getHostAmet returns.
            String url = RemoteConfigValues.getHostAmet() + "the-loai/" + AppConfig.genreSlugs[position] + "/trang-" + page + ".html";
            ArrayList<Element> elements = MovieParser.selectMovieList(url, AppConfig.userAgentHeaders, null);
            // A null element list counts as an empty result.
            if (elements != null) {
                for (Element item : elements) {
                    Movie movie = MovieParser.parseMovie(item);
                    // Items that fail to parse are skipped and publish no progress.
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

    public final void scrapeLoaiPage() {
        try {
            String url = RemoteConfigValues.getHostAvs() + "/the-loai/" + AppConfig.genreSlugs[position] + "/trang-" + page + ".html";
            AppUtils.logError("URL: " + url);
            ArrayList<Element> elements = AvsListParser.fetchElements(url, AppConfig.userAgentHeaders, null);
            if (elements != null) {
                for (Element item : elements) {
                    Movie film = AvsListParser.parseMovie(item);
                    if (film != null) {
                        loaded.add(film);
                        publishProgress();
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logError("Exception: " + e.toString());
        }
    }

    public final void scrapeTypePage() {
        try {
            // This source pages with a query parameter, so page 2 ends in "?page=2". The request
            // uses AppConfig.requestHeaders, not the user-agent headers the other scrapers send.
            String url = RemoteConfigValues.getHostAh() + "/the-loai/phim-anime/" + AppConfig.genreSlugs[position] + "?page=" + page;
            ArrayList<Element> elements = PageListParser.fetchElements(url, AppConfig.requestHeaders, null);
            if (elements != null) {
                for (Element item : elements) {
                    Movie movie = PageListParser.parseMovie(item);
                    if (movie != null) {
                        loaded.add(movie);
                        publishProgress();
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logError("Exception: " + e.toString());
        }
    }

    public final void scrapeGenrePage() {
        try {
            String link = RemoteConfigValues.getHostAtvn() + "/the-loai/" + AppConfig.genreSlugs[position] + ".html?page=" + page;
            AppUtils.logError("URL: " + link);
            ArrayList<Element> elements = AtvnScraper.fetchFilmItems(link, AppConfig.userAgentHeaders, null);
            if (elements != null) {
                for (Element item : elements) {
                    Movie film = AtvnScraper.parseFilm(item);
                    if (film != null) {
                        loaded.add(film);
                        publishProgress();
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logError("Exception: " + e.toString());
        }
    }

    public final void fetchFromApi() {
        try {
            // The Referer points at the genre's anime listing page, which is the same page
            // scrapeAnimePage falls back to.
            String referer = RemoteConfigValues.getHostVg() + "/" + "anime" + "/" + AppConfig.genreSlugs[position];
            HashMap<String, String> headers = new HashMap<>();
            headers.put("User-Agent", UserAgentProvider.instance.randomUA(false));
            headers.put("Referer", referer);
            headers.put("X-Requested-With", "XMLHttpRequest");
            // offset = (page - 1) * 20 with limit 20, so page 1 requests offset 0 and page 2 offset 20.
            String url = RemoteConfigValues.getHostVg() + "/api/v2/" + "films" + "?offset=" + (page - 1) * 20 + "&limit=" + 20 + "&" + "genre" + "=" + AppConfig.genreSlugs[position];
            String jsonString = HttpClientManager.getInstance().getData(url, headers, null);
            // A null or empty body falls back to scrapeAnimePage, and so does a JSON object
            // without "data" below.
            if (AppUtils.isNotEmpty(jsonString)) {
                JSONObject root = new JSONObject(jsonString);
                if (root.has("data")) {
                    JSONArray list = root.getJSONArray("data");
                    // Every entry needs the keys name, slug, thumbnail, time and id. A missing key
                    // makes getString throw and sends control to the catch, so entries added
                    // before it stay in loaded and the fallback's items are added after them.
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject objectFilm = list.getJSONObject(i);
                        Movie movie = new Movie();
                        movie.setName(objectFilm.getString("name"));
                        // The link is built from the API host and the slug, so slug "abc" becomes
                        // host + "/abc".
                        movie.setLink(RemoteConfigValues.getHostVg() + "/" + objectFilm.getString("slug"));
                        movie.setImage(objectFilm.getString("thumbnail"));
                        movie.setChapter(objectFilm.getString("time"));
                        movie.setId(objectFilm.getString("id"));
                        // Every entry from the API is tagged AVG, whatever the value of
                        // animeSource.
                        movie.setTypeAnime(AnimeType.AVG.name());
                        loaded.add(movie);
                        publishProgress();
                    }
                } else {
                    scrapeAnimePage();
                }
            } else {
                scrapeAnimePage();
            }
        } catch (Exception e) {
            // Any failure here, including a JSON parse error or a bad position, also runs the
            // fallback. That fallback swallows its own exceptions.
            scrapeAnimePage();
        }
    }

    /**
     * The URL ignores page, so only the first page fetches the listing. Failures add nothing,
     * silently.
     */
    public final void scrapeAnimePage() {
        try {
            if (page > 1)
                return;
            String url = RemoteConfigValues.getHostVg() + "/" + "anime" + "/" + AppConfig.genreSlugs[position];
            ArrayList<Element> scrape = AnimePageScraper.fetchElements(url, AppConfig.userAgentHeaders, null);
            if (scrape != null) {
                for (Element el : scrape) {
                    Movie film = AnimePageScraper.parseElement(el);
                    if (film != null) {
                        loaded.add(film);
                        publishProgress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }
}
