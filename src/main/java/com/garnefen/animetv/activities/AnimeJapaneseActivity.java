/*
 * Shows one list of Japanese anime in a three-column grid, with no paging and no category strip.
 * initData creates the adapter over an empty movies list. When online, it starts a single
 * JapaneseMoviesTask on that same list. The task then drives onLoadStarted, onProgress and
 * onFinished to show the spinner, refresh the grid and hide the spinner again. Offline, only a
 * toast is shown and no load starts.
 */
package com.garnefen.animetv.activities;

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

import unnamed.JapaneseMoviesTask;
import unnamed.ListProgressListener;
import unnamed.ItemClickListener;
import unnamed.Movie;
import unnamed.AdUtils;
import unnamed.InterstitialAdManager;
import unnamed.AppUtils;

public class AnimeJapaneseActivity extends BaseActivity implements View.OnClickListener,
        ItemClickListener, ListProgressListener {

    @BindView(R.id.rvVideoAnime) public RecyclerView rvVideoAnime;
    @BindView(R.id.pbLoading)
    public ProgressBar pbLoading;
    @BindView(R.id.ivBack)
    public ImageView ivBack;
    @BindView(R.id.tvTitle)
    public FontTextView tvTitle;
    @BindView(R.id.lnAdsBanner)
    public LinearLayout lnAdsBanner;
    public MovieAdapter adapter;
    public ArrayList<Movie> movies;
    @Override
    public int getLayoutId() {
        return R.layout.activity_hot_movie;
    }

    @Override
    public void initListeners() {
        ivBack.setOnClickListener(this);
    }


    @Override
    public void onItemClick(Movie movie, View itemView) {
        AppUtils.openDetailAnime(this, movie, itemView);
    }

    @Override
    public void onProgress() {
        // Refreshes the grid each time the task reports progress, and builds the adapter if none
        // exists yet.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }else{
            adapter = new MovieAdapter(this,movies,this);
            rvVideoAnime.setAdapter(adapter);
        }
    }

    @Override
    public void onFinished() {
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }else{
            adapter = new MovieAdapter(this,movies,this);
            rvVideoAnime.setAdapter(adapter);
        }
        // If the list is empty after the one load, a toast says so. This screen has no loading
        // flag or page to reset.
        if(movies.size()<=0)
            AppUtils.showToastResource(this, R.string.anime_updating);
        pbLoading.setVisibility(View.GONE);

    }


    @Override
    public void onLoadStarted() {
        // The spinner is always shown, since this screen loads only once, into an empty list.
        pbLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == ivBack) {
            finish();
            overridePendingTransition(R.anim.enter_2,R.anim.exit_2);
        }
    }

    @Override
    public void onDestroy() {
        InterstitialAdManager.getInstance(this).release();
        super.onDestroy();
    }

    @Override
    public void setupViews() {
        // Three columns with no view cache, so views that scroll off go straight back to the
        // recycled pool.
        rvVideoAnime.setLayoutManager(new GridLayoutManager(this,3));
        rvVideoAnime.setItemViewCacheSize(0);
        rvVideoAnime.setHasFixedSize(true);
        rvVideoAnime.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {
        AdUtils.showAd(this, lnAdsBanner);
        InterstitialAdManager.getInstance(this).loadInterstitialAd();
        tvTitle.setText(R.string.anime_japanese_upcase);
        movies = new ArrayList<>();
        adapter = new MovieAdapter(this,movies,this);
        rvVideoAnime.setAdapter(adapter);
        // start loading
        if(AppUtils.isNetworkConnected(this)){
            // Runs once per initData. The task gets this activity and the movies list the adapter
            // shows.
            new JapaneseMoviesTask(this,movies,this)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else{
            AppUtils.showToastResource(this, R.string.not_connection_internet);
        }
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    public void onItemClick(Movie movie) {
    }

    @Override
    public void preSetup() {

    }
}
