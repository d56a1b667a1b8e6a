/*
 * Holds a name and a VideoRecord episode list through plain accessors; both start null, and the
 * setter stores the caller's list reference directly.
 */
package unnamed;

import java.util.ArrayList;

public class SeriesInfo {

    public String name;

    public ArrayList<VideoRecord> episodeArrayList;

    public ArrayList<VideoRecord> getEpisodeArrayList() {
        return episodeArrayList;
    }

    public String getName() {
        return name;
    }

    public void setEpisodeArrayList(ArrayList<VideoRecord> episodeArrayList) {
        this.episodeArrayList = episodeArrayList;
    }

    public void setName(String name) {
        this.name = name;
    }
}
