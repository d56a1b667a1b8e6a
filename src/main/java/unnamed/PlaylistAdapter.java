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

/**
 * Playlists of up to 100 episodes. The selected one is highlighted; a tap goes to the listener.
 */
public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.ItemViewHolder> {
    public ArrayList<SeriesInfo> items;
    public PlaylistSelectListener listener;
    public int selected = 0;

    public PlaylistAdapter(Activity activity, ArrayList<SeriesInfo> items, PlaylistSelectListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public void setSelectedPlaylist(int position) {
        selected = position;
    }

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
        SeriesInfo item = items.get(position);
        holder.title.setText(item.getName());
        holder.container.setBackgroundResource(position == selected ? R.drawable.bg_chapter : R.drawable.bg_item_chapter);
        holder.container.setOnClickListener(v -> listener.onPlaylistSelected(item, position));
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
