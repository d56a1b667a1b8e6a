/*
 * Shows the user's downloaded videos in a two-column grid and lets them play, sort and delete
 * them. initData creates the shared videos list and hands it to a VideoLoaderTask, with this
 * activity as its VideoLoadListener. The first onLoadEnd wraps that same list in the adapter, so
 * later sorting, removal and clearing change the list in place and then only need
 * notifyDataSetChanged. The overflow icon opens a bottom sheet that leads to the sort dialog or
 * the delete-all confirmation. Per-item deletes are confirmed first and then run DeleteVideoTask.
 * Both delete tasks run on the thread pool executor and report back through the progress bar and
 * toasts.
 */
package com.garnefen.animetv.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.customize.FontTextView;
import com.garnefen.animetv.watching.OfflinePlayerActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.commons.io.FileUtils;

import unnamed.AdUtils;
import unnamed.AnimeDatabase;
import unnamed.AppConfig;
import unnamed.AppStorage;
import unnamed.VideoLoadListener;
import unnamed.DownloadedVideosAdapter;
import unnamed.InterstitialAdManager;
import unnamed.ItemClickListener;
import unnamed.MenuActionListener;
import unnamed.Movie;
import unnamed.VideoLoaderTask;

public class DownloadAnimeActivity extends BaseActivity implements View.OnClickListener, ItemClickListener, VideoLoadListener, MenuActionListener {

    @BindView(R.id.ivBack)
    public ImageView ivBack;
    @BindView(R.id.tvTitle)
    public FontTextView tvTitle;
    @BindView(R.id.lnAdsBanner)
    public LinearLayout lnAdsBanner;
    @BindView(R.id.ivDelete)
    public ImageView ivDelete;
    @BindView(R.id.rvVideoAnime)
    public RecyclerView rvVideoAnime;
    @BindView(R.id.pbLoading)
    public ProgressBar pbLoading;

    /**
     * One list shared by the loader task, the adapter, both sort comparators and both delete
     * tasks. It is changed in place rather than replaced, so the adapter sees each change once it
     * is notified.
     */
    public ArrayList<Movie> videos;
    /**
     * Stays null until the first onLoadEnd creates it, so every refresh path checks for null
     * before notifying.
     */
    public DownloadedVideosAdapter adapter;
    /**
     * Index of the checked sort choice: 0 is newest first and 1 is oldest first. It starts at 0,
     * so picking "newest" first thing triggers no sort, and the list keeps the order the loader
     * gave it.
     */
    public int sortOrder = 0;


    @Override
    public void preSetup() {
    }

    @Override
    public int getLayoutId() {
        // Reuses the favorites layout; the screen title is set in initData instead.
        return R.layout.activity_favorite_movie;
    }

    @Override
    public void initListeners() {
        ivBack.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
    }

