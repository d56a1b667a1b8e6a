/*
 * Turns A4U list pages into Movie objects: fetchElements selects the item articles from a fetched
 * page, and parseMovie maps one article to a Movie.
 */
package unnamed;

import java.util.HashMap;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Reads the A4U list pages (?s= search, "/page/N" pages): #archive-content article.item, each with
 * div.poster (link, image, episode in span.quality) and div.data h3 a (name). Every method returns
 * null instead of throwing.
 */
public class A4uScraper {

    /**
     * Returns null when the fetch fails or no item matches, never an empty list.
     */
    public static Elements fetchElements(String url, HashMap<String, String> headers, HashMap<String, String> cookies) {
        return HtmlFetcher.selectItems(url, headers, cookies, "#archive-content article.item");
    }

    /**
     * Same as fetchElements; both names lead to one lookup.
     */
    public static Elements fetchItems(String url, HashMap<String, String> headers, HashMap<String, String> cookies) {
        return fetchElements(url, headers, cookies);
    }

    /**
     * Only the first anchor is required; image, name and episode may each be missing. The type is
     * always A4U.
     */
    public static Movie parseMovie(Element item) {
        try {
            // The first anchor anywhere in the item gives the link. Without one, the item is
            // dropped by returning null.
            Element a = item.selectFirst("a");
            if (a != null) {
                Movie movie = new Movie();
                movie.setLink(a.attr("href"));
                Element img = item.selectFirst("div.poster img");
                if (img != null) {
                    movie.setImage(img.attr("src"));
                }
                Element title = item.selectFirst("div.data h3 a");
                if (title != null) {
                    movie.setName(title.text());
                }
                Element episode = item.selectFirst("div.poster span.quality");
                if (episode != null) {
                    movie.setChapter(episode.text());
                }
                // Marks the source of every parsed Movie with the A4U enum name.
                movie.setTypeAnime(AnimeType.A4U.name());
                return movie;
            }
        } catch (Exception ex) {
            // Any parse error is logged and becomes a null result, so callers must skip nulls.
            AppUtils.logError("ERROR: " + ex.toString());
        }
        return null;
    }

    /**
     * Alias of parseMovie.
     */
    public static Movie parseItem(Element item) {
        return parseMovie(item);
    }
}
