/*
 * Shows search results for a source and a search word in a three-column grid. newInstance stores
 * both strings in the fragment's arguments, and loadData reads them back, creates the movies list
 * and starts a SearchTask on the thread pool with this fragment as its SearchListener. The
 * listener callbacks toggle the progress bar and the "not found" text. They create the
 * MovieAdapter over the shared movies list on first use and afterwards only notify it of changes.
 * A two-argument item click opens the detail screen through AppUtils.
 */
package com.garnefen.animetv.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.garnefen.animetv.adapter.MovieAdapter;
import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.customize.FontTextView;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.BaseFragment;
import unnamed.SearchListener;
import unnamed.ItemClickListener;
import unnamed.Movie;
import unnamed.SearchTask;

/**
 * The onClick and one-argument onItemClick overrides are empty, so only the two-argument item
 * click does anything.
 */
public class AnimeFragment extends BaseFragment implements View.OnClickListener, ItemClickListener, SearchListener {

    @BindView(R.id.pbLoading)
    public ProgressBar pbLoading;
    @BindView(R.id.rvVideoAnime)
    public RecyclerView rvVideoAnime;
    @BindView(R.id.tvNotFound)
    public FontTextView tvNotFound;
    /**
     * The adapter keeps the list instance it was built with, so notifyDataSetChanged only shows
     * changes made to that same instance.
     */
    public ArrayList<Movie> movies;
    public MovieAdapter adapter;

    /**
     * Stores the values under the keys "source" and "word", which loadData reads back; a fragment
     * created without arguments loads nothing.
     */
    public static AnimeFragment newInstance(String source, String word) {
        AnimeFragment fragment = new AnimeFragment();
        Bundle args = new Bundle();
        args.putString("source", source);
        args.putString("word", word);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_anime;
    }

    @Override
    public void onResultsUpdated() {
        // The first update builds the adapter over movies and attaches it. Later updates only
        // notify, because the search keeps filling the list the adapter already reads.
        if (adapter != null)
            adapter.notifyDataSetChanged();
        else {
            adapter = new MovieAdapter(getActivity(), movies, this);
            rvVideoAnime.setAdapter(adapter);
        }
    }

    @Override
    public void onSearchFinished() {
        pbLoading.setVisibility(View.GONE);
        // The adapter is made here too, so the grid is attached even when the search ended without
        // any intermediate update.
        if (adapter != null)
            adapter.notifyDataSetChanged();
        else {
            adapter = new MovieAdapter(getActivity(), movies, this);
            rvVideoAnime.setAdapter(adapter);
        }
        // The size can't be negative, so this branch means an empty result list.
        if (movies.size() <= 0) {
            tvNotFound.setVisibility(View.VISIBLE);
        } else tvNotFound.setVisibility(View.GONE);
    }

    @Override
    public void onSearchStarted() {
        // Hides a "not found" message left over from an earlier search before showing the spinner.
        tvNotFound.setVisibility(View.GONE);
        pbLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListeners() {

    }

    @Override
    public void loadData() {
        Bundle args = getArguments();
        if (args == null) return;
        String word = args.getString("word");
        String source = args.getString("source");

        // A fresh list is handed to SearchTask. onResultsUpdated and onSearchFinished build the adapter over
        // this same field.
        movies = new ArrayList<>();
        // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks instead of
        // waiting on the default serial executor; the parameters go in the order source, then
        // word.
        new SearchTask(getActivity(), movies, this)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, source, word);
    }

    @Override
    public void setupViews(View view) {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        rvVideoAnime.setLayoutManager(layoutManager);
        // Keeps no off-screen item views cached, while setHasFixedSize tells the list that changes
        // to its content don't change its own size.
        rvVideoAnime.setItemViewCacheSize(0);
        rvVideoAnime.setHasFixedSize(true);
        rvVideoAnime.setNestedScrollingEnabled(false);
    }

    @Override
    public void onItemClick(Movie movie, View view) {
        // The clicked view is passed along with the movie to AppUtils.openDetailAnime.
        AppUtils.openDetailAnime(getActivity(), movie, view);
    }

    @Override
    public void onItemClick(Movie movie) {

    }

    @Override
    public void onClick(View v) {

    }

}
