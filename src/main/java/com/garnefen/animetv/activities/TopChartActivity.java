/*
 * Shows a ranked list of movies for one period (day, week, month or year) and reloads it when a
 * period tab is tapped. initData shows the ads, sets day as the starting period and starts the
 * first load. loadTopCharts passes this activity, which implements ListProgressListener, to a
 * RankingTask. The callbacks onLoadStarted, onProgress and onFinished then show the spinner, build
 * or refresh the TopChartAdapter over the shared videos list, swap in the new results and hide the
 * spinner. onClick restyles the four tabs, stores the new period and loads again.
 */
package com.garnefen.animetv.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.customize.FontTextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdUtils;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.InterstitialAdManager;
import unnamed.ItemClickListener;
import unnamed.Movie;
import unnamed.ListProgressListener;
import unnamed.RankingTask;
import unnamed.TopChartAdapter;

public class TopChartActivity extends BaseActivity implements View.OnClickListener, ItemClickListener, ListProgressListener {

    @BindView(R.id.rvVideo)
    public RecyclerView rvVideo;
    @BindView(R.id.pbLoading)
    public ProgressBar pbLoading;
    @BindView(R.id.tvWeek)
    public FontTextView tvWeek;
    @BindView(R.id.tvMonth)
    public FontTextView tvMonth;
    @BindView(R.id.tvYear)
    public FontTextView tvYear;
    @BindView(R.id.tvDay)
    public FontTextView tvDay;
    @BindView(R.id.lnAdsBanner)
    public LinearLayout lnAdsBanner;
    @BindView(R.id.ivBack)
    public ImageView ivBack;
    @BindView(R.id.tvTitle)
    public FontTextView tvTitle;

    /**
     * Built by whichever of onProgress or onFinished runs first and only notified after that; it
     * is built on videos, so that list object must never be replaced.
     */
    public TopChartAdapter adapter;
    /**
     * Created once in initData and afterwards only cleared and refilled in onFinished, because the
     * adapter keeps this same list.
     */
    public List<Movie> videos;
    /**
     * Holds day, week, month or year, as set by initData and onClick, and is handed to each new
     * RankingTask.
     */
    public String period;
    /**
     * The latest ranking load. Starting another cancels it, so only the last period tapped reaches
     * onFinished.
     */
    public RankingTask rankingTask;

    @Override
    public void setupViews() {
        rvVideo.setLayoutManager(new LinearLayoutManager(this));
        // A cache size of 0 keeps no off-screen item views ready without rebinding; fixed size
        // tells RecyclerView that item changes do not alter its own size, and nested scrolling off
        // stops it passing scrolls to a parent.
        rvVideo.setItemViewCacheSize(0);
        rvVideo.setHasFixedSize(true);
        rvVideo.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {
        // Uses lnAdsBanner and tvTitle, so the views must already be bound here; videos must exist
        // before loadTopCharts because the load callbacks read it.
        AdUtils.showAd(this, lnAdsBanner);
        InterstitialAdManager.getInstance(this).loadInterstitialAd();
        tvTitle.setText(R.string.top_chart);
        videos = new ArrayList<>();
        // Day is the first period loaded, before any tab has been tapped.
        period = "day";
        loadTopCharts();
    }

    @Override
    public void initListeners() {
        tvWeek.setOnClickListener(this);
        tvMonth.setOnClickListener(this);
        tvYear.setOnClickListener(this);
        tvDay.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_top_chart;
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
    }

    @Override
    public void preSetup() {
    }

    /**
     * Left empty; opening a movie happens in onItemClick(Movie, View).
     */
    @Override
    public void onItemClick(Movie movie) {

    }

    /**
     * The network check runs only once, when the load starts; a connection lost afterwards is not
     * caught here.
     */
    public final void loadTopCharts() {
        if (AppUtils.isNetworkConnected(this)) {
            // The task fills a list of its own on the worker thread; onFinished copies it into
            // videos, the list the adapter is built on, on the main thread. An earlier load still
            // running is cancelled, so two quick taps do not fill the same list.
            // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of queuing
            // behind them.
            if (rankingTask != null) rankingTask.cancel(false);
            rankingTask = new RankingTask(this, new ArrayList<>(), this, period);
            rankingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else{
            // Offline, nothing is loaded and the current list stays on screen, though a tap in
            // onClick has already restyled the tabs and changed period, so the tabs and the list
            // can then show different periods.
            AppUtils.showToastResource(this, R.string.not_connection_internet);
        }
    }

    @Override
    public void onItemClick(Movie item, View view) {
        // Hands the tapped movie and its item view to AppUtils.openDetailAnime.
        AppUtils.openDetailAnime(this,item,view);
    }

    @Override
    public void onProgress() {
        // videos is filled only in onFinished, so during a load this refresh still shows the
        // previous period's list, which is empty on the first load.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new TopChartAdapter(this, videos, this);
            rvVideo.setAdapter(adapter);
        }
    }

    @Override
    public void onFinished() {
        // Only the latest load gets here (earlier ones were cancelled), and its list replaces the
        // shown one.
        videos.clear();
        videos.addAll(rankingTask.items);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            // Returns to the top so a new period starts at its first rank, not where the old list
            // was scrolled.
            rvVideo.scrollToPosition(0);
        } else {
            adapter = new TopChartAdapter(this, videos, this);
            rvVideo.setAdapter(adapter);
            rvVideo.scrollToPosition(0);
        }
        // An empty result (zero items) leaves the list empty and shows the maintenance toast.
        if (videos.size() <= 0) {
            AppUtils.showToastResource(this, R.string.sever_maintenance);
        }
        // The spinner is hidden after every finished load, empty ones included.
        pbLoading.setVisibility(View.GONE);

    }

