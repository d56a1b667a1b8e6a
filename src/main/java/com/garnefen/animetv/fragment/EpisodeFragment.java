/*
 * Loads an anime's episode list from one of several site layouts, groups it into servers and
 * playlists of up to 100 episodes for the player drawer, and resolves stream links for the chosen
 * episode for the hosting PlayerActivity. initData reads the arguments and the recent-episode
 * record and starts LoadTask. loadInBackground parses the page with the parser picked by the
 * anime's type name, rebuildPlaylists splits the chosen server's episodes, and onLoadFinish builds
 * the adapters and offers to resume. Playback goes through LinkResolveTask with this fragment as
 * listener: loadLinks fills streamLinks with the site's loader, and resolveAndPlay passes them to
 * the player, turns to a hoster link, or moves once to another episode or server. The indexes, the
 * episode lists and streamLinks are shared by all these steps, and methods that touch the adapters
 * need onLoadFinish to have created them first.
 */
package com.garnefen.animetv.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.customize.FontTextView;
import com.garnefen.animetv.watching.PlayerActivity;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import unnamed.AnimeDatabase;
import unnamed.AnimeType;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.BaseFragment;
import unnamed.ChapterAdapter;
import unnamed.HttpClientManager;
import unnamed.HtmlFetcher;
import unnamed.LinkInfo;
import unnamed.EpisodeSelectListener;
import unnamed.LinkResolveTask;
import unnamed.LoadTask;
import unnamed.LinkResolveListener;
import unnamed.Movie;
import unnamed.DrawerLoadListener;
import unnamed.PlaybackListener;
import unnamed.PlaylistAdapter;
import unnamed.PlaylistSelectListener;
import unnamed.RegexHelper;
import unnamed.RemoteConfigValues;
import unnamed.ServerAdapter;
import unnamed.ServerItem;
import unnamed.ServerOption;
import unnamed.SeriesInfo;
import unnamed.UserAgentProvider;
import unnamed.VideoHost;
import unnamed.VideoRecord;
import unnamed.WatchedEpisode;

public class EpisodeFragment extends BaseFragment implements PlaylistSelectListener, LinkResolveListener, EpisodeSelectListener, DrawerLoadListener, PlaybackListener {
    /**
     * Holds the episode grid; onLoadFinish shows it only when playlistEpisodes has entries and
     * hides it otherwise.
     */
    @BindView(R.id.lnMainEpisode)
    public LinearLayout lnMainEpisode;

    /**
     * Holds the playlist grid; it is hidden when rebuildPlaylists produced no playlist.
     */
    @BindView(R.id.lnMainPlaylist)
    public LinearLayout lnMainPlaylist;

    /**
     * Holds the server grid; it is hidden when the parser found no server with episodes.
     */
    @BindView(R.id.lnMainServer)
    public LinearLayout lnMainServer;

    /**
     * The three progress bars are shown together by onLoadStart and hidden together by
     * onLoadFinish.
     */
    @BindView(R.id.pbLoadingEpisode)
    public ProgressBar pbLoadingEpisode;

    @BindView(R.id.pbLoadingPlaylist)
    public ProgressBar pbLoadingPlaylist;

    @BindView(R.id.pbLoadingServer)
    public ProgressBar pbLoadingServer;

    /**
     * Laid out by setupViews as a grid with AppConfig.episodeColumns columns.
     */
    @BindView(R.id.rvEpisode)
    public RecyclerView rvEpisode;

    @BindView(R.id.rvPlaylist)
    public RecyclerView rvPlaylist;

    @BindView(R.id.rvServer)
    public RecyclerView rvServer;

    /**
     * Read from the "aniVideo" argument; its type name selects both the page parser and the link
     * loader through AnimeType.valueOf, and its link keys the chapter history in watchDb.
     */
    public Movie animeVideo;
    /**
     * Created in initData before anything else; holds the recent-episode record read into
     * watchRecord and the per-anime chapter history used for watched marks.
     */
    public AnimeDatabase watchDb;
    /**
     * Created in onLoadFinish only when playlistEpisodes is non-empty; playEpisode,
     * onPlaylistSelected and the resume path call it without a null check, so they rely on that
     * load having finished.
     */
    public ChapterAdapter episodeAdapter;
    /**
     * Episodes of the playlist being shown, indexed by episodeIndex; after initData it is only
     * cleared and refilled, never reassigned, and the same object is handed to ChapterAdapter and
     * to the player.
     */
    public ArrayList<VideoRecord> playlistEpisodes;
    /**
     * Chunks of serverEpisodes of at most 100 episodes each, built by rebuildPlaylists; playlist
     * indexes stored in history and in watchRecord refer to positions in this list.
     */
    public ArrayList<SeriesInfo> playlists;

    /**
     * Position inside playlistEpisodes, not inside the whole server list; episode 150 of a server
     * is playlist 1, episodeIndex 49.
     */
    public int episodeIndex = 0;
    /**
     * Index into servers, set by each parser to the server it chose and moved by onServerSelected
     * or by the fallback in resolveAndPlay.
     */
    public int serverIndex;
    /**
     * The playlist shown in the drawer, which can differ from playingPlaylist while the user
     * browses.
     */
    public int playlistIndex = 0;

    /**
     * Start position handed to loadQualities; resolveAndPlay takes it from watchRecord only when
     * restorePending is set and uses 0 otherwise.
     */
    public long resumeTime = 0;
    /**
     * Full episode list of the selected server; every parser clears and refills it, and
     * rebuildPlaylists splits it into playlists.
     */
    public ArrayList<VideoRecord> serverEpisodes;
    /**
     * One entry per page block that yielded at least one episode, named by site tag and block
     * index such as "#AVS0".
     */
    public ArrayList<ServerItem> servers;
    public PlaylistAdapter playlistAdapter;

    /**
     * The episode whose link is resolved; rebuildPlaylists sets it to the first episode whenever a
     * playlist exists, and onLoadFinish treats null as a dead link.
     */
    public VideoRecord currentEpisode;

    /**
     * Quality label to stream URL, kept in insertion order; keys mix bare labels such as "720" and
     * bracketed ones such as "[HLS][1]" or "[720][2]", and a repeated key replaces the earlier
     * URL.
     */
    public LinkedHashMap<String, String> streamLinks;
    public ServerAdapter serverAdapter;
    /**
     * Recent-episode record for movieLink, or null; its playlist, episode and time fields drive
     * the resume dialog and the resume position.
     */
    public WatchedEpisode watchRecord;
    /**
     * Watched marks keyed and valued by the same "playlist-episode" string, for example "1-4";
     * shared with ChapterAdapter and with saveProgress.
     */
    public HashMap<String, String> watchedHistory;
    /**
     * Hoster page link found when no direct stream was; VideoHost.NONE means none, and loadLinks
     * resets it for each episode.
     */
    public LinkInfo externalLink = new LinkInfo("", VideoHost.NONE);

    /**
     * Set by the resume button and cleared by the next resolveAndPlay, so only that one resolve
     * starts at the saved time.
     */
    public boolean restorePending = false;
    /**
     * Never reset once set, so the automatic move to another episode or server happens at most
     * once per fragment; later empty results go straight to the player.
     */
    public boolean fallbackTried = false;
    /**
     * The latest link resolve. A newer one cancels it, so only the newest hands its links to the
     * player.
     */
    public LinkResolveTask linkTask;
    /**
     * The playlist of the episode playing; next and auto-advance go back to it when another
     * playlist is being browsed.
     */
    public int playingPlaylist = 0;

    /**
     * Page link from the "linkMovie" argument; LoadTask loads it and watchDb looks up the recent
     * episode by it.
     */
    public String movieLink;
    /**
     * Set in onAttach only when the host is a PlayerActivity; each use in this class checks it for
     * null first.
     */
    public PlayerActivity playerActivity;

    /**
     * The argument keys here must match the ones initData reads back.
     */
    public static EpisodeFragment newInstance(Movie animeVideo, String movieLink) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("aniVideo", animeVideo);
        bundle.putString("linkMovie", movieLink);
        EpisodeFragment fragment = new EpisodeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Skips the dialog and resolves currentEpisode at once when there is no record or its indexes
     * no longer fit the playlists; with 150 episodes the playlists hold 100 and 50, so a record of
     * playlist 1, episode 60 is out of range and is skipped.
     */
    public void showContinueDialog() {
        if (watchRecord == null
                || watchRecord.getPlaylist() >= playlists.size()
                || watchRecord.getEp() >= playlists.get(watchRecord.getPlaylist()).getEpisodeArrayList().size()) {
            (linkTask = new LinkResolveTask(this)).execute(currentEpisode.getLink());
            return;
        }
        // The dialog is built on getActivity, so the fragment must still be attached when
        // onLoadFinish runs.
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            // A transparent window background lets only the dialog layout's own drawing show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setContentView(R.layout.dialog_episode_recent);

        FontTextView tvWatch = dialog.findViewById(R.id.tvWatch);
        FontTextView tvCancel = dialog.findViewById(R.id.tvCancel);
        FontTextView tvContent = dialog.findViewById(R.id.tvContent);

        String epName = playlists.get(watchRecord.getPlaylist()).getEpisodeArrayList()
                .get(watchRecord.getEp()).getName();
        // The saved time is narrowed to int milliseconds for formatDuration.
        int timeMillis = (int) watchRecord.getTime();

        // The message names the unfinished episode in red and the saved position in green and asks
        // whether to continue; Html.fromHtml turns the font tags into colored spans.
        tvContent.setText(Html.fromHtml("Bạn đang xem dở <font color='red'>tập "
                + epName + "</font>"
                + " tại vị trí <font color='#2ad227'>"
                + AppUtils.formatDuration(timeMillis) + "</font>. Bạn có muốn xem tiếp không?"));

        tvWatch.setOnClickListener(view -> {
            dialog.dismiss();
            // Only the resume choice deletes the record, so after cancelling the same offer
            // appears on the next load.
            watchDb.removeRecentEpisode(watchRecord.getLink());
            // Restore playlist and episode
            restorePending = true;
            playlistIndex = watchRecord.getPlaylist();
            // Keeps next and auto-advance in the restored playlist rather than in playlist 0 set
            // by rebuildPlaylists.
            playingPlaylist = playlistIndex;
            episodeIndex = watchRecord.getEp();
            currentEpisode = playlists.get(watchRecord.getPlaylist())
                    .getEpisodeArrayList().get(watchRecord.getEp());
            // The episode list shown, and used by next and auto-advance, is the saved playlist's.
            playlistEpisodes.clear();
            playlistEpisodes.addAll(playlists.get(playlistIndex).getEpisodeArrayList());
            // Update UI
            playlistAdapter.setSelectedPlaylist(playlistIndex);
            episodeAdapter.setGroup(playlistIndex);
            episodeAdapter.setSelectedGroup(playlistIndex);
            episodeAdapter.setSelectedIndex(episodeIndex);
            playlistAdapter.notifyDataSetChanged();
            episodeAdapter.notifyDataSetChanged();
            // The player learns the restored season and episode positions before the links arrive.
            if (playerActivity != null) {
                playerActivity.setEpisodeIndex(episodeIndex);
                playerActivity.setSeasonIndex(playlistIndex);
            }
            (linkTask = new LinkResolveTask(this)).execute(currentEpisode.getLink());
        });

        // Cancelling keeps restorePending false, so the first episode of the first playlist plays
        // from the start.
        tvCancel.setOnClickListener(view -> {
            dialog.dismiss();
            (linkTask = new LinkResolveTask(this)).execute(currentEpisode.getLink());
        });

        dialog.show();
    }

