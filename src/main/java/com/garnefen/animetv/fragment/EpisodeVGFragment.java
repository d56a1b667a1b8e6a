/*
 * Runs the episode drawer beside the player. It scrapes a series page for its seasons and series
 * id, fetches each season's episode list from JSON endpoints, shows both in grids, and resolves
 * the chosen episode's video sources for PlayerActivity. initArguments must run first: it builds
 * the shared collections and reads the recent-watch record, then loadInBackground fills seasons
 * and seriesId, loadEpisodes fills episodes, and onEpisodesLoaded uses restoreSelection to decide
 * whether to offer resuming. The episodes list and watchedMap are single instances given to
 * MovieChapterAdapter, so the class clears and refills them in place rather than replacing them.
 * seasonIndex is the season being browsed, while playingSeason and episodeIndex track what plays;
 * playEpisode aligns them, marks the episode watched and starts a LinkResolveTask, processUrlVideo
 * fills qualityLinks from the episode at episodeIndex, and onResolveFinish hands them to the
 * player.
 */
package com.garnefen.animetv.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.customize.FontTextView;
import com.garnefen.animetv.watching.PlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import unnamed.AdUtils;
import unnamed.AnimeItem;
import unnamed.AnimeType;
import unnamed.AnimeDatabase;
import unnamed.AppUtils;
import unnamed.BaseFragment;
import unnamed.MovieChapterAdapter;
import unnamed.HttpClientManager;
import unnamed.InitTask;
import unnamed.LinkResolveTask;
import unnamed.LoadSeasonEpisodesTask;
import unnamed.Movie;
import unnamed.SeasonSelectListener;
import unnamed.OnLoadListener;
import unnamed.SeasonEpisodesListener;
import unnamed.DrawerLoadListener;
import unnamed.PlaybackListener;
import unnamed.SeasonAdapter;
import unnamed.RemoteConfigValues;
import unnamed.WatchedEpisode;

/**
 * Implements each loader, season, chapter and playback callback itself, so every task and adapter
 * it creates is handed this fragment.
 */
public class EpisodeVGFragment extends BaseFragment implements OnLoadListener, SeasonSelectListener, SeasonEpisodesListener, DrawerLoadListener, PlaybackListener, MovieChapterAdapter.ChapterClickListener {
    /**
     * Season grid adapter; it is built once in onLoadFinish over seasons and is only reselected
     * and notified after that.
     */
    public SeasonAdapter playlistAdapter;
    /**
     * Built by whichever of onEpisodesLoaded, LoadEpisodesTask or ShowEpisodesTask gets there
     * first, over the shared episodes list and watchedMap; later paths only notify it.
     */
    public MovieChapterAdapter episodeAdapter;
    @BindView(R.id.rvPlaylist)    public RecyclerView rvPlaylist;
    @BindView(R.id.rvEpisode)    public RecyclerView rvEpisode;
    @BindView(R.id.pbLoadingPlaylist)  public ProgressBar pbLoadingPlaylist;
    @BindView(R.id.pbLoadingEpisode)   public ProgressBar pbLoadingEpisode;
    @BindView(R.id.lnMainPlaylist)	public LinearLayout lnMainPlaylist;

    /**
     * Series page URL from the arguments. loadInBackground and loadEpisodes scrape it, and it is
     * sent as Referer for the season and series-wide episode requests.
     */
    public String linkMovie;
    /**
     * Position in episodes of the selected or playing episode. processUrlVideo reads
     * episodes.get(episodeIndex), so it must be in range whenever a link is resolved.
     */
    public int episodeIndex = 0;
    /**
     * Index into seasons of the season whose episodes are shown. It stays 0 when the series has no
     * seasons, and loadEpisodes then falls back to the series-wide list.
     */
    public int seasonIndex = 0;
    /**
     * Series item from the arguments. Its link keys the chapter history, and when no episode list
     * can be found it becomes the single episode.
     */
    public Movie aniVideo;
    /**
     * Start offset passed to PlayerActivity.loadQualities. onResolveFinish sets it to the saved
     * time once after a resume choice, and to 0 otherwise.
     */
    public long resumePosition=0;
    public Movie currentEpisode;
    /**
     * Most recent watch record for linkMovie, or null when there is none. getPlaylist and getEp
     * are read as a season index and an episode index.
     */
    public WatchedEpisode watchedEpisode;
    public AnimeDatabase database;
    /**
     * Keys and values are both "season-episode" strings such as "1-4", as written by saveProgress.
     */
    public HashMap<String, String> watchedMap;//lưu lịch sử các chapter đã xem
    /**
     * seriesId comes from the data-id of the first div.container that has one, and fills the #ID
     * and #SEASON URL templates; episodeId is set only by the single-episode fallback in
     * loadEpisodes.
     */
    public  String seriesId, episodeId;
    /**
     * Maps a label to a source URL, for example "[HLS][720]". The LinkedHashMap keeps the order in
     * which the sources arrived, and playEpisode clears it before each resolve.
     */
    public LinkedHashMap<String, String> qualityLinks;
    /**
     * The list episodeAdapter displays; this class does not reassign it after initArguments, only
     * clears and refills it.
     */
    public ArrayList<Movie> episodes;
    /**
     * Seasons scraped from the series page. Each AnimeItem caches its episode list once it is
     * loaded, and LoadEpisodesTask, ShowEpisodesTask and showPlayingSeason reuse that cache.
     */
    public ArrayList<AnimeItem> seasons;
    /**
     * Null unless the host activity is a PlayerActivity; each player call in this class is guarded
     * by a null check.
     */
    public PlayerActivity playerActivity;
    public boolean advancedOnce = false;//tự động next tập sau nếu ko có quality nào
    /**
     * Set when the user accepts resuming; onResolveFinish reads it and clears it.
     */
    public boolean resumeFromHistory = false;
    /**
     * The season of the episode playing; next and auto-next go back to it when another season is
     * being browsed.
     */
    public int playingSeason = 0;

