/*
 * Reads one film list page from the ATVN source. fetchFilmItems downloads the page and selects the
 * film cards, and parseFilm turns each card into a Movie using the small getters. Every method
 * catches its own exceptions and returns null instead of throwing, so a missing node or a failed
 * fetch leaves just that field or item empty.
 */
package unnamed;

import java.util.HashMap;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class AtvnScraper {
    /**
     * Returns null when the fetch fails, the document is null or nothing matches. It never returns
     * an empty list.
     */
    public static Elements fetchFilmItems(String url, HashMap<String, String> headers, HashMap<String, String> cookies) {
        try {
            Element doc = HtmlFetcher.fetchDocument(url, headers, cookies);
            if (doc == null) return null;
            
            // Matches only cards with class film_item nested under a div with class film-list.
            Elements items = doc.select("div.film-list div.film_item");
            if (items.size() > 0) return items;
        } catch (Exception ignored) {}

        return null;
    }

    /**
     * Only a missing first anchor yields null. Title, chapter and image may each be null.
     */
    public static Movie parseFilm(Element item) {
        try {
            String link = getLink(item);
            if (link != null) {
                Movie movie = new Movie();
                movie.setName(getTitle(item));
                movie.setLink(link);
                // The time text goes through AppUtils.removeSpecialWord before it becomes the
                // chapter; a missing span passes null to it.
                movie.setChapter(AppUtils.removeSpecialWord(getTimeText(item)));
                movie.setImage(getImageUrl(item));
                // The type is stored as the enum constant's name, the string "ATVN".
                movie.setTypeAnime(AnimeType.ATVN.name());
                return movie;
            }
        } catch (Exception ignored) {}
        return null;
    }

    public static String getTitle(Element item) {
        try {
            Element titleEl = item.selectFirst("div.noidung h3.tooltip_title");
            // text() gives the element's combined text, children included, with whitespace
            // normalised.
            return titleEl != null ? titleEl.text() : null;
        } catch (Exception ignored) {}
        return null;
    }

    public static String getTimeText(Element item) {
        try {
            Element timeEl = item.selectFirst("div.mode span.time");
            return timeEl != null ? timeEl.text() : null;
        } catch (Exception ignored) {}
        return null;
    }

    public static String getImageUrl(Element item) {
        try {
            // The image is looked up only inside the first anchor. An img elsewhere in the item is
            // ignored.
            Element link = item.selectFirst("a");
            if (link != null) {
                Element img = link.selectFirst("img");
                // Returns the raw src attribute, so a relative path stays relative. An img without
                // src gives an empty string.
                return img != null ? img.attr("src") : null;
            }
        } catch (Exception ignored) {}
        return null;
    }

    public static String getLink(Element item) {
        try {
            Element linkEl = item.selectFirst("a");
            // An anchor without an href still counts as a link here.
            return linkEl != null ? linkEl.attr("href") : null;
        } catch (Exception ignored) {}
        return null;
    }
}
