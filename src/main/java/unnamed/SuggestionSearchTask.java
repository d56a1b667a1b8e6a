/*
 * An AsyncTask that searches one source type per run. doInBackground chooses one or two search
 * methods from the AnimeType name in params[0]. Each method fetches a host's page, JSON or AJAX
 * reply, turns the items into Movie objects and appends them to found. Most methods call
 * publishProgress once per movie, so the listener gets onResultsUpdated on the UI thread while the
 * search runs. The static latest field lets only the task started most recently copy found into
 * results. Each search method catches its own exceptions, so one failing source does not stop the
 * next.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

/**
 * Runs the searches for one source type. results is the caller's list: the matches are collected on
 * the background thread, then replace its content on the UI thread, where the listener is notified.
 */
public class SuggestionSearchTask extends AsyncTask<String, Void, Boolean> {
	
	/**
	 * Changed only in onPostExecute, so during progress updates it still holds the previous
	 * search's matches.
	 */
	public ArrayList<Movie> results;
	/** The matches, collected off the UI thread. */
	public ArrayList<Movie> found = new ArrayList<>();
	/**
	 * Called on the UI thread at the start, on each progress update and at the finish.
	 */
	public SearchListener listener;
	/** The search started last; an earlier one that ends after it hands nothing over. */
	public static SuggestionSearchTask latest;

	public SuggestionSearchTask(Context context, ArrayList<Movie> results,
			SearchListener listener) {
		this.results = results;
		this.listener = listener;
	}
	