    /**
     * Asks before wiping every download, using the night dialog style when themeMode is 1. On Yes,
     * DeleteAllTask runs only if the list has items; otherwise a toast is shown.
     */
    public final void showDeleteAllDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DownloadAnimeActivity.this);
        if (AppConfig.themeMode == 1) {
            builder = new AlertDialog.Builder(DownloadAnimeActivity.this, R.style.AlertDialogStyleNight);
        }
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle(getString(R.string.delete_downloaded));
        builder.setMessage(R.string.are_you_delete_downloaded);
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                if (videos != null && videos.size() > 0) {
                    new DeleteAllTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else
                    Toast.makeText(DownloadAnimeActivity.this, "Bạn không có bộ phim nào", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Each of the two sheet entries dismisses the sheet before opening its own dialog, so only one
     * of them is on screen at a time.
     */
    public final void showOptionsDialog() {
        View sheetView = getLayoutInflater().inflate(R.layout.dialog_option_download, null);
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(sheetView);

        LinearLayout lnSort, lnDelete;
        lnSort = sheetView.findViewById(R.id.lnSort);
        lnDelete = sheetView.findViewById(R.id.lnDelete);
        lnSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showSortDialog();
            }
        });
        lnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showDeleteAllDialog();
            }
        });
        // The sheet's parent container exists only after setContentView, so the behavior must be
        // looked up after that call.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) sheetView.getParent());
        // Using the content's full height as the peek height makes the sheet open fully expanded
        // rather than partly collapsed.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                //Khi BottomSheetDialog đã show thì chiều cao đã được xác định. Khi đó set kích thước cho hành vi của nó
                behavior.setPeekHeight(sheetView.getHeight());
            }
        });
        dialog.show();
    }

    /**
     * Single-choice dialog preselected at sortOrder. Choosing a different index re-sorts the
     * shared list in place by getDateCreate parsed as a long, then refreshes the adapter. Choosing
     * the same index only closes the dialog. sortOrder is recorded even when the list is empty and
     * nothing gets sorted.
     */
    public final void showSortDialog() {
        CharSequence[] sortChoices = {getResources().getString(R.string.sort_last), getResources().getString(R.string.sort_oldest)};
        AlertDialog.Builder builder = new AlertDialog.Builder(DownloadAnimeActivity.this);
        if (AppConfig.themeMode == 1)
            builder = new AlertDialog.Builder(DownloadAnimeActivity.this, R.style.AlertDialogStyleNight);
        builder.setTitle(R.string.sort_anime);
        builder.setSingleChoiceItems(sortChoices, sortOrder, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                if (sortOrder != whichButton) {
                    sortOrder = whichButton;
                    if (videos != null && videos.size() > 0) {
                        switch (whichButton) {
                            case 0:
                                // newest first
                                Collections.sort(videos, new Comparator<Movie>() {
                                    @Override
                                    public int compare(Movie o1, Movie o2) {
                                        // Descending order: with dates 200 and 100, o1=200 returns
                                        // -1 and comes first. Equal dates return 0, and because
                                        // Collections.sort is stable, those items keep their
                                        // current relative order.
                                        if (Long.parseLong(o1.getDateCreate()) > Long.parseLong(o2.getDateCreate())) {
                                            return -1;
                                        } else if (Long.parseLong(o1.getDateCreate()) < Long.parseLong(o2.getDateCreate())) {
                                            return 1;
                                        }
                                        return 0;
                                    }
                                });
                                break;
                            case 1:
                                // oldest first
                                Collections.sort(videos, new Comparator<Movie>() {
                                    @Override
                                    public int compare(Movie o1, Movie o2) {
                                        // Mirror of the comparator above, in ascending order: with
                                        // dates 100 and 200, 100 comes first.
                                        if (Long.parseLong(o1.getDateCreate()) > Long.parseLong(o2.getDateCreate())) {
                                            return 1;
                                        } else if (Long.parseLong(o1.getDateCreate()) < Long.parseLong(o2.getDateCreate())) {
                                            return -1;
                                        }
                                        return 0;
                                    }
                                });
                                break;
                        }
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    @Override
    public void onLoadStart() {
        pbLoading.setVisibility(View.VISIBLE);
    }

    /**
     * The first call builds the adapter over the shared list; later calls only refresh it. A null
     * or empty list still gets an adapter, plus a toast saying there is nothing downloaded.
     */
    @Override
    public void onLoadEnd() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new DownloadedVideosAdapter(this, videos,
                    this, this);
            rvVideoAnime.setAdapter(adapter);
        }
        if (videos == null || videos.size() <= 0) {
            Toast.makeText(this, R.string.not_video_downloaded, Toast.LENGTH_SHORT).show();
        }
        pbLoading.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View view) {
        // Back finishes the activity with a custom exit transition. The delete icon, which
        // setupViews turns into a "more" icon, opens the options sheet rather than deleting
        // anything directly.
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                overridePendingTransition(R.anim.enter_2, R.anim.exit_2);
                break;
            case R.id.ivDelete:
                showOptionsDialog();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Releases the interstitial manager that initData asked to load, before the base class
        // tears down.
        InterstitialAdManager.getInstance(this).release();
        super.onDestroy();
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    public void setupViews() {
        rvVideoAnime.setLayoutManager(new GridLayoutManager(this, 2));
        // A view cache size of 0 sends off-screen grid cells straight to the recycled pool instead
        // of keeping them bound.
        rvVideoAnime.setItemViewCacheSize(0);
        rvVideoAnime.setHasFixedSize(true);
        rvVideoAnime.setNestedScrollingEnabled(false);
        ivDelete.setImageResource(R.drawable.i_more_white);
        ivDelete.setVisibility(View.VISIBLE);
    }


    @Override
    public void initData() {
        // The list must exist before the loader task starts, because the task and, later, the
        // adapter both hold this same reference.
        AdUtils.showAd(this, lnAdsBanner);
        InterstitialAdManager.getInstance(this).loadInterstitialAd();

        tvTitle.setText(R.string.download_title_up);
        videos = new ArrayList<>();
        new VideoLoaderTask(this, videos, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Does the same as onItemClick(Movie): it opens the offline player with the Movie passed under
     * the "video" extra.
     */
    @Override
    public void onPlayItem(Movie video, int position) {
        Intent intent = new Intent(this, OfflinePlayerActivity.class);
        intent.putExtra("video", video);
        startActivity(intent);
    }

    @Override
    public void onItemClick(Movie video) {
        Intent intent = new Intent(this, OfflinePlayerActivity.class);
        intent.putExtra("video", video);
        startActivity(intent);
    }

    @Override
    public void onItemClick(Movie video, View view) {

    }

    /**
     * After confirmation, the movie is taken out of the list at once on the main thread, and its
     * link is handed to DeleteVideoTask as the file path. The grid refreshes only when that task
     * finishes.
     */
    @Override
    public void onDeleteItem(Movie video, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(DownloadAnimeActivity.this);
        if (AppConfig.themeMode == 1) {
            builder = new AlertDialog.Builder(DownloadAnimeActivity.this, R.style.AlertDialogStyleNight);
        }
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle(getString(R.string.delete_downloaded));
        builder.setMessage(R.string.are_you_delete_downloaded_video);
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                videos.remove(video);
                new DeleteVideoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, video.getLink());
                dialog.dismiss();
            }
        });

        builder.create().show();
    }


    /**
     * Takes one file path. It drops the matching downloads row if there is one, then deletes the
     * file. Any exception turns into false.
     */
    public class DeleteVideoTask extends AsyncTask<String, Void, Boolean> {

        public DeleteVideoTask() {
        }

        @Override
        public Boolean doInBackground(String... params) {
            try {
                AnimeDatabase db = new AnimeDatabase(DownloadAnimeActivity.this);
                if (db.isDownloaded(params[0])) {
                    db.removeDownload(params[0]);
                }
                // The result comes from File.delete alone. It is false when the file is already
                // gone, even if the database row was just removed.
                return new File(params[0]).delete();

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            pbLoading.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            pbLoading.setVisibility(View.GONE);
            // The grid refreshes even on failure, because the item was already removed from the
            // list before the task started.
            if (adapter != null)
                adapter.notifyDataSetChanged();
            if (success) {
                Toast.makeText(DownloadAnimeActivity.this, R.string.delete_downloaded_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(DownloadAnimeActivity.this, "Xóa anime thất bại. Vui lòng thử lại sau", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Recursively deletes the app directory, then clears the downloads table; the shared list is
     * cleared on the main thread. Only when the directory could not be deleted, the table and list
     * stay and the failure toast is shown.
     */
    public class DeleteAllTask extends AsyncTask<Void, Void, Boolean> {

        public DeleteAllTask() {
        }

        @Override
        public Boolean doInBackground(Void... params) {
            File appDirectory = new File(AppStorage.getInstance(DownloadAnimeActivity.this).getAppDirectory());
            try {
                // If this throws IOException, the database and list are left as they are.
                FileUtils.deleteDirectory(appDirectory);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            new AnimeDatabase(DownloadAnimeActivity.this).clearDownloads();

            return true;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            pbLoading.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            pbLoading.setVisibility(View.GONE);
            if (success) {
                videos.clear();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                Toast.makeText(DownloadAnimeActivity.this, R.string.delete_all_downloaded_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(DownloadAnimeActivity.this, "Xóa anime thất bại. Vui lòng thử lại sau", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
