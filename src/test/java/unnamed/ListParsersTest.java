/*
 * Points each site's list parser at a URL on the sites StandInSites serves and compares the titles
 * it reads with the expected slice of the Catalogue. The expected list is always the first page of
 * titles that pass a filter: a year, a season, or a name matching the query.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.jsoup.nodes.Element;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Catalogue;

/** Each missing list parser reads, from the stand-in sites, exactly the catalogue's titles for a URL its task builds. */
@RunWith(RobolectricTestRunner.class)
public class ListParsersTest {
    private Catalogue catalogue;

    @Before
    public void setUp() {
        catalogue = StandIns.start();
    }

    /**
     * Parses every element and checks that each result has the expected type and a link on
     * 127.0.0.1. A null element list gives an empty result rather than failing.
     */
    private List<Movie> read(List<Element> items, Function<Element, Movie> parse, AnimeType type) {
        List<Movie> out = new ArrayList<>();
        if (items != null) {
            for (Element e : items) {
                Movie m = parse.apply(e);
                assertEquals(type.name(), m.getTypeAnime());
                assertTrue(m.getLink().startsWith("http://127.0.0.1:"));
                out.add(m);
            }
        }
        return out;
    }

    private static List<String> names(List<Movie> movies) {
        List<String> out = new ArrayList<>();
        for (Movie m : movies) out.add(m.getName());
        return out;
    }

    /** The first page of the titles that pass. */
    private List<String> where(java.util.function.Predicate<Catalogue.Title> p) {
        List<Catalogue.Title> out = new ArrayList<>();
        for (Catalogue.Title t : catalogue.titles) if (p.test(t)) out.add(t);
        return StandIns.names(Catalogue.slice(out, 0, catalogue.pageSize));
    }

    /** The first two words of the first title, searched as a person would type them. */
    private String query() {
        // A single-word title yields that word alone.
        String[] words = catalogue.titles.get(0).name.split(" ");
        return words.length > 1 ? words[0] + " " + words[1] : words[0];
    }

    private List<String> found(String query) {
        // Both the title and the query go through Catalogue.fold before contains, so the match is
        // made on folded text.
        return where(t -> Catalogue.fold(t.name).contains(Catalogue.fold(query)));
    }

    @Test
    public void ahSearch() {
        // Spaces become "+" in this site's search query; the AVG search below puts the raw query
        // in the path.
        String url = RemoteConfigValues.getHostAh() + "/tim-kiem?q=" + query().replaceAll(" ", "+");
        assertEquals(found(query()), names(read(PageListParser.fetchElements(url, null, null), PageListParser::parseMovie, AnimeType.AH)));
    }

    @Test
    public void avgSearchPageLinksOnItsHost() {
        List<Movie> found = read(AnimePageScraper.fetchElements(RemoteConfigValues.getHostVg() + "/tim-kiem/" + query(), null, null),
                AnimePageScraper::parseMovie, AnimeType.AVG);
        assertEquals(found(query()), names(found));
        // Links are built as the host, then "/", then the title's slug.
        assertEquals(RemoteConfigValues.getHostVg() + "/" + catalogue.titles.get(0).slug, found.get(0).getLink());
    }

    @Test
    public void avsLatestYearPage() {
        String url = RemoteConfigValues.getHostAvs() + "/danh-sach/all/latest/all/all/" + "2019" + "/trang-" + 1 + ".html";
        assertEquals(where(t -> t.year == 2019), names(read(LatestListParser.fetchFilmItems(url, null, null), LatestListParser::parseFilm, AnimeType.AVS)));
    }

    @Test
    public void azigSearchPrefixesItsHost() {
        String url = RemoteConfigValues.getHostZing() + "/tim-kiem/program.html?q=" + query().replace(" ", "+");
        List<Movie> found = read(OffsetPageParser.fetchElements(url, null, null), OffsetPageParser::parseMovie, AnimeType.AZIG);
        assertEquals(found(query()), names(found));
        assertEquals(RemoteConfigValues.getHostZing() + "/tv-series/" + catalogue.titles.get(0).slug + ".html", found.get(0).getLink());
    }

    @Test
    public void avnOlderYearsPage() {
        // The year segment "-2012" selects the titles from before 2012, as the filter beside it
        // expects.
        String url = RemoteConfigValues.getHostAvn() + "/year/" + "-2012" + "/trang-1.html";
        List<Movie> older = read(AvnScraper.fetchItems(url, null, null), AvnScraper::parseItem, AnimeType.AVN);
        assertEquals(where(t -> t.year < 2012), names(older));
        // Every image link must start with "http", so relative image paths must have been made
        // absolute.
        for (Movie m : older) assertTrue(m.getImage().startsWith("http"));
    }

    @Test
    public void a4uSecondPageAndEmptySearch() {
        // Page 2 holds catalogue titles pageSize up to 2*pageSize, cut at the list's end.
        List<Movie> second = read(A4uScraper.fetchItems(RemoteConfigValues.getHostA4u() + "/page/" + 2, null, null), A4uScraper::parseItem, AnimeType.A4U);
        assertEquals(StandIns.names(catalogue.titles.subList(catalogue.pageSize, Math.min(catalogue.titles.size(), 2 * catalogue.pageSize))), names(second));
        // a search with no match gives null, not an empty list
        assertEquals(null, A4uScraper.fetchElements(RemoteConfigValues.getHostA4u() + "?s=" + "khong co", null, null));
    }
}
