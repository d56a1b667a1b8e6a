// Stand-in sites (not part of the app): the detail pages of the nine sources, built from the
// catalogue in the markup DetailAnimeActivity's loaders read (shared/notes/sites.md), with AVG's
// film-episode API and AZIG's relate reply. Per title: its genres as links to the site's genre list,
// its episodes ("tap-N" pages that answer with the same detail, that episode current) and a watch
// link to the player page PlayerPages serves (that episode's, or the title's); AVG's title page is
// also the player's (series id, season list), AZIG's season link is PlayerPages.playlist. Related
// titles are the others sharing a genre.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Catalogue.Title;
import standin.StandInSites.Reply;

final class DetailPages {
    private DetailPages() {
    }

    /** Whether the request asks for a page or reply served here. */
    static boolean owns(Request r) {
        switch (r.source) {
            case "avg":
                return (r.segs.size() == 1 && StandInSites.catalogue().bySlug(r.seg(0)) != null)
                        || (r.segs.size() == 6 && r.seg(0).equals("api") && r.seg(2).equals("films") && r.seg(4).equals("episodes"));
            case "azig":
                return r.seg(0).equals("tv-series") || r.seg(1).equals("program");
            case "ah": case "amet": case "avs": case "atvn": case "a4u": case "avn": case "vgtv":
                return r.seg(0).equals("phim");
            default:
                return false;
        }
    }

    static Reply reply(Request r) {
        if (r.source.equals("avg") && r.seg(0).equals("api")) return avgEpisode(r);
        if (r.source.equals("azig") && r.seg(1).equals("program")) return azigRelate(r);
        Title t = StandInSites.catalogue().bySlug((r.source.equals("avg") ? r.seg(0) : r.seg(1)).replace(".html", ""));
        if (t == null) return Reply.status(404);
        int ep = episode(r);
        String body;
        switch (r.source) {
            case "ah": body = ah(t, ep); break;
            case "amet": case "avs": body = moviesTheme(r.source, t, ep); break;
            case "atvn": body = atvn(t, ep); break;
            case "a4u": body = a4u(t, ep); break;
            case "avn": body = avn(t); break;
            case "vgtv": body = vgtv(t); break;
            case "avg": body = avg(t); break;
            default: body = azig(t);
        }
        return Reply.html(StandInSites.page(body));
    }

    /** The episode a "tap-N" segment names (0-based), or -1 on the title's own page. */
    static int episode(Request r) {
        String last = r.seg(r.segs.size() - 1).replace(".html", "");
        return last.matches("tap-\\d+") ? Integer.parseInt(last.substring(4)) - 1 : -1;
    }

    static String base(String site) {
        return "http://127.0.0.1:" + System.getProperty("stubs.port") + "/" + site;
    }

    /** An episode's page on the detail side (same detail, that episode current); ATVN pages end in .html. */
    static String episodePage(String site, Title t, int i) {
        return base(site) + "/phim/" + t.slug + "/tap-" + (i + 1) + (site.equals("atvn") ? ".html" : "/");
    }

    /** The player page of episode i (0-based), or with i < 0 the title's (PlayerPages). */
    static String watchPage(String site, Title t, int i) {
        return i < 0 ? PlayerPages.watch(site, t) : PlayerPages.episodeLink(site, t, i + 1);
    }

    /** Where each site lists a genre, in the paging form CategoryLoadTask extends (AVG and AZIG relative). */
    static String genreLink(String site, String genre) {
        switch (site) {
            case "ah": return base(site) + "/the-loai/phim-anime/" + genre;
            case "avg": return "/anime/" + genre;
            case "azig": return "/the-loai/" + genre + ".html";
            case "atvn": return base(site) + "/the-loai/" + genre + ".html";
            case "avn": return base(site) + "/the-loai/" + genre + "/trang-1.html";
            case "vgtv": return base(site) + "/the-loai/" + genre + "/";
            default: return base(site) + "/the-loai/" + genre;
        }
    }

