package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.nodes.Element;

/**
 * Runs one search off the UI thread. Matches replace the caller's list's content when it ends, and
 * the listener is told of start, each match found and finish on the UI thread.
 */
public class SearchTask extends AsyncTask<String, Void, Boolean> {
    /**
     * list Movie to show
     */
    public ArrayList<Movie> result;

    /**
     * The matches, collected off the UI thread and handed to result in onPostExecute
     */
    public ArrayList<Movie> found = new ArrayList<>();

    /**
     * Search listener
     */
    public SearchListener listener;

    /**
     * Class's Constructor
     *
     * @param context  context of application
     * @param result   List Movie show
     * @param listener Search listener
     */
    public SearchTask(Context context, ArrayList<Movie> result, SearchListener listener) {
        this.result = result;
        this.listener = listener;
    }

    @Override
    public Boolean doInBackground(String... strings) {

        // strings[0] is the AnimeType name and strings[1] the query; fewer than two arguments
        // throws ArrayIndexOutOfBoundsException.
        String query = strings[1];
        String typeSearch = strings[0];

        // valueOf throws IllegalArgumentException for a name not in AnimeType, and nothing here
        // catches it.
        switch (AnimeType.valueOf(typeSearch)) {

            case AVS:
                searchSlashPath(query);
                break;
            case AH:
                searchQueryParam(query);
                break;
            case AMET:
                searchPathSegment(query);
                break;
            case ATVN:
                searchHtmlSuffix(query);
                break;
            // AVG runs the JSON API search first, which may run its own fallback, then the path
            // search; all matches go into the same list.
            case AVG:
                searchJsonApi(query);
                searchPathSegment(query);
                break;
            case AZIG:
                searchProgramPage(query);
                break;
            case VGTV:
                searchVgtv(query);
                break;
            case A4U:
                searchA4u(query);
                break;
            case AVN:
                searchAvn(query);
                break;

            default:
                break;
        }

        // Always true. Each search catches its own exceptions, so a failed source only leaves
        // fewer matches.
        return true;
    }

