/*
 * Exercises the News tab and the article reader against the feed served by the sites
 * StandIns.start() runs. Each test attaches a NewsFragment to a bare AppCompatActivity through
 * showNews(), which returns only once the first page has loaded. The tests then drive the list by
 * scrolling, toggle connectivity through the ConnectivityManager shadow, or tap a row and rebuild
 * the started ReadNewsActivity from its Intent. waitFor() polls while idling the main looper, so
 * both background loads and posted UI updates can finish. ids() reduces News and
 * Catalogue.NewsItem lists to comparable id lists.
 */
package com.garnefen.animetv.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.garnefen.animetv.news.activity.ReadNewsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Catalogue;
import unnamed.AnimeType;
import unnamed.AppConfig;
import unnamed.Movie;
import unnamed.News;
import unnamed.RemoteConfigValues;
import unnamed.StandIns;

/** The News tab over the stand-in feed, and the article reader it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h240dp")
public class NewsTest {

    @After
    public void restore() {
        // The tests set AppConfig.autoPlay themselves, so it is put back to true after each one;
        // otherwise a false value would leak into later tests.
        AppConfig.autoPlay = true;
    }

    @Test
    public void listShufflesTheFirstPageAndAppendsTheNextWithAnAdRow() {
        Catalogue catalogue = StandIns.start();
        AppConfig.autoPlay = true;
        NewsFragment fragment = showNews();

        // The first page arrives shuffled, so its ids are sorted before they are compared with the
        // catalogue's first four entries.
        List<Integer> firstPage = ids(fragment.items);
        firstPage.sort(null);
        assertEquals(ids(catalogue.news.subList(0, 4)), firstPage);

        // Scrolling far past the end puts the last row on screen, and that is what makes the
        // fragment request the next page.
        fragment.rvNews.scrollBy(0, 10000);
        // Waiting on isLoading as well as the size keeps the asserts from reading the list while
        // page two is still being appended.
        waitFor(() -> fragment.items.size() > 4 && !fragment.isLoading);
        // page 2 keeps its order; the row added as the list reaches 7 entries is an ad row
        List<News> second = fragment.items.subList(4, fragment.items.size());
        // Index 3 of the second part is list index 7: rows 0-3 are page one, 4-6 are the first
        // three items of page two, 7 is the ad, and 8 is page two's fourth item.
        assertEquals("ads", second.get(3).getTitle());
        // Adapter view type 1 at position 7 is the ad row's layout, not a news row's.
        assertEquals(1, fragment.adapter.getItemViewType(7));
        // The ad at second.get(3) is skipped: page two's four catalogue items (indexes 4-7) must
        // match second[0..2] followed by second[4], in their original order.
        assertEquals(ids(catalogue.news.subList(4, 8)), ids(new ArrayList<>(second.subList(0, 3)), second.get(4)));
        // page counts the pages loaded, so it is 2 after one load-more.
        assertEquals(2, fragment.page);
    }

    @Test
    public void scrollingOfflineLeavesPageTwoForWhenTheNetworkIsBack() {
        StandIns.start();
        NewsFragment fragment = showNews();
        // The fragment's own activity supplies the ConnectivityManager, so the shadow changed here
        // is the one the fragment checks.
        ConnectivityManager network = (ConnectivityManager) fragment.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored after the offline scroll.
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network makes the device offline for the next scroll.
        shadowOf(network).setActiveNetworkInfo(null);
        fragment.rvNews.scrollBy(0, 10000);
        // Still 4 items: the offline scroll loads nothing.
        assertEquals(4, fragment.items.size());
        shadowOf(network).setActiveNetworkInfo(online);
        // Scrolling up and back down makes the list move again, so the fragment sees a new scroll
        // now that the network is back.
        fragment.rvNews.scrollBy(0, -10000);
        fragment.rvNews.scrollBy(0, 10000);
        waitFor(() -> fragment.items.size() > 4 && !fragment.isLoading);
        // page is 2 after one successful load, which shows the offline attempt did not advance it
        // past page two.
        assertEquals(2, fragment.page);
    }

    @Test
    public void articleShowsItsContentAndItsTitleLinkOpensTheDetailScreen() {
        StandIns.start();
        // autoPlay is left false for the rest of this test; restore() sets it back.
        AppConfig.autoPlay = false;
        NewsFragment fragment = showNews();
        News news = fragment.items.get(0);
        // Tapping the first row starts the reader; the started Intent is captured from the host
        // activity's shadow.
        fragment.rvNews.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(fragment.getActivity()).getNextStartedActivity();

        // The reader is built from the captured Intent, so it sees exactly the extras the list row
        // passed.
        ReadNewsActivity reader = Robolectric.buildActivity(ReadNewsActivity.class, open).setup().get();
        assertEquals(news.getTitle(), reader.tvName.getText().toString());
        // The view count is shown followed by the fixed " lượt xem" label.
        assertEquals(news.getViews() + " lượt xem", reader.tvViewCount.getText().toString());
        // The article is loaded with loadDataWithBaseURL; its HTML must contain the news content
        // unchanged.
        String html = shadowOf(reader.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains(news.getContent()));

        // The first href value in the content is taken as the title link.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(news.getContent());
        assertTrue(link.find());
        WebView web = reader.webView;
        // shouldOverrideUrlLoading returns true, so the WebView does not load the link itself and
        // the reader handles it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
        Intent detail = shadowOf(reader).getNextStartedActivity();
        assertEquals("com.garnefen.animetv.activities.DetailAnimeActivity", detail.getComponent().getClassName());
        // The detail screen receives a Movie under the "video" extra, built from the clicked link.
        Movie movie = (Movie) detail.getSerializableExtra("video");
        assertEquals(link.group(1), movie.getLink());
        assertEquals(AnimeType.AVG.name(), movie.getTypeAnime());
        // The Movie name is taken from the link's end: lowercased with spaces as hyphens, the name
        // must be the link's suffix, e.g. a name "Ab Cd" matches a link ending "ab-cd".
        assertTrue(movie.getName(), link.group(1).toLowerCase().endsWith(movie.getName().toLowerCase().replace(' ', '-')));

        // any other web link is held: nothing opens
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, RemoteConfigValues.getHostNewsAnime()));
        // A null next activity proves the news host link was swallowed rather than opened.
        assertNull(shadowOf(reader).getNextStartedActivity());
    }

    private static NewsFragment showNews() {
        // A plain AppCompatActivity hosts the fragment, so only the fragment's own behaviour is
        // under test.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NewsFragment fragment = NewsFragment.newInstance();
        // commitNow attaches the fragment at once, so its views exist for the asserts below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The progress bar shows immediately, before the first page has arrived.
        assertEquals(View.VISIBLE, fragment.pbLoading.getVisibility());
        waitFor(() -> fragment.pbLoading.getVisibility() == View.GONE);
        // The hidden not-found text shows the first load returned items.
        assertEquals(View.GONE, fragment.tvNotFound.getVisibility());
        return fragment;
    }

    /**
     * Polls for up to 10 seconds, idling the main looper before every check, so callbacks posted
     * by background loads run first.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }

    /**
     * Collects the ids of items followed by more, in that order; each entry must be a News or a
     * Catalogue.NewsItem, or the cast fails.
     */
    private static List<Integer> ids(List<?> items, Object... more) {
        List<Integer> out = new ArrayList<>();
        List<Object> all = new ArrayList<>(items);
        for (Object o : more) all.add(o);
        for (Object o : all) out.add(o instanceof News ? ((News) o).getId() : ((Catalogue.NewsItem) o).id);
        return out;
    }
}
