/*
 * Turns a film listing page into Movie objects. fetchFilmElements fetches the page and selects the
 * film items, then parseFilm reads each item through the four getters. Each getter takes one li
 * item and searches only inside it, so the getters also work alone. Because all exceptions are
 * caught, a missing element and a network error both reach the caller as null.
 */
package unnamed;

import java.util.HashMap;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

/**
 * Every method returns null instead of throwing when fetching or parsing fails.
 */
public class VgtvScraper {

    /**
     * Returns null when the fetch fails, the document is null or no film items match, never an
     * empty list.
     */
    public static Elements fetchFilmElements(String baseUrl, HashMap<String, String> headers,
                                              HashMap<String, String> cookie) {
        try {
            Element document = HtmlFetcher.fetchDocument(baseUrl, headers, cookie);
            if (document != null) {
                // The selector is a descendant chain: an li.film-item counts only under
                // ul.list-film, inside div.block-film, inside div.left-content. Items anywhere
                // else are not returned.
                Elements items = document.select("div.left-content div.block-film ul.list-film li.film-item");
                if (items.size() > 0) {
                    return items;
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static String getStatus(Element li) {
        try {
            Element status = li.selectFirst("label.current-status");
            // text() gives the label's combined text, so an empty label yields an empty string,
            // not null.
            return status != null ? status.text() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the src of the first img inside the first anchor of the item.
     */
    public static String getImageUrl(Element li) {
        try {
            Element anchor = li.selectFirst("a");
            if (anchor != null) {
                // Only the first anchor is searched. An image outside it, or in a later anchor,
                // gives null.
                Node img = anchor.selectFirst("img");
                if (img != null) {
                    return img.attr("src");
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static String getLink(Element li) {
        try {
            Node anchor = li.selectFirst("a");
            if (anchor != null) {
                // The href is returned exactly as written in the page, so a relative link stays
                // relative.
                return anchor.attr("href");
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static String getTitle(Element li) {
        try {
            Element anchor = li.selectFirst("a");
            if (anchor != null) {
                // The name must sit in a p.name under a div.title inside the first anchor. A title
                // anywhere else in the item gives null.
                Element name = anchor.selectFirst("div.title p.name");
                if (name != null) {
                    return name.text();
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Only the link is required; name, status and image may be null. The type is always
     * AnimeType.VGTV.
     */
    public static Movie parseFilm(Element li) {
        try {
            String link = getLink(li);
            // Without a link the item is dropped as null, even if it has a title.
            if (link != null) {
                Movie movie = new Movie();
                movie.setName(getTitle(li));
                movie.setLink(link);
                // The chapter field carries the status label's text.
                movie.setChapter(getStatus(li));
                movie.setImage(getImageUrl(li));
                // The type is stored as the enum constant's name string.
                movie.setTypeAnime(AnimeType.VGTV.name());
                return movie;
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
