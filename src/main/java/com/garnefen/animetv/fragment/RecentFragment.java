/*
 * Shows the stored viewing history as a three-column grid, reloading it from the start on every
 * resume and appending further pages as the user scrolls down. RefreshTask and LoadMoreTask both
 * query historyStore on a thread-pool worker and change the shared movies list only in
 * onPostExecute, so the list the adapter holds is changed on the main thread. Both tasks use
 * historyStore and movies, so preSetup must have created them before either task runs. isLoading
 * lets the scroll listener start only one LoadMoreTask at a time. The delete icon opens a
 * confirmation dialog that empties the store and the list together.
 */
package com.garnefen.animetv.fragment;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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

import unnamed.AnimeDatabase;
import unnamed.AppUtils;
import unnamed.BaseFragment;
import unnamed.ItemClickListener;
import unnamed.Movie;

public class RecentFragment extends BaseFragment implements View.OnClickListener, ItemClickListener {

    @BindView(R.id.rvVideoAnime)
    public RecyclerView rvVideoAnime;
    @BindView(R.id.tvNotFound)
    public FontTextView tvNotFound;
    @BindView(R.id.pbLoading)
    public ProgressBar pbLoading;
    @BindView(R.id.ivDelete)
    public ImageView ivDelete;

    /**
     * Null until the first task finishes; whichever task finishes first creates it over movies and
     * attaches it to the grid.
     */
    public MovieAdapter adapter;
    public AnimeDatabase historyStore;
    /**
     * The adapter is built over this list, so both tasks clear and fill it in place rather than
     * replacing it.
     */
    public ArrayList<Movie> movies;
    /**
     * Set by the scroll listener before it starts a LoadMoreTask and cleared only when that task
     * finishes.
     */
    public boolean isLoading = false;

    /**
     * The fragment takes no parameters, so the arguments bundle is empty.
     */
    public static RecentFragment newInstance() {
        Bundle args = new Bundle();
        RecentFragment fragment = new RecentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_history;
    }

