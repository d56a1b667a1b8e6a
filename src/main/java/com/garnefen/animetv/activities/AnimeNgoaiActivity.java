package com.garnefen.animetv.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.garnefen.animetv.adapter.MovieAdapter;
import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.customize.FontTextView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AdUtils;
import unnamed.AppConfig;
import unnamed.CategoryAdapter;
import unnamed.CountryMoviesTask;
import unnamed.InterstitialAdManager;
import unnamed.ItemClickListener;
import unnamed.CategoryClickListener;
import unnamed.Movie;
import unnamed.ListProgressListener;
import unnamed.VideoRecord;
import unnamed.AppUtils;

/**
 * Paged grid filtered by a strip of country categories. Picking a category starts again at page 1
 * with that category's index.
 */
public class AnimeNgoaiActivity extends BaseActivity implements View.OnClickListener, ItemClickListener, ListProgressListener, CategoryClickListener {

    @BindView(R.id.rvVideo)
    public RecyclerView rvVideo;

    @BindView(R.id.pbLoading)
    public ProgressBar pbLoading;

    @BindView(R.id.ivBack)
    public ImageView ivBack;

    @BindView(R.id.tvTitle)
    public FontTextView tvTitle;

    @BindView(R.id.rvCate)
    public RecyclerView rvCate;

    @BindView(R.id.lnAdsBanner)
    public LinearLayout lnAdsBanner;

    public ArrayList<Movie> movies;
    public MovieAdapter adapter;
    public ArrayList<VideoRecord> categories;
    public CategoryAdapter categoryAdapter;

    /**
     * page starts at 1. countryIndex is the position of the selected category, which equals its
     * index in AppConfig.countryNames.
     */
    public int page = 1;
    public boolean isLoading = false;
    public int countryIndex = 0;
    /**
     * The latest page load. Starting another cancels it, so only the latest reaches onFinished.
     */
    public CountryMoviesTask task;

    @Override
    public void preSetup() {

    }

    @Override
    public void setupViews() {
        rvVideo.setLayoutManager(new GridLayoutManager(this, 3));

        rvVideo.setItemViewCacheSize(0);
        rvVideo.setHasFixedSize(true);
        rvVideo.setNestedScrollingEnabled(false);

        // The category strip uses two rows that scroll sideways.
        rvCate.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false));

        rvCate.setItemViewCacheSize(0);
        rvCate.setHasFixedSize(true);
        rvCate.setNestedScrollingEnabled(false);
    }

    @Override
    public void initListeners() {
        ivBack.setOnClickListener(this);
        rvVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load the next page once scrolled down near the end of the list
                if (dy > 0) {
                    // GridLayoutManager extends LinearLayoutManager, so this first branch also
                    // takes the three-column grid set in setupViews.
                    if (rvVideo.getLayoutManager() instanceof LinearLayoutManager) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) rvVideo.getLayoutManager();
                        if (layoutManager != null) {
                            if (layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() >= layoutManager.getItemCount()) {
                                // isLoading lets only one page request start during a burst of
                                // scroll events. It is cleared in onFinished, or in
                                // fetchMovies when offline.
                                if (!isLoading && page > 0) {
                                    isLoading = true;
                                    // The page is advanced before fetching so the task receives
                                    // the next page number.
                                    page++;
                                    fetchMovies();
                                }
                            }
                        }
                    } else if (rvVideo.getLayoutManager() instanceof GridLayoutManager) {
                        GridLayoutManager layoutManager = (GridLayoutManager) rvVideo.getLayoutManager();
                        if (layoutManager != null) {
                            if (layoutManager.getItemCount() <= layoutManager.findLastVisibleItemPosition() + 2) {
                                if (!isLoading && page > 0) {
                                    isLoading = true;
                                    page++;
                                    fetchMovies();
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        AdUtils.showAd(this, lnAdsBanner);
        InterstitialAdManager.getInstance(this).loadInterstitialAd();
        tvTitle.setText(R.string.animation_tab);
        movies = new ArrayList<>();
        categories = new ArrayList<>();

        isLoading = false;
        page = 1;
        countryIndex = 0;
        // One category per name, in the same order, so a category's position equals its index in
        // AppConfig.countryNames.
        for (int i = 0; i < AppConfig.countryNames.length; i++) {
            VideoRecord videoRecord = new VideoRecord();
            videoRecord.setName(AppConfig.countryNames[i]);
            categories.add(videoRecord);
        }
        adapter = new MovieAdapter(this, movies, this);
        rvVideo.setAdapter(adapter);

        categoryAdapter = new CategoryAdapter(this, categories, this, new HashMap<>());
        // Position 0 is preselected to match countryIndex 0 used by the first fetch.
        categoryAdapter.setSelectedPosition(0);
        rvCate.setAdapter(categoryAdapter);
        fetchMovies();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_genre_anime;
    }

    @Override
    public void onRestoreState(Bundle instanceState) {

    }

    @Override
    public void onItemClick(Movie movie) {

    }

    public final void fetchMovies() {
        if (AppUtils.isNetworkConnected(this)) {
            // The task gets a list of its own, filled on the worker thread and handed to movies in
            // onFinished on the main thread, the page number and the selected category index. A
            // load still running is cancelled, so a category tap during a page load does not mix
            // two categories.
            if (task != null) task.cancel(false);
            task = new CountryMoviesTask(this, new ArrayList<>(), this, page, countryIndex);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            AppUtils.showToastResource(this, R.string.not_connection_internet);
            // No task runs: reopen the scroll trigger and step back the page it advanced.
            isLoading = false;
            if (page > 1) page--;
        }
    }

    @Override
    public void onProgress() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new MovieAdapter(this, movies, this);
            rvVideo.setAdapter(adapter);
        }
    }

    @Override
    public void onFinished() {
        // Only the latest load gets here (earlier ones were cancelled): its first page replaces
        // the list and a later page is appended.
        if (task.page < 2) movies.clear();
        movies.addAll(task.items);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new MovieAdapter(this, movies, this);
            rvVideo.setAdapter(adapter);
        }
        // An empty list after loading tells the user the content is still being updated.
        if (movies.size() <= 0) {
            AppUtils.showToastResource(this, R.string.anime_updating);
        }
        pbLoading.setVisibility(View.GONE);
        // Reopens the scroll trigger so the next page can be requested.
        isLoading = false;
    }

    @Override
    public void onLoadStarted() {
        // The spinner appears only while the list is empty. Later pages load with the earlier
        // items still on screen.
        if (movies.size() <= 0) {
            pbLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(Movie movie, View view) {
        AppUtils.openDetailAnime(this, movie, view);
    }

    @Override
    public void onClick(View v) {
        // Compares the bound view itself rather than its id.
        if (v == ivBack) {
            finish();
            overridePendingTransition(R.anim.enter_2, R.anim.exit_2);
        }
    }

    @Override
    public void onDestroy() {
        InterstitialAdManager.getInstance(this).release();
        super.onDestroy();
    }

    @Override
    public void onItemClick(VideoRecord item, int position) {
        // The highlight moves to the tapped category before its movies are requested.
        categoryAdapter.setSelectedPosition(position);
        categoryAdapter.notifyDataSetChanged();
        // A new category starts again at page 1, and its position becomes the index sent to the
        // task.
        page = 1;
        countryIndex = position;
        // The tapped category's load holds off scroll loads until it finishes.
        isLoading = true;
        fetchMovies();
    }
}
