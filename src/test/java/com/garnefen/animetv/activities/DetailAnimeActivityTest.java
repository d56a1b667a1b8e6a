/*
 * Opens DetailAnimeActivity for the catalogue's first title, linked as each AnimeType would link
 * it, then checks the screen's fields against that Title. open() builds the intent from link(),
 * which turns relative links into absolute URLs on the local port. waitFor() polls while idling
 * the main looper, so results posted back from worker threads are applied before the checks.
 * Further tests follow the play button into PlayerActivity, an episode tap, the favourite heart
 * against AnimeDatabase, and a genre link into AnimeByCategoryActivity and from a row there back
 * to a detail screen.
 */
package com.garnefen.animetv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.garnefen.animetv.anime247.R;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Catalogue;
import standin.StandInSites;
import unnamed.AnimeDatabase;
import unnamed.AnimeType;
import unnamed.AppUtils;
import unnamed.Movie;
import unnamed.StandIns;
import com.garnefen.animetv.watching.PlayerActivity;

/** The detail screen of each source against the stand-in sites, its heart, and a genre link into the category list. */
@RunWith(RobolectricTestRunner.class)
public class DetailAnimeActivityTest {
    private Catalogue catalogue;
    private Catalogue.Title title;

    @Before
    public void setUp() {
        // StandIns.start() returns the catalogue being served, and title 0 is the one every test
        // opens.
        catalogue = StandIns.start();
        title = catalogue.titles.get(0);
    }

    /** The title's link as the source's list gives it (AVG and AZIG pages are relative to their host). */
    private static String link(AnimeType type, Catalogue.Title t) {
        String site = type.name().toLowerCase();
        String link = StandInSites.link(site, t);
        return link.startsWith("/") ? "http://127.0.0.1:" + System.getProperty("stubs.port") + "/" + site + link : link;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 400 times at 25 ms, about 10 s in all, idling the main looper each pass so
        // posted work runs; the final assert fails the test on timeout.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private DetailAnimeActivity open(AnimeType type) throws InterruptedException {
        Intent intent = new Intent().putExtra("video", new Movie(title.name, link(type, title), type.name()));
        DetailAnimeActivity activity = Robolectric.buildActivity(DetailAnimeActivity.class, intent).setup().get();
        // The loading bar turning GONE is taken as the sign that the detail load has ended.
        waitFor(() -> activity.pbLoading.getVisibility() == View.GONE);
        return activity;
    }

    private static ClickableSpan[] genreLinks(DetailAnimeActivity activity) {
        // tvCategory holds a Spanned text with one ClickableSpan per genre, which the test counts
        // and clicks.
        Spanned text = (Spanned) activity.tvCategory.getText();
        return text.getSpans(0, text.length(), ClickableSpan.class);
    }

    @Test
    public void eachSourceShowsNameGenresEpisodesAndWatchLink() throws Exception {
        // Only these sources are expected to fill the episode strip; every other source must leave
        // it empty.
        EnumSet<AnimeType> withStrip = EnumSet.of(AnimeType.AH, AnimeType.AMET, AnimeType.AVS, AnimeType.ATVN, AnimeType.A4U);
        EnumSet<AnimeType> withRelated = EnumSet.of(AnimeType.AVS, AnimeType.AVN, AnimeType.AZIG);
        for (AnimeType type : AnimeType.values()) {
            DetailAnimeActivity activity = open(type);
            String source = type.name();
            assertEquals(source, title.name, activity.titleVideo.getText().toString().trim());
            assertTrue(source, activity.tvCategory.getText().toString().contains("Hanh Dong"));
            assertEquals(source, title.genres.size(), genreLinks(activity).length);
            assertTrue(source, activity.tvContent.getText().toString().contains(title.description));
            assertEquals(source, withStrip.contains(type) ? title.episodes.size() : 0, activity.episodes.size());
            // AZIG's episodes are expected in the static AppUtils.videoItems instead of the strip.
            if (type == AnimeType.AZIG) {
                assertEquals(title.episodes.size(), AppUtils.videoItems.size());
            }
            // Related titles are expected for exactly these three sources and for no others.
            assertEquals(source, withRelated.contains(type), !activity.relatedMovies.isEmpty());
            assertTrue(source, activity.watchLink.startsWith("http://127.0.0.1:"));
            assertEquals(source, View.VISIBLE, activity.ivPlay.getVisibility());
        }
    }