    @Override
    public void onClick(View view) {
        // Only the delete icon is wired to this listener; other ids fall through without effect.
        switch (view.getId()) {
            case R.id.ivDelete:
                showDeleteConfirmDialog();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The thread-pool executor lets this refresh run alongside a pending LoadMoreTask, which
        // is why LoadMoreTask checks the list size before appending.
        new RefreshTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void initViews(View v) {
        rvVideoAnime.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // With a cache size of 0, no views scrolled off screen are kept for reuse without
        // rebinding.
        rvVideoAnime.setItemViewCacheSize(0);
        rvVideoAnime.setHasFixedSize(true);
        rvVideoAnime.setNestedScrollingEnabled(false);
        // Both stay hidden until a task's onPostExecute decides from the loaded count which one
        // applies.
        ivDelete.setVisibility(View.GONE);
        tvNotFound.setVisibility(View.GONE);
    }

    @Override
    public void preSetup() {
        historyStore = new AnimeDatabase(getActivity());
        movies = new ArrayList<>();
    }

    @Override
    public void setupViews() {
        ivDelete.setOnClickListener(this);
        // Load the next page of history when the list is scrolled near its end
        rvVideoAnime.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls are checked, so upward scrolls and zero-offset layout
                // passes never request a page.
                if (dy > 0) {
                    if (rvVideoAnime.getLayoutManager() instanceof LinearLayoutManager) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) rvVideoAnime.getLayoutManager();
                        if (layoutManager != null) {
                            int visibleItemCount = layoutManager.getChildCount();
                            int totalItemCount = layoutManager.getItemCount();
                            // Example: 9 visible children starting at position 12 of 21 items
                            // gives 9 + 12 = 21 >= 21, so the next page is requested.
                            if (visibleItemCount + layoutManager.findFirstVisibleItemPosition() >= totalItemCount) {
                                if (!isLoading) {
                                    isLoading = true;
                                    new LoadMoreTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                            }
                        }
                    } else if (rvVideoAnime.getLayoutManager() instanceof GridLayoutManager) {
                        GridLayoutManager layoutManager = (GridLayoutManager) rvVideoAnime.getLayoutManager();
                        if (layoutManager != null) {
                            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                            int totalItemCount = layoutManager.getItemCount();
                            // Example: with 30 items and item 28 last visible, 30 <= 28 + 2 holds,
                            // so the next page is requested.
                            if (totalItemCount <= (lastVisibleItem + 2)) {
                                if (!isLoading) {
                                    isLoading = true;
                                    new LoadMoreTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                            }
                        }
                    }

                }
            }

        });
    }


    public final void showDeleteConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyleNight);
        builder.setIcon(R.drawable.i_warning_night);
        builder.setTitle(getString(R.string.delete_history));
        builder.setMessage(R.string.are_you_delete);
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.cancel();
            }
        });
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // When nothing is loaded the store is left untouched and a fixed message is shown
                // instead of the success toast.
                if (movies != null && movies.size() > 0) {
                    // The store is cleared before the in-memory list, so the next refresh finds no
                    // history to reload.
                    historyStore.clearHistory();
                    movies.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    Toast.makeText(getActivity(), R.string.delete_all_success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "Bạn không có bộ phim nào", Toast.LENGTH_SHORT).show();
                }


                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onItemClick(Movie movie, View v) {
        // The tapped view is handed on along with the movie.
        AppUtils.openDetailAnime(getActivity(), movie, v);
    }

    @Override
    public void onItemClick(Movie movie) {

    }

    // Reloads the history list from the start
    public class RefreshTask extends AsyncTask<Void, Void, Void> {
        // Read on the worker; the list the adapter shows is replaced only on the main thread.
        public ArrayList<Movie> results = new ArrayList<>();

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // The query starts at the beginning.
                results = historyStore.getHistory(0);
            } catch (Exception e) {
                // On failure results keeps its empty initial list, so onPostExecute shows the
                // not-found text.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            pbLoading.setVisibility(View.VISIBLE);
            tvNotFound.setVisibility(View.GONE);
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (movies == null) {
                movies = new ArrayList<>();
            } else {
                // Clearing in place keeps the list instance that the adapter was built over.
                movies.clear();
            }
            movies.addAll(results);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                adapter = new MovieAdapter(getActivity(), movies, RecentFragment.this);
                rvVideoAnime.setAdapter(adapter);
            }
            // The not-found text is only shown here; onPreExecute already hid it, so a non-empty
            // result needs no else branch for it.
            if (movies.size() <= 0) {
                tvNotFound.setVisibility(View.VISIBLE);
                ivDelete.setVisibility(View.GONE);
            } else {
                ivDelete.setVisibility(View.VISIBLE);
            }

            pbLoading.setVisibility(View.GONE);
        }
    }

    // Appends the next page of history after the items already loaded
    public class LoadMoreTask extends AsyncTask<Void, Void, Void> {
        // The count shown when the task started, and the page read after it on the worker; the
        // list the adapter shows is appended to only on the main thread.
        public int offset;
        public ArrayList<Movie> results = new ArrayList<>();

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // The count at the start is passed, so with 20 items loaded the query continues
                // after those 20.
                results = historyStore.getHistory(offset);
            } catch (Exception e) {
                // On failure results stays empty, so nothing is appended.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Captured on the main thread, where movies is changed, before the worker runs.
            offset = movies.size();
            pbLoading.setVisibility(View.VISIBLE);
            tvNotFound.setVisibility(View.GONE);
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Cleared even when the page is discarded, so a later scroll can request it again.
            isLoading = false;
            // A refresh that ran meanwhile and left another count supersedes this page.
            if (movies.size() == offset) {
                movies.addAll(results);
            }
            // Refreshed whether or not the page was appended.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                adapter = new MovieAdapter(getActivity(), movies, RecentFragment.this);
                rvVideoAnime.setAdapter(adapter);
            }
            if (movies.size() <= 0) {
                tvNotFound.setVisibility(View.VISIBLE);
                ivDelete.setVisibility(View.GONE);
            } else {
                ivDelete.setVisibility(View.VISIBLE);
            }

            pbLoading.setVisibility(View.GONE);
        }
    }


}
