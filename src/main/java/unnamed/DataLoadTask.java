package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Appends one page of news to the shared items list, calling the callback once per parsed item.
 */
public class DataLoadTask extends AsyncTask<Void, Void, Boolean> {
    public NewsLoadListener callback;
    public List<News> items;
    public int page = 0;
    public DataLoadTask(Context context,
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
    public void onProgressUpdate(Void... re) {
        super.onProgressUpdate(re);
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
        callback.onLoadFinished();
    }

    public final void fetchPage() {
        try {
            // page goes into the "p" query parameter, e.g. page 2 gives "?p=2".
            String url = RemoteConfigValues.getHostNewsAnime() + "?p=" + page;
            HttpClientManager client = HttpClientManager.getInstance();
            String html = client.getData(url, null, null);
            if (AppUtils.isNotEmpty(html)) {
                JSONObject object = new JSONObject(html);
                boolean has = object.has("data");
                if (has) {
                    JSONArray array = object.getJSONArray("data");
                    // A missing or mistyped field throws and ends the loop; items added before
                    // that stay in the list.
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
                        items.add(news);
                        // Adds an ads placeholder each time the size reaches a multiple of 7,
                        // counting earlier ads: after the 7th entry the size becomes 8.
                        if (items.size() > 1 && (items.size() % 7 == 0) && AppConfig.autoPlay) {
                            News ads = new News("ads");
                            items.add(ads);
                        }
                        // Called after any ad placeholder is added, so each update already
                        // includes it.
                        publishProgress();
                    }
                }
            }
        } catch (Exception ex) {
            AppUtils.logError("ERROR: " + ex.toString());
        }
    }
}
