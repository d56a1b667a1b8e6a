/*
 * Drives the history list, the Recent tab, the favourites screen and the downloads screen under
 * Robolectric the way a user would, then checks both what the views show and what AnimeDatabase or
 * the app directory now hold. Each test seeds rows or files, builds the screen, and calls waitFor,
 * which runs the main looper until the background load has reported back. confirm then presses the
 * positive button of the latest AlertDialog. Two tests run a screen's AsyncTask on the thread pool
 * and block on get(), which shows that the shown list changes only once the posted result runs on
 * the main thread. AppConfig.currentUser is static state shared by all tests, so logOut resets it
 * after each one.
 */
package com.garnefen.animetv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.fragment.RecentFragment;
import com.garnefen.animetv.watching.OfflinePlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.AnimeDatabase;
import unnamed.AppConfig;
import unnamed.AppStorage;
import unnamed.Movie;
import unnamed.StandIns;
import unnamed.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class RecentScreensTest {

    @After
    public void logOut() {
        // Only the upload test logs in, but the field is static: without this reset, a later
        // favourites test would see the cloud rows.
        AppConfig.currentUser = null;
        // a ButterKnife click blocks every later one until its posted re-enable runs: run it before the looper is reset
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void historyPagesByThirtyNewestFirstOpensDetailAndClears() {
        AnimeDatabase db = new AnimeDatabase(RuntimeEnvironment.getApplication());
        // This adds 45 rows with dateCreate 1000 to 1044, so row 44 is the newest. The first page
        // shows 30 rows (Title 44 down to Title 15), and the next page adds the other 15.
        for (int i = 0; i < 45; i++) {
            Movie m = new Movie("Title " + i, "http://127.0.0.1/t/" + i, "AMET");
            m.setDateCreate(String.valueOf(1000 + i));
            db.addHistory(m);
        }
        HistoryMovieActivity activity = Robolectric.buildActivity(HistoryMovieActivity.class).setup().visible().get();
        // Both conditions are needed: the adapter exists before the first page has been shown, and
        // the spinner hides only after it is shown.
        waitFor(() -> activity.adapter != null && activity.pbLoading.getVisibility() == View.GONE);
        assertEquals(30, activity.adapter.getItemCount());
        assertEquals("Title 44", activity.movies.get(0).getName());

        // Position 0 holds the newest row, so the detail screen must receive Title 44 in its
        // "video" extra.
        activity.rvVideoAnime.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.garnefen.animetv.activities.DetailAnimeActivity", next.getComponent().getClassName());
        assertEquals("Title 44", ((Movie) next.getSerializableExtra("video")).getName());

        // Scrolling far past the bottom of the list starts the next-page load, and the loading
        // flag drops once it has been delivered.
        activity.rvVideoAnime.scrollBy(0, 100000);
        waitFor(() -> !activity.loading);
        assertEquals(45, activity.adapter.getItemCount());
        // Index 44 is the oldest row, which shows that the second page is appended after the first
        // in the same newest-first order.
        assertEquals("Title 0", activity.movies.get(44).getName());

        // The delete icon asks for confirmation, and after yes both the list and the stored
        // history must be empty.
        activity.ivDelete.performClick();
        confirm();
        assertEquals(0, activity.adapter.getItemCount());
        assertTrue(db.getHistory(0).isEmpty());
    }

    @Test
    public void historyNextPageReachesTheShownListOnlyOnTheMainThread() throws Exception {
        AnimeDatabase db = new AnimeDatabase(RuntimeEnvironment.getApplication());
        // No dateCreate is set here, because this test counts rows and does not check their order.
        for (int i = 0; i < 45; i++) db.addHistory(new Movie("Title " + i, "http://127.0.0.1/t/" + i, "AMET"));
        HistoryMovieActivity activity = Robolectric.buildActivity(HistoryMovieActivity.class).setup().visible().get();
        waitFor(() -> activity.adapter != null && activity.pbLoading.getVisibility() == View.GONE);

        // get() returns once doInBackground has finished, but onPostExecute is posted to the main
        // looper, which has not run yet.
        activity.new LoadMoreTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
        assertEquals(30, activity.movies.size()); // the worker is done; the main thread has not run yet
        // Running the looper delivers the page, so the shown list grows from 30 to 45.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(45, activity.adapter.getItemCount());
    }

    @Test
    public void recentTabShowsHistoryAndNoHistoryOnceCleared() {
        AnimeDatabase db = new AnimeDatabase(RuntimeEnvironment.getApplication());
        db.addHistory(new Movie("Only title", "http://127.0.0.1/t/only", "AH"));
        RecentFragment fragment = recentTab();
        assertEquals(1, fragment.adapter.getItemCount());
        assertEquals(View.VISIBLE, fragment.ivDelete.getVisibility());

        fragment.ivDelete.performClick();
        confirm();
        assertTrue(db.getHistory(0).isEmpty());
        // The tab reloads in onResume, so calling it here stands in for returning to the tab after
        // the history was cleared.
        fragment.onResume();
        waitFor(() -> fragment.pbLoading.getVisibility() == View.GONE);
        // With no rows, the not-found text shows and the delete icon hides, because there is
        // nothing left to clear.
        assertEquals(View.VISIBLE, fragment.tvNotFound.getVisibility());
        assertEquals(View.GONE, fragment.ivDelete.getVisibility());
    }

    /** The Recent tab on a bare host, once its first history load has been shown. */
    private static RecentFragment recentTab() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecentFragment fragment = RecentFragment.newInstance();
        // commitNow attaches the fragment at once, so its views and its first load exist before
        // the wait starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitFor(() -> fragment.adapter != null && fragment.pbLoading.getVisibility() == View.GONE);
        return fragment;
    }

    @Test
    public void recentTabRefreshChangesTheShownListOnlyOnTheMainThread() {
        AnimeDatabase db = new AnimeDatabase(RuntimeEnvironment.getApplication());
        db.addHistory(new Movie("First title", "http://127.0.0.1/t/first", "AH"));
        RecentFragment fragment = recentTab();
        assertEquals(1, fragment.movies.size());

        db.addHistory(new Movie("Second title", "http://127.0.0.1/t/second", "AH"));
        // The reload started here must pick up the second row added just above.
        fragment.onResume();
        StandIns.waitForPool();
        // the worker has read the history, but the grid's list changes only when its result reaches the main thread
        assertEquals(1, fragment.movies.size());
        waitFor(() -> fragment.pbLoading.getVisibility() == View.GONE);
        // Two rows here show that the result reached the list on the main thread.
        assertEquals(2, fragment.movies.size());
        assertEquals(2, fragment.adapter.getItemCount());
    }

    @Test
    public void favouritesListedAndClearedWithoutCloudRowsWhenLoggedOut() {
        AnimeDatabase db = new AnimeDatabase(RuntimeEnvironment.getApplication());
        db.addFavorite(new Movie("Fav A", "http://127.0.0.1/f/a", "AMET"));
        // The two favourites use different sources, and both must be listed.
        db.addFavorite(new Movie("Fav B", "http://127.0.0.1/f/b", "AVS"));
        FavoriteMovieActivity activity = Robolectric.buildActivity(FavoriteMovieActivity.class).setup().visible().get();
        waitFor(() -> activity.adapter != null);
        assertEquals(2, activity.adapter.getItemCount());

        activity.ivDelete.performClick();
        // On this screen the delete icon opens a sheet of actions rather than a confirm dialog, so
        // the latest dialog is that sheet.
        Dialog sheet = ShadowDialog.getLatestDialog();
        // With no current user, the upload row is hidden.
        assertEquals(View.GONE, sheet.findViewById(R.id.lnUpload).getVisibility());
        sheet.findViewById(R.id.lnDelete).performClick();
        confirm();
        assertEquals(0, activity.adapter.getItemCount());
        assertTrue(db.getFavorites().isEmpty());
    }

    @Test
    public void uploadThenDownloadRestoresAClearedFavouriteList() {
        UserInfo user = new UserInfo();
        user.setId("user-42");
        // Logging in shows the upload and download rows on the sheet; logOut undoes this after the
        // test.
        AppConfig.currentUser = user;
        AnimeDatabase db = new AnimeDatabase(RuntimeEnvironment.getApplication());
        db.addFavorite(new Movie("Fav A", "http://127.0.0.1/f/a", "AMET"));
        db.addFavorite(new Movie("Fav B", "http://127.0.0.1/f/b", "AVS"));
        FavoriteMovieActivity activity = Robolectric.buildActivity(FavoriteMovieActivity.class).setup().visible().get();
        waitFor(() -> activity.adapter != null);

        activity.ivDelete.performClick();
        // Uploads both favourites, then waits for the spinner that covers the upload to hide.
        ShadowDialog.getLatestDialog().findViewById(R.id.lnUpload).performClick();
        confirm();
        waitFor(() -> activity.pbLoading.getVisibility() == View.GONE);

        // Clears only the favourites on the device, so the download below has something to
        // restore.
        activity.showDeleteDialog();
        confirm();
        assertTrue(db.getFavorites().isEmpty());
        // the device's copy already holds one of them: it is not added twice
        db.addFavorite(new Movie("Fav B", "http://127.0.0.1/f/b", "AVS"));

        activity.ivDelete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lnDownload).performClick();
        confirm();
        waitFor(() -> activity.pbLoading.getVisibility() == View.GONE);
        // The clear emptied the list, and Fav B went straight into the database, so only Fav A,
        // the one row the download added, is shown while the database holds both.
        assertEquals(1, activity.movies.size());
        assertEquals("Fav A", activity.movies.get(0).getName());
        assertEquals(2, db.getFavorites().size());
        assertEquals(View.GONE, activity.lnDownloadAnime.getVisibility());
    }

    @Test
    public void downloadedFileIsListedSortedDeletedAndPlayed() throws Exception {
        File dir = new File(AppStorage.getInstance(RuntimeEnvironment.getApplication()).getAppDirectory());
        // The screen lists the files in this directory, so the directory must exist before the
        // videos are written.
        assertTrue(dir.isDirectory() || dir.mkdirs());
        // The two 64-byte files get modified times of 1,000,000 and 2,000,000 ms, so Naruto is the
        // newer one.
        File older = video(dir, "One_Piece_-_Tap_1.mp4", 1_000_000L);
        File newer = video(dir, "Naruto_-_Tap_2.mp4", 2_000_000L);
        AnimeDatabase db = new AnimeDatabase(RuntimeEnvironment.getApplication());
        Movie recorded = new Movie("One Piece - Tập 1", "http://127.0.0.1/ep/1", "AMET");
        recorded.setDateCreate("5");
        // the path as the player records it when it starts a download
        db.addDownload(recorded, AppStorage.getDownloadsPath() + "Anime 247 TV/" + older.getName());

        DownloadAnimeActivity activity = Robolectric.buildActivity(DownloadAnimeActivity.class).setup().visible().get();
        waitFor(() -> activity.adapter != null);
        // The default order puts the most recently modified file first.
        assertEquals(names("Naruto - Tap 2", "One Piece - Tập 1"), names(activity.videos));

        activity.showSortDialog();
        AlertDialog sort = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choosing the second entry of the sort list puts One Piece ahead of Naruto.
        sort.getListView().performItemClick(null, 1, 1);
        assertEquals(names("One Piece - Tập 1", "Naruto - Tap 2"), names(activity.videos));

        // Deletes the first shown item, One Piece. After confirmation both its file and its
        // download record must be gone.
        activity.onDeleteItem(activity.videos.get(0), 0);
        confirm();
        waitFor(() -> activity.pbLoading.getVisibility() == View.GONE);
        assertFalse(older.exists());
        assertFalse(db.isDownloaded(older.getAbsolutePath()));
        assertEquals(names("Naruto - Tap 2"), names(activity.videos));

        // The one remaining row must open the offline player for that file.
        activity.rvVideoAnime.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(OfflinePlayerActivity.class.getName(), play.getComponent().getClassName());
        // Builds the player from the intent it was sent, so it plays the file the list chose.
        OfflinePlayerActivity player = Robolectric.buildActivity(OfflinePlayerActivity.class, play).setup().visible().get();
        waitFor(() -> player.videoView.isPlaying());
        assertEquals(View.GONE, player.pbPlayer.getVisibility());
        assertEquals("Naruto - Tap 2", player.toolbarTitle.getTitle().toString());
        // Play is a toggle, so pressing it while playing pauses.
        player.ibPlay.performClick();
        assertFalse(player.videoView.isPlaying());
        // Runs the work the pause posted before the forward button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        player.ibForward10.performClick();
        // Forward 10 moves at least 10 seconds, which is 10000 ms.
        assertTrue(player.videoView.getCurrentPosition() >= 10000);
    }

    @Test
    public void deleteAllEmptiesTheShownListOnlyOnTheMainThread() throws Exception {
        File dir = new File(AppStorage.getInstance(RuntimeEnvironment.getApplication()).getAppDirectory());
        assertTrue(dir.isDirectory() || dir.mkdirs());
        video(dir, "Naruto_-_Tap_2.mp4", 2_000_000L);
        DownloadAnimeActivity activity = Robolectric.buildActivity(DownloadAnimeActivity.class).setup().visible().get();
        waitFor(() -> activity.adapter != null);

        // As with LoadMoreTask, the worker has finished but onPostExecute has not run, so the list
        // still holds the one file.
        activity.new DeleteAllTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
        assertEquals(1, activity.videos.size()); // the worker is done; the main thread has not run yet
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.adapter.getItemCount());
        // Deleting everything removes the app directory itself, not just the files in it.
        assertFalse(dir.exists());
    }

    private static File video(File dir, String name, long modified) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content does not matter: 64 zero bytes are enough for a file that can be listed.
            out.write(new byte[64]);
        }
        // setLastModified returns false when it fails, and the sort checks depend on these times,
        // so the result is asserted.
        assertTrue(file.setLastModified(modified));
        return file;
    }

    private static List<String> names(String... names) {
        return java.util.Arrays.asList(names);
    }

    private static List<String> names(List<Movie> movies) {
        List<String> out = new ArrayList<>();
        // Comparing name lists checks order and content together and gives a readable failure
        // message.
        for (Movie m : movies) out.add(m.getName());
        return out;
    }

    /** Presses "yes" on the confirm dialog on screen. */
    private static void confirm() {
        // The cast fails if the latest dialog is not an AlertDialog, for example the favourites
        // sheet, so call this only after a confirm dialog has opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted, so the assertions that follow see its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the background work has reported back. */
    private static void waitFor(BooleanSupplier done) {
        // A 10-second deadline, after which the wait fails with "timed out" instead of hanging the
        // build.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The looper runs before each check, so a result that is already posted is seen
            // without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                // The sleep gives the background threads time to finish and post before the next
                // pass.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
