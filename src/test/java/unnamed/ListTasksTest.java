package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Catalogue;

/** The browse screens' list tasks, run as the screens run them, read the catalogue's titles from the stand-in sites. */
@RunWith(RobolectricTestRunner.class)
public class ListTasksTest {
    private Catalogue catalogue;
    private final ArrayList<Movie> movies = new ArrayList<>();
    private int progress;
    private boolean finished;

    private final ProgressListener2 listener = new ProgressListener2() {
        public void onLoadStarted() {
        }

        public void onProgress() {
            progress++;
        }

        public void onFinished() {
            finished = true;
        }
    };

    @Before
    public void setUp() {
        catalogue = StandIns.start();
    }

    private void run(AsyncTask<String, Void, Boolean> task, String... args) throws Exception {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args).get(60, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** "TYPE name" for each movie, sorted, to compare lists a task shuffles. */
    private static List<String> sorted(List<Movie> movies) {
        List<String> out = new ArrayList<>();
        for (Movie m : movies) out.add(m.getTypeAnime() + " " + m.getName());
        out.sort(null);
        return out;
    }

    /** "TYPE name" for the first page of the titles that pass, once per type, sorted. */
    private List<String> expected(java.util.function.Predicate<Catalogue.Title> p, AnimeType... types) {
        List<Catalogue.Title> page = new ArrayList<>();
        for (Catalogue.Title t : catalogue.titles) if (p.test(t)) page.add(t);
        List<String> out = new ArrayList<>();
        for (AnimeType type : types) {
            for (Catalogue.Title t : Catalogue.slice(page, 0, catalogue.pageSize)) out.add(type.name() + " " + t.name);
        }
        out.sort(null);
        return out;
    }

    @Test
    public void genreScreenMixesAhAndAmetPages() throws Exception {
        AppConfig.sortMode = AnimeType.AH;
        run(new LoadFilmsTask(RuntimeEnvironment.getApplication(), movies, listener, 1, 0));
        String genre = AppConfig.genreSlugs[0];
        // the AVG API is asked for offset 20 (page * 20), past this catalogue's end
        assertEquals(expected(t -> t.genres.contains(genre), AnimeType.AH, AnimeType.AMET), sorted(movies));
        assertEquals(movies.size(), progress);
        assertEquals(true, finished);
    }

    @Test
    public void yearScreenReadsAmetYearAvgListAndAhReleases() throws Exception {
        AppConfig.sortMode = AnimeType.AMET;
        run(new ListFetchTask(null, movies, listener, 1, "2019"));
        List<String> want = expected(t -> t.year == 2019, AnimeType.AMET, AnimeType.AH);
        want.addAll(expected(t -> true, AnimeType.AVG));
        want.sort(null);
        assertEquals(want, sorted(movies));
    }

    @Test
    public void seasonScreenReadsAvsSeasonPage() throws Exception {
        AppConfig.sortMode = AnimeType.AVS;
        run(new LoadListingTask(null, movies, listener, 1, AppConfig.seasonFiles[0], 0));
        assertEquals(expected(t -> t.season.equals("winter"), AnimeType.AVS), sorted(movies));
    }

    @Test
    public void categoryScreenReadsAvgGenreFromItsApi() throws Exception {
        String genre = catalogue.titles.get(1).genres.get(0);
        final int[] added = {0};
        ListLoadTask2 task = new ListLoadTask2(null, movies, new LifecycleListener() {
            public void onStart() {
            }

            public void onFinish() {
            }

            public void onCancel() {
                added[0]++;
            }
        }, 1, AnimeType.AVG);
        run(task, RemoteConfigValues.getHostVg() + "/anime/" + genre);
        assertEquals(expected(t -> t.genres.contains(genre), AnimeType.AVG), sorted(movies));
        assertEquals(movies.size(), added[0]);
    }
}
