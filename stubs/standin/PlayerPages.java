// Stand-in sites, part two (not part of the app): the player pages, episode lists and video-link replies of the nine
// sources, and the video files themselves, built from the catalogue's episodes (each has one video URL; the replies
// offer it as "720p" and a "360p" copy under /video/360/). StandInSites asks each method here first; null means
// "not a player path". Episode ids are "<slug>~<n>" (n counts from 1). Links, per source:
//   watch(site, t)         the player page the detail screen's watch button opens on a title (AVG and AZIG: see below)
//   episodeLink(site,t,n)  an episode's player page, which the watch button opens on an episode; it also carries the
//                          episode list, so the drawer can start from it (AVN and VGTV buttons open watch(site, t))
//   AVG                    the title's page (DetailPages) carries div.container[data-id] and the season list; the
//                          episode lists and sources come from /avg/api/v2/{seasons|films}/<id>/episodes and
//                          /films/<id>/sources/<episode id> (episode ids: DetailPages.avgEpisodeId)
//   playlist(t)            AZIG: the title's one playlist page (paged episode items), the detail page's season link
// Root paths: /video/[360/]<file> (the media), /getHost/<id> (AH), /animet_net.js?v=<id> (AMET).
package standin;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Catalogue.Episode;
import standin.Catalogue.Title;
import standin.StandInSites.Reply;

public final class PlayerPages {
    /** Length of every served video, in seconds (sent as X-Content-Duration). */
    public static final int VIDEO_SECONDS = 1440;
    /** AZIG playlist items a page: the detail screen reads page 1 only, so every catalogue title fits on it. */
    static final int PLAYLIST_PAGE = 24;

    private PlayerPages() {
    }

    static String base() {
        return "http://127.0.0.1:" + StandInSites.start();
    }

    /** The player page of a title on a site whose watch button leads to one. */
    public static String watch(String site, Title t) {
        switch (site) {
            case "atvn":
            case "avn": return base() + "/" + site + "/xem/" + t.slug + ".html";
            case "vgtv": return base() + "/vgtv/xem/" + t.slug + "-" + t.id + "/xem-phim.html";
            default: return base() + "/" + site + "/xem/" + t.slug + "/";
        }
    }

    /** AZIG: the title's playlist page. */
    public static String playlist(Title t) {
        return base() + "/azig/playlist/" + t.slug + "~1.html";
    }

    static String episodeLink(String site, Title t, int n) {
        switch (site) {
            case "atvn": return base() + "/atvn/xem/" + t.slug + "/tap-" + n + ".html";
            case "avn": return base() + "/avn/xem/" + t.slug + "/" + t.slug + "~" + n + ".html";
            case "vgtv": return base() + "/vgtv/xem/" + t.slug + "-" + t.id + "/tap-" + n + ".html";
            default: return base() + "/" + site + "/xem/" + t.slug + "/tap-" + n + "/";
        }
    }

    // ---- the sources' player pages and link replies ------------------------------------------

    static Reply ah(Request r) {
        if (r.seg(0).equals("xem") && r.segs.size() == 2) {
            Title t = title(r.seg(1));
            return t == null ? Reply.status(404) : Reply.html(StandInSites.page(ahList(t)));
        }
        if (r.seg(0).equals("xem")) {
            String id = episodeId(r);
            return id == null ? Reply.status(404) : Reply.html(StandInSites.page(
                    "<div id=\"ah-player\"><iframe src=\"" + base() + "/ah/embed?id=" + id + "\"></iframe></div>" + ahList(title(r.seg(1)))));
        }
        return null;
    }

    static String ahList(Title t) {
        return "<div id=\"ah-container\"><div class=\"ah-watch-film\"><div class=\"ah-wf-body\"><ul>"
                + episodeItems("ah", t, "", "li") + "</ul></div></div></div>";
    }

    /** AH's player host: the episode's video URL, Base64. */
    static Reply getHost(Request r) {
        Episode e = episode(r.seg(0));
        return e == null ? Reply.status(404)
                : Reply.html(Base64.getEncoder().encodeToString(e.video.getBytes(StandardCharsets.UTF_8)));
    }

