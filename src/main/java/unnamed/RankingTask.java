/*
 * Background task that refills a caller-supplied Movie list with ranking entries scraped from two
 * hosts, then shuffles it. onPreExecute calls onLoadStarted, doInBackground fills the list, each
 * series entry triggers onProgress, and onPostExecute calls onFinished. The list is shared with
 * the caller and changes on the worker thread, so it is complete only once onFinished runs. Each
 * source swallows its own exceptions, so one failing still lets the other add entries.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.webkit.CookieManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

public class RankingTask extends AsyncTask<Void, Void, Void> {

    public ListProgressListener callback;
    public List<Movie> items;
    public String type;

    public RankingTask(Context context, List<Movie> items, ListProgressListener listener, String type) {
        this.items = items;
        this.callback = listener;
        this.type = type;
    }

    @Override
    public Void doInBackground(Void... voids) {
        // Clearing happens on the worker thread, so the caller's list is empty or partly filled
        // until onFinished.
        items.clear();
        loadFilmRanking();
        loadSeriesRanking();
        // Shuffling mixes both sources, so list order carries no rank.
        Collections.shuffle(items);
        return null;
    }

    @Override
    public void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
        callback.onProgress();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before any background work starts.
        callback.onLoadStarted();
    }

    public final void loadFilmRanking() {
        // Any exception ends the film part silently; entries added before it stay in the list.
        try {
            String indexUrl = RemoteConfigValues.getHostAtvn() + "/bang-xep-hang.html";
            String ajaxUrl = RemoteConfigValues.getHostAtvn() + "/ajax/rankFilm";
            String html = HttpClientManager.getInstance().getResponseWithCookies(indexUrl, null);
            if (!AppUtils.isEmpty(html)) {
                Document document = Jsoup.parse(html);
                // Matches a meta tag whose name starts with csrf-token; its content is sent as the
                // X-CSRF-TOKEN header of the POST.
                Node metaToken = document.select("meta[name^=\"csrf-token\"]").first();
                if (metaToken != null) {
                    String tokenValue = metaToken.attr("content");
                    HashMap<String, String> headers = new HashMap<>();
                    // The Cookie header is taken from the WebView CookieManager for the index URL.
                    headers.put("Cookie", CookieManager.getInstance().getCookie(indexUrl));
                    headers.put("X-CSRF-TOKEN", tokenValue);
                    HashMap<String, String> data = new HashMap<>();
                    data.put("type", type);
                    // Only the first result page is requested.
                    data.put("page", "1");
                    html = HttpClientManager.getInstance().postData(ajaxUrl, headers, data);
                    if (!AppUtils.isEmpty(html)) {
                        document = Jsoup.parse(html);
                        if (document != null) {
                            Elements elements = document.select("ul.rank-film-list li.item");
                            for (Element element : elements) {
                                // An entry is added even when no anchor, title or image is found,
                                // leaving those fields unset.
                                Movie movie = new Movie();
                                Element anchor = element.getElementsByTag("a").first();
                                if (anchor != null) {
                                    movie.setLink(anchor.attr("href"));
                                    Node img = anchor.getElementsByTag("img").first();
                                    if (img != null) {
                                        movie.setImage(img.attr("src"));
                                    }
                                    Element title = anchor.getElementsByTag("h3").first();
                                    if (title != null) {
                                        movie.setName(title.text());
                                    }
                                }
                                Element timeElement = element.select("div.time").first();
                                if (timeElement != null) {
                                    String time = timeElement.text();
                                    if (time != null) {
                                        // Keeps the text after the first colon: "Time: 24 min"
                                        // gives " 24 min" with the space kept; with no colon,
                                        // indexOf returns -1 and the whole text is kept.
                                        movie.setChapter(time.substring(time.indexOf(":") + 1));
                                    }
                                }
                                Element detailElement = element.select("div.film_deatail").first();
                                if (detailElement != null) {
                                    String text = detailElement.text();
                                    if (text != null) {
                                        movie.setDescription(text.substring(text.indexOf(":") + 1));
                                    }
                                }
                                // Each entry records its source as the enum constant's name.
                                movie.setTypeAnime(AnimeType.ATVN.name());
                                items.add(movie);
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Runs on the UI thread after doInBackground, when the list is fully filled and shuffled.
        callback.onFinished();
    }

    public final void loadSeriesRanking() {
        try {
            // Fetched directly with Jsoup, without the cookie and token steps used for films. For
            // example, type "x" gives host + "/bang-xep-hang/x.html".
            Document document = Jsoup.connect(RemoteConfigValues.getHostAvs() + "/bang-xep-hang/" + type + ".html").get();
            Elements elements = document.select(".TpRwCont ul.bxh-movie-phimletv li.group");
            for (Element element : elements) {
                Movie movie = new Movie();
                Element anchor = element.select(".e-item a").first();
                if (anchor != null) {
                    movie.setLink(anchor.attr("href"));
                    Node img = anchor.getElementsByTag("img").first();
                    if (img != null) {
                        movie.setImage(img.attr("src"));
                    }
                }
                Element infoElement = element.select(".e-item .txt-info").first();
                if (infoElement != null) {
                    movie.setDescription(infoElement.text());
                }
                Element titleElement = element.select(".e-item .title-item a").first();
                if (titleElement != null) {
                    movie.setName(titleElement.text());
                }
                movie.setTypeAnime(AnimeType.AVS.name());
                items.add(movie);
                // Progress is published only here, once per series entry; the film loop publishes
                // none.
                publishProgress();
            }
        } catch (Exception ignored) {
        }
    }
}
