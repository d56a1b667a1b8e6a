package unnamed;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoParser {

    /**
     * Returns null for invalid JSON or a missing "data" key. An item without "file" or "label"
     * also ends in null, dropping any entries already parsed.
     */
    public static ArrayList<PreviewEntry> parseVideoList(String jsonString) {
        ArrayList<PreviewEntry> videoItems = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(jsonString);

            if (jsonObject.has("data")) {
                JSONArray array = jsonObject.getJSONArray("data");

                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);

                    EntryHelper.addEntry(item.getString("file"), item.getString("label"), videoItems);
                }

                return videoItems;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String extractVideoId(String url) {
        // The first "v" or "f" followed by "/" or "=" starts the id. Group 3 runs up to the next
        // "&" or the end of the string, and slashes are removed. Example: "x/v/abc/" gives "abc",
        // "v=abc&t=1" gives "abc".
        String pattern = "(v|f)(\\/|=)([^&]+)(\\/|&)?";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(url);

        if (matcher.find()) {
            String id = matcher.group(3);
            if (id.contains("/")) {
                id = id.replace("/", "");
            }
            return id;
        } else {
            return null;
        }
    }
}
