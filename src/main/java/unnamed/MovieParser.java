/*
 * Scrapes a movie listing page. selectMovieList fetches the document through HtmlFetcher and
 * selects each li.TPostMv card, and parseMovie turns one card into a Movie using the other parse
 * methods. Each method catches any exception, logs it with AppUtils.logError and returns null, so
 * callers must treat null as either failure or absence.
 */
package unnamed;

import java.util.HashMap;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MovieParser {

    public static Elements selectMovieList(String url, HashMap<String, String> headers, HashMap<String, String> cookies) {
        try {
            Element doc = HtmlFetcher.fetchDocument(url, headers, cookies);
            if (doc != null) {
                Elements list = doc.select("div.TpRwCont main section ul.MovieList li.TPostMv");
                // An empty selection returns null rather than an empty Elements, so a failed fetch
                // and a page with no cards look the same to the caller.
                if (list.size() > 0) {
                    return list;
                }
            }
        } catch (Exception ex) {
            AppUtils.logError("ERROR: " + ex.toString());
        }

        return null;
    }

    public static String parseChapter(Element e) {
        try {
            Element a = e.selectFirst("a");
            if (a != null) {
                Element span = a.selectFirst("span.mli-eps i");
                if (span != null) {
                    // Span text "12" becomes "Tập 12".
                    return "Tập " + span.text();
                }
            }
        } catch (Exception ex) {
            AppUtils.logError("ERROR: " + ex.toString());
        }

        return null;
    }

    public static String parseImage(Element e) {
        try {
            Element a = e.selectFirst("a");
            if (a != null) {
                Element img = a.selectFirst("img");
                if (img != null) {
                    // jsoup returns an empty string, not null, when the src attribute is missing.
                    return img.attr("src");
                }
            }
        } catch (Exception ex) {
            AppUtils.logError("ERROR: " + ex.toString());
        }

        return null;
    }

    public static String parseLink(Element e) {
        try {
            Element a = e.selectFirst("a");
            if (a != null) {
                return a.attr("href");
            }
        } catch (Exception ex) {
            AppUtils.logError("ERROR: " + ex.toString());
        }

        return null;
    }

    public static String parseTitle(Element e) {
        try {
            Element a = e.selectFirst("a");
            if (a != null) {
                Element h2 = a.selectFirst("h2.Title");
                if (h2 != null) {
                    return h2.text();
                }
            }
        } catch (Exception ex) {
            AppUtils.logError("ERROR: " + ex.toString());
        }

        return null;
    }

    public static Movie parseMovie(Element e) {
        try {
            String link = parseLink(e);
            // The anchor's href is the only required field. A card without an anchor yields null,
            // while title, chapter and image may each be null in the returned Movie.
            if (link != null) {
                Movie m = new Movie();
                m.setName(parseTitle(e));
                m.setLink(link);
                m.setChapter(parseChapter(e));
                m.setImage(parseImage(e));
                // The type is fixed to the AMET constant's name for every movie parsed here.
                m.setTypeAnime(AnimeType.AMET.name());
                return m;
            }
        } catch (Exception ex) {
            AppUtils.logError("ERROR: " + ex.toString());
        }

        return null;
    }
}
