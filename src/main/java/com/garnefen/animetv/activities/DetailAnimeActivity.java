/*
 * Shows the detail screen for one anime passed in the launching Intent, scraping its metadata,
 * watch link, episode list and related titles from the source that the movie's type names.
 * initData shows placeholders, reads the favorite state and starts DetailLoadTask. The task's
 * background step picks one loadDetailFrom method by AnimeType, and that method writes the shared
 * fields: texts, watchLink, episodes, currentEpisodeIndex and relatedMovies. onPostExecute then
 * copies those fields into the views on the UI thread. Tapping an episode sets watchLink and
 * reruns the same task for that episode's link, and genre text is rebuilt by applyCategoryLinks so
 * each genre opens a category listing.
 */
package com.garnefen.animetv.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.garnefen.animetv.adapter.MovieAdapter;
import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.customize.FontTextView;
import com.facebook.ads.NativeAdLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import unnamed.AnimeItem;
import unnamed.HttpClientManager;
import unnamed.UserAgentProvider;
import unnamed.HtmlFetcher;
import unnamed.CategoryAdapter;
import unnamed.ItemClickListener;
import unnamed.Movie;
import unnamed.AnimeType;
import unnamed.AnimeDatabase;
import unnamed.VideoRecord;
import unnamed.AdUtils;
import unnamed.InterstitialAdManager;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.RemoteConfigValues;
import unnamed.CategoryClickListener;

/**
 * The activity handles its own button taps through onClick and item taps from both adapters
 * through the onItemClick overloads, so the adapters call back into this instance.
 */
