// Stand-in sites' data (not part of the app): the titles, news and hot apps of a catalogue file,
// stubs/catalogue.json by default or the file named by the system property stubs.catalogue.
// "{port}" in any value becomes the live port. Lists are filtered with a Query and cut into pages.
package standin;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Catalogue {
    public int pageSize = 4;
    public List<Title> titles = new ArrayList<>();
    public List<NewsItem> news = new ArrayList<>();
    public List<HotApp> hotApps = new ArrayList<>();

    public static class Title {
        public String id, slug, name, image, season, country, description;
        public int year;
        public List<String> genres = new ArrayList<>();
        public List<String> tags = new ArrayList<>();
        public Map<String, Integer> views;
        public List<Episode> episodes = new ArrayList<>();

        public String chapter() {
            return "Tập " + episodes.size();
        }
    }

    public static class Episode {
        public String name, video;
    }

    public static class NewsItem {
        public int id, views;
        public String title, description, thumbnail, published_at, content;
    }

    public static class HotApp {
        public String name, content, image, url;
        public double rating;
    }

    public static Catalogue load(int port) throws Exception {
        String file = System.getProperty("stubs.catalogue", "stubs/catalogue.json");
        String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        return new Gson().fromJson(text.replace("{port}", String.valueOf(port)), Catalogue.class);
    }

    public List<Title> select(Query q) {
        List<Title> out = new ArrayList<>();
        for (Title t : titles) {
            if (q.matches(t)) {
                out.add(t);
            }
        }
        return out;
    }

    public List<Title> page(Query q) {
        return slice(select(q), (q.page - 1) * pageSize, pageSize);
    }

    public static <T> List<T> slice(List<T> list, int offset, int limit) {
        if (offset < 0 || offset >= list.size() || limit <= 0) {
            return Collections.emptyList();
        }
        return list.subList(offset, Math.min(list.size(), offset + limit));
    }

    public Title bySlug(String slug) {
        for (Title t : titles) {
            if (t.slug.equals(slug)) {
                return t;
            }
        }
        return null;
    }

    /** Lower case without Vietnamese marks, so "kiem si" finds "Kiếm Sĩ". */
    public static String fold(String s) {
        String n = Normalizer.normalize(s.replace('đ', 'd').replace('Đ', 'D'), Normalizer.Form.NFD);
        return n.replaceAll("\\p{M}+", "").toLowerCase().trim();
    }

    /** What a list URL asks for, read from the path forms and parameters the sources use. */
    public static class Query {
        private static final Pattern PAGE = Pattern.compile("trang-(\\d+)(\\.html)?");
        private static final Pattern SEASON_FILE = Pattern.compile("q([1-4])_(\\d{4})\\.html");
        private static final String[] QUARTERS = {"spring", "summer", "autumn", "winter"};

        public String search, genre, year, season, country, tag, kind;
        public int page = 1;

        /** segs: the path after the source's prefix; params: the decoded query string. */
        public static Query from(List<String> segs, Map<String, String> params) {
            Query q = new Query();
            for (int i = 0; i < segs.size(); i++) {
                String s = segs.get(i);
                String next = i + 1 < segs.size() ? segs.get(i + 1) : null;
                Matcher m;
                if (s.equals("tim-kiem")) {
                    if (next != null && (m = SEASON_FILE.matcher(next)).matches()) {
                        q.season = QUARTERS[Integer.parseInt(m.group(1)) - 1];
                        q.year = m.group(2);
                    } else if (next != null && !params.containsKey("q")) {
                        q.search = next.replaceAll("\\.html$", "").replace('+', ' ');
                    }
                    i++;
                } else if ((s.equals("the-loai") || s.equals("anime")) && next != null) {
                    if (next.equals("phim-anime") && i + 2 < segs.size()) {
                        next = segs.get(++i + 1);
                    }
                    q.genre = next.replaceAll("\\.html$", "");
                    i++;
                } else if (s.equals("season") && next != null) {
                    q.season = next;
                    i++;
                } else if (s.equals("phim-hoat-hinh") && next != null) {
                    q.country = next;
                    i++;
                } else if (s.startsWith("hoat-hinh-")) {
                    q.country = s.substring("hoat-hinh-".length());
                } else if ((s.equals("phim-phat-hanh") || s.equals("year")) && next != null) {
                    q.year = next;
                    i++;
                } else if (s.equals("phim-bo") || s.equals("phim-le")) {
                    q.kind = s;
                } else if (s.startsWith("phim-nam-")) {
                    q.year = s.substring("phim-nam-".length());
                } else if (s.matches("-?\\d{4,5}")) {
                    q.year = s;
                } else if ((m = PAGE.matcher(s)).matches()) {
                    q.page = Integer.parseInt(m.group(1));
                } else if (s.equals("page") && next != null && next.matches("\\d+")) {
                    q.page = Integer.parseInt(next);
                    i++;
                }
            }
            if (params.containsKey("q")) q.search = params.get("q");
            if (params.containsKey("s")) q.search = params.get("s");
            if (params.containsKey("nam")) q.year = params.get("nam");
            if (params.containsKey("genre")) q.genre = params.get("genre");
            if (params.containsKey("country")) q.country = params.get("country");
            if (params.containsKey("page") && params.get("page").matches("\\d+")) {
                q.page = Integer.parseInt(params.get("page"));
            }
            q.page = Math.max(1, q.page);
            return q;
        }

        public boolean matches(Title t) {
            if (search != null && !(fold(t.name).contains(fold(search)) || t.slug.contains(fold(search).replace(' ', '-')))) {
                return false;
            }
            if (genre != null && !genre.isEmpty() && !t.genres.contains(genre)) return false;
            if (season != null && !season.equals(t.season)) return false;
            if (country != null && !country.equals(t.country)) return false;
            if (tag != null && !t.tags.contains(tag)) return false;
            // "phim-le": single films, one episode; "phim-bo": series
            if (kind != null && (t.episodes.size() == 1) != kind.equals("phim-le")) return false;
            if (year != null && !year.isEmpty()) {
                // "-2012" (and any year with a leading "-") is the page of titles older than 2012
                if (year.startsWith("-") ? t.year >= 2012 : !year.equals(String.valueOf(t.year))) return false;
            }
            return true;
        }
    }
}
