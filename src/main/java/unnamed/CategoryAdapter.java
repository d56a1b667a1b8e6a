/*
 * Binds each VideoRecord to a chapter_item view and chooses one of three backgrounds by priority:
 * selected first, then watched, then plain. The caller owns items and watched. The adapter keeps
 * references to them, not copies, so later changes to either show up the next time a row is bound.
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

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A strip of chips (genres, years, seasons, countries, a title's episodes): the selected one is highlighted, those
 * whose position is a key of {@code watched} are marked, and a tap reports the chip and its position.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    /**
     * -1 matches no position, so at first no chip is highlighted.
     */
    public int selectedPosition = -1;
    public ArrayList<VideoRecord> items;
    public CategoryClickListener listener;
    public HashMap<String, String> watched;

    public CategoryAdapter(Activity activity, ArrayList<VideoRecord> items, CategoryClickListener listener, HashMap<String, String> watched) {
        this.items = items;
        this.listener = listener;
        this.watched = watched;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Only stores the index. Rows already on screen keep their background until they are bound
        // again.
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chapter_item, viewGroup, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        VideoRecord item = items.get(position);
        holder.title.setText(item.getName());
        // A selected chip stays highlighted even if it is also watched, because this check comes
        // first.
        if (position == selectedPosition) {
            holder.container.setBackgroundResource(R.drawable.bg_chapter);
        } else if (watched != null && watched.containsKey(String.valueOf(position))) {
            holder.container.setBackgroundResource(R.drawable.bg_chapter_watched);
        } else {
            holder.container.setBackgroundResource(R.drawable.bg_item_chapter);
        }
        holder.container.setOnClickListener(v -> {
            // Guards against the list having shrunk since the row was bound. position is the index
            // captured at bind time.
            if (items.size() > position) {
                listener.onItemClick(item, position);
            }
        });
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public FontTextView title;
        public LinearLayout container;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.name);
            container = itemView.findViewById(R.id.lnChapter);
        }
    }
}
