/*
 * Shows the user's saved favorite movies in a three-column grid and lets the user clear, upload or
 * download that list. The `movies` list is the shared state. loadData fills it from the local
 * AnimeDatabase, and the adapter displays it. The delete and download paths change it in place and
 * then notify the adapter. The header icon opens a bottom sheet whose rows lead to confirmation
 * dialogs. Upload writes the list to a Firestore document keyed by user id, and download merges
 * that document back into both the list and the local database.
 */
package com.garnefen.animetv.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.garnefen.animetv.adapter.MovieAdapter;
import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.customize.FontTextView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

import unnamed.AnimeDatabase;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.AdUtils;
import unnamed.InterstitialAdManager;
import unnamed.ItemClickListener;
import unnamed.LoadingTask;
import unnamed.LoadingListener;
import unnamed.Movie;

/**
 * The activity is its own click listener, item-click listener and loading listener, so the same
 * instance is handed to the views, the adapter and the LoadingTask.
 */
public class FavoriteMovieActivity extends BaseActivity implements View.OnClickListener, ItemClickListener, LoadingListener {

    @BindView(R.id.pbLoading)
    public ProgressBar pbLoading;

    @BindView(R.id.rvVideoAnime)
    public RecyclerView rvVideoAnime;

    @BindView(R.id.lnDownloadAnime)
    public LinearLayout lnDownloadAnime;

    @BindView(R.id.tvDownloadAnime)
    public FontTextView tvDownloadAnime;

    @BindView(R.id.ivBack)
    public ImageView ivBack;

    @BindView(R.id.tvTitle)
    public FontTextView tvTitle;

    @BindView(R.id.ivDelete)
    public ImageView ivDelete;

    @BindView(R.id.lnAdsBanner)
    public LinearLayout lnAdsBanner;

    /**
     * Stays null until finishLoading or downloadFavorite runs. Whichever runs first creates and
     * attaches it, and every later refresh only calls notifyDataSetChanged on it.
     */
    public MovieAdapter adapter;
    public AnimeDatabase favoriteDatabase;
    /**
     * Handed to the adapter when the adapter is built. After that, the code empties and refills
     * this same object and notifies the adapter instead of assigning a new list.
     */
    public ArrayList<Movie> movies;

