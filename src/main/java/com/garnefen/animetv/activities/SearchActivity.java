/*
 * Lets the user search anime titles by typing, by voice, from a saved history list, or from an
 * intent carrying "anime" and "source" extras. Typing is debounced through a Handler that starts a
 * SuggestionSearchTask, which fills the shared movies list shown in a three-column grid. A full
 * search instead builds a tabbed pager with one page per entry of the sources list. History is
 * loaded through LoadDataTask, kept newest-first in memory with at most 15 entries, and written
 * back to the "Anime 247 TV" preferences as a JSON array on back and in onStop. An intent query is
 * run only after the history load reports back through onHistoryLoaded.
 */
package com.garnefen.animetv.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.garnefen.animetv.adapter.MovieAdapter;
import com.garnefen.animetv.anime247.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

import unnamed.AdUtils;
import unnamed.AnimePagerAdapter;
import unnamed.AnimeType;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.HistoryAdapter;
import unnamed.SearchListener;
import unnamed.InterstitialAdManager;
import unnamed.ItemClickListener;
import unnamed.LoadDataTask;
import unnamed.Movie;
import unnamed.SearchHistoryListener;
import unnamed.SuggestionSearchTask;
import unnamed.SuggestionAdapter;

/**
 * Passed as this to the adapters and background tasks, which call back into the listener methods
 * below.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, ItemClickListener, SearchListener, SearchHistoryListener {

    @BindView(R.id.pbLoading)
    public ProgressBar pbLoading;
    @BindView(R.id.ivBack)
    public ImageView ivBack;
    @BindView(R.id.ivRecord)
    public ImageView ivRecord;
    @BindView(R.id.ivSearch)
    public ImageView ivSearch;
    @BindView(R.id.edtSearch)
    public AutoCompleteTextView edtSearch;
    @BindView(R.id.lnHistory)
    public LinearLayout lnHistory;
    @BindView(R.id.rvHistory)
    public RecyclerView rvHistory;
    @BindView(R.id.ivServer)
    public ImageView ivServer;
    @BindView(R.id.lnAdsBanner)
    public LinearLayout lnAdsBanner;
    @BindView(R.id.ivDelete)
    public ImageView ivDelete;
    @BindView(R.id.viewAll)
    public RelativeLayout viewAll;
    @BindView(R.id.pager)
    public ViewPager pager;
    @BindView(R.id.rvVideo)
    public RecyclerView rvVideo;
    @BindView(R.id.tab_layout)
    public TabLayout tab_layout;
    /**
     * Request code that onActivityResult matches to pick out the speech recognizer's answer.
     */
    public static final int REQUEST_CODE_SPEECH_INPUT = 1111;
    /**
     * Used by clearHistory; saveHistory opens its own editor on the same preferences file instead.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Search terms, newest first, capped at 15 by addHistory. The same list object is handed to
     * HistoryAdapter and LoadDataTask, so it is changed in place (clear, add, remove) rather than
     * replaced; a new list would leave them holding the old one.
     */
    public ArrayList<String> history;
    /**
     * Handed to both SuggestionSearchTask and MovieAdapter; the search callbacks only notify the
     * adapter, so this list object must stay the same for results to appear.
     */
    public ArrayList<Movie> movies;
    public HistoryAdapter historyAdapter;
    public SuggestionAdapter suggestionAdapter;
    public AnimePagerAdapter pagerAdapter;
    public MovieAdapter movieAdapter;

    /**
     * Created at the end of setupSearch; the text watcher posts to it, so setupSearch must run
     * before any text change.
     */
    public Handler handler;
    public ArrayList<AnimeType> sources;
    /**
     * What-code of the delayed suggestion message; removing pending messages by this code is what
     * debounces typing.
     */
    private static final int SEARCH = 100;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_movie;
    }

    @Override
    public void preSetup() {

    }

    @Override
    public void setupViews() {
        // With an item view cache size of zero, rows scrolled off go straight to the recycled pool
        // instead of being held per position.
        rvVideo.setLayoutManager(new GridLayoutManager(SearchActivity.this, 3));
        rvVideo.setItemViewCacheSize(0);
        rvVideo.setHasFixedSize(true);
        rvVideo.setNestedScrollingEnabled(false);
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        rvHistory.setItemViewCacheSize(0);
        rvHistory.setHasFixedSize(true);
        rvHistory.setNestedScrollingEnabled(false);
        pbLoading.setVisibility(View.GONE);
        // The tabs follow whichever adapter searchAnime later installs on the pager, so they stay
        // empty until the first full search.
        tab_layout.setupWithViewPager(pager);
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout));
    }

    @Override
    public void initListeners() {
        ivRecord.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        ivServer.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The interstitial loaded here is released in onDestroy.
        AdUtils.showAd(SearchActivity.this, lnAdsBanner);
        InterstitialAdManager.getInstance(SearchActivity.this).loadInterstitialAd();

        prefs = getSharedPreferences("Anime 247 TV", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        AppUtils.hideKeyboard(edtSearch, this);
        // Starts in grid mode with the pager area hidden; searchAnime flips the two.
        viewAll.setVisibility(View.GONE);
        rvVideo.setVisibility(View.VISIBLE);
        movies = new ArrayList<>();
        history = new ArrayList<>();
        sources = new ArrayList<>();

        // setupSearch creates the handler the text watcher needs; initSourceList sets the default
        // tab order, which an intent source may later override.
        setupSearch();
        initSourceList();

        // An adapter is attached before LoadDataTask starts so the list is bound to a view early;
        // onHistoryLoaded swaps in a fresh adapter over the same list anyway.
        historyAdapter = new HistoryAdapter(SearchActivity.this, history, this);
        rvHistory.setAdapter(historyAdapter);

        // The thread pool executor keeps this load from waiting behind other AsyncTasks on the
        // default serial executor.
        new LoadDataTask(SearchActivity.this, history, this, prefs).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * When both extras are non-empty, moves that source to the end of the tab order and searches
     * for the name. setText also fires the text watcher, so a debounced suggestion search is
     * queued as well. AnimeType.valueOf throws for a name matching no constant; the catch swallows
     * it before anything is set or searched.
     */
    public final void loadIntentQuery() {
        try {
            if (getIntent() != null) {
                String name = getIntent().getStringExtra("anime");
                String type = getIntent().getStringExtra("source");
                if (!AppUtils.isEmpty(name) && !AppUtils.isEmpty(type)) {
                    reorderSources(AnimeType.valueOf(type));
                    edtSearch.setText(name);
                    searchAnime(name);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Empties the list in place and writes an empty JSON array under "history" immediately, so the
     * wipe is stored even if saveHistory is never reached; apply writes asynchronously.
     */
    public final void clearHistory() {
        if (history != null) {
            history.clear();
            historyAdapter.notifyDataSetChanged();
            prefsEditor.putString("history", new JSONArray().toString());
            prefsEditor.apply();
        }
    }

    public final void setupSearch() {
        suggestionAdapter = new SuggestionAdapter(this, android.R.layout.simple_dropdown_item_1line);
        // A threshold of 1 lets the dropdown open after a single typed character.
        edtSearch.setThreshold(1);
        edtSearch.setAdapter(suggestionAdapter);
        // Picking a dropdown row searches the suggestion at that position, not the raw box text.
        edtSearch.setOnItemClickListener((parent, view, position, id) -> {
            searchAnime(suggestionAdapter.getSuggestion(position));
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke cancels the pending message and reposts it 300 ms out, so typing
                // "abc" quickly starts one task, 300 ms after the "c".
                handler.removeMessages(SEARCH);
                handler.sendEmptyMessageDelayed(SEARCH, 300);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Tapping the box switches back from the pager to the suggestion grid.
        edtSearch.setOnClickListener(v -> {
            viewAll.setVisibility(View.GONE);
            rvVideo.setVisibility(View.VISIBLE);
        });
        // Only the keyboard's search action is consumed; other actions return false so default
        // handling continues.
        edtSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchAnime(edtSearch.getText().toString());
                return true;
            }
            return false;
        });
        // Runs the suggestion search once typing has paused
        handler = new Handler(msg -> {
            switch (msg.what) {
                case SEARCH:
                    // Skips the task if the box was cleared during the delay.
                    if (!TextUtils.isEmpty(edtSearch.getText())) {
                        // Runs against the current animeSource name and is handed the shared movies
                        // list, which onSearchFinished and onResultsUpdated render.
                        new SuggestionSearchTask(this, movies, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, AppConfig.animeSource.name(), edtSearch.getText().toString());
                    }
                    break;
            }
            // Returning false lets the Handler fall through to its own handleMessage, which does
            // nothing for a plain Handler.
            return false;
        });
    }

    /**
     * Puts the current animeSource first, then the others in a fixed order. AVG and AMET share one
     * order, which starts with AMET. Any other animeSource leaves the list empty, and the pager would
     * then have no tabs.
     */
    public final void initSourceList() {
        sources = new ArrayList<>();
        switch (AppConfig.animeSource) {
            case AH:
                sources.add(AnimeType.AH);
                sources.add(AnimeType.AVG);
                sources.add(AnimeType.AMET);
                sources.add(AnimeType.AVN);
                sources.add(AnimeType.A4U);
                sources.add(AnimeType.AZIG);
                sources.add(AnimeType.AVS);
                break;
            case AVG:
            case AMET:
                sources.add(AnimeType.AMET);
                sources.add(AnimeType.AVG);
                sources.add(AnimeType.AH);
                sources.add(AnimeType.AVN);
                sources.add(AnimeType.A4U);
                sources.add(AnimeType.AZIG);
                sources.add(AnimeType.AVS);
                break;
            case AVS:
                sources.add(AnimeType.AVS);
                sources.add(AnimeType.AVG);
                sources.add(AnimeType.AMET);
                sources.add(AnimeType.AH);
                sources.add(AnimeType.AVN);
                sources.add(AnimeType.A4U);
                sources.add(AnimeType.AZIG);
                break;
            case AZIG:
                sources.add(AnimeType.AZIG);
                sources.add(AnimeType.AVG);
                sources.add(AnimeType.AMET);
                sources.add(AnimeType.AH);
                sources.add(AnimeType.AVN);
                sources.add(AnimeType.A4U);
                sources.add(AnimeType.AVS);
                break;
            case A4U:
                sources.add(AnimeType.A4U);
                sources.add(AnimeType.AVG);
                sources.add(AnimeType.AMET);
                sources.add(AnimeType.AH);
                sources.add(AnimeType.AVN);
                sources.add(AnimeType.AZIG);
                sources.add(AnimeType.AVS);
                break;
            case AVN:
                sources.add(AnimeType.AVN);
                sources.add(AnimeType.AVG);
                sources.add(AnimeType.AMET);
                sources.add(AnimeType.AH);
                sources.add(AnimeType.A4U);
                sources.add(AnimeType.AZIG);
                sources.add(AnimeType.AVS);
                break;
        }
    }

    /**
     * Empty input only shows a toast. Otherwise the term is recorded, the history panel and grid
     * are hidden, and a new AnimePagerAdapter over the current sources and text replaces every
     * tab, so each search rebuilds all pages.
     */
    public final void searchAnime(String text) {
        AppUtils.hideKeyboard(edtSearch, this);
        edtSearch.dismissDropDown();
        if (AppUtils.isEmpty(text)) {
            AppUtils.showToast(SearchActivity.this, "Bạn chưa nhập tên anime cần tìm");
        } else {
            addHistory(text);
            lnHistory.setVisibility(View.GONE);
            viewAll.setVisibility(View.VISIBLE);
            rvVideo.setVisibility(View.GONE);

            pagerAdapter = new AnimePagerAdapter(getSupportFragmentManager(), sources, text);
            // The offscreen limit equals the tab count, so with seven sources all seven pages stay
            // alive instead of being rebuilt on swipe; ViewPager treats a limit below one as one.
            pager.setOffscreenPageLimit(sources.size());
            pager.setAdapter(pagerAdapter);
        }
    }

    // Builds the source list with the given source placed last
    public final void reorderSources(AnimeType animeType) {
        // The other sources keep the order AVG, AMET, AH, AVN, A4U, AZIG, AVS with the chosen one
        // left out; for AH that gives AVG, AMET, AVN, A4U, AZIG, AVS, AH. This discards the order
        // initSourceList built.
        sources = new ArrayList<>();
        switch (animeType) {
            case AH:
                sources.add(AnimeType.AVG);
                sources.add(AnimeType.AMET);
                sources.add(AnimeType.AVN);
                sources.add(AnimeType.A4U);
                sources.add(AnimeType.AZIG);
                sources.add(AnimeType.AVS);
                sources.add(AnimeType.AH);
                break;
            case AMET:
                sources.add(AnimeType.AVG);
                sources.add(AnimeType.AH);
                sources.add(AnimeType.AVN);
                sources.add(AnimeType.A4U);
                sources.add(AnimeType.AZIG);
                sources.add(AnimeType.AVS);
                sources.add(AnimeType.AMET);
                break;
            case AVG:
                sources.add(AnimeType.AMET);
                sources.add(AnimeType.AH);
                sources.add(AnimeType.AVN);
                sources.add(AnimeType.A4U);
                sources.add(AnimeType.AZIG);
                sources.add(AnimeType.AVS);
                sources.add(AnimeType.AVG);
                break;
            case AVS:
                sources.add(AnimeType.AVG);
                sources.add(AnimeType.AMET);
                sources.add(AnimeType.AH);
                sources.add(AnimeType.AVN);
                sources.add(AnimeType.A4U);
                sources.add(AnimeType.AZIG);
                sources.add(AnimeType.AVS);
                break;
            case AZIG:
                sources.add(AnimeType.AVG);
                sources.add(AnimeType.AMET);
                sources.add(AnimeType.AH);
                sources.add(AnimeType.AVN);
                sources.add(AnimeType.A4U);
                sources.add(AnimeType.AVS);
                sources.add(AnimeType.AZIG);
                break;
            case A4U:
                sources.add(AnimeType.AVG);
                sources.add(AnimeType.AMET);
                sources.add(AnimeType.AH);
                sources.add(AnimeType.AVN);
                sources.add(AnimeType.AZIG);
                sources.add(AnimeType.AVS);
                sources.add(AnimeType.A4U);
                break;
            case AVN:
                sources.add(AnimeType.AVG);
                sources.add(AnimeType.AMET);
                sources.add(AnimeType.AH);
                sources.add(AnimeType.A4U);
                sources.add(AnimeType.AZIG);
                sources.add(AnimeType.AVS);
                sources.add(AnimeType.AVN);
                break;
        }
    }

    /**
     * Does nothing; opening a title happens in onItemClick(Movie, View).
     */
    @Override
    public void onItemClick(Movie movie) {
    }

    public final void startVoiceSearch() {
        PackageManager packageManager = getPackageManager();
        // Checks for any speech recognition activity first, so a device without one gets a toast;
        // the catch still covers a launch that fails anyway.
        List<ResolveInfo> activities = packageManager.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        if (activities.size() == 0) {
            Toast.makeText(getApplicationContext(), "Trình nhận dạng không sẵn sàng", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
            // Up to three transcriptions are requested; onActivityResult uses only the first.
            intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Nói để tìm kiếm");
            try {
                startActivityForResult(intent, REQUEST_CODE_SPEECH_INPUT);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), "Trình nhận dạng không sẵn sàng", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
    }

    @Override
    public void onHistoryItemClick(int position) {
        // The bounds check ignores a stale position, for example a click arriving after
        // clearHistory emptied the list.
        if (position < history.size()) {
            lnHistory.setVisibility(View.GONE);
            // setText also queues a suggestion search through the text watcher before searchAnime
            // reads the text back.
            edtSearch.setText(history.get(position));
            AppUtils.hideKeyboard(edtSearch, this);
            searchAnime(edtSearch.getText().toString());
        }
    }

    @Override
    public void onHistoryLoaded() {
        // Shows the history panel only when the loaded list has entries, then runs any intent
        // query, so that query is added on top of the loaded history.
        pbLoading.setVisibility(View.GONE);
        if (history.size() > 0) {
            lnHistory.setVisibility(View.VISIBLE);
            historyAdapter = new HistoryAdapter(SearchActivity.this, history, SearchActivity.this);
            rvHistory.setAdapter(historyAdapter);
        } else {
            lnHistory.setVisibility(View.GONE);
        }
        loadIntentQuery();
    }

    @Override
    public void onSearchStarted() {
        pbLoading.setVisibility(View.VISIBLE);
        lnHistory.setVisibility(View.GONE);
    }

    @Override
    public void onSearchFinished() {
        // The adapter is created on the first result and afterwards only notified, since it wraps
        // the same movies list. When nothing was found, the history panel comes back in place of
        // the empty grid.
        if (movieAdapter != null) {
            movieAdapter.notifyDataSetChanged();
        } else {
            movieAdapter = new MovieAdapter(SearchActivity.this, movies, SearchActivity.this);
            rvVideo.setAdapter(movieAdapter);
        }
        if (movies.size() <= 0) {
            lnHistory.setVisibility(View.VISIBLE);
        }
        pbLoading.setVisibility(View.GONE);
    }

    @Override
    public void onResultsUpdated() {
        // Same adapter handling as onSearchFinished, but leaves the loader and history panel as
        // they are.
        if (movieAdapter != null) {
            movieAdapter.notifyDataSetChanged();
        } else {
            movieAdapter = new MovieAdapter(SearchActivity.this, movies, SearchActivity.this);
            rvVideo.setAdapter(movieAdapter);
        }
    }

    @Override
    public void onItemClick(Movie movie, View view) {
        AppUtils.openDetailAnime(SearchActivity.this, movie, view);
    }

    /**
     * Trims, then skips exact duplicates; matching is case-sensitive, so "Naruto" and "naruto" are
     * both kept, and a repeated term keeps its old place rather than moving up. New terms go to
     * index 0; adding a 16th drops the oldest at the end, keeping 15. Only memory changes here;
     * saveHistory writes it out.
     */
    public final void addHistory(String text) {
        if (!history.contains(text.trim())) {
            history.add(0, text.trim());
            if (history.size() > 15) {
                history.remove(history.size() - 1);
            }
            if (historyAdapter != null) {
                historyAdapter.notifyDataSetChanged();
            } else {
                historyAdapter = new HistoryAdapter(SearchActivity.this, history, this);
                rvHistory.setAdapter(historyAdapter);
            }
        }
    }

    @Override
    public void showProgress() {
        // Same visible effect as onSearchStarted.
        pbLoading.setVisibility(View.VISIBLE);
        lnHistory.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SPEECH_INPUT) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                ArrayList<String> candidates = new ArrayList<>();
                // Each transcription is lowercased and trimmed, so "Naruto " becomes "naruto"; the
                // first one is put in the box and searched, and an empty list leaves the screen
                // unchanged.
                for (String item : result) {
                    candidates.add(item.toLowerCase().trim());
                }
                if (candidates.size() > 0) {
                    edtSearch.setText(candidates.get(0));
                    searchAnime(edtSearch.getText().toString());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Saves explicitly before finishing, then plays the exit animation; onStop saves again.
        if (v == ivBack) {
            saveHistory();
            finish();
            overridePendingTransition(R.anim.enter_2, R.anim.exit_2);
        } else if (v == ivRecord) {
            startVoiceSearch();
        } else if (v == ivSearch || v == ivServer) {
            searchAnime(edtSearch.getText().toString());
        } else if (v == ivDelete) {
            clearHistory();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the interstitial loaded in initData before the activity is torn down.
        InterstitialAdManager.getInstance(SearchActivity.this).release();
        super.onDestroy();
    }

    /**
     * Opens the same preferences file through a fresh editor rather than the fields. Gson turns a
     * list holding "naruto" and "one piece" into the text ["naruto","one piece"]; an empty list
     * stores "[]", the same text clearHistory writes. apply is asynchronous.
     */
    public final void saveHistory() {
        SharedPreferences prefs = getSharedPreferences("Anime 247 TV", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        if (history.size() > 0) {
            Gson gson = new Gson();
            String jsonText = gson.toJson(history);
            AppUtils.logError("HISTORY: " + jsonText);
            prefsEditor.putString("history", jsonText);
            prefsEditor.apply();
        } else {
            prefsEditor.putString("history", new JSONArray().toString());
            prefsEditor.apply();
        }
    }

    @Override
    public void onStop() {
        // Saving here covers leaving the screen by any route, not only through the back icon.
        saveHistory();
        super.onStop();
    }
}
