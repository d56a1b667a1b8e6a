/*
 * Shows a three-column grid of movies for one legend screen type, titled from the intent. initData
 * creates one movie list that both the MovieAdapter and a LegendMoviesTask hold. It starts that
 * task on the shared thread pool only when a network is connected, and passes this activity as the
 * task's listener. The listener callbacks toggle the spinner and redraw the grid from that list.
 * The interstitial manager loads in initData and is released in onDestroy.
 */
package com.garnefen.animetv.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.garnefen.animetv.adapter.MovieAdapter;
import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.customize.FontTextView;

import java.util.ArrayList;

import unnamed.AdUtils;
import unnamed.LegendScreenType;
import unnamed.InterstitialAdManager;
import unnamed.ItemClickListener;
import unnamed.LegendMoviesTask;
import unnamed.Movie;
import unnamed.ListProgressListener;
import unnamed.AppUtils;

/**
 * Grid screen whose title and content depend on the "screenType" extra. It gets list updates from
 * the loading task through ListProgressListener.
 */
public class AnimeLegendActivity extends BaseActivity implements ItemClickListener, View.OnClickListener, ListProgressListener {

    @BindView(R.id.rvVideoAnime)
    public RecyclerView rvVideoAnime;

    @BindView(R.id.pbLoading)
    public ProgressBar pbLoading;

    @BindView(R.id.tvTitle)
    public FontTextView tvTitle;

    @BindView(R.id.ivBack)
    public ImageView ivBack;

    @BindView(R.id.lnAdsBanner)
    public LinearLayout lnAdsBanner;

    public LegendScreenType screenType;

    public ArrayList<Movie> movies;

    public MovieAdapter adapter;

    @Override
    public void preSetup() {

    }

    @Override
    public void setupViews() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rvVideoAnime.setLayoutManager(layoutManager);

        // Item views scrolled off screen are not cached beyond the recycler pool. Fixed size tells
        // RecyclerView that adapter changes do not change its own size.
        rvVideoAnime.setItemViewCacheSize(0);
        rvVideoAnime.setHasFixedSize(true);
        rvVideoAnime.setNestedScrollingEnabled(false);
    }

    @Override
    public void initListeners() {
        ivBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        AdUtils.showAd(this, lnAdsBanner);
        InterstitialAdManager.getInstance(this).loadInterstitialAd();
        Intent intent = getIntent();
        // The caller must pass a "screenType" extra that names a LegendScreenType constant exactly.
        // valueOf throws on a null or unknown name before any list is set up.
        screenType = LegendScreenType.valueOf(intent.getStringExtra("screenType"));
        // A constant not listed here leaves the title as the layout sets it.
        switch (screenType) {
            case LEGEND:
                tvTitle.setText(R.string.anime_hot_upcase);
                break;
            case TRAILER:
                tvTitle.setText(R.string.trailer_movie_up);
                break;
            case USER:
                tvTitle.setText(R.string.user_recommend_up);
                break;
        }
        // The same list object goes to the adapter here and to the task below, so items the task
        // adds show on the next notify. Replacing this list would cut that link.
        movies = new ArrayList<>();
        adapter = new MovieAdapter(this, movies, this);
        rvVideoAnime.setAdapter(adapter);
        // Offline, no task starts and nothing in this class retries, so the grid stays empty.
        if (AppUtils.isNetworkConnected(this)) {
            new LegendMoviesTask(this, movies, this, screenType).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            AppUtils.showToastResource(this, R.string.not_connection_internet);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hot_movie;
    }

    @Override
    public void onRestoreState(Bundle instanceState) {

    }

    /**
     * Clicks in the one-argument form are ignored; the two-argument form below opens the detail
     * screen.
     */
    @Override
    public void onItemClick(Movie movie) {

    }

    @Override
    public void onItemClick(Movie movie, View view) {
        AppUtils.openDetailAnime(this, movie, view);
    }

    @Override
    public void onProgress() {
        // initData already sets the adapter, so this normally just redraws from the shared list.
        // The else branch rebuilds the adapter around the same list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new MovieAdapter(this, movies, this);
            rvVideoAnime.setAdapter(adapter);
        }
    }

    @Override
    public void onFinished() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new MovieAdapter(this, movies, this);
            rvVideoAnime.setAdapter(adapter);
        }

        // A load that ends with no movies shows an updating notice instead of a silent empty grid.
        if (movies.size() <= 0) {
            AppUtils.showToastResource(this, R.string.anime_updating);
        }
        pbLoading.setVisibility(View.GONE);
    }

    @Override
    public void onLoadStarted() {
        pbLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            finish();
            // Called right after finish so that closing uses the enter_2 and exit_2 animations.
            overridePendingTransition(R.anim.enter_2, R.anim.exit_2);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with loadInterstitialAd in initData and runs before the base class teardown.
        InterstitialAdManager.getInstance(this).release();
        super.onDestroy();
    }
}
