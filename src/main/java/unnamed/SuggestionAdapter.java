/*
 * An ArrayAdapter whose Filter fetches its own suggestions. performFiltering runs on the filter's
 * worker thread: it calls the search API with the trimmed typed text and collects unique names.
 * publishResults then runs on the UI thread and swaps the adapter's contents for that list.
 * getFilter returns a new Filter on every call.
 */
package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The search box's dropdown: for the typed text, the names of the titles the AVG search API finds (off the UI
 * thread, in the filter); picking one searches its name (getSuggestion).
 */
public class SuggestionAdapter extends ArrayAdapter<String> implements Filterable {

    public SuggestionAdapter(Context context, int layout) {
        super(context, layout);
    }

    /**
     * Returns the name at that position in the adapter's current list, which publishResults last
     * filled.
     */
    public String getSuggestion(int position) {
        return getItem(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<String> names = new ArrayList<>();
                // Null, empty or whitespace-only text skips the request and yields an empty list,
                // which clears the dropdown.
                if (constraint != null && constraint.toString().trim().length() > 0) {
                    try {
                        // The text is trimmed before encoding, so " abc " and "abc" send the same
                        // request, and no more than AppConfig.pageSize results are asked for.
                        String json = HttpClientManager.getInstance().getData(RemoteConfigValues.getAnimeSearchAvg()
                                + URLEncoder.encode(constraint.toString().trim(), "UTF-8") + "&limit=" + AppConfig.pageSize, AppConfig.defaultHeaders, null);
                        JSONArray data = new JSONObject(json).getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            String name = data.getJSONObject(i).optString("name");
                            // Keeps the first occurrence of each name in API order. An entry with
                            // no name gives an empty optString and is dropped.
                            if (!name.isEmpty() && !names.contains(name)) {
                                names.add(name);
                            }
                        }
                    } catch (Exception e) {
                        // A network or JSON failure is logged, and the names gathered before it
                        // are still returned.
                        AppUtils.logError("suggest: " + e);
                    }
                }
                results.values = names;
                results.count = names.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // With notify-on-change off, clear and addAll do not each trigger a redraw. The
                // single notifyDataSetChanged below redraws once and, as ArrayAdapter does, turns
                // notify-on-change back on.
                setNotifyOnChange(false);
                clear();
                // results.values is always the ArrayList built in performFiltering, so this cast
                // holds.
                addAll((ArrayList<String>) results.values);
                notifyDataSetChanged();
            }
        };
    }
}