    static String genreName(String genre) {
        StringBuilder out = new StringBuilder();
        for (String w : genre.split("-")) {
            if (w.isEmpty()) continue;
            out.append(out.length() > 0 ? " " : "").append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        }
        return out.toString();
    }

    /** The genre anchors, joined by sep, each wrapped in wrap's "%s" (e.g. "<h3>%s</h3>"). */
    static String genres(String site, Title t, String sep, String wrap) {
        List<String> out = new ArrayList<>();
        for (String g : t.genres) {
            out.add(String.format(wrap, "<a href=\"" + genreLink(site, g) + "\">" + StandInSites.esc(genreName(g)) + "</a>"));
        }
        return String.join(sep, out);
    }

    static List<Title> related(Title t) {
        List<Title> out = new ArrayList<>();
        for (Title o : StandInSites.catalogue().titles) {
            if (o != t && o.genres.stream().anyMatch(t.genres::contains)) out.add(o);
        }
        return out;
    }

    static String esc(String s) {
        return StandInSites.esc(s);
    }

    static String ah(Title t, int ep) {
        StringBuilder sb = new StringBuilder("<div id=\"ah-pif\"><div class=\"ah-pif-fname\"><a href=\"")
                .append(StandInSites.link("ah", t)).append("\">").append(esc(t.name)).append("</a></div>")
                .append("<div class=\"ah-pif-fdetails\"><ul><li>Năm phát hành: ").append(t.year)
                .append("</li><li>Thời lượng: ").append(t.episodes.size()).append(" tập</li><li>Thể loại: ")
                .append(genres("ah", t, ", ", "%s")).append("</li></ul></div><div class=\"ah-pif-fcontent\"><p>")
                .append(esc(t.description)).append("</p></div><a class=\"button-one\" href=\"")
                .append(watchPage("ah", t, ep)).append("\">Xem phim</a><div class=\"ah-pif-relation\">");
        for (int i = 0; i < t.episodes.size(); i++) {
            sb.append("<a href=\"").append(t.slug).append("/tap-").append(i + 1).append("\"")
                    .append(i == ep ? " class=\"active\"" : "").append(">Tập ").append(esc(t.episodes.get(i).name)).append("</a>");
        }
        return sb + "</div></div>";
    }

    /** AMET and AVS share this theme; AMET's loader reads no related block. */
    static String moviesTheme(String site, Title t, int ep) {
        StringBuilder sb = new StringBuilder("<div class=\"TpRwCont\"><main><article class=\"TPost\"><div class=\"Image\"><img src=\"")
                .append(esc(t.image)).append("\"><a class=\"watch_button_more\" href=\"").append(watchPage(site, t, ep))
                .append("\">Xem phim</a></div><h1 class=\"Title\">").append(esc(t.name)).append("</h1><div class=\"Description\">")
                .append(esc(t.description)).append("</div><footer><p class=\"Info\"><span class=\"Date\">").append(t.year)
                .append("</span></p></footer><div id=\"MvTb-Info\"><ul class=\"InfoList\"><li class=\"AAIco-adjust\"><strong>Thể loại:</strong> ")
                .append(genres(site, t, ", ", "%s")).append("</li><li class=\"AAIco-adjust\"><strong>Thời lượng:</strong> ")
                .append(t.episodes.size()).append(" tập</li></ul></div><div class=\"SeasonList\">");
        for (int i = 0; i < t.episodes.size(); i++) {
            sb.append("<div class=\"season_item\"><a href=\"").append(episodePage(site, t, i)).append("\"")
                    .append(i == ep ? " class=\"active\"" : "").append(">Tập ").append(esc(t.episodes.get(i).name)).append("</a></div>");
        }
        sb.append("</div></article><div class=\"Wdgt\"><div class=\"MovieListRelated\">");
        for (Title o : related(t)) {
            sb.append("<div class=\"TPostMv\"><a href=\"").append(StandInSites.link(site, o)).append("\"><div class=\"Image\"><img src=\"")
                    .append(esc(o.image)).append("\"></div><div class=\"Title\">").append(esc(o.name))
                    .append("</div><span class=\"mli-eps\">Tập <span class=\"mli-eps\">").append(o.episodes.size()).append("</span></span></a></div>");
        }
        return sb + "</div></div></main></div>";
    }

