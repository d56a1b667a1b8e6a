/*
 * Runs the start of the app and MainActivity against the sites StandIns.start() runs before each
 * test. The tests go from SplashActivity to MainActivity through the captured start Intent, switch
 * tabs through the bottom bar's child views, and drive back presses through the rating and exit
 * dialogs. Two tests rewrite one line of the remote-config settings file through
 * activateSettingsWith() and must restore the original settings in a finally block, because
 * FirebaseRemoteConfig is a shared instance. settle() is called after every step that starts work,
 * before anything is read.
 */
package com.garnefen.animetv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.StandIns.settle;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.fragment.HomeFragment;
import com.garnefen.animetv.fragment.LibraryFragment;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AnimeType;
import unnamed.AppConfig;
import unnamed.Movie;
import unnamed.StandIns;

/** The start and the main screen against the stand-in sites: splash to main with the Home tab, tabs, back, extras. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MainActivityTest {

    @Before
    public void setUp() {
        StandIns.start();
    }

    @Test
    public void splashOpensMainWhoseHomeTabShowsTitles() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash only moves on after its loading work completes, so settle() runs before the
        // next activity is read.
        settle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself once it hands over to MainActivity.
        assertTrue(splash.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        // Fragments are looked up by their class-name tags, as MainActivity adds them.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        assertTrue(home.isVisible());
        assertFalse(home.movies.isEmpty());
        // The adapter count matches the loaded list, so every loaded title is shown.
        assertEquals(home.movies.size(), home.rvVideoAnime.getAdapter().getItemCount());
    }

    @Test
    public void barItemsAndCentreSwitchTabs() {
        MainActivity main = open(new Intent());
        ViewGroup bar = main.spaceNavigationView;
        bar.getChildAt(0).performClick(); // the first item: Category
        settle();
        Fragment library = main.getSupportFragmentManager().findFragmentByTag("LibraryFragment");
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        assertTrue(library instanceof LibraryFragment);
        assertTrue(library.isVisible());
        // Switching tabs hides the previous fragment instead of removing it, so it is still found
        // by tag.
        assertTrue(home.isHidden());
        // Child 2 of the bar is the centre button, which returns to Home.
        bar.getChildAt(2).performClick(); // the centre button: Home
        settle();
        assertTrue(home.isVisible());
        assertTrue(library.isHidden());
    }

    @Test
    public void backAsksForARatingUntilRatedThenOffersExit() {
        MainActivity main = open(new Intent());
        main.onBackPressed();
        // Until the app has been rated, the first back press shows the rating dialog instead of
        // leaving.
        assertSame(main.rateAppDialog, ShadowDialog.getLatestDialog());
        assertTrue(main.rateAppDialog.isShowing());
        // tvUpdate is the confirming button in both the rating and the exit dialogs.
        main.rateAppDialog.findViewById(R.id.tvUpdate).performClick();
        assertTrue(main.isFinishing());
        // Rating opens a market: URI and finishes the activity.
        assertEquals("market", shadowOf(main).getNextStartedActivity().getData().getScheme());

        // A fresh MainActivity now shows the exit dialog, so the rating survives across activity
        // instances.
        MainActivity again = open(new Intent());
        again.onBackPressed();
        assertTrue(again.exitAppDialog.isShowing());
        // Cancelling keeps the activity running; a second back press shows the dialog again.
        again.exitAppDialog.findViewById(R.id.tvCancel).performClick();
        assertFalse(again.isFinishing());
        again.onBackPressed();
        again.exitAppDialog.findViewById(R.id.tvUpdate).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void aNewerRemoteVersionShowsTheUpdateDialog() throws Exception {
        // Raising the remote VERSION from 1.0 to 2.0 makes the remote version newer than the
        // app's.
        activateSettingsWith("VERSION=1.0", "VERSION=2.0");
        try {
            open(new Intent());
            Dialog shown = ShadowDialog.getLatestDialog();
            assertTrue(shown.isShowing());
            // An update button without an ad banner slot tells the update dialog apart from the
            // others.
            assertTrue(shown.findViewById(R.id.tvUpdate) != null && shown.findViewById(R.id.lnAdsBanner) == null);
        } finally {
            // Clearing the property and fetching again puts the original settings back for the
            // tests that follow.
            System.clearProperty("stubs.remoteConfig");
            FirebaseRemoteConfig.getInstance().fetch(0);
            FirebaseRemoteConfig.getInstance().activate();
        }
    }

    @Test
    public void anUnknownRemoteSourceKeepsTheDefaultAndStillOpensMain() throws Exception {
        // The source before the change is kept to show an unknown value is ignored.
        AnimeType before = AppConfig.animeSource;
        // AVG2 is not an AnimeType, so the splash must keep the current source and still open
        // MainActivity.
        activateSettingsWith("SOURCE_ANIME_V2=AVG", "SOURCE_ANIME_V2=AVG2");
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            settle();
            assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            // assertSame shows AppConfig.animeSource was left untouched, not just set to an equal
            // value.
            assertSame(before, AppConfig.animeSource);
        } finally {
            System.clearProperty("stubs.remoteConfig");
            FirebaseRemoteConfig.getInstance().fetch(0);
            FirebaseRemoteConfig.getInstance().activate();
        }
    }

    /** Activates the stand-in remote config from a copy of its settings file with one line changed; the tests put it back. */
    private static void activateSettingsWith(String line, String instead) throws Exception {
        File settings = File.createTempFile("remote-config", ".properties");
        String given = new String(Files.readAllBytes(new File("stubs/remote-config.properties").toPath()), StandardCharsets.UTF_8);
        Files.write(settings.toPath(), given.replace(line, instead).getBytes(StandardCharsets.UTF_8));
        // The system property points the remote config at the rewritten copy; String.replace swaps
        // every occurrence of line, and if line is absent the copy is unchanged.
        System.setProperty("stubs.remoteConfig", settings.getPath());
        // A minimum fetch interval of 0 makes the fetch read the file again, and activate makes
        // the new values current.
        FirebaseRemoteConfig.getInstance().fetch(0);
        FirebaseRemoteConfig.getInstance().activate();
    }

    @Test
    public void aLinkExtraOpensTheTitlesDetailScreen() {
        // With link, type and name extras, MainActivity opens the detail screen for that title at
        // once.
        Intent intent = new Intent().putExtra("link", "http://127.0.0.1/avg/kiem-si-anh-trang")
                .putExtra("type", "AVG").putExtra("name", "Kiếm Sĩ Ánh Trăng");
        MainActivity main = open(intent);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("com.garnefen.animetv.activities.DetailAnimeActivity", started.getComponent().getClassName());
        // The extras are carried over unchanged into the Movie passed to the detail screen.
        Movie movie = (Movie) started.getSerializableExtra("video");
        assertEquals("Kiếm Sĩ Ánh Trăng", movie.getName());
        assertEquals("http://127.0.0.1/avg/kiem-si-anh-trang", movie.getLink());
        assertEquals("AVG", movie.getTypeAnime());
    }

    /**
     * Builds MainActivity with the given Intent and lets its start-up work settle before
     * returning.
     */
    private static MainActivity open(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();
        return main;
    }
}
