/*
 * RecyclerView adapter for one group of VideoRecord chapters. Each row shows the chapter name
 * without a leading "tập" prefix. The row background is highlighted when it is the selected row of
 * the selected group, marked when the watched map holds its "group-position" key, and plain
 * otherwise. The setters only store values, so rows change only when they are rebound. Tapping a
 * row passes the chapter and its position to the listener.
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

public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.ChapterViewHolder> {

    public int selectedIndex = 0;
    public int group = 0;
    public int selectedGroup = 0;
    public ArrayList<VideoRecord> chapters;
    public EpisodeSelectListener listener;
    /**
     * Keys have the form group + "-" + position, for example "1-3", and only their presence is
     * checked. It must not be null when rows are bound.
     */
    public HashMap<String, String> watched;

    public ChapterAdapter(Activity activity, ArrayList<VideoRecord> chapters, EpisodeSelectListener listener, HashMap<String, String> watched) {
        this.chapters = chapters;
        this.listener = listener;
        this.watched = watched;
    }

    public void setSelectedGroup(int selectedGroup) {
        this.selectedGroup = selectedGroup;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }

    @Override
    public ChapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chapter_item, viewGroup, false);
        return new ChapterViewHolder(view);
    }

    public void setWatched(HashMap<String, String> watched) {
        this.watched = watched;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    @Override
    public void onBindViewHolder(ChapterViewHolder chapterViewHolder, final int position) {
        VideoRecord chapter = chapters.get(position);
        // A null name skips the prefix check, and setText receives null.
        String name = chapter.getName();
        // The prefix test and replaceAll both ignore case; replaceAll removes "tập" wherever it
        // appears in the name.
        if (name != null && name.toLowerCase().startsWith("tập")) {
            name = name.replaceAll("(?iu)tập", "");
        }

        chapterViewHolder.title.setText(name);

        // Both conditions must hold, so position 5 is highlighted only when selectedIndex is 5 and
        // group equals selectedGroup. The same position in another group is drawn as unselected.
        // The selected row ignores the watched state.
        if (selectedIndex == position && group == selectedGroup) {
            chapterViewHolder.container.setBackgroundResource(R.drawable.bg_chapter);
        } else {
            chapterViewHolder.container.setBackgroundResource(R.drawable.bg_item_chapter);

            // For group 1 and position 3, the key is "1-3". The watched background replaces the
            // plain one set just above.
            String key = group + "-" + position;
            if (this.watched.containsKey(key)) {
                chapterViewHolder.container.setBackgroundResource(R.drawable.bg_chapter_watched);
            }

        }

        chapterViewHolder.container.setOnClickListener(v -> {
            // Position is fixed when the row is bound. This check stops a stale click from firing
            // after the list has shrunk below it.
            if (chapters.size() > position) {
                listener.onItemSelected(chapter, position);
            }
        });
    }

    public class ChapterViewHolder extends RecyclerView.ViewHolder {
        public FontTextView title;
        public LinearLayout container;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.name);
            container = itemView.findViewById(R.id.lnChapter);
        }
    }
}