    static String atvn(Title t, int ep) {
        StringBuilder sb = new StringBuilder("<div class=\"div-more-info\"><div class=\"name\"><span class=\"name-vi\">")
                .append(esc(t.name)).append("</span></div><ul class=\"more-info\"><li>Năm phát sóng: ").append(t.year)
                .append("</li><li>Số tập: ").append(t.episodes.size()).append("</li><li>Thể loại: ").append(genres("atvn", t, ", ", "%s"))
                .append("</li></ul></div><div class=\"content\"><p>").append(esc(t.description)).append("</p></div><a class=\"play-now\" href=\"")
                .append(watchPage("atvn", t, ep)).append("\">Xem phim</a><div class=\"film-info-page\"><ul class=\"related_film\">");
        for (int i = 0; i < t.episodes.size(); i++) {
            sb.append("<li").append(i == ep ? " class=\"current\"" : "").append("><a href=\"").append(episodePage("atvn", t, i))
                    .append("\">Tập ").append(esc(t.episodes.get(i).name)).append("</a></li>");
        }
        return sb + "</ul></div>";
    }

    static String a4u(Title t, int ep) {
        StringBuilder sb = new StringBuilder("<div id=\"single\"><div class=\"s_left\"><div class=\"sbox\"><div class=\"data\"><h1>")
                .append(esc(t.name)).append("</h1><p class=\"meta_dd\">Thể Loại: ").append(genres("a4u", t, ", ", "%s"))
                .append("</p><p class=\"meta_dd\">Số Tập: ").append(t.episodes.size()).append("</p><p class=\"meta_dd\">Năm SX: ")
                .append(t.year).append("</p><a href=\"").append(watchPage("a4u", t, ep))
                .append("\">Xem phim</a></div></div><div class=\"entry-content\"><p>").append(esc(t.description))
                .append("</p></div><div class=\"anime-lien-quan\">");
        for (int i = 0; i < t.episodes.size(); i++) {
            sb.append("<div class=\"list-post-anime\"><a href=\"").append(episodePage("a4u", t, i)).append("\">Tập ")
                    .append(esc(t.episodes.get(i).name)).append("</a></div>");
        }
        return sb + "</div></div></div>";
    }

    static String avn(Title t) {
        StringBuilder sb = new StringBuilder("<div class=\"movie-info\"><h1>").append(esc(t.name))
                .append("</h1><span class=\"info-phimcms\">Năm phát hành</span><span class=\"info-phimcms-2\">").append(t.year)
                .append("</span><span class=\"info-phimcms\">Số tập anime</span><span class=\"info-phimcms-2\">").append(t.episodes.size())
                .append("</span><span class=\"info-phimcms\">Thể loại</span><span class=\"info-phimcms-2\">").append(genres("avn", t, ", ", "%s"))
                .append("</span><a class=\"btn-red\" href=\"").append(watchPage("avn", t, -1))
                .append("\">Xem phim</a></div><div id=\"description-clip\"><div class=\"message\">").append(esc(t.description))
                .append("</div></div><div class=\"movie-info-block\">");
        for (Title o : related(t)) {
            sb.append("<div class=\"widget-post\"><a href=\"").append(StandInSites.link("avn", o)).append("\"><img src=\"\" data-original=\"")
                    .append(esc(o.image)).append("\"><span class=\"status\">").append(esc(o.chapter()))
                    .append("</span></a><div class=\"tenphim-hinhanh\">").append(esc(o.name)).append("</div></div>");
        }
        return sb + "</div>";
    }

