/*
 * Fetches one numbered page of a JSON news feed on a worker thread, turns each entry into a News
 * in its own buffer, and on the main thread appends that buffer to the caller's list. Between
 * entries it may insert an "ads" placeholder, so ad rows fall at regular places across all loaded
 * pages. The list is only ever appended to, never replaced, so the caller must clear it before
 * reloading the first page.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads one page of news, calling the callback once per parsed item, and appends the page to the
 * shared items list on the main thread when it ends.
 */
public class NewsLoadTask extends AsyncTask<Void, Void, Boolean> {
    public NewsLoadListener callback;
    public List<News> items;
    /**
     * The page read off the main thread; onPostExecute appends it to items.
     */
    public List<News> loaded = new ArrayList<>();
    public int page = 0;
    public NewsLoadTask(Context context,
                        List<News> items,
                        NewsLoadListener callback, int page) {
        this.items = items;
        this.callback = callback;
        this.page = page;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        fetchPage();
        // Always reports true: network and parse failures are only logged.
        return true;
    }

    @Override
    public void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
        callback.onItemLoaded();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        callback.onLoadStarted();
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        items.addAll(loaded);
        callback.onLoadFinished();
    }

    public final void fetchPage() {
        try {
            // page goes into the "p" query parameter, e.g. page 2 gives "?p=2".
            String url = RemoteConfigValues.getHostNewsAnime() + "?p=" + page;
            HttpClientManager client = HttpClientManager.getInstance();
            // No headers or cookies are sent for this feed.
            String html = client.getData(url, null, null);
            // An empty body skips parsing and leaves the page empty; the start and finish
            // callbacks still run.
            if (AppUtils.isNotEmpty(html)) {
                // The body must be a JSON object; an array or plain text throws, is logged, and
                // leaves the page empty.
                JSONObject object = new JSONObject(html);
                // A body without a "data" key gives no items and raises no error.
                if (object.has("data")) {
                    JSONArray array = object.getJSONArray("data");
                    // A missing or mistyped field throws and ends the loop; items read before
                    // that are still appended.
                    for (int i = 0; i < array.length(); i ++) {
                        JSONObject item = array.getJSONObject(i);
                        News news = new News();
                        news.setId(item.getInt("id"));
                        news.setTitle(item.getString("title"));
                        news.setDesc(item.getString("description"));
                        news.setViews(item.getInt("views"));
                        news.setThumb(item.getString("thumbnail"));
                        news.setPublishedAt(item.getString("published_at"));
                        news.setContent(item.getString("content"));
                        loaded.add(news);
                        // Adds an ads placeholder each time the size of items with this page
                        // reaches a multiple of 7, counting earlier ads: after the 7th entry the
                        // size becomes 8.
                        int size = items.size() + loaded.size();
                        // Ad rows are inserted only while AppConfig.autoPlay is true; when it is
                        // false, the page holds articles alone.
                        if (size > 1 && (size % 7 == 0) && AppConfig.autoPlay) {
                            News ads = new News("ads");
                            loaded.add(ads);
                        }
                        // One progress call per article, made after any ad row, so onItemLoaded
                        // never fires for an ad row on its own.
                        publishProgress();
                    }
                }
            }
        } catch (Exception ex) {
            AppUtils.logError("ERROR: " + ex.toString());
        }
    }
}
