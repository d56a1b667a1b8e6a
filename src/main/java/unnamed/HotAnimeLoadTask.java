/*
 * Loads the hot-anime list off the UI thread and passes it to a callback. doInBackground starts a
 * fresh list and calls loadHotAnime. When the network is connected, loadHotAnime either reuses a
 * JSON cache in shared preferences or fetches the list from a remotely configured link and
 * rewrites the cache with a timestamp. onPostExecute then hands over whatever list was built.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

//load hot anime home page
public class HotAnimeLoadTask extends AsyncTask<Void, Void, Void> {
    public Context context;
    public ArrayList<AppHotItem> animes;
    public HotAnimeCallback callback;

    public HotAnimeLoadTask(Context context, ArrayList<AppHotItem> animes, HotAnimeCallback callback) {
        this.context = context;
        this.animes = animes;
        this.callback = callback;
    }

    @Override
    public Void doInBackground(Void... voids) {
        // Replaces the list given to the constructor, so the callback always receives a list built
        // by this run.
        animes = new ArrayList<>();
        loadHotAnime();
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Runs after doInBackground; the list is empty if there was no network, no data or an
        // early failure, and partial if parsing failed midway.
        callback.onLoaded(animes);
    }

    public final void loadHotAnime() {
        try {
            if (AppUtils.isNetworkConnected(context)) {
                SharedPreferences prefs = context.getSharedPreferences("Anime 247 TV", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();

                //get cached data and convert it into arrayList
                String hotAnimeStr = prefs.getString("app_hot", "");
                // Defaulting to now makes a missing timestamp count as zero days old; the
                // empty-string test below still forces a fetch in that case.
                long timeline = prefs.getLong("app_hot_timeline", System.currentTimeMillis());
                // Whole days since the last save, truncated: 86400000 ms is one day, so an age of
                // 2.9 days gives 2 and keeps the cache.
                long duration = (System.currentTimeMillis() - timeline) / 86400000L;

                if (AppUtils.isEmpty(hotAnimeStr) || duration >= 3L) {
                    //no cache or cached for 3 days or more -> call request to update data
                    String api = RemoteConfigValues.getLinkAppHot();
                    String response = HttpClientManager.getInstance().getData(api, null, null);
                    if (AppUtils.isNotEmpty(response)) {
                        //response - convert json to arrayList
                        JSONArray appHotArray = new JSONArray(response);
                        for (int i = 0; i < appHotArray.length(); i++) {
                            JSONObject obj = appHotArray.getJSONObject(i);

                            AppHotItem hotAnime = new AppHotItem();
                            hotAnime.setName(obj.getString("name"));
                            hotAnime.setContent(obj.getString("content"));
                            hotAnime.setImage(obj.getString("image"));
                            hotAnime.setRating((float) obj.getDouble("rating"));
                            hotAnime.setUrl(obj.getString("url"));

                            animes.add(hotAnime);
                        }
                        // Only a non-empty result overwrites the cache and its timestamp.
                        if (animes.size() > 0) {
                            //cache updated data & updated time
                            hotAnimeStr = new Gson().toJson(animes);
                            editor.putString("app_hot", hotAnimeStr);
                            editor.putLong("app_hot_timeline", System.currentTimeMillis());
                            editor.apply();
                        }
                    }

                } else {
                    JSONArray archive = new JSONArray(hotAnimeStr);
                    Gson gson = new Gson();

                    //convert json to arrayList
                    for (int i = 0; i < archive.length(); i++) {
                        JSONObject obj = archive.getJSONObject(i);

                        animes.add(gson.fromJson(obj.toString(), AppHotItem.class));
                    }
                }
            }
        } catch (Exception e) {
            // Malformed JSON or a missing key is only logged; the list keeps the items added
            // before the failure.
            AppUtils.logError("ERROR: " + e.toString());
        }
    }
}
