/*
 * Shows one season's episodes as chip rows and reports taps through ChapterClickListener. Each
 * row's background is in one of three states: the selected episode, a watched episode (its key is
 * in the watched map), or plain. The adapter tracks two seasons. season is the one whose episodes
 * are listed and selectedSeason is the one the selection belongs to, and selectedPosition is
 * highlighted only when the two match.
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

public class MovieChapterAdapter extends RecyclerView.Adapter<MovieChapterAdapter.ChapterViewHolder> {

    public ArrayList<Movie> chapters;
    public ChapterClickListener listener;
    /**
     * Keys are "season-position" strings; only the keys are read, never the values.
     */
    public HashMap<String, String> watched;
    public int selectedPosition = 0, season = 0;
    public int selectedSeason = 0;

    public interface ChapterClickListener {
        void onChapterClick(Movie chapter, int position);
    }

    public MovieChapterAdapter(Activity activity, ArrayList<Movie> chapters, ChapterClickListener listener, HashMap<String, String> watched) {
        this.chapters = chapters;
        this.listener = listener;
        this.watched = watched;
    }

    @Override
    public ChapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chapter_item, parent, false);
        return new ChapterViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ChapterViewHolder holder, int position) {
        try {
            Movie chapter = chapters.get(position);
            // The literal word is removed from the name, then the leftover spaces are trimmed. A
            // chapter without a name shows an empty title.
            holder.nameView.setText(chapter.getName() == null ? "" : chapter.getName().replace("T\u1eadp", "").trim());

            // The highlight needs both the position and the season to match, so the same position
            // in another season is not highlighted.
            if (selectedPosition == position && season == selectedSeason) {
                holder.container.setBackgroundResource(R.drawable.bg_chapter);
            } else {
                // The plain background is set first so that a reused row does not keep an earlier
                // selected or watched look.
                holder.container.setBackgroundResource(R.drawable.bg_item_chapter);
                // The watched key is "season-position", so season 2, position 5 gives "2-5".
                String key = season + "-" + position;
                if (watched.containsKey(key)) {
                    holder.container.setBackgroundResource(R.drawable.bg_chapter_watched);
                }
            }

            holder.container.setOnClickListener(view -> {
                // The position was captured at bind time, so the list may have shrunk since then.
                if (chapters.size() > position) {
                    // This reads the item at that position now, not the one that was bound, so a
                    // list changed in place hands over the new item.
                    listener.onChapterClick(chapters.get(position), position);
                }
            });

        } catch (Exception ignored) {
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows chapters directly, so every change to that list needs a notify
        // call to keep RecyclerView consistent.
        return chapters.size();
    }

    public class ChapterViewHolder extends RecyclerView.ViewHolder {
        public FontTextView nameView;
        public LinearLayout container;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            // NamedChipAdapter inflates the same chapter_item layout, so both adapters rely on the
            // ids lnChapter and name.
            container = itemView.findViewById(R.id.lnChapter);
            nameView = itemView.findViewById(R.id.name);
        }
    }

    /**
     * None of these setters refresh rows. A change appears only when rows are bound again.
     */
    public void setWatched(HashMap<String, String> watchedMap) {
        this.watched = watchedMap;
    }

    public void setSeason(int currentSeason) {
        this.season = currentSeason;
    }

    public void setSelectedSeason(int selectedSeason) {
        this.selectedSeason = selectedSeason;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
