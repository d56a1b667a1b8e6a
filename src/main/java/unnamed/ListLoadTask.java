/*
 * Background task that collects a batch of movie entries by scraping one configured site and
 * passes them to a listener. onPreExecute notifies the listener, doInBackground fills a fresh
 * list, and onPostExecute hands that list back, so the listener sees start and finish on the UI
 * thread. Each scraper fetches a page through HtmlFetcher with the shared AppConfig request
 * headers and selects nodes with CSS selectors. It builds a Movie with link, name, image and a
 * type tag, and stops once AppConfig.batchSize entries exist. Errors are logged and swallowed,
 * keeping whatever was already added; an empty result triggers a JSON fallback list.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

/**
 * Thread download du lieu
 */
public class ListLoadTask extends AsyncTask<Void, Void, Void> {

    /**
     * Result list read by onPostExecute; the list given to the constructor is replaced at the
     * start of each background run.
     */
    public ArrayList<Movie> items;
    /**
     * Called in both onPreExecute and onPostExecute, so it has to be non-null.
     */
    public ProgressListener listener;


    public ListLoadTask(Context context, ArrayList<Movie> list, ProgressListener listener) {
        this.items = list;
        this.listener = listener;

    }

    @Override
    public Void doInBackground(Void... voids) {
        // A new list is created here, so the listener receives this list rather than the one
        // passed to the constructor.
        items = new ArrayList<>();
        // Only the source chosen by AppConfig.animeSource is scraped. Any other mode leaves the list
        // empty, so the JSON fallback runs.
        switch (AppConfig.animeSource) {
            case AH:
                loadAhFilms();
                break;
            case AVS:
                loadAvsMovies();
                break;
            case AZIG:
                loadAzigSlides();
                break;
            case ATVN:
                loadAtvnItems();
                break;
            case AVG:
                loadAvgSlides();
                break;
        }
        // Also true when the scraper threw before adding anything, since every scraper catches its
        // own exceptions.
        if (items.size() <= 0) {
            loadFallbackJson();
        }
        // Shuffling runs after the fallback too, so the JSON entries also come back in random
        // order.
        Collections.shuffle(items);
        return null;
    }

    public final void loadAtvnItems() {
        try {
            // A null document, for example after a failed fetch, skips scraping and leaves the
            // list as it was.
            Element document = HtmlFetcher.fetchDocument(RemoteConfigValues.getHostAtvn(), AppConfig.requestHeaders, null);
            if (document != null) {
                Elements elements = document.select("#main-slider div.carousel div.carousel-inner div.item");
                for (Element e : elements) {
                    Element a = e.selectFirst("a.main-link");
                    if (a != null) {
                        Movie m = new Movie();
                        m.setLink(a.attr("href"));
                        m.setName(a.text());

                        try {
                            String image = e.attr("style");
                            // Takes the text from the first "http" up to but not including the
                            // first ")", so a CSS url(...) value loses its closing parenthesis;
                            // the checks avoid indexOf returning -1.
                            if (AppUtils.isNotEmpty(image) && image.contains("http") && image.contains(")"))
                                m.setImage(image.substring(image.indexOf("http"), image.indexOf(")")));
                        } catch (Exception e2) {
                            // The inner catch covers a ")" that comes before "http", where
                            // substring throws, so the entry is still added without an image.
                            AppUtils.logError("image_error: " + e2.toString());
                        }

                        m.setTypeAnime(AnimeType.ATVN.name());
                        items.add(m);
                        // The check runs after each add, so at most batchSize entries are kept; a
                        // batchSize of zero or less still lets one entry through.
                        if (items.size() >= AppConfig.batchSize){
                            return;
                        }
                    }

                }
            }
        } catch (Exception e) {
            AppUtils.logError("ERROR: " + e.toString());
        }
    }

