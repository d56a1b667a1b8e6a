/*
 * Binds each history string to a row inflated from item_history and reports taps to the listener
 * with the row's adapter position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnefen.animetv.anime247.R;

import java.util.ArrayList;

/**
 * The search screen's history rows, newest first; a tap hands the row's position to the listener.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    /**
     * Shared with the caller and not copied; changes to it reach the screen only after the adapter
     * is notified.
     */
    public ArrayList<String> items;
    public SearchHistoryListener listener;

    public HistoryAdapter(Context context, ArrayList<String> items, SearchHistoryListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_history, viewGroup, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        holder.name.setText(items.get(position));
        // The position is read when the row is tapped, not when it is bound, so it stays right
        // after rows move. It can be NO_POSITION (-1) while the row is being removed.
        holder.itemView.setOnClickListener(v -> listener.onHistoryItemClick(holder.getAdapterPosition()));
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView name;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvHistory);
        }
    }
}
