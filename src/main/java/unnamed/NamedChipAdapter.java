/*
 * Subclasses supply a label and a tap handler for each item. This base class inflates the shared
 * chapter_item row, labels it, and paints it selected or plain by comparing its position with
 * selected. Changing selected or items does not redraw anything by itself, so after onChipClick
 * changes state the subclass must call a notify method.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.customize.FontTextView;

import java.util.ArrayList;

/**
 * A strip of named chips (servers, playlists, seasons) in the episode drawers: the selected one is highlighted and a
 * tap goes to {@link #onChipClick}.
 */
public abstract class NamedChipAdapter<T> extends RecyclerView.Adapter<NamedChipAdapter.ItemViewHolder> {
    public ArrayList<T> items;
    /**
     * Index of the highlighted chip; it starts at the first chip.
     */
    public int selected = 0;

    protected NamedChipAdapter(ArrayList<T> items) {
        this.items = items;
    }

    protected abstract String nameOf(T item);

    protected abstract void onChipClick(T item, int position);

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        T item = items.get(position);
        holder.title.setText(nameOf(item));
        holder.container.setBackgroundResource(position == selected ? R.drawable.bg_chapter : R.drawable.bg_item_chapter);
        // The handler gets the item and position captured at bind time; if the list changes
        // without a rebind, these can point at an older item.
        holder.container.setOnClickListener(v -> onChipClick(item, position));
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public FontTextView title;
        public LinearLayout container;

        public ItemViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.name);
            container = itemView.findViewById(R.id.lnChapter);
        }
    }
}