public class DetailAnimeActivity extends BaseActivity implements View.OnClickListener, ItemClickListener,
        CategoryClickListener {
    @BindView(R.id.lnAdsBanner)
    public LinearLayout lnAdsBanner;
    @BindView(R.id.frameAds)
    public FrameLayout frameAds;
    @BindView(R.id.ivBack)
    public ImageView ivBack;
    @BindView(R.id.ivFavorite)
    public ImageView ivFavorite;
    @BindView(R.id.ivPlay)
    public ImageView ivPlay;
    @BindView(R.id.imgMovie)
    public ImageView imgMovie;
    @BindView(R.id.bgMovie)
    public ImageView bgMovie;
    @BindView(R.id.rvRelated)
    public RecyclerView rvRelated;

    @BindView(R.id.titleVideo)
    public FontTextView titleVideo;
    @BindView(R.id.tvCategory)
    public FontTextView tvCategory;
    @BindView(R.id.tvYear)
    public FontTextView tvYear;
    @BindView(R.id.tvTotalChap)
    public FontTextView tvTotalChap;

    @BindView(R.id.tvContent)
    public FontTextView tvContent;
    @BindView(R.id.pbLoading)
    public ProgressBar pbLoading;
    @BindView(R.id.lnRelated)
    public LinearLayout lnRelated;
    @BindView(R.id.ivComment)
    public ImageView ivComment;
    @BindView(R.id.tvMore)
    public FontTextView tvMore;
    /**
     * False means the collapsed description, which onClick sets to four lines; each tvMore tap
     * flips it.
     */
    public boolean isExpanded = false;

    /**
     * The item read from the "video" extra. Its type picks the parser, and its link is the key for
     * history and favorites.
     */
    public Movie movie;
    /**
     * categories is plain genre text. categoryHtml holds the same genres as markup with anchor
     * tags, and applyCategoryLinks needs both to make the genres clickable.
     */
    public String categories;
    public String categoryHtml;
    /**
     * Text fields start as the "updating" string and are overwritten only by what a parser finds;
     * the views read them only in onPostExecute.
     */
    public String description;
    public String duration;
    public String releaseYear;
    /**
     * Starts as the movie name; some parsers replace it with the heading found on the page.
     */
    public String title;
    /**
     * URL handed to the player. It stays null when no parser sets it, and onPostExecute shows the
     * play button only when it contains an http URL.
     */
    public String watchLink;

    /**
     * Mirrors whether the database holds this movie's link as a favorite; each favorite tap flips
     * it.
     */
    public boolean isFavorite;
    public AnimeDatabase animeDatabase;
    /**
     * Filled only by the AVN, AVS and AZIG parsers, and shown in the grid only when non-empty.
     */
    public ArrayList<Movie> relatedMovies;
    public MovieAdapter relatedAdapter;

    @BindView(R.id.scrollMain)
    public NestedScrollView scrollMain;

    @BindView(R.id.rvEpisode)
    public RecyclerView rvEpisode;
    @BindView(R.id.lnEpisode)
    public LinearLayout lnEpisode;
    /**
     * Parsers add episodes only while the list is empty, so a reload for another episode keeps the
     * list as first built.
     */
    public ArrayList<VideoRecord> episodes;
    public CategoryAdapter episodeAdapter;
    /**
     * Position of the highlighted episode. A parser sets it from the entry marked active or
     * current, and onItemClick sets it from a tap; it stays 0 when nothing is marked.
     */
    public int currentEpisodeIndex;

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail_anime;
    }

    /**
     * Container that AdUtils.loadNativeAd fills when related titles exist.
     */
    @BindView(R.id.native_ad_container)
    public NativeAdLayout native_ad_container;



    @Override
    public void preSetup() {

    }

    @Override
    public void initListeners() {
        // All five buttons route to the single onClick below, which tells them apart by comparing
        // the view itself.
        ivFavorite.setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        ivComment.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvMore.setOnClickListener(this);
    }

    /**
     * Opens the comment screen with the movie's link and name as the "url" and "title" extras;
     * movie must be non-null.
     */
    public final void openComments() {
        Intent intent = new Intent(DetailAnimeActivity.this, CommentAnimeActivity.class);
        intent.putExtra("url", movie.getLink());
        intent.putExtra("title", movie.getName());
        startActivity(intent);
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    @Override
    public void onClick(View v) {
        // Only one branch runs per tap, matched by view identity.
        if (v == ivPlay) {
            // Records history before opening the player: an existing entry gets its date
            // refreshed, a new one is stored with its creation time, both as the current epoch
            // milliseconds turned into a string.
            if (animeDatabase.isInHistory(movie.getLink())) {
                animeDatabase.updateHistoryDate(movie.getLink(), System.currentTimeMillis() + "");
            } else {
                movie.setDateCreate(System.currentTimeMillis() + "");
                animeDatabase.addHistory(movie);
            }
            // Passes watchLink rather than the movie's own link, so after an episode tap the
            // player gets that episode's URL.
            AppUtils.openPlayer(this, movie, watchLink);
        } else if (v == ivFavorite) {
            // The flag is flipped first, then the database and icon follow it, so the flag and the
            // stored favorite agree after each tap; removal is keyed by link.
            isFavorite = !isFavorite;
            if (isFavorite) {
                animeDatabase.addFavorite(movie);
                ivFavorite.setImageResource(R.drawable.i_btn_love_selected);
                AppUtils.showToast(this, "Đã thêm vào danh sách ưa thích");
            } else {
                animeDatabase.removeFavorite(movie.getLink());
                ivFavorite.setImageResource(R.drawable.i_btn_love);
                AppUtils.showToast(this, "Xóa anime này khỏi mục ưa thích");
            }
        } else if (v == ivComment) {
            openComments();
        } else if (v == tvMore) {
            isExpanded = !isExpanded;
            if (isExpanded) {
                // 1000 lines acts as no practical limit for the expanded text; collapsing returns
                // to four lines and swaps the underlined label back.
                tvContent.setMaxLines(1000);
                tvMore.setText(R.string.small_tab_underline);
            } else {
                tvContent.setMaxLines(4);
                tvMore.setText(R.string.more_tab_underline);
            }
        } else if (v == ivBack) {
            finish();
            // The second pair of animations is used when leaving, while forward navigation in this
            // class uses enter and exit.
            overridePendingTransition(R.anim.enter_2, R.anim.exit_2);
        }
    }

    @Override
    public void setupViews() {
        // Three-column grid for related titles. Nested scrolling is off so the outer
        // NestedScrollView scrolls the whole page, grid included.
        rvRelated.setLayoutManager(new GridLayoutManager(this, 3));
        rvRelated.setItemViewCacheSize(0);
        rvRelated.setHasFixedSize(true);
        rvRelated.setNestedScrollingEnabled(false);

        // Horizontal strip of episodes, configured like the grid.
        rvEpisode.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvEpisode.setItemViewCacheSize(0);
        rvEpisode.setHasFixedSize(true);
        rvEpisode.setNestedScrollingEnabled(false);

        // Shows the banner ad and starts loading an interstitial; category clicks later call
        // countAdsAndShowInterstitial.
        AdUtils.showAd(this, lnAdsBanner);
        InterstitialAdManager.getInstance(this).loadInterstitialAd();
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        // When the "video" extra is missing, movie is null and the whole loading block below is
        // skipped, leaving every placeholder in place.
        movie = (Movie) getIntent().getSerializableExtra("video");
        animeDatabase = new AnimeDatabase(this);
        relatedMovies = new ArrayList<>();
        episodes = new ArrayList<>();

        // Views and fields both start at the "updating" string, so any value a parser does not
        // find still shows that text after onPostExecute.
        tvCategory.setText(R.string.updating);
        tvYear.setText(R.string.updating);
        tvTotalChap.setText(R.string.updating);
        tvContent.setText(R.string.updating);

        releaseYear = getResources().getString(R.string.updating);
        categories = getResources().getString(R.string.updating);
        duration = getResources().getString(R.string.updating);
        description = getResources().getString(R.string.updating);

        // Play, progress, related and episode sections stay hidden until onPostExecute decides
        // from the parsed data.
        ivPlay.setVisibility(View.GONE);
        pbLoading.setVisibility(View.GONE);
        lnRelated.setVisibility(View.GONE);
        lnEpisode.setVisibility(View.GONE);

        if (movie != null) {
            title = movie.getName();
            titleVideo.setText(movie.getName());
            if (!AppUtils.isEmpty(movie.getImage())) {
                AppUtils.loadImage(this, movie.getImage(), imgMovie);
                AppUtils.loadImage(this, movie.getImage(), bgMovie);
            } else {
                imgMovie.setImageResource(R.drawable.img_default);
                bgMovie.setImageResource(R.drawable.img_default);
            }
            // The icon and isFavorite are set from the database so the first tap in onClick flips
            // the right state.
            if (animeDatabase.isFavorite(movie.getLink())) {
                ivFavorite.setImageResource(R.drawable.i_btn_love_selected);
                isFavorite = true;
            } else {
                ivFavorite.setImageResource(R.drawable.i_btn_love);
                isFavorite = false;
            }

            // Loading starts only when the network is up; otherwise a toast appears, the play
            // button stays hidden and no task runs.
            if (AppUtils.isNetworkConnected(DetailAnimeActivity.this)) {
                new DetailLoadTask().execute(movie.getLink());
            } else {
                AppUtils.showToastResource(this, R.string.not_connection_internet);
            }
        }

        // Lets the scroll view itself take focus before any child such as the RecyclerViews.
        scrollMain.setFocusableInTouchMode(true);
        scrollMain.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
    }

    /**
     * Runs on the task's background thread and writes only fields. It fetches with
     * AppConfig.requestHeaders, unlike the other parsers, which use userAgentHeaders. Any
     * exception is logged, and fields set before the failure keep their new values.
     */
    public final void loadDetailFromAh(String urlMovie) {
        try {
            if (AppUtils.isNetworkConnected(DetailAnimeActivity.this)) {
                Element document = HtmlFetcher.fetchDocument(urlMovie, AppConfig.requestHeaders, null);

                // Only the first match of each selector is used; a missing element leaves the
                // field unchanged.
                Element lnkWatchOne = document.select("a.button-one").first();
                if (lnkWatchOne != null) {
                    watchLink = lnkWatchOne.attr("href");
                }

                Element aElement = document.select("div.ah-pif-fcontent p").first();
                if (aElement != null) {
                    description = aElement.text();
                }

                aElement = document.select("div.ah-pif-fname a").first();
                if (aElement != null) {
                    title = aElement.text();
                }

                // Each detail row is tested against three labels in turn, so one row could set
                // more than one field.
                ArrayList<Element> detailItems = document.select("div.ah-pif-fdetails ul li");
                for (int i = 0; i < detailItems.size(); i++) {
                    String text = detailItems.get(i).text();

                    if (!AppUtils.isEmpty(text) && text.contains("Năm phát hành")) {
                        // The label and every colon are removed, and the rest is kept untrimmed: a
                        // row "<label>: X" becomes " X" with its leading space.
                        releaseYear = text.replace("Năm phát hành", "").replace(":", "");
                    }

                    if (!AppUtils.isEmpty(text) && text.contains("Thời lượng")) {
                        duration = text.replace("Thời lượng", "").replace(":", "");
                    }

                    // The genre row is read link by link. Anchors A and B give categories "A, B, "
                    // and categoryHtml "<a ...>A</a>, <a ...>B</a>, ", each with a trailing
                    // separator.
                    if (!AppUtils.isEmpty(text) && text.contains("Thể loại")) {
                        ArrayList<Element> anchors = detailItems.get(i).select("a");

                        StringBuilder names = new StringBuilder();
                        StringBuilder namesHtml = new StringBuilder();
                        for (Element anchor : anchors) {
                            names.append(anchor.text());
                            names.append(", ");

                            namesHtml.append(anchor.outerHtml());
                            namesHtml.append(", ");
                        }

                        categories = names.toString();
                        categoryHtml = namesHtml.toString();
                    }
                }

                // The episode list is built only on the first load, so reloads after an episode
                // tap keep it and do not move currentEpisodeIndex.
                if (episodes.size() <= 0) {
                    ArrayList<Element> elements = document.select("#ah-pif div.ah-pif-relation a");
                    if (elements.size() > 0) {
                        for (int i = 0; i < elements.size(); i++) {
                            Element a = elements.get(i);
                            // Hrefs here are taken as relative: href "x" becomes host + "/phim/x".
                            String link = RemoteConfigValues.getHostAh() + "/phim/" + a.attr("href");
                            String tenVideo = a.text();
                            // The class must equal "active" exactly; an anchor whose class holds
                            // more than that word is not taken as current.
                            if (a.hasAttr("class") && a.attr("class").equals("active")) {
                                currentEpisodeIndex = i;
                            }

                            VideoRecord videoRecord = new VideoRecord();
                            videoRecord.setName(tenVideo);
                            videoRecord.setLink(link);
                            episodes.add(videoRecord);
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logError("Error: " + e.toString());
        }
    }

    /**
     * Every lookup is scoped to the main content element, and when that element is missing no
     * field changes.
     */
    public final void loadDetailFromAmet(String urlMovie) {
        try {
            if (AppUtils.isNetworkConnected(DetailAnimeActivity.this)) {
                Element document = HtmlFetcher.fetchDocument(urlMovie, AppConfig.userAgentHeaders, null);
                Element content = document.select("div.TpRwCont main").first();
                if (content != null) {
                    Element lnkWatchOne = content.select("div.Image a.watch_button_more").first();
                    if (lnkWatchOne != null) {
                        watchLink = lnkWatchOne.attr("href");
                    }


                    // Only the label followed by a colon is removed, so "label: X" leaves " X".
                    // categoryHtml keeps the anchors for applyCategoryLinks.
                    ArrayList<Element> infoItems = content.select("div#MvTb-Info ul.InfoList li.AAIco-adjust");
                    for (Element e : infoItems) {
                        String text = e.text();
                        if (text.contains("Thể loại")) {
                            categoryHtml = e.html().replace("Thể loại:", "");
                            categories = text.replace("Thể loại:", "");
                        }
                        if (text.contains("Thời lượng")) {
                            duration = text.replace("Thời lượng:", "");
                        }
                    }

                    // Unlike the AH parser, a missing description or date resets the field to
                    // "updating" instead of keeping the earlier value, which matters when a reload
                    // follows an episode tap.
                    Element aElement = content.select("div.Description").first();
                    if (aElement != null) {
                        description = aElement.text();
                    } else {
                        description = getResources().getString(R.string.updating);
                    }

                    aElement = content.select("footer p.Info span.Date").first();
                    if (aElement != null) {
                        releaseYear = aElement.text();
                    } else {
                        releaseYear = getResources().getString(R.string.updating);
                    }

                    // Season anchors become episodes with their href used as-is.
                    if (episodes.size() <= 0) {
                        ArrayList<Element> elements = content.select("div.SeasonList a");
                        if (elements.size() > 0) {
                            for (int i = 0; i < elements.size(); i++) {
                                Element a = elements.get(i);
                                String link = a.attr("href");
                                String tenVideo = a.text();
                                if (a.hasAttr("class") && a.attr("class").equals("active")) {
                                    currentEpisodeIndex = i;
                                }

                                VideoRecord videoRecord = new VideoRecord();
                                videoRecord.setName(tenVideo);
                                videoRecord.setLink(link);
                                episodes.add(videoRecord);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logError("ERROR:  " + e.toString());
        }
    }

    /**
     * Any exception here is dropped without logging, and fields keep whatever was set before it.
     */
    public final void loadDetailFromAtvn(String urlMovie) {
        try {
            if (AppUtils.isNetworkConnected(DetailAnimeActivity.this)) {
                Element document = HtmlFetcher.fetchDocument(urlMovie, AppConfig.userAgentHeaders, null);

                Element lnkWatchOne = document.select("a.play-now").first();
                if (lnkWatchOne != null) {
                    watchLink = lnkWatchOne.attr("href");
                }

                Element aElement = document.select("div.content p").first();
                if (aElement != null) {
                    description = aElement.text();
                }

                aElement = document.select("div.div-more-info div.name .name-vi").first();
                if (aElement != null) {
                    title = aElement.text();
                }

                // Labels include the colon in the replacement, so the colon disappears together
                // with the label. The row with the second label fills duration, which tvTotalChap
                // shows.
                ArrayList<Element> detailItems = document.select("div.div-more-info ul.more-info li");
                for (int i = 0; i < detailItems.size(); i++) {
                    String text = detailItems.get(i).text();

                    if (!AppUtils.isEmpty(text) && text.contains("Năm phát sóng")) {
                        releaseYear = text.replace("Năm phát sóng:", "");
                    }

                    if (!AppUtils.isEmpty(text) && text.contains("Số tập")) {
                        duration = text.replace("Số tập:", "");
                    }

                    if (!AppUtils.isEmpty(text) && text.contains("Thể loại")) {
                        categories = text.replace("Thể loại:", "");
                        // Genre markup comes from the row's inner HTML minus the label, with the
                        // anchors kept.
                        categoryHtml = detailItems.get(i).html().replace("Thể loại:", "");
                    }
                }

                if (episodes.size() <= 0) {
                    ArrayList<Element> elements = document.select("div.film-info-page ul.related_film li");
                    if (elements.size() > 0) {
                        for (int i = 0; i < elements.size(); i++) {
                            // Only the first anchor of each list item is used, and items without
                            // one add no episode.
                            Element element = elements.get(i).getElementsByTag("a").first();
                            if (element != null) {
                                String link = element.attr("href");
                                String tenVideo = element.text();

                                VideoRecord videoRecord = new VideoRecord();
                                videoRecord.setName(tenVideo);
                                videoRecord.setLink(link);
                                episodes.add(videoRecord);
                            }
                            // The current entry is found from the list item's class equal to
                            // "current", not from the anchor.
                            if (elements.get(i).hasAttr("class")
                                    && elements.get(i).attr("class").equals("current")) {
                                currentEpisodeIndex = i;
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Sets watchLink from the movie link before fetching, so the play button can appear even when
     * nothing on the page is found.
     */
    public final void loadDetailFromAvg(String urlMovie) {
        try {
            if (AppUtils.isNetworkConnected(DetailAnimeActivity.this)) {
                watchLink = movie.getLink();
                AppUtils.logError("linkMovie: " + watchLink);
                Element document = HtmlFetcher.fetchDocument(urlMovie, AppConfig.userAgentHeaders, null);

                boolean hasApiDetail = false;
                Element container = document.select("div.container").first();
                // The JSON detail call is made only when the container carries both data-id and
                // data-episode-id.
                if (container != null && container.hasAttr("data-id") && container.hasAttr("data-episode-id")) {
                    String filmId = container.attr("data-id");
                    String episodeId = container.attr("data-episode-id");

                    // For data-id 12 and data-episode-id 34 this gives host +
                    // "/api/v2/films/12/episodes/34".
                    String linkApiDetail = RemoteConfigValues.getHostVg() + "/api/v2/films/" + filmId + "/episodes/" + episodeId;
                    // Sends the page as Referer, a random user agent and the XMLHttpRequest header
                    // with the API request.
                    HashMap<String, String> headerMaps = new HashMap<>();
                    headerMaps.put("Referer", watchLink);
                    headerMaps.put("User-Agent", UserAgentProvider.instance.randomUA(false));
                    headerMaps.put("X-Requested-With", "XMLHttpRequest");

                    String response = HttpClientManager.getInstance().getData(linkApiDetail, headerMaps, null);
                    if (!AppUtils.isEmpty(response)) {
                        JSONObject filmJson = new JSONObject(response);
                        if (filmJson.has("film_name")) {
                            title = filmJson.getString("film_name");
                        }

                        String image = "";
                        // Thumbnails are tried from largest to smallest, skipping any whose value
                        // reads as the string "null", which is what org.json's getString returns
                        // for a JSON null.
                        if (filmJson.has("thumbnail") && !filmJson.getString("thumbnail").equals("null")) {
                            image = filmJson.getString("thumbnail");
                        } else if (filmJson.has("thumbnail_medium") && !filmJson.getString("thumbnail_medium").equals("null")) {
                            image = filmJson.getString("thumbnail_medium");
                        } else if (filmJson.has("thumbnail_small") && !filmJson.get("thumbnail_small").equals("null") && !filmJson.getString("thumbnail_small").equals("null")) {
                            image = filmJson.getString("thumbnail_small");
                        }

                        // The movie's image is replaced only when it had none; onPostExecute then
                        // loads whatever image movie holds.
                        if (!AppUtils.isEmpty(image) && AppUtils.isEmpty(movie.getImage())) {
                            movie.setImage(image);
                        }

                        // hasApiDetail is true only when the API answered with a non-empty body. It
                        // decides which branch below reads the page, and only the other branch
                        // takes the title from the page heading.
                        hasApiDetail = true;
                    }
                }

                if (hasApiDetail) {
                    Element filmInfo = document.select("div.film-info").first();
                    if (filmInfo != null) {
                        Element infoTop = filmInfo.selectFirst("div.film-info-genre");
                        if (infoTop != null) {
                            // The text drops the label and every colon, while the markup drops
                            // only the label, so anchors survive for applyCategoryLinks.
                            categories = infoTop.text()
                                    .replace("Thể loại", "").replace(":", "");
                            categoryHtml = infoTop.html().replace("Thể loại", "");
                        }

                        Element filmDescription = filmInfo.selectFirst(".film-info-description");
                        if (filmDescription != null) {
                            // A fixed host name in the description text is replaced with the
                            // app_name string.
                            description = filmDescription.text()
                                    .replace("vuighe.net", getResources().getString(R.string.app_name));
                        }
                    }
                } else {
                    Element filmInfo = document.select("div.film-info").first();
                    if (filmInfo != null) {
                        Element titleAttr = filmInfo.selectFirst("h1.film-info-title");
                        if (titleAttr != null) {
                            String tempTitle = titleAttr.text();
                            // The heading is cut before its first episode marker: "Name Tập 3"
                            // becomes "Name " with the trailing space kept.
                            if (tempTitle.contains("Tập")) {
                                tempTitle = tempTitle.substring(0, tempTitle.indexOf("Tập"));
                            }
                            title = tempTitle;
                        }

                        Element infoTop = filmInfo.selectFirst("div.film-info-genre");
                        if (infoTop != null) {
                            categories = infoTop.text()
                                    .replace("Thể loại", "").replace(":", "");
                            categoryHtml = infoTop.html().replace("Thể loại", "");
                        }

                        Element filmDescription = filmInfo.selectFirst(".film-info-description");
                        if (filmDescription != null) {
                            description = filmDescription.text();
                        }
                    }
                }

            }
        } catch (Exception e) {
            AppUtils.logError("ERROR:  " + e.toString());
        }
    }

    /**
     * Fills relatedMovies instead of episodes, and the list is appended to without clearing.
     * Exceptions are dropped silently.
     */
    public final void loadDetailFromAvn(String urlMovie) {
        try {
            if (AppUtils.isNetworkConnected(DetailAnimeActivity.this)) {
                Element document = HtmlFetcher.fetchDocument(urlMovie, AppConfig.userAgentHeaders, null);

                if (document != null) {
                    Element lnkWatchOne = document.select("a.btn-red").first();
                    if (lnkWatchOne != null) {
                        watchLink = lnkWatchOne.attr("href");
                    }

                    Element aElement = document.select("#description-clip .message").first();
                    if (aElement != null) {
                        description = aElement.text();
                    }

                    // Label spans and value spans are paired by index, and the loop counts value
                    // spans, so it expects a label span at every value index.
                    ArrayList<Element> titleTags = document.select("div.movie-info span.info-phimcms");
                    ArrayList<Element> valueTags = document.select("div.movie-info span.info-phimcms-2");
                    for (int i = 0; i < valueTags.size(); i++) {
                        String tenThuocTinh = titleTags.get(i).text();

                        if (tenThuocTinh.contains("Năm phát hành")) {
                            // Values are trimmed here, unlike most other parsers.
                            releaseYear = valueTags.get(i).text().trim();
                        }

                        if (tenThuocTinh.contains("Số tập anime")) {
                            duration = valueTags.get(i).text().trim();
                        }

                        if (tenThuocTinh.contains("Thể loại")) {
                            categories = valueTags.get(i).text().trim();
                            categoryHtml = valueTags.get(i).html();
                        }
                    }

                    // Each widget block adds one related Movie. A block without an anchor still
                    // adds an item carrying only the name and type.
                    ArrayList<Element> elements = document.select("div.movie-info-block div.widget-post");
                    if (elements.size() > 0) {
                        for (int i = 0; i < elements.size(); i++) {
                            Element aTag = elements.get(i).selectFirst("a");
                            Movie item = new Movie();
                            if (aTag != null) {
                                item.setLink(aTag.attr("href"));
                                Element img = aTag.select("img").first();
                                if (img != null) {
                                    String image = img.attr("src");
                                    // data-original is preferred over src when the image has both.
                                    if (img.hasAttr("data-original")) {
                                        image = img.attr("data-original");
                                    }
                                    item.setImage(image);
                                }
                                Element episode = aTag.select("span.status").first();
                                if (episode != null) {
                                    item.setChapter(episode.text());
                                }
                            }
                            Element title = elements.get(i).select("div.tenphim-hinhanh").first();
                            if (title != null) {
                                item.setName(title.text());
                            }

                            // Tagging the item with its type lets a tap on it open a detail screen
                            // that uses this same parser.
                            item.setTypeAnime(AnimeType.AVN.name());
                            relatedMovies.add(item);
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Reads the same content layout as the AMET parser, but its episode block has its own try, so
     * a failure there still lets the related list below be read.
     */
    public final void loadDetailFromAvs(String urlMovie) {
        try {
            if (AppUtils.isNetworkConnected(DetailAnimeActivity.this)) {
                Element document = HtmlFetcher.fetchDocument(urlMovie, AppConfig.userAgentHeaders, null);
                Element content = document.select("div.TpRwCont main").first();
                if (content != null) {
                    Element lnkWatchOne = content.select("div.Image a.watch_button_more").first();
                    if (lnkWatchOne != null) {
                        watchLink = lnkWatchOne.attr("href");
                    }

                    ArrayList<Element> infoItems = content.select("div#MvTb-Info ul.InfoList li.AAIco-adjust");
                    if (infoItems != null) {
                        for (Element e : infoItems) {
                            String text = e.text();
                            if (text.contains("Thể loại")) {
                                categoryHtml = e.html().replace("Thể loại:", "");
                                categories = text.replace("Thể loại:", "");
                            }
                            if (text.contains("Thời lượng")) {
                                duration = text.replace("Thời lượng:", "");
                            }
                        }
                    }

                    Element aElement = content.select("div.Description").first();
                    if (aElement != null) {
                        description = aElement.text();
                    } else {
                        description = getResources().getString(R.string.updating);
                    }

                    aElement = content.select("footer p.Info span.Date").first();
                    if (aElement != null) {
                        releaseYear = aElement.text();
                    } else {
                        releaseYear = getResources().getString(R.string.updating);
                    }

                    try {
                        if (episodes.size() <= 0) {
                            ArrayList<Element> elements = content.select("div.SeasonList div.season_item a");
                            if (elements.size() > 0) {
                                for (int i = 0; i < elements.size(); i++) {
                                    Element a = elements.get(i);
                                    String link = a.attr("href");
                                    String tenVideo = a.text();
                                    if (a.hasAttr("class") && a.attr("class").equals("active")) {
                                        currentEpisodeIndex = i;
                                    }

                                    VideoRecord videoRecord = new VideoRecord();
                                    videoRecord.setName(tenVideo);
                                    videoRecord.setLink(link);
                                    episodes.add(videoRecord);
                                }
                            }
                        }
                    } catch (Exception e) {
                        AppUtils.logError("ERROR: " + e.toString());
                    }

                    // Related titles are cleared before refilling, so a rerun after an episode tap
                    // does not duplicate them.
                    relatedMovies.clear();
                    // Expects the related widget to exist, since first() on an empty result is
                    // followed directly by select.
                    ArrayList<Element> elements = content.select(".Wdgt .MovieListRelated").first().select(".TPostMv");
                    if (elements.size() > 0) {
                        AppUtils.logError("SIZE: " + elements.size());
                        for (int i = 0; i < elements.size(); i++) {
                            Element aTag = elements.get(i).select("a").first();
                            Movie item = new Movie();
                            if (aTag != null) {
                                item.setLink(aTag.attr("href"));
                                Element title = aTag.select(".Title").first();
                                if (title != null) {
                                    item.setName(title.text());
                                }
                                Element img = aTag.select(".Image img").first();
                                if (img != null) {
                                    String image = img.attr("src");
                                    item.setImage(image);
                                }
                                Element episode = aTag.select(".mli-eps .mli-eps").first();
                                if (episode != null) {
                                    item.setChapter(episode.text());
                                }
                            }

                            item.setTypeAnime(AnimeType.AVS.name());
                            relatedMovies.add(item);
                        }
                    }
                }

            }
        } catch (Exception e) {
            AppUtils.logError("ERROR: " + e.toString());
        }
    }

    /**
     * Sets watchLink to the movie link up front, then clears and refills the static
     * AppUtils.animeItems (seasons) and AppUtils.videoItems (playable items). Other code reading
     * those lists sees only the latest AZIG load.
     */
    public final void loadDetailFromAzig(String urlMovie) {
        try {
            if (AppUtils.isNetworkConnected(DetailAnimeActivity.this)) {
                watchLink = movie.getLink();

                AppUtils.animeItems.clear();
                AppUtils.videoItems.clear();
                Element document = HtmlFetcher.fetchDocument(urlMovie, AppConfig.userAgentHeaders, null);
                // A null page ends the method after the lists are already cleared, leaving them
                // empty.
                if (document == null) return;

                //Get description & categories
                Element infoDescription = document.select(".info-program .outside-des").first();
                if (infoDescription != null) {
                    ArrayList<Element> elements = infoDescription.select(".box-description .tag");
                    // Genres are taken from the second tag, so at least two tags are needed. h3
                    // tags are swapped for spaces in the markup before Html.fromHtml parses it.
                    if (elements != null && elements.size() > 1) {
                        categoryHtml = elements.get(1).html()
                                .replace("Thể loại:", "")
                                .replaceAll("<h3>", " ")
                                .replaceAll("</h3>", " ");

                        categories = elements.get(1).text().replace("Thể loại:", "");
                    }

                    Element shortDescription = infoDescription.select("#_description").first();
                    if (shortDescription != null) {
                        description = shortDescription.text();
                    }
                }

                //Get duration & year
                ArrayList<Element> statistics = document.select(".info-program .box-statistics ul li");
                if (statistics != null) {
                    for (int i = 0; i < statistics.size(); i++) {
                        String text = statistics.get(i).text();

                        if (text.contains("Thời lượng")) {
                            duration = statistics.get(i).text().replace("Thời lượng:", "");
                        }

                        // Any row containing the shorter year word sets releaseYear, but only the
                        // full label with its colon is stripped from the text.
                        if (text.contains("Năm")) {
                            releaseYear = statistics.get(i).text().replace("Năm phát hành:", "");
                        }
                    }
                }

                //Get list season
                Element listSeason = document.select(".wrap-content .mid-wrap").first();
                if (listSeason != null) {
                    ArrayList<Element> elements = listSeason.select(".section");
                    for (Element section : elements) {
                        AnimeItem item = new AnimeItem();
                        Element titleLink = section.select(".title-bar h2 a").first();
                        if (titleLink != null) {
                            String link = titleLink.attr("href");
                            if (link != null) {
                                // Links without "http" get the host prefixed, so relative season
                                // links become absolute.
                                if (!link.contains("http")) {
                                    link = RemoteConfigValues.getHostZing() + link;
                                }

                                item.setName(titleLink.text());
                                item.setLinkEpisode(link);
                                AppUtils.animeItems.add(item);
                            }
                        }
                    }
                }

                // With seasons present, only page 1 of the first season is fetched. Each video
                // item copies the movie's name, image and chapter and always gets the host
                // prefixed to its href.
                if (AppUtils.animeItems.size() > 0) {
                    try {
                        Element documentEpisodes = HtmlFetcher.fetchDocument(AppUtils.animeItems.get(0).getLinkEpisode() + "?&page=1", AppConfig.userAgentHeaders, null);
                        if (documentEpisodes != null) {
                            Elements elements = documentEpisodes.select(".video-item .item");
                            for (Element section : elements) {
                                Element titleLink = section.select("a").first();
                                if (titleLink != null) {
                                    Movie item = new Movie();
                                    item.setName(movie.getName());
                                    item.setImage(movie.getImage());
                                    item.setChapter(movie.getChapter());
                                    item.setTypeAnime(AnimeType.AZIG.name());

                                    item.setLink(RemoteConfigValues.getHostZing() + titleLink.attr("href"));
                                    AppUtils.videoItems.add(item);
                                }
                            }
                        }
                    } catch (Exception e) {
                        AppUtils.logError("ERROR: " + e.toString());
                    }
                } else {
                    // Without seasons, a single watch button is tried first; the inner-section
                    // item list is read only when no button link was added.
                    boolean foundWatchButton = false;
                    try {
                        Element button = document.select(".button-list a.btn-default").first();
                        if (button != null) {
                            if (button != null && button.hasAttr("href")) {
                                String link = button.attr("href");
                                if (!AppUtils.isEmpty(link)) {
                                    if (!link.contains("http")) {
                                        link = RemoteConfigValues.getHostZing() + link;
                                    }
                                    Movie item = new Movie();
                                    item.setName(movie.getName());
                                    item.setImage(movie.getImage());
                                    item.setChapter(movie.getChapter());
                                    item.setTypeAnime(AnimeType.AZIG.name());

                                    item.setLink(link);
                                    AppUtils.videoItems.add(item);
                                    foundWatchButton = true;
                                }
                            }
                        }
                    } catch (Exception e) {
                        AppUtils.logError("ERROR: " + e.toString());
                    }

                    if (!foundWatchButton) {
                        Element innerSection = document.select(".inner-section").first();
                        if (innerSection != null) {
                            ArrayList<Element> elements = innerSection.select(".item");
                            for (Element entry : elements) {
                                // Each inner-section entry adds a Movie even without an anchor, in
                                // which case it has no link or image.
                                Movie item = new Movie();
                                Element titleLink = entry.select("a").first();
                                if (titleLink != null) {
                                    item.setLink(RemoteConfigValues.getHostZing() + titleLink.attr("href"));
                                    Element img = titleLink.select("img").first();
                                    if (img != null) {
                                        item.setImage(img.attr("src"));
                                    }
                                }

                                Element title = entry.select(".description .title").first();
                                if (title != null) {
                                    item.setName(title.text());
                                }

                                item.setTypeAnime(AnimeType.AZIG.name());
                                AppUtils.videoItems.add(item);
                            }
                        }
                    }
                }

                try {
                    // Related titles come from a separate request keyed by the block's data-id: id
                    // 7 gives host + "/xhr/program/relate?id=7". The JSON field "html" is parsed
                    // with Jsoup.
                    Element listRelated = document.selectFirst("#block-relate-program");
                    if (listRelated != null) {
                        String itemId = listRelated.attr("data-id");
                        String hostLinkApi = RemoteConfigValues.getHostZing() + "/xhr/program/relate?id=" + itemId;
                        String response = HttpClientManager.getInstance().getData(hostLinkApi, AppConfig.userAgentHeaders, null);
                        if (AppUtils.isNotEmpty(response)) {
                            String html = new JSONObject(response).getString("html");
                            if (AppUtils.isNotEmpty(html)) {
                                Document htmlResponse = Jsoup.parse(html);
                                Elements programs = htmlResponse.select("div.subtray");
                                for (Element e : programs) {
                                    Element a = e.selectFirst("a");
                                    if (a != null) {
                                        String href = a.attr("href");
                                        // Only hrefs starting with "/" get the host prefixed;
                                        // others are used as given.
                                        if (href.startsWith("/")) {
                                            href = RemoteConfigValues.getHostZing() + href;
                                        }

                                        Movie item = new Movie();
                                        item.setLink(href);
                                        // Expects each entry to hold an image and a title link. A
                                        // missing one throws, and the catch ends the loop with the
                                        // items added so far kept.
                                        item.setImage(a.selectFirst("img").attr("src"));
                                        item.setName(e.selectFirst("div.description h4.title a").text());
                                        item.setTypeAnime(AnimeType.AZIG.name());
                                        relatedMovies.add(item);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    AppUtils.logError("ERROR: " + e.toString());
                }
            }
        } catch (Exception e) {
            AppUtils.logError("ERROR:  " + e.toString());
        }
    }

    /**
     * Builds the genre strings link by link like the AH parser, with the same trailing ", ".
     * Exceptions are dropped silently.
     */
    public final void loadDetailFromVgtv(String urlMovie) {
        try {
            if (AppUtils.isNetworkConnected(DetailAnimeActivity.this)) {
                Element document = HtmlFetcher.fetchDocument(urlMovie, AppConfig.userAgentHeaders, null);
                if (document != null) {
                    Element lnkWatchOne = document.select("a.btn-see").first();
                    if (lnkWatchOne != null) {
                        watchLink = lnkWatchOne.attr("href");
                    }

                    Element aElement = document.select("div.film-content p").first();
                    if (aElement != null) {
                        description = aElement.text();
                    }

                    ArrayList<Element> detailItems = document.select("div.left-content div.film-info ul.meta-data li");
                    for (int i = 0; i < detailItems.size(); i++) {
                        String text = detailItems.get(i).text();

                        if (text.contains("Năm xuất bản:")) {
                            releaseYear = text.replace("Năm xuất bản:", "");
                        }

                        if (text.contains("Đang phát")) {
                            duration = text.replace("Đang phát:", "");
                        }

                        if (text.contains("Thể loại")) {
                            ArrayList<Element> anchors = detailItems.get(i).select("a");

                            StringBuilder names = new StringBuilder();
                            StringBuilder namesHtml = new StringBuilder();
                            for (Element anchor : anchors) {
                                names.append(anchor.text());
                                names.append(", ");

                                namesHtml.append(anchor.outerHtml());
                                namesHtml.append(", ");
                            }

                            categories = names.toString();
                            categoryHtml = namesHtml.toString();
                        }
                    }
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Episode taps set the index and watchLink at once and highlight the item, then reload details
     * for that link. The reload can replace watchLink again, for example with a watch button found
     * on the episode page.
     */
    @Override
    public void onItemClick(VideoRecord videoRecord, int index) {
        AppUtils.logError("onClickChapter");
        currentEpisodeIndex = index;
        watchLink = videoRecord.getLink();
        if (episodeAdapter != null) {
            episodeAdapter.setSelectedPosition(currentEpisodeIndex);
            episodeAdapter.notifyDataSetChanged();
            rvEpisode.scrollToPosition(currentEpisodeIndex);
        }
        if (AppUtils.isNetworkConnected(DetailAnimeActivity.this)) {
            new DetailLoadTask().execute(videoRecord.getLink());
        } else {
            AppUtils.showToastResource(this, R.string.not_connection_internet);
        }
    }

    /**
     * A related item opens another detail screen, animating from the tapped view.
     */
    @Override
    public void onItemClick(Movie movie, View sharedView) {
        AppUtils.openDetailAnime(this, movie, sharedView);
    }

    @Override
    public void onItemClick(Movie movie) {

    }

    /**
     * strings[0] is the page to parse: the movie link on first load, or an episode link after a
     * tap. Parsers fill fields off the UI thread, and onPostExecute is the only place they reach
     * the views.
     */
    public class DetailLoadTask extends AsyncTask<String, Void, Void> {

        @Override
        public Void doInBackground(String... strings) {
            try {
                // The type stored on the movie picks the parser. A null or unknown type throws here
                // and the catch swallows it, so the screen keeps its "updating" placeholders.
                AnimeType animeType = AnimeType.valueOf(movie.getTypeAnime());
                // A type with no case here skips parsing, and onPostExecute still runs with the
                // placeholders.
                switch (animeType) {
                    case AH:
                        loadDetailFromAh(strings[0]);
                        break;
                    case AVS:
                        loadDetailFromAvs(strings[0]);
                        break;
                    case ATVN:
                        loadDetailFromAtvn(strings[0]);
                        break;
                    case AVG:
                        loadDetailFromAvg(strings[0]);
                        break;
                    case AZIG:
                        loadDetailFromAzig(strings[0]);
                        break;
                    case AMET:
                        loadDetailFromAmet(strings[0]);
                        break;
                    case A4U:
                        loadDetailFromA4u(strings[0]);
                        break;
                    case AVN:
                        loadDetailFromAvn(strings[0]);
                        break;
                    case VGTV:
                        loadDetailFromVgtv(strings[0]);
                        break;
                }
            } catch (Exception ignored) {

            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The spinner covers the background step and is hidden again first thing in
            // onPostExecute.
            pbLoading.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pbLoading.setVisibility(View.GONE);
            try {
                // Play is shown only when watchLink holds an http URL; otherwise a toast says
                // episodes are being updated.
                if (AppUtils.containsHttpUrl(watchLink)) {
                    ivPlay.setVisibility(View.VISIBLE);
                } else {
                    ivPlay.setVisibility(View.GONE);
                    AppUtils.showToastResource(DetailAnimeActivity.this, R.string.movie_update_episode);
                }

                // Runs after the URL check, so a positive isAdultContent result hides play even
                // when a URL was found.
                if (AppUtils.isAdultContent(categories)) {
                    ivPlay.setVisibility(View.GONE);
                    AppUtils.showToastResource(DetailAnimeActivity.this, R.string.movie_update_episode);
                }

                // The related adapter is rebuilt on every run, and the native ad is requested only
                // when related titles exist.
                if (relatedMovies.size() > 0) {
                    AdUtils.loadNativeAd(DetailAnimeActivity.this, frameAds, native_ad_container);
                    lnRelated.setVisibility(View.VISIBLE);
                    relatedAdapter = new MovieAdapter(DetailAnimeActivity.this, relatedMovies, DetailAnimeActivity.this);
                    rvRelated.setAdapter(relatedAdapter);
                } else {
                    lnRelated.setVisibility(View.GONE);
                }

                // The episode adapter is created only on the first run. Later runs after an
                // episode tap keep it, and onItemClick has already updated its selection.
                if (episodeAdapter == null) {
                    episodeAdapter = new CategoryAdapter(DetailAnimeActivity.this, episodes, DetailAnimeActivity.this, new HashMap<>());
                    rvEpisode.setAdapter(episodeAdapter);
                    episodeAdapter.setSelectedPosition(currentEpisodeIndex);
                    episodeAdapter.notifyDataSetChanged();
                    rvEpisode.scrollToPosition(currentEpisodeIndex);
                    if (episodes.size() > 0) {
                        lnEpisode.setVisibility(View.VISIBLE);
                    } else {
                        lnEpisode.setVisibility(View.GONE);
                    }
                }

                // Images are reloaded because the AVG parser may have set movie's image during the
                // background step.
                if (!AppUtils.isEmpty(movie.getImage())) {
                    AppUtils.loadImage(DetailAnimeActivity.this, movie.getImage(), imgMovie);
                    AppUtils.loadImage(DetailAnimeActivity.this, movie.getImage(), bgMovie);
                } else {
                    imgMovie.setImageResource(R.drawable.img_default);
                    bgMovie.setImageResource(R.drawable.img_default);
                }
                tvCategory.setText(categories);
                // Genres become clickable only when both the text and the markup were found;
                // otherwise tvCategory keeps the plain text set above.
                if (!AppUtils.isEmpty(categories) && !AppUtils.isEmpty(categoryHtml)) {
                    applyCategoryLinks(tvCategory, categoryHtml, categories, movie.getTypeAnime());

                }
                tvYear.setText(releaseYear);
                tvTotalChap.setText(duration);
                tvContent.setText(description);
                titleVideo.setText(title);
            } catch (Exception e) {
                AppUtils.logError("Exception: " + e.toString());
            }
            // Outside the try, so the page returns to the top even if updating the views failed.
            scrollMain.scrollTo(0, 0);
        }
    }

    /**
     * The watch link is the last anchor in the data box. Episodes come from the related-anime
     * list, and the entry whose href equals the requested URL becomes current.
     */
    public final void loadDetailFromA4u(String urlMovie) {
        try {
            if (AppUtils.isNetworkConnected(DetailAnimeActivity.this)) {
                Element document = HtmlFetcher.fetchDocument(urlMovie, AppConfig.userAgentHeaders, null);
                Element single = document.selectFirst("#single .s_left");
                if (single != null) {
                    Element lnkWatchOne = single.select("div.sbox div.data a").last();
                    if (lnkWatchOne != null) {
                        watchLink = lnkWatchOne.attr("href");
                    }

                    Element content = single.selectFirst(".entry-content");
                    if (content != null) {
                        description = content.text();
                    }

                    // Each meta row is tested against three labels, and the label and every colon
                    // are stripped from the value text.
                    ArrayList<Element> metaInfo = single.select("div.sbox .data p.meta_dd");
                    if (metaInfo != null) {
                        for (Element e : metaInfo) {
                            String text = e.text();
                            if (text.contains("Thể Loại")) {
                                categories = text.replace("Thể Loại", "")
                                        .replace(":", "");
                                categoryHtml = e.html().replace("Thể Loại", "");
                            }
                            if (text.contains("Số Tập")) {
                                duration = text.replace("Số Tập", "").replace(":", "");
                            }
                            if (text.contains("Năm SX")) {
                                releaseYear = text.replace("Năm SX", "").replace(":", "");
                            }
                        }
                    }

                    if (episodes.size() <= 0) {
                        ArrayList<Element> elements = single.select("div.anime-lien-quan div.list-post-anime");
                        if (elements != null && elements.size() > 0) {
                            for (int i = 0; i < elements.size(); i++) {
                                Element element = elements.get(i).selectFirst("a");
                                if (element != null) {
                                    String link = element.attr("href");
                                    // Exact string equality is required, so a URL differing only
                                    // by a trailing slash leaves currentEpisodeIndex at its
                                    // previous value.
                                    if (link != null && link.equals(urlMovie)) {
                                        currentEpisodeIndex = i;
                                    }

                                    VideoRecord videoRecord = new VideoRecord();
                                    // A fixed character sequence is removed from each episode name
                                    // before it is stored.
                                    videoRecord.setName(element.text().replace("Â»", ""));
                                    videoRecord.setLink(link);
                                    episodes.add(videoRecord);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logError("ERROR:  " + e.toString());
        }
    }

    /**
     * Swaps one URLSpan for a ClickableSpan over the same range and flags, then adds a color span
     * from AppConfig.colorResIds[colorIndex]. colorIndex must be a valid index into that array.
     */
    public final void styleCategorySpan(SpannableStringBuilder strBuilder, final URLSpan urlSpan,
                                   int colorIndex, final String title, final String type) {
        int start = strBuilder.getSpanStart(urlSpan);
        int end = strBuilder.getSpanEnd(urlSpan);
        int flags = strBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String url = urlSpan.getURL();
                // Relative URLs get the AVG or AZIG host prefixed by type, so "/x" for AVG becomes
                // hostVg + "/x". Other types pass the URL unchanged.
                if (!url.contains("http")) {
                    if (AnimeType.valueOf(type) == AnimeType.AVG) {
                        url = RemoteConfigValues.getHostVg() + url;
                    } else if (AnimeType.valueOf(type) == AnimeType.AZIG) {
                        url = RemoteConfigValues.getHostZing() + url;
                    }
                }

                AppUtils.logError("CLICK " + url);
                // Opens the category listing with the genre title, its URL and the source type,
                // then counts the tap toward showing an interstitial.
                Intent intent = new Intent(DetailAnimeActivity.this, AnimeByCategoryActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", url);
                intent.putExtra("type", type);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
                AdUtils.countAdsAndShowInterstitial(DetailAnimeActivity.this);
            }
        };
        strBuilder.setSpan(clickableSpan, start, end, flags);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                getResources().getColor(AppConfig.colorResIds[colorIndex]));
        strBuilder.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The original URLSpan is removed, so only the custom click runs and not the default link
        // handling.
        strBuilder.removeSpan(urlSpan);
    }

    /**
     * Pairs the i-th link in the markup with the i-th comma-separated piece of categories as its
     * title. Text "A, B, " splits into "A", " B" and " ", so pieces after the first keep a leading
     * space.
     */
    public final void applyCategoryLinks(TextView tv, String strHtml, String categories, String type) {
        URLSpan[] urlSpans;
        int colorIndex;

        String[] titles = categories.split(",");
        AppUtils.logError("SIZE_TEMP: " + titles.length);

        Spanned htmlSpanned = Html.fromHtml("" + strHtml);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(htmlSpanned);
        // Spans are collected over the whole parsed text, in text order, so they line up with the
        // comma pieces.
        urlSpans = strBuilder.getSpans(0, htmlSpanned.length(), URLSpan.class);
        Random rand = new Random();
        for (int i = 0; i < urlSpans.length; i++) {
            // Each link gets a random color index from 0 to colorResIds.length minus one, so
            // colors change on every load.
            colorIndex = rand.nextInt(AppConfig.colorResIds.length);
            if (titles.length > i) {
                styleCategorySpan(strBuilder, urlSpans[i], colorIndex, titles[i], type);
            } else {
                // Links beyond the number of comma pieces get a fixed fallback title.
                styleCategorySpan(strBuilder, urlSpans[i], colorIndex, "Danh sách anime", type);
            }
        }
        // Make the links clickable and attach the text to the TextView
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        // The movement method is set before the text so taps on the clickable spans reach their
        // onClick handlers.
        tv.setText(strBuilder, TextView.BufferType.SPANNABLE);
    }
}
