/*
 * Checks that HotAnimeLoadTask first reads the hot-apps list from the feed, then serves it from a
 * cache in shared preferences. The test writes the cache timestamp directly into the preferences
 * to decide whether the cached copy is used or the feed is fetched again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Catalogue;

/** The hot-apps list from the stand-in feed, and its three-day cache. */
@RunWith(RobolectricTestRunner.class)
public class HotAnimeLoadTaskTest {

    /**
     * Runs the task and waits up to 500 rounds of 10 ms, which is about 5 seconds, for its
     * callback. The main looper is idled each round because the callback is delivered there; the
     * assertion fails if it never arrives.
     */
    private static List<String> load(Context context) throws InterruptedException {
        List<String> names = new ArrayList<>();
        boolean[] done = {false};
        // The task is handed an empty list; only the names passed to the callback are collected.
        new HotAnimeLoadTask(context, new ArrayList<>(), items -> {
            for (AppHotItem item : items) names.add(item.getName());
            done[0] = true;
        }).execute();
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(true, done[0]);
        return names;
    }

    @Test
    public void listComesFromTheFeedThenFromTheCacheForThreeDays() throws Exception {
        Catalogue catalogue = StandIns.start();
        Context context = RuntimeEnvironment.getApplication();
        List<String> expected = new ArrayList<>();
        for (Catalogue.HotApp app : catalogue.hotApps) expected.add(app.name);

        assertEquals(expected, load(context));

        // a cache younger than three days is served as it is; one three days old is fetched again
        String cached = "[{\"name\":\"Cached\",\"content\":\"c\",\"image\":\"\",\"rating\":1.0,\"url\":\"x\"}]";
        // One day in milliseconds.
        long day = 86400000L;
        // The cache lives in preferences named "Anime 247 TV": "app_hot" holds the JSON and
        // "app_hot_timeline" holds when it was stored.
        context.getSharedPreferences("Anime 247 TV", Context.MODE_PRIVATE).edit()
                .putString("app_hot", cached).putLong("app_hot_timeline", System.currentTimeMillis() - 2 * day).commit();
        assertEquals(List.of("Cached"), load(context));
        context.getSharedPreferences("Anime 247 TV", Context.MODE_PRIVATE).edit()
                .putLong("app_hot_timeline", System.currentTimeMillis() - 3 * day).commit();
        // The fetch is repeated here, so the result matches the catalogue's list again rather than
        // "Cached".
        assertEquals(expected, load(context));
    }
}
