/*
 * Reuses MovieParser to fetch and parse AVS list pages, and only relabels each parsed Movie's type
 * as AVS.
 */
package unnamed;

import java.util.HashMap;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Reads the AVS list pages (genres, seasons, search). AVS runs the same theme as AMET, so the items
 * are MovieParser's li.TPostMv; only the type differs. Every method returns null instead of
 * throwing.
 */
public class AvsListParser {

    /**
     * Returns null when the fetch fails or no item matches, never an empty list.
     */
    public static Elements fetchElements(String url, HashMap<String, String> headers, HashMap<String, String> cookies) {
        // Uses MovieParser's own selector, so a change there changes AVS as well.
        return MovieParser.selectMovieList(url, headers, cookies);
    }

    /**
     * Link, name, "Tập N" and image as MovieParser reads them; the type is always AVS.
     */
    public static Movie parseMovie(Element item) {
        Movie movie = MovieParser.parseMovie(item);
        if (movie != null) {
            // Overwrites whatever type MovieParser set. A null from MovieParser is passed through
            // unchanged.
            movie.setTypeAnime(AnimeType.AVS.name());
        }
        return movie;
    }
}
