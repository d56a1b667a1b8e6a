/*
 * Shows anime by genre in a three-column grid under a horizontal strip of genres, and loads more
 * pages as the user scrolls. initData builds one category per genre and loads page 1 of genre 0.
 * Scrolling near the end raises page, while a genre tap resets page to 1 and switches
 * selectedIndex. Both paths go through loadMovies, which hands the shared movies list, the page
 * and the genre index to a LoadFilmsTask. That task calls back onLoadStarted, onProgress and
 * onFinished.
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
import unnamed.ListProgressListener;
import unnamed.LoadFilmsTask;
import unnamed.Movie;
import unnamed.AdUtils;
import unnamed.InterstitialAdManager;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.RemoteConfigValues;
import unnamed.VideoRecord;
import unnamed.CategoryClickListener;

public class AnimeGenreActivity extends BaseActivity implements View.OnClickListener, ItemClickListener, ListProgressListener, CategoryClickListener {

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
     * One entry per genre, in the order of AppConfig.genreNames. selectedIndex points into this
     * list, and page counts the shown genre's pages from 1.
     */
    public ArrayList<VideoRecord> categories;
    public int page = 1;
    public int selectedIndex = 0;
    /**
     * Guards against overlapping page loads. The scroll listener and a genre tap set it and
     * onFinished (or loadMovies when offline) clears it.
     */
    public boolean loading = false;
    /**
     * The latest page load. Starting another cancels it, so only the latest reaches onFinished.
     */
    public LoadFilmsTask task;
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
                    // The grid from setupViews is a LinearLayoutManager subclass, so it is handled
                    // here. Example: with 24 items, the first visible at position 15 and 9
                    // children shown, 15 + 9 >= 24 holds, so page goes up by one and the next page
                    // loads.
                    if(rvVideo.getLayoutManager() instanceof LinearLayoutManager){
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager)rvVideo.getLayoutManager();
                        if (linearLayoutManager != null) {
                            int visibleItemCount = linearLayoutManager.getChildCount();
                            int totalItemCount = linearLayoutManager.getItemCount();
                            int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
                            if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                                // Setting loading before page++ means later events in the same
                                // fling see it set and start nothing until the load ends.
                                if (!loading && page > 0) {
                                    loading = true;
                                    page++;
                                    loadMovies();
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
                                    loadMovies();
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
        // Results use three columns. With no view cache, views that scroll off go straight back to
        // the recycled pool.
        rvVideo.setLayoutManager(new GridLayoutManager(this,3));
        rvVideo.setItemViewCacheSize(0);
        rvVideo.setHasFixedSize(true);
        rvVideo.setNestedScrollingEnabled(false);


        // Genres run in two horizontal rows filled column by column, so position 2 sits at the top
        // of the second column.
        rvCate.setLayoutManager(new GridLayoutManager(this,2,RecyclerView.HORIZONTAL,false));
        rvCate.setItemViewCacheSize(0);
        rvCate.setHasFixedSize(true);
        rvCate.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {
        AdUtils.showAd(this, lnAdsBanner);
        InterstitialAdManager.getInstance(this).loadInterstitialAd();
        tvTitle.setText(R.string.type_anime_up);
        movies = new ArrayList<>();
        categories = new ArrayList<>();
        loading = false;
        page = 1;
        selectedIndex = 0;
        // One category per entry of genreNames, linked to its own slug. The fetch below uses the
        // index, not the name or the link.
        for (int i = 0; i< AppConfig.genreNames.length; i++){
            VideoRecord category = new VideoRecord();
            category.setName(AppConfig.genreNames[i]);
            category.setLink(RemoteConfigValues.getHostAh()+"/the-loai/phim-anime/"+
                    AppConfig.genreSlugs[i]);
            categories.add(category);
        }
        // The adapter and every task are given this same movies list. The callbacks refresh it
        // with notifyDataSetChanged.
        adapter = new MovieAdapter(this,movies,this);
        rvVideo.setAdapter(adapter);
        categoryAdapter = new CategoryAdapter(this, categories, this, new HashMap<>());
        // Highlights genre 0 so the strip matches selectedIndex before the first load.
        categoryAdapter.setSelectedPosition(0);
        rvCate.setAdapter(categoryAdapter);
        loadMovies();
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
        // around the same list.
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
        // If the list is still empty once the load ends, a toast says the genre has nothing yet;
        // the spinner is hidden either way.
        if(movies.size()<=0)
            AppUtils.showToastResource(this, R.string.anime_updating);
        pbLoading.setVisibility(View.GONE);
        loading = false;
    }


    @Override
    public void onLoadStarted() {
        // The spinner shows only while the list is empty, so later pages appended below existing
        // items load without it.
        if(movies.size()<=0)
            pbLoading.setVisibility(View.VISIBLE);
    }

    public final void loadMovies(){
        // start loading
        if(AppUtils.isNetworkConnected(this)){
            // The task receives page and selectedIndex, so selectedIndex must stay a valid index
            // into categories. It hands its page to movies on the main thread; a load still
            // running is cancelled, so a genre tap during a page load does not mix two genres.
            if(task!=null) task.cancel(false);
            task = new LoadFilmsTask(this,movies,this,page,selectedIndex);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else{
            AppUtils.showToastResource(this, R.string.not_connection_internet);
            // No task runs: reopen the scroll trigger and step back the page it advanced.
            loading = false;
            // Example: a scroll raised page from 3 to 4 while offline, so page returns to 3 and
            // the next scroll asks for 4 again. Page 1 stays 1.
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
        // page and selectedIndex are reset before loadMovies because the task reads both when it
        // is built. The old genre's running task is cancelled inside loadMovies.
        categoryAdapter.setSelectedPosition(position);
        categoryAdapter.notifyDataSetChanged();
        page=1;
        selectedIndex=position;
        // The tapped genre's load holds off scroll loads until it finishes.
        loading = true;
        loadMovies();
    }

}