    /**
     * Replaces all marks with the stored ones for this anime; with no anime link the map stays
     * empty.
     */
    public final void loadHistory() {
        watchedHistory.clear();
        if (animeVideo != null && animeVideo.getLink() != null) {
            watchedHistory.putAll(watchDb.getChapterHistory(animeVideo.getLink()));
        }
        AppUtils.logError("SIZE_HISTORY: " + watchedHistory.size());
    }

    /**
     * Fetches the episode page and reads the JSON source array embedded in the player cover block;
     * keys are bare labels because the index passed is -1.
     */
    public final void loadA4uLinks() {
        streamLinks.clear();
        try {
            Element doc = HtmlFetcher.fetchDocument(currentEpisode.getLink(), AppConfig.userAgentHeaders, null);
            if (doc == null) {
                return;
            }
            try {
                // A page without the cover block, or with an empty one, leaves streamLinks empty.
                Element cover = doc.selectFirst("#topplayer div.cover");
                if (cover == null) {
                    return;
                }
                String data = cover.html();
                if (!AppUtils.isNotEmpty(data)) {
                    return;
                }
                // The greedy .+ makes the match run from the first "[{" to the last "}]" on the
                // same line, since . does not cross line breaks.
                Pattern pattern = Pattern.compile("(\\[\\{)(.+)(\\}\\])");
                Matcher matcher = pattern.matcher(data);
                if (matcher.find()) {
                    parseJsonSources(matcher.group(), -1);
                }
            } catch (Exception e) {
                AppUtils.logError("Exception: " + e.toString());
            }
        } catch (Exception e) {
            AppUtils.logError("Exception: " + e.toString());
        }
    }