    @Override
    public void setupViews() {
        rvVideoAnime.setLayoutManager(new GridLayoutManager(this, 3));
        // A cache size of zero keeps no extra off-screen item views attached, so scrolled-out
        // items go straight to the recycled pool.
        rvVideoAnime.setItemViewCacheSize(0);
        rvVideoAnime.setHasFixedSize(true);
        rvVideoAnime.setNestedScrollingEnabled(false);
        // The empty-state download prompt starts hidden. finishLoading or downloadFavorite reveal
        // it when the list ends up empty.
        lnDownloadAnime.setVisibility(View.GONE);
        // The delete icon is reused as a "more" button, and onClick sends it to the option sheet
        // rather than straight to deletion.
        ivDelete.setImageResource(R.drawable.i_more_white);
        ivDelete.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(Movie movie) {

    }

    @Override
    public void onItemClick(Movie movie, View v) {
        // The tapped view is passed along with the movie to the shared detail opener.
        AppUtils.openDetailAnime(FavoriteMovieActivity.this, movie, v);
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    public void initListeners() {
        tvDownloadAnime.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
    }

    @Override
    public void initData() {
        AdUtils.showAd(this, lnAdsBanner);
        InterstitialAdManager.getInstance(this).loadInterstitialAd();
        tvTitle.setText("Ưa thích");
        // The database and the list are created before the task starts, because the task's loading
        // callbacks read both.
        favoriteDatabase = new AnimeDatabase(this);
        movies = new ArrayList<>();
        new LoadingTask(this).executeOnExecutor(LoadingTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void loadData() {
        try {
            // Reusing the existing list means an adapter that already holds it sees the new
            // contents after notification.
            if (movies == null) {
                movies = new ArrayList<>();
            } else {
                movies.clear();
            }
            ArrayList<Movie> list = favoriteDatabase.getFavorites();
            AppUtils.logError("SIZE: " + list.size());
            movies.addAll(list);
        } catch (Exception ex) {
            AppUtils.logError("Exception: " + ex.toString());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_favorite_movie;
    }

    @Override
    public void onClick(View v) {
        // The bound fields are compared by identity to pick the action.
        if (v == tvDownloadAnime) {
            if (AppUtils.isNetworkConnected(this)) {
                showDownloadDialog();
            } else {
                AppUtils.showToastResource(this, R.string.not_connection_internet);
            }
        } else if (v == ivDelete) {
            showOptionDialog();
        } else if (v == ivBack) {
            finish();
            // The custom animation is applied right after finish so it replaces the default exit
            // transition.
            overridePendingTransition(R.anim.enter_2, R.anim.exit_2);
        }
    }

    /**
     * Confirms clearing every favorite. On yes, the database and the in-memory list are wiped
     * together so they stay in step.
     */
    public final void showDeleteDialog() {
        // themeMode 1 selects the night dialog style. The two branches differ only when the list
        // is already empty: the night style closes silently, while the default style also shows a
        // toast.
        if (AppConfig.themeMode == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyleNight);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setTitle(getString(R.string.delete_favorite));
            builder.setMessage(R.string.are_you_delete_favorite);
            builder.setNegativeButton(R.string.no, (dialog, which) -> dialog.cancel());
            builder.setPositiveButton(R.string.yes, (dialog, which) -> {
                // Clearing happens only when the list has entries: first the database, then the
                // list, then the adapter is refreshed.
                if (movies != null && movies.size() > 0) {
                    favoriteDatabase.clearFavorites();
                    movies.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                    AppUtils.showToastResource(FavoriteMovieActivity.this, R.string.delete_all_favorite_success);
                }
                dialog.dismiss();
            });

            builder.create().show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setTitle(getString(R.string.delete_favorite));
            builder.setMessage(R.string.are_you_delete_favorite);
            builder.setNegativeButton(R.string.no, (dialog, which) -> dialog.cancel());
            builder.setPositiveButton(R.string.yes, (dialog, which) -> {
                if (movies != null && movies.size() > 0) {
                    favoriteDatabase.clearFavorites();
                    movies.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                    AppUtils.showToastResource(FavoriteMovieActivity.this, R.string.delete_all_favorite_success);
                } else {
                    AppUtils.showToast(FavoriteMovieActivity.this, "Bạn không có bộ phim nào");
                }
                dialog.dismiss();
            });

            builder.create().show();
        }
    }

    /**
     * Asks before pulling the server copy of the favorites into the local list.
     */
    public final void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The night style is chosen by replacing the builder entirely when themeMode is 1.
        if (AppConfig.themeMode == 1) {
            builder = new AlertDialog.Builder(this, R.style.AlertDialogStyleNight);
        }
        // Only 0 gets the day icon; any other themeMode uses the night icon.
        builder.setIcon((AppConfig.themeMode == 0) ? R.drawable.i_warning : R.drawable.i_warning_night);
        builder.setTitle(getString(R.string.download_favorite));
        builder.setMessage(R.string.want_to_download_favorite);
        builder.setNegativeButton(R.string.no, (dialog, which) -> dialog.cancel());
        builder.setPositiveButton(R.string.yes, (dialog, which) -> {
            dialog.dismiss();
            // The download starts only when the user has an id. The empty-state prompt is hidden
            // and the spinner shown until one of downloadFavorite's callbacks hides the spinner
            // again.
            if (AppConfig.currentUser.getId() != null) {
                if (lnDownloadAnime.getVisibility() == View.VISIBLE) {
                    lnDownloadAnime.setVisibility(View.GONE);
                }
                pbLoading.setVisibility(View.VISIBLE);
                downloadFavorite(AppConfig.currentUser.getId());
            }
        });

        builder.create().show();
    }

    public final void showUploadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (AppConfig.themeMode == 1) {
            builder = new AlertDialog.Builder(this, R.style.AlertDialogStyleNight);
        }
        builder.setIcon((AppConfig.themeMode == 0) ? R.drawable.i_warning : R.drawable.i_warning_night);
        builder.setTitle(getString(R.string.upload_favorite));
        builder.setMessage(R.string.want_to_upload_favorite);
        builder.setNegativeButton(R.string.no, (dialog, which) -> dialog.cancel());
        builder.setPositiveButton(R.string.yes, (dialog, which) -> {
            // An empty list is refused with a toast, so this path does not overwrite the server
            // copy with nothing.
            if (movies != null && movies.size() > 0) {
                if (AppConfig.currentUser != null) {
                    // Both a user and a non-empty id are required. Otherwise the dialog just
                    // closes with no message.
                    if (!AppUtils.isEmpty(AppConfig.currentUser.getId())) {
                        pbLoading.setVisibility(View.VISIBLE);
                        uploadFavorite(AppConfig.currentUser.getId());
                    }
                }
            } else {
                AppUtils.showToastResource(this, R.string.no_favorite);
            }
            dialog.dismiss();
        });

        builder.create().show();
    }

    /**
     * Builds the bottom sheet behind the "more" icon. The download and upload rows appear only
     * when currentUser is set, while the delete row is always shown.
     */
    public final void showOptionDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_option_favorite, null);
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(view);
        LinearLayout lnDownload = view.findViewById(R.id.lnDownload);
        LinearLayout lnUpload = view.findViewById(R.id.lnUpload);
        LinearLayout lnDelete = view.findViewById(R.id.lnDelete);
        if (AppConfig.currentUser != null) {
            lnDownload.setVisibility(View.VISIBLE);
            lnUpload.setVisibility(View.VISIBLE);
        } else {
            lnDownload.setVisibility(View.GONE);
            lnUpload.setVisibility(View.GONE);
        }
        // Each row dismisses the sheet before opening its confirmation dialog. Upload and download
        // also check the network first.
        lnUpload.setOnClickListener(v -> {
            dialog.dismiss();
            if (AppUtils.isNetworkConnected(FavoriteMovieActivity.this)) {
                showUploadDialog();
            } else {
                AppUtils.showToastResource(FavoriteMovieActivity.this, R.string.not_connection_internet);
            }
        });

        lnDelete.setOnClickListener(v -> {
            dialog.dismiss();
            showDeleteDialog();
        });

        lnDownload.setOnClickListener(v -> {
            dialog.dismiss();
            if (AppUtils.isNetworkConnected(FavoriteMovieActivity.this)) {
                showDownloadDialog();
            } else {
                AppUtils.showToastResource(FavoriteMovieActivity.this, R.string.not_connection_internet);
            }
        });

        // The behavior is taken from the sheet container, which is the content view's parent once
        // setContentView has run.
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) view.getParent());
        // By the time the dialog is shown the content has a measured height, and using it as the
        // peek height opens the sheet at its full content height.
        dialog.setOnShowListener(shownDialog -> bottomSheetBehavior.setPeekHeight(view.getHeight()));
        dialog.show();
    }

    @Override
    public void onDestroy() {
        // The shared interstitial manager is released before the superclass teardown.
        InterstitialAdManager.getInstance(this).release();
        super.onDestroy();
    }

    @Override
    public void preSetup() {

    }

    @Override
    public void startLoading() {
        pbLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishLoading() {
        // The first load creates the adapter over movies; later loads only notify it.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new MovieAdapter(this, movies, this);
            rvVideoAnime.setAdapter(adapter);
        }
        // An empty result shows a toast. When a user is set, it also shows the prompt that offers
        // to restore the list from the server.
        if (movies == null || movies.size() <= 0) {
            AppUtils.showToastResource(this, R.string.no_favorite);
            if (AppConfig.currentUser != null) {
                lnDownloadAnime.setVisibility(View.VISIBLE);
            }
        }
        pbLoading.setVisibility(View.GONE);
    }

    /**
     * Serializes the whole in-memory list with Gson into one JSON string stored under the key
     * "favorite" of document userId in collection AnimeFavorite. Because set replaces the
     * document, the server copy becomes exactly this list. For example, 5 local movies produce a
     * JSON array string of 5 objects.
     */
    public final void uploadFavorite(String userId) {
        try {
            Map<String, Object> favorite = new HashMap<>();
            Gson gson = new Gson();
            String databaseFavorite = gson.toJson(movies);
            favorite.put("favorite", databaseFavorite);
            FirebaseFirestore.getInstance()
                    .collection("AnimeFavorite")
                    .document(userId)
                    .set(favorite)
                    .addOnSuccessListener(aVoid -> {
                        pbLoading.setVisibility(View.GONE);
                        AppUtils.showToastResource(FavoriteMovieActivity.this, R.string.upload_favorite_success);
                    }).addOnFailureListener(e -> {
                pbLoading.setVisibility(View.GONE);
                AppUtils.showToastResource(FavoriteMovieActivity.this, R.string.upload_favorite_failed);
            });
        } catch (Exception e) {
            pbLoading.setVisibility(View.GONE);
            AppUtils.showToastResource(FavoriteMovieActivity.this, R.string.upload_favorite_failed);
        }
    }

    /**
     * Reads the document written by uploadFavorite and merges it into the local list and database
     * rather than replacing them.
     */
    public final void downloadFavorite(String userId) {
        try {
            FirebaseFirestore.getInstance()
                    .collection("AnimeFavorite")
                    .document(userId)
                    .get()
                    .addOnSuccessListener(documentSnapshot -> {
                        if (documentSnapshot.exists()) {
                            if (movies == null) {
                                movies = new ArrayList<>();
                            }
                            try {
                                Map<String, Object> document = documentSnapshot.getData();
                                Gson gson = new Gson();
                                // The field holds the JSON array string produced by
                                // uploadFavorite. org.json splits it into elements, and Gson turns
                                // each element into a Movie.
                                if (document != null && document.containsKey("favorite")) {
                                    String data = document.get("favorite").toString();
                                    if (!AppUtils.isEmpty(data)) {
                                        JSONArray favoritesArray = new JSONArray(data);
                                        for (int i = 0; i < favoritesArray.length(); i++) {
                                            Movie movie = gson.fromJson(favoritesArray.getJSONObject(i).toString(), Movie.class);
                                            if (movie != null) {
                                                // Entries whose link is already a local favorite are
                                                // skipped. For example, if the server holds 4 movies
                                                // and 1 is already saved locally, 3 are appended to
                                                // movies and to the database.
                                                if (!favoriteDatabase.isFavorite(movie.getLink())) {
                                                    // Chapter and year are blanked on the downloaded
                                                    // copy before it is stored and shown.
                                                    movie.setChapter("");
                                                    movie.setYear("");
                                                    movies.add(movie);
                                                    favoriteDatabase.addFavorite(movie);
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                            // A parse error ends the loop but keeps the entries added so far, and
                            // this success path still runs. It creates the adapter if none exists
                            // yet, otherwise it refreshes the existing one.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter = new MovieAdapter(FavoriteMovieActivity.this, movies, FavoriteMovieActivity.this);
                                rvVideoAnime.setAdapter(adapter);
                            }
                            // The prompt tracks whether the merged list is empty. If the server
                            // document added nothing to an empty list, the prompt stays visible.
                            if (movies.size() > 0) {
                                lnDownloadAnime.setVisibility(View.GONE);
                            } else {
                                lnDownloadAnime.setVisibility(View.VISIBLE);
                            }
                            pbLoading.setVisibility(View.GONE);
                            AppUtils.showToastResource(FavoriteMovieActivity.this, R.string.download_favorite_success);
                        } else {
                            // With no document for this user, nothing is merged and the prompt is
                            // shown again.
                            pbLoading.setVisibility(View.GONE);
                            lnDownloadAnime.setVisibility(View.VISIBLE);
                            AppUtils.showToast(this, "Bạn không có anime ưa thích nào trên server.");
                        }
                    }).addOnFailureListener(e -> {
                // On a failed read, the spinner is hidden and the prompt restored, since
                // showDownloadDialog hid it.
                pbLoading.setVisibility(View.GONE);
                if (lnDownloadAnime.getVisibility() != View.VISIBLE) {
                    lnDownloadAnime.setVisibility(View.VISIBLE);
                }
                AppUtils.showToastResource(FavoriteMovieActivity.this, R.string.download_favorite_failed);
            });
        } catch (Exception e) {
            // A failure thrown while starting the request gets the same handling as an
            // asynchronous failure.
            pbLoading.setVisibility(View.GONE);
            if (lnDownloadAnime.getVisibility() != View.VISIBLE) {
                lnDownloadAnime.setVisibility(View.VISIBLE);
            }
            AppUtils.showToastResource(FavoriteMovieActivity.this, R.string.download_favorite_failed);
        }
    }
}
