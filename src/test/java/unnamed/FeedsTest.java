/*
 * Reads page 2 of the news feed and the hot-apps feed through HttpClientManager, with hosts taken
 * from the remote config that StandIns.start activates. Each result is checked against the
 * Catalogue that served it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Catalogue;

/** The news feed pages and the hot-apps feed the app reads, fetched through its own HTTP client. */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest {

    @Test
    public void newsSecondPageAndHotApps() throws Exception {
        Catalogue catalogue = StandIns.start();
        HttpClientManager client = HttpClientManager.getInstance();

        // The news reply wraps its items in a "data" array, while the hot-apps reply below is a
        // bare array.
        JSONArray news = new org.json.JSONObject(client.getData(RemoteConfigValues.getHostNewsAnime() + "?p=" + 2, null, null)).getJSONArray("data");
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < news.length(); i++) ids.add(news.getJSONObject(i).getInt("id"));
        List<Integer> expected = new ArrayList<>();
        // Page 2 is catalogue items pageSize up to 2*pageSize, cut at the list's end; with
        // pageSize 10 and 15 items that is ids 10 to 14.
        for (Catalogue.NewsItem n : catalogue.news.subList(catalogue.pageSize, Math.min(catalogue.news.size(), 2 * catalogue.pageSize))) expected.add(n.id);
        assertEquals(expected, ids);

        JSONArray apps = new JSONArray(client.getData(RemoteConfigValues.getLinkAppHot(), null, null));
        assertEquals(catalogue.hotApps.size(), apps.length());
        assertEquals(catalogue.hotApps.get(1).name, apps.getJSONObject(1).getString("name"));
        // The rating is compared as a double, with a tolerance of 0.001.
        assertEquals(catalogue.hotApps.get(1).rating, apps.getJSONObject(1).getDouble("rating"), 0.001);
    }
}