    public final void loadAvgSlides() {
        try {
            Element document = HtmlFetcher.fetchDocument(RemoteConfigValues.getHostVg(), AppConfig.requestHeaders, null);
            if (document != null) {
                Elements elements = document.select("div.slider-wrapper div.slider-container div.slider-item");
                for (Element el : elements) {
                    Element a = el.selectFirst("a");
                    if (a != null) {
                        Movie m = new Movie();
                        String link = a.attr("href");
                        // Relative links are made absolute by prefixing the host; links that are
                        // already absolute are kept unchanged.
                        if (link.startsWith("/")) {
                            link = RemoteConfigValues.getHostVg() + link;
                        }
                        m.setLink(link);
                        // The title comes from the slide's data-title attribute, not from the
                        // anchor text.
                        m.setName(el.attr("data-title"));

                        Node img = a.selectFirst("img");
                        if (img != null) {
                            String image = img.attr("src");
                            // Falls back to data-src when src is empty or not an absolute http(s)
                            // address; data-src is used even if it is empty too.
                            if (AppUtils.isEmpty(image) || !image.startsWith("http")) {
                                image = img.attr("data-src");
                            }
                            m.setImage(image);
                        }
                        m.setTypeAnime(AnimeType.AVG.name());
                        items.add(m);
                        if (items.size() >= AppConfig.batchSize){
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logError("ERROR: " + e.toString());
        }
    }

    public final void loadAvsMovies() {
        try {
            Element document = HtmlFetcher.fetchDocument(RemoteConfigValues.getHostAvs(), AppConfig.requestHeaders, null);
            if (document != null) {
                Elements elements = document.select("div.MovieListSldCn div.MovieListSld div.TPostMv");
                for (Element el : elements) {
                    Element a = el.selectFirst("a");
                    if (a != null) {
                        Movie m = new Movie();
                        m.setLink(a.attr("href"));

                        Node img = a.selectFirst("img");
                        if (img != null)
                            m.setImage(img.attr("src"));

                        // If this title node is absent, the entry is still added with no name set.
                        Element title = el.selectFirst("div.TPMvCn a div.Title");
                        if (title != null) {
                            m.setName(title.text());
                        }
                        m.setTypeAnime(AnimeType.AVS.name());
                        items.add(m);
                        if (items.size() >= AppConfig.batchSize){
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logError("ERROR: " + e.toString());
        }
    }


    public final void loadAzigSlides() {
        try {
            Element document = HtmlFetcher.fetchDocument(RemoteConfigValues.getHostZing(), AppConfig.requestHeaders, null);
            if (document != null) {
                // The selector targets the anchors directly, so no per-item null check is needed
                // as in the other scrapers.
                for (Element a : document.select("div.container div.slide a._trackLink")) {
                    Movie m = new Movie();
                    String href = a.attr("href");
                    if (href.startsWith("/")) {
                        href = RemoteConfigValues.getHostZing() + href;
                    }
                    m.setLink(href);
                    Node img = a.selectFirst("img");
                    if (img != null) {
                        m.setImage(img.attr("src"));
                    }
                    Element slideData = a.selectFirst("span.slide-data");
                    if (slideData != null) {
                        m.setName(slideData.text());
                    }
                    m.setTypeAnime(AnimeType.AZIG.name());
                    items.add(m);
                    if (items.size() >= AppConfig.batchSize){
                        return;
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logError("Exception: " + e.toString());
        }
    }


    public final void loadFallbackJson() {
        try {
            // The endpoint is expected to return a JSON array of objects with name, link, cover
            // and type keys.
            String content = HttpClientManager.getInstance().getData(RemoteConfigValues.getAnimeSlider(), null, null);
            if (!AppUtils.isEmpty(content)) {
                JSONArray array = new JSONArray(content);
                // This loop is not capped by batchSize, so every array entry is added.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);

                    Movie m = new Movie();
                    // getString throws when a key is missing; the outer catch then ends the loop
                    // and keeps the entries added before it.
                    m.setName(object.getString("name"));
                    m.setLink(object.getString("link"));
                    m.setImage(object.getString("cover"));
                    // The type is taken as given from the JSON rather than from an AnimeType
                    // constant.
                    m.setTypeAnime(object.getString("type"));

                    items.add(m);
                }
            }
        } catch (Exception e) {
            AppUtils.logError("ERROR: " + e.toString());
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground starts.
        listener.onLoadStarted();
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Runs on the UI thread with the shuffled list, which may be empty if both scraping and
        // the fallback failed.
        listener.onLoadFinished(items);
    }


    // Xu ly AH
    public final void loadAhFilms() {
        try {
            Element document = HtmlFetcher.fetchDocument(RemoteConfigValues.getHostAh(), AppConfig.requestHeaders, null);
            if (document != null) {
                Elements elements = document.select("div.ah-scroll-fnom div.ah-home-fnom div.ah-col-film");
                for (Element el : elements) {
                    // The last anchor in each column is the one used; last() gives null when the
                    // column has no anchors, which the check below handles.
                    Element a = el.select("a").last();
                    if (a != null) {
                        Movie m = new Movie();
                        m.setLink(a.attr("href"));
                        Node img = a.selectFirst("img");
                        if (img != null) {
                            m.setImage(img.attr("src"));
                        }

                        Element nameFilm = a.selectFirst("span.name-film span");
                        if (nameFilm != null) {
                            m.setName(nameFilm.text());
                        }
                        m.setTypeAnime(AnimeType.AH.name());
                        items.add(m);
                        if (items.size() >= AppConfig.batchSize){
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logError("ERROR: " + e.toString());
        }
    }
}
