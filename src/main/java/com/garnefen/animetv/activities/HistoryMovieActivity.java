/*
 * Shows the stored watch history as a three-column grid, reading pages from an AnimeDatabase on
 * background AsyncTasks into one shared movies list that backs a MovieAdapter. initData creates
 * the store, starts the ads and runs LoadHistoryTask for the first page. Scrolling down near the
 * end runs LoadMoreTask for the next page, and the loading flag keeps a second one from starting
 * until the first finishes. The delete icon opens a confirmation dialog that clears both the store
 * and the shown list, and the back icon closes the screen with a custom transition.
 */
package com.garnefen.animetv.activities;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.garnefen.animetv.adapter.MovieAdapter;
import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.customize.FontTextView;

import java.util.ArrayList;

import unnamed.AdUtils;
import unnamed.AnimeDatabase;
import unnamed.AppUtils;
import unnamed.InterstitialAdManager;
import unnamed.ItemClickListener;
import unnamed.Movie;

public class HistoryMovieActivity extends BaseActivity implements View.OnClickListener
        , ItemClickListener {

    @BindView(R.id.pbLoading)
    public ProgressBar pbLoading;
    @BindView(R.id.ivBack)
    public ImageView ivBack;
    @BindView(R.id.ivDelete)
    public ImageView ivDelete;
    @BindView(R.id.tvTitle)
    public FontTextView tvTitle;

    @BindView(R.id.lnAdsBanner)
    public LinearLayout lnAdsBanner;
    @BindView(R.id.rvVideoAnime)
    public RecyclerView rvVideoAnime;
    /**
     * Created by the first load task to finish and reused after that; later loads only ask it to
     * redraw.
     */
    public MovieAdapter adapter;
    /**
     * Created in initData before either load task runs, since both read history through it.
     */
    public AnimeDatabase historyStore;
    /**
     * Shared by both load tasks and the delete dialog; it stays null until the first task's
     * doInBackground creates it.
     */
    public ArrayList<Movie> movies;
    /**
     * Set true on the main thread before a LoadMoreTask starts and reset in that task's
     * onPostExecute, so the scroll listener starts at most one more-loading task at a time.
     */
    public boolean loading = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_favorite_movie;
    }

    @Override
    public void preSetup() {

    }

    @Override
    public void setupViews() {
        // Three columns per row.
        rvVideoAnime.setLayoutManager(new GridLayoutManager(this, 3));

        // With a cache size of zero, items scrolled off screen are not kept bound and are bound
        // again when they come back.
        rvVideoAnime.setItemViewCacheSize(0);
        // Tells RecyclerView that changes to the adapter's contents do not change its own size, so
        // it can skip measuring itself again on each change.
        rvVideoAnime.setHasFixedSize(true);
        rvVideoAnime.setNestedScrollingEnabled(false);
        // Shown here because this screen offers clearing the history.
        ivDelete.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    public void initListeners() {
        ivBack.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        // Load the next page of history when the list is scrolled near its end
        rvVideoAnime.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls (positive dy) can start loading more.
                if (dy > 0) {
                    if (rvVideoAnime.getLayoutManager() instanceof LinearLayoutManager) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) rvVideoAnime.getLayoutManager();
                        if (layoutManager != null) {
                            int visibleItemCount = layoutManager.getChildCount();
                            int totalItemCount = layoutManager.getItemCount();
                            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                            // Triggers once the visible items reach the end: with 9 children shown
                            // from position 21 and 30 items in total, 9 + 21 = 30 >= 30 starts a
                            // load.
                            if ((visibleItemCount + firstVisibleItem >= totalItemCount)) {
                                if (!loading) {
                                    loading = true;
                                    new LoadMoreTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                            }
                        }
                    } else if (rvVideoAnime.getLayoutManager() instanceof GridLayoutManager) {
                        GridLayoutManager layoutManager = (GridLayoutManager) rvVideoAnime.getLayoutManager();
                        if (layoutManager != null) {
                            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                            int totalItemCount = layoutManager.getItemCount();
                            if (totalItemCount <= lastVisibleItem + 2) {
                                if (!loading) {
                                    loading = true;
                                    new LoadMoreTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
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
        // The store must exist before LoadHistoryTask starts, because its doInBackground reads
        // from it.
        historyStore = new AnimeDatabase(this);
        tvTitle.setText(R.string.history_title);
        AdUtils.showAd(this, lnAdsBanner);
        // Loaded here and released in onDestroy.
        InterstitialAdManager.getInstance(this).loadInterstitialAd();
        new LoadHistoryTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onItemClick(Movie movie) {
    }

    @Override
    public void onItemClick(Movie movie, View v) {
        // The clicked view is passed along with the movie when opening the detail screen.
        AppUtils.openDetailAnime(this, movie, v);
    }

    public final void showDeleteDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyleNight);
        builder.setIcon(R.drawable.i_warning_night);
        builder.setTitle(getString(R.string.delete_history));
        builder.setMessage(R.string.are_you_delete);
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With an empty or not yet loaded list nothing is deleted and only a toast is
                // shown; the store is cleared only when at least one movie is displayed.
                if (movies != null && movies.size() > 0) {
                    historyStore.clearHistory();
                    movies.clear();
                    // The adapter may still be null if no load task has finished yet.
                    if (adapter != null) adapter.notifyDataSetChanged();
                    Toast.makeText(HistoryMovieActivity.this, R.string.delete_all_success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(HistoryMovieActivity.this, "Bạn không có bộ phim nào", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onDestroy() {
        // Releases the interstitial loaded in initData before the activity is torn down.
        InterstitialAdManager.getInstance(this).release();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack: {
                finish();
                // Called right after finish so that closing uses these enter and exit animations
                // instead of the default ones.
                overridePendingTransition(R.anim.enter_2, R.anim.exit_2);
            }
            break;
            case R.id.ivDelete: {
                showDeleteDialog();
            }
            break;
        }
    }

    /**
     * Loads the first page of history, replacing whatever the list held, and shows the progress
     * bar while it runs.
     */
    public class LoadHistoryTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            pbLoading.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                if (movies == null) {
                    movies = new ArrayList<>();
                } else {
                    movies.clear();
                }
                // After the clear above the size is 0, so getHistory is always passed 0 here; an
                // exception is printed and swallowed, and onPostExecute still runs.
                movies.addAll(historyStore.getHistory(movies.size()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The first task to finish builds the adapter on the list; later ones only redraw it.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                adapter = new MovieAdapter(HistoryMovieActivity.this, movies, HistoryMovieActivity.this);
                rvVideoAnime.setAdapter(adapter);
            }
            // An empty history or a failed read ends with a toast, and the progress bar is still
            // hidden below.
            if (movies == null || movies.size() <= 0) {
                Toast.makeText(HistoryMovieActivity.this, R.string.no_history, Toast.LENGTH_SHORT).show();
            }
            pbLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the next page into its own field on the worker thread, passing the number of movies
     * already held, and appends it to the shown list only in onPostExecute on the main thread.
     */
    public class LoadMoreTask extends AsyncTask<Void, Void, Void> {
        /** The next page, read on the worker thread and added to the shown list on the main thread. */
        public ArrayList<Movie> page;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            pbLoading.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                if (movies == null) {
                    movies = new ArrayList<>();
                }
                // With 30 movies already shown, getHistory is passed 30.
                page = historyStore.getHistory(movies.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Reset first so a later scroll can start another load even when this one got no page.
            loading = false;
            // page stays null if getHistory threw, and then nothing is appended.
            if (page != null) movies.addAll(page);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                adapter = new MovieAdapter(HistoryMovieActivity.this, movies, HistoryMovieActivity.this);
                rvVideoAnime.setAdapter(adapter);
            }
            if (movies == null || movies.size() <= 0) {
                Toast.makeText(HistoryMovieActivity.this, R.string.no_history, Toast.LENGTH_SHORT).show();
            }
            pbLoading.setVisibility(View.GONE);
        }
    }

}
