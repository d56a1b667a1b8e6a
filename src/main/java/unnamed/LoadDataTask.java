/*
 * Reads the saved search queries from the given SharedPreferences on a worker thread and copies
 * them into the caller's list on the main thread. doInBackground builds a fresh list, so the
 * caller's list changes only in onPostExecute, where it is cleared and refilled before
 * onHistoryLoaded fires.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Loads the search history, the JSON array of queries stored newest first under "history", into the caller's list:
 * at most 15 entries, each once. The listener hears the start and the end on the UI thread.
 */
public class LoadDataTask extends AsyncTask<Void, Void, ArrayList<String>> {
    public ArrayList<String> history;
    public SearchHistoryListener listener;
    public SharedPreferences prefs;

    public LoadDataTask(Context context, ArrayList<String> history, SearchHistoryListener listener, SharedPreferences prefs) {
        this.history = history;
        this.listener = listener;
        this.prefs = prefs;
    }

    @Override
    public void onPreExecute() {
        listener.showProgress();
    }

    @Override
    public ArrayList<String> doInBackground(Void... voids) {
        ArrayList<String> loaded = new ArrayList<>();
        try {
            // A missing key reads as an empty array. Malformed JSON throws before anything is
            // added, so it is logged and also gives an empty list.
            JSONArray array = new JSONArray(prefs.getString("history", "[]"));
            // The limit counts kept entries, not entries read, so blanks and duplicates do not use
            // it up.
            for (int i = 0; i < array.length() && loaded.size() < 15; i++) {
                String query = array.optString(i).trim();
                if (!query.isEmpty() && !loaded.contains(query)) {
                    loaded.add(query);
                }
            }
        } catch (Exception e) {
            AppUtils.logError("history: " + e);
        }
        return loaded;
    }

    @Override
    public void onPostExecute(ArrayList<String> loaded) {
        history.clear();
        history.addAll(loaded);
        listener.onHistoryLoaded();
    }
}