    /**
     * Search the AH source
     *
     * @param query name movie
     */
    public final void searchQueryParam(String query) {

        try {
            String domain = RemoteConfigValues.getHostAh();
            // The query is form-encoded, so spaces become '+'; "one piece" gives
            // "/tim-kiem?q=one+piece".
            String strURL = domain + "/tim-kiem?q=" + URLEncoder.encode(query, "UTF-8");

            ArrayList<Element> metas = PageListParser.fetchElements(strURL, AppConfig.requestHeaders, null);

            if (metas != null) {
                for (Element el : metas) {
                    Movie movie = PageListParser.parseMovie(el);
                    if (movie != null) {
                        found.add(movie);
                        // Called once per added match so the list can refresh as it grows;
                        // onProgressUpdate then runs on the UI thread.
                        this.publishProgress();
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Search the AMET source
     *
     * @param query name movie
     */
    public final void searchPathSegment(String query) {
        try {
            String domain = RemoteConfigValues.getHostAmet();
            // No slash is added before "tim-kiem", so the host value must end with '/' to form a
            // valid path.
            String strURL = domain + "tim-kiem/" + query.replaceAll(" ", "+") + "/";
            ArrayList<Element> metas = MovieParser.selectMovieList(strURL, AppConfig.userAgentHeaders, null);
            if (metas != null) {
                for (Element el : metas) {
                    Movie movie = MovieParser.parseMovie(el);
                    if (movie != null) {
                        found.add(movie);
                        this.publishProgress();
                    }
                }
            }
        } catch (Exception ex) {
            AppUtils.logError("ERROR: " + ex.toString());
        }
    }

    /**
     * Search the ATVN source
     *
     * @param query name movie
     */
    public final void searchHtmlSuffix(String query) {

        try {
            String domain = RemoteConfigValues.getHostAtvn();
            // Spaces become "%20" here; "one piece" gives "/tim-kiem/one%20piece.html".
            String strURL = domain + "/tim-kiem/" + query.replaceAll(" ", "%20") + ".html";

            ArrayList<Element> metas = AtvnScraper.fetchFilmItems(strURL, AppConfig.userAgentHeaders, null);

            if (metas != null) {
                for (Element el : metas) {
                    Movie movie = AtvnScraper.parseFilm(el);
                    if (movie != null) {
                        found.add(movie);
                        this.publishProgress();
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Search the AVG JSON API
     *
     * @param query name movie
     */
    public final void searchJsonApi(String query) {

        try {
            String domain = RemoteConfigValues.getAnimeSearchAvg();
            // The query is appended form-encoded right after the configured value, then a result
            // limit of AppConfig.pageSize.
            String strURL = domain + URLEncoder.encode(query, "UTF-8") + "&limit=" + AppConfig.pageSize;

            String json = HttpClientManager.getInstance().getData(strURL, AppConfig.defaultHeaders, null);

            if (!AppUtils.isEmpty(json)) {
                JSONObject jsonResult = new JSONObject(json);
                if (jsonResult.has("data")) {
                    // Matches from this API are added without publishProgress.
                    JSONArray array = jsonResult.getJSONArray("data");
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject ob = array.getJSONObject(i);
                            Movie movie = new Movie();
                            // getString throws if a field is missing, which ends the loop; items
                            // found before it are kept.
                            movie.setId(ob.getString("id"));
                            movie.setName(ob.getString("name"));
                            movie.setDescription(ob.getString("description"));
                            movie.setImage(ob.getString("thumbnail"));
                            movie.setChapter(ob.getString("time"));
                            String link = RemoteConfigValues.getHostVg() + "/" + ob.getString("slug");
                            movie.setLink(link);
                            movie.setTypeAnime(AnimeType.AVG.name());
                            found.add(movie);
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        // Nothing is found yet here only if the API call failed or returned no usable items.
        if (found.size() <= 0) {
            searchFallback(query);
        }
    }

    /**
     * Fallback: scrape the website when the API returns no results
     *
     * @param query name movie
     */
    public final void searchFallback(String query) {

        try {
            String domain = RemoteConfigValues.getHostVg();
            // The query is used with no encoding at all, spaces included.
            String strURL = domain + "/tim-kiem/" + query;

            ArrayList<Element> metas = AnimePageScraper.fetchElements(strURL, AppConfig.userAgentHeaders, null);

            if (metas != null) {
                for (Element el : metas) {
                    Movie movie = AnimePageScraper.parseMovie(el);
                    if (movie != null) {
                        found.add(movie);
                        this.publishProgress();
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Search the AVN source
     *
     * @param query name movie
     */
    public final void searchAvn(String query) {

        try {
            String domain = RemoteConfigValues.getHostAvn();
            // Spaces become '+' and the path ends in ".html"; "one piece" gives
            // "/tim-kiem/one+piece.html".
            String strURL = domain + "/tim-kiem/" + query.replaceAll(" ", "+") + ".html";
            AppUtils.logError("getAVN " + strURL);
            ArrayList<Element> metas = AvnScraper.fetchElements(strURL, AppConfig.userAgentHeaders, null);

            if (metas != null) {
                for (Element el : metas) {
                    Movie movie = AvnScraper.parseMovie(el);
                    if (movie != null) {
                        found.add(movie);
                        this.publishProgress();
                    }
                }
            }
        } catch (Exception ex) {
            AppUtils.logError("Exception: " + ex.toString());
        }
    }

    /**
     * Search the AVS source
     *
     * @param query name movie
     */
    public final void searchSlashPath(String query) {

        try {
            String domain = RemoteConfigValues.getHostAvs();
            String strURL = domain + "/tim-kiem/" + query.replaceAll(" ", "+") + "/";
            ArrayList<Element> metas = AvsListParser.fetchElements(strURL, AppConfig.userAgentHeaders, null);

            if (metas != null) {
                for (Element el : metas) {
                    Movie movie = AvsListParser.parseMovie(el);
                    if (movie != null) {
                        found.add(movie);
                        this.publishProgress();
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Search the AZIG source
     *
     * @param query name movie
     */
    public final void searchProgramPage(String query) {
        try {
            String domain = RemoteConfigValues.getHostZing();
            // Form-encoded, so spaces become '+' as elsewhere.
            String strURL = domain + "/tim-kiem/program.html?q=" + URLEncoder.encode(query, "UTF-8");
            ArrayList<Element> metas = OffsetPageParser.fetchElements(strURL, AppConfig.userAgentHeaders, null);

            if (metas != null) {
                for (Element el : metas) {
                    Movie movie = OffsetPageParser.parseMovie(el);
                    if (movie != null) {
                        found.add(movie);
                        this.publishProgress();
                    }
                }
            }
        } catch (Exception ex) {
            AppUtils.logError("Exception: " + ex.toString());
        }
    }

    /**
     * Search VGTV
     *
     * @param query name movie
     */
    public final void searchVgtv(String query) {
        try {
            String domain = RemoteConfigValues.getHostVgtv();
            // As with AMET, the host value must end with '/' because none is added before
            // "tim-kiem".
            String strURL = domain + "tim-kiem/" + query.replaceAll(" ", "+");
            AppUtils.logError("getVGTV " + strURL);
            ArrayList<Element> metas = VgtvScraper.fetchFilmElements(strURL, AppConfig.userAgentHeaders, null);
            if (metas != null) {
                for (Element el : metas) {
                    Movie movie = VgtvScraper.parseFilm(el);
                    if (movie != null) {
                        found.add(movie);
                        this.publishProgress();
                    }
                }
            }
        } catch (Exception ex) {
            AppUtils.logError("Exception: " + ex.toString());
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground; listener must not be null here or in the
        // other callbacks.
        listener.onSearchStarted();
    }

    @Override
    public void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
        listener.onResultsUpdated();
    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // Runs once, after every search for the chosen type has returned. The list is emptied
        // first, so a reused list never mixes matches from an earlier search.
        result.clear();
        result.addAll(found);
        listener.onSearchFinished();
    }

    /**
     * Search the A4U source
     *
     * @param query name movie
     */
    public final void searchA4u(String query) {

        try {
            String domain = RemoteConfigValues.getHostA4u();
            // The query goes form-encoded in the "s" parameter, spaces turned into '+'.
            final String strURL = domain + "?s=" + URLEncoder.encode(query, "UTF-8");
            AppUtils.logError("getA4U " + strURL);
            ArrayList<Element> metas = A4uScraper.fetchElements(strURL, AppConfig.userAgentHeaders, null);

            if (metas != null) {
                for (Element el : metas) {
                    Movie movie = A4uScraper.parseMovie(el);
                    if (movie != null) {
                        found.add(movie);
                        this.publishProgress();
                    }
                }
            }
        } catch (Exception ex) {
            AppUtils.logError("Exception: " + ex.toString());
        }
    }
}
