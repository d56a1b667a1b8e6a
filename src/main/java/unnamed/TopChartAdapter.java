/*
 * Shows a list of Movie items as a numbered ranking in a RecyclerView. Each bind fills the title,
 * optional chapter text, description, image and rank number, picks a badge background by rank and
 * colours by the theme setting, and routes taps on the row to the ItemClickListener with the movie
 * and its image view.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.customize.FontTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class TopChartAdapter extends RecyclerView.Adapter<TopChartAdapter.TopChartHolder> {
    public List<Movie> items;
    public Activity activity;
    public ItemClickListener clickListener;

    public TopChartAdapter(Activity activity, List<Movie> items, ItemClickListener listener) {
        this.activity = activity;
        this.items = items;
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final TopChartHolder holder, final int position) {
        final Movie item = items.get(position);

        holder.titleView.setText(item.getName());

        // An empty chapter hides the time view; the else branch makes it visible again because a
        // recycled row may arrive hidden.
        if (AppUtils.isEmpty(item.getChapter())) {
            holder.timeView.setVisibility(View.GONE);
        } else {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(AppUtils.removeSpecialWord(item.getChapter()));
        }
        holder.descView.setText(item.getDescription());
        // Rank is position plus one, so the first item shows 1.
        holder.positionView.setText(String.valueOf(position + 1));

        // Rows without an image get the default drawable, which also replaces any picture left
        // from a recycled row.
        if (!AppUtils.isEmpty(item.getImage())) {
            AppUtils.loadImage(activity, item.getImage(), holder.imageView);
        } else {
            holder.imageView.setImageResource(R.drawable.img_default);
        }
        // Positions 0, 1 and 2 get their own badges and every later row shares the fourth; each
        // branch sets a background so a recycled row never keeps an old badge.
        if (position == 0) {
            holder.positionView.setBackgroundResource(R.drawable.bg_top_chart_1);
        } else if (position == 1) {
            holder.positionView.setBackgroundResource(R.drawable.bg_top_chart_2);
        } else if (position == 2) {
            holder.positionView.setBackgroundResource(R.drawable.bg_top_chart_3);
        } else {
            holder.positionView.setBackgroundResource(R.drawable.bg_top_chart_4);
        }

        // themeMode 1 selects the night colours and any other value uses the default ones. Both
        // branches set every colour for the same recycling reason.
        if (AppConfig.themeMode == 1) {
            holder.container.setBackgroundResource(R.drawable.bg_item_night);
            holder.timeView.setTextColor(activity.getResources().getColor(R.color.colorSubText));
            holder.titleView.setTextColor(activity.getResources().getColor(R.color.colorWhite));
        } else {
            holder.container.setBackgroundResource(R.drawable.bg_item_anime);
            holder.timeView.setTextColor(activity.getResources().getColor(R.color.colorTextTitle));
            holder.titleView.setTextColor(activity.getResources().getColor(R.color.colorTextTitle));
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed at bind time; the size check skips the click when the list has
                // since shrunk below it, instead of throwing.
                if (items.size() > position) {
                    clickListener.onItemClick(items.get(position), holder.imageView);
                }
            }
        });
    }

    @Override
    public TopChartHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_anime_top_chart, parent, false);
        return new TopChartHolder(itemView);
    }

    public class TopChartHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public FontTextView titleView;
        public FontTextView timeView;
        public RoundedImageView imageView;
        public LinearLayout container;
        public FontTextView positionView;
        public FontTextView descView;

        /**
         * Looks up the row's views once per inflated layout so each later bind reuses them.
         */
        public TopChartHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.titleVideo);
            timeView = itemView.findViewById(R.id.timeMovie);
            imageView = itemView.findViewById(R.id.imgVideo);
            container = itemView.findViewById(R.id.lnVideo);
            positionView = itemView.findViewById(R.id.tvPosition);
            descView = itemView.findViewById(R.id.descMovie);
        }

        @Override
        public void onClick(View view) {

        }
    }
}
