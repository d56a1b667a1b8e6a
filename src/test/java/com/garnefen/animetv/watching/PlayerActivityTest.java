/*
 * Drives PlayerActivity for every site code against the sites StandIns.start() runs, checking
 * which video URL each action ends up playing. open() builds the same Intent the detail screen
 * would, filling AppUtils.animeItems for AZIG first, and waitFor() idles the main looper until the
 * VideoView plays the expected URL. playing() reads the current quality's URL and video(n) gives
 * the catalogue's URL for episode n, so the two are compared throughout. Resume tests seed
 * AnimeDatabase before open(); two tests grow the shared catalogue title to 102 episodes and must
 * trim it back in finally.
 */
package com.garnefen.animetv.watching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.garnefen.animetv.anime247.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.garnefen.animetv.fragment.EpisodeFragment;

import standin.Catalogue;
import standin.Catalogue.Title;
import standin.PlayerPages;
import unnamed.AnimeDatabase;
import unnamed.AnimeItem;
import unnamed.AppStorage;
import unnamed.AppUtils;
import unnamed.MovieChapterAdapter;
import unnamed.Movie;
import unnamed.StandIns;
import unnamed.VideoRecord;

/** The player with its episode drawer, against the stand-in sites. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    /**
     * The site codes open() accepts; upper-cased, each is also the Movie's type.
     */
    private static final String[] SITES = {"ah", "avs", "amet", "atvn", "avn", "vgtv", "a4u", "avg", "azig"};
    /**
     * Catalogue returned by StandIns.start() for the current test.
     */
    private Catalogue catalogue;
    /**
     * The catalogue's first title, which every test plays.
     */
    private Title title;

    @Before
    public void setUp() {
        catalogue = StandIns.start();
        // StandIns.start() runs before every test, so each test gets the catalogue it returns.
        title = catalogue.titles.get(0);
    }

    /** The link the detail screen hands the player: its watch page, or for AVG/AZIG the title's own page. */
    private String watchLink(String site) {
        switch (site) {
            // AVG and AZIG links are built from the stubs.port property and the title slug; every
            // other site uses PlayerPages.watch.
            case "avg": return "http://127.0.0.1:" + System.getProperty("stubs.port") + "/avg/" + title.slug;
            case "azig": return "http://127.0.0.1:" + System.getProperty("stubs.port") + "/azig/tv-series/" + title.slug + ".html";
            default: return PlayerPages.watch(site, title);
        }
    }

    private PlayerActivity open(String site) {
        // The type is the upper-cased site code, e.g. "avs" gives "AVS".
        Movie movie = new Movie(title.name, watchLink(site), site.toUpperCase());
        if (site.equals("azig")) {
            // The detail screen fills the AZIG playlists before it opens the player.
            AnimeItem playlist = new AnimeItem();
            playlist.setName("Mùa 1");
            playlist.setLinkEpisode(PlayerPages.playlist(title));
            // AppUtils.animeItems is a static list, so it is cleared first to drop entries an
            // earlier test left behind.
            AppUtils.animeItems.clear();
            AppUtils.animeItems.add(playlist);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("video", movie).putExtra("link", movie.getLink());
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    /**
     * Checks the condition before each idle and fails after 20 seconds, naming what was awaited.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static String playing(PlayerActivity a) {
        // qualityLinks maps the quality names to URLs; the current key gives the URL being played.
        return a.qualityLinks.get(a.currentQuality);
    }

    private String video(int n) {
        // n is 1-based: video(1) is the catalogue's first episode.
        return title.episodes.get(n - 1).video;
    }

    private static RecyclerView episodeList(PlayerActivity a) {
        RecyclerView rv = a.findViewById(R.id.rvEpisode);
        // Measuring and laying out the list makes it bind rows, without which
        // findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        return rv;
    }

    @Test
    public void eachSourcePlaysTheDrawersEpisodeTapped() throws Exception {
        for (String site : SITES) {
            PlayerActivity a = open(site);
            // The player starts on the first episode without a tap.
            waitFor(site + " first episode", () -> a.videoView.isPlaying());
            assertEquals(site, video(1), playing(a));

            RecyclerView rv = episodeList(a);
            // Adapter position 2 is the third episode.
            rv.findViewHolderForAdapterPosition(2).itemView.performClick();
            waitFor(site + " third episode", () -> a.videoView.isPlaying() && video(3).equals(playing(a)));
            // episodeIndex is 0-based, so the third episode is index 2.
            assertEquals(site, 2, a.episodeIndex);
            // Each site's player is finished before the next site's opens.
            a.finish();
        }
    }

    @Test
    public void aRowRecycledForAnEpisodeWithoutANameOpensThatEpisode() {
        ArrayList<Movie> episodes = new ArrayList<>(Arrays.asList(new Movie("Tập 1", "l1", "VGTV"), new Movie(null, "l2", "VGTV")));
        ArrayList<Movie> tapped = new ArrayList<>();
        // The adapter reports taps to the lambda, which records the tapped Movie.
        MovieChapterAdapter adapter = new MovieChapterAdapter(null, episodes, (m, p) -> tapped.add(m), new HashMap<>());
        MovieChapterAdapter.ChapterViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // The same holder is bound to the named episode, then rebound to the one without a name.
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        // A null name clears the text rather than keeping the previous row's "Tập 1".
        assertEquals("", row.nameView.getText().toString());
        row.container.performClick();
        // After rebinding, a tap reports the second episode, not the one first bound.
        assertSame(episodes.get(1), tapped.get(0));
    }

    @Test
    public void resumeDialogContinuesTheSavedEpisodeWhereItStopped() throws Exception {
        // Saves a stop in playlist 0 at episode index 3, i.e. the fourth episode, at 300000 ms
        // (five minutes).
        new AnimeDatabase(RuntimeEnvironment.getApplication()).saveRecentEpisode(watchLink("avs"), 0, 3, 300000);
        PlayerActivity a = open("avs");
        waitFor("resume dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // tvWatch in the resume dialog continues the saved episode.
        dialog.findViewById(R.id.tvWatch).performClick();
        waitFor("fourth episode", () -> a.videoView.isPlaying() && video(4).equals(playing(a)));
        long position = a.videoView.getCurrentPosition();
        // The position must be at least the saved 300000 ms and less than 5 seconds past it.
        assertTrue(String.valueOf(position), position >= 300000 && position < 305000);
        // Continuing removes the saved entry, so the lookup returns null.
        assertEquals(null, new AnimeDatabase(a).getRecentEpisode(watchLink("avs")));
    }

    @Test
    public void nextButtonAndTheEndOfAVideoMoveToTheNextEpisode() throws Exception {
        PlayerActivity a = open("avn");
        waitFor("first episode", () -> a.videoView.isPlaying());
        // The next button moves from the first to the second episode.
        a.findViewById(R.id.btnNextVideo).performClick();
        waitFor("second episode", () -> a.videoView.isPlaying() && video(2).equals(playing(a)));

        // Advancing the main looper clock by the video's length lets the second episode play to
        // its end, which must start the third.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(PlayerPages.VIDEO_SECONDS));
        waitFor("third episode", () -> a.videoView.isPlaying() && video(3).equals(playing(a)));
    }

    @Test
    public void aPlayerErrorMovesToTheNextQuality() throws Exception {
        PlayerActivity a = open("a4u");
        waitFor("first episode", () -> a.videoView.isPlaying());
        // A LinkedHashMap keeps insertion order, so the dead 720p link is index 0 and is tried
        // first.
        LinkedHashMap<String, String> qualities = new LinkedHashMap<>();
        String dead = "http://127.0.0.1:" + System.getProperty("stubs.port") + "/video/gone-720.m3u8";
        qualities.put("720p", dead);
        // The fallback is the 360p variant of episode 2, under /video/360/.
        qualities.put("360p", video(2).replace("/video/", "/video/360/"));
        // resetPlayback runs before loadQualities so the new list replaces the current playback.
        a.resetPlayback();
        a.loadQualities(qualities, 0);
        // Playback starts on the dead link.
        assertEquals(dead, playing(a));
        waitFor("the other quality", () -> a.videoView.isPlaying());
        // The error on 720p moved the player to 360p.
        assertEquals("360p", a.currentQuality);
    }

    @Test
    public void continuingAnEpisodeOfTheSecondPlaylistThenNextStaysInThatPlaylist() throws Exception {
        int had = episodesUpTo102();
        try {
            // Playlist 1 holds episodes 101-102, so index 0 there is episode 101.
            new AnimeDatabase(RuntimeEnvironment.getApplication()).saveRecentEpisode(watchLink("avs"), 1, 0, 300000);
            PlayerActivity a = open("avs");
            waitFor("resume dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().findViewById(R.id.tvWatch).performClick();
            waitFor("episode 101", () -> a.videoView.isPlaying() && video(101).equals(playing(a)));
            // Next from 101 must give 102, staying in the second playlist.
            a.findViewById(R.id.btnNextVideo).performClick();
            waitFor("episode 102", () -> a.videoView.isPlaying() && video(102).equals(playing(a)));
        } finally {
            while (title.episodes.size() > had) title.episodes.remove(title.episodes.size() - 1);
        }
    }

    @Test
    public void nextAfterBrowsingAnotherPlaylistPlaysTheNextEpisodeOfThePlayingOne() throws Exception {
        int had = episodesUpTo102();
        try {
            PlayerActivity a = open("avs");
            waitFor("first episode", () -> a.videoView.isPlaying() && video(1).equals(playing(a)));
            RecyclerView playlists = a.findViewById(R.id.rvPlaylist);
            playlists.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            playlists.layout(0, 0, 1000, 2000);
            // Tapping the second playlist only shows its episodes; episode 1 keeps playing.
            playlists.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lnChapter).performClick();
            a.findViewById(R.id.btnNextVideo).performClick();
            // Next follows the playing episode, so it gives episode 2, not one from the playlist
            // being browsed.
            waitFor("second episode", () -> a.videoView.isPlaying() && video(2).equals(playing(a)));
        } finally {
            while (title.episodes.size() > had) title.episodes.remove(title.episodes.size() - 1);
        }
    }

    /**
     * Makes the title one of 102 episodes (its drawer: the playlists 1-100 and 101-102); gives the count it had. The
     * sites serve this sandbox's catalogue when they were started in it, as in `mvn test` (StartRun, in a sandbox of
     * its own, is not part of it).
     */
    private int episodesUpTo102() {
        int had = title.episodes.size();
        // Adds episodes had+1 through 102; if the title already has 102 or more, nothing is added.
        for (int n = had + 1; n <= 102; n++) {
            Catalogue.Episode e = new Catalogue.Episode();
            e.name = String.valueOf(n);
            // Each URL is episode 1's with its -1.m3u8 ending swapped, e.g. n = 7 turns "…-1.m3u8"
            // into "…-7.m3u8".
            e.video = video(1).replace("-1.m3u8", "-" + n + ".m3u8");
            title.episodes.add(e);
        }
        return had;
    }

    @Test
    public void atvnPagePlayerThatWrapsTheVideoBehindAUrlParameterPlaysTheVideo() throws Exception {
        // The site code atvn is played.
        PlayerActivity a = open("atvn");
        waitFor("first episode", () -> a.videoView.isPlaying());
        // the site no longer takes the page's token, so the episode's own page is read: episode 2 carries a
        // video element, episode 3 an iframe, each with src=".../player?url=<the video, encoded>"
        EpisodeFragment drawer = (EpisodeFragment) a.getSupportFragmentManager().findFragmentByTag(a.fragmentTag);
        // Setting every drawer episode's key to "expired" makes the player read each episode's
        // page instead of using the key.
        for (VideoRecord episode : drawer.playlistEpisodes) episode.setKey("expired");
        // Position 1 is episode 2, whose page carries the wrapped video in a video element;
        // position 2, episode 3, carries it in an iframe.
        episodeList(a).findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor("second episode", () -> a.videoView.isPlaying() && video(2).equals(playing(a)));
        episodeList(a).findViewHolderForAdapterPosition(2).itemView.performClick();
        waitFor("third episode", () -> a.videoView.isPlaying() && video(3).equals(playing(a)));
    }

    @Test
    public void downloadRecordsTheFileItSavesTo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The download needs the storage permission granted and the storage mounted.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // One storage root, as on a device (Robolectric gives the public directories their own by default).
        java.nio.file.Path root = java.nio.file.Files.createTempDirectory("storage");
        ShadowEnvironment.setExternalStorageDirectory(root);
        ShadowEnvironment.setExternalStoragePublicDirectory(root);
        PlayerActivity a = open("amet");
        waitFor("first episode", () -> a.videoView.isPlaying());
        // Starts a download of the episode now playing.
        a.startDownload();

        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request reaches the DownloadManager.
        assertEquals(1, shadowOf(dm).getRequestCount());
        DownloadManager.Request request = shadowOf(dm).getRequest(0) != null ? shadowOf(dm).getRequest(0) : shadowOf(dm).getRequest(1);
        // The request's destination URI gives the file path the download will be saved to.
        String saved = new java.io.File(shadowOf(request).getDestination().getPath()).getPath();
        AnimeDatabase db = new AnimeDatabase(app);
        assertEquals(1, db.getDownloads().size());
        // The database entry records that same path, so it can be found again through
        // isDownloaded.
        assertEquals(saved, db.getDownloads().get(0).getPathLocal());
        assertTrue(db.isDownloaded(saved));
        // Downloads go into the "Anime 247 TV" folder under AppStorage's downloads path.
        assertTrue(saved.startsWith(AppStorage.getDownloadsPath() + "Anime 247 TV/"));
    }
}