    /**
     * Reads the player iframe of the episode page and takes one of three routes by what its src
     * carries: an id parameter, a key parameter, or neither.
     */
    public final void loadAhLinks() {
        streamLinks.clear();
        try {
            String html = HttpClientManager.getInstance().getData(currentEpisode.getLink(), AppConfig.requestHeaders, null);
            if (AppUtils.isEmpty(html)) {
                return;
            }
            Document document = Jsoup.parse(html);
            Element elm = document.selectFirst("div#ah-player iframe");
            if (elm != null) {
                String frameLink = elm.attr("src");
                // Builds domain + "/getHost/" + the id value up to the next "&", with a
                // millisecond timestamp query; for an id of abc the path is "/getHost/abc".
                if (frameLink.contains("id=")) {
                    String domain = RegexHelper.firstMatch(frameLink, "https?:\\/\\/[^\\/]+");
                    String videoId = RegexHelper.firstMatch(frameLink, "(?<=id\\=)[^&]+");
                    String url = domain + "/getHost/" + videoId + "?t=" + System.currentTimeMillis();
                    AppUtils.logError("getLinkPlayerAH: " + url);
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("X-Requested-With", "XMLHttpRequest");
                    String data = HttpClientManager.getInstance().postData(url, headers, null);
                    // Only a reply starting with "aHR" is Base64-decoded as UTF-8 and stored under
                    // "[P2P]"; any other reply is ignored.
                    if (!AppUtils.isEmpty(data) && data.startsWith("aHR")) {
                        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
                        String link = new String(bytes, "UTF-8");
                        streamLinks.put("[P2P]", link);
                    }

                    // When the decoded link was not obtained, the same iframe is turned into HLS
                    // playlist URLs under index 0.
                    if (streamLinks.size() <= 0) {
                        addHlsLinks(RemoteConfigValues.getHostAh(), "P2P", frameLink, 0);
                    }
                } else if (frameLink.contains("key=")) {
                    String domain = RegexHelper.firstMatch(frameLink, "https?:\\/\\/[^\\/]+");
                    String key = RegexHelper.firstMatch(frameLink, "(?<=key\\=)[^&]+");
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("X-Requested-With", "XMLHttpRequest");
                    headers.put("Referer", frameLink);
                    String data = HttpClientManager.getInstance().postData(domain + "/initPlayer/" + key, headers, null);
                    if (AppUtils.isEmpty(data)) {
                        return;
                    }
                    AppUtils.logError("objResult: " + data);
                    JSONObject jsonInfo = new JSONObject(data);
                    JSONArray jsonPlayers = jsonInfo.getJSONArray("availablePlayers");
                    for (int i = 0; i < jsonPlayers.length(); i++) {
                        String playerName = jsonPlayers.getString(i);
                        String url = domain + "/getDataPlayer/" + playerName + "/" + key + "/";
                        loadServerData(playerName, url);
                    }
                } else {
                    // A src with neither parameter is followed through its redirect, and only a
                    // target carrying id= yields HLS links, under index 2.
                    frameLink = HttpClientManager.getInstance().resolveRedirect(frameLink);
                    if (frameLink.contains("id=")) {
                        addHlsLinks(RemoteConfigValues.getHostAh(), "AH", frameLink, 2);
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logError("ERROR: " + e.toString());
        }
    }

    /**
     * Collects the server options listed on the episode page, then posts id, ep and the server key
     * to up to three configured endpoints per server, moving to the next endpoint only while
     * streamLinks is still empty.
     */
    public final void loadAmetLinks() {
        streamLinks.clear();
        try {
            List<ServerOption> listServer = new ArrayList<>();
            Element doc = HtmlFetcher.fetchDocument(currentEpisode.getLink(), AppConfig.userAgentHeaders, null);
            if (doc != null) {
                Elements elmServers = doc.select("#list-server1 div.option span.btn-success");
                for (Element elm : elmServers) {
                    // data-index becomes the key sent as "sv", and the button text is the name
                    // tested for "HRX".
                    String serverKey = elm.attr("data-index");
                    String serverName = elm.text();
                    listServer.add(new ServerOption(serverKey, serverName));
                }

            }

            HashMap<String, String> ametHeaders = new HashMap<>();
            ametHeaders.put("Referer", RemoteConfigValues.getHostAmet());
            ametHeaders.put("User-Agent", UserAgentProvider.instance.randomUA(false));
            ametHeaders.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            HashMap<String, String> ametPostData = new HashMap<>();
            // id and ep come from the data-id and data-ep attributes stored by parseAmetServers.
            ametPostData.put("id", currentEpisode.getId());
            ametPostData.put("ep", currentEpisode.getKey());
            AppUtils.logError("EP_ID: " + currentEpisode.getId());
            AppUtils.logError("EP_KEY: " + currentEpisode.getKey());

            if (listServer.size() > 0) {
                for (int i = 0; i < listServer.size(); i++) {
                    // The same form map is reused, so "sv" is overwritten for each server in turn.
                    ametPostData.put("sv", listServer.get(i).getKey());
                    String url = RemoteConfigValues.getLinkVideoOriginAmet();
                    // A server whose name contains "HRX" starts from the HRX endpoint instead of
                    // the origin one.
                    if (listServer.get(i).getName().contains("HRX")) {
                        url = RemoteConfigValues.getLinkVideoHrxAmet();
                    }

                    // The index is i + 1, so links of the first server are keyed with 1, for
                    // example "[720][1]".
                    handleAmetResponse(url, ametHeaders, ametPostData, i + 1);
                    // The emptiness check covers the whole map, so once an earlier server added
                    // links, later servers still make their first request but skip both fallback
                    // endpoints.
                    if (streamLinks.size() <= 0) {
                        url = RemoteConfigValues.getLinkVideoAmet();
                        handleAmetResponse(url, ametHeaders, ametPostData, i + 1);
                    }

                    if (streamLinks.size() <= 0) {
                        url = RemoteConfigValues.getLinkVideoBackupAmet();
                        handleAmetResponse(url, ametHeaders, ametPostData, i + 1);
                    }
                }
            } else {
                // With no listed servers the chain runs once without an "sv" field and index 1.
                String url = RemoteConfigValues.getLinkVideoOriginAmet();
                handleAmetResponse(url, ametHeaders, ametPostData, 1);
                if (streamLinks.size() <= 0) {
                    url = RemoteConfigValues.getLinkVideoAmet();
                    handleAmetResponse(url, ametHeaders, ametPostData, 1);
                }

                if (streamLinks.size() <= 0) {
                    url = RemoteConfigValues.getLinkVideoBackupAmet();
                    handleAmetResponse(url, ametHeaders, ametPostData, 1);
                }
            }

        } catch (Exception e) {
            AppUtils.logError("getLinkPlayerAMET: " + e.toString());
        }
    }

    /**
     * Posts the episode id with the page's CSRF token as a header and reads a #myvideo src from
     * the reply; if that yields nothing it falls back to scraping the episode page itself.
     */
    public final void loadAtvnLinks() {
        streamLinks.clear();
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("epid", currentEpisode.getId());
            HashMap<String, String> headers = new HashMap<>();
            // The key field holds the csrf-token meta value that parseAtvnServers copied into
            // every episode.
            headers.put("X-CSRF-TOKEN", currentEpisode.getKey());

            String data = HttpClientManager.getInstance().postData(RemoteConfigValues.getVideoAtvn(), headers, params);

            if (!AppUtils.isEmpty(data)) {

                Document document = Jsoup.parse(data);
                Element element = document.select("#myvideo").first();
                if (element != null) {
                    AppUtils.logError("myvideo: " + element);
                    if (element.hasAttr("src")) {
                        String movieLink = element.attr("src");
                        if (!AppUtils.isEmpty(movieLink)) {
                            if (movieLink.contains("url=")) {
                                int urlIndex = movieLink.indexOf("url=");
                                movieLink = movieLink.substring(urlIndex + 4);
                            }
                            movieLink = URLDecoder.decode(movieLink, "utf-8");
                            if (!AppUtils.isEmpty(movieLink)
                                    && (movieLink.startsWith("http") || movieLink.startsWith("https"))) {
                                streamLinks.put("720", movieLink);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logError("Exception: " + e.toString());
        }

        // The page fallback tries three sources in order, the embedded JSON array, then the
        // #players iframe, then #myvideo, each only while streamLinks is still empty.
        if (streamLinks.size() <= 0) {
            String data = HttpClientManager.getInstance().getData(currentEpisode.getLink(), null, null);
            if (AppUtils.isEmpty(data)) {
                return;
            }
            // Extract video URL from script
            try {
                Pattern pattern = Pattern.compile("(\\[\\{)(.+)(\\}\\])");
                Matcher matcher = pattern.matcher(data);
                if (matcher.find()) {
                    // Entries from the embedded array are keyed with index 1, for example
                    // "[720][1]".
                    parseJsonSources(matcher.group(), 1);
                }
            } catch (Exception e) {
                AppUtils.logError("Exception: " + e.toString());
            }
            if (streamLinks.size() <= 0) {
                try {
                    Document docs = Jsoup.parse(data);
                    if (docs != null) {
                        Element eLink = docs.selectFirst("#players iframe");
                        if (eLink != null && eLink.hasAttr("src")) {
                            String link = eLink.attr("src");
                            AppUtils.logError("src: " + link);
                            // An id parameter leads to HLS links, a url parameter to a decoded
                            // direct link, and known hoster names only to externalLink.
                            if (link.contains("id=")) {
                                addHlsLinks(RemoteConfigValues.getHostAtvn(), "ATVN", link, 1);
                            } else if (link.contains("url=")) {
                                int urlIndex = link.indexOf("url=");

                                String file = URLDecoder.decode(link.substring(urlIndex + 4), "utf-8");
                                if (AppUtils.isNotEmpty(file)) {
                                    if (file.startsWith("http") || file.startsWith("https")) {
                                        streamLinks.put("720", file);
                                    }
                                }
                            } else if (link.contains("ok.ru")) {
                                externalLink = new LinkInfo(link, VideoHost.OK);
                            } else if (link.contains("fembed")) {
                                externalLink = new LinkInfo(link, VideoHost.FEMBED);
                            } else if (link.contains("openload")) {
                                externalLink = new LinkInfo(link, VideoHost.OPENLOAD);
                            }
                        }
                    }
                } catch (Exception e) {
                    AppUtils.logError("Exception: " + e.toString());
                }
            }

            // Same handling as the #players stage, applied to the #myvideo element of the episode
            // page.
            if (streamLinks.size() <= 0) {
                try {
                    Document docs = Jsoup.parse(data);
                    if (docs != null) {
                        Element eLink = docs.selectFirst("#myvideo");
                        if (eLink != null && eLink.hasAttr("src")) {
                            String link = eLink.attr("src");
                            AppUtils.logError("src: " + link);
                            if (link.contains("id=")) {
                                addHlsLinks(RemoteConfigValues.getHostAtvn(), "ATVN", link, 1);
                            } else if (link.contains("url=")) {
                                int urlIndex = link.indexOf("url=");

                                String file = URLDecoder.decode(link.substring(urlIndex + 4), "utf-8");
                                if (AppUtils.isNotEmpty(file)) {
                                    if (file.startsWith("http") || file.startsWith("https")) {
                                        streamLinks.put("720", file);
                                    }
                                }
                            } else if (link.contains("ok.ru")) {
                                externalLink = new LinkInfo(link, VideoHost.OK);
                            } else if (link.contains("fembed")) {
                                externalLink = new LinkInfo(link, VideoHost.FEMBED);
                            } else if (link.contains("openload")) {
                                externalLink = new LinkInfo(link, VideoHost.OPENLOAD);
                            }
                        }
                    }
                } catch (Exception e) {
                    AppUtils.logError("Exception: " + e.toString());
                }
            }
        }
    }

    /**
     * Posts the episode id and reads the first JSON source array in the reply with bare label
     * keys; any exception is dropped and leaves what was added so far.
     */
    public final void loadAvnLinks() {
        try {
            streamLinks.clear();
            HashMap<String, String> param = new HashMap<>();
            param.put("anivnid", currentEpisode.getId());
            HashMap<String, String> headers = new HashMap<>();
            headers.put("User-Agent", UserAgentProvider.instance.randomUA(false));
            headers.put("Origin", RemoteConfigValues.getHostAvn());
            headers.put("X-Requested-With", "XMLHttpRequest");
            headers.put("Content-Type", "application/x-www-form-urlencoded");

            AppUtils.logError("ID: " + currentEpisode.getId());
            String data = HttpClientManager.getInstance().postData(RemoteConfigValues.getApiVideoAvn(), headers, param);
            AppUtils.logError(data);
            if (AppUtils.isNotEmpty(data)) {
                // Extract video URL from script
                Pattern pattern = Pattern.compile("(\\[\\{)(.+)(\\}\\])");
                Matcher matcher = pattern.matcher(data);
                if (matcher.find()) {
                    parseJsonSources(matcher.group(), -1);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Posts the episode's data-id and data-hash, stored by parseAvsServers as id and key, and
     * reads a JSON reply whose "link" array holds file and label pairs.
     */
    public final void loadAvsLinks() {
        streamLinks.clear();

        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("X-Requested-With", "XMLHttpRequest");

            HashMap<String, String> params = new HashMap<>();

            AppUtils.logError("ID: " + currentEpisode.getId());
            AppUtils.logError("LINK: " + currentEpisode.getKey());
            AppUtils.logError("URL: " + RemoteConfigValues.getVideoAvs());

            params.put("id", currentEpisode.getId());
            params.put("link", currentEpisode.getKey());
            String data = HttpClientManager.getInstance().postData(RemoteConfigValues.getVideoAvs(), headers, params);
            if (AppUtils.isEmpty(data)) {
                return;
            }
            AppUtils.logError("LINK: " + data);

            JSONObject jsonReply = new JSONObject(data);
            if (jsonReply.has("link")) {
                JSONArray jsonLinks = jsonReply.getJSONArray("link");
                for (int i = 0; i < jsonLinks.length(); i++) {
                    JSONObject jsonLink = jsonLinks.getJSONObject(i);
                    // Entries without both fields, or whose file lacks "http", are skipped; two
                    // entries with the same label leave only the later file.
                    if (jsonLink.has("file") && jsonLink.has("label")) {
                        String file = jsonLink.getString("file");
                        String label = jsonLink.getString("label");
                        if (!AppUtils.isEmpty(file)) {
                            if (file.contains("http")) {
                                streamLinks.put(label, file);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

            AppUtils.logError("Exception: " + e.toString());
        }

    }

    /**
     * Posts the episode and film ids to the host's ajax endpoint and reads the player iframe from
     * the returned HTML, then picks the slug or the url route by what its src carries.
     */
    public final void loadVgtvLinks() {
        try {
            streamLinks.clear();

            HashMap<String, String> vgtvPostData = new HashMap<>();
            // EpisodeID is the anchor id and filmID the trailing number of the movie link, both
            // stored by parseVgtvServers.
            vgtvPostData.put("NextEpisode", "1");
            vgtvPostData.put("EpisodeID", currentEpisode.getId());
            vgtvPostData.put("filmID", currentEpisode.getKey());
            vgtvPostData.put("playTech", "auto");

            HashMap<String, String> vgtvHeaders = new HashMap<>();
            vgtvHeaders.put("User-Agent", UserAgentProvider.instance.randomUA(false));
            vgtvHeaders.put("X-Requested-With", "XMLHttpRequest");
            vgtvHeaders.put("Content-Type", "application/x-www-form-urlencoded");
            AppUtils.logError("EpisodeID: " + currentEpisode.getId());
            AppUtils.logError("filmID: " + currentEpisode.getKey());

            String data = HttpClientManager.getInstance().postData(RemoteConfigValues.getHostVgtv() + "ajax", vgtvHeaders, vgtvPostData);
            AppUtils.logError("getLinkPlayerVGTV: " + data);
            if (AppUtils.isNotEmpty(data)) {
                Document doc = Jsoup.parse(data);
                Element element = doc.selectFirst("iframe#hocvienphim_player");
                if (element != null) {
                    String frameLink = element.attr("src");
                    // Only the literal "&sub=" text is removed; whatever followed it stays in the
                    // link.
                    if (frameLink.contains("&sub=")) {
                        frameLink = frameLink.replace("&sub=", "");
                    }
                    if (frameLink.contains("slug=")) {
                        String siteDomain = RemoteConfigValues.getHostVgtv();
                        siteDomain = siteDomain.replace("https://", "");
                        siteDomain = siteDomain.replace("/", "");
                        // Sent by parseSlugLinks as the "key" form field of the slug request.
                        String PLAYER_KEY = "YOUR_PLAYER_KEY";
                        parseSlugLinks(frameLink, siteDomain, PLAYER_KEY, 1);
                    } else if (frameLink.contains("url=")) {
                        int urlIndex = frameLink.indexOf("url=");
                        frameLink = frameLink.substring(urlIndex + 4);
                        if (frameLink.contains(RemoteConfigValues.getHostZing())) {
                            parseZigStream(frameLink);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Resets the playlist, playing playlist and episode indexes to 0, then splits serverEpisodes
     * into playlists of 100: 250 episodes give 100, 100 and 50, 200 give exactly two, and 80 give
     * one.
     */
    public final void rebuildPlaylists() {
        playlists.clear();
        playlistEpisodes.clear();
        playlistIndex = 0;
        playingPlaylist = 0;
        episodeIndex = 0;

        if (serverEpisodes.size() > 0) {
            // fullPlaylists counts complete groups of 100 and remainder the episodes left over.
            int fullPlaylists = serverEpisodes.size() / 100;
            int remainder = serverEpisodes.size() % 100;
            if (fullPlaylists > 0) {
                int index = 0;
                // index runs on across groups, so playlist n takes episodes (n-1)*100 up to n*100
                // - 1.
                for (int playlistNo = 1; playlistNo <= fullPlaylists; playlistNo++) {
                    SeriesInfo series = new SeriesInfo();
                    ArrayList<VideoRecord> episodes = new ArrayList<>();
                    while (index < playlistNo * 100) {
                        episodes.add(serverEpisodes.get(index));
                        index++;
                    }

                    if (episodes.size() > 0) {
                        series.setEpisodeArrayList(episodes);
                        // The name joins the episode resource string with the first and last
                        // episode names, such as "<episode> 1 - 100".
                        series.setName(getResources().getString(R.string.episode) + " " + episodes.get(0).getName() + " - " + episodes.get(episodes.size() - 1).getName());
                        playlists.add(series);
                    }
                }

                // A partial last group is added only when at least one complete group exists;
                // otherwise the else branch below covers the list.
                if (remainder > 0) {
                    SeriesInfo series = new SeriesInfo();
                    ArrayList<VideoRecord> episodes = new ArrayList<>();
                    while (index < serverEpisodes.size()) {
                        episodes.add(serverEpisodes.get(index));
                        index++;
                    }

                    if (episodes.size() > 0) {
                        series.setEpisodeArrayList(episodes);
                        series.setName(getResources().getString(R.string.episode) + " " + episodes.get(0).getName() + " - " + episodes.get(episodes.size() - 1).getName());
                        playlists.add(series);
                    }
                }
            } else {
                SeriesInfo series = new SeriesInfo();
                // Below 100 episodes the playlist is given serverEpisodes itself instead of a new
                // list.
                series.setEpisodeArrayList(serverEpisodes);
                series.setName(getResources().getString(R.string.episode) + " " + serverEpisodes.get(0).getName() + " - " + serverEpisodes.get(serverEpisodes.size() - 1).getName());
                playlists.add(series);
            }
        }

        // With a playlist present, the first one is shown and its first episode becomes current,
        // so currentEpisode is non-null for onLoadFinish.
        if (playlists.size() > 0) {
            playlistEpisodes.addAll(playlists.get(playlistIndex).getEpisodeArrayList());
            currentEpisode = playlistEpisodes.get(episodeIndex);
            if (playerActivity != null) {
                playerActivity.setEpisodeIndex(episodeIndex);
                playerActivity.setSeasonIndex(playlistIndex);
                // The player receives the same playlists and playlistEpisodes objects this
                // fragment keeps changing.
                playerActivity.setSeasons(playlists);
                playerActivity.setEpisodes(playlistEpisodes);
            }
            // With both indexes at 0, every rebuild marks "0-0" as watched.
            saveProgress();
        }

    }

    @Override
    public synchronized void loadLinks(String movieLink) {
        // Each resolve fills a map of its own, one at a time, so a cancelled one still running
        // never writes into the links of the next; a hoster link is kept for this episode only.
        streamLinks = new LinkedHashMap<>();
        externalLink = new LinkInfo("", VideoHost.NONE);
        try {
            // Offline, a toast is shown and both streamLinks and externalLink stay empty.
            if (AppUtils.isNetworkConnected(getActivity())) {
                // valueOf throws on an unknown type name, and the catch then leaves streamLinks
                // empty.
                AnimeType type = AnimeType.valueOf(animeVideo.getTypeAnime());
                switch (type) {
                    case A4U:
                        loadA4uLinks();
                        break;
                    case ATVN:
                        loadAtvnLinks();
                        break;
                    case VGTV:
                        loadVgtvLinks();
                        break;
                    case AH:
                        loadAhLinks();
                        break;
                    case AMET:
                        loadAmetLinks();
                        break;
                    case AVN:
                        loadAvnLinks();
                        break;
                    case AVS:
                        loadAvsLinks();
                        break;
                    default:
                        break;
                }
            } else {
                AppUtils.showToastResource(getActivity(), R.string.not_connection_internet);
            }
        } catch (Exception e) {
            AppUtils.logError("ERROR: " + e.toString());
        }
    }

    /**
     * Loads the stored watched marks first so the episode adapter gets them, runs the parser for
     * the anime's type, then builds playlists from the server it picked.
     */
    public final void parseEpisodes(String data) {
        try {
            loadHistory();
            // An unknown type name throws here, so no parser runs and rebuildPlaylists is skipped
            // as well.
            AnimeType type = AnimeType.valueOf(animeVideo.getTypeAnime());
            switch (type) {
                case A4U:
                    parseA4uServers(data);
                    break;
                case ATVN:
                    parseAtvnServers(data);
                    break;
                case VGTV:
                    parseVgtvServers(data);
                    break;
                case AH:
                    parseAhServers(data);
                    break;
                case AMET:
                    parseAmetServers(data);
                    break;
                case AVN:
                    parseAvnServers(data);
                    break;
                case AVS:
                    parseAvsServers(data);
                    break;
                default:
                    break;
            }
            // Runs even when a parser caught its own error, building from whatever serverEpisodes
            // holds.
            rebuildPlaylists();
        } catch (Exception e) {
            AppUtils.logError("ERROR:  " + e.toString());
        }
    }

    /**
     * Bound to the close button of the episode list; it only asks the player to close its drawer.
     */
    @OnClick(R.id.exo_close_list)
    public void closeEpisode() {
        if (playerActivity != null) {
            playerActivity.closeDrawer();
        }
    }

    /**
     * data is the movie page link, fetched here; each movie-part block becomes a server and its
     * episode anchors become episodes.
     */
    public final void parseA4uServers(String data) {
        try {
            servers.clear();
            serverEpisodes.clear();
            playlistEpisodes.clear();

            Element doc = HtmlFetcher.fetchDocument(data, AppConfig.userAgentHeaders, null);
            if (doc != null) {
                Elements elmServers = doc.select("div.serverlist div.movie-part");
                int largestServer = 0;
                int maxEp = 0;
                for (int i = 0; i < elmServers.size(); i++) {
                    ServerItem server = new ServerItem();
                    server.setName("#A4U" + i);
                    Elements elmEpisodes = elmServers.get(i).select("div.episodelist a");
                    ArrayList<VideoRecord> episodeList = new ArrayList<>();
                    for (Element elmEpisode : elmEpisodes) {
                        VideoRecord episode = new VideoRecord();
                        episode.setLink(elmEpisode.attr("href"));
                        // The word "Tập" is removed from the anchor text and the rest is kept as
                        // the name.
                        episode.setName(elmEpisode.text().replace("Tập", ""));
                        episodeList.add(episode);
                    }

                    // The strict comparison keeps the first of several blocks with the same
                    // largest count.
                    if (episodeList.size() > maxEp) {
                        maxEp = episodeList.size();
                        largestServer = i;
                    }

                    if (episodeList.size() > 0) {
                        server.setEpisodeList(episodeList);
                        servers.add(server);
                    }
                }

                // The size check keeps servers.get within range before the block with the most
                // episodes is selected.
                if (servers.size() > largestServer) {
                    serverIndex = largestServer;
                    serverEpisodes.addAll(servers.get(largestServer).getEpisodeList());
                }
            }
            AppUtils.logError("serverList: " + servers.size());

        } catch (Exception e) {
            AppUtils.logError("ERROR: " + e.toString());
        }
    }

    /**
     * The AH page has one episode list, so at most one server, "#AH0", is made and it is always
     * the selected one.
     */
    public final void parseAhServers(String data) {
        try {
            servers.clear();
            serverEpisodes.clear();
            playlistEpisodes.clear();

            Element doc = HtmlFetcher.fetchDocument(data, AppConfig.requestHeaders, null);
            Elements elmEpisodes = doc.select("#ah-container .ah-watch-film div.ah-wf-body ul li");
            ServerItem server = new ServerItem();
            server.setName("#AH0");
            ArrayList<VideoRecord> episodeList = new ArrayList<>();
            for (Element elmEp : elmEpisodes) {
                VideoRecord episode = new VideoRecord();
                // List items without an anchor are skipped.
                Element elmLink = elmEp.getElementsByTag("a").first();
                if (elmLink != null) {
                    String epLink = elmLink.attr("href");
                    String epName = elmLink.text();
                    episode.setLink(epLink);
                    episode.setName(epName);
                    episodeList.add(episode);
                }
            }

            if (episodeList.size() > 0) {
                server.setEpisodeList(episodeList);
                servers.add(server);
            }

            if (servers.size() > 0) {
                serverIndex = 0;
                serverEpisodes.addAll(servers.get(0).getEpisodeList());
            }
        } catch (Exception e) {
            AppUtils.logError("ERROR: " + e.toString());
        }
    }

    /**
     * Builds fresh adapters for each non-empty list and hides the empty sections, then offers to
     * resume when an episode is ready or reports a dead link when none is.
     */
    @Override
    public void onLoadFinish() {
        if (servers.size() > 0) {
            lnMainServer.setVisibility(View.VISIBLE);
            serverAdapter = new ServerAdapter(getActivity(), servers, this);
            // Highlights the server the parser chose.
            serverAdapter.setSelectedServer(serverIndex);
            rvServer.setAdapter(serverAdapter);
        } else {
            lnMainServer.setVisibility(View.GONE);
        }

        if (playlists.size() > 0) {
            lnMainPlaylist.setVisibility(View.VISIBLE);
            playlistAdapter = new PlaylistAdapter(getActivity(), playlists, this);
            rvPlaylist.setAdapter(playlistAdapter);
        } else {
            lnMainPlaylist.setVisibility(View.GONE);
        }

        if (playlistEpisodes.size() > 0) {
            lnMainEpisode.setVisibility(View.VISIBLE);
            // The episode adapter gets watchedHistory to show watched marks.
            episodeAdapter = new ChapterAdapter(getActivity(), playlistEpisodes, this, watchedHistory);
            rvEpisode.setAdapter(episodeAdapter);
        } else {
            lnMainEpisode.setVisibility(View.GONE);
        }

        pbLoadingEpisode.setVisibility(View.GONE);
        pbLoadingPlaylist.setVisibility(View.GONE);
        pbLoadingServer.setVisibility(View.GONE);

        // currentEpisode is set only by rebuildPlaylists finding a playlist, so null here means
        // the page yielded no episodes.
        if (currentEpisode != null) {
            showContinueDialog();
        } else if (playerActivity != null) {
            playerActivity.showLinkDeadDialog();
        }
    }

    /**
     * Reads the page's csrf-token meta first, then builds one server per svep item and stores the
     * token in every episode for the later post.
     */
    public final void parseAtvnServers(String data) {
        try {
            servers.clear();
            serverEpisodes.clear();
            playlistEpisodes.clear();
            Element doc = HtmlFetcher.fetchDocument(data, AppConfig.userAgentHeaders, null);
            String tokenCode = "";
            for (Element element : doc.getElementsByTag("meta")) {

                // Only the first csrf-token meta is used; without one the token stays an empty
                // string.
                if (element.attr("name").equals("csrf-token")) {
                    tokenCode = element.attr("content");
                    AppUtils.logError("TOKEN:  " + tokenCode);
                    break;
                }
            }
            Elements elmServers = doc.select("div.eplist ul.listep li.svep");
            int largestServer = 0;
            int maxEp = 0;
            for (int i = 0; i < elmServers.size(); i++) {
                ServerItem server = new ServerItem();
                server.setName("#ATVN" + i);
                Elements elmEpisodes = elmServers.get(i).select("a.tapphim");
                ArrayList<VideoRecord> episodeList = new ArrayList<>();
                for (Element elmEpisode : elmEpisodes) {
                    VideoRecord episode = new VideoRecord();
                    episode.setLink(elmEpisode.attr("href"));
                    episode.setName(elmEpisode.text());
                    // The anchor id minus "ep_" is the episode id; "ep_123" gives "123".
                    episode.setId(elmEpisode.attr("id").replace("ep_", ""));
                    episode.setKey(tokenCode);
                    episodeList.add(episode);
                }

                if (episodeList.size() > maxEp) {
                    maxEp = episodeList.size();
                    largestServer = i;
                }

                if (episodeList.size() > 0) {
                    server.setEpisodeList(episodeList);
                    servers.add(server);
                }
            }

            // The server with the most episodes is selected, the first one on a tie.
            if (servers.size() > 0) {
                serverIndex = largestServer;
                serverEpisodes.addAll(servers.get(largestServer).getEpisodeList());
            }
        } catch (Exception e) {
            AppUtils.logError("ERROR: " + e.toString());
        }
    }

    /**
     * Takes the episode id from the file name in each link, between the last "/" and ".html".
     */
    public final void parseAvnServers(String data) {
        try {
            servers.clear();
            serverEpisodes.clear();
            playlistEpisodes.clear();
            Element document = HtmlFetcher.fetchDocument(data, AppConfig.userAgentHeaders, null);
            Elements elmServers = document.select(".serverlist .movie-part");
            int largestServer = 0;
            int maxEp = 0;
            for (int i = 0; i < elmServers.size(); i++) {
                ServerItem server = new ServerItem();
                server.setName("#AVN" + i);
                Elements elmEpisodes = elmServers.get(i).select(".episodelist .ep");
                ArrayList<VideoRecord> episodeList = new ArrayList<>();
                for (Element elmEpisode : elmEpisodes) {
                    VideoRecord episode = new VideoRecord();
                    String epLink = elmEpisode.attr("href");
                    String title = elmEpisode.text();

                    // For "/phim/ten/12345.html" the id is "12345"; a link without ".html" makes
                    // substring throw and the empty catch ends the parse.
                    String anivnid = epLink.substring(epLink.lastIndexOf("/") + 1, epLink.indexOf(".html"));
                    episode.setLink(epLink);
                    episode.setName(title);
                    episode.setId(anivnid);
                    episodeList.add(episode);
                }

                if (episodeList.size() > maxEp) {
                    maxEp = episodeList.size();
                    largestServer = i;
                }

                if (episodeList.size() > 0) {
                    server.setEpisodeList(episodeList);
                    servers.add(server);
                }
            }

            // The server with the most episodes is selected and its list copied into
            // serverEpisodes.
            if (servers.size() > 0) {
                serverIndex = largestServer;
                serverEpisodes.addAll(servers.get(serverIndex).getEpisodeList());
            }

        } catch (Exception e) {
        }

    }

    /**
     * Builds servers from the server list and keeps each episode's data-id and data-hash as id and
     * key for loadAvsLinks.
     */
    public final void parseAvsServers(String data) {
        try {
            servers.clear();
            serverEpisodes.clear();
            playlistEpisodes.clear();

            Element document = HtmlFetcher.fetchDocument(data, AppConfig.userAgentHeaders, null);
            Elements elmServers = document.select("#list-server .server");
            int largestServer = 0;
            int maxEp = 0;
            for (int i = 0; i < elmServers.size(); i++) {
                ServerItem server = new ServerItem();
                server.setName("#AVS" + i);
                Elements elmEpisodes = elmServers.get(i).select("ul.list-episode li.episode");
                ArrayList<VideoRecord> episodeList = new ArrayList<>();
                for (Element elm : elmEpisodes) {
                    // Items without an anchor are skipped.
                    Element elmTag = elm.select("a").first();
                    if (elmTag != null) {
                        VideoRecord episode = new VideoRecord();
                        String epLink = elmTag.attr("href");
                        String epName = elmTag.text();
                        String id = elmTag.attr("data-id");
                        String key = elmTag.attr("data-hash");
                        episode.setLink(epLink);
                        episode.setName(epName);
                        episode.setId(id);
                        episode.setKey(key);
                        episodeList.add(episode);
                    }
                }
                if (episodeList.size() > maxEp) {
                    maxEp = episodeList.size();
                    largestServer = i;
                }

                if (episodeList.size() > 0) {
                    server.setEpisodeList(episodeList);
                    servers.add(server);
                }
            }

            // Selects the server with the most episodes, the first one on a tie.
            if (servers.size() > 0) {
                serverIndex = largestServer;
                serverEpisodes.addAll(servers.get(largestServer).getEpisodeList());
            }
        } catch (Exception e) {
            AppUtils.logError("ERROR: " + e.toString());
        }

    }

    /**
     * Builds one server per episode block, preferring the block whose episode anchor carries the
     * class "current" and otherwise the block with the most episodes.
     */
    public final void parseVgtvServers(String data) {
        try {
            servers.clear();
            serverEpisodes.clear();
            playlistEpisodes.clear();

            Element document = HtmlFetcher.fetchDocument(data, AppConfig.userAgentHeaders, null);
            Elements elmServers = document.select("div.episodes div.ah-wf-le");
            int largestServer = 0;
            int maxEp = 0;
            int markedServer = -1;
            for (int i = 0; i < elmServers.size(); i++) {
                ServerItem server = new ServerItem();
                server.setName("#VGTV" + i);
                Elements elmEpisodes = elmServers.get(i).select("ul.list-episode li");
                ArrayList<VideoRecord> episodeList = new ArrayList<>();
                for (Element elmEpisode : elmEpisodes) {
                    Element elm = elmEpisode.selectFirst("a");
                    if (elm != null) {
                        VideoRecord episode = new VideoRecord();
                        String epLink = elm.attr("href");
                        // A link starting with "/" is joined to the configured host without that
                        // slash, so host "H/" and "/xem/1" give "H/xem/1".
                        if (epLink.startsWith("/")) {
                            epLink = RemoteConfigValues.getHostVgtv() + epLink.substring(1);
                        }
                        String epName = elm.text();
                        // The film id is taken from the movie link: "/xem-phim.html" is removed
                        // and the text after the last "-" is kept, so
                        // ".../ten-phim-123/xem-phim.html" gives "123".
                        String film = data.replace("/xem-phim.html", "");
                        String filmID = film.substring(film.lastIndexOf("-") + 1);

                        String epId = elm.attr("id");
                        String className = elm.attr("class");
                        if (AppUtils.isNotEmpty(className)) {
                            // If several blocks have a "current" anchor, the last one wins.
                            if (className.contains("current")) {
                                markedServer = i;
                            }
                        }
                        episode.setLink(epLink);
                        episode.setName(epName);
                        episode.setId(epId);
                        episode.setKey(filmID);
                        episodeList.add(episode);
                    }
                }

                if (episodeList.size() > maxEp) {
                    maxEp = episodeList.size();
                    largestServer = i;
                }

                if (episodeList.size() > 0) {
                    server.setEpisodeList(episodeList);
                    servers.add(server);
                }
            }
            // With no marked block the one with the most episodes is used.
            if (markedServer < 0) {
                markedServer = largestServer;
            }
            if (servers.size() > 0) {
                serverIndex = markedServer;
                serverEpisodes.addAll(servers.get(serverIndex).getEpisodeList());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Takes the saved start time once if a resume is pending, then hands streamLinks to the
     * player, turns to the hoster link when there are no direct links, or on the first empty
     * result moves to the next episode or, at the last one, to the next server.
     */
    @Override
    public void resolveAndPlay() {
        if (restorePending) {
            restorePending = false;
            resumeTime = watchRecord.getTime();
        } else {
            resumeTime = 0;
        }

        // Hoster links take priority over the fallback, and resolveExternalLink calls
        // loadQualities itself.
        if (streamLinks.size() <= 0) {
            if (externalLink.getLinkType() != VideoHost.NONE) {
                // Handle external hosters
                resolveExternalLink(externalLink.getPath());
                return;
            }
            // Try next episode or next server
            if (!fallbackTried) {
                fallbackTried = true;
                // From episode 5 of a 100-episode playlist the fallback plays episode 6; from
                // episode 99 it moves on to the next server.
                if (playlistEpisodes.size() - 1 > episodeIndex) {
                    episodeIndex++;
                    currentEpisode = playlistEpisodes.get(episodeIndex);
                    playEpisode(currentEpisode, episodeIndex);
                } else if (servers.size() - 1 > serverIndex) {
                    // Switching servers rebuilds the playlists, which resets the playlist and
                    // episode indexes to 0, and then plays the first episode of the new server.
                    serverIndex++;
                    serverEpisodes.clear();
                    serverEpisodes.addAll(servers.get(serverIndex).getEpisodeList());
                    serverAdapter.setSelectedServer(serverIndex);
                    serverAdapter.notifyDataSetChanged();
                    rebuildPlaylists();
                    playlistAdapter.setSelectedPlaylist(playlistIndex);
                    playlistAdapter.notifyDataSetChanged();
                    episodeAdapter.notifyDataSetChanged();
                    episodeIndex = 0;
                    currentEpisode = playlistEpisodes.get(episodeIndex);
                    playEpisode(currentEpisode, episodeIndex);
                } else if (playerActivity != null) {
                    // When no episode or server is left, the empty map still goes to the player.
                    playerActivity.loadQualities(streamLinks, resumeTime);
                }
            } else if (playerActivity != null) {
                playerActivity.loadQualities(streamLinks, resumeTime);
            }
        } else if (playerActivity != null) {
            playerActivity.loadQualities(streamLinks, resumeTime);
        }
    }

    /**
     * Fetches the page and stores the quoted value of each source: "..." match as a direct stream.
     */
    public final void parseZigStream(String url) {
        AppUtils.logError("parserZIG: " + url);
        try {
            String result = HttpClientManager.getInstance().getData(url,
                    AppConfig.userAgentHeaders, null);
            if (AppUtils.isEmpty(result)) {
                return;
            }
            // Greedy .+ stretches each match to the last quote on its line.
            Pattern pattern = Pattern.compile("(source: \")(.+)(\")");
            Matcher matcher = pattern.matcher(result);
            int matchIndex = 0;
            while (matcher.find()) {
                int size = matcher.groupCount();
                // groupCount() is 3 here, so groups 0 to 2 are read. Group 0 and group 1 begin
                // with "source", so only group 2, the quoted value, can pass the http or "//"
                // prefix checks below. The key counter matchIndex advances once per match, giving keys
                // "[720][0]", "[720][1]" and so on.
                for (int i = 0; i < size; i++) {
                    String source = matcher.group(i);
                    AppUtils.logError("src: " + source);
                    if (AppUtils.isNotEmpty(source)) {
                        if (source.startsWith("http") || source.startsWith("https")) {
                            streamLinks.put("[720][" + matchIndex + "]", source);
                        } else {
                            if (source.startsWith("//")) {
                                source = "https:" + source;
                                streamLinks.put("[720][" + matchIndex + "]", source);
                            }
                        }
                    }
                }
                matchIndex++;
            }
        } catch (Exception e) {
            AppUtils.logError("ERROR: " + e.toString());
        }
    }

    /**
     * Shows all three progress bars while LoadTask runs.
     */
    @Override
    public void onLoadStart() {
        pbLoadingEpisode.setVisibility(View.VISIBLE);
        pbLoadingPlaylist.setVisibility(View.VISIBLE);
        pbLoadingServer.setVisibility(View.VISIBLE);
    }

    /**
     * Registers this fragment with the player activity through setPlaylistListener, and keeps the
     * activity for later calls.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PlayerActivity) {
            playerActivity = (PlayerActivity) context;
            playerActivity.setPlaylistListener(this);
        }
    }

    public void releasePlayer() {

    }

    /**
     * With auto-play on, moves to the next episode of the playing playlist; after its last episode
     * nothing more plays.
     */
    @Override
    public void onVideoCompleted() {
        if (playerActivity != null && playerActivity.isAutoPlay()) {
            // A playlist browsed meanwhile gives way to the one playing.
            if (playlistIndex != playingPlaylist) onPlaylistSelected(playlists.get(playingPlaylist), playingPlaylist);
            if (playlistEpisodes != null && playlistEpisodes.size() > 0 && episodeIndex < playlistEpisodes.size() - 1) {
                int next = episodeIndex + 1;
                AppUtils.showToast(getActivity(), "Đang chuyển sang tập " + playlistEpisodes.get(next).getName());
                playEpisode(playlistEpisodes.get(next), next);
            }
        }
    }

    /**
     * Creates the database and all lists before starting LoadTask, so without arguments these
     * fields stay null and only the dead-link dialog is shown.
     */
    @Override
    public void initData() {
        Bundle bundle = getArguments();
        watchDb = new AnimeDatabase(getActivity());
        if (bundle != null) {
            animeVideo = (Movie) bundle.getSerializable("aniVideo");
            movieLink = bundle.getString("linkMovie");
            streamLinks = new LinkedHashMap<>();

            watchedHistory = new HashMap<>();
            servers = new ArrayList<>();
            serverEpisodes = new ArrayList<>();
            playlistEpisodes = new ArrayList<>();
            playlists = new ArrayList<>();

            // The recent record is read before loading so showContinueDialog has it when
            // onLoadFinish runs.
            watchRecord = watchDb.getRecentEpisode(movieLink);
            if (AppUtils.isNetworkConnected(getActivity())) {
                new LoadTask(this).execute(movieLink);
            } else {
                AppUtils.showToastResource(getActivity(), R.string.not_connection_internet);
            }
        } else if (playerActivity != null) {
            playerActivity.showLinkDeadDialog();
        }
    }

    @Override
    public void releaseViews() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_episode;
    }

    /**
     * Marks the current position once under the key "playlistIndex-episodeIndex", for example
     * "1-4", in both the database and watchedHistory, and refreshes the adapter's marks; an
     * existing mark is left as it is.
     */
    public void saveProgress() {
        if (animeVideo != null && animeVideo.getLink() != null) {
            if (!watchDb.hasChapterHistory(animeVideo.getLink(), playlistIndex + "-" + episodeIndex)) {
                watchDb.addChapterHistory(animeVideo.getLink(), playlistIndex + "-" + episodeIndex);
                watchedHistory.put(playlistIndex + "-" + episodeIndex, playlistIndex + "-" + episodeIndex);
                if (episodeAdapter != null) {
                    episodeAdapter.setWatched(watchedHistory);
                }
            }
        }
    }

    /**
     * Sets the three grids' column counts, the episode grid's from AppConfig and fixed counts for
     * playlists and servers, and turns off view caching and nested scrolling for each.
     */
    @Override
    public void setupViews(View view) {
        rvEpisode.setLayoutManager(new GridLayoutManager(getActivity(), AppConfig.episodeColumns));
        rvEpisode.setItemViewCacheSize(0);
        rvEpisode.setHasFixedSize(true);
        rvEpisode.setNestedScrollingEnabled(false);

        rvPlaylist.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rvPlaylist.setItemViewCacheSize(0);
        rvPlaylist.setHasFixedSize(true);
        rvPlaylist.setNestedScrollingEnabled(false);

        rvServer.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rvServer.setItemViewCacheSize(0);
        rvServer.setHasFixedSize(true);
        rvServer.setNestedScrollingEnabled(false);

    }

    /**
     * Builds domain + "/animet_net.js?v=" + everything after "url=" and reads the first JSON
     * source array in the reply with the given index.
     */
    public final void loadAnimetLinks(String url, int index) {
        try {
            String domain = RegexHelper.firstMatch(url, "https?:\\/\\/[^\\/]+");
            String key = RegexHelper.firstMatch(url, "(?<=url\\=).+");
            // The key takes the rest of the link after "url=", including any later parameters.
            String apiUrl = domain + "/animet_net.js?v=" + key;
            AppUtils.logError("HOST: " + domain);
            AppUtils.logError("KEY: " + key);
            AppUtils.logError("LINK: " + apiUrl);

            HashMap<String, String> headers = new HashMap<>();
            // The configured AMET host is sent as Referer.
            headers.put("Referer", RemoteConfigValues.getHostAmet());
            String data = HttpClientManager.getInstance().getData(apiUrl, headers, null);
            if (AppUtils.isNotEmpty(data)) {
                // Extract video URL from script
                Pattern pattern = Pattern.compile("(\\[\\{)(.+)(\\}\\])");
                Matcher matcher = pattern.matcher(data);
                if (matcher.find()) {
                    parseJsonSources(matcher.group(), index);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Starts a new episode from the beginning: updates the indexes, makes the shown playlist the
     * playing one, records it as watched, resets the player and starts a fresh resolve.
     */
    public final void playEpisode(VideoRecord episode, int index) {
        resumeTime = 0;
        episodeIndex = index;
        currentEpisode = episode;
        // The episode is taken to belong to the playlist currently shown, so that playlist becomes
        // the playing one.
        playingPlaylist = playlistIndex;
        episodeAdapter.setSelectedIndex(episodeIndex);
        episodeAdapter.setSelectedGroup(playlistIndex);
        episodeAdapter.notifyDataSetChanged();
        saveProgress();
        if (playerActivity != null) {
            playerActivity.resetPlayback();
            playerActivity.setEpisodeIndex(episodeIndex);
            playerActivity.closeDrawer();
        }
        // The pool executor lets this resolve run alongside other AsyncTasks instead of waiting
        // behind them on the default serial executor. An earlier resolve still running is
        // cancelled, so its links never reach the player.
        if (linkTask != null) linkTask.cancel(false);
        linkTask = new LinkResolveTask(this);
        linkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, episode.getLink());
    }

    /**
     * url is the movieLink that initData gave to LoadTask.
     */
    @Override
    public void loadInBackground(String url) {
        parseEpisodes(url);
    }

    /**
     * Picking the selected server again does nothing; another server refills serverEpisodes and
     * rebuilds playlists, which resets the indexes and currentEpisode without starting playback.
     */
    @Override
    public void onServerSelected(ServerItem serverItem, int index) {
        if (serverIndex != index) {
            serverIndex = index;
            serverEpisodes.clear();
            serverEpisodes.addAll(serverItem.getEpisodeList());
            serverAdapter.setSelectedServer(serverIndex);
            serverAdapter.notifyDataSetChanged();

            rebuildPlaylists();
            playlistAdapter.notifyDataSetChanged();
            episodeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds one server per server block and keeps each episode's data-id and data-ep as id and
     * key for loadAmetLinks.
     */
    public final void parseAmetServers(String data) {

        try {
            servers.clear();
            serverEpisodes.clear();
            playlistEpisodes.clear();

            Element doc = HtmlFetcher.fetchDocument(data, AppConfig.userAgentHeaders, null);
            Elements elmServers = doc.select("#list-server .server");
            int largestServer = 0;
            int maxEp = 0;
            int markedServer = -1;
            for (int i = 0; i < elmServers.size(); i++) {
                ServerItem server = new ServerItem();
                server.setName("#AMET" + i);
                Elements elmEpisodes = elmServers.get(i).select("ul.list-episode li.episode");
                ArrayList<VideoRecord> episodeList = new ArrayList<>();
                for (Element elmEpisode : elmEpisodes) {
                    Element aTag = elmEpisode.selectFirst("a");
                    if (aTag != null) {
                        VideoRecord episode = new VideoRecord();
                        String epName = aTag.text();
                        String epLink = aTag.attr("href");
                        String id = aTag.attr("data-id");
                        String key = aTag.attr("data-ep");
                        String className = aTag.attr("class");
                        if (AppUtils.isNotEmpty(className)) {
                            // A block whose episode anchor carries the class "active" is
                            // preferred; if several have one, the last wins.
                            if (className.contains("active")) {
                                markedServer = i;
                            }
                        }
                        episode.setLink(epLink);
                        episode.setName(epName);
                        episode.setId(id);
                        episode.setKey(key);
                        episodeList.add(episode);
                    }
                }

                if (episodeList.size() > maxEp) {
                    maxEp = episodeList.size();
                    largestServer = i;
                }

                if (episodeList.size() > 0) {
                    server.setEpisodeList(episodeList);
                    servers.add(server);
                }

            }

            // With no marked block the one with the most episodes is used.
            if (markedServer < 0) {
                markedServer = largestServer;
            }

            if (servers.size() > 0) {
                serverIndex = markedServer;
                serverEpisodes.addAll(servers.get(markedServer).getEpisodeList());
            }
        } catch (Exception e) {
            AppUtils.logError("ERROR: " + e.toString());
        }

    }

    /**
     * Posts the slug taken from the player link, then requests one piece per consecutive pair of
     * ids in the best quality the reply offers.
     */
    public final void parseSlugLinks(String url, String siteDomain, String playerKey, int index) {
        try {
            // playHost is the link before "#" and is sent as Referer; a link without "#" makes
            // substring throw and the catch ends the call.
            String playHost = url.substring(0, url.indexOf("#"));
            // The slug is everything after "slug=" to the end of the link.
            String id = url.substring(url.indexOf("slug=") + 5);
            AppUtils.logError("host: " + playHost);
            AppUtils.logError("id: " + id);
            AppUtils.logError("key: " + playerKey);
            AppUtils.logError("getLinkVideoSLUG: " + RemoteConfigValues.getLinkVideoSlug());

            if (AppUtils.isNotEmpty(id)) {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Referer", playHost);
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                HashMap<String, String> params = new HashMap<>();
                params.put("key", playerKey);
                params.put("type", "slug");
                params.put("value", id);
                String result = HttpClientManager.getInstance().postData(RemoteConfigValues.getLinkVideoSlug(),
                        headers, params);
                AppUtils.logError("result: " + result);
                if (AppUtils.isNotEmpty(result)) {
                    JSONObject jsonInfo = new JSONObject(result);

                    String streamHost = "";
                    List<String> ids = new ArrayList<>();
                    String sig;
                    // The stream host comes from servers.stream, or from the first redirect entry
                    // when that is empty.
                    streamHost = jsonInfo.getJSONObject("servers").getString("stream");
                    if (AppUtils.isEmpty(streamHost)) {
                        streamHost = jsonInfo.getJSONObject("servers").getJSONArray("redirect").getString(0);
                    }
                    // Only one quality block is used: fullhd if present, else hd, else sd.
                    if (jsonInfo.has("fullhd")) {
                        sig = jsonInfo.getJSONObject("fullhd").getString("sig");
                        String idv = jsonInfo.getJSONObject("fullhd").getString("id");
                        JSONArray idArrays = jsonInfo.getJSONObject("fullhd").getJSONArray("ids");
                        for (int i = 0; i < idArrays.length(); i++) {
                            ids.add(idArrays.getString(i));
                        }

                        if (ids.size() > 0) {
                            // Ids [a, b, c] give two requests, for a/b and b/c; every piece is
                            // stored under "[SLUG][index]", so the last one that succeeds is the
                            // one kept.
                            for (int i = 0; i < ids.size(); i++) {
                                if (i < ids.size() - 1) {
                                    String urlOrigin = "https://" + streamHost + "/html/" + sig + "/" + idv + "/" + ids.get(i) + "/" + ids.get(i + 1) + ".html" + "?domain=" + siteDomain;
                                    AppUtils.logError("urlOrigin: " + urlOrigin);
                                    handleSlugData(urlOrigin, index);
                                }

                            }
                        }
                    } else if (jsonInfo.has("hd")) {
                        sig = jsonInfo.getJSONObject("hd").getString("sig");
                        String idv = jsonInfo.getJSONObject("hd").getString("id");
                        JSONArray idArrays = jsonInfo.getJSONObject("hd").getJSONArray("ids");
                        for (int i = 0; i < idArrays.length(); i++) {
                            ids.add(idArrays.getString(i));
                        }

                        if (ids.size() > 0) {
                            for (int i = 0; i < ids.size(); i++) {
                                if (i < ids.size() - 1) {
                                    String urlOrigin = "https://" + streamHost + "/html/" + sig + "/" + idv + "/" + ids.get(i) + "/" + ids.get(i + 1) + ".html" + "?domain=" + siteDomain;
                                    AppUtils.logError("urlOrigin: " + urlOrigin);
                                    handleSlugData(urlOrigin, index);
                                }

                            }
                        }
                    } else if (jsonInfo.has("sd")) {
                        sig = jsonInfo.getJSONObject("sd").getString("sig");
                        String idv = jsonInfo.getJSONObject("sd").getString("id");
                        JSONArray idArrays = jsonInfo.getJSONObject("sd").getJSONArray("ids");
                        for (int i = 0; i < idArrays.length(); i++) {
                            ids.add(idArrays.getString(i));
                        }

                        if (ids.size() > 0) {
                            for (int i = 0; i < ids.size(); i++) {
                                if (i < ids.size() - 1) {
                                    String urlOrigin = "https://" + streamHost + "/html/" + sig + "/" + idv + "/" + ids.get(i) + "/" + ids.get(i + 1) + ".html" + "?domain=" + siteDomain;
                                    AppUtils.logError("urlOrigin: " + urlOrigin);
                                    handleSlugData(urlOrigin, index);
                                }

                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            AppUtils.logError("parserSLUG: " + e.toString());
        }
    }

    /**
     * Changes only the playlist shown; episodeIndex, playingPlaylist and playback stay as they are
     * until an episode is picked.
     */
    @Override
    public void onPlaylistSelected(SeriesInfo series, int index) {
        if (playlistIndex != index) {
            playlistIndex = index;
            playlistAdapter.setSelectedPlaylist(playlistIndex);
            playlistAdapter.notifyDataSetChanged();

            // Update episodes for selected playlist
            playlistEpisodes.clear();
            playlistEpisodes.addAll(series.getEpisodeArrayList());
            // The adapter is told which playlist index its rows belong to.
            episodeAdapter.setGroup(playlistIndex);
            episodeAdapter.notifyDataSetChanged();

            if (playerActivity != null) {
                playerActivity.setSeasonIndex(playlistIndex);
                playerActivity.setSeasons(playlists);
                playerActivity.setEpisodes(playlistEpisodes);
            }
        }
    }

    /**
     * Returns to the playing playlist if another is shown, then plays the next episode of it; at
     * the end of a playlist it shows a toast saying there is none and does not move into the
     * following playlist.
     */
    @Override
    public void playNextEpisode() {
        if (playlistIndex != playingPlaylist) onPlaylistSelected(playlists.get(playingPlaylist), playingPlaylist);
        if (playlistEpisodes != null && playlistEpisodes.size() > 0) {
            if (episodeIndex < playlistEpisodes.size() - 1) {
                int next = episodeIndex + 1;
                AppUtils.showToast(getActivity(), "Đang chuyển sang tập " + playlistEpisodes.get(next).getName());
                playEpisode(playlistEpisodes.get(next), next);
            } else {
                AppUtils.showToast(getActivity(), "Không có tập theo đâu bạn ơi !");
            }
        } else {
            AppUtils.showToast(getActivity(), "Không có tập theo đâu bạn ơi !");
        }
    }

    /**
     * Asks HtmlFetcher to read the hoster page and, when it reports success, adds each returned
     * link as "[OT][key]" and passes the map to the player with the current resumeTime; on failure
     * nothing is passed.
     */
    public final void resolveExternalLink(String hosterLink) {
        HtmlFetcher.loadParams(getActivity(), hosterLink,
                (loaded, linkMaps) -> {
                    if (loaded) {
                        if (linkMaps.size() > 0) {
                            for (String key : linkMaps.keySet()) {
                                String link = linkMaps.get(key);
                                streamLinks.put("[OT][" + key + "]", link);
                            }
                        }
                        if (playerActivity != null) {
                            playerActivity.loadQualities(streamLinks, resumeTime);
                        }
                    }
                });
    }

    @Override
    public void onItemSelected(VideoRecord episode, int index) {
        playEpisode(episode, index);
    }

    /**
     * Posts to one player's data URL, reads the "data" field, and handles it by player name:
     * p2pdrive as HLS, gphoto as a JSON source array, and any other through the iframe of the
     * fetched page.
     */
    public final void loadServerData(String server, String url) {
        try {
            String data = HttpClientManager.getInstance().postData(url, null, null);
            if (AppUtils.isEmpty(data)) {
                return;
            }
            JSONObject jsonInfo = new JSONObject(data);
            String playerData = jsonInfo.getString("data");
            AppUtils.logError("data: " + playerData);
            if (server.equals("p2pdrive")) {

                // A value with id= is used directly; otherwise its redirect target is used when
                // that carries id=; both add links with index 1.
                if (playerData.contains("id=")) {
                    addHlsLinks(RemoteConfigValues.getHostAh(), server, playerData, 1);
                } else {
                    String frameLink = HttpClientManager.getInstance().resolveRedirect(playerData);
                    if (frameLink.contains("id=")) {
                        addHlsLinks(RemoteConfigValues.getHostAh(), server, frameLink, 1);
                    }
                }

            } else {
                String result = HttpClientManager.getInstance().getData(playerData, null, null);
                if (server.equals("gphoto")) {
                    // Extract video URL from script
                    Pattern pattern = Pattern.compile("(\\[\\{)(.+)(\\}\\])");
                    Matcher matcher = pattern.matcher(result);
                    if (matcher.find()) {
                        parseJsonSources(matcher.group(), -1);
                    }
                } else {
                    // For other players only a known hoster in the iframe is kept, as
                    // externalLink, and streamLinks is not filled.
                    Document docs = Jsoup.parse(result);
                    Element eLink = docs.selectFirst("body iframe");
                    if (eLink != null && eLink.hasAttr("src")) {
                        String link = eLink.attr("src");
                        if (link.contains("ok.ru")) {
                            externalLink = new LinkInfo(link, VideoHost.OK);
                        } else if (link.contains("fembed")) {
                            externalLink = new LinkInfo(link, VideoHost.FEMBED);
                        } else if (link.contains("openload")) {
                            externalLink = new LinkInfo(link, VideoHost.OPENLOAD);
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logError("ERROR: " + e.toString());
        }
    }

    /**
     * Posts the form to one endpoint; an iframe reply is read by its src, any other reply as a
     * JSON source array with the given index.
     */
    public final void handleAmetResponse(String url, HashMap<String, String> headers, HashMap<String, String> params, int index) {
        try {
            String data = HttpClientManager.getInstance().postData(url, headers, params);
            AppUtils.logError("resBody: " + data);

            // A null reply throws here and is caught inside this method, so the caller still tries
            // its next endpoint.
            if (data.contains("iframe")) {
                AppUtils.logError("resBody: " + data);
                Document docs = Jsoup.parse(data);
                Element eLink = docs.selectFirst("iframe");
                if (eLink != null) {
                    String link = eLink.attr("src");
                    if (link.contains("url=")) {
                        loadAnimetLinks(link, index);
                    } else if (link.contains("id=")) {
                        // The text from "&nextlink" on is cut off because addHlsLinks takes
                        // everything after "id=" as the video id.
                        if (link.contains("&nextlink")) {
                            link = link.substring(0, link.indexOf("&nextlink"));
                        }
                        addHlsLinks(RemoteConfigValues.getHostAmet(), "HLS", link, index);
                    }
                }
            } else {
                // Extract video URL from script
                Pattern pattern = Pattern.compile("(\\[\\{)(.+)(\\}\\])");
                Matcher matcher = pattern.matcher(data);
                if (matcher.find()) {
                    parseJsonSources(matcher.group(), index);
                }
            }
        } catch (Exception e) {
            AppUtils.logError("handleDataAMET: " + e.toString());
        }
    }

    /**
     * Stores each file of a JSON source array under "[label][index]", or under the bare label when
     * index is negative; [{"file":"f","label":"720"}] with index 2 gives key "[720][2]".
     */
    public final void parseJsonSources(String jsonData, int index) {
        try {
            JSONArray jsonArray = new JSONArray(jsonData);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonSource = jsonArray.getJSONObject(i);
                // An entry missing file or label throws, ending the loop; entries stored before it
                // stay.
                String file = jsonSource.getString("file");
                String key = jsonSource.getString("label");
                AppUtils.logError("FILE: " + file);
                if (index >= 0) {
                    streamLinks.put("[" + key + "][" + index + "]", file);
                } else {
                    streamLinks.put(key, file);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Always adds the main playlist URL "[HLS][index]" before any request, so a failed lookup
     * still leaves one entry.
     */
    public final void addHlsLinks(String referer, String label, String frameLink, int index) {
        String domain = RegexHelper.firstMatch(frameLink, "https?:\\/\\/[^\\/]+");
        // The id is everything after "id=", so "...?id=abc" gives ".../hls/abc/abc.playlist.m3u8".
        String videoId = RegexHelper.firstMatch(frameLink, "(?<=id\\=).+");
        String fileM3U8 = domain + "/hls/" + videoId + "/" + videoId + ".playlist.m3u8";
        AppUtils.logError("FILE: " + fileM3U8);
        streamLinks.put("[HLS][" + index + "]", fileM3U8);
        try {
            String url = domain + "/vl/" + videoId;
            AppUtils.logError("URL: " + url);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Referer", referer);

            // The /vl reply maps server keys to objects; each object with an md5 adds its own
            // playlist under "[label][key][index]".
            String dataVl = HttpClientManager.getInstance().postData(url, headers, null);
            if (AppUtils.isNotEmpty(dataVl)) {
                JSONObject jsonSources = new JSONObject(dataVl);

                Iterator<String> iterator = jsonSources.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();

                    JSONObject jsonServer = jsonSources.getJSONObject(key);
                    if (jsonServer.has("md5")) {
                        String md5 = jsonServer.getString("md5");
                        String fileMd5 = domain + "/hls/" + md5 + "/" + md5 + ".playlist.m3u8";
                        AppUtils.logError("FILE: " + fileMd5);
                        streamLinks.put("[" + label + "][" + key + "][" + index + "]", fileMd5);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads the "url" field of one piece, Base64-decodes it as UTF-8 when it starts with "aHR",
     * and stores it as "[SLUG][index]" only if containsHttpUrl accepts it.
     */
    public final void handleSlugData(String url, int index) {
        try {
            String data = HttpClientManager.getInstance().getData(url, AppConfig.userAgentHeaders, null);
            if (AppUtils.isNotEmpty(data)) {
                JSONObject jsonInfo = new JSONObject(data);
                String file = jsonInfo.getString("url");
                if (file.startsWith("aHR")) {
                    byte[] bytes = Base64.decode(file, Base64.DEFAULT);
                    file = new String(bytes, "UTF-8");
                }
                AppUtils.logError("url: " + file);
                if (AppUtils.containsHttpUrl(file)) {
                    streamLinks.put("[SLUG][" + index + "]", file);
                }
            }
        } catch (Exception e) {

            AppUtils.logError("handleDataSlug: " + e.toString());
        }
    }
}