    static Reply avs(Request r) {
        if (r.seg(0).equals("xem")) {
            Title t = title(r.seg(1));
            if (t == null) return Reply.status(404);
            StringBuilder sb = new StringBuilder("<div id=\"list-server\"><div class=\"server\"><ul class=\"list-episode\">");
            for (int n = 1; n <= t.episodes.size(); n++) {
                sb.append("<li class=\"episode\"><a href=\"").append(episodeLink("avs", t, n)).append("\" data-id=\"")
                        .append(t.id).append("\" data-hash=\"").append(t.slug).append("~").append(n).append("\">")
                        .append(StandInSites.esc(t.episodes.get(n - 1).name)).append("</a></li>");
            }
            return Reply.html(StandInSites.page(sb + "</ul></div></div>"));
        }
        if (r.seg(0).equals("ajax") && r.seg(1).equals("player")) {
            Episode e = episode(r.form.getOrDefault("link", ""));
            if (e == null) return Reply.status(404);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("link", sources(e));
            return Reply.json(reply);
        }
        return null;
    }

    static Reply amet(Request r) {
        if (r.seg(0).equals("xem") && r.segs.size() == 2) {
            Title t = title(r.seg(1));
            return t == null ? Reply.status(404) : Reply.html(StandInSites.page(ametList(t)));
        }
        if (r.seg(0).equals("xem")) {
            return episodeId(r) == null ? Reply.status(404) : Reply.html(StandInSites.page(
                    "<div id=\"list-server1\"><div class=\"option\"><span class=\"btn btn-success\" data-index=\"1\">VIP</span>"
                            + "</div></div>" + ametList(title(r.seg(1)))));
        }
        if (r.seg(0).equals("ajax") && r.seg(1).startsWith("player")) {
            String id = r.form.getOrDefault("ep", "");
            Episode e = episode(id);
            if (e == null) return Reply.status(404);
            if (r.seg(1).equals("player-origin")) {
                return Reply.html("<iframe src=\"" + base() + "/amet/embed?url=" + id + "\"></iframe>");
            }
            return Reply.html("<script>var sources = " + sourcesJson(e) + ";</script>");
        }
        return null;
    }

    static String ametList(Title t) {
        StringBuilder sb = new StringBuilder("<div id=\"list-server\"><div class=\"server\"><ul class=\"list-episode\">");
        for (int n = 1; n <= t.episodes.size(); n++) {
            sb.append("<li class=\"episode\"><a").append(n == 1 ? " class=\"active\"" : "").append(" href=\"")
                    .append(episodeLink("amet", t, n)).append("\" data-id=\"").append(t.id).append("\" data-ep=\"")
                    .append(t.slug).append("~").append(n).append("\">").append(StandInSites.esc(t.episodes.get(n - 1).name))
                    .append("</a></li>");
        }
        return sb + "</ul></div></div>";
    }

    /** AMET's player script: the sources of the episode named by v. */
    static Reply animetScript(Request r) {
        Episode e = episode(r.params.getOrDefault("v", ""));
        return e == null ? Reply.status(404) : new Reply(200, "application/javascript",
                ("var player = jwplayer('player');\nplayer.setup({sources: " + sourcesJson(e) + "});\n")
                        .getBytes(StandardCharsets.UTF_8));
    }

    static Reply atvn(Request r) throws Exception {
        if (r.seg(0).equals("xem") && r.segs.size() == 2) {
            Title t = title(r.seg(1).replace(".html", ""));
            return t == null ? Reply.status(404) : Reply.html(atvnPage(t, ""));
        }
        if (r.seg(0).equals("xem")) {
            Title t = title(r.seg(1));
            Episode e = t == null ? null : episode(t.slug + "~" + r.seg(2).replaceAll("\\D", ""));
            // odd episodes carry the player as an iframe, even ones as a video element
            return e == null ? Reply.status(404) : Reply.html(atvnPage(t, Integer.parseInt(r.seg(2).replaceAll("\\D", "")) % 2 == 1
                    ? "<div id=\"players\"><iframe src=\"" + atvnPlayer(e) + "\"></iframe></div>"
                    : "<video id=\"myvideo\" src=\"" + atvnPlayer(e) + "\"></video>"));
        }
        if (r.seg(0).equals("ajax") && r.seg(1).equals("player")) {
            String id = r.form.getOrDefault("epid", "");
            Episode e = episode(id);
            if (e == null) return Reply.status(404);
            if (!r.header("X-CSRF-TOKEN").equals(token(title(id.split("~")[0])))) {
                return Reply.status(419); // token mismatch
            }
            return Reply.html("<video id=\"myvideo\" src=\"" + atvnPlayer(e) + "\"></video>");
        }
        return null;
    }

