/*
 * Opens each browse activity with Robolectric, lets its loads finish, and compares the names its
 * list shows with lists built from the Catalogue that StandInSites serves. Expected lists are put
 * together from page() (one page of a query), names(), repeat() (one copy per source serving the
 * same page), tagged() and ranked(). They are then sorted, because shown() sorts the rendered
 * names. scrollToEnd() and tapChip() drive paging and chips the way a user would. Each test starts
 * with AppConfig.animeSource set to AVG, and resetMode restores it so a test that switches to AVS
 * does not carry that mode into the next.
 */
package com.garnefen.animetv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.StandIns.settle;
import static unnamed.StandIns.waitForPool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.fragment.LibraryFragment;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.IntSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Catalogue;
import standin.Catalogue.Query;
import standin.Catalogue.Title;
import standin.StandInSites;
import unnamed.AnimeType;
import unnamed.AppConfig;
import unnamed.LegendScreenType;
import unnamed.Movie;
import unnamed.RemoteConfigValues;

/**
 * Each browse screen opened as its Category tile (or the home "more" link) opens it, against the stand-in sites:
 * the titles its task lists, the next page on scrolling, chips and tabs, and a tap opening the detail screen.
 * Expected lists are worked out from the catalogue the way each source pages and filters it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h480dp")
public class BrowseScreensTest {
    /**
     * The catalogue StandInSites serves; a test that changes its pageSize must restore it, as the
     * offline test does in its finally block.
     */
    private Catalogue catalogue;

    @Before
    public void startSites() {
        StandInSites.start();
        // Fetching with a cache age of 0 and then activating loads the remote settings before any
        // activity reads them.
        FirebaseRemoteConfig.getInstance().fetch(0);
        FirebaseRemoteConfig.getInstance().activate();
        catalogue = StandInSites.catalogue();
        // animeSource is a static mode read by every activity, so it is set here in case an
        // earlier test switched it.
        AppConfig.animeSource = AnimeType.AVG;
    }

    @After
    public void resetMode() {
        AppConfig.animeSource = AnimeType.AVG;
    }

    @Test
    public void genreChipSwitchReloadsFromPageOneThenPages() {
        AnimeGenreActivity a = open(AnimeGenreActivity.class, null);
        // AMET's and AH's genre pages, and on page 1 all of AVG's genre list (its API from offset 0, one page of 20)
        List<String> expected = repeat(2, page(genre(0), 1));
        expected.addAll(names(catalogue.select(genre(0))));
        assertEquals(sorted(expected), shown(a.rvVideo, a.movies));
        // genre(8) reads AppConfig.genreSlugs[8], so this relies on the chips listing genres in
        // the same order as genreSlugs.
        int adventure = 8;
        tapChip(a, a.rvCate, adventure);
        // The adapter's selectedPosition confirms the tap landed on chip 8 and not on a
        // neighbouring chip.
        assertEquals(adventure, a.categoryAdapter.selectedPosition);
        // A new chip replaces the list rather than appending to it, so the expected list is
        // rebuilt from page 1.
        expected = repeat(2, page(genre(adventure), 1));
        expected.addAll(names(catalogue.select(genre(adventure))));
        assertEquals(sorted(expected), shown(a.rvVideo, a.movies));
        scrollToEnd(a, a.rvVideo);
        // After the scroll, only the two paging sources add page 2, since AVG's API list was
        // complete on page 1.
        expected.addAll(repeat(2, page(genre(adventure), 2)));
        assertEquals(sorted(expected), shown(a.rvVideo, a.movies));
    }

    @Test
    public void yearListsReleaseAndYearPages() {
        AnimeByYearActivity a = open(AnimeByYearActivity.class, null);
        Query all = new Query();
        Query year = new Query();
        year.year = AppConfig.yearFilters[0];
        // One copy of the unfiltered page 1 and two copies of the first year's page 1, matching
        // the three reads the year screen makes.
        List<String> expected = page(all, 1);
        expected.addAll(repeat(2, page(year, 1)));
        assertEquals(sorted(expected), shown(a.rvVideo, a.movies));
        scrollToEnd(a, a.rvVideo);
        // AVG's /anime list takes no page, so only page 1 reads it
        expected.addAll(repeat(2, page(year, 2)));
        assertEquals(sorted(expected), shown(a.rvVideo, a.movies));
    }

    @Test
    public void seasonListsAvsSeasonPages() {
        // In AVS mode the season screen gets each page once, so the expected pages below are not
        // repeated.
        AppConfig.animeSource = AnimeType.AVS;
        AnimeBySeasonActivity a = open(AnimeBySeasonActivity.class, null);
        // Chip position 1 is taken to be autumn, matching q.season below.
        int autumn = 1;
        tapChip(a, a.rvCate, autumn);
        Query q = new Query();
        q.season = "autumn";
        List<String> expected = page(q, 1);
        assertEquals(sorted(expected), shown(a.rvVideo, a.movies));
        scrollToEnd(a, a.rvVideo);
        expected.addAll(page(q, 2));
        assertEquals(sorted(expected), shown(a.rvVideo, a.movies));
    }

    @Test
    public void countryListsAmetPagesAndAvgApi() {
        AnimeNgoaiActivity a = open(AnimeNgoaiActivity.class, null);
        Query q = new Query();
        // No chip is tapped, so the screen shows the first country slug.
        q.country = AppConfig.countrySlugs[0];
        // AMET's country page and all of AVG's country list (one API page of 20)
        List<String> expected = page(q, 1);
        expected.addAll(names(catalogue.select(q)));
        assertEquals(sorted(expected), shown(a.rvVideo, a.movies));
        scrollToEnd(a, a.rvVideo);
        expected.addAll(page(q, 2));
        assertEquals(sorted(expected), shown(a.rvVideo, a.movies));
    }

    @Test
    public void curatedListsFollowTheirKeys() {
        // The Japanese screen is checked with a null movie list, so shown() skips its size check.
        assertEquals(tagged("japan"), shown(open(AnimeJapaneseActivity.class, null).rvVideoAnime, null));
        for (LegendScreenType type : LegendScreenType.values()) {
            // screenType carries the enum name; the USER screen shows the recommend tag, and every
            // other type the tag named by its lower-cased enum name.
            Intent intent = new Intent().putExtra("screenType", type.name());
            AnimeLegendActivity a = open(AnimeLegendActivity.class, intent);
            assertEquals(tagged(type == LegendScreenType.USER ? "recommend" : type.name().toLowerCase()), shown(a.rvVideoAnime, a.movies));
        }
    }

    @Test
    public void seriesAndSingleFilmsPage() {
        // type 0 lists series and type 1 single films, where a title counts as a single film when
        // it has exactly one episode.
        for (int type = 0; type < 2; type++) {
            AnimeSeriesActivity a = open(AnimeSeriesActivity.class, new Intent().putExtra("type", type));
            List<String> expected = new ArrayList<>();
            for (int page = 1; page <= 2; page++) {
                List<String> kind = new ArrayList<>();
                for (Title t : catalogue.titles) {
                    if ((t.episodes.size() == 1) == (type == 1)) kind.add(t.name);
                }
                // Page p starts at offset (p - 1) * pageSize, e.g. 20 for page 2 with a pageSize
                // of 20; each page is served by two sources, hence repeat(2).
                List<String> slice = Catalogue.slice(kind, (page - 1) * catalogue.pageSize, catalogue.pageSize);
                expected.addAll(repeat(2, slice));
                // Page 1 is checked before scrolling; the loop then adds page 2, which is checked
                // after the loop.
                if (page == 1) {
                    assertEquals(sorted(expected), shown(a.rvVideo, a.movies));
                    scrollToEnd(a, a.rvVideo);
                }
            }
            assertEquals(sorted(expected), shown(a.rvVideo, a.movies));
        }
    }

    @Test
    public void newUpdatesPageAndOpenDetail() {
        AnimeNewUpdateActivity a = open(AnimeNewUpdateActivity.class, null);
        Query all = new Query();
        // Three sources serve the update list; repeat already returns a sorted list, so expected
        // is compared directly with shown().
        List<String> expected = repeat(3, page(all, 1));
        assertEquals(expected, shown(a.rvVideo, a.movies));
        scrollToEnd(a, a.rvVideo);
        expected.addAll(repeat(3, page(all, 2)));
        assertEquals(sorted(expected), shown(a.rvVideo, a.movies));

        // Scrolled back to the top and laid out so row 0 has a view holder that can be clicked.
        a.rvVideo.scrollToPosition(0);
        layout(a);
        a.rvVideo.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lnMovie).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals("com.garnefen.animetv.activities.DetailAnimeActivity", detail.getComponent().getClassName());
        // The detail screen gets the clicked Movie in the serializable extra video, and its name
        // must be that of row 0 in movies.
        assertEquals(a.movies.get(0).getName(), ((Movie) detail.getSerializableExtra("video")).getName());
    }

    @Test
    public void topChartTileAndPeriods() {
        // The Library tile is tapped inside a bare host activity, so the test can read the intent
        // the tile starts.
        MainStub host = Robolectric.buildActivity(MainStub.class).setup().get();
        LibraryFragment library = LibraryFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, library).commitNow();
        library.getView().findViewById(R.id.lnTopChart).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(TopChartActivity.class.getName(), started.getComponent().getClassName());

        TopChartActivity a = open(TopChartActivity.class, started);
        // The chart holds its rows in videos; ranked("day") is the expected day chart.
        assertEquals(ranked("day"), shown(a.rvVideo, a.videos));
        a.tvWeek.performClick();
        settle();
        assertEquals(ranked("week"), shown(a.rvVideo, a.videos));
        layout(a);
        // tvPosition of row 0 must read 1, so ranks count from one.
        TextView first = a.rvVideo.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvPosition);
        assertEquals("1", first.getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h240dp") // the category list's first page (one source) fills two rows
    public void scrollingOfflineLeavesTheNextPageForWhenTheNetworkIsBack() {
        // Opens the category list as AMET's newest list, with its url built on the AMET host taken
        // from the remote settings.
        Intent newest = new Intent().putExtra("title", "Mới").putExtra("type", AnimeType.AMET.name())
                .putExtra("url", RemoteConfigValues.getHostAmet() + "danh-sach/phim-moi");
        AnimeByCategoryActivity category = open(AnimeByCategoryActivity.class, newest);
        pagesAfterOffline(category, category.rvVideo, category.movies, () -> category.page);
        int pageSize = catalogue.pageSize;
        // Restored in finally so that a failure does not leave the smaller page size in place for
        // the screens opened after it.
        catalogue.pageSize = 2; // the first year's titles then fill two pages
        try {
            AnimeByYearActivity year = open(AnimeByYearActivity.class, null);
            pagesAfterOffline(year, year.rvVideo, year.movies, () -> year.page);
        } finally {
            catalogue.pageSize = pageSize;
        }
        AnimeNewUpdateActivity updates = open(AnimeNewUpdateActivity.class, null);
        pagesAfterOffline(updates, updates.rvVideo, updates.movies, () -> updates.page);
        AnimeNgoaiActivity country = open(AnimeNgoaiActivity.class, null);
        pagesAfterOffline(country, country.rvVideo, country.movies, () -> country.page);
        AnimeSeriesActivity series = open(AnimeSeriesActivity.class, new Intent().putExtra("type", 0));
        pagesAfterOffline(series, series.rvVideo, series.movies, () -> series.page);
        // Switched to AVS as in seasonListsAvsSeasonPages; resetMode restores AVG afterwards.
        AppConfig.animeSource = AnimeType.AVS;
        AnimeBySeasonActivity season = open(AnimeBySeasonActivity.class, null);
        tapChip(season, season.rvCate, 1); // autumn: two pages
        pagesAfterOffline(season, season.rvVideo, season.movies, () -> season.page);
    }

    @Test
    public void topChartQuickTapsShowOnlyTheLastPeriod() {
        TopChartActivity a = open(TopChartActivity.class, null);
        // A copy of the day list, so the check below compares with its contents as they are now.
        List<Movie> day = new ArrayList<>(a.videos);
        a.tvWeek.performClick();
        // the week's worker ends before the second tap, its result not yet handed to the main thread
        // (Robolectric's cookie store, unlike the device's, is not safe for two workers at once)
        waitForPool();
        a.tvMonth.performClick();
        // the workers are done, but the shown list changes only on the main thread
        waitForPool();
        // Still the day list: neither worker's result has reached the main thread yet.
        assertEquals(day, a.videos);
        settle();
        // After settling only the month chart shows, so the week result, though fetched, is never
        // displayed.
        assertEquals(ranked("month"), shown(a.rvVideo, a.videos));
    }

    /** A bare host for the Library fragment. */
    public static class MainStub extends androidx.appcompat.app.AppCompatActivity {
    }

    // ---- helpers ----

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // settle() runs after setup so the activity's first loads have finished before the caller
        // reads its lists.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Measures and lays out the decor view at its own size, so RecyclerViews create holders for
     * the rows on screen; without this, position lookups return null.
     */
    private static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
    }

    /** Scrolls to the end offline (nothing can load), then back up and down with the network back: page 2 loads. */
    private static void pagesAfterOffline(Activity a, RecyclerView rv, List<Movie> movies, IntSupplier page) {
        ConnectivityManager network = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after the offline scroll.
        NetworkInfo online = network.getActiveNetworkInfo();
        int first = movies.size();
        // With a null active network the app sees no connection, so the scroll to the end must
        // load nothing.
        shadowOf(network).setActiveNetworkInfo(null);
        scrollToEnd(a, rv);
        assertEquals(first, movies.size());
        shadowOf(network).setActiveNetworkInfo(online);
        // Scrolls back up first, so the next scrollToEnd moves the list again and reaches its end
        // anew.
        rv.scrollBy(0, -100000);
        scrollToEnd(a, rv);
        // page must be exactly 2: the offline scroll did not advance it, and the online scroll
        // loaded exactly one more page.
        assertEquals(a.getClass().getSimpleName(), 2, page.getAsInt());
        assertTrue(a.getClass().getSimpleName(), movies.size() > first);
    }

    /** Scrolls the grid to its end as a user would, which asks for the next page. */
    private static void scrollToEnd(Activity a, RecyclerView rv) {
        layout(a);
        // 100000 px goes past the end of any list these tests show, and the RecyclerView stops at
        // its last row.
        rv.scrollBy(0, 100000);
        settle();
    }

    /** The names the list holds, checked against what its rows show, sorted (page 1 is shuffled). */
    private static List<String> shown(RecyclerView rv, List<Movie> movies) {
        RecyclerView.Adapter<?> adapter = rv.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each row is created and bound through the adapter rather than taken from the screen,
            // so every item is read, not only those laid out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            bind(adapter, holder, i);
            TextView name = holder.itemView.findViewById(R.id.nameMovie);
            // Rows show their name in nameMovie or, where that is absent, in titleVideo, since the
            // adapters use different layouts.
            out.add((name != null ? name : (TextView) holder.itemView.findViewById(R.id.titleVideo)).getText().toString());
        }
        if (movies != null) {
            // The adapter's count must equal the activity's list size, so no rows are dropped or
            // duplicated.
            assertEquals(movies.size(), out.size());
        }
        Collections.sort(out);
        return out;
    }

    @SuppressWarnings("unchecked")
    private static <VH extends RecyclerView.ViewHolder> void bind(RecyclerView.Adapter<VH> adapter, RecyclerView.ViewHolder holder, int i) {
        adapter.onBindViewHolder((VH) holder, i);
    }

    private static Query genre(int index) {
        Query q = new Query();
        q.genre = AppConfig.genreSlugs[index];
        return q;
    }

    private static void tapChip(Activity a, RecyclerView chips, int position) {
        // Scrolls first so a chip far along the row, such as position 8, gets a view holder after
        // layout.
        chips.scrollToPosition(position);
        layout(a);
        chips.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    private List<String> page(Query q, int page) {
        // Sets the page on the caller's Query, so one query can be reused for page 1 and page 2.
        q.page = page;
        return names(catalogue.page(q));
    }

    private List<String> tagged(String tag) {
        Query q = new Query();
        q.tag = tag;
        List<String> out = names(catalogue.select(q));
        // An empty list would let the comparison pass trivially, so every curated key must have
        // titles.
        assertTrue(tag, !out.isEmpty());
        return sorted(out);
    }

    private List<String> ranked(String period) {
        List<Title> out = new ArrayList<>();
        for (Title t : catalogue.titles) {
            // Only titles with a positive count for the period are ranked; a title with no views
            // map or a count of 0 is left out.
            if (t.views != null && t.views.getOrDefault(period, 0) > 0) out.add(t);
        }
        // Highest count first, e.g. a title with 50 views ranks ahead of one with 30.
        out.sort((x, y) -> y.views.get(period) - x.views.get(period));
        // ATVN's first ranking page and all of AVS's ranking
        List<String> expected = names(Catalogue.slice(out, 0, catalogue.pageSize));
        expected.addAll(names(out));
        return sorted(expected);
    }

    private static List<String> names(List<Title> titles) {
        List<String> out = new ArrayList<>();
        for (Title t : titles) out.add(t.name);
        return out;
    }

    private static List<String> repeat(int times, List<String> names) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < times; i++) out.addAll(names);
        // Returns a sorted list so callers can compare it with shown(), which also sorts.
        return sorted(out);
    }

    private static List<String> sorted(List<String> names) {
        List<String> out = new ArrayList<>(names);
        Collections.sort(out);
        return out;
    }
}
