/*
 * Tests the search screen against the sites that StandIns.start() serves, and builds each expected
 * result from the Catalogue they draw their titles from. open builds the activity and waits for
 * its first load. await runs the main looper every 20 ms until a condition holds, and fails after
 * 20 seconds. The tests cover live results and suggestions while typing, a full search that gives
 * one AnimeFragment tab per source, a history that survives recreating the activity, and a blank
 * query.
 */
package com.garnefen.animetv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.fragment.app.Fragment;

import com.garnefen.animetv.fragment.AnimeFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.Catalogue;
import unnamed.AnimeType;
import unnamed.Movie;
import unnamed.StandIns;

/** The search screen against the stand-in sites: live results, the tabs per source, history, an empty query. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private Catalogue catalogue;

    @Before
    public void setUp() {
        // A fresh catalogue for each test, so the expected titles always match what the sites
        // serve.
        catalogue = StandIns.start();
    }

    /** Runs the main looper until the condition holds (background tasks post their results to it). */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        // The condition is checked before the looper runs, so a state that already holds returns
        // at once.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static ActivityController<SearchActivity> open(Intent intent) {
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        SearchActivity activity = controller.get();
        // The spinner hides once the screen's first load has shown, so every test starts from a
        // settled screen.
        await(() -> activity.pbLoading.getVisibility() == View.GONE);
        return controller;
    }

    private List<String> matching(String words) {
        List<String> out = new ArrayList<>();
        for (Catalogue.Title t : catalogue.titles) {
            // Both the title and the query go through Catalogue.fold, so the match follows the
            // same folding on both sides.
            if (Catalogue.fold(t.name).contains(Catalogue.fold(words))) out.add(t.name);
        }
        return out;
    }

    private static List<String> names(List<Movie> movies) {
        List<String> out = new ArrayList<>();
        for (Movie m : movies) out.add(m.getName());
        return out;
    }

    private static List<AnimeFragment> tabs(SearchActivity activity) {
        List<AnimeFragment> out = new ArrayList<>();
        // Tabs are found among the fragment manager's fragments, and fragments of other types are
        // skipped.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AnimeFragment) out.add((AnimeFragment) f);
        }
        return out;
    }

    private static void awaitTabs(SearchActivity activity) {
        await(() -> {
            List<AnimeFragment> tabs = tabs(activity);
            // Waits until every source has a tab and each tab has hidden its spinner, which means
            // every search has reported back.
            if (tabs.size() != activity.sources.size()) return false;
            for (AnimeFragment f : tabs) {
                if (f.pbLoading.getVisibility() != View.GONE) return false;
            }
            return true;
        });
    }

    @Test
    public void typingListsLiveResultsAndSuggestions() {
        SearchActivity activity = open(new Intent()).get();
        activity.edtSearch.setText("kiem si");
        // Moves the main looper's clock 300 ms forward, so work that typing posted with a delay up
        // to that long runs.
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        List<String> expected = matching("kiem si");
        assertFalse(expected.isEmpty());
        // AVG (the chosen source) asks the JSON search API, then the AMET instant search: both lists, in the grid.
        List<String> both = new ArrayList<>(expected);
        // For example, 3 matching titles give 6 rows, and the last row must come from AMET.
        both.addAll(expected);
        await(() -> activity.rvVideo.getAdapter() != null && activity.rvVideo.getAdapter().getItemCount() == both.size());
        assertEquals(both, names(activity.movies));
        assertEquals(AnimeType.AMET.name(), activity.movies.get(activity.movies.size() - 1).getTypeAnime());
        // The dropdown offers the names; picking one runs the full search.
        await(() -> activity.suggestionAdapter.getCount() == expected.size());
        assertEquals(expected.get(0), activity.suggestionAdapter.getSuggestion(0));
        // Picking dropdown entry 0 runs the full search, which shows viewAll and puts that name
        // first in the history.
        activity.edtSearch.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals(View.VISIBLE, activity.viewAll.getVisibility());
        assertEquals(expected.get(0), activity.history.get(0));
    }

    @Test
    public void fullSearchFillsATabPerSourceAndOpensTheDetailScreen() {
        // From the player's dead-link dialog: the title is searched, its source placed last.
        Intent intent = new Intent().putExtra("anime", "Robot Ngân Hà").putExtra("source", "AMET");
        SearchActivity activity = open(intent).get();
        // The source from the intent is placed last among the sources.
        assertEquals(AnimeType.AMET, activity.sources.get(activity.sources.size() - 1));
        assertEquals(View.VISIBLE, activity.viewAll.getVisibility());
        // The pager has one page per source.
        assertEquals(activity.sources.size(), activity.pager.getAdapter().getCount());
        awaitTabs(activity);
        for (AnimeFragment tab : tabs(activity)) {
            String source = tab.getArguments().getString("source");
            assertFalse(source, tab.movies.isEmpty());
            // The source name is the assert message, so a failure names the tab that held a wrong
            // title.
            for (Movie m : tab.movies) assertEquals(source, "Robot Ngân Hà", m.getName());
            assertEquals(View.GONE, tab.tvNotFound.getVisibility());
        }
        // A tapped result opens its detail screen.
        AnimeFragment first = tabs(activity).get(0);
        // A RecyclerView creates view holders only after measure and layout, and
        // findViewHolderForAdapterPosition returns null until then.
        first.rvVideoAnime.measure(0, 0);
        first.rvVideoAnime.layout(0, 0, 1080, 1920);
        first.rvVideoAnime.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertTrue(started.getComponent().getClassName().endsWith("DetailAnimeActivity"));
        assertEquals("Robot Ngân Hà", ((Movie) started.getSerializableExtra("video")).getName());

        // The search action replaces every page: a word no title holds gives "not found" in each tab.
        activity.edtSearch.setText("zzzz");
        // The keyboard's search action starts a new search that replaces every tab.
        activity.edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitTabs(activity);
        for (AnimeFragment tab : tabs(activity)) {
            assertEquals("zzzz", tab.getArguments().getString("word"));
            assertTrue(tab.movies.isEmpty());
            assertEquals(View.VISIBLE, tab.tvNotFound.getVisibility());
        }
    }

    @Test
    public void historyIsKeptNewestFirstAtMostFifteenAndCleared() {
        ActivityController<SearchActivity> controller = open(new Intent());
        SearchActivity activity = controller.get();
        // 16 searches plus a padded repeat of q16. The repeat is trimmed and is not stored twice,
        // and with a limit of 15 the oldest entry, q1, is dropped.
        for (int i = 1; i <= 16; i++) activity.searchAnime("q" + i);
        activity.searchAnime(" q16 ");
        // Destroying the activity and opening it again shows that the history was saved, not only
        // held in memory.
        controller.pause().stop().destroy();

        controller = open(new Intent());
        activity = controller.get();
        assertEquals(15, activity.history.size());
        assertEquals("q16", activity.history.get(0));
        // Newest first: q16 at index 0 down to q2 at index 14.
        assertEquals("q2", activity.history.get(14));
        assertEquals(View.VISIBLE, activity.lnHistory.getVisibility());
        // Tapping an entry searches it.
        activity.rvHistory.measure(0, 0);
        activity.rvHistory.layout(0, 0, 1080, 1920);
        // Position 1 is q15, and tapping it fills the search box and runs the search.
        activity.rvHistory.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("q15", activity.edtSearch.getText().toString());
        assertEquals(View.VISIBLE, activity.viewAll.getVisibility());

        activity.ivDelete.performClick();
        // The list empties at once, and reopening the screen below shows that the stored history
        // was cleared too.
        assertEquals(0, activity.rvHistory.getAdapter().getItemCount());
        controller.pause().stop().destroy();
        activity = open(new Intent()).get();
        assertTrue(activity.history.isEmpty());
        assertEquals(View.GONE, activity.lnHistory.getVisibility());
    }

    @Test
    public void anEmptyQueryOnlyToasts() {
        SearchActivity activity = open(new Intent()).get();
        activity.edtSearch.setText("   ");
        // A query made only of spaces counts as empty: a toast appears, no history entry is added
        // and no results are shown.
        activity.ivSearch.performClick();
        assertEquals("Bạn chưa nhập tên anime cần tìm", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.history.isEmpty());
        assertEquals(View.GONE, activity.viewAll.getVisibility());
    }
}
