// Stand-in for the nine source sites, the news, hot-apps and slider feeds (not part of the app): one
// HTTP server on 127.0.0.1 that builds each site's pages and replies from the catalogue (Catalogue),
// in the markup the app's parsers and tasks read (shared/notes/sites.md). Each site lives under its
// own path prefix (/ah, /avg, /amet, ...), which the hosts in stubs/remote-config.properties name.
// StandInSites.start() starts it once and returns the port: the one in the system property
// stubs.port, or a free one, which it then writes into stubs.port for the remote-config stand-in.
// One method per site: detail, episode and video replies go in front of its list fallback.
package standin;

import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import standin.Catalogue.Query;
import standin.Catalogue.Title;

public final class StandInSites {
    private static HttpServer server;
    private static int port;
    private static Catalogue catalogue;
    private static String base;
    /** ATVN ranking: session cookie -> CSRF token handed out with the ranking page. */
    private static final Map<String, String> atvnTokens = new ConcurrentHashMap<>();

    private StandInSites() {
    }

    public static synchronized int start() {
        if (port != 0) {
            return port;
        }
        try {
            String live = System.getProperty("stubs.sites.live");
            if (live != null) {
                // already serving in this JVM, started through another class loader (a new Robolectric sandbox)
                port = Integer.parseInt(live);
            } else {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                        Integer.parseInt(System.getProperty("stubs.port", "0"))), 0);
                server.createContext("/", StandInSites::handle);
                server.setExecutor(Executors.newFixedThreadPool(4, r -> {
                    Thread t = new Thread(r, "stand-in-sites");
                    t.setDaemon(true);
                    return t;
                }));
                port = server.getAddress().getPort();
            }
            base = "http://127.0.0.1:" + port;
            catalogue = Catalogue.load(port);
            if (server != null) {
                server.start();
                System.setProperty("stubs.sites.live", String.valueOf(port));
            }
            System.setProperty("stubs.port", String.valueOf(port));
            return port;
        } catch (Exception e) {
            port = 0;
            throw new IllegalStateException("stand-in sites did not start", e);
        }
    }

    public static Catalogue catalogue() {
        start();
        return catalogue;
    }

    /** A reply: status, content type and body. */
    public static class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new HashMap<>();

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply html(String s) {
            return new Reply(200, "text/html; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
        }

        static Reply json(Object o) {
            String s = o instanceof String ? (String) o : new GsonBuilder().disableHtmlEscaping().create().toJson(o);
            return new Reply(200, "application/json; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
        }

        static Reply status(int status) {
            return new Reply(status, "text/plain", new byte[0]);
        }
    }

    private static void handle(HttpExchange ex) {
        Reply reply;
        try {
            Request r = new Request(ex);
            switch (DetailPages.owns(r) ? "detail" : r.source) {
                case "detail": reply = DetailPages.reply(r); break;
                case "ah": reply = ah(r); break;
                case "avg": reply = avg(r); break;
                case "amet": reply = amet(r); break;
                case "atvn": reply = atvn(r); break;
                case "avs": reply = avs(r); break;
                case "azig": reply = azig(r); break;
                case "vgtv": reply = vgtv(r); break;
                case "avn": reply = avn(r); break;
                case "a4u": reply = a4u(r); break;
                case "news": reply = news(r); break;
                case "apps": reply = Reply.json(catalogue.hotApps); break;
                case "feed": reply = feed(r); break;
                case "img": reply = image(r); break;
                case "video": reply = PlayerPages.video(r); break;
                case "getHost": reply = PlayerPages.getHost(r); break;
                case "animet_net.js": reply = PlayerPages.animetScript(r); break;
                default: reply = Reply.status(404);
            }
        } catch (Exception e) {
            reply = Reply.status(500);
        }
        try {
            for (Map.Entry<String, String> h : reply.headers.entrySet()) {
                ex.getResponseHeaders().add(h.getKey(), h.getValue());
            }
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } catch (Exception ignored) {
        } finally {
            ex.close();
        }
    }

    // ---- the sites --------------------------------------------------------------------------

    /** AH: home slider, "?page=N" lists, /tim-kiem?q=. Items: div.ah-row-film div.ah-col-film. */
    static Reply ah(Request r) throws Exception {
        Reply player = PlayerPages.ah(r);
        if (player != null) return player;
        if (r.segs.isEmpty()) {
            return Reply.html(page("<div class=\"ah-scroll-fnom\"><div class=\"ah-home-fnom\">"
                    + items(catalogue.titles, t -> ahItem(t)) + "</div></div>"));
        }
        if (r.seg(0).equals("phim")) return Reply.status(404); // detail pages: DetailPages
        return Reply.html(page("<div class=\"ah-row-film\">" + items(list(r), t -> ahItem(t)) + "</div>"));
    }

    static String ahItem(Title t) {
        return "<div class=\"ah-col-film\"><div class=\"ah-pad-film\"><a href=\"" + link("ah", t) + "\">"
                + "<span class=\"number-ep-film\">" + esc(t.chapter()) + "</span><img src=\"" + esc(t.image) + "\">"
                + "<span class=\"name-film\"><span>" + esc(t.name) + "</span></span></a></div></div>";
    }

    /** AVG: home slider, /tap-moi-nhat, /anime[/genre], /tim-kiem/q, the films and search JSON API. */
    static Reply avg(Request r) throws Exception {
        Reply player = PlayerPages.avg(r);
        if (player != null) return player;
        if (r.segs.isEmpty()) {
            StringBuilder sb = new StringBuilder("<div class=\"slider-wrapper\"><div class=\"slider-container\">");
            for (Title t : catalogue.titles) {
                sb.append("<div class=\"slider-item\" data-title=\"").append(esc(t.name)).append("\"><a href=\"/")
                        .append(t.slug).append("\"><img src=\"").append(esc(t.image)).append("\" data-src=\"")
                        .append(esc(t.image)).append("\"></a></div>");
            }
            return Reply.html(page(sb + "</div></div>"));
        }
        if (r.seg(0).equals("api")) {
            Query q = Query.from(r.segs, r.params);
            List<Title> found = catalogue.select(q);
            int offset = intParam(r, "offset", 0);
            List<Map<String, String>> data = new ArrayList<>();
            for (Title t : Catalogue.slice(found, offset, intParam(r, "limit", 20))) {
                Map<String, String> m = new LinkedHashMap<>();
                m.put("id", t.id);
                m.put("name", t.name);
                m.put("slug", t.slug);
                m.put("thumbnail", t.image);
                m.put("time", t.chapter());
                m.put("description", t.description);
                data.add(m);
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("data", data);
            reply.put("total", found.size());
            return Reply.json(reply);
        }
        if (!r.seg(0).equals("tap-moi-nhat") && !r.seg(0).equals("anime") && !r.seg(0).equals("tim-kiem")) {
            return Reply.status(404); // /<slug>: detail pages, DetailPages
        }
        StringBuilder sb = new StringBuilder("<div class=\"grid-film\">");
        for (Title t : list(r)) {
            sb.append("<div class=\"grid-item\"><a class=\"grid-item-link\" href=\"/").append(t.slug).append("\">")
                    .append("<img src=\"").append(esc(t.image)).append("\"><h3 class=\"grid-item-title\">")
                    .append(esc(t.name)).append("</h3><span class=\"grid-item-time\">").append(esc(t.chapter()))
                    .append("</span></a></div>");
        }
        return Reply.html(page(sb + "</div>"));
    }

    /** AMET: lists ".../trang-N.html" and /search/?searchinstant=. Items: li.TPostMv (shared theme with AVS). */
    static Reply amet(Request r) throws Exception {
        Reply player = PlayerPages.amet(r);
        if (player != null) return player;
        if (r.seg(0).equals("search")) {
            return Reply.html(instantSearch("amet", r.params.getOrDefault("searchinstant", "")));
        }
        if (r.seg(0).equals("phim") || r.seg(0).equals("ajax")) return Reply.status(404); // detail pages: DetailPages; video: not yet served
        return Reply.html(moviesTheme("amet", list(r)));
    }

    /** AVS: home slider, lists ".../trang-N.html", POST /ajax/suggest, /bang-xep-hang/<period>.html. */
    static Reply avs(Request r) throws Exception {
        Reply player = PlayerPages.avs(r);
        if (player != null) return player;
        if (r.segs.isEmpty()) {
            StringBuilder sb = new StringBuilder("<div class=\"MovieListSldCn\"><div class=\"MovieListSld\">");
            for (Title t : catalogue.titles) {
                String link = link("avs", t);
                sb.append("<div class=\"TPostMv\"><a href=\"").append(link).append("\"><img src=\"").append(esc(t.image))
                        .append("\"></a><div class=\"TPMvCn\"><a href=\"").append(link).append("\"><div class=\"Title\">")
                        .append(esc(t.name)).append("</div></a></div></div>");
            }
            return Reply.html(page(sb + "</div></div>"));
        }
        if (r.seg(0).equals("ajax") && r.seg(1).equals("suggest")) {
            return Reply.html(instantSearch("avs", r.form.getOrDefault("keysearch", "")));
        }
        if (r.seg(0).equals("bang-xep-hang")) {
            StringBuilder sb = new StringBuilder("<div class=\"TpRwCont\"><ul class=\"bxh-movie-phimletv\">");
            for (Title t : ranking(r.seg(1).replace(".html", ""))) {
                String link = link("avs", t);
                sb.append("<li class=\"group\"><div class=\"e-item\"><a href=\"").append(link).append("\"><img src=\"")
                        .append(esc(t.image)).append("\"></a><div class=\"title-item\"><a href=\"").append(link).append("\">")
                        .append(esc(t.name)).append("</a></div><div class=\"txt-info\">").append(esc(t.description))
                        .append("</div></div></li>");
            }
            return Reply.html(page(sb + "</ul></div>"));
        }
        if (r.seg(0).equals("phim") || r.seg(0).equals("ajax")) return Reply.status(404); // detail pages: DetailPages; video: not yet served
        return Reply.html(moviesTheme("avs", list(r)));
    }

    /** ATVN: home slider, "?page=N" lists, POST /ajax/search, ranking with its token and cookie step. */
    static Reply atvn(Request r) throws Exception {
        Reply player = PlayerPages.atvn(r);
        if (player != null) return player;
        if (r.segs.isEmpty()) {
            StringBuilder sb = new StringBuilder("<div id=\"main-slider\"><div class=\"carousel\"><div class=\"carousel-inner\">");
            for (Title t : catalogue.titles) {
                sb.append("<div class=\"item\" style=\"background-image: url(").append(esc(t.image)).append(")\"><a class=\"main-link\" href=\"")
                        .append(link("atvn", t)).append("\">").append(esc(t.name)).append("</a></div>");
            }
            return Reply.html(page(sb + "</div></div></div>"));
        }
        if (r.seg(0).equals("bang-xep-hang.html")) {
            // a visit that brings a known session keeps it and its token, as a session server does
            String session = r.cookie("atvn_session");
            if (session == null || !atvnTokens.containsKey(session)) {
                session = UUID.randomUUID().toString().replace("-", "");
                atvnTokens.put(session, UUID.randomUUID().toString());
            }
            String token = atvnTokens.get(session);
            Reply reply = Reply.html("<html><head><meta name=\"csrf-token\" content=\"" + token + "\"></head><body></body></html>");
            reply.headers.put("Set-Cookie", "atvn_session=" + session + "; Path=/");
            return reply;
        }
        if (r.seg(0).equals("ajax") && r.seg(1).equals("rankFilm")) {
            String session = r.cookie("atvn_session");
            if (session == null || !r.header("X-CSRF-TOKEN").equals(atvnTokens.get(session))) {
                return Reply.status(419); // token mismatch
            }
            StringBuilder sb = new StringBuilder("<ul class=\"rank-film-list\">");
            for (Title t : Catalogue.slice(ranking(r.form.getOrDefault("type", "")), (intForm(r, "page") - 1) * catalogue.pageSize, catalogue.pageSize)) {
                sb.append("<li class=\"item\"><a href=\"").append(link("atvn", t)).append("\"><img src=\"").append(esc(t.image))
                        .append("\"><h3>").append(esc(t.name)).append("</h3></a><div class=\"time\">Tập: ").append(t.episodes.size())
                        .append("</div><div class=\"film_deatail\">Nội dung: ").append(esc(t.description)).append("</div></li>");
            }
            return Reply.html(sb + "</ul>");
        }
        if (r.seg(0).equals("ajax") && r.seg(1).equals("search")) {
            Query q = new Query();
            q.search = r.form.getOrDefault("key", "");
            StringBuilder sb = new StringBuilder("<ul class=\"search-list\">");
            for (Title t : catalogue.select(q)) {
                sb.append("<li class=\"item\"><a href=\"").append(link("atvn", t)).append("\"><div class=\"img\"><img src=\"")
                        .append(esc(t.image)).append("\"></div><div class=\"text\"><h3 class=\"title\">").append(esc(t.name))
                        .append("</h3><div class=\"time\">").append(esc(t.chapter())).append("</div></div></a></li>");
            }
            return Reply.html(sb + "</ul>");
        }
        if (r.seg(0).equals("phim") || r.seg(0).equals("ajax")) return Reply.status(404); // detail pages: DetailPages; video: not yet served
        StringBuilder sb = new StringBuilder("<div class=\"film-list\">");
        for (Title t : list(r)) {
            sb.append("<div class=\"film_item\"><a href=\"").append(link("atvn", t)).append("\"><img src=\"").append(esc(t.image))
                    .append("\"></a><div class=\"noidung\"><h3 class=\"tooltip_title\">").append(esc(t.name))
                    .append("</h3></div><div class=\"mode\"><span class=\"time\">").append(esc(t.chapter())).append("</span></div></div>");
        }
        return Reply.html(page(sb + "</div>"));
    }

    /** VGTV: /tim-kiem/q and "<url>trang-N.html" lists. Items: li.film-item. */
    static Reply vgtv(Request r) throws Exception {
        Reply player = PlayerPages.vgtv(r);
        if (player != null) return player;
        if (r.seg(0).equals("phim") || r.seg(0).equals("ajax")) return Reply.status(404); // detail pages: DetailPages
        StringBuilder sb = new StringBuilder("<div class=\"left-content\"><div class=\"block-film\"><ul class=\"list-film\">");
        for (Title t : list(r)) {
            sb.append("<li class=\"film-item\"><a href=\"").append(link("vgtv", t)).append("\"><img src=\"").append(esc(t.image))
                    .append("\"><div class=\"title\"><p class=\"name\">").append(esc(t.name)).append("</p></div></a><label class=\"current-status\">")
                    .append(esc(t.chapter())).append("</label></li>");
        }
        return Reply.html(page(sb + "</ul></div></div>"));
    }

    /** AZIG: home slider, /tim-kiem/program.html?q=, "<url>?&page=N" lists. Items: div.tray div.subtray. */
    static Reply azig(Request r) throws Exception {
        Reply player = PlayerPages.azig(r);
        if (player != null) return player;
        if (r.segs.isEmpty()) {
            StringBuilder sb = new StringBuilder("<div class=\"container\"><div class=\"slide\">");
            for (Title t : catalogue.titles) {
                sb.append("<a class=\"_trackLink\" href=\"").append(link("azig", t)).append("\"><img src=\"").append(esc(t.image))
                        .append("\"><span class=\"slide-data\">").append(esc(t.name)).append("</span></a>");
            }
            return Reply.html(page(sb + "</div></div>"));
        }
        if (r.seg(0).equals("tv-series") || r.seg(0).equals("xhr")) return Reply.status(404); // detail pages: DetailPages
        StringBuilder sb = new StringBuilder("<div class=\"tray\">");
        for (Title t : list(r)) {
            String link = link("azig", t);
            sb.append("<div class=\"subtray\"><a class=\"thumb\" href=\"").append(link).append("\"><img src=\"").append(esc(t.image))
                    .append("\"></a><div class=\"description\"><h4 class=\"title\"><a href=\"").append(link).append("\">")
                    .append(esc(t.name)).append("</a></h4><p class=\"episode\">").append(esc(t.chapter())).append("</p></div></div>");
        }
        return Reply.html(page(sb + "</div>"));
    }

    /** AVN: /tim-kiem/q.html and ".../trang-N.html" lists. Items: div.movie-list div.widget-post. */
    static Reply avn(Request r) throws Exception {
        Reply player = PlayerPages.avn(r);
        if (player != null) return player;
        if (r.seg(0).equals("phim") || r.seg(0).equals("ajax")) return Reply.status(404); // detail pages: DetailPages
        StringBuilder sb = new StringBuilder("<div class=\"movie-list\">");
        for (Title t : list(r)) {
            sb.append("<div class=\"widget-post\"><a href=\"").append(link("avn", t)).append("\"><img src=\"\" data-original=\"")
                    .append(esc(t.image)).append("\"><span class=\"status\">").append(esc(t.chapter()))
                    .append("</span></a><div class=\"tenphim-hinhanh\">").append(esc(t.name)).append("</div></div>");
        }
        return Reply.html(page(sb + "</div>"));
    }

    /** A4U: ?s=q and "<url>/page/N" lists. Items: #archive-content article.item. */
    static Reply a4u(Request r) throws Exception {
        Reply player = PlayerPages.a4u(r);
        if (player != null) return player;
        if (r.seg(0).equals("phim")) return Reply.status(404); // detail pages: DetailPages
        StringBuilder sb = new StringBuilder("<div id=\"archive-content\">");
        for (Title t : list(r)) {
            String link = link("a4u", t);
            sb.append("<article class=\"item\"><div class=\"poster\"><a href=\"").append(link).append("\"><img src=\"")
                    .append(esc(t.image)).append("\"></a><span class=\"quality\">").append(esc(t.chapter()))
                    .append("</span></div><div class=\"data\"><h3><a href=\"").append(link).append("\">").append(esc(t.name))
                    .append("</a></h3><span>").append(t.year).append("</span></div></article>");
        }
        return Reply.html(page(sb + "</div>"));
    }

    // ---- feeds -------------------------------------------------------------------------------

    /** News: ?p=N, one page of the catalogue's news. */
    static Reply news(Request r) {
        if (!r.segs.isEmpty()) return Reply.status(404);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("data", Catalogue.slice(catalogue.news, (Math.max(1, intParam(r, "p", 1)) - 1) * catalogue.pageSize, catalogue.pageSize));
        return Reply.json(reply);
    }

    /** /feed/slider: every title; /feed/<tag>: the titles with that tag. Items as AVG titles. */
    static Reply feed(Request r) {
        Query q = new Query();
        q.tag = r.seg(0).equals("slider") ? null : r.seg(0);
        List<Map<String, String>> out = new ArrayList<>();
        for (Title t : catalogue.select(q)) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("name", t.name);
            m.put("link", base + "/avg" + link("avg", t));
            m.put("cover", t.image);
            m.put("type", "AVG");
            out.add(m);
        }
        return Reply.json(out);
    }

    /** /img/<name>.png: a small solid image whose colour follows the name. */
    static Reply image(Request r) throws Exception {
        BufferedImage img = new BufferedImage(160, 240, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((r.seg(0).hashCode() & 0xff) / 255f, 0.5f, 0.8f));
        g.fillRect(0, 0, 160, 240);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    // ---- shared pieces -----------------------------------------------------------------------

    /** Where a title's detail page is on each site (AVG and AZIG links are relative to their host). */
    public static String link(String site, Title t) {
        switch (site) {
            case "avg": return "/" + t.slug;
            case "azig": return "/tv-series/" + t.slug + ".html";
            case "atvn":
            case "avn": return base + "/" + site + "/phim/" + t.slug + ".html";
            default: return base + "/" + site + "/phim/" + t.slug + "/";
        }
    }

    static List<Title> list(Request r) {
        return catalogue.page(Query.from(r.segs, r.params));
    }

    /** Titles by their views in the period (day, week, month, year), most viewed first. */
    static List<Title> ranking(String period) {
        List<Title> out = new ArrayList<>();
        for (Title t : catalogue.titles) {
            if (t.views != null && t.views.getOrDefault(period, 0) > 0) out.add(t);
        }
        out.sort(Comparator.comparingInt((Title t) -> t.views.get(period)).reversed());
        return out;
    }

    /** The list markup AMET and AVS share. */
    static String moviesTheme(String site, List<Title> titles) {
        StringBuilder sb = new StringBuilder("<div class=\"TpRwCont\"><main><section><ul class=\"MovieList\">");
        for (Title t : titles) {
            sb.append("<li class=\"TPostMv\"><a href=\"").append(link(site, t)).append("\"><div class=\"Image\"><img src=\"")
                    .append(esc(t.image)).append("\"><span class=\"mli-eps\">Tập <i>").append(t.episodes.size())
                    .append("</i></span></div><h2 class=\"Title\">").append(esc(t.name)).append("</h2></a></li>");
        }
        return page(sb + "</ul></section></main></div>");
    }

    /** The instant-search / suggest fragment AMET and AVS answer with. */
    static String instantSearch(String site, String text) {
        Query q = new Query();
        q.search = text;
        StringBuilder sb = new StringBuilder("<ul>");
        for (Title t : catalogue.select(q)) {
            String link = link(site, t);
            sb.append("<li><a href=\"").append(link).append("\" style=\"background-image: url('").append(esc(t.image))
                    .append("')\"></a><div class=\"ss-info\"><a href=\"").append(link).append("\">").append(esc(t.name))
                    .append("</a><p>").append(t.year).append("</p><p>").append(esc(t.chapter())).append("</p></div></li>");
        }
        return sb + "</ul>";
    }

    interface ItemMarkup {
        String of(Title t);
    }

    static String items(List<Title> titles, ItemMarkup markup) {
        StringBuilder sb = new StringBuilder();
        for (Title t : titles) sb.append(markup.of(t));
        return sb.toString();
    }

    static String page(String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
    }

    static int intParam(Request r, String name, int fallback) {
        try {
            return Integer.parseInt(r.params.get(name));
        } catch (Exception e) {
            return fallback;
        }
    }

    static int intForm(Request r, String name) {
        try {
            return Math.max(1, Integer.parseInt(r.form.get(name)));
        } catch (Exception e) {
            return 1;
        }
    }

    static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