    @Override
    public void onLoadStarted() {
        // The spinner appears only while nothing is listed; when switching periods the old list
        // stays visible without a spinner until onFinished replaces it.
        if (videos.size() <= 0) {
            pbLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch sets the background and text color of all four tabs, not just the old and
        // new ones, so the result does not depend on which tab was selected before. For example,
        // tapping week in day mode gives tvWeek bg_item_enable_rect and the other three
        // bg_item_rect.
        if (v == tvDay) {
            // themeMode 1 picks the night drawables and white text; any other value picks the day
            // drawables and colorText. Only the tapped tab gets the enabled background, and all
            // four tabs share the same text color.
            if (AppConfig.themeMode == 1) {
                tvDay.setBackgroundResource(R.drawable.bg_item_enable_rect_night);
                tvWeek.setBackgroundResource(R.drawable.bg_item_night);
                tvYear.setBackgroundResource(R.drawable.bg_item_night);
                tvMonth.setBackgroundResource(R.drawable.bg_item_night);
                tvDay.setTextColor(getResources().getColor(R.color.colorWhite));
                tvWeek.setTextColor(getResources().getColor(R.color.colorWhite));
                tvMonth.setTextColor(getResources().getColor(R.color.colorWhite));
                tvYear.setTextColor(getResources().getColor(R.color.colorWhite));

            } else {
                tvDay.setBackgroundResource(R.drawable.bg_item_enable_rect);
                tvWeek.setBackgroundResource(R.drawable.bg_item_rect);
                tvYear.setBackgroundResource(R.drawable.bg_item_rect);
                tvMonth.setBackgroundResource(R.drawable.bg_item_rect);
                tvDay.setTextColor(getResources().getColor(R.color.colorText));
                tvWeek.setTextColor(getResources().getColor(R.color.colorText));
                tvMonth.setTextColor(getResources().getColor(R.color.colorText));
                tvYear.setTextColor(getResources().getColor(R.color.colorText));

            }
            // Tapping the tab that is already selected still starts a fresh load for that period.
            period = "day";
            loadTopCharts();
        } else if (v == tvWeek) {
            if (AppConfig.themeMode == 1) {
                tvWeek.setBackgroundResource(R.drawable.bg_item_enable_rect_night);
                tvMonth.setBackgroundResource(R.drawable.bg_item_night);
                tvYear.setBackgroundResource(R.drawable.bg_item_night);
                tvDay.setBackgroundResource(R.drawable.bg_item_night);
                tvWeek.setTextColor(getResources().getColor(R.color.colorWhite));
                tvMonth.setTextColor(getResources().getColor(R.color.colorWhite));
                tvDay.setTextColor(getResources().getColor(R.color.colorWhite));
                tvYear.setTextColor(getResources().getColor(R.color.colorWhite));

            } else {
                tvWeek.setBackgroundResource(R.drawable.bg_item_enable_rect);
                tvMonth.setBackgroundResource(R.drawable.bg_item_rect);
                tvYear.setBackgroundResource(R.drawable.bg_item_rect);
                tvDay.setBackgroundResource(R.drawable.bg_item_rect);
                tvWeek.setTextColor(getResources().getColor(R.color.colorText));
                tvMonth.setTextColor(getResources().getColor(R.color.colorText));
                tvDay.setTextColor(getResources().getColor(R.color.colorText));
                tvYear.setTextColor(getResources().getColor(R.color.colorText));

            }
            period = "week";
            loadTopCharts();
        } else if (v == tvMonth) {
            if (AppConfig.themeMode == 1) {
                tvMonth.setBackgroundResource(R.drawable.bg_item_enable_rect_night);
                tvWeek.setBackgroundResource(R.drawable.bg_item_night);
                tvYear.setBackgroundResource(R.drawable.bg_item_night);
                tvDay.setBackgroundResource(R.drawable.bg_item_night);
                tvMonth.setTextColor(getResources().getColor(R.color.colorWhite));
                tvWeek.setTextColor(getResources().getColor(R.color.colorWhite));
                tvDay.setTextColor(getResources().getColor(R.color.colorWhite));
                tvYear.setTextColor(getResources().getColor(R.color.colorWhite));

            } else {
                tvMonth.setBackgroundResource(R.drawable.bg_item_enable_rect);
                tvWeek.setBackgroundResource(R.drawable.bg_item_rect);
                tvYear.setBackgroundResource(R.drawable.bg_item_rect);
                tvDay.setBackgroundResource(R.drawable.bg_item_rect);
                tvMonth.setTextColor(getResources().getColor(R.color.colorText));
                tvWeek.setTextColor(getResources().getColor(R.color.colorText));
                tvDay.setTextColor(getResources().getColor(R.color.colorText));
                tvYear.setTextColor(getResources().getColor(R.color.colorText));

            }
            period = "month";
            loadTopCharts();
        } else if (v == tvYear) {
            if (AppConfig.themeMode == 1) {
                tvYear.setBackgroundResource(R.drawable.bg_item_enable_rect_night);
                tvWeek.setBackgroundResource(R.drawable.bg_item_night);
                tvDay.setBackgroundResource(R.drawable.bg_item_night);
                tvMonth.setBackgroundResource(R.drawable.bg_item_night);
                tvYear.setTextColor(getResources().getColor(R.color.colorWhite));
                tvWeek.setTextColor(getResources().getColor(R.color.colorWhite));
                tvDay.setTextColor(getResources().getColor(R.color.colorWhite));
                tvMonth.setTextColor(getResources().getColor(R.color.colorWhite));

            } else {
                tvYear.setBackgroundResource(R.drawable.bg_item_enable_rect);
                tvWeek.setBackgroundResource(R.drawable.bg_item_rect);
                tvDay.setBackgroundResource(R.drawable.bg_item_rect);
                tvMonth.setBackgroundResource(R.drawable.bg_item_rect);
                tvYear.setTextColor(getResources().getColor(R.color.colorText));
                tvWeek.setTextColor(getResources().getColor(R.color.colorText));
                tvDay.setTextColor(getResources().getColor(R.color.colorText));
                tvMonth.setTextColor(getResources().getColor(R.color.colorText));

            }
            period = "year";
            loadTopCharts();
        }else if (v == ivBack) {
            finish();
            overridePendingTransition(R.anim.enter_2, R.anim.exit_2);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the interstitial manager that initData loaded, before the base class tears
        // down.
        InterstitialAdManager.getInstance(this).release();
        super.onDestroy();
    }
}
