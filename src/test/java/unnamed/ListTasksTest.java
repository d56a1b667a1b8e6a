/*
 * Runs the list tasks behind the browse screens against the sites StandInSites serves, then
 * compares the movies they add with the Catalogue. Each task finishes its background work on the
 * thread pool, and its main-thread steps run only when the test idles the main looper. Results are
 * compared as sorted "TYPE name" strings because tasks that mix several sources do not keep a
 * fixed order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.lang.reflect.Proxy;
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
    /**
     * Counts onProgress calls so a test can match them against the number of movies added.
     */
    private int progress;
    private boolean finished;

    private final ListProgressListener listener = new ListProgressListener() {
        public void onLoadStarted() {
        }

        public void onProgress() {
            progress++;
        }

        public void onFinished() {
            finished = true;
        }
    };

    private final SearchListener searching = new SearchListener() {
        public void onSearchStarted() {
        }

        public void onResultsUpdated() {
        }

        public void onSearchFinished() {
        }
    };

    @Before
    public void setUp() {
        catalogue = StandIns.start();
    }

    private void run(AsyncTask<String, Void, Boolean> task, String... args) throws Exception {
        // get blocks for up to 60 seconds until the background work ends; it does not wait for any
        // main-thread step.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args).get(60, TimeUnit.SECONDS);
        // Runs the posted main-thread steps, which is where the tasks add to the caller's list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** "TYPE name" for each movie, sorted, to compare lists a task shuffles. */
    private static List<String> sorted(List<Movie> movies) {
        List<String> out = new ArrayList<>();
        for (Movie m : movies) out.add(m.getTypeAnime() + " " + m.getName());
        // Sorting by natural order makes the comparison independent of the order the sources
        // answered in.
        out.sort(null);
        return out;
    }

    /** "TYPE name" for the first page of the titles whose name holds the query, once per type, sorted. */
    private List<String> found(String query, AnimeType... types) {
        return expected(t -> Catalogue.fold(t.name).contains(Catalogue.fold(query)), types);
    }

    /** "TYPE name" for the first page of the titles that pass, once per type, sorted. */
    private List<String> expected(java.util.function.Predicate<Catalogue.Title> p, AnimeType... types) {
        // Filters the whole catalogue first, then slices one page, and repeats that page once for
        // each type given.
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
    public void genreScreenMixesAhAndAmetPagesAndTheAvgApiFromItsStart() throws Exception {
        // AppConfig.animeSource is static, so every test that depends on it sets it before running
        // its task.
        AppConfig.animeSource = AnimeType.AH;
        run(new LoadFilmsTask(RuntimeEnvironment.getApplication(), movies, listener, 1, 0));
        String genre = AppConfig.genreSlugs[0];
        // page 1 asks the AVG API from offset 0: all of the genre's titles (one API page of 20)
        List<String> want = expected(t -> t.genres.contains(genre), AnimeType.AH, AnimeType.AMET);
        // The AVG titles are not sliced to a page, unlike the AH and AMET titles.
        for (Catalogue.Title t : catalogue.titles) if (t.genres.contains(genre)) want.add(AnimeType.AVG.name() + " " + t.name);
        want.sort(null);
        assertEquals(want, sorted(movies));
        // There is one onProgress call per movie added.
        assertEquals(movies.size(), progress);
        assertEquals(true, finished);
    }

    @Test
    public void yearScreenReadsAmetYearAvgListAndAhReleases() throws Exception {
        AppConfig.animeSource = AnimeType.AMET;
        run(new ListFetchTask(null, movies, listener, 1, "2019"));
        List<String> want = expected(t -> t.year == 2019, AnimeType.AMET, AnimeType.AH);
        // AVG's part ignores the year: every title is expected, up to one page.
        want.addAll(expected(t -> true, AnimeType.AVG));
        want.sort(null);
        assertEquals(want, sorted(movies));
    }

    @Test
    public void yearScreenSecondPageAddsOnlyPagedSources() throws Exception {
        AppConfig.animeSource = AnimeType.AMET;
        run(new ListFetchTask(null, movies, listener, 1, "2019"));
        List<String> want = sorted(movies);
        run(new ListFetchTask(null, movies, listener, 2, "2019"));
        // AVG's /anime list takes no page, so page 2 adds only AMET's and AH's second pages
        List<Catalogue.Title> year = new ArrayList<>();
        for (Catalogue.Title t : catalogue.titles) if (t.year == 2019) year.add(t);
        for (Catalogue.Title t : Catalogue.slice(year, catalogue.pageSize, catalogue.pageSize)) {
            want.add(AnimeType.AMET.name() + " " + t.name);
            want.add(AnimeType.AH.name() + " " + t.name);
        }
        want.sort(null);
        assertEquals(want, sorted(movies));
    }

    @Test
    public void seasonScreenReadsAvsSeasonPage() throws Exception {
        AppConfig.animeSource = AnimeType.AVS;
        // seasonFiles[0] is expected to be the winter season page.
        run(new LoadListingTask(null, movies, listener, 1, AppConfig.seasonFiles[0], 0));
        assertEquals(expected(t -> t.season.equals("winter"), AnimeType.AVS), sorted(movies));
    }

    @Test
    public void categoryScreenReadsAvgGenreFromItsApi() throws Exception {
        String genre = catalogue.titles.get(1).genres.get(0);
        final int[] added = {0};
        CategoryLoadTask task = new CategoryLoadTask(null, movies, new CategoryLoadListener() {
            public void onLoadFinished() {
            }

            public void onLoadStarted() {
            }

            public void onItemLoaded() {
                added[0]++;
            }
        }, 1, AnimeType.AVG);
        run(task, RemoteConfigValues.getHostVg() + "/anime/" + genre);
        assertEquals(expected(t -> t.genres.contains(genre), AnimeType.AVG), sorted(movies));
        // onItemLoaded fires once per movie added.
        assertEquals(movies.size(), added[0]);
    }

    @Test
    public void tasksFillTheCallersListOnlyOnTheMainThread() throws Exception {
        String genre = catalogue.titles.get(1).genres.get(0);
        CategoryLoadListener quiet = new CategoryLoadListener() {
            public void onLoadFinished() {
            }

            public void onLoadStarted() {
            }

            public void onItemLoaded() {
            }
        };
        NewsLoadListener reading = new NewsLoadListener() {
            public void onLoadStarted() {
            }

            public void onItemLoaded() {
            }

            public void onLoadFinished() {
            }
        };
        String query = catalogue.titles.get(0).name;
        ArrayList<Movie> results = new ArrayList<>();
        List<News> news = new ArrayList<>();
        // These tasks use get alone and never idle the main looper, so the assertion below can
        // show that nothing reached the lists from a background thread.
        new CategoryLoadTask(null, movies, quiet, 1, AnimeType.AVG)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, RemoteConfigValues.getHostVg() + "/anime/" + genre).get(60, TimeUnit.SECONDS);
        new SuggestionSearchTask(null, results, searching).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "AZIG", query).get(60, TimeUnit.SECONDS);
        new NewsLoadTask(null, news, reading, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get(60, TimeUnit.SECONDS);
        ArrayList<Movie> home = new ArrayList<>(), updates = new ArrayList<>(), series = new ArrayList<>(), legend = new ArrayList<>();
        new HomeLoadTask(null, home, quietly(ProgressListener.class)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get(60, TimeUnit.SECONDS);
        new NewMoviesTask(null, updates, quietly(LoadingView.class), 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get(60, TimeUnit.SECONDS);
        new SeriesMoviesTask(null, series, quietly(ListProgressListener.class), 1, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get(60, TimeUnit.SECONDS);
        new LegendMoviesTask(null, legend, quietly(ListProgressListener.class), LegendScreenType.LEGEND).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get(60, TimeUnit.SECONDS);
        // their background work has ended, but no main-thread step has run yet
        assertEquals(0, movies.size() + results.size() + news.size() + home.size() + updates.size() + series.size() + legend.size());
        shadowOf(Looper.getMainLooper()).idle();
        // Only non-emptiness is checked for these four lists, not their contents.
        assertTrue(home.size() > 0 && updates.size() > 0 && series.size() > 0 && legend.size() > 0);
        assertEquals(expected(t -> t.genres.contains(genre), AnimeType.AVG), sorted(movies));
        assertEquals(found(query, AnimeType.AZIG), sorted(results));
        // One page of news, or fewer if the catalogue holds fewer items.
        assertEquals(Math.min(catalogue.pageSize, catalogue.news.size()), news.size());
    }

    /** A listener that ignores every call. */
    @SuppressWarnings("unchecked")
    private static <T> T quietly(Class<T> type) {
        // Every method of the proxy returns null; an interface method returning a primitive would
        // throw when null is unboxed, so this only suits listeners whose methods return void or
        // objects.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> null);
    }

    @Test
    public void anEarlierSearchEndingLastLeavesTheLaterResults() throws Exception {
        ArrayList<Movie> results = new ArrayList<>();
        List<Runnable> held = new ArrayList<>();
        // The executor only stores the task's runnable, so this earlier search does not start
        // until the test runs it.
        new SuggestionSearchTask(null, results, searching).executeOnExecutor(held::add, "AZIG", catalogue.titles.get(0).name);
        String later = catalogue.titles.get(1).name;
        new SuggestionSearchTask(null, results, searching).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "AZIG", later).get(60, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // the earlier search ends only now
        Thread earlier = new Thread(held.get(0));
        earlier.start();
        earlier.join(60000);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the later query's matches remain, so the late-ending earlier search did not replace
        // or extend them.
        assertEquals(found(later, AnimeType.AZIG), sorted(results));
    }
}
