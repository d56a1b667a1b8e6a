/*
 * Pairs a server name with its episodes. The list starts empty rather than null, and the getter
 * returns that same list object, not a copy.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A server of the player page with its own episode list.
 */
public class ServerItem {
    public String name;
    public ArrayList<VideoRecord> episodeList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<VideoRecord> getEpisodeList() {
        return episodeList;
    }

    public void setEpisodeList(ArrayList<VideoRecord> episodeList) {
        this.episodeList = episodeList;
    }
}