    @Override
    public void setupViews() {

    }

    /**
     * Cleared and refilled rather than replaced, keeping the same instance that MovieChapterAdapter is
     * given. With no aniVideo link it ends up empty.
     */
    public final void loadWatchedHistory(){
        // Needs watchedMap and database, which initArguments creates before calling this.
        watchedMap.clear();
        if(aniVideo!=null && aniVideo.getLink()!=null){
            watchedMap.putAll(database.getChapterHistory(aniVideo.getLink()));
        }
        AppUtils.logError("SIZE_HISTORY: "+ watchedMap.size());
    }

    /***
     * Tải 1lịst 1 mùa của bộ phim: the given season's episodes are appended to the given list.
     */
    public final void loadSeasonEpisodes(int season, ArrayList<Movie> episodes){
        try{
            HashMap<String, String> headers=  new HashMap<>();
            // Sent as an AJAX-style request with the series page as Referer; the no-season branch
            // of loadEpisodes builds the same headers.
            headers.put("X-Requested-With" , "XMLHttpRequest");
            headers.put("Referer", linkMovie);
            // season must be below seasons.size(); otherwise the exception is swallowed and
            // nothing is added. Any network or JSON failure likewise leaves episodes holding what
            // was parsed so far.
            String url=  RemoteConfigValues.getEpisodeVg().replace("#ID", seasons.get(season).getId());
            String dataLinks= HttpClientManager.getInstance().getData(url, headers, null);
            if(!AppUtils.isEmpty(dataLinks)) {
                JSONObject jSon = new JSONObject(dataLinks);
                // Without a data array nothing is added and the season's cache stays unset, so the
                // next visit to that season fetches it again.
                if (jSon.has("data")) {
                    JSONArray array = jSon.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject joItem = array.getJSONObject(i);
                        Movie episode = new Movie();
                        episode.setId(joItem.getString("id"));
                        String name=  joItem.getString("full_name");
                        try{
                            // Worked example: "Tập 12 - End" keeps "Tập 12 ", dropping the
                            // non-digits leaves "12", and valueOf also turns "012" into "12". With
                            // no digits, valueOf throws and the name stays the text before the
                            // dash.
                            if(name.contains("-")){
                                name =  name.split("-")[0];
                            }
                            Integer num = Integer.valueOf(name.replaceAll("[\\D]", ""));
                            name= num+"";
                        }catch ( Exception e){
                        }
                        episode.setName(name);
                        String link =  joItem.getString("link");
                        // A site-relative link such as "/a/b" gets the configured host prepended;
                        // absolute links pass through unchanged.
                        if(link.startsWith("/")){
                            link= RemoteConfigValues.getHostVg()+link;
                        }
                        episode.setLink(link);
                        episode.setTypeAnime(AnimeType.AVG.name());
                        episodes.add(episode);
                    }
                    // Caches a copy so that later clearing of episodes does not empty the cache.
                    // The copy holds the whole target list, which every caller passes in empty.
                    seasons.get(season).setEpisodes(new ArrayList<>(episodes));
                }
            }
        }catch (Exception e){

        }

    }

    /***
     * Tải 1 lịst tất cả các mùa của bộ phim
     */
    @Override
    public void loadInBackground(String link){
        try {
            AppUtils.logError("LINK: "+ linkMovie);
            // Cleared first so a repeated load does not duplicate seasons. If an exception occurs,
            // the seasons added before it are kept.
            this.seasons.clear();
            // Jsoup fetches and parses the page on the calling thread, so this must run off the
            // main thread.
            Document documentDetail = Jsoup.connect(this.linkMovie).get();
            if (documentDetail != null) {
                try{
                    ArrayList<Element>  divContainers = documentDetail.select("div.container");
                    if(divContainers!=null){
                        for(Element element: divContainers){
                            // The first div.container carrying data-id supplies seriesId, which
                            // loadEpisodes and processUrlVideo use.
                            if(element.hasAttr("data-id")){
                                this.seriesId = element.attr("data-id");
                                break;
                            }
                        }
                    }
                }catch (Exception e){
                    AppUtils.logError("ERROR: "+ e.toString());
                }

                // Each season item supplies an id and an episode range. For example, name "Phần 1"
                // with data-begin 1 and data-end 12 shows as "Phần 1 [1-12]"; items without a name
                // element are added unnamed.
                ArrayList<Element> items = documentDetail.select(".season-list .season-item");
                if (items.size() > 0) {
                    for (Element element : items) {
                        AnimeItem season = new AnimeItem();
                        String id = element.attr("data-id");
                        String begin = element.attr("data-begin");
                        String end = element.attr("data-end");
                        season.setId(id);
                        Element eName = element.select(".season-item-name").first();
                        if(eName!=null){
                            season.setName( eName.text() +" ["+begin +"-"+ end +"]");
                        }
                        this.seasons.add(season);
                    }
                }
            }
        }catch (Exception e){
            AppUtils.logError("ERROR: "+ e.toString());
        }

    }

    @Override
    public void onLoadStart() {
        this.pbLoadingPlaylist.setVisibility(View.VISIBLE);
        this.pbLoadingEpisode.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResolveStart() {

    }


    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if(context instanceof PlayerActivity) {
            this.playerActivity = (PlayerActivity)context;
            // Hands the player this fragment as its playlist listener; with any other host,
            // playerActivity stays null.
            this.playerActivity.setPlaylistListener(this);
        }
    }

    public void onLoadFinished() {
    }

    public void onLoadCancelled() {
    }

    @Override
    public void processUrlVideo(final String url) {
        try {
            // When offline it returns at once, and qualityLinks keeps what it held, which after
            // playEpisode is nothing.
            if (!AppUtils.isNetworkConnected(getActivity())) {
                return;
            }
            String  responseVideo= HttpClientManager.getInstance().getData(url, null,  null);
            if(!AppUtils.isEmpty(responseVideo)) {
                Document videoPage = Jsoup.parse(responseVideo);
                if (videoPage != null) {
                    // The episode page may carry its own data-id, which replaces seriesId; if it
                    // does not, the value from loadInBackground stays.
                    ArrayList<Element>  divContainers = videoPage.select("div.container");
                    if(divContainers!=null){
                        for(Element element: divContainers){
                            if(element.hasAttr("data-id")){
                                this.seriesId = element.attr("data-id");
                                break;
                            }
                        }
                    }
                }
            }
            // With no series id from this page or an earlier load, no sources are requested and
            // qualityLinks stays empty. onResolveFinish treats that as an episode with no
            // qualities.
            if(AppUtils.isNotEmpty(this.seriesId)) {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("X-Requested-With", "XMLHttpRequest");
                // Needs episodeIndex within episodes; otherwise get throws, the outer catch
                // swallows it, and qualityLinks stays empty.
                headers.put("Referer", this.episodes.get(this.episodeIndex).getLink());
                // The URL is the template with #SEASON replaced by seriesId, followed directly by
                // the episode id.
                String videoUrl = RemoteConfigValues.getLinkVideoVg().replace("#SEASON", this.seriesId) + this.episodes.get(this.episodeIndex).getId();
                String jsonSources = HttpClientManager.getInstance().getData(videoUrl, headers,  null);
                if(AppUtils.isNotEmpty(jsonSources)){
                    JSONObject jsonReply= new JSONObject(jsonSources);
                    if(jsonReply.has("sources")){
                        JSONObject sources=  jsonReply.getJSONObject("sources");
                        Iterator<String> iterator = sources.keys();
                        while (iterator.hasNext()) {
                            String jsonKey = iterator.next();
                            Object jsonValue = sources.get(jsonKey);
                            // Only array-valued keys are read. Each entry yields a label built
                            // from the upper-cased key and its quality; a repeated label
                            // overwrites the earlier src, and a malformed entry is skipped without
                            // dropping the others.
                            if (jsonValue instanceof JSONArray) {
                                JSONArray jarraySource = sources.getJSONArray(jsonKey);
                                for (int i = 0; i < jarraySource.length(); i++) {
                                    try {
                                        JSONObject joSource = jarraySource.getJSONObject(i);
                                        String src = joSource.getString("src");
                                        String  quality=  joSource.getString("quality");
                                        this.qualityLinks.put("[" + jsonKey.toUpperCase() + "][" + quality + "]", src);
                                    }catch (Exception e){
                                        AppUtils.logError("Exception: "+e.toString());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public static EpisodeVGFragment newInstance(Movie aniVideo, String linkMovie) {
        // Packs the arguments that initArguments reads back under the same keys.
        EpisodeVGFragment fragment=   new EpisodeVGFragment();
        Bundle bundle= new Bundle();
        bundle.putSerializable("aniVideo", aniVideo);
        bundle.putString("linkMovie", linkMovie);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_episode_vg;
    }

    @Override
    public void setupRecyclerViews(final View view) {
        // Episodes use five columns and seasons two. Both grids keep no off-screen view cache and
        // have nested scrolling turned off.
        this.rvEpisode.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        this.rvEpisode.setItemViewCacheSize(0);
        this.rvEpisode.setHasFixedSize(true);
        this.rvEpisode.setNestedScrollingEnabled(false);

        this.rvPlaylist.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        this.rvPlaylist.setItemViewCacheSize(0);
        this.rvPlaylist.setHasFixedSize(true);
        this.rvPlaylist.setNestedScrollingEnabled(false);
    }

    @OnClick({R.id.exo_close_list})
    public void closeEpisode() {
        if (this.playerActivity != null) {
            this.playerActivity.closeDrawer();
        }
    }

    /**
     * Fills episodes through three fallbacks: the season at seasonIndex; else the series-wide list
     * by seriesId when the page had no seasons; else the page's data-episode-id, with aniVideo
     * itself as the only episode. It then selects episode 0, informs the player and records it as
     * watched; if nothing is found, currentEpisode is left as it was.
     */
    @Override
    public void  loadEpisodes() {
        try {
            this.episodes.clear();
            if(seasons.size()>seasonIndex) {
             loadSeasonEpisodes(seasonIndex, episodes);
            } else if(!AppUtils.isEmpty(seriesId)) {//ko co mùa
                HashMap<String, String> headers = new HashMap<>();
                headers.put("X-Requested-With", "XMLHttpRequest");
                headers.put("Referer", linkMovie);
                // Parses the same way as loadSeasonEpisodes, but caches nothing, because there is
                // no season to hold the list.
                String url = RemoteConfigValues.getEpisodeNoSeasonVg().replace("#ID", seriesId);
                String dataLinks = HttpClientManager.getInstance().getData(url, headers, null);
                if (!AppUtils.isEmpty(dataLinks)) {
                    JSONObject jSon = new JSONObject(dataLinks);
                    if (jSon.has("data")) {
                        JSONArray array = jSon.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject joItem = array.getJSONObject(i);
                            Movie episode = new Movie();
                            episode.setId(joItem.getString("id"));
                            String name = joItem.getString("full_name");
                            try {
                                if (name.contains("-")) {
                                    name = name.split("-")[0];
                                }
                                Integer num = Integer.valueOf(name.replaceAll("[\\D]", ""));
                                name = num + "";
                            } catch (Exception e) {
                            }
                            episode.setName(name);
                            String link = joItem.getString("link");
                            if (link.startsWith("/")) {
                                link = RemoteConfigValues.getHostVg() + link;
                            }
                            episode.setLink(link);
                            episode.setTypeAnime(AnimeType.AVG.name());
                            episodes.add(episode);
                        }
                    }
                }
            }
            //phim ko có tập thì lấy tập từ trang phim
            if( episodes.size()<=0) {
                String dataLinks = HttpClientManager.getInstance().getData(linkMovie, null, null);
                if (!AppUtils.isEmpty(dataLinks)) {
                    Document documentDetail = Jsoup.parse(dataLinks);
                    if (documentDetail != null) {
                        ArrayList<Element> divContainers = documentDetail.select("div.container");
                        if (divContainers != null) {
                            for (Element element : divContainers) {
                                if (element.hasAttr("data-episode-id")) {
                                    this.episodeId = element.attr("data-episode-id");
                                    // aniVideo is reused and given the page's episode id so that
                                    // processUrlVideo can request its sources.
                                    aniVideo.setId( this.episodeId);
                                    aniVideo.setTypeAnime(AnimeType.AVG.name());
                                    episodes.add(aniVideo);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logError("Exception: "+ e.toString());
        }
        if(episodes.size()>0){
            // Always starts at the first episode; restoreSelection applies any saved position
            // afterwards.
            episodeIndex =  0;
            this.currentEpisode= episodes.get(episodeIndex);
            //update playactivity
            if(playerActivity!=null){
                playerActivity.setEpisodeIndex(episodeIndex);
                playerActivity.setSeasonIndex(seasonIndex);
                playerActivity.setVgEpisodes(episodes);
            }
            // Marks "seasonIndex-0" as watched right away, before the user chooses whether to
            // resume.
            saveProgress();
        }
    }

    @Override
    public void onLoadFinish() {
        // Resets to the first season and reselects it in the season adapter, which is built only
        // once; LoadSeasonEpisodesTask is then started.
        seasonIndex= 0;
        //init data
        pbLoadingPlaylist.setVisibility(View.GONE);
        pbLoadingEpisode.setVisibility(View.GONE);
        if(playlistAdapter==null){
            playlistAdapter=  new SeasonAdapter(getActivity(), seasons, this);
            rvPlaylist.setAdapter(playlistAdapter);
        }
        playlistAdapter.setSelectedSeason(seasonIndex);
        playlistAdapter.notifyDataSetChanged();
        new LoadSeasonEpisodesTask(this).execute();
    }


    @Override
    public void showEpisodeLoading() {
        pbLoadingEpisode.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEpisodesLoaded() {
        //init  episodes
        pbLoadingEpisode.setVisibility(View.GONE);
        // The adapter gets the shared episodes and watchedMap instances, so later clears and
        // refills appear through notifyDataSetChanged.
        if(episodeAdapter==null){
            episodeAdapter=   new MovieChapterAdapter(getActivity(), episodes, this, watchedMap);
            rvEpisode.setAdapter(episodeAdapter);
        }
        episodeAdapter.setSelectedPosition(episodeIndex);
        episodeAdapter.setSeason(seasonIndex);
        episodeAdapter.setSelectedSeason(seasonIndex);
        episodeAdapter.notifyDataSetChanged();
        // The season row is hidden for a series without seasons.
        if(seasons.size()>0){
            lnMainPlaylist.setVisibility(View.VISIBLE);
        }else{
            lnMainPlaylist.setVisibility(View.GONE);
        }
        // A null currentEpisode here means loadEpisodes found nothing, so the player shows its
        // dead-link dialog instead of a link being resolved.
        if(currentEpisode!=null){
            restoreSelection();
        }else{
            if(playerActivity!=null)playerActivity.showLinkDeadDialog();
        }

    }

    /**
     * Khôi phục phần tập phim đang xem
     */
    public void restoreSelection(){
        if(watchedEpisode!=null){
            // The saved season counts only when it indexes seasons. Example: saved season 2 and
            // episode 5, with three seasons loaded, takes this branch.
            if(seasons.size()>0 && watchedEpisode.getPlaylist() >= 0 && watchedEpisode.getPlaylist() < seasons.size()){
                // The season is not fetched yet, so the indices are set and LoadEpisodesTask loads
                // it and offers the resume itself.
                if(seasons.get(watchedEpisode.getPlaylist()).getEpisodes()==null){//load json
                    seasonIndex=  watchedEpisode.getPlaylist();
                    episodeIndex=  watchedEpisode.getEp();
                    new EpisodeVGFragment.LoadEpisodesTask().execute();
                }else{
                    // For a cached season, the saved episode is offered only when it is in range;
                    // otherwise the first episode chosen by loadEpisodes plays.
                    if(watchedEpisode.getEp()>= 0 && watchedEpisode.getEp() < seasons.get(watchedEpisode.getPlaylist()).getEpisodes().size()&& seasons.get(watchedEpisode.getPlaylist()).getEpisodes().size()>0){
                        currentEpisode=  seasons.get(watchedEpisode.getPlaylist()).getEpisodes().get(watchedEpisode.getEp());
                        showContinueDialog();
                    }else{
                        new LinkResolveTask(this).execute(currentEpisode.getLink());
                    }
                }
            }else if(watchedEpisode.getEp()>=0 && watchedEpisode.getEp()<episodes.size() && episodes.size()>0){
                currentEpisode=  episodes.get(watchedEpisode.getEp());
                // The saved season does not fit: the episode is the shown season's.
                watchedEpisode.setPlaylist(seasonIndex);
                showContinueDialog();
            }else{
                // Neither the saved season nor the saved episode fits, so the first episode plays.
                new LinkResolveTask(this).execute(currentEpisode.getLink());
            }
        }else{
            //khong co co lich su
            new LinkResolveTask(this).execute(this.currentEpisode.getLink());
        }
    }

    /**
     * Asks whether to resume currentEpisode at the saved time. It needs watchedEpisode and
     * currentEpisode set, which each caller ensures.
     */
    public final void showContinueDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setContentView(R.layout.dialog_episode_recent);
        TextView tvWatch =  dialog.findViewById(R.id.tvWatch);
        TextView tvCancel=   dialog.findViewById(R.id.tvCancel);
        FontTextView tvContent =  dialog.findViewById(R.id.tvContent);
        // The message asks whether to continue this episode from the saved time, which is
        // formatted from watchedEpisode.getTime() cast to int.
        tvContent.setText(Html.fromHtml("Bạn đang xem dở <font color='red'>tập "+currentEpisode.getName()+"</font> tại vị trí <font color='#2ad227'>"+ AppUtils.formatDuration((int) watchedEpisode.getTime()) +"</font>. Bạn có muốn xem tiếp không?"));

        tvWatch.setOnClickListener(v -> {
                dialog.dismiss();
                // resumeFromHistory makes onResolveFinish resume once at watchedEpisode.getTime().
                // The indices come from the history record so the adapters and PlayerActivity
                // point at the saved episode.
                database.removeRecentEpisode(watchedEpisode.getLink());
                resumeFromHistory=true;
                //update lai episode
                seasonIndex=  watchedEpisode.getPlaylist();
                playingSeason= seasonIndex;
                episodeIndex=  watchedEpisode.getEp();
                if(playlistAdapter!=null){
                    playlistAdapter.setSelectedSeason(seasonIndex);
                    playlistAdapter.notifyDataSetChanged();
                }
                if( episodeAdapter!=null){
                    episodeAdapter.setSelectedPosition(episodeIndex);
                    episodeAdapter.setSeason(seasonIndex);
                    episodeAdapter.setSelectedSeason(seasonIndex);
                    episodeAdapter.notifyDataSetChanged();
                }
                if( playerActivity!=null){
                    playerActivity.setEpisodeIndex(episodeIndex);
                    playerActivity.setSeasonIndex(seasonIndex);
                    playerActivity.setVgEpisodes(episodes);
                }
                // Resolves the saved link rather than currentEpisode's link.
                new LinkResolveTask(this).execute(watchedEpisode.getLink());
        });
        tvCancel.setOnClickListener(v -> {
                dialog.dismiss();
                // Cancel plays the selected episode from position 0, since resumeFromHistory stays
                // false; processUrlVideo reads that episode at episodeIndex.
                playingSeason= seasonIndex;
                episodeIndex=  watchedEpisode.getEp();
                new LinkResolveTask(this).execute(currentEpisode.getLink());
        });

        dialog.show();
    }

    /**
     * Loads the season at seasonIndex, from its cache or the network, into the shared list, then
     * either offers the saved episode or falls back to season 0. It is started only from
     * restoreSelection with watchedEpisode set, so the history reads below need no null check.
     */
    public class LoadEpisodesTask extends AsyncTask<Void, Void, Void> {
        public LoadEpisodesTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            pbLoadingEpisode.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                episodes.clear();
                // An out-of-range seasonIndex leaves the list empty, which leads to the season 0
                // fallback below.
                if(seasons.size()>seasonIndex) {
                    if(seasons.get(seasonIndex).getEpisodes()!=null && seasons.get(seasonIndex).getEpisodes().size()>0){
                        episodes.addAll(seasons.get(seasonIndex).getEpisodes());
                    }else{
                        loadSeasonEpisodes(seasonIndex, episodes);
                    }
                }
            } catch (Exception e) {
                AppUtils.logError("Exception: "+ e.toString());
            }
            return null;
        }

        @Override
        public void onPostExecute(final Void result) {
            super.onPostExecute(result);
            pbLoadingEpisode.setVisibility(View.GONE);

            if( episodeAdapter==null){
                episodeAdapter=   new MovieChapterAdapter(getActivity(), episodes, EpisodeVGFragment.this, watchedMap);
                rvEpisode.setAdapter(episodeAdapter);
            }else{
                episodeAdapter.notifyDataSetChanged();
            }
            // Example: with 12 episodes loaded and saved episode 5, episode index 5 is offered in
            // the dialog.
            if(EpisodeVGFragment.this.episodes.size()>watchedEpisode.getEp() && watchedEpisode.getEp()>=0){
                EpisodeVGFragment.this.currentEpisode=   EpisodeVGFragment.this.episodes.get(watchedEpisode.getEp());
                showContinueDialog();
            }else{
                try {
                    // Goes back to season 0 and its cached list. If season 0 has no cache, addAll
                    // throws, the catch skips the adapter update, and the previous currentEpisode
                    // still plays.
                    seasonIndex= 0;
                    if(playlistAdapter!=null){
                        playlistAdapter.setSelectedSeason(seasonIndex);
                        playlistAdapter.notifyDataSetChanged();
                    }
                    episodeIndex=  0;
                    episodes.clear();
                    episodes.addAll(seasons.get(seasonIndex).getEpisodes());
                    if( episodeAdapter!=null){
                        episodeAdapter.setSelectedPosition(episodeIndex);
                        episodeAdapter.setSeason(seasonIndex);
                        episodeAdapter.setSelectedSeason(seasonIndex);
                        episodeAdapter.notifyDataSetChanged();
                    }
                }catch (Exception e){

                }
                // currentEpisode here is still the one loadEpisodes chose.
                new LinkResolveTask(EpisodeVGFragment.this).execute(EpisodeVGFragment.this.currentEpisode.getLink());
            }

        }
    }

    /**
     * Reads the selected season's episodes into a list of its own on the worker; the shown list
     * is refilled on the main thread, and only while that season is still the one selected, so a
     * later tap wins. It only shows the list and warns when it is empty; playback is left
     * untouched.
     */
    public class ShowEpisodesTask extends AsyncTask<Void, Void, Void> {
        /**
         * Captured when the task is created, which is right after onSeasonSelected sets
         * seasonIndex.
         */
        public int season = seasonIndex;
        /**
         * Loaded apart from the shown list, so the worker never touches what the adapter displays.
         */
        public ArrayList<Movie> found = new ArrayList<>();

        public ShowEpisodesTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            EpisodeVGFragment.this.pbLoadingEpisode.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                 if(seasons.size()>season) {
                    if(seasons.get(season).getEpisodes()!=null && seasons.get(season).getEpisodes().size()>0){
                        found.addAll(seasons.get(season).getEpisodes());
                    }else{
                        loadSeasonEpisodes(season, found);
                    }
                }
            } catch (Exception e) {
                AppUtils.logError("Exception: "+ e.toString());
            }
            return null;
        }

        @Override
        public void onPostExecute(final Void result) {
            super.onPostExecute(result);
            // A stale result: tapping season 1 and then season 2 leaves this task's season 1
            // unequal to seasonIndex 2, so it is dropped, and the newer task hides the spinner
            // when it finishes.
            if (season != seasonIndex) return;
            episodes.clear();
            episodes.addAll(found);
            if( episodeAdapter==null){
                episodeAdapter=   new MovieChapterAdapter(getActivity(), episodes, EpisodeVGFragment.this, watchedMap);
                rvEpisode.setAdapter(episodeAdapter);
            }else{
                episodeAdapter.notifyDataSetChanged();
            }

            pbLoadingEpisode.setVisibility(View.GONE);
            if (EpisodeVGFragment.this.episodes.size() <= 0) {
                AppUtils.showToast(getActivity(), "Không tìm thấy video nào trong playlist này");
            }
        }
    }

    @Override
    public void onSeasonSelected(AnimeItem season, int position) {
        try{
            // Tapping the season already shown does nothing. Browsing changes only seasonIndex;
            // playingSeason and episodeIndex keep pointing at what plays.
            if (seasonIndex != position) {
                seasonIndex= position;
                playlistAdapter.setSelectedSeason(seasonIndex);
                playlistAdapter.notifyDataSetChanged();
                episodes.clear();
                episodeAdapter.notifyDataSetChanged();
                 // The thread pool lets this run in parallel instead of queuing behind tasks on
                 // AsyncTask's default serial executor.
                 new ShowEpisodesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }catch (Exception e){

        }
    }


    @Override
    public void onResolveFinish() {
        pbLoadingEpisode.setVisibility(View.GONE);
        if(resumeFromHistory) {
            resumeFromHistory= false;
            resumePosition= watchedEpisode.getTime();
        }else{
            resumePosition=0;
        }
        // Nothing in this class resets advancedOnce, so the auto-skip happens once per fragment.
        // Example: episode 3 of 10 with no sources plays episode 4, and if that one has none
        // either, the empty map is passed on; at the last episode the empty map goes straight to
        // the player.
        if(qualityLinks.size()<=0 && !advancedOnce) {//tự động next tập sau nếu ko có quality nào
            advancedOnce= true;
            if(episodes.size()-1 > episodeIndex) {
                episodeIndex++;
                currentEpisode=  episodes.get(episodeIndex);
                playEpisode(episodes.get(episodeIndex), episodeIndex);
            }else{
                if (this.playerActivity != null) {
                    this.playerActivity.loadQualities(qualityLinks, resumePosition);
                }
            }
        }else{
            if (this.playerActivity != null) {
                this.playerActivity.loadQualities(qualityLinks, resumePosition);
            }
        }
    }


    @Override
    public void onChapterClick(Movie episode, int position) {
        // A tap plays that position of the browsed season, which makes it the playing season.
        playEpisode(episode, position);
    }

    /**
     * Xem tập của mùa khác
     */
    public final void playEpisode(Movie episode, int position) {
        AdUtils.countAdsAndShowInterstitial(getActivity());
        // Cleared because processUrlVideo only adds entries; otherwise the previous episode's
        // sources would still be offered.
        qualityLinks.clear();
        episodeIndex=  position;
        // The browsed season becomes the playing one, which showPlayingSeason later returns to.
        playingSeason= seasonIndex;
        currentEpisode=  episode;
        if(episodeAdapter!=null){
            episodeAdapter.setSelectedPosition(position);
            episodeAdapter.setSelectedSeason(seasonIndex);
            episodeAdapter.setSeason(seasonIndex);
            episodeAdapter.notifyDataSetChanged();
        }
        //luu lich su
        saveProgress();

        if(playerActivity!=null) {
            // The player is reset and given the new indices and list before the link resolves.
            playerActivity.resetPlayback();
            playerActivity.setSeasonIndex(seasonIndex);
            playerActivity.setEpisodeIndex(episodeIndex);
            playerActivity.setVgEpisodes(episodes);
            playerActivity.closeDrawer();
        }
        new LinkResolveTask(this).execute(episode.getLink());
    }

    public  void  saveProgress() {
        //lưu chapter đang xem
        if(aniVideo!=null && aniVideo.getLink()!=null){
            // The key is "season-episode", so season 1 episode 4 gives "1-4". An existing key is
            // not written again, so the database and watchedMap each get one entry per episode.
            if(!database.hasChapterHistory(aniVideo.getLink(), this.seasonIndex+"-"+episodeIndex)){//chua xem
                database.addChapterHistory(aniVideo.getLink(), this.seasonIndex+"-"+episodeIndex);
                watchedMap.put(this.seasonIndex+"-"+episodeIndex, this.seasonIndex+"-"+episodeIndex);
                if(episodeAdapter!=null){
                    episodeAdapter.setWatched(watchedMap);
                }
            }
        }

    }

    public void onLoadError(final String msg) {
    }


    /**
     * Before next or auto-next: while another season is browsed, the list goes back to the
     * playing season's (cached when it was loaded), so the next episode and its history key are
     * that season's.
     */
    public final void showPlayingSeason() {
        // Example: while season 0 episode 5 plays and season 2 is browsed, season 0's list is
        // restored, so next plays index 6 of season 0. Without a cached list for playingSeason,
        // the browsed list stays; playEpisode, when it follows, notifies the adapter.
        if (seasonIndex != playingSeason && seasons.size() > playingSeason && seasons.get(playingSeason).getEpisodes() != null) {
            seasonIndex = playingSeason;
            playlistAdapter.setSelectedSeason(seasonIndex);
            playlistAdapter.notifyDataSetChanged();
            episodes.clear();
            episodes.addAll(seasons.get(seasonIndex).getEpisodes());
        }
    }

    @Override
    public void onVideoCompleted() {
        showPlayingSeason();
        // Does nothing at the last episode, unlike playNextEpisode, which shows a toast.
        if(episodeIndex < episodes.size()-1) {
            episodeIndex++;
            currentEpisode=  episodes.get(episodeIndex);
            AppUtils.showToast(getActivity(), "Đang chuyển sang tập "+ currentEpisode.getName());
            playEpisode(currentEpisode, episodeIndex);
        }
    }

    @Override
    public void playNextEpisode() {
        showPlayingSeason();
        // With an empty list, size()-1 is -1, so this does not advance.
        if(episodeIndex < episodes.size()-1) {
            episodeIndex++;
            currentEpisode=  episodes.get(episodeIndex);
            AppUtils.showToast(getActivity(), "Đang chuyển sang tập "+ currentEpisode.getName());
            playEpisode(currentEpisode, episodeIndex);
        }else{
            AppUtils.showToast(getActivity(), "Không có tập theo đâu bạn ơi !");
        }
    }

    @Override
    public void initArguments() {
        // The database is opened even when there are no arguments.
        this.database = new AnimeDatabase(getActivity());
        Bundle bundle =  getArguments();
        if(bundle!=null){
            this.aniVideo=  (Movie) bundle.getSerializable("aniVideo");
            this.linkMovie=  bundle.getString("linkMovie");
            // The collections exist only when arguments do, and every later step dereferences
            // them.
            watchedMap= new HashMap<>();
            qualityLinks =   new LinkedHashMap<>();
            seasons =  new ArrayList<>();
            episodes=  new ArrayList<>();
            qualityLinks =  new LinkedHashMap<>();
            //lay tap phim trong lich su xem
            watchedEpisode =  database.getRecentEpisode(this.linkMovie);
            //load lich su
            loadWatchedHistory();
            // Everything above is built before InitTask starts the load chain; when offline, only
            // a toast is shown and nothing loads.
            if (AppUtils.isNetworkConnected(getActivity())) {
                new InitTask(this).execute();
            }else{
                AppUtils.showToastResource(getActivity(),R.string.not_connection_internet);
            }
        }else{
            // Without arguments there is nothing to play; the dead-link dialog shows only if a
            // PlayerActivity host is already attached.
            if(playerActivity!=null) playerActivity.showLinkDeadDialog();
        }

    }

}