    /** An ATVN player page: its token, the given player markup and the episode list. */
    static String atvnPage(Title t, String player) {
        StringBuilder sb = new StringBuilder("<html><head><meta name=\"csrf-token\" content=\"" + token(t)
                + "\"></head><body>" + player + "<div class=\"eplist\"><ul class=\"listep\"><li class=\"svep\">");
        for (int n = 1; n <= t.episodes.size(); n++) {
            sb.append("<a class=\"tapphim\" id=\"ep_").append(t.slug).append("~").append(n).append("\" href=\"")
                    .append(episodeLink("atvn", t, n)).append("\">").append(StandInSites.esc(t.episodes.get(n - 1).name))
                    .append("</a>");
        }
        return sb + "</li></ul></div></body></html>";
    }

    static String atvnPlayer(Episode e) throws Exception {
        return base() + "/atvn/player?url=" + URLEncoder.encode(e.video, "UTF-8");
    }

    static String token(Title t) {
        return Integer.toHexString(("atvn:" + t.slug).hashCode());
    }

    static Reply avn(Request r) {
        if (r.seg(0).equals("xem") && r.segs.size() == 2) {
            Title t = title(r.seg(1).replace(".html", ""));
            if (t == null) return Reply.status(404);
            return Reply.html(StandInSites.page("<div class=\"serverlist\"><div class=\"movie-part\"><div class=\"episodelist\">"
                    + episodeItems("avn", t, " class=\"ep\"", null) + "</div></div></div>"));
        }
        if (r.seg(0).equals("ajax") && r.seg(1).equals("player")) {
            Episode e = episode(r.form.getOrDefault("anivnid", ""));
            return e == null ? Reply.status(404) : Reply.html(
                    "<script>var player = jwplayer('player');\nplayer.setup({sources: " + sourcesJson(e) + "});\n</script>");
        }
        return null;
    }

    static Reply vgtv(Request r) {
        if (r.seg(0).equals("xem") && r.seg(2).equals("xem-phim.html")) {
            Title t = title(r.seg(1).substring(0, Math.max(0, r.seg(1).lastIndexOf('-'))));
            if (t == null) return Reply.status(404);
            StringBuilder sb = new StringBuilder("<div class=\"episodes\"><div class=\"ah-wf-le\"><ul class=\"list-episode\">");
            for (int n = 1; n <= t.episodes.size(); n++) {
                sb.append("<li><a").append(n == 1 ? " class=\"current\"" : "").append(" id=\"").append(n).append("\" href=\"")
                        .append(episodeLink("vgtv", t, n)).append("\">").append(StandInSites.esc(t.episodes.get(n - 1).name))
                        .append("</a></li>");
            }
            return Reply.html(StandInSites.page(sb + "</ul></div></div>"));
        }
        if (r.seg(0).equals("ajax")) {
            Title t = byId(r.form.getOrDefault("filmID", ""));
            String id = t == null ? "" : t.slug + "~" + r.form.getOrDefault("EpisodeID", "");
            return episode(id) == null ? Reply.status(404) : Reply.html("<iframe id=\"hocvienphim_player\" src=\"" + base()
                    + "/vgtv/embed?url=" + base() + "/azig/video/" + t.slug + "/" + r.form.get("EpisodeID") + ".html&sub=\"></iframe>");
        }
        return null;
    }

