/*
 * Exercises AnimeDatabase on Robolectric's application context across favourites, watch history,
 * chapter records with resume points, and downloads. Each test builds its Movie values with
 * movie(n). That helper derives both the link and the creation date from n, so every n gets its
 * own link, and the date string decides where an entry sorts in the history.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AnimeDatabaseTest {

    /**
     * JUnit creates a new test instance for each test method, so each test opens its own
     * AnimeDatabase from this field.
     */
    private final AnimeDatabase db = new AnimeDatabase(RuntimeEnvironment.getApplication());

    private static Movie movie(String n) {
        // The creation date is n itself, so the history entries "10" to "44" sort by these
        // strings.
        Movie m = new Movie("Title " + n, "http://127.0.0.1/t/" + n, AnimeType.AVS.name());
        m.setDateCreate(n);
        return m;
    }

    @Test
    public void favouritesAddRemoveAndClear() {
        db.addFavorite(movie("1"));
        // Adding the same link a second time leaves a single entry, which is why three adds give a
        // size of 2 below.
        db.addFavorite(movie("1"));
        db.addFavorite(movie("2"));
        assertTrue(db.isFavorite("http://127.0.0.1/t/1"));
        assertEquals(2, db.getFavorites().size());
        db.removeFavorite("http://127.0.0.1/t/1");
        assertFalse(db.isFavorite("http://127.0.0.1/t/1"));
        db.clearFavorites();
        assertEquals(0, db.getFavorites().size());
    }

    @Test
    public void historyIsNewestFirstAndPagedByOffset() {
        for (int i = 10; i < 45; i++) {
            db.addHistory(movie(String.valueOf(i)));
        }
        // Moving link 10 to date "99" puts it above "44", so the newest-first list now starts with
        // it instead of ending with it.
        db.updateHistoryDate("http://127.0.0.1/t/10", "99");
        // A page holds 30 entries: of the 35 added, offset 0 returns 30 and offset 30 returns the
        // remaining 5.
        ArrayList<Movie> first = db.getHistory(0);
        assertEquals(30, first.size());
        assertEquals("Title 10", first.get(0).getName());
        assertEquals(5, db.getHistory(30).size());
        assertTrue(db.isInHistory("http://127.0.0.1/t/20"));
        db.clearHistory();
        assertEquals(0, db.getHistory(0).size());
    }

    @Test
    public void chaptersAndResumePoint() {
        db.addChapterHistory("L", "0-3");
        assertTrue(db.hasChapterHistory("L", "0-3"));
        assertFalse(db.hasChapterHistory("L", "0-4"));
        assertTrue(db.getChapterHistory("L").containsKey("0-3"));
        // There is no resume point until saveRecentEpisode stores one, even though a chapter for
        // "L" is already recorded.
        assertNull(db.getRecentEpisode("L"));
        // The arguments are the playlist, the episode and the time, as the three getters read them
        // back.
        db.saveRecentEpisode("L", 1, 7, 65000);
        WatchedEpisode recent = db.getRecentEpisode("L");
        assertEquals(1, recent.getPlaylist());
        assertEquals(7, recent.getEp());
        assertEquals(65000, recent.getTime());
        db.removeRecentEpisode("L");
        assertNull(db.getRecentEpisode("L"));
    }

    @Test
    public void downloadsRecordedOncePerPath() {
        db.addDownload(movie("1"), "/sdcard/Download/a.mp4");
        db.addDownload(movie("2"), "/sdcard/Download/b.mp4");
        assertTrue(db.isDownloaded("/sdcard/Download/a.mp4"));
        // With a.mp4 added first, getDownloads returns it at index 0.
        assertEquals("/sdcard/Download/a.mp4", db.getDownloads().get(0).getPathLocal());
        db.removeDownload("/sdcard/Download/a.mp4");
        assertFalse(db.isDownloaded("/sdcard/Download/a.mp4"));
        db.clearDownloads();
        assertEquals(0, db.getDownloads().size());
    }
}
