/*
 * Binds a list of Movie entries to rows of the downloaded-video layout. Each row shows the name,
 * the chapter, a formatted creation date and a thumbnail taken from the video file at the movie's
 * image path, styled by AppConfig.themeMode. Tapping a row sends its movie to itemClickListener.
 * The option icon opens a popup whose play and delete entries pass the movie and its position to
 * menuActionListener. The adapter and its caller share the items list, so the caller must notify
 * the adapter after changing it.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.customize.FontTextView;

import java.util.ArrayList;
import java.util.Date;

public class DownloadedVideosAdapter extends RecyclerView.Adapter<DownloadedVideosAdapter.DownloadedVideoHolder> {

    public Activity activity;
    /**
     * Stored as passed in, not copied, so changes the caller makes to this list are what later
     * binds and clicks read.
     */
    public ArrayList<Movie> items;
    public ItemClickListener itemClickListener;
    public MenuActionListener menuActionListener;

    public DownloadedVideosAdapter(Activity activity,
                                   ArrayList<Movie> items,
                                   ItemClickListener itemClickListener,
                                   MenuActionListener menuActionListener) {
        this.activity = activity;
        this.items = items;
        this.itemClickListener = itemClickListener;
        this.menuActionListener = menuActionListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public DownloadedVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_downloaded, parent, false);
        return new DownloadedVideoHolder(view);
    }

    @Override
    public void onBindViewHolder(DownloadedVideoHolder holder, int position) {
        final Movie movie = items.get(position);
        holder.titleView.setText(movie.getName());
        holder.chapterView.setText(movie.getChapter());
        // Any failure in the date or thumbnail step is swallowed, so one bad file does not stop
        // the row from binding, and the theme and click setup below still run.
        try {
            // dateCreate is epoch milliseconds as a decimal string. A non-numeric value is shown
            // as it is, and the thumbnail step still runs.
            if (movie.getDateCreate() != null && !movie.getDateCreate().isEmpty()) {
                try {
                    Date date = new Date(Long.parseLong(movie.getDateCreate()));
                    // The pattern gives day/month/year and 24-hour time in the device's time zone:
                    // 60000 ms, read in UTC, prints 01/01/1970 00:01:00.
                    String formattedDate = DateFormat.format("dd/MM/yyyy HH:mm:ss", date).toString();
                    holder.dateView.setText(formattedDate);
                } catch (NumberFormatException e) {
                    holder.dateView.setText(movie.getDateCreate());
                }
            }
            // createVideoThumbnail
            if (!AppUtils.isEmpty(movie.getImage())) {
                // The image field is treated as a video file path. createVideoThumbnail returns
                // null when it cannot read a frame, and setting a null bitmap clears the image.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(movie.getImage(),
                        MediaStore.Images.Thumbnails.MINI_KIND);
                holder.thumbnailView.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
        }

        // Night theme
        if (AppConfig.themeMode == 1) {
            holder.containerView.setBackgroundResource(R.drawable.bg_item_night);
            holder.optionView.setImageResource(R.drawable.ic_video_download_night);
            holder.titleView.setTextColor(activity.getResources().getColor(R.color.colorWhite));
        } else {
            // Any themeMode other than 1 gets the day styling.
            holder.containerView.setBackgroundResource(R.drawable.bg_item_anime);
            holder.optionView.setImageResource(R.drawable.ic_video_download);
            holder.titleView.setTextColor(activity.getResources().getColor(R.color.colorText));
        }

        holder.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener keeps the position from bind time, and this check avoids an
                // out-of-range index if the list has shrunk since.
                if (items.size() > position) {
                    itemClickListener.onItemClick(items.get(position));
                }
            }
        });

        holder.optionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same bound check as the row click, so the menu never opens for an index past the
                // end of the list.
                if (items.size() > position) {
                    showPopupMenu(holder.optionView, position);
                }
            }
        });
    }

    /**
     * Anchors the option menu to the row's icon. The movie is looked up by position only when an
     * entry is picked, so play and delete receive whatever is at that index at that moment.
     */
    public final void showPopupMenu(ImageView view, final int position) {
        PopupMenu popup = new PopupMenu(activity, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_downloaded_option, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                // Returns true for the two handled entries so the menu consumes the click; any
                // other id returns false.
                if (itemId == R.id.playItem) {
                    menuActionListener.onPlayItem(items.get(position), position);
                    return true;
                } else if (itemId == R.id.deleteItem) {
                    menuActionListener.onDeleteItem(items.get(position), position);
                    return true;
                }
                return false;
            }
        });
        popup.show();
    }

    /**
     * Looks up the row's views once, when the holder is created, so each bind only sets their
     * contents and listeners.
     */
    public class DownloadedVideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public LinearLayout containerView;
        public ImageView thumbnailView;
        public FontTextView titleView;
        public FontTextView chapterView;
        public ImageView optionView;
        public FontTextView dateView;

        public DownloadedVideoHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.titleVideo);
            chapterView = itemView.findViewById(R.id.viewVideo);
            thumbnailView = itemView.findViewById(R.id.imgVideo);
            containerView = itemView.findViewById(R.id.lnVideo);
            optionView = itemView.findViewById(R.id.ivOption);
            dateView = itemView.findViewById(R.id.dateVideo);
        }

        /**
         * Does nothing; row and icon clicks reach the listeners set in onBindViewHolder instead.
         */
        @Override
        public void onClick(View v) {

        }
    }

}