    static String vgtv(Title t) {
        return "<div class=\"left-content\"><div class=\"film-info\"><h1>" + esc(t.name) + "</h1><ul class=\"meta-data\"><li>Năm xuất bản: "
                + t.year + "</li><li>Đang phát: " + esc(t.chapter()) + "</li><li>Thể loại: " + genres("vgtv", t, " ", "%s")
                + "</li></ul><a class=\"btn-see\" href=\"" + watchPage("vgtv", t, -1) + "\">Xem phim</a></div><div class=\"film-content\"><p>"
                + esc(t.description) + "</p></div></div>";
    }

    /** AVG's id of a title's episode i (0-based): the title's id followed by the episode number in two digits. */
    static String avgEpisodeId(Title t, int i) {
        return t.id + String.format("%02d", i + 1);
    }

    static String avg(Title t) {
        return "<div class=\"container\" data-id=\"" + t.id + "\" data-episode-id=\"" + avgEpisodeId(t, 0) + "\"><div class=\"film-info\">"
                + "<h1 class=\"film-info-title\">" + esc(t.name) + " Tập 1</h1><div class=\"film-info-genre\">Thể loại: "
                + genres("avg", t, ", ", "%s") + "</div><div class=\"film-info-description\">" + esc(t.description) + "</div></div>"
                + "<div class=\"season-list\"><div class=\"season-item\" data-id=\"" + t.id + "\" data-begin=\"1\" data-end=\""
                + t.episodes.size() + "\"><span class=\"season-item-name\">Mùa 1</span></div></div></div>";
    }

    /** GET /api/v2/films/{id}/episodes/{eid}: the film of that episode. */
    static Reply avgEpisode(Request r) {
        for (Title t : StandInSites.catalogue().titles) {
            if (t.id.equals(r.seg(3))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("film_name", t.name);
                m.put("thumbnail", t.image);
                m.put("episode_id", r.seg(5));
                return Reply.json(m);
            }
        }
        return Reply.status(404);
    }

    static String azig(Title t) {
        return "<div class=\"info-program\"><h1>" + esc(t.name) + "</h1><div class=\"outside-des\"><div class=\"box-description\">"
                + "<div class=\"tag\">Quốc gia: " + esc(t.country) + "</div><div class=\"tag\">Thể loại: " + genres("azig", t, ", ", "<h3>%s</h3>")
                + "</div><div id=\"_description\">" + esc(t.description) + "</div></div></div><div class=\"box-statistics\"><ul><li>Thời lượng: "
                + t.episodes.size() + " tập</li><li>Năm phát hành: " + t.year + "</li></ul></div></div><div class=\"wrap-content\">"
                + "<div class=\"mid-wrap\"><div class=\"section\"><div class=\"title-bar\"><h2><a href=\"" + PlayerPages.playlist(t)
                + "\">" + esc(t.name) + "</a></h2></div></div></div></div><div id=\"block-relate-program\" data-id=\"" + t.id + "\"></div>";
    }

    /** GET /xhr/program/relate?id=: {"html": the related titles' trays}. */
    static Reply azigRelate(Request r) {
        String id = r.params.getOrDefault("id", "");
        for (Title t : StandInSites.catalogue().titles) {
            if (t.id.equals(id)) {
                StringBuilder sb = new StringBuilder();
                for (Title o : related(t)) {
                    sb.append("<div class=\"subtray\"><a href=\"").append(StandInSites.link("azig", o)).append("\"><img src=\"")
                            .append(esc(o.image)).append("\"></a><div class=\"description\"><h4 class=\"title\"><a>")
                            .append(esc(o.name)).append("</a></h4></div></div>");
                }
                Map<String, String> m = new LinkedHashMap<>();
                m.put("html", sb.toString());
                return Reply.json(m);
            }
        }
        return Reply.status(404);
    }
}