	/**
	 * Fetches the AH host's search page, parses each element with PageListParser and reports every
	 * parsed movie. An exception ends the loop silently and keeps the movies found so far.
	 */
	public final void searchWithQuery(String search) {
		try {
			// Form-encoded, so spaces become "+", e.g. "one piece" becomes "one+piece".
			String url = RemoteConfigValues.getHostAh()+ "/tim-kiem?q=" + URLEncoder.encode(search, "UTF-8");
			ArrayList<Element> elements = PageListParser.fetchElements(url, AppConfig.requestHeaders, null);
			if (elements != null) {
				for (Element ele : elements) {
					Movie movie = PageListParser.parseMovie(ele);
					// An element that parses to null is skipped and gives no progress update.
					if (movie != null) {
						found.add(movie);
						publishProgress();
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Falls back to searchByPath on an empty response, a missing "data" key, an empty array, or
	 * any exception. If a field is missing midway, the items already added stay and the fallback
	 * appends more. Items added here trigger no progress update.
	 */
	public final void searchJson(String search) {
		try {
			// The query is appended form-encoded; the result count is capped by
			// AppConfig.pageSize.
			String JSON_URL = RemoteConfigValues
					.getAnimeSearchAvg()
					+ URLEncoder.encode(search, "UTF-8")
					+ "&limit=" + AppConfig.pageSize;
			String response = HttpClientManager.getInstance().getData(
					JSON_URL, AppConfig.defaultHeaders,
					null);
			
			if (!AppUtils.isEmpty(response)) {
				JSONObject jsonObject = new JSONObject(response);
				if (jsonObject.has("data")) {
					JSONArray dataArray = jsonObject.getJSONArray("data");
					if (dataArray.length() > 0) {
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject dataobj = dataArray.getJSONObject(i);
							
							Movie movie = new Movie();
							movie.setId(dataobj.getString("id"));
							movie.setName(dataobj.getString("name"));
							movie.setDescription(dataobj.getString("description"));
							movie.setImage(dataobj.getString("thumbnail"));
							movie.setChapter(dataobj.getString("time"));
							// The link is always built on the getHostVg host, whichever host
							// served the JSON.
							movie.setLink(RemoteConfigValues.getHostVg() + "/"
									+ dataobj.getString("slug"));
							movie.setTypeAnime(AnimeType.AVG.name());
							
							found.add(movie);
						}
					} else {
						searchByPath(search);
					}
				} else {
					searchByPath(search);
				}
			} else {
				searchByPath(search);
			}
		} catch (Exception e) {
			searchByPath(search);
		}
	}
	
	/**
	 * Scrapes the VG host's search page with AnimePageScraper. searchJson calls it as its
	 * fallback.
	 */
	public final void searchByPath(String search) {
		try {
			// The query is inserted as a path segment exactly as given.
			String url = RemoteConfigValues.getHostVg() + "/tim-kiem/" + search;
			ArrayList<Element> elements = AnimePageScraper.fetchElements(url, AppConfig.userAgentHeaders, null);
			if(elements != null){
				for(Element ele: elements){
					Movie movie = AnimePageScraper.parseMovie(ele);
					if(movie != null){
						found.add(movie);
						publishProgress();
					}
				}
			}
		} catch (Exception e) {
		}
	}
	
	public final void searchInstant(String query) {
        try {
            // The host value is joined to the path with no slash added between them.
            Element doc = HtmlFetcher.fetchDocument(
                    RemoteConfigValues.getHostAmet()+"search/?searchinstant="+URLEncoder.encode(query, "UTF-8"),
                    AppConfig.userAgentHeaders,
                    null);
            if (doc != null) {
                Elements items = doc.select("ul li");
                for (Element item : items) {
                    // An item without a link is skipped. Other items are added even when the name,
                    // image or chapter is missing.
                    Node url = item.selectFirst("a");
                    if (url != null) {
                        Movie movie = new Movie();
                        // The href is stored exactly as written in the page.
                        movie.setLink(url.attr("href"));
                        try {
                            String style = url.attr("style");
                            // The image is the text from the first "http" to the first ")", with
                            // quotes removed. If ")" comes before "http", substring throws and
                            // only the image is skipped.
                            if (AppUtils.isNotEmpty(style) && style.contains("http") && style.contains(")")) {
                                String img = style.substring(style.indexOf("http"), style.indexOf(")"));
                                // The slice ends just before ")", so the closing quote of a
                                // url('...') value is inside it and is removed here.
                                img = img.replaceAll("'", "");
                                movie.setImage(img);
                            }
                        } catch (Exception e) {
                            AppUtils.logError("image_error: " + e.toString());
                        }

                        Element title = item.selectFirst("div.ss-info a");
                        if (title != null) {
                            movie.setName(title.text());
                        }

                        // The last paragraph inside div.ss-info is taken as the chapter line.
                        Element chapter = item.select("div.ss-info p").last();
                        if (chapter != null) {
                            movie.setChapter(chapter.text());
                        }
                        movie.setTypeAnime(AnimeType.AMET.name());
                        found.add(movie);
                        publishProgress();
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logError("ERROR: " + e.toString());
        }
    }

	public final void searchProgram(String search) {
		try {
			// Searches the Zing host's program page, where OffsetPageParser fetches and parses the
			// elements. Unlike the silent methods, this one logs its failure.
			String url = RemoteConfigValues.getHostZing() + "/tim-kiem/program.html?q=" + URLEncoder.encode(search, "UTF-8");
			ArrayList<Element> elements = OffsetPageParser.fetchElements(url, AppConfig.userAgentHeaders, null);
			if(elements != null){
				for(Element ele: elements){
					Movie movie = OffsetPageParser.parseMovie(ele);
					if(movie != null){
						found.add(movie);
						publishProgress();
					}
				}
			}
		} catch (Exception e) {
		    AppUtils.logError("Exception: "+e.toString());
		}
	}
	
	/**
	 * Posts ajaxSearch=1 and keysearch as a form. The reply is an HTML fragment, so each li is
	 * parsed like a page.
	 */
	public final void searchSuggest(String search) {
		try {
			String url = RemoteConfigValues.getHostAvs() + "/ajax/suggest";
			HashMap<String, String> keyValues = new HashMap<>();
			keyValues.put("ajaxSearch", "1");
			keyValues.put("keysearch", search);
			String response = HttpClientManager.getInstance().postData(url,
					AppConfig.userAgentHeaders, keyValues);
			if (AppUtils.isNotEmpty(response)) {
				Element doc = Jsoup.parse(response);
				if (doc != null) {
					Elements items = doc.select("li");
					for (Element item : items) {
						// Parsed the same way as searchInstant, but tagged AVS instead of AMET.
						Node url2 = item.selectFirst("a");
						if (url2 != null) {
							Movie movie = new Movie();
							movie.setLink(url2.attr("href"));
							try {
								String style = url2.attr("style");
								if (AppUtils.isNotEmpty(style) && style.contains("http")
										&& style.contains(")")) {
									String img = style.substring(
											style.indexOf("http"),
											style.indexOf(")"));
									img = img.replaceAll("'", "");
									movie.setImage(img);
								}
							} catch (Exception e) {
								AppUtils.logError("image_error: " + e.toString());
							}
							
							Element title = item.selectFirst("div.ss-info a");
							if (title != null) {
								movie.setName(title.text());
							}
							
							Element chapter = item.select("div.ss-info p").last();
							if (chapter != null) {
								movie.setChapter(chapter.text());
							}
							movie.setTypeAnime(AnimeType.AVS.name());
							found.add(movie);
							publishProgress();
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}
	
	public final void searchAjax(String search){
		try {
			// Posts the query as the key field to the ATVN host's AJAX endpoint and parses the
			// list items in the reply.
			String url = RemoteConfigValues.getHostAtvn()+ "/ajax/search";
			HashMap<String, String> keyValues = new HashMap<>();
			keyValues.put("key", search);
			String response = HttpClientManager.getInstance().postData(
					url, AppConfig.userAgentHeaders, keyValues);
			if (AppUtils.isNotEmpty(response)) {
				Element doc = Jsoup.parse(response);
				if (doc != null) {
					Elements items = doc.select("ul.search-list li.item");
					for (Element item : items) {
						final Element anchor = item.selectFirst("a");
						if (anchor != null) {
							Movie movie = new Movie();
							movie.setLink(anchor.attr("href"));
							
							// The image, name and chapter are looked up inside the anchor, not the
							// whole item. A missing one just stays unset.
							Node img = anchor.selectFirst("div.img img");
							if (img != null) {
								movie.setImage(img.attr("src"));
							}
							
							Element title = anchor.selectFirst("div.text h3.title");
							if (title != null) {
								movie.setName(title.text());
							}
							
							Element chapter = anchor.selectFirst("div.text div.time");
							if (chapter != null) {
								movie.setChapter(chapter.text());
							}
							
							movie.setTypeAnime(AnimeType.ATVN.name());
							found.add(movie);
							publishProgress();
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public Boolean doInBackground(String... params) {
		// params must hold at least two entries: [0] is an AnimeType constant name, matched
		// exactly or valueOf throws; [1] is the query.
		final String query = params[1];
		final String type = params[0];

		// For AH, AVG and AMET two sources run one after the other and their results accumulate in
		// order. Types without a case leave results empty.
		switch (AnimeType.valueOf(type)) {
            case AVS:
                searchSuggest(query);
                break;
			case AH:
				searchWithQuery(query);
				// searchJson runs second for AH and can fall back to searchByPath, so up to three
				// sources add to found.
				searchJson(query);
				break;
			case AVG:
				searchJson(query);
				// AVG and AMET run the same two methods in opposite order, and that order decides
				// whose items come first.
				searchInstant(query);
				break;
			case AMET:
				searchInstant(query);
				searchJson(query);
				break;
			case ATVN:
				searchAjax(query);
				break;
			case AZIG:
				searchProgram(query);
				break;
			default:
				break;
		}
		// Always true, even when every source failed or found nothing.
		return true;
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
		// Set on the UI thread before doInBackground starts, so starting a new task makes every
		// older running task stale.
		latest = this;
		listener.onSearchStarted();
	}

	@Override
	public void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
		// Fired once for each movie added through publishProgress.
		listener.onResultsUpdated();
	}

	@Override
	public void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// A stale task drops what it found, and the caller's list keeps the newer task's content.
		if (latest != this)
			return;
		latest = null;
		// The list is cleared and refilled in place, so anyone holding the caller's list reference
		// sees the new matches.
		results.clear();
		results.addAll(found);
		listener.onSearchFinished();
	}

}
