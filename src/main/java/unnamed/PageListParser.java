/*
 * Turns a fetched list page into Movie objects in two steps. fetchElements selects the title
 * columns through HtmlFetcher, and the caller then passes each column to parseMovie, which reads
 * link, image, name and episode text from its last anchor. The two methods share no state, so
 * callers loop over the returned Elements themselves and must handle both a null Elements and a
 * null Movie.
 */
package unnamed;

import java.util.HashMap;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Reads the AH list pages (new updates, release years, genres, search): each title is a
 * div.ah-col-film inside div.ah-row-film, the same column the home slider uses. Every method
 * returns null instead of throwing.
 */
public class PageListParser {

    /**
     * Returns null when the fetch fails or no item matches, never an empty list.
     */
    public static Elements fetchElements(String url, HashMap<String, String> headers, HashMap<String, String> cookies) {
        return HtmlFetcher.selectItems(url, headers, cookies, "div.ah-row-film div.ah-col-film");
    }

    /**
     * As with the slider, the last anchor of the column is the title's link; it holds the image,
     * the name (span.name-film span) and the episode text (span.number-ep-film). Only the anchor is
     * required. The type is always AH.
     */
    public static Movie parseMovie(Element item) {
        try {
            // last() yields null when the column has no anchor, which skips straight to the final
            // return of null.
            Element a = item.select("a").last();
            if (a != null) {
                Movie movie = new Movie();
                movie.setLink(a.attr("href"));
                Element img = a.selectFirst("img");
                // A missing img, name span or episode span only leaves that field unset; it never
                // aborts the movie.
                if (img != null) {
                    movie.setImage(img.attr("src"));
                }
                Element name = a.selectFirst("span.name-film span");
                if (name != null) {
                    movie.setName(name.text());
                }
                Element episode = a.selectFirst("span.number-ep-film");
                if (episode != null) {
                    movie.setChapter(episode.text());
                }
                movie.setTypeAnime(AnimeType.AH.name());
                return movie;
            }
        } catch (Exception ex) {
            AppUtils.logError("ERROR: " + ex.toString());
        }
        return null;
    }
}
