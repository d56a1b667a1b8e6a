/*
 * Turns AZIG program-list pages into Movie objects in two steps: fetchElements selects the program
 * cards on a page, then parseMovie reads one card. A card without an anchor, or any parse error,
 * gives null, so callers must skip nulls.
 */
package unnamed;

import java.util.HashMap;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Reads the AZIG program lists (search, "?&page=N" pages): div.tray div.subtray, the program card
 * AZIG also uses for related programs. Every method returns null instead of throwing.
 */
public class OffsetPageParser {

    /**
     * Returns null when the fetch fails or no item matches, never an empty list.
     */
    public static Elements fetchElements(String url, HashMap<String, String> headers, HashMap<String, String> cookies) {
        // The selector is one descendant chain, so only subtray divs inside a tray div count.
        return HtmlFetcher.selectItems(url, headers, cookies, "div.tray div.subtray");
    }

    /**
     * The first anchor gives the link (relative links get the AZIG host in front, as on its slider)
     * and the image; the name is div.description h4.title a, the episode text p.episode. Only the
     * anchor is required. The type is always AZIG.
     */
    public static Movie parseMovie(Element item) {
        try {
            Element a = item.selectFirst("a");
            if (a != null) {
                Movie movie = new Movie();
                String link = a.attr("href");
                // Only links starting with "/" get the host, so "/a/b" becomes the host followed
                // by "/a/b"; other links are kept as written.
                if (link.startsWith("/")) {
                    link = RemoteConfigValues.getHostZing() + link;
                }
                movie.setLink(link);
                Element img = a.selectFirst("img");
                if (img != null) {
                    // Uses the raw src value, not an absolute URL, so a relative src stays
                    // relative.
                    movie.setImage(img.attr("src"));
                }
                Element title = item.selectFirst("div.description h4.title a");
                if (title != null) {
                    movie.setName(title.text());
                }
                Element episode = item.selectFirst("div.description p.episode");
                if (episode != null) {
                    movie.setChapter(episode.text());
                }
                movie.setTypeAnime(AnimeType.AZIG.name());
                return movie;
            }
        } catch (Exception ex) {
            // Errors are logged and fall through to the null return, the same result as a missing
            // anchor.
            AppUtils.logError("ERROR: " + ex.toString());
        }
        return null;
    }
}
