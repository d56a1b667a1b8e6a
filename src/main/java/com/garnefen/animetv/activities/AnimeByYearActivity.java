/*
 * Shows anime filtered by release year in a three-column grid, with a horizontal strip of years
 * above it. initData builds one category per year and loads page 1 of the first year. After that,
 * the scroll listener asks for the next page near the end of the grid, and a year tap restarts at
 * page 1. Every load goes through loadMovies, which starts a ListFetchTask with the shared movies
 * list, the page and the year filter. The task reports back through onLoadStarted, onProgress and
 * onFinished. The fields page, selectedIndex and loading are shared by all of these paths and
 * decide which page and year the next load asks for.
 */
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

import unnamed.CategoryAdapter;
import unnamed.ItemClickListener;
import unnamed.CategoryClickListener;
import unnamed.Movie;
import unnamed.ListProgressListener;
import unnamed.AdUtils;
import unnamed.ListFetchTask;
import unnamed.InterstitialAdManager;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.RemoteConfigValues;
import unnamed.VideoRecord;

public class AnimeByYearActivity extends BaseActivity implements View.OnClickListener,
        ItemClickListener, ListProgressListener, CategoryClickListener {

    @BindView(R.id.rvVideo) public RecyclerView rvVideo;
    @BindView(R.id.pbLoading)
    public ProgressBar pbLoading;
    @BindView(R.id.ivBack)
    public ImageView ivBack;
    @BindView(R.id.tvTitle)
    public FontTextView tvTitle;
    @BindView(R.id.rvCate)
    public RecyclerView rvCate;
    public CategoryAdapter categoryAdapter;
    @BindView(R.id.lnAdsBanner)
    public LinearLayout lnAdsBanner;

    public MovieAdapter adapter;
    public ArrayList<Movie> movies;
    /**
     * categories holds one entry per year, in the order of AppConfig.yearNames. page counts from 1
     * and changes by one at a time: up on each scroll load, down on an offline failure, never
     * below 1. selectedIndex is the position of the shown year in both categories and
     * AppConfig.yearFilters.
     */
    public ArrayList<VideoRecord> categories;    public int page = 1;
    public int selectedIndex = 0;
    /**
     * True while a scroll-triggered or year fetch runs. The scroll listener and a year tap set it
     * and onFinished (or loadMovies when offline) clears it, so scroll events in between start no
     * second fetch.
     */
    public boolean loading = false;
    /**
     * The latest page load. Starting another cancels it, so only the latest reaches onFinished.
     */
    public ListFetchTask task;
    @Override
    public int getLayoutId() {
        return R.layout.activity_genre_anime;
    }

    @Override
    public void initListeners() {
        ivBack.setOnClickListener(this);
        rvVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // load the next page when scrolling down near the end of the list
                if(dy>0) {
                    // GridLayoutManager extends LinearLayoutManager, so the grid set in setupViews
                    // is handled by this branch. Example: with 30 items, the first visible at
                    // position 18 and 12 children on screen, 18 + 12 >= 30 holds, so page goes
                    // from 1 to 2 and the next page is requested.
                    if(rvVideo.getLayoutManager() instanceof LinearLayoutManager){
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager)rvVideo.getLayoutManager();
                        if (linearLayoutManager != null) {
                            int visibleItemCount = linearLayoutManager.getChildCount();
                            int totalItemCount = linearLayoutManager.getItemCount();
                            int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
                            if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                                // loading is checked and set before page is raised. In a burst of
                                // scroll events only the first one advances the page, and the rest
                                // fall through, so no page is skipped.
                                if (!loading && page > 0) {
                                    loading = true;
                                    page++;
                                    loadMovies(AppConfig.yearFilters[selectedIndex]);
                                }
                            }
                        }
                    } else if(rvVideo.getLayoutManager() instanceof GridLayoutManager){
                        GridLayoutManager gridLayoutManager = (GridLayoutManager)rvVideo.getLayoutManager();
                        if (gridLayoutManager != null) {
                            int lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
                            int totalItemCount = gridLayoutManager.getItemCount();
                            if (totalItemCount <= (lastVisibleItem + 2)) {
                                if (!loading && page > 0) {
                                    loading = true;
                                    page++;
                                    loadMovies(AppConfig.yearFilters[selectedIndex]);
                                }
                            }
                        }
                    }

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The transition is set right after finish so that it applies to this activity's exit.
        if (v == ivBack) {
            finish();
            overridePendingTransition(R.anim.enter_2,R.anim.exit_2);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the interstitial manager that initData asked to load, before the activity is
        // torn down.
        InterstitialAdManager.getInstance(this).release();
        super.onDestroy();
    }

    @Override
    public void setupViews() {
        // Results use three columns. With a view cache of 0, views that scroll off go straight to
        // the recycled pool.
        rvVideo.setLayoutManager(new GridLayoutManager(this,3));
        rvVideo.setItemViewCacheSize(0);
        rvVideo.setHasFixedSize(true);
        rvVideo.setNestedScrollingEnabled(false);
        
        
        // Two horizontal rows, so years fill column by column: positions 0 and 1 share the first
        // column, and 2 and 3 the second.
        rvCate.setLayoutManager(new GridLayoutManager(this,2,RecyclerView.HORIZONTAL,false));
        rvCate.setItemViewCacheSize(0);
        rvCate.setHasFixedSize(true);
        rvCate.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {
        AdUtils.showAd(this, lnAdsBanner);
        InterstitialAdManager.getInstance(this).loadInterstitialAd();
        tvTitle.setText(R.string.year_of_release);
        movies = new ArrayList<>();
        categories = new ArrayList<>();
        loading = false;
        page = 1;
        selectedIndex = 0;
        // AppConfig.yearFilters is read with the same index as yearNames, so it must have at least
        // as many entries. Loads pass the filter string from that array, not the link stored here.
        for (int i = 0; i< AppConfig.yearNames.length; i++){
            VideoRecord category = new VideoRecord();
            category.setName(AppConfig.yearNames[i]);
            category.setLink(RemoteConfigValues.getHostAvn()+"/year/"+
                    AppConfig.yearFilters[i]+"/trang-1.html");
            categories.add(category);
        }
        adapter = new MovieAdapter(this,movies,this);
        rvVideo.setAdapter(adapter);
        categoryAdapter = new CategoryAdapter(this, categories, this, new HashMap<>());
        // Highlights the first year so the strip matches selectedIndex 0 and the first load below.
        categoryAdapter.setSelectedPosition(0);
        rvCate.setAdapter(categoryAdapter);
        loadMovies(AppConfig.yearFilters[selectedIndex]);
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    public void preSetup() {

    }


    @Override
    public void onProgress() {
        // Refreshes the grid as the task fills movies. If no adapter exists yet, it builds one
        // around the same movies list.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }else{
            adapter = new MovieAdapter(this,movies,this);
            rvVideo.setAdapter(adapter);
        }
    }

    @Override
    public void onFinished() {
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }else{
            adapter = new MovieAdapter(this,movies,this);
            rvVideo.setAdapter(adapter);
        }
        // If the list is still empty after a load, nothing came back for this year, and a toast
        // says so; the spinner is hidden either way.
        if(movies.size()<=0)
            AppUtils.showToastResource(this, R.string.anime_updating);
        pbLoading.setVisibility(View.GONE);
        loading = false;
    }


    @Override
    public void onLoadStarted() {
        // The spinner shows only while the list is empty, so later pages load under the existing
        // items without it.
        if(movies.size()<=0)
            pbLoading.setVisibility(View.VISIBLE);
    }

    /**
     * When offline, this shows a toast, clears the loading flag and steps back a page the scroll
     * listener advanced, so a later scroll asks for it again.
     */
    public void loadMovies(String category){
        // start loading
        if(AppUtils.isNetworkConnected(this)){
            // The task hands its page to movies on the main thread; a load still running is
            // cancelled, so a year tap during a page load does not mix two years.
            if(task!=null) task.cancel(false);
            // The task gets the same movies list the adapter shows, the current page and the year
            // filter string, and reports to this activity.
            task = new ListFetchTask(this,movies,this,page, category);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else{
            AppUtils.showToastResource(this, R.string.not_connection_internet);
            loading = false;
            // Example: a scroll moved page from 2 to 3 while offline, so page returns to 2 and the
            // next scroll asks for 3 again. Page 1 stays 1.
            if(page>1) page--;
        }
    }


    @Override
    public void onItemClick(Movie movie) {
    }

    @Override
    public void onItemClick(Movie movie, View itemView) {
        AppUtils.openDetailAnime(this, movie, itemView);
    }

    @Override
    public void onItemClick(VideoRecord category, int position) {
        // Moves the highlight and redraws the strip, then resets to page 1. selectedIndex is
        // changed before loadMovies so that the new load and later scroll loads use the tapped
        // year.
        categoryAdapter.setSelectedPosition(position);
        categoryAdapter.notifyDataSetChanged();
        page=1;
        selectedIndex=position;
        // The tapped year's load holds off scroll loads until it finishes.
        loading = true;
        loadMovies(AppConfig.yearFilters[position]);
    }


}
