/*
 * Turns the AVG HTML list pages into Movie objects in two steps. fetchElements pulls every
 * div.grid-item inside div.grid-film through HtmlFetcher, then parseMovie maps each item to a
 * Movie. The three fetch aliases and the three parse aliases only forward to these two methods, so
 * a change to either core method reaches every caller. No state is kept between calls, and the
 * host prefix is read from RemoteConfigValues at parse time.
 */
package unnamed;

import java.util.HashMap;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Reads the AVG HTML list pages (latest episodes, /anime genre pages, search), the fallback when
 * its JSON API gives nothing: div.grid-film div.grid-item. Every method returns null instead of
 * throwing.
 */
public class AnimePageScraper {

    /**
     * Returns null when the fetch fails or no item matches, never an empty list.
     */
    public static Elements fetchElements(String url, HashMap<String, String> headers, HashMap<String, String> cookies) {
        // The selector is the only page-specific part of the fetch; headers and cookies are passed
        // through unchanged.
        return HtmlFetcher.selectItems(url, headers, cookies, "div.grid-film div.grid-item");
    }

    public static Elements selectMovieList(String url, HashMap<String, String> headers, HashMap<String, String> cookies) {
        return fetchElements(url, headers, cookies);
    }

    public static Elements fetchFilmItems(String url, HashMap<String, String> headers, HashMap<String, String> cookies) {
        return fetchElements(url, headers, cookies);
    }

    public static Elements fetchItems(String url, HashMap<String, String> headers, HashMap<String, String> cookies) {
        return fetchElements(url, headers, cookies);
    }

    /**
     * Relative links get the host in front, as on the AVG slider; the image is src, or data-src
     * when src is not an http URL. Only the anchor is required. The type is always AVG.
     */
    public static Movie parseMovie(Element item) {
        try {
            // Only the first anchor is read; an item without one falls through to the null return,
            // the same result an exception gives.
            Element a = item.selectFirst("a");
            if (a != null) {
                Movie movie = new Movie();
                String link = a.attr("href");
                // Example: an href of "/title-1" becomes the getHostVg value followed by
                // "/title-1", while an absolute href is kept as it is.
                if (link.startsWith("/")) {
                    link = RemoteConfigValues.getHostVg() + link;
                }
                movie.setLink(link);
                Element img = a.selectFirst("img");
                if (img != null) {
                    String image = img.attr("src");
                    // When src does not start with http, data-src is taken without any further
                    // check, so a missing data-src leaves the image empty.
                    if (!image.startsWith("http")) {
                        image = img.attr("data-src");
                    }
                    movie.setImage(image);
                }
                Element title = a.selectFirst(".grid-item-title");
                if (title != null) {
                    movie.setName(title.text());
                }
                Element time = a.selectFirst(".grid-item-time");
                if (time != null) {
                    // The .grid-item-time text is stored as the chapter, not as any kind of time
                    // value.
                    movie.setChapter(time.text());
                }
                movie.setTypeAnime(AnimeType.AVG.name());
                return movie;
            }
        } catch (Exception ex) {
            // Any parsing failure is logged and turned into a null result, so callers must skip
            // null items.
            AppUtils.logError("ERROR: " + ex.toString());
        }
        return null;
    }

    public static Movie parseFilm(Element item) {
        return parseMovie(item);
    }

    public static Movie parseElement(Element item) {
        return parseMovie(item);
    }

    public static Movie parseItem(Element item) {
        return parseMovie(item);
    }
}
