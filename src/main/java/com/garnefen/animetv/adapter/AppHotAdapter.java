/*
 * Binds AppHotItem rows into a RecyclerView. onCreateViewHolder inflates item_app_hot and lets
 * ButterKnife fill the holder's views. onBindViewHolder then writes the name, content, rating and
 * image into those views and attaches a click handler that passes the position and item to the
 * listener. In this class the activity serves only as the context handed to AppUtils.loadImage.
 */
package com.garnefen.animetv.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.customize.FontTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.AppHotClickListener;
import unnamed.AppHotItem;

/**
 * Shows AppHotItem rows. The caller's list is stored as is, not copied, so getItemCount and the click
 * check read its current contents.
 */
public class AppHotAdapter extends RecyclerView.Adapter<AppHotAdapter.RecyclerViewHolder> {
    public Activity activity;
    public AppHotClickListener listener;
    public ArrayList<AppHotItem> items;

    public AppHotAdapter(Activity activity, ArrayList<AppHotItem> items, AppHotClickListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        // items.get throws IndexOutOfBoundsException if position is outside the list at bind time.
        final AppHotItem item = items.get(position);
        holder.tvName.setText(item.getName());
        holder.tvContent.setText(item.getContent());
        holder.rbRate.setRating(item.getRating());

        AppUtils.loadImage(activity, item.getImage(), holder.ivImage);
        // The lambda keeps the bind-time position and item, so a click reports those values even
        // after the list changes. The size check only blocks the callback once the list has shrunk
        // to position entries or fewer. For example, with a row bound at position 3 and a list now
        // 3 long, 3 > 3 is false and the listener is not called.
        holder.lnItem.setOnClickListener(view -> {
            if (items.size() > position) {
                listener.onItemClick(position, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing false for attachToRoot lets RecyclerView add the row itself while the parent
        // still supplies the layout params.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_app_hot, viewGroup, false);
        return new RecyclerViewHolder(itemView);
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvName)
        public FontTextView tvName;
        @BindView(R.id.tvContent)
        public FontTextView tvContent;
        @BindView(R.id.rbRate)
        public RatingBar rbRate;
        @BindView(R.id.lnItem)
        public LinearLayout lnItem;
        @BindView(R.id.ivImage)
        public RoundedImageView ivImage;

        public RecyclerViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
