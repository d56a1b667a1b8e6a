/*
 * Shows Movie rows in a RecyclerView. onCreateViewHolder inflates item_movie. onBindViewHolder
 * fills in the name, a badge showing the chapter or the year, and a poster, then sets a click
 * handler that passes the movie at that position and the poster view to the listener. Any
 * exception thrown while binding is swallowed, so the row keeps whatever values were set before
 * the failure.
 */
package com.garnefen.animetv.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.customize.FontTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import unnamed.AppUtils;
import unnamed.ItemClickListener;
import unnamed.Movie;

/**
 * The adapter is typed to the base ViewHolder, which is why onBindViewHolder casts. Here only
 * onCreateViewHolder creates holders, and each one is this class's RecyclerViewHolder.
 */
public class MovieAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    public List<Movie> items;
    public ItemClickListener listener;

    public MovieAdapter(Activity activity, List<Movie> items, ItemClickListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        try {
            RecyclerViewHolder movieHolder = (RecyclerViewHolder) holder;
            final Movie item = items.get(pos);
            movieHolder.nameMovie.setText(item.getName());

            // The badge prefers the chapter and falls back to the year only when the chapter is
            // empty, with a different background for each, and both texts pass through
            // AppUtils.removeSpecialWord. For example, an empty chapter with a set year shows the
            // year on bg_episode_year.
            if (AppUtils.isNotEmpty(item.getChapter())) {
                movieHolder.chapMovie.setVisibility(View.VISIBLE);
                movieHolder.chapMovie.setText(AppUtils.removeSpecialWord(item.getChapter()));
                movieHolder.chapMovie.setBackgroundResource(R.drawable.bg_episode);
            } else {
                if (AppUtils.isNotEmpty(item.getYear())) {
                    movieHolder.chapMovie.setVisibility(View.VISIBLE);
                    movieHolder.chapMovie.setText(AppUtils.removeSpecialWord(item.getYear()));
                    movieHolder.chapMovie.setBackgroundResource(R.drawable.bg_episode_year);
                } else {
                    // When there is no chapter and no year, the text and background are still
                    // reset, so a recycled holder does not keep the previous row's badge.
                    movieHolder.chapMovie.setText("");
                    movieHolder.chapMovie.setVisibility(View.GONE);
                    movieHolder.chapMovie.setBackgroundResource(R.drawable.bg_episode);
                }
            }

            // With a non-empty hiddenPosterNames, a movie whose lowercased name is listed gets the
            // default image even when it has an image URL. Entries only match if they are
            // lowercase.
            if (AppUtils.hiddenPosterNames.size() > 0) {
                // A null name skips the lookup and counts as not listed, so that movie follows the
                // normal image path.
                if (item.getName() == null || !AppUtils.hiddenPosterNames.contains(item.getName().toLowerCase())) {
                    if (AppUtils.isNotEmpty(item.getImage())) {
                        AppUtils.loadImage(activity, item.getImage(), movieHolder.imgMovie);
                    } else {
                        movieHolder.imgMovie.setImageResource(R.drawable.img_default);
                    }
                } else {
                    movieHolder.imgMovie.setImageResource(R.drawable.img_default);
                }
            } else {
                // When hiddenPosterNames is empty, only the image URL decides: it is loaded if
                // present, otherwise img_default is shown.
                if (!AppUtils.isEmpty(item.getImage())) {
                    AppUtils.loadImage(activity, item.getImage(), movieHolder.imgMovie);
                } else {
                    movieHolder.imgMovie.setImageResource(R.drawable.img_default);
                }
            }
            // Unlike AppHotAdapter, this handler calls items.get(pos) at click time, so it reports
            // whichever movie now sits at the bind-time position. The size check keeps that read
            // in range.
            movieHolder.lnMovie.setOnClickListener(view -> {
                if (items.size() > pos) {
                    listener.onItemClick(items.get(pos), movieHolder.imgMovie);
                }
            });
        } catch (Exception ignore) {
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_movie, viewGroup, false);
        return new RecyclerViewHolder(itemView);
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.nameMovie)
        public FontTextView nameMovie;
        @BindView(R.id.chapMovie)
        public FontTextView chapMovie;
        @BindView(R.id.imgMovie)
        public RoundedImageView imgMovie;
        @BindView(R.id.lnMovie)
        public LinearLayout lnMovie;

        public RecyclerViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
