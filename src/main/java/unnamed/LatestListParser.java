/*
 * Delegates the yearly latest list to AvsListParser: both methods pass their arguments straight
 * through, so any change to AVS parsing also changes how this list is read.
 */
package unnamed;

import java.util.HashMap;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Reads the AVS "latest" list by year that ListFetchTask loads
 * (danh-sach/all/latest/all/all/YEAR/trang-N.html). The page is in the AVS theme, so this reads it
 * as AvsListParser does.
 */
public class LatestListParser {

    /**
     * Returns null when the fetch fails or no item matches, never an empty list.
     */
    public static Elements fetchFilmItems(String url, HashMap<String, String> headers, HashMap<String, String> cookies) {
        // The URL must already carry the year and page, because no path is built here.
        return AvsListParser.fetchElements(url, headers, cookies);
    }

    /**
     * Null only when the item has no anchor; the type is always AVS.
     */
    public static Movie parseFilm(Element item) {
        return AvsListParser.parseMovie(item);
    }
}
