/*
 * Fetches web pages and parses them with Jsoup. fetchDocument first uses HttpClientManager and
 * falls back to a direct Jsoup GET only when that call throws. selectItems runs a CSS query on the
 * fetched page. loadParams starts a VideoLinkLoader and turns its PreviewEntry results into a
 * key-value map for a ParamsCallback.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class HtmlFetcher {

    public static Document fetchDocument(String url, HashMap<String, String> headers, HashMap<String, String> data) {
        try {
            String response = HttpClientManager.getInstance().getData(url, headers, data);
            // An empty response returns null without trying the fallback, which only an exception
            // reaches.
            if (AppUtils.isNotEmpty(response)) {
                return Jsoup.parse(response);
            }
        } catch (Exception e) {
            AppUtils.logError("Exception: " + e.toString());
            try {
                // The fallback GET waits up to 30000 ms (30 s) and reuses the same headers and
                // data, which Jsoup sends as query parameters on a GET.
                Connection httpConnection = Jsoup.connect(url).timeout(30000);
                if (headers != null) {
                    httpConnection.headers(headers);
                }
                if (data != null) {
                    httpConnection.data(data);
                }
                return httpConnection.get();
            } catch (Exception ex) {
                AppUtils.logError("Exception: " + ex.toString());
                return null;
            }
        }
        return null;
    }

    /**
     * The page's elements matching the query, or null when the fetch fails or nothing matches (never an empty list).
     */
    public static Elements selectItems(String url, HashMap<String, String> headers, HashMap<String, String> data, String cssQuery) {
        // fetchDocument catches its own failures, so this catch mainly covers doc.select, which
        // throws on an invalid CSS query.
        try {
            Document doc = fetchDocument(url, headers, data);
            if (doc != null) {
                Elements items = doc.select(cssQuery);
                if (items.size() > 0) {
                    return items;
                }
            }
        } catch (Exception ex) {
            AppUtils.logError("ERROR: " + ex.toString());
        }
        return null;
    }

    public static void loadParams(Context context, String link, ParamsCallback callback) {
        VideoLinkLoader loader = new VideoLinkLoader(context);
        loader.setCallback(new VideoLinkLoader.Callback() {
            @Override
            public void onError() {
                // Failure passes false with a null map, so callers must check the flag before
                // reading the map.
                callback.onResult(false, null);
            }

            @Override
            public void onLinksLoaded(ArrayList<PreviewEntry> videoItems, boolean isMFilm) {
                Map<String, String> params = new HashMap<>();
                if (isMFilm) {
                    for (PreviewEntry entry : videoItems) {
                        // For duplicate keys, put keeps the later entry's value.
                        params.put(entry.getKey(), entry.getValue());
                    }
                } else {
                    // Only the first entry is kept; an empty list throws IndexOutOfBoundsException
                    // here.
                    params.put(videoItems.get(0).getKey(), videoItems.get(0).getValue());
                }
                callback.onResult(true, params);
            }
        });
        loader.load(link);
    }
}
