/*
 * Loads one page of a category listing in the background for one of nine sources. doInBackground
 * builds that source's page URL from the base URL and page, fetches the list through the source's
 * scraper, and parses each element into a Movie kept in loaded. The worker thread never writes to
 * the caller's list: the movies join it on the main thread in onPostExecute. The listener hears
 * onLoadStarted, then one onItemLoaded per movie, then onLoadFinished. The AVG source reads a JSON
 * API instead, and when that gives nothing and the list is empty, it falls back to scraping the
 * page.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.nodes.Element;

/**
 * Runs one loader picked by sourceType, collects each parsed Movie, and calls publishProgress once
 * per item found; onPostExecute appends them to the list passed in.
 */
public class CategoryLoadTask extends AsyncTask<String, Void, Boolean> {
    /**
     * This is the caller's own list, not a copy; onPostExecute appends to it on the main thread.
     */
    public ArrayList<Movie> items;
    /**
     * What doInBackground found, off the main thread.
     */
    public ArrayList<Movie> loaded = new ArrayList<>();
    /**
     * A null listener throws NullPointerException in onPreExecute.
     */
    public CategoryLoadListener callback;
    /**
     * The page number put into each source's URL. loadGenreApi ignores it and uses the list size
     * as its offset instead.
     */
    public int page;
    public AnimeType sourceType;

    /**
     * Khởi tạo task tải danh sách phim
     */
    public CategoryLoadTask(Context context, ArrayList<Movie> list, CategoryLoadListener listener, int pageNum, AnimeType type) {
        this.items = list;
        this.callback = listener;
        this.page = pageNum;
        // Stored as given with no range check, so page 0 goes into the URL as is, for example
        // "trang-0.html".
        this.sourceType = type;
    }