    @Test
    public void playOpensThePlayerOnAWatchLinkItsDrawerPlays() throws Exception {
        for (AnimeType type : AnimeType.values()) {
            DetailAnimeActivity detail = open(type);
            detail.ivPlay.performClick();
            Intent play = shadowOf(detail).getNextStartedActivity();
            assertEquals(type.name(), detail.watchLink, play.getStringExtra("link"));
            PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
            // Waits until the player's VideoView reports playing, which means the watch link was
            // resolved to something it can play.
            waitFor(() -> player.videoView.isPlaying());
            // The link for the current quality must be the first episode's video URL.
            assertEquals(type.name(), title.episodes.get(0).video, player.qualityLinks.get(player.currentQuality));
            player.finish();
        }
    }

    @Test
    public void episodeTapReloadsThatEpisode() throws Exception {
        DetailAnimeActivity activity = open(AnimeType.ATVN);
        // Index 1 is the second episode, so the watch link must end in tap-2.html.
        activity.onItemClick(activity.episodes.get(1), 1);
        waitFor(() -> activity.pbLoading.getVisibility() == View.GONE);
        assertEquals(1, activity.episodeAdapter.selectedPosition);
        assertTrue(activity.watchLink, activity.watchLink.endsWith("/tap-2.html"));
    }

    @Test
    public void heartAddsAndRemovesTheFavourite() throws Exception {
        DetailAnimeActivity activity = open(AnimeType.AMET);
        AnimeDatabase db = new AnimeDatabase(activity);
        activity.ivFavorite.performClick();
        // Favourites are looked up by the movie's link.
        assertTrue(db.isFavorite(activity.movie.getLink()));
        // getCreatedFromResId tells which drawable resource the heart currently shows.
        assertEquals(R.drawable.i_btn_love_selected, shadowOf(activity.ivFavorite.getDrawable()).getCreatedFromResId());
        assertEquals("Đã thêm vào danh sách ưa thích", ShadowToast.getTextOfLatestToast());
        activity.ivFavorite.performClick();
        assertFalse(db.isFavorite(activity.movie.getLink()));
        assertEquals(R.drawable.i_btn_love, shadowOf(activity.ivFavorite.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void genreLinkOpensTheCategoryList() throws Exception {
        DetailAnimeActivity detail = open(AnimeType.AZIG);
        genreLinks(detail)[0].onClick(detail.tvCategory);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(AnimeByCategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Hanh Dong", next.getStringExtra("title").trim());

        AnimeByCategoryActivity list = Robolectric.buildActivity(AnimeByCategoryActivity.class, next).setup().get();
        waitFor(() -> list.pbLoading.getVisibility() == View.GONE);
        List<String> expected = new ArrayList<>();
        for (Catalogue.Title t : catalogue.titles) {
            // Expected names stay in catalogue order, unsorted, so the category list must keep
            // that order.
            if (t.genres.contains(title.genres.get(0))) expected.add(t.name);
        }
        List<String> shown = new ArrayList<>();
        for (Movie m : list.movies) shown.add(m.getName());
        assertEquals(expected, shown);

        list.rvVideo.measure(0, 0);
        // measure(0, 0) passes unspecified specs, and the layout at 1080x1920 gives row 0 a view
        // holder that can be clicked.
        list.rvVideo.layout(0, 0, 1080, 1920);
        list.rvVideo.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lnMovie).performClick();
        Intent detailOfRow = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailAnimeActivity.class.getName(), detailOfRow.getComponent().getClassName());
        assertEquals(list.movies.get(0).getLink(), ((Movie) detailOfRow.getSerializableExtra("video")).getLink());
    }
}