    static Reply a4u(Request r) {
        if (r.seg(0).equals("xem") && r.segs.size() == 2) {
            Title t = title(r.seg(1));
            if (t == null) return Reply.status(404);
            return Reply.html(StandInSites.page("<div class=\"serverlist\"><div class=\"movie-part\"><div class=\"episodelist\">"
                    + episodeItems("a4u", t, "", null) + "</div></div></div>"));
        }
        if (r.seg(0).equals("xem")) {
            String id = episodeId(r);
            return id == null ? Reply.status(404) : Reply.html(StandInSites.page(
                    "<div id=\"topplayer\"><div class=\"cover\">sources: " + sourcesJson(episode(id)) + "</div></div>"
                            + "<div class=\"serverlist\"><div class=\"movie-part\"><div class=\"episodelist\">"
                            + episodeItems("a4u", title(r.seg(1)), "", null) + "</div></div></div>"));
        }
        return null;
    }

    /** AVG's episode lists (one season per title, its id the title's) and an episode's sources. */
    static Reply avg(Request r) {
        if (r.seg(0).equals("api") && (r.seg(2).equals("seasons") || r.seg(2).equals("films")) && r.seg(4).equals("episodes")) {
            Title t = byId(r.seg(3));
            if (t == null) return Reply.status(404);
            List<Map<String, String>> data = new ArrayList<>();
            for (int n = 1; n <= t.episodes.size(); n++) {
                Map<String, String> m = new LinkedHashMap<>();
                m.put("id", DetailPages.avgEpisodeId(t, n - 1));
                m.put("full_name", "Tập " + t.episodes.get(n - 1).name);
                m.put("link", "/" + t.slug + "/tap-" + n);
                data.add(m);
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("data", data);
            return Reply.json(reply);
        }
        if (r.seg(0).equals("api") && r.seg(2).equals("films") && r.seg(4).equals("sources")) {
            Title t = byId(r.seg(3));
            Episode e = t == null || !r.seg(5).startsWith(t.id) ? null : episode(t.slug + "~" + r.seg(5).substring(t.id.length()));
            if (e == null) return Reply.status(404);
            List<Map<String, String>> hls = new ArrayList<>();
            for (Map<String, String> s : sources(e)) {
                Map<String, String> m = new LinkedHashMap<>();
                m.put("src", s.get("file"));
                m.put("quality", s.get("label"));
                hls.add(m);
            }
            Map<String, Object> sources = new LinkedHashMap<>();
            sources.put("hls", hls);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("sources", sources);
            return Reply.json(reply);
        }
        // the title's page /<slug>: DetailPages
        if (r.segs.size() == 2 && r.seg(1).matches("tap-\\d+")) {
            Title t = title(r.seg(0));
            return t == null ? Reply.status(404) : Reply.html(StandInSites.page("<div class=\"container\" data-id=\"" + t.id
                    + "\" data-episode-id=\"" + DetailPages.avgEpisodeId(t, Integer.parseInt(r.seg(1).substring(4)) - 1) + "\"></div>"));
        }
        return null;
    }

    /** AZIG: the playlist pages ("?&page=N", PLAYLIST_PAGE items a page) and each episode's page with its sources. */
    static Reply azig(Request r) {
        if (r.seg(0).equals("playlist")) {
            Title t = title(r.seg(1).replaceAll("~\\d+\\.html$", ""));
            if (t == null) return Reply.status(404);
            int size = PLAYLIST_PAGE;
            int pages = Math.max(1, (t.episodes.size() + size - 1) / size);
            int page = Math.max(1, StandInSites.intParam(r, "page", 1));
            StringBuilder sb = new StringBuilder("<ul class=\"pagination\">");
            for (int p = 1; p <= pages; p++) {
                sb.append("<li><a href=\"?page=").append(p).append("\">").append(p).append("</a></li>");
            }
            sb.append("<li><a href=\"?page=").append(pages).append("\">Cuối</a></li></ul><div class=\"video-item\">");
            for (int n = (page - 1) * size + 1; n <= Math.min(t.episodes.size(), page * size); n++) {
                sb.append("<div class=\"item\"><a href=\"/video/").append(t.slug).append("/").append(n).append(".html\"><img src=\"")
                        .append(StandInSites.esc(t.image)).append("\"></a><div class=\"box-description\"><h2>Tập ")
                        .append(StandInSites.esc(t.episodes.get(n - 1).name)).append(" - Vietsub</h2></div></div>");
            }
            return Reply.html(StandInSites.page(sb + "</div>"));
        }
        if (r.seg(0).equals("video")) {
            Episode e = episode(r.seg(1) + "~" + r.seg(2).replace(".html", ""));
            if (e == null) return Reply.status(404);
            StringBuilder sb = new StringBuilder("<script>\nvar player = {\n");
            for (Map<String, String> s : sources(e)) {
                sb.append("source: \"").append(s.get("file")).append("\",\n");
            }
            return Reply.html(StandInSites.page(sb + "};\n</script>"));
        }
        return null;
    }

    /** /video/[360/]<file>: a catalogue episode's video (or the error clip), else 404. */
    static Reply video(Request r) {
        String file = r.segs.isEmpty() ? "" : r.segs.get(r.segs.size() - 1);
        boolean known = file.startsWith("error.");
        for (Title t : StandInSites.catalogue().titles) {
            for (Episode e : t.episodes) {
                known |= e.video.endsWith("/video/" + file);
            }
        }
        if (!known) return Reply.status(404);
        // Every known file gets the same fixed reply whatever episode it belongs to: a one-entry
        // HLS playlist for ".m3u8", otherwise a fixed 12-byte body, and always the same
        // VIDEO_SECONDS duration header, where a real video host sends each file's own content and
        // length.
        Reply reply = file.endsWith(".m3u8")
                ? new Reply(200, "application/vnd.apple.mpegurl", ("#EXTM3U\n#EXT-X-TARGETDURATION:" + VIDEO_SECONDS
                + "\n#EXTINF:" + VIDEO_SECONDS + ",\nsegment0.ts\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8))
                : new Reply(200, "video/mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        reply.headers.put("X-Content-Duration", String.valueOf(VIDEO_SECONDS));
        return reply;
    }

    // ---- shared pieces -----------------------------------------------------------------------

    /** The two qualities of an episode: the catalogue's video as 720p and its copy under /video/360/ as 360p. */
    static List<Map<String, String>> sources(Episode e) {
        List<Map<String, String>> out = new ArrayList<>();
        out.add(source(e.video, "720p"));
        out.add(source(e.video.replace("/video/", "/video/360/"), "360p"));
        return out;
    }

    static Map<String, String> source(String file, String label) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("file", file);
        m.put("label", label);
        return m;
    }

    static String sourcesJson(Episode e) {
        return new com.google.gson.Gson().toJson(sources(e));
    }

    /** Episode links of a player page: a[href] (wrapped in the given tag, if any) named "Tập n". */
    static String episodeItems(String site, Title t, String attrs, String wrap) {
        StringBuilder sb = new StringBuilder();
        for (int n = 1; n <= t.episodes.size(); n++) {
            String a = "<a" + attrs + " href=\"" + episodeLink(site, t, n) + "\">Tập " + StandInSites.esc(t.episodes.get(n - 1).name) + "</a>";
            sb.append(wrap == null ? a : "<" + wrap + ">" + a + "</" + wrap + ">");
        }
        return sb.toString();
    }

    /** "<slug>~<n>" from an episode path ".../xem/<slug>/tap-<n>[/]", or null. */
    static String episodeId(Request r) {
        String id = r.seg(1) + "~" + r.seg(2).replaceAll("\\D", "");
        return episode(id) == null ? null : id;
    }

    static Title title(String slug) {
        return StandInSites.catalogue().bySlug(slug);
    }

    static Title byId(String id) {
        for (Title t : StandInSites.catalogue().titles) {
            if (t.id.equals(id)) return t;
        }
        return null;
    }

    /** The episode an id "<slug>~<n>" names, or null. */
    static Episode episode(String id) {
        String[] parts = id.split("~");
        Title t = parts.length == 2 ? title(parts[0]) : null;
        if (t == null || !parts[1].matches("\\d+")) return null;
        int n = Integer.parseInt(parts[1]);
        return n >= 1 && n <= t.episodes.size() ? t.episodes.get(n - 1) : null;
    }
}