    /**
     * Báo callback trước khi tải
     */
    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Runs on the main thread before doInBackground, where the listener's onLoadStarted gets
        // called here.
        callback.onLoadStarted();
    }

    /**
     * Tải dữ liệu theo loại nguồn
     */
    @Override
    public Boolean doInBackground(String... voids) {
        // Only the first argument is read; calling execute with no arguments throws
        // ArrayIndexOutOfBoundsException.
        String url = voids[0];

        // A null sourceType throws NullPointerException here, and a type with no case adds
        // nothing.
        switch (sourceType) {
            // For page 2 the sources build: AH and ATVN "?page=2", AZIG "?&page=2", A4U "/page/2",
            // AMET and AVS "/trang-2.html", VGTV "trang-2.html" with no slash; AVN replaces
            // "trang-1.html", and AVG ignores the page.
            case AVG:
                loadGenreApi(url);
                break;
            case AH:
                loadPageQuery(url);
                break;
            case VGTV:
                loadSuffixPages(url);
                break;
            case AVN:
                loadReplacedPages(url);
                break;
            case ATVN:
                loadQueryPages(url);
                break;
            case AVS:
                loadTrangPages(url);
                break;
            case AZIG:
                loadOffsetPages(url);
                break;
            case AMET:
                loadHtmlPages(url);
                break;
            case A4U:
                loadSlashPages(url);
                break;
        }
        // The result is always true because every loader catches its own exceptions, so it does
        // not signal success.
        return true;
    }

    /**
     * Kết thúc tải - báo callback
     */
    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // Runs on the main thread after loading ends, however many items were found; they join
        // the caller's list here, before the listener is told.
        items.addAll(loaded);
        callback.onLoadFinished();
    }

    /**
     * Báo callback mỗi khi thêm một item
     */
    @Override
    public void onProgressUpdate(Void... strings) {
        super.onProgressUpdate(strings);
        // Called on the main thread once for each publishProgress, that is, once for each movie
        // found.
        callback.onItemLoaded();
    }

    /**
     * Tải trang kiểu "?page=N" (AH source)
     */
    public final void loadPageQuery(String baseUrl) {
        try {
            // Page 3 gives "base?page=3"; a baseUrl that already has a query string ends up with a
            // second "?".
            String requestUrl = baseUrl + "?page=" + this.page;
            // The only loader that sends AppConfig.requestHeaders; the others send
            // userAgentHeaders. No loader passes cookies.
            ArrayList<Element> elements = PageListParser.fetchElements(
                requestUrl,
                AppConfig.requestHeaders,
                null
            );

            // A null result adds nothing and publishes no progress, and onLoadFinished still runs
            // with the list unchanged.
            if (elements != null) {
                for (Element element : elements) {
                    Movie movie = PageListParser.parseMovie(element);
                    if (movie != null) {
                        this.loaded.add(movie);
                        // publishProgress only queues onProgressUpdate on the main thread. By then
                        // the movie is in loaded but not yet in the caller's list.
                        publishProgress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure stops the loop, but items found before it are kept.
            AppUtils.logError("ERROR: " + e.toString());
        }
    }

    /**
     * Tải trang kiểu "url/trang-N.html" (AMET source)
     */
    public final void loadHtmlPages(String baseUrl) {
        try {
            // Adds "/" unless the URL already ends with one. For an empty baseUrl both sides are
            // -1, so no slash is added.
            String finalUrl = baseUrl.lastIndexOf("/") != (baseUrl.length() - 1) ?
                baseUrl + "/" : baseUrl;
            // ".../phim" or ".../phim/" with page 2 both give ".../phim/trang-2.html".
            finalUrl = finalUrl + "trang-" + this.page + ".html";

            AppUtils.logError("LINK:  " + finalUrl);

            // AMET and AVS pages both go through MovieParser.selectMovieList, because
            // AvsListParser.fetchElements forwards to it.
            ArrayList<Element> elements = MovieParser.selectMovieList(
                finalUrl,
                AppConfig.userAgentHeaders,
                null
            );

            if (elements != null) {
                for (Element element : elements) {
                    // Unlike loadTrangPages, the type is not changed after parsing.
                    Movie movie = MovieParser.parseMovie(element);
                    if (movie != null) {
                        this.loaded.add(movie);
                        publishProgress();
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logError("ERROR: " + e.toString());
        }
    }

    /**
     * Tải trang kiểu "?page=N" (ATVN source)
     */
    public final void loadQueryPages(String baseUrl) {
        try {
            // Same URL form as loadPageQuery, but with userAgentHeaders. Items come from
            // AtvnScraper, which returns null rather than an empty list.
            String requestUrl = baseUrl + "?page=" + this.page;
            ArrayList<Element> elements = AtvnScraper.fetchFilmItems(
                requestUrl,
                AppConfig.userAgentHeaders,
                null
            );

            if (elements != null) {
                for (Element element : elements) {
                    // parseFilm returns null for a card without an anchor. Such cards are skipped
                    // and publish no progress.
                    Movie movie = AtvnScraper.parseFilm(element);
                    if (movie != null) {
                        this.loaded.add(movie);
                        publishProgress();
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logError("ERROR: " + e.toString());
        }
    }

    /**
     * Tải trang bằng cách thay thế trang-1 (AVN source)
     */
    public final void loadReplacedPages(String baseUrl) {
        try {
            // Works only if baseUrl contains "trang-1.html"; otherwise the URL is unchanged and
            // every page requests the same address. Page 4 turns ".../trang-1.html" into
            // ".../trang-4.html".
            String requestUrl = baseUrl.replace("trang-1.html", "trang-" + this.page + ".html");
            // fetchItems and parseItem only forward to AvnScraper.fetchElements and parseMovie.
            ArrayList<Element> elements = AvnScraper.fetchItems(
                requestUrl,
                AppConfig.userAgentHeaders,
                null
            );

            if (elements != null) {
                for (Element element : elements) {
                    Movie movie = AvnScraper.parseItem(element);
                    if (movie != null) {
                        this.loaded.add(movie);
                        publishProgress();
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logError("Exception: " + e.toString());
        }
    }

    /**
     * Tải trang kiểu "url/trang-N.html" (AVS source)
     */
    public final void loadTrangPages(String baseUrl) {
        try {
            // Same URL building as loadHtmlPages. Only the parser differs: AvsListParser relabels
            // each Movie as AVS.
            String finalUrl = baseUrl.lastIndexOf("/") != (baseUrl.length() - 1) ?
                baseUrl + "/" : baseUrl;
            finalUrl = finalUrl + "trang-" + this.page + ".html";

            AppUtils.logError("LINK:  " + finalUrl);

            ArrayList<Element> elements = AvsListParser.fetchElements(
                finalUrl,
                AppConfig.userAgentHeaders,
                null
            );

            if (elements != null) {
                for (Element element : elements) {
                    Movie movie = AvsListParser.parseMovie(element);
                    if (movie != null) {
                        this.loaded.add(movie);
                        publishProgress();
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logError("ERROR: " + e.toString());
        }
    }

    /**
     * Tải từ API với genre filter (AVG source)
     */
    public final void loadGenreApi(String baseUrl) {
        try {
            // Takes the text after the last slash, so ".../abc" gives "abc" and a trailing slash
            // gives an empty id.
            String genreId = baseUrl.substring(baseUrl.lastIndexOf("/") + 1);
            // offset = items already in the list. For example, page 1 with an empty list gives 0,
            // and page 2 with 20 items gives 20.
            String apiUrl = RemoteConfigValues.getHostVg() + "/api/v2/films?genre=" +
                genreId + "&offset=" + this.items.size();

            // A fresh header map for each request; the shared AppConfig maps are neither used nor
            // changed here.
            HashMap<String, String> headers = new HashMap<>();
            // Referer is the same page URL the genre id was taken from.
            headers.put("Referer", baseUrl);
            headers.put("User-Agent", UserAgentProvider.instance.randomUA(false));
            headers.put("X-Requested-With", "XMLHttpRequest");

            AppUtils.logError("URL_DEFAULT: " + baseUrl);
            AppUtils.logError("URL_GET: " + apiUrl);

            String jsonResponse = HttpClientManager.getInstance().getData(apiUrl, headers, null);

            // Xử lý API response
            if (!AppUtils.isEmpty(jsonResponse)) {
                // Malformed JSON throws JSONException, which is caught below and so also skips the
                // fallback.
                JSONObject jsonObj = new JSONObject(jsonResponse);
                // A response without a data key adds nothing here, and the fallback check decides
                // what happens next.
                if (jsonObj.has("data")) {
                    JSONArray dataArray = jsonObj.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        // getJSONObject throws if an entry is not an object, which ends the loop
                        // as a missing field does.
                        JSONObject itemObj = dataArray.getJSONObject(i);

                        Movie movie = new Movie();
                        // getString throws if a field is missing. That ends the loop and also
                        // skips the fallback below, because the catch wraps both.
                        movie.setName(itemObj.getString("name"));
                        movie.setChapter(itemObj.getString("time"));
                        movie.setImage(itemObj.getString("thumbnail"));
                        // The link is the host followed by "/" and the slug, so slug "abc" gives
                        // host + "/abc".
                        movie.setLink(RemoteConfigValues.getHostVg() + "/" + itemObj.getString("slug"));
                        movie.setTypeAnime(AnimeType.AVG.name());

                        // No null check is needed because the Movie is built right here.
                        this.loaded.add(movie);
                        publishProgress();
                    }
                }
            }

            // Nếu danh sách vẫn trống, fallback về HTML scraping
            if (this.items.size() + this.loaded.size() <= 0) {
                // Fetches baseUrl itself, with no page number or offset added.
                ArrayList<Element> elements = AnimePageScraper.fetchItems(
                    baseUrl,
                    AppConfig.userAgentHeaders,
                    null
                );

                if (elements != null) {
                    for (Element element : elements) {
                        Movie movie = AnimePageScraper.parseItem(element);
                        if (movie != null) {
                            this.loaded.add(movie);
                            publishProgress();
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logError("ERROR: " + e.toString());
        }
    }

    /**
     * Tải trang kiểu "url" + "trang-N.html" (VGTV source)
     */
    public final void loadSuffixPages(String baseUrl) {
        try {
            // No slash is inserted: ".../phim/" with page 2 gives ".../phim/trang-2.html", but
            // ".../phim" gives ".../phimtrang-2.html".
            String finalUrl = baseUrl + "trang-" + this.page + ".html";
            ArrayList<Element> elements = VgtvScraper.fetchFilmElements(
                finalUrl,
                AppConfig.userAgentHeaders,
                null
            );

            if (elements != null) {
                for (Element element : elements) {
                    Movie movie = VgtvScraper.parseFilm(element);
                    if (movie != null) {
                        this.loaded.add(movie);
                        publishProgress();
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logError("Exception: " + e.toString());
        }
    }

    /**
     * Tải trang kiểu "url?&page=N" (AZIG source)
     */
    public final void loadOffsetPages(String baseUrl) {
        try {
            // Page 3 gives "base?&page=3".
            String requestUrl = baseUrl + "?&page=" + this.page;
            ArrayList<Element> elements = OffsetPageParser.fetchElements(
                requestUrl,
                AppConfig.userAgentHeaders,
                null
            );

            if (elements != null) {
                for (Element element : elements) {
                    Movie movie = OffsetPageParser.parseMovie(element);
                    if (movie != null) {
                        this.loaded.add(movie);
                        publishProgress();
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logError("ERROR: " + e.toString());
        }
    }

    /**
     * Tải trang kiểu "url/page/N" (A4U source)
     */
    public final void loadSlashPages(String baseUrl) {
        try {
            // Page 3 gives "base/page/3"; a baseUrl ending in "/" produces a double slash.
            String requestUrl = baseUrl + "/page/" + this.page;
            ArrayList<Element> elements = A4uScraper.fetchItems(
                requestUrl,
                AppConfig.userAgentHeaders,
                null
            );

            if (elements != null) {
                for (Element element : elements) {
                    Movie movie = A4uScraper.parseItem(element);
                    if (movie != null) {
                        this.loaded.add(movie);
                        publishProgress();
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logError("Exception: " + e.toString());
        }
    }
}
