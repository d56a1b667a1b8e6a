/*
 * Fetches an AVN list page and turns each widget-post card into a Movie. fetchItems and parseItem
 * only forward to fetchElements and parseMovie, and those two forwarding names are what
 * CategoryLoadTask calls.
 */
package unnamed;

import java.util.HashMap;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Reads the AVN list pages (search, "trang-N.html" pages): div.movie-list div.widget-post, the
 * card AVN also uses for related titles. Every method returns null instead of throwing.
 */
public class AvnScraper {

    /**
     * Returns null when the fetch fails or no item matches, never an empty list.
     */
    public static Elements fetchElements(String url, HashMap<String, String> headers, HashMap<String, String> cookies) {
        // HtmlFetcher.selectItems does the fetch and the selection; this class only supplies the
        // selector.
        return HtmlFetcher.selectItems(url, headers, cookies, "div.movie-list div.widget-post");
    }

    public static Elements fetchItems(String url, HashMap<String, String> headers, HashMap<String, String> cookies) {
        return fetchElements(url, headers, cookies);
    }

    /**
     * The first anchor gives the link, the image (data-original when present, else src) and the
     * episode text (span.status); the name is div.tenphim-hinhanh. Only the anchor is required.
     * The type is always AVN.
     */
    public static Movie parseMovie(Element item) {
        try {
            Element a = item.selectFirst("a");
            if (a != null) {
                Movie movie = new Movie();
                movie.setLink(a.attr("href"));
                Element img = a.selectFirst("img");
                if (img != null) {
                    // data-original wins even when src is also set. With neither attribute, the
                    // image is an empty string.
                    movie.setImage(img.hasAttr("data-original") ? img.attr("data-original") : img.attr("src"));
                }
                Element status = a.selectFirst("span.status");
                if (status != null) {
                    movie.setChapter(status.text());
                }
                // The name is looked up in the whole card, not just in the anchor as the image and
                // status are.
                Element title = item.selectFirst("div.tenphim-hinhanh");
                if (title != null) {
                    movie.setName(title.text());
                }
                movie.setTypeAnime(AnimeType.AVN.name());
                return movie;
            }
        } catch (Exception ex) {
            // A parse failure is logged and the card yields null, which CategoryLoadTask skips.
            AppUtils.logError("ERROR: " + ex.toString());
        }
        return null;
    }

    public static Movie parseItem(Element item) {
        return parseMovie(item);
    }
}
