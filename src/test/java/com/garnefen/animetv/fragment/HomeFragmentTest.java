/*
 * Tests the Home tab in AH mode on a 360×640 dp screen. setUp starts StandIns, sets the static
 * AppConfig.animeSource to AH, attaches a fresh HomeFragment to a bare activity and settles its
 * background loads. resetMode puts the source back to AVG so other tests do not inherit AH. The
 * grid is shuffled, so lists are compared after sorting strings of the form "type name". Other
 * tests pull to refresh through the listener, tap a row and a slide, and remove a tab while its
 * loads are still running.
 */
package com.garnefen.animetv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.StandIns.settle;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Catalogue;
import unnamed.AnimeType;
import unnamed.AppConfig;
import unnamed.Movie;
import unnamed.StandIns;

/** The Home tab against the stand-in sites: its grid and slider for a source, pull to refresh, a tap opening a title. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeFragmentTest {
    private Catalogue catalogue;
    private AppCompatActivity activity;
    private HomeFragment home;

    @Before
    public void setUp() {
        catalogue = StandIns.start();
        // Set before the fragment is created, so both its grid load and its slider load use AH
        // mode.
        AppConfig.animeSource = AnimeType.AH;
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        home = HomeFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        settle();
    }

    @After
    public void resetMode() {
        AppConfig.animeSource = AnimeType.AVG;
    }

    @Test
    public void ahModeFillsGridFromAhAndAvgAndSliderFromAhHome() {
        // AH mode: AH's updated list, then AVG's latest episodes (one page of each), shuffled
        List<String> expected = new ArrayList<>();
        // For each title on the first page there is one AH entry and one AVG entry, so pageSize
        // titles give 2 × pageSize rows.
        for (Catalogue.Title t : Catalogue.slice(catalogue.titles, 0, catalogue.pageSize)) {
            expected.add("AH " + t.name);
            expected.add("AVG " + t.name);
        }
        // Sorting both sides checks the content regardless of the shuffle.
        expected.sort(null);
        assertEquals(expected, sorted(home.movies));
        assertEquals(expected.size(), home.rvVideoAnime.getAdapter().getItemCount());
        assertEquals(View.GONE, home.pbLoading.getVisibility());

        // the slider: AH's home slides, at most batchSize, each real slide a dot
        List<String> slides = new ArrayList<>();
        // The slider takes the first batchSize titles, and only from AH.
        for (Catalogue.Title t : Catalogue.slice(catalogue.titles, 0, AppConfig.batchSize)) slides.add("AH " + t.name);
        slides.sort(null);
        assertEquals(slides, sorted(home.sliderMovies));
        assertEquals(View.VISIBLE, home.loopViewPager.getVisibility());
        assertEquals(slides.size(), home.loopViewPager.getIndicatorCount());
        assertEquals(View.VISIBLE, home.pageIndicatorView.getVisibility());
    }

    @Test
    public void pullToRefreshReloadsTheGrid() throws Exception {
        List<String> before = sorted(home.movies);
        // SwipeRefreshLayout keeps its listener in a private field with no getter, so reflection
        // calls it the way a swipe would.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        // Turned on first so the test can check that the finished reload turns the indicator off.
        home.refreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(home.refreshLayout)).onRefresh();
        settle();
        // The sites serve the same page again, so the reloaded grid holds the same entries.
        assertEquals(before, sorted(home.movies));
        assertFalse(home.refreshLayout.isRefreshing());
        assertEquals(before.size(), home.rvVideoAnime.getAdapter().getItemCount());
    }

    @Test
    public void tappingATitleOrASlideOpensItsDetailScreen() {
        // Measures and lays out the decor view at its own size, so the grid and the slider create
        // their child views.
        layout();
        RecyclerView grid = home.rvVideoAnime;
        RecyclerView.ViewHolder row = grid.findViewHolderForAdapterPosition(0);
        // The tap goes to the row's lnMovie view rather than the row itself.
        row.itemView.findViewById(com.garnefen.animetv.anime247.R.id.lnMovie).performClick();
        assertOpened(home.movies.get(0));

        View slide = home.loopViewPager.getChildAt(0);
        slide.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.garnefen.animetv.activities.DetailAnimeActivity", started.getComponent().getClassName());
        // The slider's order is not fixed, so the test only checks that the slide opened is one of
        // the slider's titles.
        assertTrue(home.sliderMovies.contains((Movie) started.getSerializableExtra("video")));
    }

    @Test
    public void loadsFinishingAfterTheTabIsRemovedLeaveItAlone() {
        HomeFragment other = HomeFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, other).commitNow();
        // the grid and slider loads are running; the tab goes away before they report back
        activity.getSupportFragmentManager().beginTransaction().remove(other).commitNow();
        settle();
        // The view fields are null once the tab's view is gone. The loads still filled the model
        // list after that, without touching the views.
        assertEquals(null, other.pbLoading);
        assertFalse(other.movies.isEmpty());
    }

    private void assertOpened(Movie movie) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.garnefen.animetv.activities.DetailAnimeActivity", started.getComponent().getClassName());
        Movie sent = (Movie) started.getSerializableExtra("video");
        assertEquals(movie.getName(), sent.getName());
        assertEquals(movie.getLink(), sent.getLink());
        assertEquals(movie.getTypeAnime(), sent.getTypeAnime());
    }

    private static List<String> sorted(List<Movie> movies) {
        List<String> out = new ArrayList<>();
        // The type is part of the key, so the AH and AVG copies of a title stay distinct.
        for (Movie m : movies) out.add(m.getTypeAnime() + " " + m.getName());
        out.sort(null);
        return out;
    }

    private void layout() {
        View root = activity.getWindow().getDecorView();
        // Uses EXACTLY specs at the current width and height, so the layout keeps the screen size
        // set by the qualifiers.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
    }
}
